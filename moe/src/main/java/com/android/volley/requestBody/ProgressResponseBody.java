/*
 * Wraps an OkHttp ResponseBody so that reading its bytes reports download progress. Content type
 * and length pass straight through. source() builds one buffered source over a forwarding source,
 * and each read through it adds to a running total and then calls the listener.
 */
package com.android.volley.requestBody;

import com.android.volley.listener.ProgressResponseListener;
import com.zaltatro.framework.component.debug.KGLog;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressResponseListener progressListener;
    /**
     * Created on the first source() call and reused afterwards, so one running total covers the
     * whole body.
     */
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressResponseListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            // Running count of bytes read, kept for the life of this wrapped source.
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // Called on every read, so the listener must be non-null. Example: length 1000
                // with reads of 400, 600, then -1 gives (400,1000,false), (1000,1000,false),
                // (1000,1000,true). The length is -1 when OkHttp does not know it.
                progressListener.onResponseProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                KGLog.d("Buffered","totalBytes:"+responseBody.contentLength()+"  remainingBytes:"+totalBytesRead+"   readCount:"+bytesRead);
                return bytesRead;
            }
        };
    }
}
