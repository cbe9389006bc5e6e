/*
 * Builds the audio collection screen by registering one shared AudioSelectionState service and
 * five presenters, then trims the header presenters once audio detail arrives. When event 1503
 * comes in, copyPresenters reads the audio type from the shared service and hides and removes
 * presenters before super.dispatchEvent passes the event on. onResume2 and onPause2 turn sliding
 * on and off on the IContentPresenter, each after the base lifecycle call has run.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.ui;

import android.app.Activity;
import android.os.Bundle;

import com.zaltatro.shortvideoapp.common.facade.NetworkPresenter;
import com.zaltatro.shortvideoapp.module.audiocollection.provider.AudioSelectionState;
import com.zaltatro.shortvideoapp.module.audiocollection.provider.AudioSelectionStateImpl;

public class AudioCollectionModule extends NetworkPresenter {


    public AudioCollectionModule(Activity context) {
        super(context);
        // The service must be registered before any presenter is built, because
        // AudioHeaderPresenter's constructor fetches AudioSelectionState from the facade.
        provideService(new AudioSelectionStateImpl());
        providePresenter(new AudioHeaderPresenter(this));
        providePresenter(new AudioCollectionPresenter3(this));
        providePresenter(new AudioHeaderPresenter2(this));
        providePresenter(new AudioCollectionPresenter2(this));
        providePresenter(new AudioCollectionPresenter(this));
    }

    @Override
    public void dispatchEvent(int event, Bundle bundle) {

        // Trimming runs before the base dispatch, so 1503 is then handled by the reduced presenter
        // set. AudioHeaderPresenter reads the loaded detail from this event's bundle.
        if (event == 1503) {
            copyPresenters();
        }
        super.dispatchEvent(event, bundle);
    }

    // Hides and removes the header presenters that do not match the current audio type.
    private void copyPresenters() {
        // A lookup can return null, for example after a presenter was removed by an earlier 1503,
        // so every use below is null-checked.
        AudioCollectionContract.ExtendedContentView userAudioHeaderPresenter1 = getPresenter(AudioCollectionContract.ExtendedContentView.class);
        AudioCollectionContract.BaseContentView userAudioHeaderPresenter2 = getPresenter(AudioCollectionContract.BaseContentView.class);
        AudioCollectionContract.PageLoader orignalHeaderPresenter = getPresenter(AudioCollectionContract.PageLoader.class);

        AudioSelectionState cacheService = getService(AudioSelectionState.class);
        // Each audio type keeps one header role. Type 1 keeps the ExtendedContentView, type 2 the
        // BaseContentView and type 3 the PageLoader; any other type removes nothing.
        if (cacheService.getAudioType() == 1) {
            if (userAudioHeaderPresenter2 != null) {
                userAudioHeaderPresenter2.showState(8);
                // The hide call finds the presenter by interface, but removal goes by concrete
                // class, so each hide is paired here with the class that is removed.
                removePresenter(AudioCollectionPresenter3.class);
            }
            if (orignalHeaderPresenter != null) {
                orignalHeaderPresenter.loadPage(8);
                removePresenter(AudioHeaderPresenter2.class);
            }
        } else if (cacheService.getAudioType() == 2) {
            if (userAudioHeaderPresenter1 != null) {
                // For AudioHeaderPresenter, showState passes 8 to View.setVisibility, where it
                // equals View.GONE.
                userAudioHeaderPresenter1.showState(8);
                removePresenter(AudioHeaderPresenter.class);
            }
            if (orignalHeaderPresenter != null) {
                orignalHeaderPresenter.loadPage(8);
                removePresenter(AudioHeaderPresenter2.class);
            }
        } else if (cacheService.getAudioType() == 3) {
            if (userAudioHeaderPresenter1 != null) {
                userAudioHeaderPresenter1.showState(8);
                removePresenter(AudioHeaderPresenter.class);
            }
            if (userAudioHeaderPresenter2 != null) {
                userAudioHeaderPresenter2.showState(8);
                removePresenter(AudioCollectionPresenter3.class);
            }
        }

    }

    @Override
    public void onResume2() {
        super.onResume2();
        // A missing presenter is skipped; onPause2 makes the opposite call.
        AudioCollectionContract.IContentPresenter presenter = getPresenter(AudioCollectionContract.IContentPresenter.class);
        if (presenter != null)
            presenter.setSliding(true);
    }

    @Override
    public void onPause2() {
        super.onPause2();
        AudioCollectionContract.IContentPresenter presenter = getPresenter(AudioCollectionContract.IContentPresenter.class);
        if (presenter != null)
            presenter.setSliding(false);
    }
}
