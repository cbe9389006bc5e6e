/*
 * Presenter for the main at-user page that hands clicks and selection events to an
 * AtUserSelectView built with the activity and the FollowListStore service. Selection and
 * follow-update events carry the entity as a Parcelable under "extra_key_object".
 * broadcastFollowUpdate packs an entity under that key and dispatches it through the facade.
 */
package com.zaltatro.shortvideoapp.module.atuser.presenter;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.atuser.AtUserContracts;
import com.zaltatro.shortvideoapp.module.atuser.AtUserEvents;
import com.zaltatro.shortvideoapp.module.atuser.model.FollowListStore;
import com.zaltatro.shortvideoapp.module.atuser.select.AtUserSelectView;

/**
 * Description: AtUser页面的presenter，持有子View的引用，并对其引用的方法进行调用
 */

public class AtUserMainPresenter extends BasePresenter implements AtUserContracts.AtUserPresenter {
    /**
     * Holds the AtUserSelectView built in the constructor; every click and event is forwarded to
     * it.
     */
    private AtUserContracts.AtUserView followPresenter;

    public AtUserMainPresenter(Facade facade) {
        super(facade);
        //处理AtUser视图
        this.followPresenter = new AtUserSelectView(facade.getActivity(), this, facade.getService(FollowListStore.class));
    }

    @Override
    public void onViewClick(View v) {
        followPresenter.onViewClick(v);
    }

    @Override
    public void onEvent(int what, Bundle args) {
        // Both branches ignore the event when the bundle or its entity is missing.
        if (what == AtUserEvents.EVENT_USER_SELECTED) {
            if (args != null) {
                SVMineFansFollowListEntity.SVMineFansFollowEntity value = args.getParcelable("extra_key_object");
                if (value != null) {
                    followPresenter.selectUser(value);
                }
            }
        } else if (what == AtUserEvents.EVENT_FOLLOW_UPDATE) {
            if (args != null) {
                SVMineFansFollowListEntity.SVMineFansFollowEntity value = args.getParcelable("extra_key_object");
                if (value != null) {
                    followPresenter.deselectUser(value);
                }
            }
        }
    }

    /**
     * @param item 被操作的粉丝
     */
    @Override
    public void broadcastFollowUpdate(SVMineFansFollowListEntity.SVMineFansFollowEntity item) {
        // Packs the item under the same key that onEvent reads, where EVENT_FOLLOW_UPDATE leads to
        // deselectUser.
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_key_object", item);
        facade.dispatchEvent(AtUserEvents.EVENT_FOLLOW_UPDATE, bundle);
    }
}
