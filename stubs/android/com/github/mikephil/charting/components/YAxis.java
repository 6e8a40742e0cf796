/*
 * Stand-in for MPAndroidChart (not served here): a vertical axis and the room, in percent of the
 * data range, it leaves above and below the data when its ends come from the data.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private float spaceTop = 10f;
    private float spaceBottom = 10f;

    public float getSpaceTop() {
        return spaceTop;
    }

    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }

    public float getSpaceBottom() {
        return spaceBottom;
    }

    public void setSpaceBottom(float percent) {
        this.spaceBottom = percent;
    }
}
