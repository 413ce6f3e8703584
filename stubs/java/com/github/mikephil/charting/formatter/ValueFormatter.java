/*
 * Stand-in for the chart library's value formatter (the library is not on Maven Central): turns a
 * value into the text drawn for it.
 */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    /**
     * Abstract here; in MPAndroidChart this method has a default body.
     */
    public abstract String getFormattedValue(float value);
}
