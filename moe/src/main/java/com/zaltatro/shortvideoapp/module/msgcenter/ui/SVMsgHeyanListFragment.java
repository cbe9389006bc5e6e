/*
 * Feeds the shared video message list with SVMsgCostarEntity rows, which MsgCostarPresenter loads
 * using this fragment's arguments.
 */
package com.zaltatro.shortvideoapp.module.msgcenter.ui;

import android.text.TextUtils;

import com.zaltatro.shortvideoapp.coremodule.aboutme.list.ListContract;
import com.zaltatro.shortvideoapp.module.msgcenter.entity.SVMsgCostarEntity;
import com.zaltatro.shortvideoapp.module.msgcenter.presenter.MsgCostarPresenter;

/**
 * The co-star assistant's messages: who sang with the user's video, in which video. A tap opens
 * that video.
 */
public class SVMsgHeyanListFragment extends SVMsgVideoListFragment<SVMsgCostarEntity> {

    @Override
    protected ListContract.Presenter createPresenter() {
        return new MsgCostarPresenter(this, getArguments());
    }

    @Override
    protected int getMsgType() {
        // Category 4, the same number DKMessageCenterHelper uses for co-star messages.
        return 4;
    }

    @Override
    protected long getTime(SVMsgCostarEntity item) {
        return item.time;
    }

    @Override
    protected String getName(SVMsgCostarEntity item) {
        return item.nick_name;
    }

    @Override
    protected String getText(SVMsgCostarEntity item) {
        // The description is shown when it is non-empty; otherwise the target video's title is
        // shown.
        return TextUtils.isEmpty(item.desc) ? item.target_video_title : item.desc;
    }

    @Override
    protected String getCover(SVMsgCostarEntity item) {
        return item.video_cover;
    }

    @Override
    protected String getVideoId(SVMsgCostarEntity item) {
        return item.video_id;
    }

    @Override
    protected String getCommentId(SVMsgCostarEntity item) {
        // No row names a comment, so openVideo sends only the video id.
        return null;
    }
}
