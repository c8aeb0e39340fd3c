/*
 * Image button whose background is a state list of two oval layer drawables: one coloured for the
 * pressed state and one for every other state. The colours are read from the FAB styleable when
 * the button is built. Every constructor stores the context before calling initAttributes, because
 * initAttributes needs that context to reach the theme.
 */
package com.lanreren.weitongnian.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.tianwan.app.weitongnian.R;

public class CircleButton extends ImageButton {

    private static final int DEFAULT_SIZE = 56;

    private int bgColor;
    private int bgColorPressed;
    private Context context;

    public CircleButton(Context context) {
        super(context);
        this.context = context;
        initAttributes(null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs);
    }

    @SuppressLint("NewApi")
    public CircleButton(Context context, AttributeSet attrs, int defStyle,
                        int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;
        initAttributes(attrs);
    }

    /**
     * Stacks two ovals of the same shape in a LayerDrawable. The first layer keeps its default
     * paint; the second is filled with the given colour.
     */
    private Drawable createCircleDrawable(int color) {
        // Create an oval shape drawable
        OvalShape shape = new OvalShape();
        ShapeDrawable fillDrawable = new ShapeDrawable(shape);
        setWillNotDraw(false);
        fillDrawable.getPaint().setColor(color);
        // Create a border for the button
        new OvalShape();
        ShapeDrawable strokeDrawable = new ShapeDrawable(shape);
        // Combine the two using a layer drawable.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                strokeDrawable, fillDrawable});
        // position the fill inside the stroke.
        layerDrawable.setLayerInset(0, 2, 2, 0, 0);
        layerDrawable.setLayerInset(1, 0, 0, 2, 2);

        return layerDrawable;
    }

    @SuppressLint("NewApi")
    private void initAttributes(AttributeSet attributeSet) {
        // Index 0 of the styled attributes is read as the normal colour and index 1 as the pressed
        // colour; each defaults to 0 when unset.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attributeSet, R.styleable.FAB, 0, 0);

        try {
            setBgColor(typedArray.getColor(0, 0));
            setBgColorPressed(typedArray.getColor(1, 0));
            StateListDrawable stateListDrawable = new StateListDrawable();
            // The pressed entry is added before the empty state set because a StateListDrawable
            // uses the first matching entry, and the empty set matches every state.
            stateListDrawable.addState(new int[]{
                            android.R.attr.state_pressed},
                    createCircleDrawable(bgColorPressed));
            stateListDrawable.addState(new int[]{},
                    createCircleDrawable(bgColor));
            setBackgroundDrawable(stateListDrawable);
        } catch (Throwable e) {
            ;
        } finally {
            // Recycling in finally returns the TypedArray even when building the background
            // throws.
            typedArray.recycle();
        }
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgColorPressed(int bgColorPressed) {
        this.bgColorPressed = bgColorPressed;
    }
}
