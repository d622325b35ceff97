/*
 * Builds Universal Image Loader's global configuration and per-placeholder display options, and
 * forwards display calls to the shared ImageLoader. ImageLoader must be initialised with a
 * configuration before display is used.
 */
package com.galvono.lib.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galvono.lib.base.BaseApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载 (Universal Image Loader)
 */
public class ThreeThimagLoading {

    /**
     * Needs BaseApplication's instance (set at the start of its onCreate).
     */
    public static ImageLoaderConfiguration imageLoaderCofig() {
        // Loading threads run two steps below normal priority, and only one decoded size of each
        // image is kept in memory.
        return new ImageLoaderConfiguration.Builder(BaseApplication.getInstance())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .build();
    }

    public static void display(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * The placeholder shows while loading, for an empty URL and on failure.
     */
    public static DisplayImageOptions getOptions(int placeholderRes) {
        // One placeholder covers all three cases, and results are cached both in memory and on
        // disk.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
