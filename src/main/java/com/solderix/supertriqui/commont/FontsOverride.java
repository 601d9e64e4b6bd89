/*
 * Lazily loads one font from the app's assets and caches it, so every later call returns that same
 * Typeface.
 */
package com.solderix.supertriqui.commont;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The game's font, loaded once from the app's assets.
 */
public class FontsOverride {

    private static final String FONT_EMULOGIC = "fonts/emulogic.ttf";

    private static Typeface sEmulogic;

    /**
     * Synchronized so two first calls at once create it only once; only the first caller's context
     * is ever used.
     */
    public static synchronized Typeface getTypeFaceEmulogic(Context context) {
        if (sEmulogic == null) {
            sEmulogic = Typeface.createFromAsset(context.getAssets(), FONT_EMULOGIC);
        }
        return sEmulogic;
    }
}
