/*
 * Hosts the topic collection screen and forwards its lifecycle, activity results and events to a
 * TopicCollectionModule facade. onCreate puts the topic id from the intent into the shared
 * TopicCacheService before calling onCreate2, so modules started there can read it.
 */
package com.zaltatro.shortvideoapp.module.topiccollection.ui;

import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.FacadeHost;
import com.zaltatro.shortvideoapp.module.topiccollection.cache.TopicCacheService;

public class TopicCollectionActivity extends BaseUIActivity implements FacadeHost {

    private TopicCollectionModule facade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.sv_topic_collection_activity);
        String topicId = this.getIntent().getStringExtra("key.topic.collection.id");
        facade = new TopicCollectionModule(this);
        TopicCacheService cacheService = facade.getService(TopicCacheService.class);
        cacheService.setTopicId(topicId);
        facade.onCreate2();
        facade.dispatchViewClick(findView(AppResources.IdRes2.fx_topic_collection_rootview));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facade.dispatchActivityResult( requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        facade.onResume2();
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
        return facade;
    }

    /**
     * Any nonzero page offset pauses the facade, and a settled page resumes it. An offset of 0.3
     * mid-swipe calls onPause2, while 0 at rest calls onResume2, and this repeats on every scroll
     * callback.
     */
    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if( Math.abs(positionOffset) > 0){
            facade.onPause2();
        }else{
            facade.onResume2();
        }
    }

    /**
     * Forwards host events unchanged to the facade.
     */
    @Override
    public void dispatchEvent(int what, Bundle bundle) {
        facade.dispatchEvent(what,bundle);
    }
}
