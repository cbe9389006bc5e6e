/*
 * Routes playback requests from its view out as events, answers state queries from the same view,
 * and turns broadcast editing events into calls on that view. The setters each put one value in a
 * Bundle and dispatch it on the main thread with their own event id. The query methods return view
 * flags unchanged. onEvent is the receiving side: most cases either freeze preview with
 * setSpeed(4) or, after an edit ends, resume with setSpeed(0) unless the view reports itself
 * selected.
 */
package com.zaltatro.shortvideoapp.module.videoedit.presenter;

import android.os.Bundle;

import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideoapp.module.videoedit.contract.EffectParamContract;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoCanvasEntity;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;

import java.util.List;

public class PlayPresenter extends BasePresenter implements EffectParamContract.EffectParamPresenter {
    private EffectParamContract.EffectParamView effectParamView;
    /**
     * Shared by seekTo and setPosition. Each call clears it before writing, so it only ever holds
     * the latest "play_progress" value, and that one instance is what gets dispatched.
     */
    private Bundle cachedBundle = new Bundle();

    public PlayPresenter(EffectParamContract.EffectParamView view, VideoEditController dataProvider, PresenterManager presenterManager) {
        super(view, dataProvider, presenterManager);
        this.effectParamView = view;
        effectParamView.bindDataProvider(dataProvider);
    }

