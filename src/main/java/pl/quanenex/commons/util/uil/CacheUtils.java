/*
 * Static helpers that look up an image URI in the Universal Image Loader singleton's disk and
 * memory caches. findInCache reports whether either cache holds the URI. getBitmapFromCache
 * returns the bitmap itself by decoding the disk file or taking a memory entry, or returns null
 * when neither cache has it.
 */
package pl.quanenex.commons.util.uil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class CacheUtils {

    /**
     * Private so the class is used only through its static methods.
     */
    private CacheUtils() {
    }

    public static boolean findInCache(final String uri) {
        final com.nostra13.universalimageloader.core.ImageLoader nostraImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        return hasInDiscCache(uri, nostraImageLoader) || hasInMemoryCache(uri, nostraImageLoader);

    }

    private static boolean hasInMemoryCache(final String uri, final com.nostra13.universalimageloader.core.ImageLoader nostraImageLoader) {
        final MemoryCache memoryCache = nostraImageLoader.getMemoryCache();
        // The memory cache can hold several bitmaps for one URI, so any match counts.
        return !MemoryCacheUtils.findCachedBitmapsForImageUri(uri, memoryCache).isEmpty();
    }

    private static boolean hasInDiscCache(final String uri, final com.nostra13.universalimageloader.core.ImageLoader nostraImageLoader) {
        final DiskCache discCache = nostraImageLoader.getDiscCache();
        return DiskCacheUtils.findInCache(uri, discCache) != null;
    }

    public static Bitmap getBitmapFromCache(final String url) {
        final com.nostra13.universalimageloader.core.ImageLoader nostraImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        final Bitmap bitmap;
        if (hasInDiscCache(url, nostraImageLoader)) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Requests ARGB_8888 decoding, four bytes per pixel.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(DiskCacheUtils.findInCache(url, nostraImageLoader.getDiscCache()).getPath(), options);
        } else if (hasInMemoryCache(url, nostraImageLoader)) {
            // Disk takes priority; from memory, the first of the matching bitmaps is returned.
            bitmap = MemoryCacheUtils.findCachedBitmapsForImageUri(url, nostraImageLoader.getMemoryCache()).get(0);
        } else {
            bitmap = null;
        }
        return bitmap;
    }
}
