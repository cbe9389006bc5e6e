/*
 * Pairs a video id, held by the VideoIdEntity base, with a CaptureResult so both travel as one
 * object.
 */
package com.zaltatro.shortvideoapp.module.player.entity;

import com.zaltatro.fanxing.modul.capture.entity.CaptureResult;

public class CaptureVideoEntity extends VideoIdEntity {

    public CaptureResult captureResult;

    public CaptureVideoEntity(String videoId, CaptureResult captureResult) {
        super(videoId);
        this.captureResult = captureResult;
    }
}
