package com.lanrarex.brand.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * @ 描述: 保存分享用的图片
 * Every image is written as JPEG to FileUtils.getDir(context, "cache_share") + name + ".jpg",
 * replacing a file of the same name. The share screens empty that folder before each share.
 */
public class ImgFileUtils {

    /**
     * @return a file Uri of the saved image, or null when it could not be saved
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap, String name) {
        File file = saveBitmap2(context, bitmap, name);
        return file == null ? null : Uri.fromFile(file);
    }

    /**
     * @return the saved file, or null when it could not be saved
     */
    public static File saveBitmap2(Context context, Bitmap bitmap, String name) {
        String dir = FileUtils.getDir(context, "cache_share");
        if (dir == null) {
            return null;
        }
        File file = new File(dir, name + ".jpg");
        return FileUtils.saveBitmap(bitmap, file.getAbsolutePath(), true) ? file : null;
    }

    /**
     * @return the absolute path of the saved file, or null when it could not be saved
     */
    public static String saveBitmap3(Context context, Bitmap bitmap, String name) {
        File file = saveBitmap2(context, bitmap, name);
        return file == null ? null : file.getAbsolutePath();
    }
}
