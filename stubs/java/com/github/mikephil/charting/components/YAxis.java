/*
 * Stand-in for the chart library's y axis (the library is not on Maven Central): when enabled, its
 * labels (the lowest and highest value) are drawn at the chart's left edge.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
