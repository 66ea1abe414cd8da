package com.lanrarex.brand.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrarex.brand.R;

import java.util.List;

/**
 * Horizontal strip of equal-width tabs with an underline that follows the pager. Tab i is child i,
 * a TextView.
 */
public class SimpleViewPagerIndicator extends LinearLayout {

    private final Paint paint = new Paint();
    private int lineHeight;
    private int position;
    private float offset;
    private ICallBack iCallBack;

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        paint.setColor(getResources().getColor(R.color.orange_main));
        lineHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces the tabs with one per title, all in the normal colour.
     */
    public void setTitles(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(titles.get(i));
            tv.setTextSize(14);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.black_222222));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iCallBack != null) {
                        iCallBack.getIndex(index);
                    }
                }
            });
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Puts the underline under tab index.
     */
    public void setCheckItem(int index) {
        scroll(index, 0);
    }

    /**
     * Takes a tab index, not a colour: that tab turns orange and the others normal.
     */
    public void setTextColor(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(
                    i == index ? R.color.orange_main : R.color.black_222222));
        }
    }

    /**
     * Moves the underline to tab position plus offset (0 to 1) of the way to the next tab.
     */
    public void scroll(int position, float offset) {
        this.position = position;
        this.offset = offset;
        invalidate();
    }

    public void setICallBack(ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) getChildCount();
        float left = tabWidth * (position + offset);
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), paint);
    }

    public interface ICallBack {
        void getIndex(int index);
    }
}
