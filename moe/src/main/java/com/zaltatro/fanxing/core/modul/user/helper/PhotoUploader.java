/*
 * Uploads an image to the server in one request or as a chain of chunks, and reports the outcome
 * through an UploadCallback. Bitmaps are scaled to at most 2048 pixels on the longer side and
 * JPEG-compressed in an AsyncTask; files are read whole on the calling thread. When the callback
 * is an UploadProgressListener, the device identifier bytes go in front of the payload, chunks
 * grow to 50 KB and progress is reported per chunk. Each successful chunk response advances offset
 * and sends the next slice until the server returns a filename. data, offset and listener are
 * instance fields, and offset is not reset between uploads.
 */
package com.zaltatro.fanxing.core.modul.user.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.NetworkUtils;
import com.zaltatro.fanxing.core.protocol.photo.ImageUploadRequest;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideoapp.AppResources;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

public class PhotoUploader {
    private Context context;
    private Dialog progressDialog;
    private UploadCallback listener;

    /**
     * Upper bound for each slice in bytes: 30720, or 51200 when the network type is 0 or 3 or a
     * progress listener is used.
     */
    private int chunkSize = 0;
    /**
     * Byte position of the next chunk within data; updated after each chunk response.
     */
    private int offset = 0;
    /**
     * Total payload length, sent with every chunk and reported to onUploadSuccess and onProgress.
     */
    private int dataSize;
    private byte[] data;
    private boolean uploadInProgress;

    /**
     * Implementing this interface changes what is uploaded and how offsets advance, not just
     * reporting; see upload, uploadBitmap and uploadChunk.
     */
    public interface UploadProgressListener extends UploadCallback {
        void onProgress(int total, int offset);
    }

    public interface UploadCallback {
        void onUploadSuccess(String path, String absPath, long size);
        void onUploadFail(Integer errorCode, String errorMessage);
    }

    public PhotoUploader(Context ctx) {
        context = ctx;
        chunkSize = 1024 * 30;
        int networkType = NetworkUtils.getNetworkType(context);
        if (networkType == 0 || networkType == 3) {
            chunkSize = 1024 * 50;
        }
    }

    /**
     * Progress listeners get starting quality 100 and 50 KB chunks; other callbacks get quality 75
     * with the constructor's chunk size. compressBitmap lowers the quality further if the JPEG
     * exceeds 2 MB.
     */
    public void upload(final String type, Bitmap bitmap, boolean ifChunk, boolean showDialog, UploadCallback listener) {
        if (listener instanceof UploadProgressListener) {
            chunkSize = 1024 * 50;
            uploadBitmap(type, bitmap, 100, ifChunk, showDialog, listener);
        } else {
            uploadBitmap(type, bitmap, 75, ifChunk, showDialog, listener);
        }
    }

    /**
     * The listener field is set before the null check so that the empty-image failure reaches it.
     * Scaling and compression run in the background, and the upload starts from onPostExecute on
     * the main thread.
     */
    public void uploadBitmap(final String type, Bitmap bitmap, final int quality, final boolean ifChunk, final boolean showDialog, UploadCallback listener) {
        this.listener = listener;
        if (bitmap == null) {
            notifyFailure(-1, "图片为空");
            return;
        }

        new AsyncTask<Bitmap, Integer, Void>() {
            @Override
            protected Void doInBackground(Bitmap... params) {
                Bitmap mBitmap = scaleBitmap(params[0]);

                data = compressBitmap(mBitmap, quality);
                // The device identifier bytes, in the platform default charset, go in front of the
                // JPEG, so dataSize and the MD5 include them.
                if (listener instanceof UploadProgressListener) {
                    String deviceId = DisplayUtils.getDeviceIdentifier(context);
                    byte[] deviceData = deviceId.getBytes();
                    byte[] sumData = new byte[data.length + deviceData.length];
                    System.arraycopy(deviceData, 0, sumData, 0, deviceData.length);
                    System.arraycopy(data, 0, sumData, deviceData.length, data.length);
                    data = sumData;
                }
                dataSize = data.length;

                FanxingLogger.info("upload file size: " + data.length);

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (data != null) {
                    if (showDialog) {
                        progressDialog = com.zaltatro.fanxing.core.common.utils.DialogUtils.showLoadingWithResId(context, AppResources.StringRes2.fx_photo_upload_waiting);
                    }

                    if (ifChunk) {
                        // Starts from the current offset field, which is zero only on a fresh
                        // instance; a null slice is sent as an empty chunk. The MD5 covers the
                        // whole payload and is reused for every chunk.
                        byte[] upBuf = sliceChunk(data, offset);
                        if (upBuf == null) {
                            upBuf = new byte[0];
                        }
                        uploadChunk(type, "jpg", offset, upBuf, Md5Util.md5(data));
                    } else {
                        uploadWhole(type, "jpg", data);
                    }
                }
            }
        }.execute(bitmap);
    }

