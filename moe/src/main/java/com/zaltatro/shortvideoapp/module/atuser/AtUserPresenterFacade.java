/*
 * Builds the presenter hub for AtUserActivity. It registers a FollowListStoreImpl service, which
 * the activity later looks up as FollowListStore, and then the fans tab, search and main
 * presenters, each built with this facade.
 */
package com.zaltatro.shortvideoapp.module.atuser;

import android.app.Activity;

import com.zaltatro.shortvideoapp.common.facade.NetworkPresenter;
import com.zaltatro.shortvideoapp.module.atuser.model.FollowListStoreImpl;
import com.zaltatro.shortvideoapp.module.atuser.presenter.AtUserSearchPresenter;
import com.zaltatro.shortvideoapp.module.atuser.presenter.FansTabPresenter;
import com.zaltatro.shortvideoapp.module.atuser.presenter.AtUserMainPresenter;

public class AtUserPresenterFacade extends NetworkPresenter {
    public AtUserPresenterFacade(Activity context) {
        super(context);
        provideService(new FollowListStoreImpl());
        providePresenter(new FansTabPresenter(this));
        providePresenter(new AtUserSearchPresenter(this));
        providePresenter(new AtUserMainPresenter(this));
    }
}
