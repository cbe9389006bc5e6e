/*
 * Pairs a video id, held by the VideoIdEntity base, with the chosen ShareTarget and the
 * CaptureResult to share, bundling them into one object.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

import com.zaltatro.fanxing.modul.capture.entity.CaptureResult;
import com.zaltatro.shortvideo.core.share.ShareTarget;

public class ShareCaptureEntity extends VideoIdEntity {

    public ShareTarget shareItem;
    public CaptureResult captureResult;

    public ShareCaptureEntity(String videoId, ShareTarget shareItem, CaptureResult captureResult) {
        super(videoId);
        this.shareItem = shareItem;
        this.captureResult = captureResult;
    }

}
