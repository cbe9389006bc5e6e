package com.zaltatro.shortvideoapp.module.msgcenter.event;

/**
 * Posted when the stored messages have changed, so a message list on show reloads them.
 */
public class MsgRefreshEvent {
}
