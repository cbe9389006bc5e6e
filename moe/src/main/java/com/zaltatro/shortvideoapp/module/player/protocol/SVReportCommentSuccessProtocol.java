package com.zaltatro.shortvideoapp.module.player.protocol;

import android.content.Context;

import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;

/**
 * Reports a comment that was sent: replyType 1 is a comment on the video, 0 a reply to replyId.
 */
public class SVReportCommentSuccessProtocol extends PlayerRequestProtocol {

    public SVReportCommentSuccessProtocol(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.shortvideoVideoCommentReport;
    }

    public void reportComment(String videoId, String content, int replyType, long replyId, ResponseCallback callback) {
        post("video/comment/report", true, callback, "video_id", videoId, "content", content, "type", replyType, "reply_id", replyId);
    }
}
