/*
 * Stand-in for the chart library's line chart view (the library is not on Maven Central and is a
 * renderer): keeps the data and its settings and draws plainly: each data set as straight lines
 * with its circles and value texts, the x labels under it, the y labels (lowest and highest) when
 * their axis is enabled, and the description at the bottom right.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private Description description = new Description();
    private LineData data;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Only the constructor that layout inflation uses; MPAndroidChart's LineChart also has one
     * that takes just a Context.
     */
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data nothing is drawn, unlike MPAndroidChart, which shows its no-data text in
        // the chart.
        if (data == null) return;
        float dp = getResources().getDisplayMetrics().density;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.entries) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) return;
        float left = 16 * dp + (axisLeft.enabled ? 40 * dp : 0), right = getWidth() - 16 * dp - (axisRight.enabled ? 40 * dp : 0);
        float top = 24 * dp, bottom = getHeight() - 80 * dp;
        float spanX = Math.max(maxX - minX, 1), spanY = Math.max(maxY - minY, 1);
        for (LineDataSet set : data.getDataSets()) {
            float lastX = 0, lastY = 0;
            for (int i = 0; i < set.entries.size(); i++) {
                Entry e = set.entries.get(i);
                float x = left + (e.getX() - minX) / spanX * (right - left);
                float y = bottom - (e.getY() - minY) / spanY * (bottom - top);
                paint.setColor(set.color);
                paint.setStrokeWidth(set.lineWidth * dp);
                if (i > 0) canvas.drawLine(lastX, lastY, x, y, paint);
                if (set.drawCircles) {
                    paint.setColor(set.circleColor);
                    canvas.drawCircle(x, y, set.circleRadius * dp, paint);
                }
                paint.setColor(set.valueTextColor);
                paint.setTextSize(set.valueTextSize * dp);
                canvas.drawText(format(set.valueFormatter, e.getY()), x, y - 8 * dp, paint);
                lastX = x;
                lastY = y;
            }
        }
        paint.setColor(0xFF444444);
        paint.setTextSize(xAxis.textSize * dp);
        for (float v = minX; v <= maxX; v++) {
            float x = left + (v - minX) / spanX * (right - left);
            canvas.save();
            canvas.rotate(xAxis.labelRotationAngle, x, bottom + 16 * dp);
            canvas.drawText(format(xAxis.valueFormatter, v), x, bottom + 16 * dp, paint);
            canvas.restore();
        }
        drawYLabels(canvas, axisLeft, 4 * dp, top, bottom, minY, maxY, dp);
        drawYLabels(canvas, axisRight, right + 4 * dp, top, bottom, minY, maxY, dp);
        paint.setColor(description.textColor);
        paint.setTextSize(description.textSize * dp);
        canvas.drawText(description.text, getWidth() - paint.measureText(description.text) - 4 * dp, getHeight() - 4 * dp, paint);
    }

    /**
     * Only the highest and lowest values get a label, at the top and bottom edges; MPAndroidChart
     * spaces several labels along the axis.
     */
    private void drawYLabels(Canvas canvas, YAxis axis, float x, float top, float bottom, float minY, float maxY, float dp) {
        if (!axis.enabled) return;
        paint.setColor(0xFF444444);
        paint.setTextSize(axis.textSize * dp);
        canvas.drawText(format(axis.valueFormatter, maxY), x, top, paint);
        canvas.drawText(format(axis.valueFormatter, minY), x, bottom, paint);
    }

    private static String format(ValueFormatter formatter, float value) {
        return formatter == null ? String.valueOf(value) : formatter.getFormattedValue(value);
    }
}
