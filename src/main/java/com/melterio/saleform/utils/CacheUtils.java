package com.melterio.saleform.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 缓存清理
 */
public class CacheUtils {

    /**
     * 清除图片缓存（Glide 内存缓存与磁盘缓存）
     */
    public static void clearImgCache(Context context) {
        if (context == null) {
            return;
        }
        // The application context lets the background thread outlive an Activity without holding
        // it.
        Context app = context.getApplicationContext();
        try {
            // Glide requires clearMemory on the main thread and clearDiskCache off it. On the main
            // thread the disk clear moves to a new thread. Any other thread does only the disk
            // clear, and the memory cache is left as is.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(app).clearMemory();
                // 磁盘缓存只能在子线程清除
                new Thread(() -> Glide.get(app).clearDiskCache()).start();
            } else {
                Glide.get(app).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除外部缓存目录 /Android/data/<包名>/cache 下的文件
     */
    public static void cleanExternalCache(Context context) {
        if (context == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        File dir = context.getExternalCacheDir();
        if (dir != null) {
            deleteContents(dir);
        }
    }

    /**
     * Children are removed before their directory, because File.delete fails on a non-empty
     * directory. The top directory itself is kept.
     */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
