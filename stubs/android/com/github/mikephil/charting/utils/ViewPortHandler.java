/*
 * Stand-in for MPAndroidChart (not served here): the area of a chart view where its data is
 * drawn, handed to value formatters.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }
}
