package com.melterio.saleform.network.networkframe.bean;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports how many bytes have been written while it uploads.
 */
public class FileRequestBody extends RequestBody {

    /**
     * Called on the thread that writes the request, once per chunk, with the running total.
     * contentLength is -1 when the delegate does not know its size.
     */
    public interface ProgressListener {
        void onProgress(long currentBytes, long contentLength);
    }

    private final RequestBody mDelegate;
    private final ProgressListener mListener;

    public FileRequestBody(RequestBody delegate, ProgressListener listener) {
        this.mDelegate = delegate;
        this.mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mDelegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mDelegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        // A new counter for each writeTo, so a retried upload reports from zero again.
        Sink counting = new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                mListener.onProgress(written, total);
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        mDelegate.writeTo(buffered);
        // The buffered sink still holds the last bytes. Without this flush they would never reach
        // sink or be counted.
        buffered.flush();
    }
}
