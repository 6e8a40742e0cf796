/*
 * Stand-in for MPAndroidChart (not served here): what every chart part has, whether it is shown,
 * its offsets and its text colour.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {

    private boolean enabled = true;
    private float xOffset = Utils.convertDpToPixel(5f);
    private float yOffset = Utils.convertDpToPixel(5f);
    private float textSize = Utils.convertDpToPixel(10f);
    private int textColor = Color.BLACK;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getXOffset() {
        return xOffset;
    }

    /** The offset is given in dp and kept in pixels. */
    public void setXOffset(float xOffset) {
        this.xOffset = Utils.convertDpToPixel(xOffset);
    }

    public float getYOffset() {
        return yOffset;
    }

    /** The offset is given in dp and kept in pixels. */
    public void setYOffset(float yOffset) {
        this.yOffset = Utils.convertDpToPixel(yOffset);
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }
}
