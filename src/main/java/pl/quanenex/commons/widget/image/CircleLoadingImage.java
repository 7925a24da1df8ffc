/*
 * Composite view that shows a progress spinner centered under an image, which the shared Universal
 * Image Loader fills from a URL. loadImageFrom clears the image, shows the spinner and stores the
 * url, and the loader then calls this view back as its listener. Start shows the spinner,
 * completion sets the bitmap, and failure puts a copy of a class-wide default drawable in place;
 * each end state hides the spinner. The constructors read attributes before initialSetUp, so the
 * square flag already decides the scale type when the image view is built.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import pl.quanenex.commons.R;

public class CircleLoadingImage extends RelativeLayout implements
        ImageLoadingListener {

    private String url = null;
    private ImageView image;
    /**
     * The default true holds for the code-only constructor; the attribute constructors overwrite
     * it with the XML value, which defaults to false.
     */
    private boolean isSquareSize = true;
    private ProgressBar pb;
    private ImageView shadow;
    /**
     * Shared by all instances and loaded on the first construction; loadDefault hands out new
     * drawables built from its constant state, not this object.
     */
    private static Drawable DEFAULT_DRAWABLE;

    private ImageLoader loader;
    private LayoutInflater inflater;

    /**
     * Gate for requestLayout: only the first request reaches the parent class. After it the flag
     * is false, and later requests are dropped unless a subclass sets the flag back to true.
     */
    protected boolean request = true;
    private String TAG = CircleLoadingImage.class.getSimpleName();

    public CircleLoadingImage(Context context) {
        super(context);
        initialSetUp(context);
    }

    public CircleLoadingImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttributes(context, attrs, 0);
        initialSetUp(context);
    }

    public CircleLoadingImage(Context context, AttributeSet attrs,
                              int defSTyle) {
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
    
    @Override
    public void requestLayout() {
    	if(request){
    		super.requestLayout();
    		request=false;
    	}
    }

    protected void getAttributes(Context context, AttributeSet attrs,
                                 int defSTyle) {
        final TypedArray arr = context.obtainStyledAttributes(attrs,
                R.styleable.LoadingImage, defSTyle, 0);
        // The same square-size flag that LoadingImage reads.
        isSquareSize = arr.getBoolean(R.styleable.LoadingImage_drawSquare, false);
        arr.recycle();
    }

    /**
     * The spinner is inflated without a parent and added first, centered by the CENTER_IN_PARENT
     * rule, so the image view added afterwards is drawn above it.
     */
    private void initProgressBar(Context context) {
        pb = (ProgressBar) inflater.inflate(R.layout.loading_image_progress,
                null);
        pb.setVisibility(View.VISIBLE);
        this.addView(pb, getRelativeLayoutCenterParams());
    }

    private void initImageView() {
        image = new ImageView(getContext());
        this.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.image.setId(R.id.image_view_id);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.image.setLayoutParams(lp);
        // Square mode crops the picture to fill the view instead of fitting it inside.
        if (isSquareSize) {
            this.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        this.addView(this.image);
    }

    /**
     * In square mode the width spec also serves as the height spec, so an exact width of 300px
     * measures 300x300 whatever height the parent offers.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isSquareSize) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        // A size change asks again for the current url, if one is set. The request is made only
        // once the shared ImageLoader singleton has been initialised.
        if (loader.isInited() && url != null) {
            loader.displayImage(url, image, this);
        }
    }

    /**
     * The transparent drawable hides any previous picture while the spinner shows, until the
     * loader calls back.
     */
    public void loadImageFrom(String url) {
        pb.setVisibility(View.VISIBLE);
        image.setImageDrawable(getResources().getDrawable(
                android.R.color.transparent));
        setImageTaskData(url);
    }

    public void loadImageFrom(String url, String fallbackUrl) {
        pb.setVisibility(View.VISIBLE);
        image.setImageDrawable(getResources().getDrawable(
                android.R.color.transparent));
        setImageTaskData(url, fallbackUrl);
    }

    protected void setImageTaskData(String url, String fallbackUrl) {
        this.url = url;
        loader.displayImage(url, image, this);
    }

    protected void setImageTaskData(String url) {
        this.url = url;
        loader.displayImage(url, image, this);
    }

    private RelativeLayout.LayoutParams getRelativeLayoutCenterParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        lp.addRule(CENTER_IN_PARENT);
        return lp;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        pb.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failed load hides the spinner and shows a copy of the shared default drawable.
        pb.setVisibility(View.INVISIBLE);
        loadDefault();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        pb.setVisibility(View.INVISIBLE);
        image.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        pb.setVisibility(View.INVISIBLE);
    }

    public void addImageToLayout(String sourceUrl, Bitmap bitmap) {
        addImageToLayout(bitmap);
    }

    public void addImageToLayout(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    public void loadDefault(Drawable defDrawabale) {
        image.setImageDrawable(defDrawabale);
    }

    public void loadDefault() {
        // Each call builds a new drawable from the constant state, so this view does not share one
        // Drawable object, with its bounds and callback, with other instances.
        loadDefault(DEFAULT_DRAWABLE.getConstantState().newDrawable());
    }

}
