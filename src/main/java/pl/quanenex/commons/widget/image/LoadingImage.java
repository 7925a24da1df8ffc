/*
 * An ImageView that loads its picture from a URL through the shared Universal Image Loader and
 * serves as its own progress indicator. While loading it shows a spinner drawable rotated by an
 * animation on the view itself. On completion or failure the animation is cleared, and the bitmap
 * or a copy of a class-wide default drawable replaces the spinner. XML attributes, read before
 * initialSetUp, set the scale type and layout params and select one of three ways to measure:
 * aspect-keeping uniform-to-fill, square, or the default.
 */
package pl.quanenex.commons.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import pl.quanenex.commons.R;
import pl.quanenex.commons.util.StringUtils;

public class LoadingImage extends ImageView implements ImageLoadingListener {

    private static Drawable DEFAULT_DRAWABLE;

    private ImageLoader loader;
    private LayoutInflater inflater;
    private String url = null;
    private int showDrawableResId;
    private boolean showShadow = false;
    private boolean isSquareSize = false;
    private boolean fitXY = false;
    private boolean cropImage = false;
    protected boolean request = true;
    private boolean isUniformToFill = false;
    /**
     * Height over width of the last loaded bitmap, -1 until one arrives; a bitmap 200 wide and 100
     * tall gives 0.5.
     */
    private double aspecet = -1d;
    private boolean matchParent = false;
    private Animation progressAnimation;

    private String TAG = LoadingImage.class.getSimpleName();

    public LoadingImage(Context context) {
        super(context);
        initialSetUp(context);
    }

