/*
 * Shows the given view group in a popup with a white background, the caller's width and a height
 * always set to MATCH_PARENT.
 */
package com.lanrarex.brand.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanrarex.brand.R;

/**
 * @Description:把popwindow的头部view封装在这个pop中，
 * 它的构造函数需要4个参数，分别为 上下文，view，宽度和高度（高度固定为MATCH_PARENT）
 */

public class MyPopWindow extends PopupWindow {

    public MyPopWindow(Context context, ViewGroup viewGroup, int width, int height) {
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        // Together with the background drawable set above, this lets a touch outside the content
        // close the popup.
        setOutsideTouchable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setContentView(viewGroup);
    }
}
