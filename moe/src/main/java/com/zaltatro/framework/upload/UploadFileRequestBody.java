/*
 * Streams an in-memory byte chunk from detail.b as an HTTP request body and reports percentage
 * progress to an optional listener while the bytes are written. contentLength and contentType
 * describe the body to OkHttp, and writeTo copies the bytes through an Okio buffer in pieces of up
 * to 2048 bytes. Progress is measured against detail.length plus readSize, so a listener sees a
 * share of a larger total rather than of this chunk alone.
 */
package com.zaltatro.framework.upload;

import android.util.Log;

import com.zaltatro.framework.http.KGHttpClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class UploadFileRequestBody extends RequestBody {

    private FileAccessI.Detail detail;
    private KGHttpClient.IUploadListener iUploadListener;
    /**
     * Extra byte count added to the content length only when computing progress; it does not
     * change contentLength.
     */
    private int readSize;

    public UploadFileRequestBody(FileAccessI.Detail detail,int readSize, KGHttpClient.IUploadListener iUploadListener) {
        this.detail = detail;
        this.readSize = readSize;
        this.iUploadListener = iUploadListener;
    }

    @Override
    public long contentLength() throws IOException {
        return detail.length;
    }

    @Override
    public MediaType contentType() {
        return MultipartBody.FORM;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source;
        try {
            ByteArrayInputStream byteArrayOutputStream = new ByteArrayInputStream(detail.b);
            source = Okio.source(byteArrayOutputStream);
            Buffer buf = new Buffer();
            long current = 0;
            long total = this.contentLength();
            long readCount;
            // source.read returns -1 at end of stream; each pass moves at most 2048 bytes into
            // buf, and sink.write then drains exactly that many.
            while ((readCount = source.read(buf, 2048L)) != -1) {
                sink.write(buf, readCount);
                current += readCount;
                Log.d("UploadFileRequestBody","current------>" + current);
                if (iUploadListener != null) {
                    // Example: with detail.length 4096 and readSize 4096, after the first 2048
                    // bytes progress is 2048 / 8192 * 100 = 25.
                    iUploadListener.onProgressChanged(getProgress(current, total + readSize));
                }

            }
            // Reports once more after the loop, so the listener gets a value even when the array
            // was empty and the loop never ran.
            if (iUploadListener != null) {
                iUploadListener.onProgressChanged(getProgress(current, total + readSize));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown after logging so OkHttp sees the write failure.
            throw e;
        }

    }

    private int getProgress(long have, long total) {
        int progress = 0;
        // A total of zero or less yields 0 instead of dividing by zero; values above 100 are
        // clamped to 100.
        if (total > 0) {
            progress = (int) (((float) have / (float) total) * 100);
            progress = progress > 100 ? 100 : progress;
        }
        return progress;
    }



}
