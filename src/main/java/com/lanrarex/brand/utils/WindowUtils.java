package com.lanrarex.brand.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * @ 描述: 弹窗相关
 */
public class WindowUtils {

    /**
     * 背景变暗（true，弹窗打开时）或恢复（false，弹窗关闭时）。Only an Activity context has a window
     * to dim; any other context does nothing.
     */
    public static void backgroundAlpha(Context context, boolean dim) {
        if (!(context instanceof Activity)) {
            return;
        }
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = dim ? 0.5f : 1f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * 在anchor下方、左对齐显示弹窗。The position is worked out from the anchor's place on screen
     * instead of showAsDropDown, which misplaces MATCH_PARENT-high popups on some versions.
     */
    public static void toPrepareShow(PopupWindow popupWindow, View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight());
    }
}