    /**
     * Same flow as uploadBitmap, but the file is read synchronously on the caller's thread and its
     * bytes are sent without re-encoding, labelled jpg whatever the file format. An unreadable or
     * empty file fails with code -1.
     */
    public void uploadFile(final String type, File imageFile, final boolean ifChunk, final boolean showDialog, UploadCallback listener) {
        this.listener = listener;
        byte[] data = readFileBytes(imageFile);
        if (data == null || data.length <= 0) {
            notifyFailure(-1, "图片为空");
            return;
        }else{
            this.data = data;
            if (listener instanceof UploadProgressListener) {
                String deviceId = DisplayUtils.getDeviceIdentifier(context);
                byte[] deviceData = deviceId.getBytes();
                byte[] sumData = new byte[this.data.length + deviceData.length];
                System.arraycopy(deviceData, 0, sumData, 0, deviceData.length);
                System.arraycopy(this.data, 0, sumData, deviceData.length, this.data.length);
                this.data = sumData;
            }
            dataSize = this.data.length;
            final String extend = "jpg";

            FanxingLogger.info("upload file size: " + this.data.length);

            if (showDialog) {
                progressDialog = DialogUtils.showLoadingWithResId(context, AppResources.StringRes2.fx_photo_upload_waiting);
            }

            if (ifChunk) {
                byte[] upBuf = sliceChunk(this.data, offset);
                if (upBuf == null) {
                    upBuf = new byte[0];
                }
                uploadChunk(type, extend, offset, upBuf, Md5Util.md5(this.data));
            } else {
                uploadWhole(type, extend, this.data);
            }
        }
    }

    /**
     * Single request; success requires a non-empty filename. The reported absPath is
     * /v2/type/filename: for example, type avatar and filename a.jpg give /v2/avatar/a.jpg.
     */
    private void uploadWhole(final String type, final String extend, byte[] data) {
        System.currentTimeMillis();
        ImageUploadRequest protocol = new ImageUploadRequest(context);
        protocol.uploadBytes(type, extend, data, new ImageUploadRequest.ImageUploadCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                dismissDialog();
                String filename = data.optString("filename");
                if (!TextUtils.isEmpty(filename)) {
                    notifySuccess(filename, "/v2/" + type + "/" + filename);
                } else {
                    notifyFailure(-1, "上传图片失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                dismissDialog();
                notifyFailure(errorCode, errorMessage);
            }

            @Override
            public void onNetworkUnavailable() {
                dismissDialog();
                notifyFailure(-1, "网络错误");
            }
        });
    }

    /**
     * Each response carries the server's offset and, once the upload is complete, the filename.
     * Plain callbacks adopt the server offset; progress listeners advance locally by the length of
     * the chunk just sent. For example, dataSize 120000 with 51200-byte chunks sends slices at
     * offsets 0, 51200 and 102400, the last one 17600 bytes.
     */
    private void uploadChunk(final String type, final String extend, int offset, final byte[] blockBuf, final String md5) {
        ImageUploadRequest protocol = new ImageUploadRequest(context);
        uploadInProgress = false;
        protocol.uploadChunk(type, extend, dataSize, blockBuf.length, offset, blockBuf, md5, new ImageUploadRequest.ImageUploadCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                int offset = data.optInt("offset");
                String filename = data.optString("filename");
                // Reports the offset of the chunk just acknowledged, read before it is advanced,
                // so the reported value lags one chunk behind.
                if (listener != null && listener instanceof UploadProgressListener) {
                    ((UploadProgressListener)listener).onProgress(dataSize, PhotoUploader.this.offset);
                }

                // A response with no filename and an offset at or past dataSize ends the chain as
                // a failure.
                if (TextUtils.isEmpty(filename) && offset < dataSize) {
                    if (listener instanceof UploadProgressListener) {
                        PhotoUploader.this.offset += blockBuf.length;
                    } else {
                        PhotoUploader.this.offset = offset;
                    }

                    byte[] upBuf = sliceChunk(PhotoUploader.this.data, PhotoUploader.this.offset);
                    if (upBuf == null) {
                        upBuf = new byte[0];
                    }
                    if (!uploadInProgress) {
                        uploadChunk(type, extend, PhotoUploader.this.offset, upBuf, md5);
                    }
                } else {
                    dismissDialog();

                    if (!TextUtils.isEmpty(filename)) {
                        notifySuccess(filename, "/v2/" + type + "/" + filename);
                    } else {
                        notifyFailure(-1, "上传图片失败");
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                dismissDialog();
                notifyFailure(errorCode, errorMessage);
            }

            @Override
            public void onNetworkUnavailable() {
                dismissDialog();
                notifyFailure(-1, "网络错误");
            }
        });
    }

