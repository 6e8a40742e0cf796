/*
 * Stand-in for MPAndroidChart (not served here): the one helper the app calls, the dp to pixel
 * conversion that the chart setters below also use.
 */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {

    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
