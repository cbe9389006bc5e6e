/*
 * Reuses the whole paging flow of FansListPresenter and changes only the protocol, built with type
 * 1 instead of 0. The protocol is created lazily on the first load, using the view's context at
 * that moment.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.list;

import android.os.Bundle;

import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.SVMineFansFollowListProtocol;

/**
 * 关注列表
 */

public class FocusListPresenter extends FansListPresenter {
    public FocusListPresenter(ListContract.ListView2<SVMineFansFollowListEntity.SVMineFansFollowEntity> view, Bundle args) {
        super(view, args);
    }

    @Override
    protected SVMineFansFollowListProtocol createProtocol() {
        return new SVMineFansFollowListProtocol(view.getContext(), 1);
    }
}
