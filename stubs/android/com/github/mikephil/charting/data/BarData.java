/*
 * Stand-in for MPAndroidChart (not served here): the bar series of a bar chart.
 */
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }
}
