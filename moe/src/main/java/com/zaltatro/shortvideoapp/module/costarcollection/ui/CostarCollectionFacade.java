/*
 * Wires the costar screen together by providing the topic service and the presenter.
 */
package com.zaltatro.shortvideoapp.module.costarcollection.ui;

import android.app.Activity;

import com.zaltatro.shortvideoapp.common.facade.NetworkPresenter;
import com.zaltatro.shortvideoapp.module.costarcollection.topic.CostarTopicServiceImpl;

/**
 * Presentation
 */

public class CostarCollectionFacade extends NetworkPresenter {
    public CostarCollectionFacade(Activity activity) {
        super(activity);
        // The service must be provided first, because the presenter's constructor fetches
        // CostarTopicService from this facade.
        provideService(new CostarTopicServiceImpl());
        providePresenter(new CostarCollectionPresenter(this));
    }

}
