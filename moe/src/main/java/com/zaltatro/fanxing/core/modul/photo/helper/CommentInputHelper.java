/*
 * Input-bar controller that hands the comment list screen's handler the user's text when it is
 * sent and a message when the bar is hidden. Both events are posted as message codes defined by
 * PhotoCommentListActivity.
 */
package com.zaltatro.fanxing.core.modul.photo.helper;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.zaltatro.fanxing.core.common.widget.InputBarController;
import com.zaltatro.fanxing.core.modul.photo.ui.PhotoCommentListActivity;

/**
 * 评论输入辅助类
 */
public class CommentInputHelper extends InputBarController {

    public CommentInputHelper(Activity ctx, View inputView, Handler handler) {
        super(ctx, inputView, handler);
    }

    @Override
    protected void onSend(String content) {
        // The typed text travels as the message object, and the screen's handler reads it back as
        // a String.
        handler.obtainMessage(PhotoCommentListActivity.MSG_INPUT_DONE, content).sendToTarget();
    }

    @Override
    protected void onHidden() {
        // The screen handles this by hiding the bar and re-enabling sliding.
        handler.sendEmptyMessage(PhotoCommentListActivity.MSG_HIDE_INPUT);
    }
}
