package com.lanrarex.brand.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @ 描述: 常用工具
 */
public class OtherUtils {

    /**
     * 打开Activity
     *
     * @param bundle 可为null，否则作为extras传入
     */
    public static void openActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Only a context that is not an Activity needs a task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 请求头：每个接口都带上登录时拿到的 sessionid 和 persistKey，未登录时为""
     */
    public static Map<String, String> getHeaderParams(Context context) {
        Map<String, String> map = new HashMap<>();
        String sessionId = LoginUtils.getSessionId(context);
        String persistKey = LoginUtils.getPersistKey(context);
        map.put("sessionid", sessionId == null ? "" : sessionId);
        map.put("persistKey", persistKey == null ? "" : persistKey);
        return map;
    }

    /**
     * 获取应用信息
     *
     * @param type 1:版本名称
     * @return "" for any other type, or when the package cannot be read
     */
    public static String getAppInfos(Context context, int type) {
        try {
            if (type == 1) {
                return context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    /**
     * 补足三位，例如 5 → "005"，1234 → "1234"
     */
    public static String parse3Num(int num) {
        return String.format(Locale.US, "%03d", num);
    }

    /**
     * 复制文字到剪贴板
     */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * 缩放图片为 size × size（不保持比例）
     */
    public static Bitmap zoomImg(Bitmap bm, int size) {
        return Bitmap.createScaledBitmap(bm, size, size, true);
    }

    /**
     * 价格转换
     *
     * @return -1 for text that is not a number; 0 for empty text (an empty markup means none)
     */
    public static float parseFloat(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 保留两位小数，例如 120 → "120.00"
     */
    public static String parse2num(float num) {
        return String.format(Locale.US, "%.2f", num);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 图片文件名（不含扩展名），以当前毫秒数命名
     */
    public static String getPhotoFileName() {
        return "IMG_" + System.currentTimeMillis();
    }
}
