/*
 * Stand-in for MPAndroidChart (not served here): a chart with an x axis and left and right y
 * axes. It scales the data to the view, draws the grid, the axis lines and labels (through the
 * axes' formatters), the border and the legend, selects the value nearest to a tap, and zooms
 * and pans along x when the caller allows it. Subclasses draw the data itself.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>>
        extends Chart<T> {

    private static final float MAX_ZOOM = 20f;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    private boolean drawBorders = false;
    private int borderColor = Color.BLACK;
    private float borderWidth = Utils.convertDpToPixel(1f);
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom = false;
    private boolean doubleTapToZoomEnabled = true;

    /** Zoom factor along x (1 shows the whole range) and the start of the shown part. */
    private float zoom = 1f;
    private float panFraction = 0f;

    protected final RectF content = new RectF();
    private float fullXMin;
    private float fullXMax;
    private float visibleXMin;
    private float visibleXMax;
    private float yMin;
    private float yMax;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float gap = Utils.convertDpToPixel(4f);

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public BarLineChartBase(Context context) {
        super(context);
        init(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                selectAt(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap here zooms only along x, by 1.4 at the tapped point, whereas
                // MPAndroidChart zooms both x and y by 1.4 when scaling is enabled on each axis.
                if (scaleEnabled && doubleTapToZoomEnabled) {
                    zoomAt(1.4f, e.getX());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (dragEnabled && zoom > 1f) {
                    panBy(dx);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // With pinch zoom off, a pinch does nothing in this stub, whereas MPAndroidChart
                // then still zooms, scaling x and y separately according to the pinch direction.
                if (scaleEnabled && pinchZoom) {
                    zoomAt(detector.getScaleFactor(), detector.getFocusX());
                }
                return true;
            }
        });
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    /** The width is given in dp. */
    public void setBorderWidth(float width) {
        this.borderWidth = Utils.convertDpToPixel(width);
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    /** Room added at both x ends of the data range, in x units (bars need half their width). */
    protected float xPadding() {
        return 0f;
    }

    /** Whether the y range is widened to include 0 (bars grow from 0). */
    protected boolean yRangeIncludesZero() {
        return false;
    }

    /** Draws the data sets inside {@link #content}. */
    protected abstract void drawData(Canvas canvas, T data);

    /** Pixel distance from (px, py) to the drawn entry, or infinity where it cannot be hit. */
    protected abstract float distanceTo(T data, int dataSetIndex, Entry entry, float px, float py);

    protected float toPixelX(float x) {
        return content.left + (x - visibleXMin) / (visibleXMax - visibleXMin) * content.width();
    }

    protected float toPixelY(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    protected float getYMinShown() {
        return yMin;
    }

    /** Draws the value text of an entry, centred on x with its baseline at y. */
    protected void drawValueText(Canvas canvas, DataSet<? extends Entry> set, int dataSetIndex, Entry entry,
                                 float x, float y) {
        IValueFormatter formatter = set.getValueFormatter();
        String text = formatter != null
                ? formatter.getFormattedValue(entry.getY(), entry, dataSetIndex, viewPortHandler)
                : format(entry.getY());
        textPaint.setTextSize(set.getValueTextSize());
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y, textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        T data = getData();
        if (data == null || data.getEntryCount() == 0) {
            textPaint.setTextSize(Utils.convertDpToPixel(12f));
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }

        computeRanges(data);
        List<Float> yLabels = labelValues(axisLeft, yMin, yMax);
        Legend legend = getLegend();
        float[] legendSize = measureLegend(data, legend);
        layoutContent(yLabels, legend, legendSize);
        viewPortHandler.getContentRect().set(content);
        List<Float> xLabels = labelValues(xAxis, visibleXMin, visibleXMax);

        drawGridAndAxes(canvas, xLabels, yLabels);

        canvas.save();
        canvas.clipRect(content.left, content.top - gap * 6, content.right, content.bottom);
        drawData(canvas, data);
        drawHighlight(canvas);
        canvas.restore();

        // The description is never drawn by this stub, whereas MPAndroidChart draws the chart
        // description text, when enabled, at the bottom-right of the view.
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth);
            canvas.drawRect(content, paint);
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, data, legend, legendSize);
        }
    }

    private void computeRanges(T data) {
        float pad = xPadding();
        fullXMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : data.getXMin() - pad;
        fullXMax = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : data.getXMax() + pad;
        if (fullXMax <= fullXMin) {
            fullXMax = fullXMin + 1f;
        }
        float fullWidth = fullXMax - fullXMin;
        visibleXMin = fullXMin + panFraction * fullWidth;
        visibleXMax = visibleXMin + fullWidth / zoom;

        float dataMin = data.getYMin();
        float dataMax = data.getYMax();
        if (yRangeIncludesZero()) {
            dataMin = Math.min(0f, dataMin);
            dataMax = Math.max(0f, dataMax);
        }
        float range = Math.max(dataMax - dataMin, 1f);
        yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum()
                : dataMin - range * axisLeft.getSpaceBottom() / 100f;
        yMax = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum()
                : dataMax + range * axisLeft.getSpaceTop() / 100f;
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
    }

    /** Label positions: a rounded step near range / labelCount, never below the granularity. */
    private static List<Float> labelValues(AxisBase axis, float min, float max) {
        List<Float> values = new ArrayList<>();
        float range = max - min;
        if (!(range > 0f)) {
            return values;
        }
        double raw = range / axis.getLabelCount();
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normal = raw / magnitude;
        double nice = normal > 5 ? 10 : normal > 2 ? 5 : normal > 1 ? 2 : 1;
        double step = nice * magnitude;
        if (axis.isGranularityEnabled() && step < axis.getGranularity()) {
            step = axis.getGranularity();
        }
        double first = Math.ceil(min / step) * step;
        for (double v = first; v <= max + step * 1e-3 && values.size() < 100; v += step) {
            values.add((float) v);
        }
        return values;
    }

    private String axisLabel(AxisBase axis, float value) {
        IAxisValueFormatter formatter = axis.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(value, axis) : format(value);
    }

    protected static String format(float value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e12) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.getDefault(), "%.1f", value);
    }

    private void layoutContent(List<Float> yLabels, Legend legend, float[] legendSize) {
        float top = getPaddingTop() + extraTopOffset;
        float bottom = getHeight() - getPaddingBottom() - extraBottomOffset;
        float left = getPaddingLeft() + extraLeftOffset;
        float right = getWidth() - getPaddingRight() - extraRightOffset;

        if (legend.isEnabled() && !legend.isDrawInsideEnabled()) {
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                top += legendSize[1] + legend.getYOffset();
            } else {
                bottom -= legendSize[1] + legend.getYOffset();
            }
        }
        textPaint.setTextSize(xAxis.getTextSize());
        float labelHeight = textPaint.getFontSpacing();
        if (xAxis.isEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                top += labelHeight + gap;
            } else {
                bottom -= labelHeight + gap;
            }
        }
        float yLabelWidth = 0f;
        textPaint.setTextSize(axisLeft.getTextSize());
        for (Float value : yLabels) {
            yLabelWidth = Math.max(yLabelWidth, textPaint.measureText(axisLabel(axisLeft, value)));
        }
        left += axisLeft.isEnabled() ? yLabelWidth + 2 * gap : gap;
        right -= axisRight.isEnabled() ? yLabelWidth + 2 * gap : gap;
        // Half a label height keeps the top and bottom y labels inside the view.
        top += labelHeight / 2f;
        content.set(left, top, Math.max(left + 1f, right), Math.max(top + 1f, bottom));
    }

    private void drawGridAndAxes(Canvas canvas, List<Float> xLabels, List<Float> yLabels) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utils.convertDpToPixel(0.7f));

        paint.setColor(Color.LTGRAY);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            for (Float value : xLabels) {
                float x = toPixelX(value);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            for (Float value : yLabels) {
                float y = toPixelY(value);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
        }

        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(Utils.convertDpToPixel(1f));
        boolean xOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            float y = xOnTop ? content.top : content.bottom;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }

        if (xAxis.isEnabled()) {
            textPaint.setTextSize(xAxis.getTextSize());
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float baseline = xOnTop ? content.top - gap - metrics.descent : content.bottom + gap - metrics.ascent;
            for (Float value : xLabels) {
                String label = axisLabel(xAxis, value);
                // Labels at the ends are moved in so they stay whole inside the view.
                float half = textPaint.measureText(label) / 2f;
                float x = Math.max(half, Math.min(getWidth() - half, toPixelX(value)));
                canvas.drawText(label, x, baseline, textPaint);
            }
        }
        drawYLabels(canvas, axisLeft, yLabels, content.left - gap, Paint.Align.RIGHT);
        drawYLabels(canvas, axisRight, yLabels, content.right + gap, Paint.Align.LEFT);
    }

    private void drawYLabels(Canvas canvas, YAxis axis, List<Float> values, float x, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        textPaint.setTextSize(axis.getTextSize());
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(align);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float centre = -(metrics.ascent + metrics.descent) / 2f;
        for (Float value : values) {
            // The right axis shows the left axis' scale.
            canvas.drawText(axisLabel(axis, value), x, toPixelY(value) + centre, textPaint);
        }
    }

    private void drawHighlight(Canvas canvas) {
        Highlight selected = highlight;
        T data = getData();
        if (selected == null || data == null) {
            return;
        }
        DataSet<? extends Entry> set = data.getDataSetByIndex(selected.getDataSetIndex());
        if (set == null) {
            return;
        }
        boolean vertical = true;
        boolean horizontal = true;
        if (set instanceof LineDataSet) {
            LineDataSet line = (LineDataSet) set;
            vertical = line.isVerticalHighlightIndicatorEnabled();
            horizontal = line.isHorizontalHighlightIndicatorEnabled();
        }
        float x = toPixelX(selected.getX());
        float y = toPixelY(selected.getY());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utils.convertDpToPixel(1f));
        paint.setColor(Color.rgb(255, 187, 115));
        if (vertical) {
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        if (horizontal) {
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        // This stub adds a filled circle at the selected value, while MPAndroidChart's line chart
        // marks a selection with the highlight lines only.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, Utils.convertDpToPixel(3f), paint);
    }

    private float formSize() {
        return Utils.convertDpToPixel(8f);
    }

    /** Width and height of the legend: one colour box and label per data set. */
    private float[] measureLegend(T data, Legend legend) {
        textPaint.setTextSize(legend.getTextSize());
        float lineHeight = Math.max(formSize(), textPaint.getFontSpacing());
        float spacing = Utils.convertDpToPixel(6f);
        float width = 0f;
        float height = 0f;
        List<? extends DataSet<? extends Entry>> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            float entryWidth = formSize() + gap + textPaint.measureText(String.valueOf(sets.get(i).getLabel()));
            if (legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL) {
                width += entryWidth + (i > 0 ? spacing : 0f);
                height = lineHeight;
            } else {
                width = Math.max(width, entryWidth);
                height += lineHeight + (i > 0 ? gap : 0f);
            }
        }
        return new float[]{width, height};
    }

    private void drawLegend(Canvas canvas, T data, Legend legend, float[] size) {
        boolean inside = legend.isDrawInsideEnabled();
        float areaLeft = inside ? content.left : getPaddingLeft();
        float areaRight = inside ? content.right : getWidth() - getPaddingRight();
        float x;
        switch (legend.getHorizontalAlignment()) {
            case RIGHT:
                x = areaRight - legend.getXOffset() - size[0];
                break;
            case CENTER:
                x = (areaLeft + areaRight - size[0]) / 2f + legend.getXOffset();
                break;
            default:
                x = areaLeft + legend.getXOffset();
        }
        float y;
        if (inside) {
            switch (legend.getVerticalAlignment()) {
                case TOP:
                    y = content.top + legend.getYOffset();
                    break;
                case CENTER:
                    y = content.centerY() - size[1] / 2f;
                    break;
                default:
                    y = content.bottom - legend.getYOffset() - size[1];
            }
        } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            y = getPaddingTop() + extraTopOffset + legend.getYOffset();
        } else {
            y = getHeight() - getPaddingBottom() - extraBottomOffset - legend.getYOffset() - size[1];
        }

        textPaint.setTextSize(legend.getTextSize());
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float lineHeight = Math.max(formSize(), textPaint.getFontSpacing());
        float spacing = Utils.convertDpToPixel(6f);
        paint.setStyle(Paint.Style.FILL);
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            String label = String.valueOf(set.getLabel());
            float centreY = y + lineHeight / 2f;
            paint.setColor(set.getColor());
            canvas.drawRect(x, centreY - formSize() / 2f, x + formSize(), centreY + formSize() / 2f, paint);
            canvas.drawText(label, x + formSize() + gap, centreY - (metrics.ascent + metrics.descent) / 2f, textPaint);
            float entryWidth = formSize() + gap + textPaint.measureText(label);
            if (legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL) {
                x += entryWidth + spacing;
            } else {
                y += lineHeight + gap;
            }
        }
    }

    private void zoomAt(float factor, float pixelX) {
        float fullWidth = fullXMax - fullXMin;
        if (!(fullWidth > 0f) || content.width() <= 0f) {
            return;
        }
        float fraction = Math.max(0f, Math.min(1f, (pixelX - content.left) / content.width()));
        float valueAtFocus = visibleXMin + fraction * (visibleXMax - visibleXMin);
        zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        float newVisibleWidth = fullWidth / zoom;
        float newMin = valueAtFocus - fraction * newVisibleWidth;
        panFraction = Math.max(0f, Math.min(1f - 1f / zoom, (newMin - fullXMin) / fullWidth));
        invalidate();
    }

    private void panBy(float pixels) {
        if (content.width() <= 0f) {
            return;
        }
        panFraction += pixels / content.width() / zoom;
        panFraction = Math.max(0f, Math.min(1f - 1f / zoom, panFraction));
        invalidate();
    }

    /** Selects the entry nearest to the tap, within the highlight distance, and reports it. */
    private void selectAt(float px, float py) {
        T data = getData();
        if (data == null || content.isEmpty()) {
            return;
        }
        Entry best = null;
        int bestSet = -1;
        float bestDistance = Float.MAX_VALUE;
        List<? extends DataSet<? extends Entry>> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            DataSet<? extends Entry> set = sets.get(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (Entry entry : set.getEntries()) {
                float distance = distanceTo(data, i, entry, px, py);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = entry;
                    bestSet = i;
                }
            }
        }
        OnChartValueSelectedListener listener = getSelectionListener();
        // Tapping the value that is already selected selects it again here, whereas MPAndroidChart
        // clears the selection on a second tap on the same value and reports that nothing is
        // selected.
        if (best != null && bestDistance <= maxHighlightDistance) {
            highlight = new Highlight(best.getX(), best.getY(), bestSet);
            invalidate();
            if (listener != null) {
                listener.onValueSelected(best, highlight);
            }
        } else {
            highlight = null;
            invalidate();
            if (listener != null) {
                listener.onNothingSelected();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