    public LoadingImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttributes(context, attrs, 0);
        initialSetUp(context);
    }

    public LoadingImage(Context context, AttributeSet attrs, int defSTyle) {
        super(context, attrs, defSTyle);
        getAttributes(context, attrs, defSTyle);
        initialSetUp(context);
    }

    private void initialSetUp(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loader = ImageLoader.getInstance();
        initProgressBar(context);
        initImageView();
        if (DEFAULT_DRAWABLE == null) {
            DEFAULT_DRAWABLE = getResources().getDrawable(R.drawable.ic_launcher);
        }

    }

    protected void getAttributes(Context context, AttributeSet attrs,
                                 int defSTyle) {
        final TypedArray arr = context.obtainStyledAttributes(attrs,
                R.styleable.LoadingImage, defSTyle, 0);
        // The shadow background defaults to shadow_small_2.
        showShadow = arr.getBoolean(R.styleable.LoadingImage_dropShadow, false);
        showDrawableResId = arr.getResourceId(R.styleable.LoadingImage_dropShadowSrc, R.drawable.shadow_small_2);
        isSquareSize = arr.getBoolean(R.styleable.LoadingImage_drawSquare, false);
        isUniformToFill = arr.getBoolean(R.styleable.LoadingImage_uniformToFill, false);
        cropImage = arr.getBoolean(R.styleable.LoadingImage_scaleToCrop, false);
        fitXY = arr.getBoolean(R.styleable.LoadingImage_fitXY, false);
        matchParent = arr.getBoolean(R.styleable.LoadingImage_uniformToFillMatchParent, false);
        arr.recycle();
    }

    /**
     * The spinner drawable becomes the image at construction, but the rotation only starts when
     * showProgressBar runs.
     */
    private void initProgressBar(Context context) {
        setImageDrawable(context.getResources().getDrawable(R.drawable.spinner_76));
        progressAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
    }
    
    private void showProgressBar(Context context) {
    	 setImageDrawable(context.getResources().getDrawable(R.drawable.spinner_76));
	     // Resetting the start time makes the rotation start from the beginning each time the
	     // spinner is shown again.
	     progressAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
	     startAnimation(progressAnimation);
    }

    private void stopProgressBarAnimation() {
    	this.clearAnimation();
    }
    
    /**
     * Scale type is chosen in the order fitXY, then cropImage, then CENTER_INSIDE. Layout params
     * are chosen by uniformToFill first, then showShadow. The square flag forces CENTER_CROP only
     * when neither of those is set, and it overrides the earlier choice.
     */
    private void initImageView() {
        if (fitXY) {
            this.setScaleType(ScaleType.FIT_XY);
        } else if (cropImage) {
            this.setScaleType(ScaleType.CENTER_CROP);
        } else {
            this.setScaleType(ScaleType.CENTER_INSIDE);
        }
        if (isUniformToFill) {
            if (matchParent) {
                setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            this.setAdjustViewBounds(true);
        } else if (showShadow) {
            this.setAdjustViewBounds(true);
            this.setLayoutParams(getRelativeLayoutCenterParams());
        } else {
            this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (isSquareSize) {
                this.setScaleType(ScaleType.CENTER_CROP);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Uniform-to-fill sizes the view to the aspect ratio of the current drawable; while
        // loading, that drawable is the spinner. A missing drawable measures as 0x0, and any
        // exception falls back to the default measure.
        if (isUniformToFill) {
            try {

                Drawable d = getDrawable();
                if (d == null) {
                    setMeasuredDimension(0, 0);
                } else {
                    float imageSideRatio = (float) d.getIntrinsicWidth()
                            / (float) d.getIntrinsicHeight();
                    float viewSideRatio = (float) MeasureSpec
                            .getSize(widthMeasureSpec)
                            / (float) MeasureSpec.getSize(heightMeasureSpec);
                    // Example: a 400x200 drawable (ratio 2.0) in a 300x300 spec (ratio 1.0) takes
                    // the width branch and measures 300x150. A 200x400 drawable (ratio 0.5) takes
                    // the height branch and measures 150x300.
                    if (imageSideRatio >= viewSideRatio
                            || MeasureSpec.getSize(heightMeasureSpec) == 0) {
                        // Image is wider than the display (ratio), or no height is offered
                        int width = MeasureSpec.getSize(widthMeasureSpec);
                        int height = (int) (width / imageSideRatio);
                        setMeasuredDimension(width, height);
                    } else {
                        // Image is taller than the display (ratio)
                        int height = MeasureSpec.getSize(heightMeasureSpec);
                        int width = (int) (height * imageSideRatio);
                        setMeasuredDimension(width, height);
                    }
                }

            } catch (Exception e) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else if (isSquareSize) {
            // Square mode reuses the width spec as the height spec, so the view is as tall as it
            // is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        // When the size changes, the current url is requested again, but only once the shared
        // ImageLoader is initialised.
        if (loader.isInited() && url != null) {
            loader.displayImage(url, this, this);
        }
    }

    /**
     * A blank url clears the stored url and shows a transparent image, so a later call with any
     * non-blank url loads again.
     */
    public void loadImageFrom(String url) {
    	if( StringUtils.isNotBlank(url) ) {
    		loadImageFrom(url, -1);
    	} else {
    		this.url = null;
    		setImageResource(android.R.color.transparent);
    	}
    }
    
    public void loadImageFrom(String url, int placeHolderResId) {
        // A url equal to the stored one is ignored, so binding the same url again neither restarts
        // the spinner nor repeats the request; null is ignored too.
        if (url != null && !url.equals(this.url)) {
            showProgressBar(getContext());
            setImageTaskData(url);
        }
    }

    public void loadImageFrom(String url, String fallbackUrl) {
        showProgressBar(getContext());
        setImageTaskData(url, fallbackUrl);
    }

    protected void setImageTaskData(String url, String fallbackUrl) {
        this.url = url;
        loader.displayImage(url, this, this);
    }

    protected void setImageTaskData(String url) {
        this.url = url;
        loader.displayImage(url, this, this);
    }

    /**
     * Plain WRAP_CONTENT params with no centering rule; the shadow branch uses them together with
     * adjustViewBounds.
     */
    private ViewGroup.LayoutParams getRelativeLayoutCenterParams() {
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        showProgressBar(getContext());
        // Clears any shadow background left by an earlier completed load, because showShadow
        // applies that background only on completion.
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    	stopProgressBarAnimation();
        loadDefault();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        stopProgressBarAnimation();
        setImageBitmap(loadedImage);
        // The shadow is set as background only after the bitmap arrives, so it frames the picture
        // and not the spinner.
        if (showShadow) {
            setBackgroundResource(showDrawableResId);
        }
        if (loadedImage != null) {
            aspecet = (loadedImage.getHeight() * 1d) / loadedImage.getWidth();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        stopProgressBarAnimation();
    }

    public void addImageToLayout(String sourceUrl, Bitmap bitmap) {
        addImageToLayout(bitmap);
    }

    public void addImageToLayout(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void loadDefault(Drawable defDrawabale) {
    	setImageDrawable(defDrawabale);
    }

    /**
     * Each call builds a new drawable from the shared default's constant state, so instances never
     * share one Drawable object.
     */
    public void loadDefault() {
        loadDefault(DEFAULT_DRAWABLE.getConstantState().newDrawable());
    }

}
