package com.zaltatro.fanxing.modul.capture.event;

/**
 * Posted when a screen capture for sharing failed, with the message to show.
 */
public class CaptureErrorEvent {
    public String message;

    public CaptureErrorEvent(String message) {
        this.message = message;
    }
}
