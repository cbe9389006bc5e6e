package com.zaltatro.fanxing.shortvideo.controller.entrance.event;

/**
 * Posted when the recorder entrance data has been loaded, so the beauty panels can refresh.
 */
public class EntranceDataEvent {
}
