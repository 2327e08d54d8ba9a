/*
 * Wraps a download's ResponseBody so that every read through its source reports the bytes read so
 * far, the content length and the fraction done to a ProgressListener.
 */
package com.chat.utils.filetransfer.body;

import com.chat.utils.filetransfer.listener.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class DownloadResponseBody extends ResponseBody {
    private final ResponseBody mResponseBody;
    private final ProgressListener mProgressListener;
    /**
     * Created on the first source() call and then reused, so all reads share one wrapper and one
     * running byte count.
     */
    private BufferedSource mBufferedSource;

    public DownloadResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.mResponseBody = responseBody;
        this.mProgressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return mResponseBody.contentType();
    }

    @Override
    public long contentLength() {
        return mResponseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (mBufferedSource == null) {
            mBufferedSource = Okio.buffer(source(mResponseBody.source()));
        }
        return mBufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // -1 marks the end of the stream. It is never added to the total, and no progress
                // is reported for it.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // This can be -1 when the server sends no length, and then the fraction stays 0.
                // Otherwise 512 of 2048 bytes gives 0.25.
                long contentLength = contentLength();
                if (mProgressListener != null && bytesRead != -1) {
                    float percent = contentLength > 0 ? totalBytesRead * 1.0f / contentLength : 0f;
                    mProgressListener.onProgressChanged(totalBytesRead, contentLength, percent);
                }
                return bytesRead;
            }
        };
    }
}
