/*
 * Stand-in for the chart library's x axis (the library is not on Maven Central): its labels are
 * drawn under the chart, turned by the rotation angle.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    public float labelRotationAngle;

    public void setLabelRotationAngle(float angle) {
        labelRotationAngle = angle;
    }

    /**
     * Ignored; MPAndroidChart's default position is TOP.
     */
    public void setPosition(XAxisPosition position) {
    }
}
