/*
 * Uploads an audio file to the server in resumable parts and reports the outcome to a
 * caller-supplied UploadCallback. uploadFileWithListener hashes the file and asks the server
 * through ServerApi where to resume and how large each part should be. uploadChunks then posts the
 * remaining parts in order and returns the hash the server reports for the finished file. run
 * wraps that flow and turns its result or exception into a success or error callback, posted to
 * the application's main handler. The volatile uploading flag is shared by the part loop, the
 * progress path and cancelUpload, which clears it to stop further parts and mute later
 * notifications.
 */
package com.zaltatro.moe.common;

import android.text.TextUtils;

import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.utils.OkHttpClientUtil;
import com.zaltatro.framework.upload.FileAccessI;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.exception.ServerException;
import com.zaltatro.moe.base.utils.HashUtils;
import com.zaltatro.moe.utils.AppConstants;
import com.pixiv.dfghsa.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioUploadThread extends Thread {

    public interface UploadCallback {
        void onSuccess(String md5);

        void onProgress(int progress);

        void onError(String error);
    }

    /**
     * Per-part progress hook: partIndex is the zero-based part being sent, and progress is already
     * the overall percent across all parts, not the percent of that part.
     */
    public interface UploadListener {
        void onProgress(int partIndex, int progress);
    }

    /**
     * Part length in bytes, 2 MiB until a positive part_size from the server replaces it;
     * uploadChunks reads it for every part.
     */
    private int chunkSize = 2 * 1024 * 1024;
    /**
     * Number of parts for the current file, set just before uploadChunks runs; a 5 MiB file with 2
     * MiB parts gives ceil(2.5) = 3.
     */
    private int totalChunks;

    private OkHttpClient httpClient;
    private File file;
    /**
     * Held weakly so the callback's owner can be collected; once the reference is cleared, the
     * notify methods drop their message silently.
     */
    private WeakReference<UploadCallback> callbackRef;
    /**
     * True only from the moment parts begin to upload until cancelUpload clears it; read by the
     * loop and the callbacks on different threads, hence volatile.
     */
    private volatile boolean uploading;

    public AudioUploadThread(UploadCallback iFunctionCallback) {
        if (iFunctionCallback != null)
            callbackRef = new WeakReference<>(iFunctionCallback);
        initHttpClient();
    }



    private void initHttpClient() {
        if (httpClient == null) {
            httpClient = OkHttpClientUtil.getInstall()
                    .getOkHttpClient(30_000);
        }
    }

    @Override
    public void run() {
        super.run();
        try {
            // Wraps the listener in PartProgressListener so the overall percent reaches
            // notifyProgress; updates are ignored once uploading is cleared.
            String md5 = uploadFileWithListener(file, new PartProgressListener(1) {
                @Override
                public void onPartProgress(int position, int currentPart, int progress) {
                    if (uploading)
                        notifyProgress(progress);
                }
            });
            // Success is reported only while uploading is still true, so a cancel during the last
            // part suppresses it.
            if (uploading)
                notifySuccess(md5);
        } catch (IOException e) {
            e.printStackTrace();
            // Network failures and a stopped upload share one generic message, while
            // ServerException below passes the server's own text through.
            if (uploading)
                notifyError("¯\\\\_(ツ)_/¯网络不给力，请稍后再试");
        } catch (ServerException e) {
            e.printStackTrace();
            if (uploading)
                notifyError(e.getMessage());
        } finally {
            // Runs on every exit path, clearing the flag and cancelling calls still queued or
            // running on the client's dispatcher.
            cancelUpload();
        }
    }

    /**
     * start is a no-op, so calling it never spawns a thread; the upload runs only when run is
     * invoked directly, on the caller's thread.
     */
    @Deprecated
    @Override
    public synchronized void start() {//禁止使用
    }

    /**
     * Does nothing unless an upload is in progress; clearing the flag makes the part loop throw
     * before its next part and mutes later notifications.
     */
    public void cancelUpload() {
        if (uploading) {
            uploading = false;
            if (httpClient != null && httpClient.dispatcher() != null)
                httpClient.dispatcher().cancelAll();
        }
    }

    public String uploadFile(File file)
            throws IOException, ServerException {
        return uploadFileWithListener(file, null);
    }

    /**
     * Hashes the whole file before contacting the server. Returns the local hash when the server
     * says the file is already stored (is_finish 1), an empty string when the server returns no
     * data, or the hash reported after the last part.
     */
    public String uploadFileWithListener(File file, final UploadListener iUploadListener)
            throws IOException, ServerException {
        long length = file.length();
        String md5 = HashUtils.getFileHash(file);
        try {
            //获取上传进度
            UIGeter geterUploadInfo = ServerApi.getInstance()
                    .uploadAudioServer(httpClient, getUploadFileName(file),length, md5, "UploadFileThread");
            if (!geterUploadInfo.isSuccess())
                throw new ServerException(geterUploadInfo.getMessage());

            JSONObject dataJsonObject = (JSONObject) geterUploadInfo.getReturnObject();
            if (dataJsonObject != null) {
                // -1 stands for a missing field, so any value other than 1 is treated as
                // unfinished.
                int is_finish = dataJsonObject.optInt("is_finish", -1);
                if (is_finish == 1) {
                    KGLog.d("UploadFileThread", md5 + "：已被上传到云存储");
                } else {
                    int chunk = dataJsonObject.optInt("chunk", -1);//从该序号的Part开始上传
                    int part_size = dataJsonObject.optInt("part_size", -1);//Part的大小
                    // Only a positive part_size overrides the default; a missing value (-1) keeps
                    // 2 MiB.
                    if(part_size > 0) chunkSize = part_size;
                    String upload_token = dataJsonObject.optString("upload_token", "");//上传的Token

                    // chunk is the zero-based part to resume from; a missing index, a zero part
                    // size or an empty token makes the resume state unusable.
                    if (chunk == -1 || part_size == 0 || TextUtils.isEmpty(upload_token))
                        throw new IOException("获取上传状态失败");

                    // Raised only here, so cancelUpload has no effect before parts start.
                    uploading = true;
                    // Divides in double to round up: 5,242,880 / 2,097,152 = 2.5 gives 3 parts,
                    // the last one shorter; a zero-length file gives 0 parts.
                    totalChunks = (int) Math.ceil((double) length / (double) chunkSize);
                    md5 = uploadChunks(upload_token, chunk, md5, length, file.getAbsolutePath(), getUploadFileName(file),iUploadListener);
                }
            }else {
                md5 = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ServerException(MyApplication.getContext().getString(R.string.server_err));
        }
        return md5;
    }

    /**
     * Sends parts chunk through totalChunks - 1 in order, one blocking request each, and returns
     * the md5 from the final part's response; resuming at chunk 2 of 3 sends only the last part.
     */
    private String uploadChunks(String uploadToken, int chunk, String fileHash, long fileSize, String filePath, String fileName,
                                final UploadListener iUploadListener)
            throws IOException, JSONException, ServerException {

        // An empty file yields zero parts and is rejected here before any request.
        if(totalChunks == 0) throw new ServerException("本地文件未找到");

        String url = AppConstants.selfmoeBaseUrl + "upload/upload_audio_upload/";

        for (int nowChunk = chunk; nowChunk < totalChunks; nowChunk++) {
            // Checked once per part, so a cancel takes effect between parts; a part already in
            // flight is stopped by cancelAll instead.
            if (!uploading)
                throw new IOException("停止上传");

            final LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("filename", fileName);
            params.put("hash", fileHash);
            params.put("file_size", String.valueOf(fileSize));
            params.put("upload_token", uploadToken);
            params.put("chunks", String.valueOf(totalChunks));

            // The part's position reaches uploadAudioPart through nowChunk and chunkSize, not
            // through this accessor's start offset of 0.
            FileAccessI fileAccessI = new FileAccessI(filePath, 0L);
            params.put("chunk", String.valueOf(nowChunk));

            final int nc = nowChunk + 1;
            UIGeter geter = ServerApi.getInstance().uploadAudioPart(httpClient, fileAccessI, url, nowChunk, chunkSize, fileSize, fileName, "UploadFileThread", params, new KGHttpClient.IUploadListener() {
                @Override
                public void onProgressChanged(int progress) {
                    if (iUploadListener != null) {
                        KGLog.d("progress","progress="+progress+"  nc="+nc+"  allParts="+totalChunks);
                        // Overall percent is the finished parts' share plus this part's share, in
                        // integer arithmetic: with 3 parts and part 2 at 50, 1*100/3 = 33 plus
                        // 50/3 = 16 gives 49.
                        int percent = (nc - 1) * 100 / totalChunks + progress / totalChunks;
                        iUploadListener.onProgress(nc - 1, percent);
                    }
                }
            });

            if (geter.isSuccess() && geter.getReturnObject() != null) {
                // Only the last part's response is inspected; a non-empty md5 with process 1 means
                // the server has the whole file.
                if (nowChunk == totalChunks - 1) {
                    JSONObject jsonObject = (JSONObject) geter.getReturnObject();
                    String md5 = jsonObject.optString("md5");
                    int process = jsonObject.optInt("process");//上传完成后为1
                    if (!TextUtils.isEmpty(md5) && process == 1) {
                        return md5;
                    }
                }
            } else if (!geter.isSuccess()) {
                // Falls back to the generic server error text when the server sends no message.
                throw new ServerException(TextUtils.isEmpty(geter.getMessage())
                        ? MyApplication.getContext().getString(R.string.server_err) : geter.getMessage());
            }
        }

        // Reached when the last part does not confirm completion, or when the resume index is
        // already at or past totalChunks.
        throw new IOException("未找到MD5");
    }

    /**
     * Name sent to the server: .mp4 files keep their name and any other gets .mp3 appended, so
     * song.wav becomes song.wav.mp3; a null file gives an empty name.
     */
    private String getUploadFileName(File file) {
        if (file == null) {
            return "";
        }
        if (file.getName().endsWith(".mp4")) {
            return file.getName();
        } else {
            return file.getName() + ".mp3";
        }
    }

    /**
     * Each notify method resolves the weak callback at call time and posts the call to the
     * application's main handler, so callbacks run there rather than on the uploading thread.
     */
    public void notifyProgress(final int progress) {
        if (callbackRef != null) {
            final UploadCallback callback = callbackRef.get();
            if (callback != null) {
                MyApplication.getInstance().getMainHandler()
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(progress);
                            }
                        });
            }
        }
    }

    public void notifySuccess(final String md5) {
        if (callbackRef != null) {
            final UploadCallback callback = callbackRef.get();
            if (callback != null) {
                MyApplication.getInstance().getMainHandler()
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(md5);
                            }
                        });
            }
        }
    }

    public void notifyError(final String errorMsg) {
        if (callbackRef != null) {
            final UploadCallback callback = callbackRef.get();
            if (callback != null) {
                MyApplication.getInstance().getMainHandler()
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(errorMsg);
                            }
                        });
            }
        }
    }

    /**
     * Adapter that tags every update with the position fixed at construction and forwards it to
     * onPartProgress, which subclasses override; the base version ignores updates.
     */
    public static class PartProgressListener implements UploadListener {
        public int partPosition;

        public PartProgressListener(int position) {
            this.partPosition = position;
        }

        public void onPartProgress(int position, int currentPart, int progress) {
        }

        @Override
        public void onProgress(int currentPart, int progress) {
            onPartProgress(partPosition, currentPart, progress);
        }
    }
}
