/*
 * Presenter for the fans tab. It forwards clicks and events to an AtUserPageView and supplies it
 * with the cached list of often-used users. Activate and deactivate events call refreshAll with
 * true or false. Selection and follow-update events unpack an entity from "extra_key_object"
 * before calling selectUser or deselectUser.
 */
package com.zaltatro.shortvideoapp.module.atuser.presenter;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.atuser.AtUserContracts;
import com.zaltatro.shortvideoapp.module.atuser.AtUserEvents;
import com.zaltatro.shortvideoapp.module.atuser.cache.UsualListCache;
import com.zaltatro.shortvideoapp.module.atuser.model.FollowListStore;
import com.zaltatro.shortvideoapp.module.atuser.select.AtUserPageView;

import java.util.List;

/**
 * Description: 粉丝标签的presenter
 */
public class FansTabPresenter extends BasePresenter implements AtUserContracts.FansTabContract {

    /**
     * The AtUserPageView built in the constructor with the activity and the FollowListStore
     * service.
     */
    private AtUserContracts.FansPresenter presenter;

    public FansTabPresenter(Facade facade) {
        super(facade);
        presenter = new AtUserPageView(facade.getActivity(), this, facade.getService(FollowListStore.class));
    }

    @Override
    public void onViewClick(View v) {
        presenter.onViewClick(v);
    }

    @Override
    public void onEvent(int what, Bundle args) {
        // Events with a missing bundle or entity are ignored.
        if (what == AtUserEvents.EVENT_USER_SELECTED) {
            if (args != null) {
                SVMineFansFollowListEntity.SVMineFansFollowEntity value = args.getParcelable("extra_key_object");
                if (value != null) {
                    presenter.selectUser(value);
                }
            }
        } else if (what == AtUserEvents.EVENT_FOLLOW_UPDATE) {
            if (args != null) {
                SVMineFansFollowListEntity.SVMineFansFollowEntity value = args.getParcelable("extra_key_object");
                if (value != null) {
                    presenter.deselectUser(value);
                }
            }
        } else if (what == AtUserEvents.EVENT_ACTIVATE) {
            presenter.refreshAll(true);
        } else if (what == AtUserEvents.EVENT_DEACTIVATE) {
            presenter.refreshAll(false);
        }
    }

    @Override
    public List<SVMineFansFollowListEntity.SVMineFansFollowEntity> getCachedFans() {
        // Reads the current session's entry from UsualListCache on the calling thread; only
        // entities used at least twice come back, highest count first, and an account with no
        // history gets an empty list.
        return UsualListCache.getInstance().getUsualList(UserSession.getKugouId());
    }
}
