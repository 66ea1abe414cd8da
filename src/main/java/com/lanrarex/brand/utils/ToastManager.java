package com.lanrarex.brand.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * @ 描述: 吐司
 */
public class ToastManager {

    /**
     * 短吐司。A null context or message shows nothing.
     */
    public static void shortToast(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
