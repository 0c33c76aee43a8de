/*
 * Edit field that turns finger lifts over its left or right compound drawable into listener calls,
 * and otherwise passes touches to normal text editing. Listeners are checked in a fixed order:
 * right-only, then the combined listener (right side before left), then left-only, and the first
 * hit consumes the event. Only the horizontal position is tested, so a tap anywhere in the field's
 * height counts.
 */
package com.norvarex.essousuojp.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawableClickEditText extends AppCompatEditText {
    private OnDrawableListener drawableListener;

    /**
     * Indices into getCompoundDrawables, whose array order is left, top, right, bottom.
     */
    final int DRAWABLE_LEFT = 0;
    final int DRAWABLE_TOP = 1;
    final int DRAWABLE_RIGHT = 2;
    final int DRAWABLE_BOTTOM = 3;

    private OnDrawableRightListener mRightListener;
    private OnDrawableLeftListener mLeftListener;


    public DrawableClickEditText(Context context) {
        super(context);
    }

    public DrawableClickEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableClickEditText(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }
    public void setOnDrawableLeftListener(OnDrawableLeftListener listener) {
        mLeftListener = listener;
    }

    public void setOnDrawableRightListener(OnDrawableRightListener listener) {
        mRightListener = listener;
    }

    public void setOnDrawableClickListener(OnDrawableListener listener){
        this.drawableListener = listener;
    }


    public interface OnDrawableListener{
        void onDrawableLeftClick(View v);
        void onDrawableRightClick(View v);
    }

    public interface OnDrawableLeftListener {
        void onDrawableLeftClick(View v);
    }

    public interface OnDrawableRightListener {
        void onDrawableRightClick(View v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is inspected; down and move events go straight to the default handling.
        if (event.getAction() == MotionEvent.ACTION_UP){
            if (mRightListener != null) {
                Drawable drawableRight = getCompoundDrawables()[DRAWABLE_RIGHT];
                // The right zone runs from the drawable's left edge to the right padding. E.g.
                // width 500, paddingRight 10, totalPaddingRight 70 gives x from 430 to 490.
                if (drawableRight != null && event.getX() >= (getWidth() - getTotalPaddingRight()) &&
                        event.getX() <= (getWidth() - getPaddingRight())) {
                    mRightListener.onDrawableRightClick(this);
                    return true;
                }
            }
            // Reached only when the right-only listener is absent or the tap missed its zone.
            if (drawableListener != null){
                Drawable drawableRight = getCompoundDrawables()[DRAWABLE_RIGHT];
                if (drawableRight != null && event.getX() >= (getWidth() - getTotalPaddingRight()) &&
                        event.getX() <= (getWidth() - getPaddingRight())) {
                    drawableListener.onDrawableRightClick(this);
                    return true;
                }
                Drawable drawableLeft = getCompoundDrawables()[DRAWABLE_LEFT];
                // The left zone runs from paddingLeft to totalPaddingLeft, e.g. 10 to 70 when the
                // drawable and its padding take 60 px.
                if (drawableLeft != null && event.getX() >= getPaddingLeft() &&
                        event.getX() <= (getTotalPaddingLeft())) {
                    drawableListener.onDrawableLeftClick(this);
                    return true;
                }
            }
            if (mLeftListener != null) {
                Drawable drawableLeft = getCompoundDrawables()[DRAWABLE_LEFT];
                if (drawableLeft != null && event.getX() >= getPaddingLeft() &&
                        event.getX() <= (getTotalPaddingLeft())) {
                    mLeftListener.onDrawableLeftClick(this);
                    return true;
                }
            }
        }
        // Taps outside a drawable zone, or with no matching listener, get standard handling.
        return super.onTouchEvent(event);
    }
}