    /**
     * Returns up to chunkSize bytes starting at offset, null when offset is at or past the end,
     * and an empty array if the copy throws. For example, length 70000, offset 51200 and chunkSize
     * 51200 give 18800 bytes.
     */
    private byte[] sliceChunk(byte[] bmBuf, long offset) {
        byte[] buffer = null;
        try {
            int len = (int) (bmBuf.length - offset);
            if (len > 0) {
                buffer = new byte[Math.min(len, chunkSize)];
                System.arraycopy(bmBuf, (int) offset, buffer, 0, buffer.length);
            }
        } catch (Exception e) {
            buffer = new byte[0];
        }
        return buffer;
    }

    /**
     * Re-encodes until the JPEG is at most 2097152 bytes or the next quality would be zero or
     * below. Quality drops by 10 while above 80 and by 5 below that, so from 100 it tries 100, 90,
     * 80, 75, 70 and so on down to 5. The last encoding is returned even if it is still over the
     * limit; an exception gives an empty array.
     */
    public byte[] compressBitmap(Bitmap bitmap, int maxQuality) {
        byte[] buffer = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int mQuality = maxQuality;
            do {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, mQuality, baos);
                if (mQuality > 80) {
                    mQuality -= 10;
                } else {
                    mQuality -= 5;
                }
            } while (baos.size() > (1024 * 1024 * 2) && mQuality > 0);

            buffer = baos.toByteArray();
        } catch (Exception e) {
            buffer = new byte[0];
        }

        return buffer;
    }

    /**
     * Returns the whole file, or null on any I/O error such as a missing file; the initial
     * 1024-byte array serves as the read buffer and is then replaced by the result.
     */
    public byte[] readFileBytes(File file) {
        byte[] buffer = new byte[1024];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            int n;
            while ((n = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            buffer = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
        return buffer;
    }

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Any error from dismiss is swallowed so that the callbacks still run.
            try {progressDialog.dismiss();} catch (Throwable e){}
        }
    }

    /**
     * The reported size is dataSize, which includes any prepended device identifier bytes.
     */
    private void notifySuccess(String path, String absPath) {
        if (listener != null) {
            listener.onUploadSuccess(path, absPath, dataSize);
        }
    }

    private void notifyFailure(Integer errorCode, String errorMessage) {
        if (listener != null) {
            listener.onUploadFail(errorCode, errorMessage);
        }
    }

    /**
     * Scales proportionally so the longer side becomes 2048 when either side exceeds that. For
     * example, 4000x3000 uses factor 2048/4000 = 0.512 and yields 2048x1536. Smaller bitmaps are
     * returned unchanged, and no filtering is applied.
     */
    public Bitmap scaleBitmap(Bitmap srcBitmap) {
        final float maxPixels = 2048.0f;
        int bitmapWidth = srcBitmap.getWidth();
        int bitmapHeight = srcBitmap.getHeight();
        if (bitmapWidth > maxPixels || bitmapHeight > maxPixels) {
            Bitmap resizeBitmap = null;
            float percentage;
            if (bitmapWidth >= bitmapHeight) {
                percentage = maxPixels / bitmapWidth;
            } else {
                percentage = maxPixels / bitmapHeight;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(percentage, percentage);
            resizeBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
            srcBitmap = resizeBitmap;
        }
        return srcBitmap;
    }
}
