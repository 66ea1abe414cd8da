/*
 * Loads images into views through Glide, caching the transformed result on disk, and builds the
 * path for a downloaded image file.
 */
package com.lanrarex.brand.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanrarex.brand.R;

import java.io.File;

/**
 * @ 描述: 图片加载
 */
public class ImageUtils {

    public static void loadshowBigNormalImage(Context context, String url, ImageView img) {
        // The launcher icon is shown while loading and when loading fails.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(img);
    }

    public static void loadGifImage(Context context, String url, ImageView img) {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(img);
    }

    public static File getOutPutFile(Context context) {
        // Only builds the path and creates no file; if getDir returns null, File treats the name
        // alone as a relative path.
        File outputFile = new File(FileUtils.getDir(context, "img_down"),
                OtherUtils.getPhotoFileName() + ".jpg");

        return outputFile;
    }
}
