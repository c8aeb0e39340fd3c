/*
 * Image span that sizes and draws its drawable so it sits vertically centred in the text line
 * instead of resting on the baseline.
 */
package com.lanreren.weitongnian.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 对齐的表情组件
 *
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenteredImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // The drawable's height is split around the baseline and shifted up by a quarter of
            // the font height. For a 40 px drawable and a 32 px font, below = 12 and above = 28,
            // so ascent -28 and descent 12 together span the drawable's 40 px.
            int below = drHeight / 2 - fontHeight / 4;
            int above = drHeight / 2 + fontHeight / 4;

            fm.ascent = -above;
            fm.top = fm.ascent;
            fm.bottom = below;
            fm.descent = fm.bottom;
        }

        // The right edge of the drawable's bounds is reported as the span's width.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();

        int transY = 0;

        // Centres the drawable between the line's top and bottom. With top 0, bottom 60 and a
        // drawable whose bounds end at 40, transY = 10.
        transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;

        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

}
