/*
 * Stand-in for MPAndroidChart (not served here): a view that draws bar data sets as bars growing
 * from 0. Bars of several data sets at the same x stand side by side, each with its value above
 * it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    /** Width of the bars at one x, in x units. */
    private static final float BAR_WIDTH = 0.85f;

    private boolean fitBars = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** With fitting, the x range taken from the data leaves room for the outer bars' halves. */
    public void setFitBars(boolean enabled) {
        this.fitBars = enabled;
    }

    @Override
    protected float xPadding() {
        return fitBars ? BAR_WIDTH / 2f : 0f;
    }

    @Override
    protected boolean yRangeIncludesZero() {
        return true;
    }

    private float barLeft(BarData data, int dataSetIndex, Entry entry) {
        float slot = BAR_WIDTH / Math.max(1, data.getDataSets().size());
        return entry.getX() - BAR_WIDTH / 2f + dataSetIndex * slot;
    }

    @Override
    protected void drawData(Canvas canvas, BarData data) {
        List<BarDataSet> sets = data.getDataSets();
        float slot = BAR_WIDTH / Math.max(1, sets.size());
        float base = toPixelY(Math.max(0f, getYMinShown()));
        for (int i = 0; i < sets.size(); i++) {
            BarDataSet set = sets.get(i);
            paint.setStyle(Paint.Style.FILL);
            for (BarEntry entry : set.getEntries()) {
                float left = toPixelX(barLeft(data, i, entry));
                float right = toPixelX(barLeft(data, i, entry) + slot);
                float top = toPixelY(entry.getY());
                paint.setColor(set.getColor());
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), paint);
                if (set.isDrawValuesEnabled()) {
                    float y = entry.getY() >= 0 ? top - Utils.convertDpToPixel(3f)
                            : top + set.getValueTextSize();
                    drawValueText(canvas, set, i, entry, (left + right) / 2f, y);
                }
            }
        }
    }

    @Override
    protected float distanceTo(BarData data, int dataSetIndex, Entry entry, float px, float py) {
        float slot = BAR_WIDTH / Math.max(1, data.getDataSets().size());
        float left = toPixelX(barLeft(data, dataSetIndex, entry));
        float right = toPixelX(barLeft(data, dataSetIndex, entry) + slot);
        if (px >= left && px <= right) {
            return 0f;
        }
        return Math.min(Math.abs(px - left), Math.abs(px - right));
    }
}
