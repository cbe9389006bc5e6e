package com.zaltatro.shortvideo.common.base;

import android.os.Message;

/**
 * Messages passed down a chain of handlers, each saying whether it consumed the message.
 */
public class MessageHandlers {

    public interface MessageCallback {
        /**
         * True when this handler consumed the message, so the rest of the chain does not see it.
         */
        boolean handleMessage(Message msg);
    }
}
