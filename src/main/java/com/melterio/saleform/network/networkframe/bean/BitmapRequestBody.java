package com.melterio.saleform.network.networkframe.bean;

import android.graphics.Bitmap;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Request body that writes a bitmap as PNG.
 */
public class BitmapRequestBody extends RequestBody {
    private final Bitmap mBitmap;

    public BitmapRequestBody(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/png");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // PNG is lossless, so the quality 100 is ignored. Every writeTo compresses again, so a
        // retried request re-encodes the bitmap.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, sink.outputStream());
    }
}
