/*
 * Stand-in for MPAndroidChart (not served here): the base of the chart views the app uses. It
 * holds the data, the description and legend, the extra margins and the selection listener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends View {

    private T data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener selectionListener;
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected float extraLeftOffset;
    protected float extraTopOffset;
    protected float extraRightOffset;
    protected float extraBottomOffset;
    protected float maxHighlightDistance = Utils.convertDpToPixel(500f);
    protected Highlight highlight;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public T getData() {
        return data;
    }

    /** Shows new data; any earlier selection is dropped. */
    public void setData(T data) {
        this.data = data;
        this.highlight = null;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    /** null removes the description. */
    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    protected OnChartValueSelectedListener getSelectionListener() {
        return selectionListener;
    }

    /** Extra room on the left of the chart, in dp. */
    public void setExtraLeftOffset(float offset) {
        this.extraLeftOffset = Utils.convertDpToPixel(offset);
    }

    /** Extra room above the chart, in dp. */
    public void setExtraTopOffset(float offset) {
        this.extraTopOffset = Utils.convertDpToPixel(offset);
    }

    /** Extra room on the right of the chart, in dp. */
    public void setExtraRightOffset(float offset) {
        this.extraRightOffset = Utils.convertDpToPixel(offset);
    }

    /** Extra room below the chart, in dp. */
    public void setExtraBottomOffset(float offset) {
        this.extraBottomOffset = Utils.convertDpToPixel(offset);
    }

    /** How far, in dp, a tap may be from a value and still select it. */
    public void setMaxHighlightDistance(float distance) {
        this.maxHighlightDistance = Utils.convertDpToPixel(distance);
    }
}
