/*
 * Contract for an upload that can be given a chunk size as a long, then started and cancelled.
 */
package com.zaltatro.video.route.module.shortvideo;

import com.zaltatro.route.RouteService;

public interface VideoUploader extends RouteService {

    /**
     * 设置分块上传大小
     */
    void setChunkSize(long chunkSize);

    /**
     * 开始上传
     */
    void startUpload();

    /**
     * 取消上传
     */
    void cancelUpload();
}
