/*
 * Stand-in for the chart library's description text (the library is not on Maven Central).
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Description {
    public String text = "";
    public float textSize = 12f;
    public int textColor = Color.BLACK;

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
