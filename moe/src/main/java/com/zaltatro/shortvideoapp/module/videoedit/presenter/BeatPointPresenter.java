/*
 * Keeps the edit controller's clip list in step with a newly chosen beat-point list and refreshes
 * the other presenters afterwards. Event 29 shows the play param carried in the bundle, and
 * loadList only broadcasts events 7 and 30. setPlayList replaces the controller's clips in place
 * and fills each clip's transformType. It then reapplies beats and resets the current index to 0.
 * Finally it broadcasts 28, 7, 31 and 32 and reports the audio path and the volume value to the
 * statistics reporter.
 */
package com.zaltatro.shortvideoapp.module.videoedit.presenter;

import android.os.Bundle;

import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideoapp.module.videoedit.contract.PlayListContract;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;

import java.util.ArrayList;
import java.util.List;

public class BeatPointPresenter extends BasePresenter implements PlayListContract.PlayListPresenter {
    private PlayListContract.PlayListView playListView;

    public BeatPointPresenter(PlayListContract.PlayListView view, VideoEditController dataProvider, PresenterManager presenterManager) {
        super(view, dataProvider, presenterManager);
        this.playListView = view;
        this.playListView.bindDataProvider(dataProvider);
    }

    @Override
    public void onEvent(int eventId, Bundle bundle) {
        switch (eventId) {
            case 29:
                VideoEditPlayParam playParam = bundle.getParcelable("play_param");
                playListView.showPlayParam(playParam);
                break;
        }

    }

    @Override
    public void loadList() {
        presenterManager.sendEvent(this, 7);
        presenterManager.sendEvent(this, 30);
    }


    @Override
    public void setPlayList(ArrayList<VideoEditPlayParam> datas) {
        Bundle bundle = new Bundle();
        //update play list
        List<VideoEditPlayParam> editPlayParamList = dataProvider.getPlayParams();
        // datas must hold at least one item, or get(0) throws; the first clip of the new list
        // always starts selected.
        datas.get(0).isSelect = true;
        // The controller's own list object is cleared and refilled rather than replaced, so any
        // holder of that same list sees the new clips.
        editPlayParamList.clear();
        editPlayParamList.addAll(datas);

        //set translate param
        if (dataProvider.isTranslateEnabled()) {
            // With translate enabled, every clip gets the same transformType, namely the
            // controller's translate count.
            for (VideoEditPlayParam param : editPlayParamList) {
                param.transformType = dataProvider.getTranslateCount();
            }
        } else {
            List<TranslateParamNode> translateData = dataProvider.getTransitionParams();
            for (int index = 0; index < translateData.size(); index++) {
                // Only clips that have a following clip take a node's filterType. For example,
                // with 3 clips and 5 nodes, only indices 0 and 1 are set, and the last clip keeps
                // its old value.
                if (index < editPlayParamList.size() - 1) {
                    TranslateParamNode node = translateData.get(index);
                    VideoEditPlayParam param = editPlayParamList.get(index);
                    param.transformType = node.filterType;
                }
            }
        }


        //after update, set current play index to 0 and refresh the views
        dataProvider.applyBeats();
        // The clips take their beat durations and the index goes back to 0 before any listener is told
        // that the list changed.
        dataProvider.setCurrentIndex(0);
        // PlayPresenter hands this -1 to setOpacity when it handles event 28.
        bundle.putInt("notifyDataChange_Index", -1);
        presenterManager.dispatchEvent(this, 28, bundle);
        presenterManager.sendEvent(this, 7);
        presenterManager.dispatchEvent(this, 31, bundle);
        presenterManager.sendEvent(this, 32);
        EventReporter.onEventWithThreeParams("dk_beatpoint_edit", "8",
                "", JsonParamBuilder.create()
                        .put("hash", dataProvider.getAudioPath())
                        .put("type", dataProvider.getVolume() + "")
                        .toJson());
    }


}
