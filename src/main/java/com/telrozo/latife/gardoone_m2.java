package com.telrozo.latife;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Draws eight labelled segments over a background bitmap, rotated by angle, with a fixed red
 * pointer at the right edge.
 */
public class gardoone_m2 extends View {
    private Paint textPaint;
    private RectF rect;
    private float angle = 0;
    private boolean isSpinning = false;
    private MediaPlayer mediaPlayer;
    private Bitmap backgroundBitmap;
    int end = 3;

    // Labels for the wheel segments
    private String[] labels = {
            "10 مقام", "4 مقام", "5 مقام",
            "7 مقام", "2 مقام", "4 مقام",
            "1 مقام", "3 مقام"
    };

    public gardoone_m2(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize text paint for labels
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(40);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Load label font
        AssetManager assetManager = context.getAssets();
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(assetManager, "Fonts/h3.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
        // Set default rect
        rect = new RectF(100, 100, 700, 700);
        // Load background
        backgroundBitmap = getBitmapFromDrawable(R.drawable.wheel_background);
        // Load spinning sound effect
        if (isInEditMode() == false) {
            // Skipped in the layout editor preview. spinWheel checks for null before starting this
            // player.
            mediaPlayer = MediaPlayer.create(context, R.raw.spin_sound);
        }
    }

    private Bitmap getBitmapFromDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Non-bitmap drawables are rasterised at their intrinsic size, which must be positive.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Compute the draw area based on view dimensions
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Leaves a 50 px margin. For example, an 800×1000 view gives diameter 750, left 25, top
        // 125.
        int diameter = Math.min(viewWidth, viewHeight) - 50;
        int left = (viewWidth - diameter) / 2;
        int top = (viewHeight - diameter) / 2;
        rect.set(left, top, left + diameter, top + diameter);

        // Rotate the wheel
        canvas.save();
        canvas.rotate(angle, rect.centerX(), rect.centerY());

        // Draw the background image
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, null, rect, null);
        }

        // Draw labels with adjusted text size and shadow
        float segmentAngle = 360 / labels.length;
        textPaint.setShadowLayer(5, 3, 3, Color.BLACK); // Add shadow
        textPaint.setTextSize(40);

        // Segment 0 starts at 3 o'clock, and angles grow clockwise because canvas y points down.
        // Label i sits at 45·i + 22.5°, at 60% of the radius.
        float startAngle = 0;
        for (int i = 0; i < labels.length; i++) {
            float centerX = rect.centerX();
            float centerY = rect.centerY();
            float radius = rect.width() / 2;

            // Calculate position for text
            float labelAngle = startAngle + segmentAngle / 2;
            float labelX = centerX + (float) Math.cos((float) Math.toRadians(labelAngle)) * radius * 0.6f;
            float labelY = centerY + (float) Math.sin((float) Math.toRadians(labelAngle)) * radius * 0.6f;

            // Rotate and draw text
            canvas.save();
            // Turns each label so its text runs along its segment's radius.
            canvas.rotate(labelAngle, labelX, labelY);
            canvas.drawText(labels[i], labelX, labelY, textPaint);
            canvas.restore();

            startAngle += segmentAngle;
        }
        // Restore the canvas to draw the pointer
        canvas.restore();

        // Pointer
        Paint pointerPaint = new Paint();
        pointerPaint.setColor(Color.RED);
        pointerPaint.setStyle(Paint.Style.FILL);

// Calculate pointer position
        float pointerBaseX = rect.right + 30; // Base slightly outside the wheel for better visibility
        float pointerBaseY = rect.centerY();

// Create an arrow for the pointer
        Path pointerPath = new Path();
        // The tip lands 20 px inside the wheel edge (right + 30 − 50), and the 60 px-tall base
        // sits 30 px outside it.
        pointerPath.moveTo(pointerBaseX - 50, pointerBaseY); // Tip of the arrow
        pointerPath.lineTo(pointerBaseX, pointerBaseY - 30); // Top edge of the base
        pointerPath.lineTo(pointerBaseX, pointerBaseY + 30); // Bottom edge of the base
        pointerPath.close();

// Draw the arrow
        canvas.drawPath(pointerPath, pointerPaint);
    }

    //    شروع چرخاندن گردونه
    public void spinWheel(Button spinButton, TextView resultText, String target, String n, ImageView gifBackground, LinearLayout linearLayout) {
        angle = 0;
        if (isSpinning) return;

        isSpinning = true;
        // Nothing after the spin re-enables the button, so each screen gets one spin.
        spinButton.setEnabled(false);
        spinButton.setVisibility(View.INVISIBLE);

        // Start the spinning sound effect
        if (isInEditMode() == false) {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }

        // Spin animation
        new Thread(() -> {
            int targetIndex = Integer.parseInt(target);
            int segmentAngle = 360 / labels.length;
            // For example, target 3 gives 2·45 + 382 = 472°, leaving angle near 112° after the
            // modulo. The loop can overshoot by one increment.
            float targetAngle = (targetIndex - 1) * 45 + 382; // One full turn plus offset to the target segment
            float angleIncrement = 0.1f;
            float currentAngle = 0;

            // The step grows 0.1 → 0.6 → 1.1 and holds. After 70% of the target, it shrinks by 4%
            // per step until it drops below 1. At roughly 1° per 10 ms tick, 472° takes about 4.5
            // s.
            while (currentAngle < targetAngle) {
                if (currentAngle < targetAngle * 0.7f) {
                    if (angleIncrement < 1) {
                        angleIncrement += 0.5f;
                    }
                } else if (angleIncrement > 1) {
                    angleIncrement = (float) (angleIncrement * 0.96); // Slowly decrease the speed
                }

                angle += angleIncrement; // Update angle
                // postInvalidate is the redraw call meant for non-UI threads, and this loop runs
                // on a background thread.
                postInvalidate(); // Invalidate to trigger onDraw
                currentAngle += angleIncrement;

                try {
                    // An interrupt is only logged, and the loop keeps spinning.
                    Thread.sleep(10); // Sleep to control the speed of the rotation
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            angle = angle % 360; // Ensure angle stays within 0-360

            // End of spinning
            post(() -> {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
                isSpinning = false;

                // Play stop sound
                MediaPlayer stopSound = MediaPlayer.create(getContext(), R.raw.wow);
                if (stopSound != null) {
                    stopSound.setOnCompletionListener(MediaPlayer::release);
                    stopSound.setLooping(false);
                    float volume = 10f;
                    stopSound.setVolume(volume, volume);
                    stopSound.start();
                }

                // Display background GIF
                gifBackground.setVisibility(View.VISIBLE);

                // Show the result in the TextView
                resultText.setText("تبریک!!!\nشما برنده " + n + " مقام شدید!");
                resultText.setTextColor(Color.BLACK);
                linearLayout.setBackgroundResource(R.drawable.z_yellow);
            });
        }).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }
}
