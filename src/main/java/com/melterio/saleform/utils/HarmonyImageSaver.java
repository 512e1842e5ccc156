/*
 * Writes a Bitmap as a JPEG into the shared Pictures collection, under a folder named after the
 * app_name string resource, and returns a Uri for it or null. saveToGallery first tries a
 * MediaStore insert, on API 29+ or whenever isHarmonyOS reports true. If that returns null, it
 * falls back to writing a file straight into public storage. Both paths fix the extension with
 * ensureImageExtension and, on that OS, send extra media refresh broadcasts. saveImageAsync runs
 * the same flow on a new thread and reports through SaveCallback.
 */
package com.melterio.saleform.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.melterio.saleform.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class HarmonyImageSaver {

    private static final String TAG = "HarmonyImageSaver";

    /**
     * 保存图片到系统相册（支持鸿蒙OS）
     * @param context 上下文
     * @param bitmap 要保存的图片
     * @param fileName 文件名（不含路径）
     * @return 保存成功的Uri，失败返回null
     */
    public static Uri saveToGallery(Context context, Bitmap bitmap, String fileName) {
        // On a device below API 29 where isHarmonyOS is true, the MediaStore path still runs, but
        // without the relative path and pending flag, since those are only set on API 29+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || isHarmonyOS()) {
            // Android 10+ 使用MediaStore保存
            Uri uri = saveViaMediaStore(context, bitmap, fileName);
            if (uri != null) {
                return uri;
            }
            // 如果MediaStore方式失败，尝试传统方式
            Log.w(TAG, "MediaStore方式保存失败，尝试传统方式");
        }

        // Android 9及以下使用传统文件保存
        return saveViaLegacyMethod(context, bitmap, fileName);
    }

    /**
     * 使用MediaStore保存（Android 10+）
     */
    private static Uri saveViaMediaStore(Context context, Bitmap bitmap, String fileName) {
        ContentValues values = new ContentValues();
        // 设置文件名（需要包含扩展名）
        values.put(MediaStore.Images.Media.DISPLAY_NAME, ensureImageExtension(fileName));
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        // 设置相对路径（Android 10+需要）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, 
                    Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.app_name));
            // IS_PENDING set to 1 keeps the item hidden from other apps until it is cleared to 0
            // after the bytes are written, so a half-written image is not shown.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
        }

        Uri uri = null;
        try {
            // insert may return null; then nothing is written, null is returned, and saveToGallery
            // moves on to the legacy path.
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    // Quality is 95 of 100. If compress returns false, the inserted row is
                    // deleted below and null is returned.
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                        if (isHarmonyOS()) {
                            // 鸿蒙系统需要额外处理
                            refreshHarmonyGallery(context, uri);
                        }
                        // 更新IS_PENDING标志
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            values.clear();
                            values.put(MediaStore.Images.Media.IS_PENDING, 0);
                            context.getContentResolver().update(uri, values, null, null);
                        }
                        return uri;
                    }
                }
                context.getContentResolver().delete(uri, null, null);
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "保存图片失败", e);
            // This cleanup deletes the inserted entry so no empty image is left behind.
            if (uri != null) {
                context.getContentResolver().delete(uri, null, null);
            }
        }
        return null;
    }

    /**
     * 传统方式保存（Android 9及以下）
     */
    private static Uri saveViaLegacyMethod(Context context, Bitmap bitmap, String fileName) {
        // The target folder is Pictures/<app_name>. It is created with its parents on first use,
        // and a failed mkdirs ends the save with null.
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File appDir = new File(picturesDir, context.getString(R.string.app_name));

        if (!appDir.exists()) {
            if (!appDir.mkdirs()) {
                Log.e(TAG, "创建目录失败: " + appDir.getAbsolutePath());
                return null;
            }
        }

        // FileOutputStream truncates any existing file, so a repeated name overwrites the earlier
        // image.
        File imageFile = new File(appDir, ensureImageExtension(fileName));
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos)) {
                // 通知系统相册更新（针对鸿蒙系统特殊处理）
                if (isHarmonyOS()) {
                    refreshHarmonyGallery(context, Uri.fromFile(imageFile));
                } else {
                    MediaScannerConnection.scanFile(context,
                            new String[]{imageFile.getAbsolutePath()},
                            new String[]{"image/jpeg"},
                            null);
                }
                return Uri.fromFile(imageFile);
            }
        } catch (IOException e) {
            Log.e(TAG, "传统方式保存图片失败", e);
        }
        return null;
    }

    /**
     * 鸿蒙系统特殊处理（刷新相册）
     */
    private static void refreshHarmonyGallery(Context context, Uri imageUri) {
        try {
            // 鸿蒙系统特定的广播
            Intent intent = new Intent("harmony.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(imageUri);
            context.sendBroadcast(intent);

            // 也可以尝试使用标准方式
            MediaScannerConnection.scanFile(context,
                    new String[]{imageUri.getPath()},
                    null,
                    null);

            // 模拟媒体挂载广播
            Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
            // Sends the mount action with the external storage root as data, to prompt a wider
            // rescan.
            mediaIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            context.sendBroadcast(mediaIntent);

        } catch (Exception e) {
            Log.w(TAG, "鸿蒙相册刷新失败", e);
        }
    }

    /**
     * 检测是否为鸿蒙系统
     */
    public static boolean isHarmonyOS() {
        try {
            // 尝试获取鸿蒙系统特征
            Class<?> clazz = Class.forName("com.huawei.system.BuildEx");
            // The Class object is passed as the receiver, which works only if getOsBrand is
            // static; otherwise the call throws and the property check below runs. If the brand is
            // found but is not Harmony, the method returns false at once, without the second
            // check.
            Object os = clazz.getMethod("getOsBrand").invoke(clazz);
            return "Harmony".equalsIgnoreCase(String.valueOf(os));
        } catch (Throwable e) {
            // 尝试其他检测方式
            try {
                // Reads the property through the hidden SystemProperties.get by reflection; any
                // non-empty value counts as a match, and any failure ends in false. The result is
                // not cached, so every save repeats this reflection several times.
                Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                String harmonyId = (String) systemPropertiesClass
                        .getMethod("get", String.class)
                        .invoke(systemPropertiesClass, "hw_sc.build.os.version");
                return harmonyId != null && !harmonyId.isEmpty();
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    /**
     * 确保文件名有正确的图片扩展名
     */
    private static String ensureImageExtension(String fileName) {
        if (fileName == null) {
            // A null name becomes image_<current millis>.jpg.
            return "image_" + System.currentTimeMillis() + ".jpg";
        }
        // The check ignores case: "a.JPEG" is kept, "a.png" becomes "a.png.jpg" and "a" becomes
        // "a.jpg".
        if (!fileName.toLowerCase().endsWith(".jpg") && !fileName.toLowerCase().endsWith(".jpeg")) {
            return fileName + ".jpg";
        }
        return fileName;
    }

    /**
     * 异步保存图片到相册
     */
    public static void saveImageAsync(Context context, Bitmap bitmap, String fileName, SaveCallback callback) {
        // Each call starts a new raw thread, and the callback runs on that worker thread, so the
        // caller has to post any UI work to the main thread.
        new Thread(() -> {
            Uri uri = saveToGallery(context, bitmap, fileName);
            if (uri != null && callback != null) {
                callback.onSuccess(uri);
            } else if (callback != null) {
                callback.onFailure();
            }
        }).start();
    }

    /**
     * When a callback is given, exactly one of its two methods runs per saveImageAsync call.
     * onFailure carries no cause, because failures are only logged.
     */
    public interface SaveCallback {
        void onSuccess(Uri uri);
        void onFailure();
    }
}
