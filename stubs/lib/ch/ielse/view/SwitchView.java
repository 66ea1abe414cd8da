package ch.ielse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for ch.ielse's SwitchView: an on/off switch drawn as a rounded track with a knob. A
 * click flips the state before the OnClickListener runs, so the listener reads the new state;
 * setOpened changes it without any callback.
 */
public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean opened;
    private int colorPrimary = 0xFF4BD763;
    private int colorPrimaryDark = 0xFF3AC652;
    private int offColor = 0xFFE3E3E3;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setColor(int newColorPrimary, int newColorPrimaryDark) {
        colorPrimary = newColorPrimary;
        colorPrimaryDark = newColorPrimaryDark;
        invalidate();
    }

    @Override
    public boolean performClick() {
        setOpened(!opened);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2f;
        paint.setColor(opened ? colorPrimary : offColor);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        float cx = opened ? w - r : r;
        paint.setColor(opened ? colorPrimaryDark : Color.LTGRAY);
        canvas.drawCircle(cx, r, r - 1, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, r, r - 3, paint);
    }
}
