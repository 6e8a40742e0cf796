/*
 * Stand-in for MPAndroidChart (not served here): the line of one series, its width, its point
 * circles and the cross lines drawn at a selected point.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    private float lineWidth = Utils.convertDpToPixel(2f);
    private int circleColor = Color.rgb(140, 234, 255);
    private float circleRadius = Utils.convertDpToPixel(4f);
    private float circleHoleRadius = Utils.convertDpToPixel(2f);
    private boolean drawCircleHole = true;
    private boolean drawVerticalHighlightIndicator = true;
    private boolean drawHorizontalHighlightIndicator = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** The width is given in dp and kept in pixels. */
    public void setLineWidth(float width) {
        this.lineWidth = Utils.convertDpToPixel(width);
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    /** The radius is given in dp and kept in pixels. */
    public void setCircleRadius(float radius) {
        this.circleRadius = Utils.convertDpToPixel(radius);
    }

    public float getCircleHoleRadius() {
        return circleHoleRadius;
    }

    /** The radius is given in dp and kept in pixels. */
    public void setCircleHoleRadius(float radius) {
        this.circleHoleRadius = Utils.convertDpToPixel(radius);
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public void setDrawCircleHole(boolean enabled) {
        this.drawCircleHole = enabled;
    }

    public boolean isVerticalHighlightIndicatorEnabled() {
        return drawVerticalHighlightIndicator;
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        this.drawVerticalHighlightIndicator = enabled;
    }

    public boolean isHorizontalHighlightIndicatorEnabled() {
        return drawHorizontalHighlightIndicator;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        this.drawHorizontalHighlightIndicator = enabled;
    }
}
