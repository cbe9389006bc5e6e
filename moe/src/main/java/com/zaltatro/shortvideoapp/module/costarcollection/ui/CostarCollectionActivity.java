/*
 * Screen that lists costar works for one audio. onCreate reads the audio id from the intent and
 * stores it in the facade's CostarTopicService. It then starts the facade and hands it the root
 * view. After that, the lifecycle callbacks and host events are forwarded to the facade.
 */
package com.zaltatro.shortvideoapp.module.costarcollection.ui;

import android.os.Bundle;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.utils.StatusBarUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.FacadeHost;
import com.zaltatro.shortvideoapp.module.costarcollection.topic.CostarTopicService;

/**
 * 合演作品列表页面
 */

public class CostarCollectionActivity extends BaseUIActivity implements FacadeHost {

    private CostarCollectionFacade facade;
    private String audioId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.sv_costar_collection_activity);
        StatusBarUtils.setImmersive(this);
        setTitle("合演作品");
        setDisplayHomeAsUpEnabled(true);
        // May be null if the extra is absent; the list then sends no request, since loadPage skips
        // an empty id.
        audioId = getIntent().getStringExtra("key.audio.id");

        //初始化数据缓存
        facade = new CostarCollectionFacade(this);
        CostarTopicService cacheService = facade.getService(CostarTopicService.class);
        // Set before onCreate2 and dispatchViewClick so the id is in place before any page load
        // reads it.
        cacheService.setTopicId(audioId);
        facade.onCreate2();
        facade.dispatchViewClick(findView(AppResources.IdRes2.fx_costar_collection_rootview));
    }

    @Override
    protected void onResume() {
        super.onResume();
        facade.onResume2();
        // Reported on every resume, with the audio id as its parameter.
        EventReporter.onEventWithParam("dk_costar_list_display",audioId);

    }

    @Override
    protected void onPause() {
        super.onPause();
        facade.onPause2();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        facade.getLifeStatus();
    }

    @Override
    public Facade getFacade() {
        return this.facade;
    }

    @Override
    public void dispatchEvent(int action, Bundle event) {
        facade.dispatchEvent(action,event);
    }
}
