package com.zaltatro.fanxing.shortvideo.event;

/**
 * Asks an open page of the recording flow to save the draft and close.
 */
public class FinishPageEvent {
}
