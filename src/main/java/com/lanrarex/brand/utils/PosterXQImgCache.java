package com.lanrarex.brand.utils;

/**
 * @ 描述: 海报详情图片缓存
 * The share screens clear it before every share. Nothing in the app puts images in it (the share
 * files themselves live in the "cache_share" folder that CacheDataManager empties), so there is
 * nothing to remove.
 */
public class PosterXQImgCache {

    private static final PosterXQImgCache instance = new PosterXQImgCache();

    private PosterXQImgCache() {
    }

    public static PosterXQImgCache getInstance() {
        return instance;
    }

    /**
     * 清除图片缓存
     */
    public void removeImgCache() {
    }
}
