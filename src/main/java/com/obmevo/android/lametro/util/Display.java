package com.obmevo.android.lametro.util;

import android.graphics.Color;

/**
 * Display helpers: those of the trip planner plus changeAlpha.
 */
public class Display extends android.dixonmobility.com.tripplanner.util.Display {

    /**
     * Returns the color with its alpha multiplied by factor. For an opaque color a factor of 0.8f
     * gives alpha 204 of 255.
     */
    public static int changeAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
