/*
 * Mutable record of one upload: the file, its target, the byte progress and a private status that
 * changes only through this class's methods. The status constants are distinct single bits, but
 * each method assigns one whole value, so status holds one state at a time. UploadManager skips
 * paused uploads and resets those with id 0. UploadQueue reads the running status and isConcurrent
 * to cancel uploads and to gate new starts.
 */
package com.zaltatro.upload.model;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class BaseUpload implements Marker {

    //等待中
    public final static int STATUS_PENDING = 1;
    //执行中
    public final static int STATUS_RUNNING = 1 << 1;
    //暂停中
    public final static int STATUS_PAUSED = 1 << 2;
    //失败
    public final static int STATUS_FAILED = 1 << 4;
    //成功
    public final static int STATUS_SUCCESS = 1 << 3;
    //删除
    public static final int STATUS_DELETE = 1 << 5;
    //检查状态
    public static final int STATUS_CHECK = 1 << 6;

    /**
     * 文件路径
     */
    public String path;

    /**
     * 文件后缀
     */
    public String extendName;
    /**
     * 文件名
     */
    public String fileName;
    /**
     * 上传ID
     */
    public long uploadId;

    /**
     * 第几步
     */
    public int step;

    /**
     * 上传地址
     */
    public String link;

    /**
     * 主机头部地址
     */
    public String host;

    /**
     * 文件大小
     */
    public long size;

    /**
     * 当前上传大小
     */
    public long currentSize;

    /**
     * 权限
     */
    public String auth;
    /**
     * 上传的状态
     */
    private int uploadStatus;

    /**
     * 分段上传
     */
    public boolean isChunkUpload = false;

    /**
     * 是否并行的队列
     */
    public boolean isConcurrent = true;

    /**
     * 是否已经取消了上传
     */
    public boolean isCancelUpload = false;

    /**
     * 是否网络重传
     */
    public boolean isNetRetry = false;

    /**
     * 获取作品状态
     */
    public int getUploadStatus() {
        return uploadStatus;
    }

    // 上传成功
    public void successUpload() {
        // Success and failure both set currentSize to size, so progress reads as complete either
        // way. For example, with size 1000, currentSize is 1000 after failedUpload.
        this.uploadStatus = STATUS_SUCCESS;
        this.currentSize = size;
    }

    // 上传失败
    public void failedUpload() {
        this.uploadStatus = STATUS_FAILED;
        this.currentSize = size;
    }

    // 暂停作品
    public void pauseUpload() {
        this.uploadStatus = STATUS_PAUSED;
    }

    // 等待上传
    public void pendingUpload() {
        this.uploadStatus = STATUS_PENDING;
    }

    // 上传执行
    public void runUpload() {
        this.uploadStatus = STATUS_RUNNING;
    }

    // 上传偏移
    public void offsetUpload(int offest) {
        // Moves the upload to running and sets progress to the given byte offset, widened from
        // int.
        this.uploadStatus = STATUS_RUNNING;
        this.currentSize = offest;
    }

    /**
     * 重置状态
     *
     * @param deleted 为 true 时同时重置上传ID
     */
    public void resetUpload(boolean deleted) {
        // With deleted true, the id becomes 0, which makes UploadManager.startUpload reset the
        // upload instead of starting it.
        if (deleted) {
            uploadId = 0;
        }
        this.currentSize = 0;
        // Status 0 matches no STATUS_* constant, so the upload reads as neither failed nor paused.
        this.uploadStatus = 0;
    }

    /**
     * 是否失败
     */
    public boolean isFailed() {
        return this.uploadStatus == STATUS_FAILED;
    }

    // 删除
    public void deleteUpload() {
        this.uploadStatus = STATUS_DELETE;
    }

    /**
     * 检查状态
     */
    public void checkUpload() {
        this.uploadStatus = STATUS_CHECK;
    }
}
