/*
 * Hosts the audio collection screen. It reads the AudioEntity passed in through the intent and
 * seeds the AudioSelectionState service of an AudioCollectionModule with that entity, its
 * audio_type and the caller's source value. It then forwards lifecycle calls, page scrolls, events
 * and activity results to that module, which also serves as the screen's Facade. Without an entity
 * the activity closes before any layout or module is made.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.ui;

import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.shortvideo.common.utils.StatusBarUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.AppResources.IdRes2;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.FacadeHost;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.audiocollection.provider.AudioSelectionState;

public class AudioCollectionActivity extends BaseUIActivity implements FacadeHost {
    private int sourceFrom;
    private AudioEntity audioEntity;
    private AudioCollectionModule presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read only when the entity extra exists, and the source value falls back
        // to 0 when its own extra is missing.
        if (getIntent().hasExtra("key.audio.entity")) {
            audioEntity = getIntent().getParcelableExtra("key.audio.entity");
            sourceFrom = getIntent().getIntExtra("key.audio.collection.from", 0);
        }
        // Returning here leaves presenter null, which is why onDestroy and onActivityResult check
        // it before use.
        if (audioEntity == null) {
            finish();
            return;
        }
        setContentView(AppResources.LayoutRes2.fx_sv_audio_collection_activity);
        presenter = new AudioCollectionModule(this);
        // The selection state is filled in before onCreate2() and dispatchViewClick() run.
        AudioSelectionState cacheService = presenter.getService(AudioSelectionState.class);
        cacheService.setFrom(sourceFrom);
        cacheService.setAudio(audioEntity);
        cacheService.setType(audioEntity.audio_type);
        StatusBarUtils.setImmersive(this);
        presenter.onCreate2();
        presenter.dispatchViewClick(findView(IdRes2.fx_audio_collection_rootview));
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume2();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.getLifeStatus();
        }
    }

    @Override
    public Facade getFacade() {
        return presenter;
    }

    @Override
    public void dispatchEvent(int eventCode, Bundle args) {
        // handleEvent returns false for every code, so each event still reaches the presenter,
        // including 1507 after it has toggled sliding.
        if (!handleEvent(eventCode, args)) {
            presenter.dispatchEvent(eventCode, args);
        }
    }

    private boolean handleEvent(int eventCode, Bundle args) {
        if (eventCode == 1507) {
            boolean enabled = args.getBoolean("extra_key_boolean");
            setSlidingEnabled(enabled);
        }
        return false;
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        // Any nonzero offset during a swipe between pages pauses the module, and it resumes once
        // the offset is back to 0, so it resumes again each time a page settles.
        if (Math.abs(positionOffset) > 0) {
            presenter.onPause2();
        } else {
            presenter.onResume2();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.dispatchActivityResult(requestCode, resultCode, data);
        }
    }
}
