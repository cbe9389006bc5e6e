/*
 * Pairs a view that handles commands by int code with a presenter, bound to that view type, that
 * sends android.os.Message objects.
 */
package com.zaltatro.shortvideoapp.module.record.recordopt.contract;

import android.os.Message;

import com.zaltatro.shortvideo.common.frame.FrameView;

/**
 * 音乐平台下载歌词handler的处理消息
 */

public interface MessageContract {
    interface MessageView extends com.zaltatro.shortvideo.common.frame.Presenter {
        /**
         * 处理消息
         */
        void onCommand(int what, Message message);

    }

    interface MessagePresenter<T extends MessageView> extends FrameView<T> {
        void sendMessage(Message message);
    }
}
