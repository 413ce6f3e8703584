/*
 * Stand-in for the chart library's line data set (the library is not on Maven Central): the points,
 * the label and the style a LineChart draws them with. The chart draws plainly: straight lines,
 * no fill, curve or highlight, so those settings are taken and not applied.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class LineDataSet {
    public enum Mode { CUBIC_BEZIER }

    public final List<Entry> entries;
    /**
     * Kept but never drawn; MPAndroidChart shows the label in the chart's legend.
     */
    public final String label;
    public int color = Color.BLACK;
    public int valueTextColor = Color.BLACK;
    public float valueTextSize = 12f;
    public float lineWidth = 1f;
    public boolean drawCircles = true;
    public int circleColor = Color.BLACK;
    public float circleRadius = 4f;
    public ValueFormatter valueFormatter;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setDrawCircles(boolean draw) {
        drawCircles = draw;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setCubicIntensity(float intensity) {
    }

    public void setDrawFilled(boolean filled) {
    }

    public void setFillColor(int color) {
    }

    public void setMode(Mode mode) {
    }

    public void setDrawVerticalHighlightIndicator(boolean draw) {
    }

    public void setDrawHorizontalHighlightIndicator(boolean draw) {
    }

    /**
     * Ignored: circles are drawn solid, while MPAndroidChart draws a hole in them by default.
     */
    public void setCircleHoleColor(int color) {
    }
}
