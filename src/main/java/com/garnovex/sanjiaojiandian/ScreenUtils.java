/*
 * Static helpers: an absolute-tolerance float comparison, and the current display width read from
 * resources.
 */
package com.garnovex.sanjiaojiandian;

import android.content.Context;

/**
 * Screen size and float comparison helpers.
 */
public final class ScreenUtils {

    /**
     * Floats closer than this count as equal.
     */
    private static final float EPSILON = 0.0001f;

    public static boolean isFloatDifferent(float a, float b) {
        // For example, 1.0f and 1.00005f differ by about 0.00005, which is under EPSILON, so this
        // returns false.
        return Math.abs(a - b) > EPSILON;
    }

    /**
     * The display's width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
