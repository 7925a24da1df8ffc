/*
 * An ImageView that cuts a picture to the shape of a mask bitmap. The picture is scaled to the
 * mask's size and drawn, then the mask is drawn over it with DST_IN, which keeps the picture only
 * where the mask has alpha. Pictures come from drawable resources or, through the shared Universal
 * Image Loader, from a URL. For a URL this view is the loader's listener: it applies the mask in
 * onLoadingComplete and then notifies an optional DownloadBackgroundListener. Results can go into
 * a static LRU cache shared by all instances.
 */
package pl.quanenex.commons.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import pl.quanenex.commons.R;

public class MaskImage extends ImageView implements ImageLoadingListener {

    /**
     * Shared by every MaskImage and sized once, when the class loads.
     */
    private static LRULimitedMemoryCache cache = new LRULimitedMemoryCache(getMemorySize());

    public MaskImage(Context context) {
        super(context);
        init();
    }

    public MaskImage(Context context, int backgroundSourceResId) {
        super(context);
        // The id is stored before init runs, so init shows it as the first image.
        this.mBackgroundSource = backgroundSourceResId;
        init();
    }

    public MaskImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs before getAttrs, so mBackgroundSource is still 0 there and init does not apply
        // the XML background; the image comes from setMask, which getAttrs calls.
        init();
        getAttrs(attrs);
    }

    private ImageLoader mImageLoader;
    private int mImageSource = 0;
    private int mMaskSource = 0;
    private int mBackgroundSource = 0;
    private RuntimeException mException;
    private boolean useMemoryCache = false;
    private DownloadBackgroundListener downloadBackgroundListener;
    private boolean cutSourceInHalf;
    private String urlToCache;
    private Bitmap maskBmp;

    /**
     * Returns half the maximum heap in kilobytes: a limit of 67108864 bytes gives 65536, then
     * 32768.
     */
    private static int getMemorySize() {
        final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use half of the available memory for this memory cache.
        return maxMemoryKb / 2;
    }

    private void getAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.MaskImage,
                0,
                0);

        this.mImageSource = a.getResourceId(R.styleable.MaskImage_content, 0);
        this.mMaskSource = a.getResourceId(R.styleable.MaskImage_mask, 0);
        this.mBackgroundSource = a.getResourceId(R.styleable.MaskImage_maskBackground, 0);
        this.cutSourceInHalf = a.getBoolean(R.styleable.MaskImage_maskCutInHalf, false);

        // All three resource ids are required. If any is 0, no mask is applied, and the TypedArray
        // is still recycled before the exception is thrown.
        if (mImageSource == 0 || mMaskSource == 0 || mBackgroundSource == 0)
            this.mException = new IllegalArgumentException(a.getPositionDescription() +
                    ": The content attribute is required and must refer to a" +
                    " valid image.");
        if (this.mException == null) {
            setMask(mImageSource, mMaskSource);
        }

        a.recycle();
        if (this.mException != null)
            throw this.mException;
    }

    private void init() {

        mImageLoader = ImageLoader.getInstance();

        if (mBackgroundSource != 0) {
            setImageResource(mBackgroundSource);
        }

        // A hardware layer is requested from API 11 on, except in the layout editor.
        if (!isInEditMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    public void setmBackgroundSource(int resId) {
        this.mBackgroundSource = resId;
        if (mBackgroundSource != 0) {
            setImageResource(mBackgroundSource);
        }
    }

    public void setDownloadBackgroundListener(DownloadBackgroundListener listener) {
        this.downloadBackgroundListener = listener;
    }

    public void setMask(String originalBmpUrl, int maskResId) {

        // The cache is consulted only when useMemoryCache is set; keys join the mask id and the
        // URL, so mask 7 with "a.png" gives "7a.png".
        if (useMemoryCache && cache.get(maskResId + originalBmpUrl) != null) {
            setImageBitmap(cache.get(originalBmpUrl));
            return;
        }
        // A null URL does nothing. Otherwise the mask is decoded now and kept in maskBmp, and
        // urlToCache is set, so both are ready when the download ends and onLoadingComplete runs.
        if (originalBmpUrl != null) {
            maskBmp = BitmapFactory.decodeResource(getResources(), maskResId);
            this.urlToCache = maskResId + originalBmpUrl;
            mImageLoader.displayImage(originalBmpUrl, this, this);
        }
    }

    /**
     * Both resources are decoded fresh, since setMask recycles its inputs.
     */
    public void setMask(int originalResId, int maskResId) {
        Bitmap original = BitmapFactory.decodeResource(getResources(), originalResId);
        Bitmap mask = BitmapFactory.decodeResource(getResources(), maskResId);
        setMask(original, mask);
    }


    /**
     * Keeps only the top half of the original, its height halved and truncated, so a 100x301
     * picture becomes 100x150 before it is scaled and masked as in setMask. Unlike setMask, it
     * does not recycle the original.
     */
    public void setMaskWihoutWhiteSpace(Bitmap original, Bitmap mask) {

        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
                Bitmap.Config.ARGB_8888);
        Bitmap originalWithouWhiteSpace = Bitmap.createBitmap(original.getWidth(), (int) (original.getHeight() / 2d),
                Bitmap.Config.ARGB_8888);

        Canvas creatorForWithoutSpace = new Canvas(originalWithouWhiteSpace);
        creatorForWithoutSpace.drawBitmap(original, 0, 0, null);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        Bitmap originalInScale = Bitmap.createScaledBitmap(originalWithouWhiteSpace, mask.getWidth(),
                mask.getHeight(), false);
        canvas.drawBitmap(originalInScale, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        setImageBitmap(result);
        originalWithouWhiteSpace.recycle();
        originalInScale.recycle();
        mask.recycle();
        if (useMemoryCache && urlToCache != null) {
            cache.put(urlToCache, result);
        }
    }

    /**
     * The output takes the mask's size: a 200x100 picture on an 80x80 mask is stretched to 80x80,
     * without filtering, before the mask is applied.
     */
    public void setMask(Bitmap original, Bitmap mask) {

        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        Bitmap originalInScale = Bitmap.createScaledBitmap(original, mask.getWidth(),
                mask.getHeight(), false);
        canvas.drawBitmap(originalInScale, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        setImageBitmap(result);
        // All inputs are recycled, so callers must not use original or mask afterwards, and each
        // mask bitmap serves only one call.
        original.recycle();
        originalInScale.recycle();
        mask.recycle();
        if (useMemoryCache && urlToCache != null) {
            cache.put(urlToCache, result);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (downloadBackgroundListener != null) {
            downloadBackgroundListener.onBackgroundDownloadFailed();
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            // setMask recycles its source, so it gets a copy: the loader and the listener still use
            // this bitmap.
            if (cutSourceInHalf)
                setMaskWihoutWhiteSpace(bitmap, maskBmp);
            else
                setMask(bitmap.copy(bitmap.getConfig(), false), maskBmp);

            // The listener receives the loader's own bitmap, not the masked result, and is
            // notified only when that bitmap is non-null.
            if (downloadBackgroundListener != null) {
                downloadBackgroundListener.onBackgroundDownloadSuccess(bitmap);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
