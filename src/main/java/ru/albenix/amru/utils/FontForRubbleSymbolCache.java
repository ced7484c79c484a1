/*
 * Maps each asset path to its Typeface for the whole process. get loads a typeface on the first
 * request for its path and returns the stored one afterwards. It is synchronized, so two first
 * calls at once still load the file once.
 */
package ru.albenix.amru.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces read from the assets, each file once.
 */
final class FontForRubbleSymbolCache {
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private FontForRubbleSymbolCache() {
    }

    static synchronized Typeface get(Context context, String assetPath) {
        Typeface typeface = CACHE.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            CACHE.put(assetPath, typeface);
        }
        return typeface;
    }
}
