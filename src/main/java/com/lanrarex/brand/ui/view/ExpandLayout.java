/*
 * Lays out a set of size labels left to right and wraps to a new row when the next one would pass
 * the available width, with a 12 px gap between labels and between rows. initChild inflates one
 * item per size and keeps its inner TextView in list_tv, and setData must come after it because it
 * fills those TextViews by index. Clicking a label highlights it, restores the previously
 * highlighted one, and reports the position through the ICallBack given to setOnClick, which must
 * be set before any click. onMeasure and onLayout walk the children with the same wrapping rule,
 * so their rows agree.
 */
package com.lanrarex.brand.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrarex.brand.R;
import com.lanrarex.brand.bean.GoodsDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class ExpandLayout extends ViewGroup {

    private static final int SIDE_MARGIN = 0;//包含父Layout左右的padding值
    private static final int TEXT_MARGIN = 12;
    private ICallBack iCallBack;
    private int index;
    private List<TextView> list_tv = new ArrayList<>();

    public ExpandLayout(Context context) {
        super(context);

    }


    //view itemView 在水平方向占了多少,如果加上下一个childview的时候,超出父View的范围了,就换一行,然后 将记录高度的变量,也要做累加
    //view itemView 在竖直方向占了多少,记高度

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    public ExpandLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Worked example with width 300 and three children 100 wide and 40 high: the first goes to
        // (0,0,100,40) and the second to (112,0,212,40). The third would reach 324, so it wraps to
        // row 2 at (0,52,100,92).
        int childNum = getChildCount();
        int mLineWidth = 0;//行宽
        int mTotalHeight = 0;//行高
        int mMaxWidth = r - l;
        int row = 1;

        for (int i = 0; i < childNum; i++) {
            View child = getChildAt(i);

            //[. 获得子View的布局宽度]
            int childw = child.getMeasuredWidth();
            //[. 获得子View的布局高度]
            int childh = child.getMeasuredHeight();

            if (i == 0) {
                mLineWidth += childw;
            } else {
                mLineWidth += childw + TEXT_MARGIN;
            }
            //[. 如果这一行的宽度加上子View的宽度后大于规定的宽度 则此View单独占一行]
            if (mLineWidth > mMaxWidth) {
                mLineWidth = childw + SIDE_MARGIN;
                row++;
            }
            // A row's bottom is the row number times (child height + 12), minus the trailing gap.
            // The current child's height is used, so rows line up only when all labels share one
            // height.
            if (row == 1) {
                mTotalHeight = childh + SIDE_MARGIN;
                mTotalHeight = mTotalHeight * row;
            } else {
                mTotalHeight = childh + TEXT_MARGIN;
                mTotalHeight = mTotalHeight * row - TEXT_MARGIN;
            }

            if (i == 0) {
                child.layout(mLineWidth - childw, mTotalHeight - childh, mLineWidth + SIDE_MARGIN, mTotalHeight);
            } else {
                child.layout(mLineWidth - childw, mTotalHeight - childh, mLineWidth, mTotalHeight);
            }


        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mLineWidth = 0;//行宽
        int mTotalHeight = 0;//行高
        int sizeResult = MeasureSpec.getSize(widthMeasureSpec);
        sizeResult = sizeResult - SIDE_MARGIN;
        int row = 1;

        int childNum = getChildCount();
        for (int i = 0; i < childNum; i++) {
            View child = getChildAt(i);


            //[. 测量子View]
            child.measure(0, 0);

            //[. 获得子View的布局宽度]
            int childw = child.getMeasuredWidth();
            //[. 获得子View的布局高度]
            int childh = child.getMeasuredHeight();

            // Counted as onLayout counts it: no margin before the first child.
            if (i == 0) {
                mLineWidth += childw;
            } else {
                mLineWidth += childw + TEXT_MARGIN;
            }
            //[. 如果这一行的宽度加上子View的宽度后大于规定的宽度 则此View单独占一行]
            if (mLineWidth > sizeResult) {
                mLineWidth = childw;
                row++;
            }
            // The height is recomputed for each child, so the last child's height decides it; with
            // no children it stays 0.
            mTotalHeight = childh + TEXT_MARGIN;
            mTotalHeight = mTotalHeight * row - TEXT_MARGIN;
        }

        // The reported width is the full given width, not the width of the widest row.
        setMeasuredDimension(sizeResult, mTotalHeight);
    }

    public void setOnClick(ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Label i gets the name of item i, so the list must not be longer than the labels created by
     * initChild, or get throws IndexOutOfBoundsException.
     */
    public void setData( List<GoodsDetailsBean.SkuListBean> list ) {
        for (int i = 0; i < list.size(); i++) {
            list_tv.get(i).setText(list.get(i).getName());
        }
    }

    /**
     * Each call appends size more items. The whole inflated item is added as the child, while only
     * its TextView is kept for text and selection.
     */
    public void initChild(Context context, int size) {
        for (int i = 0; i < size; i++) {
            RelativeLayout tv_item = (RelativeLayout) View.inflate(context, R.layout.item_goods_size, null);
            TextView tv_size = (TextView) tv_item.findViewById(R.id.tv_size);
            // Captured so that each listener reports its own index, which is also its index in
            // list_tv.
            final int position = i;
            tv_size.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv_content = (TextView) v;
                    if (index_last != -1 ) {
                        // 还原上一次选中的条目
                        TextView tv_last = list_tv.get(index_last);
                        tv_last.setBackgroundResource(R.drawable.rectangle_gray_gray_size);
                        tv_last.setTextColor(getResources().getColor(R.color.gray_cacaca));
                    }
                    v.setBackgroundResource(R.drawable.rectangle_orange_orange_size);
                    tv_content.setTextColor(getResources().getColor(R.color.white));
                    iCallBack.tvOnClick(position);
                    index_last = position;
                }
            });
            list_tv.add(tv_size);
            this.addView(tv_item);
        }
    }
    /**
     * -1 means nothing is selected yet. Clicking the selected label again restores it and then
     * highlights it again.
     */
    private int index_last = -1;
    public interface ICallBack {
        void tvOnClick(int index);
    }
}
