package com.melterio.saleform.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.melterio.saleform.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 把View绘制成图片，并保存为可分享的 content:// Uri
 */
public class ImageUtils {

    /**
     * 绘制View（未布局的View先按内容大小测量布局；已布局的保持当前宽度，高度按内容重新测量）
     */
    public static Bitmap createBitmapFromView(View view) {
        // A laid-out view keeps its current width. An unlaid view is measured at its content
        // width. Height is always unspecified, so the full content height is drawn, even beyond
        // the screen.
        int widthSpec = view.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        // Bitmap.createBitmap throws on a zero size, so both dimensions are at least 1.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill stops transparent areas turning black, because JPEG has no alpha.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存图片到应用缓存目录，返回 FileProvider 的 Uri；失败时返回 null
     */
    public static Uri getUri(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Context context = MyApplication.getApplication();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // Timestamp plus hashCode keeps names distinct across repeated shares.
        File file = new File(dir, "share_" + System.currentTimeMillis() + "_" + bitmap.hashCode() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // FileProvider throws IllegalArgumentException if the file is outside the provider's
        // configured paths.
        return FileProvider.getUriForFile(context, MyProvider.getProvider(), file);
    }
}
