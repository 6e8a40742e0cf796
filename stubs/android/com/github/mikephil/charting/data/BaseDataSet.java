/*
 * Stand-in for MPAndroidChart (not served here): what every data set has, its label, colour and
 * how its values are shown and selected.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.Utils;

public abstract class BaseDataSet<T extends Entry> {

    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private boolean highlightEnabled = true;
    private boolean drawValues = true;
    private IValueFormatter valueFormatter;
    private float valueTextSize = Utils.convertDpToPixel(10f);

    protected BaseDataSet(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /** The size is given in dp and kept in pixels. */
    public void setValueTextSize(float size) {
        this.valueTextSize = Utils.convertDpToPixel(size);
    }
}
