package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for MagicIndicator's MagicIndicator. The real view draws a navigator set with
 * setNavigator; this one holds a plain strip of text tabs, one per title, equally wide. A tab
 * click goes to the OnTabClickListener, and onPageSelected colours the selected tab.
 */
public class MagicIndicator extends FrameLayout {
    private static final int COLOR_SELECTED = Color.parseColor("#FF9400");
    private static final int COLOR_NORMAL = Color.parseColor("#494949");
    /**
     * The only child. Its children are the tabs, in title order.
     */
    private LinearLayout tabs;
    private OnTabClickListener onTabClickListener;

    public MagicIndicator(Context context) {
        this(context, null);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the tabs with one TextView per title. The first tab starts selected.
     */
    public void setTitles(List<String> titles) {
        tabs.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClick(index);
                    }
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        onPageSelected(0);
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * Same name as the real view's pager hook: colours tab position as selected, the others as
     * normal.
     */
    public void onPageSelected(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setSelected(i == position);
        }
    }

    /**
     * Receives the index of the tapped tab.
     */
    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}
