/*
 * A GridView measured with a very large AT_MOST height, so it takes the full height of all its
 * rows.
 */
package com.lanrarex.brand.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewExtent extends GridView {
	public GridViewExtent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewExtent(Context context) {
		super(context);
	}

	public GridViewExtent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The value is shifted right by 2 because a MeasureSpec keeps its mode in the top two
		// bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
