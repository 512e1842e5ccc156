package com.melterio.saleform.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载并安装新版本APK
 */
public class DownLoadApkUtils {

    private static OkHttpClient sClient;

    public interface OnDownloadListener {
        void onDownloadSuccess();

        /**
         * @param progress 下载进度 0-100
         */
        void onDownloading(float progress);

        void onDownloadFailed(String failedMsg);
    }

    /**
     * 异步下载到 target，回调在子线程
     */
    public static void download(String url, File target, OnDownloadListener listener) {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        Request request = new Request.Builder().url(url).build();
        // Every listener callback runs on an OkHttp worker thread, including failures.
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is closed on every path, including the early failure return.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        listener.onDownloadFailed("下载失败：" + response.code());
                        return;
                    }
                    // contentLength is -1 when unknown. No progress is then reported until the
                    // final 100.
                    long total = body.contentLength();
                    long sum = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            sum += len;
                            if (total > 0) {
                                // Capped at 99.9 so that 100 is reported only after the file is
                                // closed. For example, the last chunk of a 5 MB file still reports
                                // 99.9.
                                listener.onDownloading(Math.min(99.9f, sum * 100f / total));
                            }
                        }
                        out.flush();
                    }
                    // The inner try has already closed the output stream, so target is complete
                    // when onDownloadSuccess fires.
                    listener.onDownloading(100);
                    listener.onDownloadSuccess();
                } catch (IOException e) {
                    listener.onDownloadFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * 安装 apk；文件不存在时用浏览器打开下载地址
     */
    public static void installApk(Context context, String url, File apk) {
        Intent intent;
        if (apk != null && apk.exists()) {
            intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, MyProvider.getProvider(), apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // NEW_TASK is needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Failures such as no app handling the intent are only logged.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
