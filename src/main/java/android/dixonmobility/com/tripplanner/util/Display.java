package android.dixonmobility.com.tripplanner.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen unit conversions.
 */
public class Display {

    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
