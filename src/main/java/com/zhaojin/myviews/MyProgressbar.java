/*
 * Draws a round progress indicator. onDraw fits a square to the smaller padded side, strokes a
 * faint full ring, overlays a white arc for the clamped percentage starting at the top, and writes
 * the percentage in the centre. Each setter only stores its value and invalidates.
 */
package com.zhaojin.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress indicator: a faint ring with an arc of progress / maxProgress and the percent
 * in the middle.
 */
public class MyProgressbar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private int progress;

    public MyProgressbar(Context context) {
        this(context, null);
    }

    public MyProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // An empty padded area or a non-positive maxProgress draws nothing, and this check also
        // keeps the percent division below from dividing by zero.
        if (size <= 0 || maxProgress <= 0) {
            return;
        }
        float stroke = size / 10;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The stroke is centred on the radius, so taking one stroke off keeps the ring inside the
        // square: a 200-pixel square gives a stroke of 20, a radius of 90 and an outer edge at
        // 100.
        float radius = (size - stroke) / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x55ffffff);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(0xffffffff);
        // Integer division truncates, then the result is clamped to 0..100: progress 37 of 50
        // gives 74, so the arc sweeps 266.4 degrees clockwise from -90.
        int percent = Math.max(0, Math.min(100, progress * 100 / maxProgress));
        canvas.drawArc(oval, -90, percent * 360 / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(radius / 2);
        // Moving the baseline by half of descent plus ascent centres the text vertically on cy.
        canvas.drawText(percent + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