    @Override
    public void setPlaying(boolean isselect) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_playing", isselect);
        // Event 3 carries the flag under "is_playing".
        presenterManager.dispatchEventOnMain(this, 3, bundle);
    }

    @Override
    public void seekTo(long time) {
        cachedBundle.clear();
        cachedBundle.putLong("play_progress", time);
        // Event 4 is the seek request, while setPosition sends the same key under event 50, which
        // SplitPresenter shows as progress.
        presenterManager.dispatchEventOnMain(this, 4, cachedBundle);
    }

    @Override
    public void setPosition(long time) {
        cachedBundle.clear();
        cachedBundle.putLong("play_progress", time);
        presenterManager.dispatchEventOnMain(this, 50, cachedBundle);
    }

    /**
     * These queries read flags straight from the view rather than the controller, so their answers
     * follow whatever state the view holds.
     */
    @Override
    public boolean isPrepared() {
        return effectParamView.isSelected();
    }

    @Override
    public boolean isAvailable() {
        return effectParamView.isDirty();
    }

    @Override
    public void setTrackIndex(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("cur_play_frag_index", position);
        // Event 27 carries the chosen clip position under "cur_play_frag_index".
        presenterManager.dispatchEventOnMain(this, 27, bundle);
    }

    @Override
    public boolean hasPendingChanges() {
        return effectParamView.canUndo();
    }

    @Override
    public int getCurrentIndex() {
        return effectParamView.getCount();
    }

    @Override
    public boolean isBusy() {
        return effectParamView.hasEffect();
    }

    @Override
    public void setDuration(int drawableId) {
        // The argument is passed to setAlpha unchanged, with no conversion.
        effectParamView.setAlpha(drawableId);
    }

    @Override
    public void applyStyle(String filePath, int value) {
        effectParamView.setIntParam(filePath, value);
    }


    @Override
    public void onEvent(int eventId, Bundle bundle) {
        switch (eventId) {
            // Event -1 releases the view, and this is the only case that checks the view for null.
            case -1:
                if (effectParamView != null)
                    effectParamView.release();
                break;
            case 1:
                effectParamView.confirm();
                break;
            case 2:
                effectParamView.reset();
                break;
            case 5:
                int seekPosition = bundle.getInt("seek_position");
                effectParamView.setIndex(seekPosition);
                break;
            // Event 8 disables the view, resets it and sets speed 4, the same freeze used when a
            // single clip is shown.
            case 8:
                effectParamView.setEnabled(false);
                effectParamView.reset();
                effectParamView.setSpeed(4);
                break;
            // Events 9 and 37 share this path, and a missing play param is ignored. The effect
            // range runs from startTime to startTime + duration, each cast to int. For example,
            // startTime 1500 and duration 2000 give 1500..3500. Case 46 differs only in passing
            // true as the last flag.
            case 9:
            case 37:
                VideoEditPlayParam playParam = bundle.getParcelable("play_param");
                if (playParam != null) {
                    effectParamView.reset();
                    effectParamView.applyEffect(playParam.itemIndex,
                            (int) playParam.startTime, (int) (playParam.startTime + playParam.duration),
                            false, false);
                    effectParamView.setSpeed(4);
                }
                break;
            case 10:
                String filePath = bundle.getString("filter_model_path");
                float intensity = bundle.getFloat("filter_strength");
                effectParamView.setFloatParam(filePath, intensity);
                break;
            // The keys match those SplitPresenter.setSplitRange writes, where the loop-start flag
            // is always true.
            case 13:
                int index = bundle.getInt("play_param_index");
                long startTime = bundle.getLong("video_start_play_position");
                long endTime = bundle.getLong("video_end_play_position");
                boolean toStart = bundle.getBoolean("video_loop_play_start");
                effectParamView.setTimeRange(index, startTime, endTime, toStart);
                break;
            case 14:
                effectParamView.clear();
                break;
            // Event 20 applies and then saves; events 21/22, 23/49, 48 and a hidden split screen
            // (55) share the same ending. Speed returns to 0 only while the view is not selected.
            case 20:
                effectParamView.apply();
                effectParamView.save();
                if (!effectParamView.isSelected()) {
                    effectParamView.setSpeed(0);
                }
                break;
            case 21:
            case 22:
                effectParamView.setEnabled(true);
                if (!effectParamView.isSelected()) {
                    effectParamView.setSpeed(0);
                }
                break;
            case 23:
            case 49:
                effectParamView.apply();
                if (!effectParamView.isSelected()) {
                    effectParamView.setSpeed(0);
                }
                break;
            case 28:
                // BeatPointPresenter and SplitPresenter both send -1 here after rebuilding the
                // clip list.
                int changedIndex = bundle.getInt("notifyDataChange_Index");
                effectParamView.setOpacity(changedIndex);
                break;
            case 33:
                effectParamView.setVisible(true);
                effectParamView.setEnabled(true);
                break;
            // Events 34 and 35 do the same thing: hide the view, enable it and reload the
            // controller's split-screen list. Event 33 only shows and enables it.
            case 34:
                effectParamView.setVisible(false);
                effectParamView.setEnabled(true);
                List<SplitScreenParamNode> splitScreenList = (List<SplitScreenParamNode>) dataProvider.getSplitParams();
                effectParamView.setSplitScreens(splitScreenList);
                break;
            case 35:
                effectParamView.setVisible(false);
                effectParamView.setEnabled(true);
                List<SplitScreenParamNode> finishedSplitScreenList = (List<SplitScreenParamNode>) dataProvider.getSplitParams();
                effectParamView.setSplitScreens(finishedSplitScreenList);
                break;
            case 36:
                VideoCanvasEntity entity = bundle.getParcelable("paint_param");
                // The position stays -1 while the view is selected. Otherwise it is the current
                // clip's frame time plus findCanvasIndex(itemIndex, 20), for example 4000 + 500 =
                // 4500, and the long is cast to int.
                long canvasSeekPosition = -1;
                if (!effectParamView.isSelected()) {
                    int itemIndex = dataProvider.getCurrentPlayParam().itemIndex;
                    long beginTime = dataProvider.getFrameTimeUs(itemIndex);
                    long durationTime = dataProvider.findCanvasIndex(itemIndex, 20);
                    canvasSeekPosition = beginTime + durationTime;
                }
                effectParamView.setCanvas(entity, (int) canvasSeekPosition);
                break;
            case 39:
                int previewIndex = bundle.getInt("translate_preview_index");
                int previewSeekPosition = bundle.getInt("translate_preview_seek_position");
                long previewDuration = bundle.getLong("translate_preview_duration");
                effectParamView.setSegment(previewIndex, previewSeekPosition, previewDuration);
                break;
            // Events 41 and 43 differ only in the source of the translate list: getTranslateParams
            // here, getTransitionParams in 43.
            case 41:
                List<TranslateParamNode> translateParams = dataProvider.getTranslateParams();
                effectParamView.setTranslates(translateParams);
                // Dynamic picture nodes are rebuilt and stored in the controller first, so the
                // preview list read next reflects the rebuild.
                List<? extends PictureDynamicParamNode> dynamicPicList = dataProvider.buildDynamicPicNodes();
                dataProvider.setDynamicPicNodes(dynamicPicList);
                List<PictureDynamicParamNode> dynamicParamNodelist = dataProvider.getPreviewDynamicPicNodes();
                effectParamView.setPictures(dynamicParamNodelist);
                break;
            case 43:
                List<TranslateParamNode> translateNodeList = dataProvider.getTransitionParams();
                effectParamView.setTranslates(translateNodeList);
                List<? extends PictureDynamicParamNode> dynamicPicNodes = dataProvider.buildDynamicPicNodes();
                dataProvider.setDynamicPicNodes(dynamicPicNodes);
                List<PictureDynamicParamNode> dynamicParamNodes = dataProvider.getPreviewDynamicPicNodes();
                effectParamView.setPictures(dynamicParamNodes);
                break;
            case 44:
                effectParamView.setSwitch(0, 0, true);
                break;
            case 46:
                VideoEditPlayParam splitPlayParam = bundle.getParcelable("play_param");
                if (splitPlayParam != null) {
                    effectParamView.reset();
                    effectParamView.applyEffect(splitPlayParam.itemIndex,
                            (int) splitPlayParam.startTime, (int) (splitPlayParam.startTime + splitPlayParam.duration),
                            false, true);
                    effectParamView.setSpeed(4);
                }
                break;
            case 48:
                effectParamView.apply();
                if (!effectParamView.isSelected()) {
                    effectParamView.setSpeed(0);
                }
                break;
            case 51:
                // Sent by SplitPresenter.splitAt with the split time already cast to int.
                int seekTime = bundle.getInt("loop_play_seek_to");
                effectParamView.setStartIndex(seekTime);
                break;
            case 52:
                // Sent by SplitPresenter.cancelSplit.
                effectParamView.stopLoopPlayback();
                break;
            case 54:
                List<SplitScreenParamNode> changedSplitScreenList = (List<SplitScreenParamNode>) dataProvider.getSplitParams();
                effectParamView.setSplitScreens(changedSplitScreenList);
                break;
            case 55:
                boolean isShow = bundle.getBoolean("split_screen_show");
                // Showing the split screen freezes the preview as event 8 does. Hiding it
                // re-enables the view as events 21 and 22 do.
                if (isShow) {
                    effectParamView.reset();
                    effectParamView.setEnabled(false);
                    effectParamView.setSpeed(4);
                } else {
                    effectParamView.setEnabled(true);
                    if (!effectParamView.isSelected()) {
                        effectParamView.setSpeed(0);
                    }
                }
                break;
            case 56:
                // A null bundle is skipped; SplitPresenter sets "ENABLE_PLAYER_CLICK" to true in
                // the bundles it sends here.
                if (bundle != null) {
                    boolean playClick = bundle.getBoolean("ENABLE_PLAYER_CLICK");
                    effectParamView.setLooping(playClick);
                }
                break;
        }
    }
}
