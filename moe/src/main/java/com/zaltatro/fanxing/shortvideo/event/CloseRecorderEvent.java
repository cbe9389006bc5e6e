package com.zaltatro.fanxing.shortvideo.event;

/**
 * Posted before the old recorder screen starts a new recording: an open recorder clears its
 * session and finishes.
 */
public class CloseRecorderEvent {
}
