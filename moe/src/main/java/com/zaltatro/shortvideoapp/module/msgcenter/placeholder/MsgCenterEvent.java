package com.zaltatro.shortvideoapp.module.msgcenter.placeholder;

/**
 * Posted when unread messages have arrived, so the home tab shows the message centre's red point.
 */
public class MsgCenterEvent {
}
