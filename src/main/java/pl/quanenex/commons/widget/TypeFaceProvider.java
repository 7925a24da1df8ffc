/*
 * Keeps one Typeface per asset font file for the whole process, shared through a static map.
 */
package pl.quanenex.commons.widget;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads fonts from assets once and keeps them by file name.
 */
public class TypeFaceProvider {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public static Typeface getTypeFace(Context context, int fontNameResId) {
        // The string resource holds the asset file name, which also serves as the cache key.
        return getTypeFace(context, context.getString(fontNameResId));
    }

    /**
     * Synchronized so that concurrent first requests for a font create it only once.
     */
    public static synchronized Typeface getTypeFace(Context context, String fontName) {
        Typeface typeface = CACHE.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            CACHE.put(fontName, typeface);
        }
        return typeface;
    }
}
