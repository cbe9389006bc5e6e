/*
 * Builds the search screen's facade, registering a keyword service and three presenters on it.
 */
package com.zaltatro.fanxing.shortvideo.search.ui;

import android.app.Activity;

import com.zaltatro.fanxing.shortvideo.search.keyword.KeywordHolderImpl;
import com.zaltatro.shortvideoapp.common.facade.NetworkPresenter;

/**
 * 搜索入口
 */

public class SearchFacade extends NetworkPresenter {

    public SearchFacade(Activity activity) {
        super(activity);

        // Registered first because SearchEventHandler's constructor fetches this service.
        provideService(new KeywordHolderImpl());
        providePresenter(new SearchInputPresenter(this));
        providePresenter(new SearchPresenter(this));
        providePresenter(new SearchEventHandler(this));
    }
}
