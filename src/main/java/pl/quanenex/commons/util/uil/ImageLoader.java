/*
 * Wraps the Universal Image Loader singleton with one set of display options (memory and disk
 * caching, EXIF orientation) and a listener that fades in each loaded image. Callers get the
 * lazily created instance and use one of two forms. The first passes their own listener, which
 * receives completion and failure events. The listener-less form skips reloading when the view
 * already shows the requested URL.
 */
package pl.quanenex.commons.util.uil;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import pl.quanenex.commons.util.log.Logger;

public class ImageLoader {


    private static final Logger LOG = new Logger(ImageLoader.class);
    private static ImageLoader INSTANCE;
    private com.nostra13.universalimageloader.core.ImageLoader nostraImageLoader;
    private DisplayImageOptions options;

    public static ImageLoader getInstance() {
        // Created on the first call and reused afterwards.
        if (INSTANCE == null) {
            INSTANCE = new ImageLoader();
        }
        return INSTANCE;
    }

    private ImageLoader() {
        nostraImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();
    }

    public void displayImage(String url, ImageView imageView, SimpleImageLoadingListener listener) {
        nostraImageLoader.displayImage(url, imageView, options, new ImageLoader.AnimateFirstDisplayListener(listener));
    }


    public void displayImage(String url, ImageView imageView) {
        // The view's tag holds the last URL requested for it. For example, tag "a" with a drawable
        // and url "a" does nothing, while url "b" clears the view and loads.
        final String currentUrl = (String) imageView.getTag();
        final boolean isTheSameUrl = currentUrl != null && currentUrl.equals(url);
        final boolean hasNoImage = imageView.getDrawable() == null;
        if (!isTheSameUrl || hasNoImage) {
            imageView.setTag(url);
            // Cleared first so a previous image is not left showing while the new one loads.
            imageView.setImageBitmap(null);
            nostraImageLoader.displayImage(url, imageView, options, new AnimateFirstDisplayListener());
        }
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        private SimpleImageLoadingListener listener;

        private AnimateFirstDisplayListener() {
        }

        private AnimateFirstDisplayListener(SimpleImageLoadingListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Fades in for 500 ms on every successful load, then notifies the caller's listener if
            // one was given.
            if (loadedImage != null) {
                FadeInBitmapDisplayer.animate((ImageView) view, 500);
                if (listener != null) {
                    listener.onLoadingComplete(imageUri, view, loadedImage);
                }
            }
            else {
                // A null bitmap is reported as an IO_ERROR failure through the same path as real
                // failures.
                onLoadingFailed(imageUri, view, new FailReason(FailReason.FailType.IO_ERROR, new Exception()));
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
            if (listener != null) {
                listener.onLoadingFailed(imageUri, view, failReason);
            }
        }
    }
}
