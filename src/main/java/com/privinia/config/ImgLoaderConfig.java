/*
 * Builds Universal Image Loader settings: one global ImageLoaderConfiguration and four
 * DisplayImageOptions presets that differ in placeholder drawables, memory caching, displayer and
 * bitmap format. Each factory builds a fresh object on every call, and no state is shared between
 * them. Every factory catches any exception while building, logs it under TAG and then returns
 * null, so callers must handle a null result.
 */
package com.privinia.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.privinia.R;
import com.privinia.utils.SDCardUtils;

import java.io.File;

/**
 * 文件名：ImgLoaderConfig.java
 */
public class ImgLoaderConfig {
    /**
     * Prefix for the error logs of every factory below.
     */
    private static final String TAG = "[ImgLoaderConfig.class]";

    /**
     * 默认
     */
    public static ImageLoaderConfiguration imageLoaderConfigDefault(Context context) {
        // Stays null if building throws, so the caller then receives null.
        ImageLoaderConfiguration config = null;
        try {
            // Directory handed to the UnlimitedDiskCache below, resolved through StorageUtils from
            // SDCardUtils.PHOTOPATHTEMP.
            File cacheDir = StorageUtils.getOwnCacheDirectory(context, SDCardUtils.PHOTOPATHTEMP);
            // Memory-cached bitmaps are capped at 200x300 and disk copies at 480x800, with no
            // post-processor. Loading uses 3 threads at NORM_PRIORITY - 2 (5 - 2 = 3), handled
            // first in, first out. The LRU memory cache holds 2 * 1024 * 1024 = 2,097,152 bytes.
            // The disk size is 500 * 1024 * 1024 = 524,288,000 bytes. The downloader waits 10000
            // ms to connect and 30000 ms to read.
            config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(200, 300) // max width, max height，即保存的每个缓存文件的最大长宽
                    .diskCacheExtraOptions(480, 800, null)
                    .threadPoolSize(3)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024)
                    .memoryCacheSizePercentage(13)
                    .diskCache(new UnlimitedDiskCache(cacheDir)).diskCacheSize(500 * 1024 * 1024).diskCacheFileCount(1000) // 缓存的文件数量
                    .imageDownloader(new BaseImageDownloader(context, 10000, 30000))
                    .imageDecoder(new BaseImageDecoder(true))
                    .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                    .writeDebugLogs().build();
        } catch (Exception e) {
            // Logs the exception, and the method still returns null.
            Log.e(TAG, "[imageLoaderConfigDefault][错误]:" + e);
        }
        return config;
    }

    /**
     * 默认
     */
    public static DisplayImageOptions imageLoaderOptionsDefault() {
        DisplayImageOptions options = null;
        try {
            // Shows the loading, empty-URI and error drawables, skips the memory cache but keeps
            // the disk cache, honours EXIF rotation and fades in over 300 ms. RGB_565 uses 2 bytes
            // per pixel instead of 4 and drops alpha.
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loader_loading) // 设置图片在下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.image_loader_empty)// 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.image_loader_error) // 设置图片加载/解码过程中错误时候显示的图片
                    .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                            // 设置图片的解码类型
                            .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(300)) // 淡入，设置图片显示方式
                    .build();
        } catch (Exception e) {
            // On failure the null options are returned.
            Log.e(TAG, "[imageLoaderOptionsDefault][错误]:" + e);
        }
        return options;
    }

    /**
     * 没有任何图片显示，常用于预览图片显示
     */
    public static DisplayImageOptions imageLoaderOptionsNOImage() {
        DisplayImageOptions options = null;
        try {
            // Same caching, EXIF and RGB_565 settings as the default, but with no placeholder
            // drawables and no displayer, so the view stays empty until the image arrives.
            options = new DisplayImageOptions.Builder().cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        } catch (Exception e) {
            // Logs under the label of imageLoaderOptionsDefault, not under this method's name.
            Log.e(TAG, "[imageLoaderOptionsDefault][错误]:" + e);
        }
        return options;
    }

    /**
     * memory cache(一般情况会占用内存)
     */
    public static DisplayImageOptions imageLoaderOptionsCacheinMD() {
        DisplayImageOptions options = null;
        try {
            // Identical to imageLoaderOptionsDefault except that cacheInMemory is true, so decoded
            // bitmaps also stay in the memory cache.
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loader_loading) // 设置图片在下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.image_loader_empty)// 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.image_loader_error) // 设置图片加载/解码过程中错误时候显示的图片
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(300)) // 淡入，设置图片显示方式
                    .build();
        } catch (Exception e) {
            Log.e(TAG, "[imageLoaderOptionsDefault][错误]:" + e);
        }
        return options;
    }

    /**
     * 圆角图片，memory cache(一般情况会占用内存)
     */
    public static DisplayImageOptions roundImgCacheinDir() {
        DisplayImageOptions options = null;
        try {
            // Draws corners rounded with radius 20 and clears the view before each load.
            // IN_SAMPLE_INT scales down by whole-number sampling. ARGB_8888 keeps alpha, so the
            // cut-off corners stay transparent. EXIF is not considered here.
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loader_loading) // 设置图片在下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.image_loader_empty)// 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.image_loader_error) // 设置图片加载/解码过程中错误时候显示的图片
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                    .resetViewBeforeLoading(true)
                    .displayer(new RoundedBitmapDisplayer(20))
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .build();
        } catch (Exception e) {
            // Logs under the label of imageLoaderOptionsDefault, and null is returned.
            Log.e(TAG, "[imageLoaderOptionsDefault][错误]:" + e);
        }
        return options;
    }
}
