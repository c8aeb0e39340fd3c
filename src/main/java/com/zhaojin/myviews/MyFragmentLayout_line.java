package com.zhaojin.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tianwan.app.weitongnian.R;

/**
 * MyFragmentLayout whose strip root is a FrameLayout holding the LinearLayout @id/tabLayout of
 * tabs; an underline of setTabHeight's height and colour, one tab wide, follows the pages.
 */
public class MyFragmentLayout_line extends MyFragmentLayout {

    private final Paint linePaint = new Paint();
    private int lineHeight;
    private float linePosition;

    public MyFragmentLayout_line(Context context) {
        super(context);
    }

    public MyFragmentLayout_line(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The underline's height in pixels and its colour. */
    public void setTabHeight(int height, int color) {
        lineHeight = height;
        linePaint.setColor(color);
        invalidate();
    }

    @Override
    ViewGroup findTabs(View tabLayout) {
        // The strip root is a FrameLayout, so the tabs are found by id one level down.
        return (ViewGroup) tabLayout.findViewById(R.id.tabLayout);
    }

    @Override
    void onTabScrolled(int position, float offset) {
        // Fractional tab index: a quarter of the way from page 1 to page 2 gives 1.25.
        linePosition = position + offset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the line lies over the tab strip's bottom edge.
        super.dispatchDraw(canvas);
        if (tabs != null && tabs.getChildCount() > 0 && lineHeight > 0) {
            // Assumes equally wide tabs; adding the left offsets of tabLayout and tabs turns strip
            // coordinates into this view's.
            float width = tabs.getWidth() / (float) tabs.getChildCount();
            float left = tabLayout.getLeft() + tabs.getLeft() + linePosition * width;
            int bottom = tabLayout.getBottom();
            canvas.drawRect(left, bottom - lineHeight, left + width, bottom, linePaint);
        }
    }
}
