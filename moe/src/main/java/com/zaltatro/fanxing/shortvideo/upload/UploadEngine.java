/*
 * Uploads a BaseUpload either in one request or as a sequence of file chunks, and reports progress
 * and outcome through the queue's listener. A chunked upload reads the file at a moving offset and
 * sends each part through UploadProtocol with retries. It sizes the next chunk from the last
 * request time and the media byte rate, then sends a completion request carrying the part count
 * and the file's MD5. Cancellation is a flag on the task that the chunk loop and the retry
 * callback poll, so it takes effect between requests. ChunkParam holds the offset, part counter
 * and timing state that the loop and the sizing methods share.
 */
package com.zaltatro.fanxing.shortvideo.upload;

import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.core.common.utils.NetworkUtils;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.IoUtils;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.Ffprobe;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.upload.listener.UploadListener;
import com.zaltatro.upload.model.BaseUpload;
import com.zaltatro.upload.model.UploadQueue;
import com.zaltatro.upload.model.IUploadResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicBoolean;

public class UploadEngine extends UploadQueue {

    //分片尺寸的上限值为2M, 下限为20K
    private static int minChunkLength = 20 * 1024;
    private static int mediumChunkLength = 40 * 1024;
    /**
     * Both sizing strategies clamp to this ceiling; minChunkLength is the floor only in
     * adjustChunkSize, while the bitrate strategy floors at the network-based initial size.
     */
    private static int maxChunkLength = 2 * 1024 * 1024;

    //请求耗时的分级阈值(ms)
    private static int fastUploadTime = 1500;
    private static int mediumUploadTime = 2500;
    private static int slowUploadTime = 3000;
    /**
     * These thresholds are read only by adjustChunkSize; the bitrate strategy ignores them.
     */
    private static int verySlowUploadTime = 4000;

    @Override
    public void start(BaseUpload task) {
        startUpload(task);
    }

    @Override
    public void remove(BaseUpload task) {
        removeUpload(task);
    }

    @Override
    public void cancel(BaseUpload task) {
        // Only raises the flag; a request already under way finishes, and the chunk loop acts on
        // the flag before the next part or when a retry is requested. Null tasks are ignored.
        if (task != null) {
            task.isCancelUpload = true;
        }
    }

    private void startUpload(BaseUpload upload) {
        // Clearing the flag first lets a cancelled task be started again; any cancel raised before
        // this call is discarded.
        upload.isCancelUpload = false;
        if (upload.isChunkUpload)
            uploadInChunks(upload);
        else
            uploadWholeFile(upload);
    }

