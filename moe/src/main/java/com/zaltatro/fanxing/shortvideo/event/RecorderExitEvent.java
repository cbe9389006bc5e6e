package com.zaltatro.fanxing.shortvideo.event;

/**
 * Posted before a recorder starts: every open recorder, edit, import or publish screen that
 * listens saves what it must and finishes.
 */
public class RecorderExitEvent {
}
