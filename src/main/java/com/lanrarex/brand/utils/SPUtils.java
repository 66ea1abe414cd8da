/*
 * Every call opens the same private preferences file through getSp: put writes one key chosen by
 * the value's runtime type and commits with apply, get picks the getter from the default's type,
 * and clear empties the whole file.
 */
package com.lanrarex.brand.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ 描述: SharedPreferences存储，整个应用共用一个文件
 */
public class SPUtils {

    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "brand_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，按值的类型存：String、Integer、Boolean，其它类型存其toString。
     * A null value removes the key, so a later get returns its default.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            editor.putString(key, object.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a get right after
        // already sees the new value.
        editor.apply();
    }

    /**
     * 获取数据，按默认值的类型读取。
     * A value stored under another type than the default's makes SharedPreferences throw.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // Any other default, such as a Long or a Float, is read as a String, matching put, which
        // stores those types by toString; a null default gives null for a missing key.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    /**
     * 清除所有数据（整个文件，包括设备ID和转发设置）
     */
    public static void clear(Context context) {
        getSp(context).edit().clear().apply();
    }
}
