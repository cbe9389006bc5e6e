/*
 * Forwards view clicks, the sliding flag and two facade events to an AudioCollectionView built in
 * the constructor with this presenter passed to it. Event 1506 calls startAt with a bundle
 * position, and event 1509 calls start.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.ui;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;

public class AudioCollectionPresenter extends BasePresenter implements AudioCollectionContract.IContentPresenter {

    private AudioCollectionContract.PlaybackControl presenter;


    public AudioCollectionPresenter(Facade facade) {
        super(facade);
        presenter = new AudioCollectionView(facade,this);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        presenter.onViewClick(view);
    }

    @Override
    public void setSliding(boolean sliding) {
        if (presenter != null){
            presenter.setActive(sliding);
        }
    }

    @Override
    public void onEvent(int event, Bundle data) {
        switch (event){
            case 1506:{
                // The bundle must be non-null for event 1506. Bundle.getInt gives 0 when the key
                // is absent, so a missing position starts at index 0.
                int position = data.getInt("extra_key_int");
                presenter.startAt(position);
                break;
            }
            case 1509:{
                presenter.start();
                break;
            }
            default:
                break;
        }
    }
}
