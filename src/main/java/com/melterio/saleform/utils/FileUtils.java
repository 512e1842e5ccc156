package com.melterio.saleform.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.melterio.saleform.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * Uri 转 File：file:// 直接取路径，content:// 复制到应用缓存目录；失败返回 null
     */
    public static File uri2File(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath() == null ? null : new File(uri.getPath());
        }
        Context context = MyApplication.getApplication();
        ContentResolver resolver = context.getContentResolver();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        // The extension comes from the MIME type, falling back to .jpg when the type is unknown.
        // The timestamp keeps successive picks from overwriting each other.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + (TextUtils.isEmpty(ext) ? ".jpg" : "." + ext));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // A null stream counts as failure, the same as an IOException.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            // A partly copied file is removed before returning null.
            file.delete();
            return null;
        }
        return file;
    }
}
