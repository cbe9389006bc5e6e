/*
 * Connects the video-edit playback view to a shared presenter manager and to a VideoEditController
 * that holds the clip list, beats and transitions. onEvent routes incoming events, keyed by
 * numeric id, to view updates. User actions such as function buttons, seeks, volume, transition
 * previews and material replacement become numbered events, dispatched through the manager,
 * usually with the current play param in a Bundle. Material replacement goes through the router's
 * selection screen and then its clipping utility. Only the clipping callback changes the
 * controller's play params, re-applies beats and transitions and sends event 28 to refresh. The
 * presenter's own state is the touching and deleting flags.
 */
package com.zaltatro.shortvideoapp.module.videoedit.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.song.download.AudioDownloadDialog;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.executor.ThreadExecutor;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videoedit.contract.EffectParamContract;
import com.zaltatro.shortvideoapp.module.videoedit.contract.PlaybackContract;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;
import com.zaltatro.shortvideoapp.module.videoedit.editdata.util.EditDataUtils;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoFunEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.ImportMaterial;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.analysis.BeatUtils;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback.SimpleSelectionCallback;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.video.route.ModuleRouter;
import com.zaltatro.video.route.module.shortvideo.IClippingVideoUtil;
import com.zaltatro.video.route.module.shortvideo.MaterialSelectUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoEditPlayPresenter extends BasePresenter implements PlaybackContract.PlaybackPresenter {

    /**
     * Kept as the narrower view type so view-specific calls need no cast; it is the same object
     * handed to the base class.
     */
    protected PlaybackContract.PlaybackView playbackView;
    /**
     * Written by setLoop and read by isReady; event 26 clears it and setVolume's apply-all branch
     * also clears it through setLoop(false).
     */
    private boolean touching;
    /**
     * Set when a delete is confirmed and cleared only by the delayed or immediate refresh
     * runnable, so a second delete press while one is pending opens no new dialog.
     */
    public boolean deleting = false;

    public VideoEditPlayPresenter(PlaybackContract.PlaybackView view, VideoEditController dataProvider, PresenterManager presenterManager) {
        super(view, dataProvider, presenterManager);
        playbackView = view;
        // The view gets the controller at construction, so it can read clip and timeline data
        // before any event arrives.
        playbackView.bindDataProvider(dataProvider);
    }

    @Override
    public void onEvent(int id, Bundle bundle) {
        switch (id) {
            case 3:
                boolean isPlaying = bundle.getBoolean("is_playing");
                playbackView.showPlaying(isPlaying);
                break;
            case 4:
                long playProgress = bundle.getLong("play_progress");
                playbackView.showPlayTime(playProgress);
                break;
            case 7:
            case 21:
            case 22:
                playbackView.showFuncPanel();
                break;
            case 15:
                playbackView.refreshTimeline();
                break;
            case 16:
                // The param comes from the same bundle key that applyFunEffect type 5 fills;
                // playback is paused before the preview picker opens so the clip being replaced is
                // not playing underneath it.
                final VideoEditPlayParam playParam = bundle.getParcelable("play_param");
                pauseRequest();
                replaceMaterialItem(playParam);
                break;
            case 17:
                replaceMaterial();
                break;
            case 20:
                // The function panel is shown, then the timeline is refreshed.
                playbackView.showFuncPanel();
                playbackView.refreshTimeline();
                break;
            case 26:
                // Ends the touch state that setLoop(true) started, so isReady returns false
                // afterwards.
                touching = false;
                break;
            case 27:
                int videoIndex = bundle.getInt("cur_play_frag_index");
                playbackView.selectClipAt(videoIndex);
                break;
            case 28:
                playbackView.refreshFuncStates();
                break;
            case 34:
            case 35:
                playbackView.showFuncPanel();
                break;
            case 45:
                playbackView.reportActiveTime();
                break;
            case 48:
                // The function panel is shown, then the timeline is refreshed.
                playbackView.showFuncPanel();
                playbackView.refreshTimeline();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int code, Intent intent) {
        // The result code is ignored; only the two request codes and a non-null intent matter, and
        // the request code is passed on so the view can tell the two flows apart.
        if ((requestCode == 999 ||
                requestCode == 1000) &&
                intent != null) {
            BeatEntity beatEntity = intent.getParcelableExtra("result_intent_beat_entity");
            if (playbackView != null) {
                playbackView.showBeat(beatEntity, requestCode);
            }
        }
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        if (playbackView != null) {
            playbackView.onConnectionChanged(isConnected);
        }
    }

    @Override
    public void requestPlay() {
        presenterManager.sendEvent(this, 1);
    }

    @Override
    public void pauseRequest() {
        presenterManager.sendEvent(this, 2);
    }

    @Override
    public void onSeek(int seekPostion) {
        Bundle bundle = new Bundle();
        bundle.putInt("seek_position", seekPostion);
        presenterManager.dispatchEvent(this, 5, bundle);
    }

    @Override
    public boolean isPlayingNow() {
        // The effect-param presenter is used without a null check, so one must be registered with
        // the manager before this and the other delegating queries are called.
        EffectParamContract.EffectParamPresenter playPresenter = presenterManager.getPresenter(EffectParamContract.EffectParamPresenter.class);
        return playPresenter.isPrepared();
    }

    @Override
    public boolean hasAudio() {
        EffectParamContract.EffectParamPresenter playPresenter = presenterManager.getPresenter(EffectParamContract.EffectParamPresenter.class);
        return playPresenter.isBusy();
    }

    @Override
    public void applyFunEffect(VideoFunEntity funcEntity) {
        Bundle bundle = new Bundle();

        // A single Bundle serves every branch; each branch puts the current play param in it, or
        // in the delete case the refresh flag, before dispatching its own event id.
        switch (funcEntity.type) {
            case 7:
                playbackView.hideFuncPanel();
                bundle.putParcelable("play_param", dataProvider.getCurrentPlayParam());
                presenterManager.dispatchEvent(VideoEditPlayPresenter.this, 37, bundle);
                break;

            case 6:
                // The dialog only opens when no earlier delete is still waiting for its refresh;
                // playback is paused first so the clip stays put while the user decides.
                if (!deleting) {
                    pauseRequest();
                    // Confirm dialog asking whether to delete this material, with delete and
                    // cancel buttons; cancelling only dismisses it and leaves deleting false.
                    DialogUtils.showConfirmDialogHighlight(playbackView.getContext(), "", "确定要删除这个素材吗？", "删除", "取消", true, true, new DialogUtils.DialogButtonListener() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            deleting = true;
                            dialog.dismiss();

                            EventReporter.onEventWithThreeParams("dk_beatpoint_edit",  "7",  "",  JsonParamBuilder.create().
                                    put("hash", dataProvider.getAudioPath()).
                                    put("type", "" + dataProvider.getVolume()).toJson());
                            // While playing, the flag is cleared and the full refresh (index -1)
                            // is sent 400 ms later. When not playing, the flag is cleared and the
                            // full refresh is sent at once.
                            Runnable refresh = new Runnable() {
                                // The runnable captures the outer bundle, so the refresh index -1
                                // is added to that same Bundle object.
                                @Override
                                public void run() {
                                    deleting = false;
                                    bundle.putInt("notifyDataChange_Index", -1);
                                    presenterManager.dispatchEvent(null, 28, bundle);
                                }
                            };
                            // The return value of removeSelectedClip picks the path: true
                            // schedules the refresh on the main executor after 400 ms, false runs
                            // it on this thread at once.
                            if (playbackView.removeSelectedClip()) {
                                ThreadExecutor.MAIN.schedule(refresh, 400L);
                            } else {
                                refresh.run();
                            }
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
                break;

            case 4:
                playbackView.hideFuncPanel();
                bundle.putParcelable("play_param", dataProvider.getCurrentPlayParam());
                // Event 2 is the same pause that pauseRequest sends; it goes out before event 29
                // so the next screen starts with the player stopped.
                presenterManager.sendEvent(this, 2);
                presenterManager.dispatchEvent(this, 29, bundle);
                break;

            case 5:
                // Volume mode 2 sends an extra template-edit report before the common beat-point
                // report.
                if (dataProvider.getVolume() == 2) {
                    EventReporter.onEventWithThreeParams("dk_template_edit", "4", "", dataProvider.getAudioPath());
                }

                EventReporter.onEventWithThreeParams("dk_beatpoint_edit",  "4",  "",  JsonParamBuilder.create().
                        put("hash", dataProvider.getAudioPath()).
                        put("type", "" + dataProvider.getVolume()).toJson());
                final VideoEditPlayParam param = dataProvider.getCurrentPlayParam();
                pauseRequest();
                bundle.putParcelable("play_param", param);
                // The source is null here rather than this presenter, and the play param is read
                // before pausing so it is the clip that was current when the button was pressed.
                presenterManager.dispatchEvent(null, 16, bundle);
                break;

            case 1:
                EventReporter.onEventWithThreeParams("dk_beatpoint_edit",  "2",  "",  JsonParamBuilder.create().
                        put("hash", dataProvider.getAudioPath()).
                        put("type", "" + dataProvider.getVolume()).toJson());
                playbackView.hideFuncPanel();
                VideoEditPlayParam param1 = dataProvider.getCurrentPlayParam();
                bundle.putParcelable("play_param", param1);
                presenterManager.dispatchEvent(VideoEditPlayPresenter.this, 8, bundle);
                break;

            case 2:
                playbackView.hideFuncPanel();
                if (dataProvider.getVolume() == 2) {
                    EventReporter.onEventWithThreeParams("dk_template_edit", "1", "", dataProvider.getAudioPath());
                }

                EventReporter.onEventWithThreeParams("dk_beatpoint_edit",  "1",  "",  JsonParamBuilder.create().
                        put("hash", dataProvider.getAudioPath()).
                        put("type", "" + dataProvider.getVolume()).toJson());
                VideoEditPlayParam param2 = dataProvider.getCurrentPlayParam();
                bundle.putParcelable("play_param", param2);
                presenterManager.dispatchEvent(VideoEditPlayPresenter.this, 9, bundle);
                break;

            case 3:
                EventReporter.onEventWithThreeParams("dk_beatpoint_edit",  "3",  "",  JsonParamBuilder.create().
                            put("hash", dataProvider.getAudioPath()).
                            put("type", "" + dataProvider.getVolume()).toJson());

                VideoEditPlayParam param3 = dataProvider.getCurrentPlayParam();
                bundle.putParcelable("play_param", param3);
                // As in type 4, the pause goes out before event 6 is dispatched.
                presenterManager.sendEvent(this, 2);
                presenterManager.dispatchEvent(this, 6, bundle);
                break;

            case 9:
                playbackView.hideFuncPanel();
                // The function panel is hidden and the revoke view shown. The same bundle, with
                // player clicks turned off, goes to events 46 and 56.
                playbackView.showRevoke();
                EventReporter.onEventWithThreeParams("dk_beatpoint_edit",  "15",  "",  JsonParamBuilder.create().
                        put("hash", dataProvider.getAudioPath()).
                        put("type", "" + dataProvider.getVolume()).toJson());
                VideoEditPlayParam param4 = dataProvider.getCurrentPlayParam();
                bundle.putParcelable("play_param", param4);
                // Both events 46 and 56 see this flag, because they receive the very same Bundle
                // instance.
                bundle.putBoolean("ENABLE_PLAYER_CLICK", false);
                presenterManager.dispatchEvent(this, 46, bundle);
                presenterManager.dispatchEvent(this, 56, bundle);
                break;

            default:
                break;
        }
    }

    public void replaceMaterial() {
        // The selection limit is the remaining capacity: with a maximum of 10 and 7 clips present,
        // up to 3 items can be picked.
        final int maxMedia= dataProvider.getMaxMediaCount();
        final int materialCount = dataProvider.getPlayParamCount();
        // best_media minus the current count may be zero or negative once the timeline already
        // holds at least the configured number.
        final int best_media = dataProvider.getBeatConfig().best_media - materialCount;
        // Mode 3 takes the snapshot path, where picked items keep their own durations; any other
        // mode fits them to beats and turns on the beat option in the picker.
        final boolean isUploadModeSnapshot = dataProvider.getVolume() == 3;

        MaterialSelectUtil iMaterialSelectUtil = ModuleRouter.getInstance().materialSelectUtil;
        if (iMaterialSelectUtil == null) {
            return;
        }
        iMaterialSelectUtil.showBeatSelection(playbackView.getContext(), maxMedia - materialCount, 1, best_media,
                dataProvider.getRecordSession().getBeatEntity(), materialCount, true, !isUploadModeSnapshot, new SimpleSelectionCallback() {
                    @Override
                    public void onMaterialsChosen(@NonNull List<MaterialItem> materialItems, Context mContext) {
                        List<ImportMaterial> list = null;
                        if (isUploadModeSnapshot) {
                            list = new ArrayList<>();
                            for (int i = 0; i < materialItems.size(); i++) {
                                MaterialItem materialItem = materialItems.get(i);
                                ImportMaterial importMaterial = ImportMaterial.convertMaterialItem(materialItem, materialItem.duration);
                                list.add(importMaterial);
                            }
                        } else {
                            // The total duration is converted to seconds and added to the audio's
                            // beat start offset, so beat fitting starts where the existing
                            // timeline ends; for example, 12000 ms and an offset of 0.5 s give a
                            // start of 12.5 s.
                            float totalPlayDurationS = dataProvider.getTotalDuration() / 1000.0f;
                            AudioEntity audio = dataProvider.getAudioEntity();
                            float startOffset = audio.getBeatStartOffset() + totalPlayDurationS;
                            list = BeatUtils.buildImportMaterials(materialItems, audio, startOffset, 0.0f);
                        }

                        // Copied to a final local so the inner clipping callback can read the list
                        // built in either branch.
                        final List<ImportMaterial> importList = list;
                        final String rootFolder = dataProvider.getRecordSession().getRootFolder();
                        // When the clipping utility is missing, the picked materials are dropped
                        // and nothing changes.
                        if (ModuleRouter.getInstance().clippingVideoUtil == null) {
                            return;
                        }

                        ModuleRouter.getInstance().clippingVideoUtil.clipVideo(mContext, rootFolder, list, 1, "加载素材",  new IClippingVideoUtil.ClippingCallback() {
                            @Override
                            public void onSongSelected(AudioDownloadDialog audioDownloadDialog) {
                                List<VideoEditPlayParam> playParams = new ArrayList<>();
                                List<VideoEditPlayParam> editPlayParams = dataProvider.getPlayParams();

                                // New items are numbered after the existing ones: with 4 clips
                                // present, the first new item gets itemIndex 4, the second 5.
                                int curSize = editPlayParams.size();
                                for (int i = 0; i < importList.size(); i++) {
                                    ImportMaterial m = importList.get(i);
                                    VideoEditPlayParam p = new VideoEditPlayParam();
                                    p.itemIndex = i + curSize;
                                    p.update(m);
                                    p.initDynamicPicNode(dataProvider.getRecordSession().getBeatEntity());
                                    if (dataProvider.isTranslateEnabled()) {
                                        // While transitions are enabled, every new item gets the
                                        // controller's translate count as its transform type.
                                        p.transformType = dataProvider.getTranslateCount();
                                    }
                                    playParams.add(p);

                                    if (dataProvider.isTranslateActive()) {
                                        List<TranslateParamNode> translateNode = dataProvider.getTransitionParams();

                                        // One transition node per new item, centred on that item's
                                        // frame time divided by 1000 and spanning one half window
                                        // on each side.
                                        long translateTime = dataProvider.getFrameTimeUs(p.itemIndex);
                                        TranslateParamNode node = new TranslateParamNode();
                                        PlaybackContract.PlaybackPresenter presenter = presenterManager.getPresenter(PlaybackContract.PlaybackPresenter.class);
                                        // The filter type comes from the playback presenter's
                                        // getPosition, which here returns the view's apply-all
                                        // type, or -1 when that is -1.
                                        if (presenter.getPosition() != -1) {
                                            node.filterType = presenter.getPosition();
                                        } else {
                                            node.filterType = -1;
                                        }
                                        node.startTime = translateTime * 1.0f / 1000 - EditDataUtils.TRANSITION_HALF_WINDOW_S;
                                        node.endTime = translateTime * 1.0f / 1000 + EditDataUtils.TRANSITION_HALF_WINDOW_S;
                                        translateNode.add(node);
                                    }
                                }

                                // All new items are appended in one step, after every one is
                                // built. The beats, translate and split screen are only re-applied
                                // after that.
                                editPlayParams.addAll(playParams);

                                // Beats are recomputed over the full list, and the translate is
                                // applied only when transitions are not already active.
                                dataProvider.updateBeats();
                                if (!dataProvider.isTranslateActive()) {
                                    dataProvider.applyTranslate();
                                }
                                dataProvider.applySplitScreen();
                                Bundle bundle = new Bundle();
                                bundle.putInt("notifyDataChange_Index", -1);
                                // dispatchEventOnMain is used because this callback may not run on
                                // the main thread; index -1 asks for a refresh of all data.
                                presenterManager.dispatchEventOnMain(null, 28, bundle);
                            }

                            @Override
                            public void onFinished() {
                                // On failure a toast reports that replacement failed, and the
                                // controller's list is left untouched.
                                CustomToast.makeTextToastWithDuration(AppFacade.getApplication(), "替换失败", 0);
                            }
                        }, false);

                    }
                });
    }

    public void replaceMaterialItem(final VideoEditPlayParam playParam) {
        MaterialSelectUtil iMaterialSelectUtil = ModuleRouter.getInstance().materialSelectUtil;
        if (iMaterialSelectUtil == null) {
            return;
        }
        iMaterialSelectUtil.showBeatPreview(playbackView.getContext(),  dataProvider.getRecordSession().getBeatEntity(), new SimpleSelectionCallback() {
            @Override
            public void onMaterialsChosen(@NonNull List<MaterialItem> materialItems, Context mContext) {
                // Only the first picked item is used; an empty pick or a null param ends the flow
                // without changes.
                if (ListUtils.isEmpty(materialItems) || playParam == null) {
                    return;
                }
                // The index is captured before clipping, and the callback later looks the slot up
                // again through the controller by this index.
                final int itemIndex = playParam.itemIndex;
                if (ModuleRouter.getInstance().clippingVideoUtil == null) {
                    return;
                }

                final List<ImportMaterial> list = new ArrayList<>();
                MaterialItem materialItem = materialItems.get(0);
                // The replacement takes the old clip's duration, not its own, so it fills the same
                // slot on the timeline and later clips keep their positions.
                final ImportMaterial importMaterial = ImportMaterial.convertMaterialItem(materialItem, playParam.duration);
                list.add(importMaterial);

                String rootFolder = dataProvider.getRecordSession().getRootFolder();
                ModuleRouter.getInstance().clippingVideoUtil.clipVideo(mContext, rootFolder, list, 1, "加载素材",  new IClippingVideoUtil.ClippingCallback() {
                    @Override
                    public void onSongSelected(AudioDownloadDialog audioDownloadDialog) {
                        VideoEditPlayParam editPlayParam = dataProvider.getPlayParam(itemIndex);
                        // The existing param object is updated in place rather than replaced, so
                        // the list keeps its size and order.
                        editPlayParam.update(importMaterial);
                        BeatEntity beatEntity = dataProvider.getRecordSession().getBeatEntity();
                        // Unlike the append path, the dynamic picture node here is built from the
                        // beat entity's audio, with the second argument true only for non-template
                        // beats.
                        editPlayParam.initDynamicPicNode(beatEntity.audio, !beatEntity.isTemplateType());
                        if (dataProvider.isTranslateEnabled()) {
                            editPlayParam.transformType = dataProvider.getTranslateCount();
                        }

                        if (!dataProvider.isTranslateActive()) {
                            dataProvider.applyTranslate();
                        }

                        Bundle bundle = new Bundle();
                        // Only this index is sent for refresh, while the append path sends -1;
                        // beats are applied before the event goes out so the refresh sees them.
                        bundle.putInt("notifyDataChange_Index", itemIndex);
                        dataProvider.applyBeats();
                        presenterManager.dispatchEventOnMain(null, 28, bundle);
                    }

                    @Override
                    public void onFinished() {
                        CustomToast.makeTextToastWithDuration(AppFacade.getApplication(), "替换失败", 0);
                    }
                }, false);
            }
        });
    }


    @Override
    public void prepare() {
        presenterManager.dispatchEvent(null, 17, null);
    }

    @Override
    public boolean isReady() {
        // Returns the touch flag that setLoop sets.
        return touching;
    }

    @Override
    public void setLoop(boolean isTouch) {
        touching = isTouch;
    }

    @Override
    public void refresh() {
        playbackView.hideFuncPanel();
        presenterManager.dispatchEvent(VideoEditPlayPresenter.this, 33, null);
    }

    @Override
    public void applyTrack(int translateIndex, boolean isImageType) {
        final List<TranslateParamNode> translateData = dataProvider.getTransitionParams();
        final List<VideoEditPlayParam> playList = dataProvider.getPlayParams();
        // translateIndex + 1 must be a valid index in the play list; the transition being
        // previewed sits between these two clips.
        final VideoEditPlayParam preParam = playList.get(translateIndex);
        final VideoEditPlayParam nextParam = playList.get(translateIndex + 1);
        final long swapPoint = dataProvider.getFrameTimeUs(translateIndex + 1);
        int start, previewDuration;
        boolean preHasTranslate = false;
        boolean nextHasTranslate = false;

        // A neighbouring transition counts only if it exists and its filter type is not -1; the
        // first and last transitions skip the check on the missing side.
        if (translateIndex > 0) {
            TranslateParamNode node = translateData.get(translateIndex - 1);
            preHasTranslate = node.filterType != -1;
        }

        if (translateIndex < translateData.size() - 1) {
            TranslateParamNode node = translateData.get(translateIndex + 1);
            nextHasTranslate = node.filterType != -1;
        }

        int defaltTranslateDurationMs = (int) (EditDataUtils.TRANSITION_HALF_WINDOW_S * 1000);
        int preParamDuration = (int) (preHasTranslate ? preParam.duration - defaltTranslateDurationMs : preParam.duration);
        // Each side contributes up to TIMELINE_OFFSET_MS, shortened by half a window when the clip
        // also has a transition at its far end, and never below 0. Say the offset is 1000 ms and
        // the half window 500 ms: a 3000 ms clip with a transition at its far end gives min(2500,
        // 1000) = 1000, and a 300 ms clip gives -200, clamped to 0.
        int preOffset = (int) Math.max(0L, Math.min(preParamDuration, EditDataUtils.TIMELINE_OFFSET_MS));

        int nextParamDuration = (int) (nextHasTranslate ? nextParam.duration - defaltTranslateDurationMs : nextParam.duration);
        int nextOffset = (int) Math.max(0L, Math.min(nextParamDuration, EditDataUtils.TIMELINE_OFFSET_MS));
        previewDuration = preOffset + nextOffset;

        // The preview starts preOffset before the clip boundary; with preOffset 1000 and
        // nextOffset 400, it plays from 1000 before the boundary for 1400.
        start = (int) (swapPoint - preOffset);
        Bundle bundle = new Bundle();
        bundle.putInt("translate_preview_index", translateIndex);
        bundle.putInt("translate_preview_seek_position", start);
        bundle.putLong("translate_preview_duration", previewDuration);
        int translateIndex2 = dataProvider.getTransformType(translateIndex);

        // -2 marks a dynamic picture segment: preview the whole segment instead
        if (translateIndex2 == -2) {
            // The seek position and duration written above are overwritten, so the preview covers
            // the whole earlier clip from its own start.
            int dynamicPicStart = (int) dataProvider.getFrameTimeUs(translateIndex);
            long dynamicPicPreviewDuration = preParam.duration;
            bundle.putInt("translate_preview_seek_position", dynamicPicStart);
            bundle.putLong("translate_preview_duration", dynamicPicPreviewDuration);
        }

        presenterManager.dispatchEvent(VideoEditPlayPresenter.this, 39, bundle);
    }

    @Override
    public void releasePlayer() {
        // The translate params are read and written straight back, so the controller takes the
        // current list as its set params before dynamic picture nodes are rebuilt and transitions
        // are disabled.
        final List<TranslateParamNode> list = dataProvider.getTranslateParams();
        dataProvider.setTranslateParams(list);

        final List<? extends PictureDynamicParamNode> dynamicPicList = dataProvider.buildDynamicPicNodes();
        dataProvider.setDynamicPicNodes(dynamicPicList);

        dataProvider.setTranslateEnabled(false);

        presenterManager.dispatchEvent(VideoEditPlayPresenter.this, 41, null);
    }

    @Override
    public void setVolume(int translateIndex) {
        dataProvider.clearTranslate();
        dataProvider.setTranslateEnabled(false);

        // This branch choice follows the enabled state as read right after
        // setTranslateEnabled(false).
        final boolean applyAll = dataProvider.isTranslateEnabled();
        presenterManager.dispatchEvent(VideoEditPlayPresenter.this, 42, null);

        if (applyAll) {
            Bundle bundle = new Bundle();
            bundle.putInt("translate_preview_index", 0);
            bundle.putInt("translate_preview_seek_position", 0);
            bundle.putLong("translate_preview_duration", -1L);
            setLoop(false);
            presenterManager.dispatchEvent(VideoEditPlayPresenter.this, 39, bundle);
        } else {
            final List<TranslateParamNode> translateData = dataProvider.getTransitionParams();
            final List<VideoEditPlayParam> playList = dataProvider.getPlayParams();
            final VideoEditPlayParam preParam = playList.get(translateIndex);
            final VideoEditPlayParam nextParam = playList.get(translateIndex + 1);
            boolean preHasTranslate = false;
            boolean nextHasTranslate = false;
            int previewDuration, start;

            if (translateIndex > 0) {
                TranslateParamNode node = translateData.get(translateIndex - 1);
                preHasTranslate = node.filterType != -1;
            }

            if (translateIndex < translateData.size() - 1) {
                TranslateParamNode node = translateData.get(translateIndex + 1);
                nextHasTranslate = node.filterType != -1;
            }

            // A fixed 110 is taken from the tail of the next clip. Example: with a 500 ms half
            // window, a next clip of 2000 with a transition gives 2000 - 610 = 1390. A next clip
            // of 600 with a transition is kept at 600, because 600 is not greater than 610.
            final int offset = 110;
            int defaltTranslateDurationMs = (int) (EditDataUtils.TRANSITION_HALF_WINDOW_S * 1000);
            int preStartTime = (int) dataProvider.getFrameTimeUs(translateIndex);

            // When the earlier clip has a transition on its near side, the preview skips that half
            // window: with a frame time of 5000 and a 500 half window, it starts at 5500 and the
            // clip contributes its duration minus 500.
            start = preHasTranslate ? preStartTime + defaltTranslateDurationMs : preStartTime;
            int preDuration = (int) (preHasTranslate ? preParam.duration - defaltTranslateDurationMs : preParam.duration);
            int nextDuration;
            if (nextHasTranslate) {
                if (nextParam.duration > defaltTranslateDurationMs + offset) {
                    nextDuration = (int) (nextParam.duration - (defaltTranslateDurationMs + offset));
                } else {
                    nextDuration = (int) (nextParam.duration);
                }
            } else {
                nextDuration = (int) (nextParam.duration - offset);
            }
            // The sum of both parts; for a 3000 clip with no earlier transition and the 1390
            // example above, the preview runs 4390.
            previewDuration = preDuration + nextDuration;

            Bundle bundle = new Bundle();
            bundle.putInt("translate_preview_index", translateIndex);
            bundle.putInt("translate_preview_seek_position", start);
            bundle.putLong("translate_preview_duration", previewDuration);
            presenterManager.dispatchEvent(VideoEditPlayPresenter.this, 39, bundle);
        }
    }

    @Override
    public void resetPlayer() {
        presenterManager.dispatchEvent(VideoEditPlayPresenter.this, 43, null);
    }

    @Override
    public boolean isSeeking() {
        EffectParamContract.EffectParamPresenter playPresenter = presenterManager.getPresenter(EffectParamContract.EffectParamPresenter.class);
        return playPresenter.isAvailable();
    }

    @Override
    public void setPlayParam(VideoEditPlayParam param) {
        pauseRequest();
        // The seek lands before the start of the next clip by TIMELINE_OFFSET_MS, or by the whole
        // clip if it is shorter, so only the tail of this clip and the boundary play; pausing
        // first keeps the seek from racing playback.
        long offset = Math.min(param.duration, EditDataUtils.TIMELINE_OFFSET_MS);
        int seekPosition = (int) (dataProvider.getFrameTimeUs(param.itemIndex + 1) - offset);
        onSeek(seekPosition);
        presenterManager.dispatchEvent(this, 40, null);
    }

    @Override
    public int getPosition() {
        return playbackView.getApplyAllType();
    }

    @Override
    public void updateFrame() {
        presenterManager.dispatchEvent(this, 44, null);
        // The timeline is redrawn locally after event 44 is dispatched.
        playbackView.notifyTimelineChanged();
    }

    @Override
    public void finish() {
        presenterManager.dispatchEvent(this, 47, null);
    }

    @Override
    public void applyAdjust(int index, int volume, boolean fromUser) {
        final RecordSession mRecordSession = dataProvider.getRecordSession();
        // Only user-driven changes mark the session as volume-changed; programmatic calls store
        // the value without setting the flag.
        if (fromUser) {
            mRecordSession.isChangeVolume = true;
        }
        EffectParamContract.EffectParamPresenter playPresenter = presenterManager.getPresenter(EffectParamContract.EffectParamPresenter.class);
        switch (index) {
            case 0:
                mRecordSession.setVoiceTrackVolume(volume);
                // Index 0 is the voice track; the value stored in the session is clamped before it
                // reaches the effect presenter.
                playPresenter.setDuration(EditDataUtils.clampVoiceVolume(mRecordSession.getVoiceTrackVolume()));
                break;
            case 1:
                mRecordSession.setAccompanyTrackVolume(volume);
                // The accompaniment volume is always stored, but it is pushed to the player only
                // when an audio entity is present.
                if (dataProvider.getAudioEntity() != null) {
                    playPresenter.applyStyle(mRecordSession.getAudioPath(), EditDataUtils.clampVoiceVolume(mRecordSession.getAccompanyTrackVolume()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getSpeedIndex(int newIndex) {
        // Track indexes other than 0 and 1 return the default of 5; otherwise the stored voice or
        // accompaniment volume is returned.
        int volume = 5;
        RecordSession mRecordSession = dataProvider.getRecordSession();
        switch (newIndex) {
            case 0:
                volume = mRecordSession.getVoiceTrackVolume();
                break;
            case 1:
                volume = mRecordSession.getAccompanyTrackVolume();
                break;
            default:
                break;
        }
        return volume;
    }
}
