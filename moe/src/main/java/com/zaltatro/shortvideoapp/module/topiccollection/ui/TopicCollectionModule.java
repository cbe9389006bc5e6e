/*
 * Builds the topic collection screen by registering a topic cache service and three presenters on
 * one facade. It also turns follow-status bus events into facade event 6, carrying a boolean, for
 * the header.
 */
package com.zaltatro.shortvideoapp.module.topiccollection.ui;

import android.app.Activity;
import android.os.Bundle;

import com.zaltatro.fanxing.core.modul.liveroom.follow.FollowStatus;
import com.zaltatro.shortvideoapp.common.facade.NetworkPresenter;
import com.zaltatro.shortvideoapp.module.topiccollection.cache.TopicCacheImpl;

/**
 * @description: 话题合集
 */
public class TopicCollectionModule extends NetworkPresenter {

    public TopicCollectionModule(Activity activity) {
        super(activity);

        // Registered before the presenters because the header and list presenters look up the
        // cache service in their constructors.
        provideService(new TopicCacheImpl());
        providePresenter(new TopicCollectionPresenter(this));
        providePresenter(new TopicHeaderPresenter(this));
        providePresenter(new TopicPresenter(this));
    }


    public void onEventMainThread(FollowStatus event) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_key_boolean", event.followState == 1);
        dispatchEvent(6, bundle);
    }
}
