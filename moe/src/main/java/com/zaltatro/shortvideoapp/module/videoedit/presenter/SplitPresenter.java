/*
 * Splits one clip of the edit into several pieces and drives the split panel through events.
 * onEvent shows the clip to split, opens the panel and shows playback progress. The other methods
 * send loop-range, loop-seek, stop and confirm requests that PlayPresenter carries out.
 * applySplits replaces the clip in the controller's list with the new pieces, then reapplies beats
 * and broadcasts the same refresh events as a beat-list change. When translate is active, it also
 * appends one transition node per piece.
 */
package com.zaltatro.shortvideoapp.module.videoedit.presenter;

import android.os.Bundle;

import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideoapp.module.videoedit.contract.EffectParamContract;
import com.zaltatro.shortvideoapp.module.videoedit.contract.PlaybackContract;
import com.zaltatro.shortvideoapp.module.videoedit.contract.SplitContract;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;
import com.zaltatro.shortvideoapp.module.videoedit.editdata.VideoEditDataProvider;
import com.zaltatro.shortvideoapp.module.videoedit.widget.VideoSplitView;

import java.util.ArrayList;
import java.util.List;

public class SplitPresenter extends BasePresenter implements SplitContract.SplitPresenter {

    private SplitContract.SplitView splitView;

    public SplitPresenter(SplitContract.SplitView view, VideoEditController dataProvider, PresenterManager presenterManager) {
        super(view, dataProvider, presenterManager);
        this.splitView = view;
        this.splitView.bindDataProvider(dataProvider);
    }

    @Override
    public void onEvent(int eventId, Bundle bundle) {
        switch (eventId) {
            case 46:
                VideoEditPlayParam playParam = bundle.getParcelable("play_param");
                splitView.showPlayParam(playParam);
                break;
            case 47:
                splitView.showPanel();
                break;

            case 50:
                long time = bundle.getLong("play_progress");
                // Progress arrives on event 50, which PlayPresenter.setPosition sends.
                splitView.setDuration(time);
                break;
        }
    }

    @Override
    public void confirmSplit() {
        // Event 49 makes PlayPresenter apply and resume playback, and event 56 then re-enables
        // player clicks.
        presenterManager.dispatchEvent(this, 7, null);
        presenterManager.dispatchEvent(this, 49, null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("ENABLE_PLAYER_CLICK", true);
        presenterManager.dispatchEvent(this, 56, bundle);
    }

    @Override
    public void applySplits(List<VideoSplitView.TimePart> datas, VideoEditPlayParam mPlayParam) {
        buildSplitParams(datas, mPlayParam);

        Bundle bundle = new Bundle();
        bundle.putInt("notifyDataChange_Index", -1);
        bundle.putBoolean("ENABLE_PLAYER_CLICK", true);
        // After the list is rebuilt, beats are reapplied and the index is reset before the events
        // go out. Event 56 comes last, after the refresh events.
        dataProvider.applyBeats();
        dataProvider.setCurrentIndex(0);
        presenterManager.dispatchEvent(this, 48, bundle);
        presenterManager.dispatchEvent(this, 28, bundle);
        presenterManager.sendEvent(this, 7);
        presenterManager.sendEvent(this, 32);

        presenterManager.dispatchEvent(this, 56, bundle);
    }

    @Override
    public void splitAt(long time) {
        Bundle bundle = new Bundle();
        bundle.putInt("loop_play_seek_to", (int) time);
        presenterManager.dispatchEvent(this, 51, bundle);
    }

    private void buildSplitParams(List<VideoSplitView.TimePart> datas, VideoEditPlayParam mPlayParam) {
        List<VideoEditPlayParam> playParamList = new ArrayList<>();
        List<VideoEditPlayParam> editPlayParamList = dataProvider.getPlayParams();
        // The index is taken before removal so that the pieces take the clip's slot. mPlayParam
        // must be in the list, since an index of -1 makes addAll throw.
        int index = editPlayParamList.indexOf(mPlayParam);
        editPlayParamList.remove(mPlayParam);

        for (int i = 0; i < datas.size(); i++) {
            VideoEditPlayParam param = new VideoEditPlayParam();
            VideoSplitView.TimePart timePart = datas.get(i);
            // Each piece copies the original clip and then overrides its times. For example, a
            // part spanning 1000–4000 gives startTime 1000, duration 3000 and endTime 4000, with
            // isSelect cleared.
            param.cloneFrom(mPlayParam);
            param.isSmartSplit = true;
            param.smartClipStartTime = 0;
            param.smartClipStartTime = timePart.startTime;
            param.smartClipEndTime = timePart.endTime;
            param.startTime = timePart.startTime;
            param.duration = timePart.endTime - timePart.startTime;
            param.endTime = timePart.endTime;
            param.isSelect = false;

            //set translate param
            if (dataProvider.isTranslateEnabled()) {
                param.transformType = dataProvider.getTranslateCount();
            }
            // Nodes are appended to the controller's transition list itself, one per piece. All
            // pieces share the itemIndex copied from mPlayParam, so every node is centred on the
            // same frame time.
            if (dataProvider.isTranslateActive()) {
                List<TranslateParamNode> translateNode = dataProvider.getTransitionParams();
                long translateTime = dataProvider.getFrameTimeUs(param.itemIndex);
                TranslateParamNode node = new TranslateParamNode();
                PlaybackContract.PlaybackPresenter presenter = presenterManager.getPresenter(PlaybackContract.PlaybackPresenter.class);
                // Both branches leave filterType equal to PlaybackPresenter.getPosition().
                if (presenter.getPosition() != -1) {
                    node.filterType = presenter.getPosition();
                } else {
                    node.filterType = -1;
                }
                node.startTime = translateTime * 1f / 1000 - VideoEditDataProvider.TRANSITION_HALF_WINDOW_S;
                node.endTime = translateTime * 1f / 1000 + VideoEditDataProvider.TRANSITION_HALF_WINDOW_S;
                translateNode.add(node);
            }

            playParamList.add(param);
        }
        //add new list to origin list
        editPlayParamList.addAll(index, playParamList);
    }

    @Override
    public void setSplitRange(int index, long startTime, long endTime) {
        Bundle bundle = new Bundle();
        bundle.putInt("play_param_index", index);
        bundle.putLong("video_start_play_position", startTime);
        bundle.putLong("video_end_play_position", endTime);
        // PlayPresenter's case 13 reads these keys and passes true as the loop-start flag.
        bundle.putBoolean("video_loop_play_start", true);
        presenterManager.dispatchEvent(this, 13, bundle);
    }

    @Override
    public void cancelSplit() {
        // PlayPresenter stops loop playback on event 52.
        presenterManager.dispatchEvent(this, 52, null);
    }

    @Override
    public boolean canSplit() {
        EffectParamContract.EffectParamPresenter playPresenter = presenterManager.getPresenter(EffectParamContract.EffectParamPresenter.class);
        // For PlayPresenter this is the view's hasEffect flag.
        return playPresenter.isBusy();
    }
}
