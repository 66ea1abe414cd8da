/*
 * Each touch ends as either a drag or a tap: onTouchEvent tracks raw screen positions in lastX and
 * lastY, sets dragged once the finger passes the slop, and moves the view through moveBy, which
 * clamps it to the parent. The dragged flag is cleared on down and read on up to choose between a
 * cancel and TextView's normal click handling.
 */
package com.lanrarex.brand.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.lanrarex.brand.R;

/**
 * Round orange "转发" button that the user can drag inside its parent. A touch that moves less than
 * the touch slop is a plain tap and reaches the click listener; a drag never clicks.
 */
@SuppressLint("AppCompatCustomView")
public class DragFloatActionButton extends TextView {

    private float lastX;
    private float lastY;
    private boolean dragged;
    private int touchSlop;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (TextUtils.isEmpty(getText())) {
            setText("转发");
        }
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // 48 dp in pixels, e.g. 144 px at density 3, so the oval background is at least 48 dp each
        // way.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMinWidth(size);
        setMinHeight(size);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(getResources().getColor(R.color.orange_main));
        setBackground(circle);
        setClickable(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                // Until the first drag step, lastX and lastY stay at the down point, so the slop
                // is measured from where the touch began, e.g. with slop 24 a move of (10, 20) is
                // about 22.4 and still a tap.
                if (!dragged && Math.hypot(dx, dy) < touchSlop) {
                    break;
                }
                dragged = true;
                moveBy(dx, dy);
                // Once dragging, the anchor follows each move so the next delta is only the new
                // step.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    // Ending a drag as a cancel clears the pressed state without a click.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        // Every event except a drag's up reaches TextView, so its pressed state and a tap's click
        // still work.
        return super.onTouchEvent(event);
    }

    /**
     * Moves the button by the given amount, kept inside the parent's bounds.
     */
    private void moveBy(float dx, float dy) {
        View parent = (View) getParent();
        // The parent must be a View; max is applied last, so a button wider than its parent sits
        // at 0.
        float x = Math.max(0, Math.min(getX() + dx, parent.getWidth() - getWidth()));
        float y = Math.max(0, Math.min(getY() + dy, parent.getHeight() - getHeight()));
        setX(x);
        setY(y);
    }
}
