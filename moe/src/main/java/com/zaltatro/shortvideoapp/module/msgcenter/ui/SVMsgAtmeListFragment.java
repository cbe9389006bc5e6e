package com.zaltatro.shortvideoapp.module.msgcenter.ui;

import android.text.TextUtils;

import com.zaltatro.shortvideoapp.coremodule.aboutme.list.ListContract;
import com.zaltatro.shortvideoapp.module.msgcenter.entity.SVMsgAtmeEntity;
import com.zaltatro.shortvideoapp.module.msgcenter.presenter.MsgAtmePresenter;

/**
 * The "@me" messages: who named the user, in which video, with what words. A tap opens that video,
 * with its comments open at the comment that named the user when there is one.
 */
public class SVMsgAtmeListFragment extends SVMsgVideoListFragment<SVMsgAtmeEntity> {

    @Override
    protected ListContract.Presenter createPresenter() {
        return new MsgAtmePresenter(this, getArguments());
    }

    @Override
    protected int getMsgType() {
        return 8;
    }

    @Override
    protected long getTime(SVMsgAtmeEntity item) {
        return item.time;
    }

    @Override
    protected String getName(SVMsgAtmeEntity item) {
        return item.nick_name;
    }

    @Override
    protected String getText(SVMsgAtmeEntity item) {
        return TextUtils.isEmpty(item.content) ? item.title : item.content;
    }

    @Override
    protected String getCover(SVMsgAtmeEntity item) {
        return item.video_cover;
    }

    @Override
    protected String getVideoId(SVMsgAtmeEntity item) {
        return item.video_id;
    }

    @Override
    protected String getCommentId(SVMsgAtmeEntity item) {
        return item.comment_id;
    }
}
