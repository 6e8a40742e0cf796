/*
 * Stand-in for MPAndroidChart (not served here): the chart's description label. The app only
 * turns it off, so the stand-in draws none.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
