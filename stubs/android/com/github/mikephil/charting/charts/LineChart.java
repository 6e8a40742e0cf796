/*
 * Stand-in for MPAndroidChart (not served here): a view that draws each line data set as a line
 * through its entries, with a circle at each entry and, where enabled, the values above them.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas, LineData data) {
        List<LineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            LineDataSet set = sets.get(i);
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            Path path = new Path();
            for (int j = 0; j < entries.size(); j++) {
                Entry entry = entries.get(j);
                float x = toPixelX(entry.getX());
                float y = toPixelY(entry.getY());
                if (j == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth());
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);

            paint.setStyle(Paint.Style.FILL);
            // Circles are drawn for every entry here, whereas MPAndroidChart skips them for a set
            // whose circles are turned off.
            for (Entry entry : entries) {
                float x = toPixelX(entry.getX());
                float y = toPixelY(entry.getY());
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius(), paint);
                if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, set.getCircleHoleRadius(), paint);
                }
                // Values are drawn whatever the entry count, whereas MPAndroidChart hides them
                // once the visible entries exceed the chart's maximum visible value count.
                if (set.isDrawValuesEnabled()) {
                    drawValueText(canvas, set, i, entry, x, y - set.getCircleRadius() - Utils.convertDpToPixel(4f));
                }
            }
        }
    }

    @Override
    protected float distanceTo(LineData data, int dataSetIndex, Entry entry, float px, float py) {
        return (float) Math.hypot(toPixelX(entry.getX()) - px, toPixelY(entry.getY()) - py);
    }
}