    private void uploadInChunks(final BaseUpload upload) {

        final UploadProtocol uploadProtocol = new UploadProtocol(upload);
        // The retry count comes from remote config, with 3 passed as the default.
        uploadProtocol.setMaxRetries(DKConfigHelper.getInt("opus_upload_retry_count", 3));
        UploadListener uploadListener = getListener();
        upload.runUpload();
        if (uploadListener != null){
            uploadListener.onUploadStarted(upload);
        }

        // 视频总长度,
        final long fileSize = upload.size;
        int bitrate = 0;
        // With no probe result or a non-positive bit rate, bitrate stays 0. byteRate is then 0,
        // the bitrate strategy's subtraction term vanishes, and each new chunk is twice the last
        // up to the cap.
        MediaInfo rsInfo = Ffprobe.getMediaInfo(upload.path);
        if (rsInfo != null && rsInfo.bit_rate > 0) {
            bitrate = (int) rsInfo.bit_rate;
        }
        final ChunkParam chunkParam = new ChunkParam(fileSize, bitrate);
        //视频流
        RandomAccessFile videoStreamCache = null;
        //文件上传是否失败
        final AtomicBoolean isFailed = new AtomicBoolean(false);
        try {
            if (uploadListener != null) {
                // Reports 0 percent before any bytes are sent.
                uploadListener.onUploadProgress(upload, 0.0f, upload.currentSize);
            }
            while (true) {
                if (chunkParam.uploadedOffset >= chunkParam.totalLength) {
                    break;
                }
                // Checked before each chunk, so a cancel raised during a request is acted on at
                // the next iteration with the fixed code 880002. Returning here still runs the
                // finally block, which closes the file.
                if (upload.isCancelUpload) {
                    upload.failedUpload();
                    if (uploadListener != null) {
                        uploadListener.onUploadFailed(upload, false, "取消上传", 880002);
                        uploadListener.onUploadFinished(upload);
                    }
                    return;
                }
                if (isFailed.get()) { //判断上传是否失败
                    break;
                }
                // The file is opened on the first iteration and reused for every chunk; the
                // finally block closes it on every exit path.
                if (videoStreamCache == null)
                    videoStreamCache = new RandomAccessFile(upload.path, "r");
                // buffLength records how many bytes the read actually returned, and that is what
                // gets sent and counted.
                byte[] buff = IoUtils.readBytesAt(videoStreamCache, chunkParam.uploadedOffset, (int) chunkParam.chunkLength);
                final int buffLength = buff.length;
                // Parts are numbered from 1: partNumber counts completed parts, so the first
                // request sends part 1, and the completion request later receives the final count.
                final int curPart = chunkParam.partNumber + 1;
                chunkParam.startTime = System.currentTimeMillis();
                // The third argument is the end offset of this part; for example, offset 524288
                // plus a 524288-byte buffer gives 1048576.
                uploadProtocol.setContent(buff, curPart, chunkParam.uploadedOffset + buffLength);
                final RandomAccessFile finalVideoStreamCache = videoStreamCache;
                final long finalUploadedOffset = chunkParam.uploadedOffset;
                // A one-element array lets the anonymous retry callback pass a re-sized buffer
                // length back to this loop, because captured locals must be effectively final.
                final int[] sentLength = {buffLength};
                final IUploadResult returnStatue = uploadProtocol.uploadWithRetry(new UploadProtocol.RetryListener() {
                    @Override
                    public boolean retry() {
                        try {
                            // Returning false declines the retry, so a cancel during retries ends
                            // the retry sequence.
                            if (upload.isCancelUpload)
                                return false;
                            FanxingLogger.debug("onRetry");
                            upload.isNetRetry = true; //重试置为true
                            // Each retry resets the chunk to the network-based initial size and
                            // re-reads from the same start offset. It then replaces the protocol
                            // content and keeps the same part number.
                            chunkParam.chunkLength = getChunkSizeForNetwork(fileSize);
                            byte[] buff = IoUtils.readBytesAt(finalVideoStreamCache, finalUploadedOffset, (int) chunkParam.chunkLength);
                            sentLength[0] = buff.length;
                            uploadProtocol.setContent(buff, curPart, finalUploadedOffset + buff.length);
                            return true;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return false;
                        }

                    }
                });
                chunkParam.responseTime = System.currentTimeMillis();

                long chunkUploadTime = chunkParam.responseTime == 0 ? 0 : (chunkParam.responseTime - chunkParam.startTime);
                chunkParam.lastChunkTime = chunkUploadTime;
                // totalTime sums only request durations, not file reads or sizing work.
                chunkParam.totalTime += chunkUploadTime;
                FanxingLogger.debug("FxUploadEngine", "new_upload chunkLength = " + chunkParam.chunkLength + "  chunkUploadTime = " + chunkUploadTime + "  offset = " + chunkParam.uploadedOffset + "  length = " + buffLength);

                boolean isUploadSuccess = returnStatue.isSuccess();
                if (isUploadSuccess) { // 上传成功
                    // Advancing by sentLength rather than buffLength keeps the offset correct when
                    // a retry resent a buffer of a different size.
                    chunkParam.uploadedOffset += sentLength[0];
                    // This runs after uploadedOffset advances, so the remaining-length clamp
                    // and the merge rule count only the bytes still to send.
                    chunkParam.chunkLength = nextChunkSize(chunkParam);
                    chunkParam.partNumber++; //上传的包序号
                    // For example, 300000 of 1000000 bytes gives 30; values above 100 are capped
                    // when reported.
                    int percent = Math.round((100.0f * chunkParam.uploadedOffset) / chunkParam.totalLength);
                    upload.offsetUpload((int) chunkParam.uploadedOffset);
                    if (uploadListener != null) {
                        uploadListener.onUploadProgress(upload, percent > 100 ? 100f : percent, upload.currentSize);
                    }
                } else { // 上传失败
                    // The flag is set before returning so the finally block's log reports
                    // isSucceed as false.
                    isFailed.lazySet(true);
                    upload.failedUpload();
                    if (uploadListener != null) {
                        uploadListener.onUploadFailed(upload, false, returnStatue.getResponse(), returnStatue.getErrorCode());
                        uploadListener.onUploadFinished(upload);
                    }
                    return;
                }
            }

            if (FanxingLogger.enableLog)
                FanxingLogger.debug("FxUploadEngine", "total upload time : " + chunkParam.totalTime + " ms");
        } catch (Exception e) {
            FanxingLogger.debug("FxUploadEngine", e.getMessage());
            e.printStackTrace();
            upload.failedUpload();
            if (uploadListener != null) {
                uploadListener.onUploadFailed(upload, false, e.getMessage(), 880002);
                uploadListener.onUploadFinished(upload);
            }
            return;
        } finally {
            FanxingLogger.debug("FxUploadEngine", "upload2 " + "动态块上传 Complete " + " isSucceed = " + (!isFailed.get()) + "  totalTime =" + chunkParam.totalTime);
            IoUtils.closeQuietly(videoStreamCache);
        }

        // 注意：所有分块传完后，才通知标记上传完成
        // 标记上传完成
        if (upload.isFailed()) {
            if (uploadListener != null) {
                uploadListener.onUploadFailed(upload, false, "", 880002);
                uploadListener.onUploadFinished(upload);
            }
            return;
        }

        String hash = "";
        try {
            File file = new File(upload.path);
            // If hashing throws, the completion request is still sent, with an empty hash.
            hash = Md5Util.md5File(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int resultCode = 0;
        // The loop runs at most maxcompletRetryCount + 1 times and stops at the first 0 result;
        // with the default of 1 that is two attempts.
        int maxcompletRetryCount = DKConfigHelper.getInt("opus_upload_task_retry_count", 1);

        for (int i = 0; i <= maxcompletRetryCount; i++) {
            // partNumber here equals the number of parts that were sent successfully.
            resultCode = completeUpload(upload, hash, chunkParam.partNumber);
            if (resultCode == 0) {
                break;
            }
        }

        if (resultCode == 0) {
            getListener().onUploadSuccess(upload);
        } else {
            getListener().onUploadFailed(upload, false, "", resultCode);
        }
        getListener().onUploadFinished(upload);
    }

    /**
     * Sends the completion request and maps the outcome to a code. It returns 0 when the parsed
     * body has error_code 0, and the server's error_code when that is non-zero. It returns 100
     * when no response object was obtained and 880002 on any exception. On success the task's link
     * is taken from the returned file name.
     */
    private int completeUpload(BaseUpload upload, String hash, int partNumber) {
        UploadCompleteResponse res = null;
        try {
            TextResponseHandler responseHandler = new MultipartCompleter(upload.host,
                    upload.uploadId + "", upload.auth, upload.fileName, partNumber, hash).sendComplete();
            if (responseHandler.success) {
                res = JsonUtils.fromJson(responseHandler.body, UploadCompleteResponse.class);
            }
            if (res != null && res.getError_code() == 0) {
                upload.successUpload();
                upload.link = res.getData().getXbssfilename();
                return 0;
            } else {
                int statueCode = responseHandler.statusCode;
                upload.failedUpload();
                return res == null ? 100 : res.getError_code();
            }
        } catch (Exception e) {
            upload.failedUpload();
            return 880002;
        }
    }

    /**
     * Reads the entire file into memory, sends it in one ImageUploadRequest and parses the reply
     * as UploadCompleteResponse.
     */
    private void uploadWholeFile(BaseUpload upload) {
        int errorCode = 880002;
        try {
            UploadCompleteResponse res = null;
            FileInputStream fis = new FileInputStream(upload.path);
            byte[] totalBuff;
            try {
                int totalBufSize = fis.available();
                totalBuff = new byte[totalBufSize];
                fis.read(totalBuff);
            } finally {
                fis.close();
            }

            ImageUploadRequest imageUploadRequest = new ImageUploadRequest(upload.auth, upload.fileName, upload.extendName, totalBuff);
            TextResponseHandler responseHandler = imageUploadRequest.upload();
            if (responseHandler.success) {
                res = JsonUtils.fromJson(responseHandler.body, UploadCompleteResponse.class);
            }

            if (res != null && res.getError_code() == 0) {
                upload.successUpload();
                upload.link = res.getData().getXbssfilename();
                getListener().onUploadSuccess(upload);
            } else {
                int statusCode = responseHandler.statusCode;
                upload.failedUpload();
                // Without a parsed body the HTTP status code becomes the error code; otherwise the
                // server's error_code is used. The second listener argument is true whenever the
                // status is not 200.
                errorCode = res == null ? statusCode : res.getError_code();
                getListener().onUploadFailed(upload, statusCode != 200, responseHandler.body, errorCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
            upload.failedUpload();
            errorCode = 880002;
            getListener().onUploadFailed(upload, false, "上传封面失败", errorCode);
        } finally {
            // onUploadFinished fires on every path, after the success or failure callback.
            getListener().onUploadFinished(upload);
        }
    }

    /**
     * Mutable per-upload state shared by the chunk loop, the retry callback and the sizing
     * methods; one instance is created per uploadInChunks call.
     */
    class ChunkParam {
        public long totalTime, lastChunkTime = 0l, responseTime = 0l, startTime = 0l, chunkLength = 0l;
        public long uploadedOffset = 0l, totalLength = 0l;
        public int partNumber = 0;
        public int byteRate = 0;

        public ChunkParam(long fileSize, int bitrate) {
            this.totalLength = fileSize;
            // The first chunk size depends only on network type and file size.
            this.chunkLength = getChunkSizeForNetwork(fileSize);
            // Converts bits per second to bytes per second; for example, 800000 b/s gives 100000
            // B/s.
            this.byteRate = Math.round((float) bitrate / 8);
            if (FanxingLogger.enableLog)
                FanxingLogger.debug("FxUploadEngine", "bitrate=: " + bitrate + " b/s," + "mByteRate=" + byteRate + " B/s");
        }
    }

    /**
     * 按当前网络类型取初始分块大小，不超过文件总长度。
     *
     * @param fileSize 文件总长度
     * @return 分块大小
     */
    public long getChunkSizeForNetwork(long fileSize) {
        // Types 0 and 3 give 512 KB, type 2 gives 100 KB (five times the 20 KB minimum), and any
        // other value gives 20 KB. The result is then capped at fileSize, so a 300 KB file on type
        // 0 gets 307200 bytes.
        int netWorkType = NetworkUtils.getNetworkType(AppFacade.getContext());
        long chunkLength = minChunkLength;
        if (netWorkType == 0 || netWorkType == 3) {
            chunkLength = 512 * 1024;
        } else if (netWorkType == 2) {
            chunkLength = minChunkLength * 5;
        }
        if (chunkLength > fileSize)
            chunkLength = fileSize;
        return chunkLength;
    }

    private long nextChunkSize(ChunkParam chunkParam) {
        // The flag defaults to true, so the bitrate-based strategy is used unless config turns it
        // off.
        boolean isNew = DKConfigHelper.getBoolean("use_new_chunk_strategy", true);
        return isNew ? computeBitrateChunkSize(chunkParam) : adjustChunkSize(chunkParam.lastChunkTime, chunkParam.chunkLength, chunkParam.totalLength, chunkParam.uploadedOffset);
    }

    /**
     * 根据最后一次上传耗时时间为权重进行chunkLength 调整；
     * 耗时较小时，chunkLength增大为2倍
     * 耗时到达中量时，chunkLength增大为1.25倍
     * 耗时较多时，chunkLength减小，拟定增量为0.75倍。
     * 当耗时过多时，按当前网络重新取初始分块大小。
     *
     * @param chunkUploadTime    最后一次上传耗时时间
     * @param chunkLength        最后一次的chunkLength
     * @param uploadTotalLength  文件总长度
     * @param uploadedtotlalSize 已上传的总长度
     */
    private long adjustChunkSize(long chunkUploadTime, long chunkLength, long uploadTotalLength, long uploadedtotlalSize) {
        //耗时时间快，值乘2
        if (chunkUploadTime > 0 && chunkUploadTime <= fastUploadTime) {
            chunkLength *= 2;
        }
        //耗时时间中量，值乘1.25
        else if (chunkUploadTime > fastUploadTime && chunkUploadTime <= mediumUploadTime) {
            chunkLength *= 1.25;
        }
        //耗时在(mediumUploadTime, slowUploadTime]之间时值不变
        else if (chunkUploadTime <= mediumUploadTime || chunkUploadTime > slowUploadTime) {
            //耗时时间较多，值*0.75
            if (chunkUploadTime > slowUploadTime && chunkUploadTime <= verySlowUploadTime) {
                // For example, a 3500 ms request turns 200 KB into 150 KB. A 2800 ms request
                // matches no branch and keeps its size, and so does a time of 0.
                chunkLength *= 0.75;
            }
            //耗时时间过多，
            else if (chunkUploadTime > verySlowUploadTime) {
                // Very slow requests reset to the network initial size instead of scaling, and
                // that size can be larger than the current chunk.
                chunkLength = getChunkSizeForNetwork(uploadTotalLength);
            }
        }
        if (chunkLength > maxChunkLength) {
            chunkLength = maxChunkLength;
        }
        // The ceiling is applied first, then the floor; the <= test makes any value up to 20 KB
        // become exactly 20 KB.
        if (chunkLength <= minChunkLength) {
            chunkLength = minChunkLength;
        }
        long havenUploadedLength = uploadTotalLength - uploadedtotlalSize;
        // Never asks for more than what remains; the check below then decides whether the tail is
        // too small to send alone.
        if (uploadedtotlalSize + chunkLength > uploadTotalLength)
            chunkLength = havenUploadedLength;

        //剩余部分不足chunkLength的一半时，直接并入本块上传;
        if ((havenUploadedLength - chunkLength) < chunkLength * 0.5) {
            // For example, 250 KB remaining with a 200 KB chunk leaves 50 KB, which is less than
            // half of 200 KB, so all 250 KB go into this part.
            return havenUploadedLength;
        }
        return chunkLength;
    }


    /**
     * Grows the chunk by its own length minus the bytes the media bit rate produces in the time
     * the last request took. Chunks therefore grow when a part was sent faster than playback rate
     * and shrink when it was sent slower.
     */
    private long computeBitrateChunkSize(ChunkParam chunkParam) {

        long chunkTime = chunkParam.responseTime - chunkParam.startTime;
        // A negative difference is treated as 0, which removes the bitrate term.
        if (chunkTime <= 0) {
            chunkTime = 0;
        }
        long newChunkLen = chunkParam.chunkLength;
        long lastChunkLen = chunkParam.chunkLength;
        // For example, byteRate 100000 B/s and a 2000 ms request give 200000; with lastChunkLen
        // 524288 the new length is 524288 + 524288 - 200000 = 848576.
        long byteRateSize = Math.round(chunkParam.byteRate * chunkTime / 1000f);

        FanxingLogger.debug("FxUploadEngine", "chunkLengthWithBitrate: " + newChunkLen + ", lastChunkLen = "
                + lastChunkLen + ",chunkTime = " + chunkTime + "ms" + " byteRateSize =" + byteRateSize);
        newChunkLen = lastChunkLen + lastChunkLen - byteRateSize;
        if (FanxingLogger.enableLog)
            FanxingLogger.debug("FxUploadEngine", "newChunkLen: " + newChunkLen + ",delta size = " + (lastChunkLen - byteRateSize)
                    + ",chunkTime = " + chunkTime + "ms");

        long uploadTotalLength = chunkParam.totalLength;
        long uploadedtotlalSize = chunkParam.uploadedOffset;

        // The floor here is the initial size for the current network type rather than
        // minChunkLength. That size is capped at the total length, and the remaining-length clamp
        // below still applies after it.
        long minInit = getChunkSizeForNetwork(uploadTotalLength);
        if (newChunkLen > maxChunkLength) {
            newChunkLen = maxChunkLength;
        }

        if (newChunkLen <= minInit) {
            newChunkLen = minInit;
        }
        long havenUploadedLength = uploadTotalLength - uploadedtotlalSize;

        if (newChunkLen > havenUploadedLength)
            newChunkLen = havenUploadedLength;

        //剩余部分不足分块长度的一半时，直接并入本块上传;
        if ((havenUploadedLength - newChunkLen) < newChunkLen * 0.5) {
            // Same tail-merge rule as adjustChunkSize: a remainder under half the chunk length is
            // sent together with it.
            return havenUploadedLength;
        }
        return newChunkLen;
    }
}
