/*
 * Loads the beat tab data and handles picking a beat. loadBeats may first ask the server for the
 * beat data of a given song and keep it in the beat field, then loads the template list, puts that
 * beat at its head and pushes the list and load state to the view; topic info for the passed
 * topicId is fetched alongside and stored in SongTopicManager. selectBeat downloads the beat's
 * audio, makes sure the beat has audio segments and then opens the audio chooser screen. Every
 * asynchronous callback first checks isInactive, so results that arrive after the presenter is
 * stopped or destroyed, or once the view is gone, are dropped.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.delegate;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.template.KadianTabRequest;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.material.RecordMaterialDownloader;
import com.zaltatro.fanxing.shortvideo.material.AudioDownloadAdapter;
import com.zaltatro.fanxing.shortvideo.entity.RecordBeatEntity;
import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.fanxing.shortvideo.protocol.KadianRecordPlayProtocol;
import com.zaltatro.fanxing.shortvideo.song.audio.SongTopicManager;
import com.zaltatro.fanxing.shortvideo.topic.protocol.TopicDetailRequest;
import com.zaltatro.fanxing.shortvideo.topic.entity.VideoTopicExtraInfoEntity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.frame.impl.BaseCommonPresenter;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.fromting.SvChoseAudioFragment;
import com.zaltatro.shortvideoapp.module.topiccollection.entity.TopicDetailListEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.segment.AudioSegmentRequest;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.tab.VideoBeatFragment;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.contract.BeatTabContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项卡界面数据加载交互实现
 * 拼装模块
 */
public class BeatTabPresenterImpl extends BaseCommonPresenter<BeatTabContract.BeatTabView>
        implements BeatTabContract.BeatTabPresenter {
    /**
     * Beat pinned to the top of the template list; set by the constructor and replaced or cleared
     * by fetchRecordBeat.
     */
    private BeatEntity beat;
    /**
     * Topic whose details are fetched; empty or null skips loadTopicInfo.
     */
    private String topicId;
    private RecordMaterialDownloader audioDownloader;
    private int songId;
    private String albumAudioId;
    /**
     * Selects the branch taken in loadBeats and is also passed on to the audio chooser.
     */
    private final int from;
    private String songHash;

    public BeatTabPresenterImpl(BeatTabContract.BeatTabView commonView, Bundle args, BeatEntity beat, int songId, String albumAudioId, String songHash,@VideoBeatFragment.From int from) {
        super(commonView);
        this.beat = beat;
        this.songId = songId;
        this.albumAudioId = albumAudioId;
        this.songHash = songHash;
        this.from = from;
        // Without args topicId stays null, and a missing key gives an empty string;
        // TextUtils.isEmpty treats both the same later.
        if (args != null) {
            topicId = args.getString("topicId","");
        }
    }



    @Override
    public void loadBeats() {
        // Values other than 1, 2 and 3 load nothing. Case 1 with songId 5 and an empty songHash
        // still goes through fetchRecordBeat, which sees the empty hash and only loads the
        // template list, so no beat request is made.
        switch (from) {
            case 1:
                getView2().setLoading(true);
                if (!TextUtils.isEmpty(songHash) || songId>0) {
                    fetchRecordBeat(songId, albumAudioId, songHash);
                } else {
                    loadTemplateList();
                }
                break;
            case 2:
                // This branch shows no loading indicator and, when the beat or its audio is
                // missing, does not load the list at all.
                if (beat != null && beat.audio != null) {
                    fetchRecordBeat(beat.audio.audio_id, beat.audio.albumAudioId, beat.audio.hash);
                }
                break;
            case 3:
                getView2().setLoading(true);
                // Calls fetchRecordBeat even when songHash is empty, in which case only the
                // template list is loaded.
                fetchRecordBeat(songId, albumAudioId, songHash);
                break;
        }
    }

    @Override
    public void selectBeat(final BeatEntity beat) {
        downloadAudio(beat);
    }

    private void downloadAudio(final BeatEntity beat) {
        // Nothing happens for a beat without audio or while inactive, so the loading indicator is
        // not shown in those cases.
        if (beat == null||beat.audio==null) {
            return;
        }
        if (isInactive()) {
            return;
        }
        // One downloader is created lazily and reused for later selections; onDestroy clears its
        // downloads.
        if (audioDownloader == null) {
            audioDownloader = new RecordMaterialDownloader();
        }
        final AudioEntity audioItem = beat.audio;
        getView2().setLoading(true);
        final Context context = getView2().getActivity();
        // audioItem is the beat's own audio object, so the paths copied in the callback are what
        // prepareSegments and the chooser read later.
        audioDownloader.downloadAudio(context, audioItem, new AudioDownloadAdapter() {
            @Override
            public void onStateChanged(AudioEntity updated, int state, int errorCode) {
                // State 1 copies the downloaded file and lyric fields and goes on to segments;
                // state 5 shows no toast; any other state shows a failure toast. The loading
                // indicator is hidden after every state change.
                if (state == 1) {
                    if (updated != null) {
                        audioItem.path = updated.path;
                        audioItem.lyricPath = updated.lyricPath;
                        audioItem.lyricAdjustMs = updated.lyricAdjustMs;
                    }

                    prepareSegments(beat);
                } else if (state != 5) {
                    CustomToast.makeToast(context, "音乐下载失败");
                }
                getView2().setLoading(false);
            }
        });
    }

    private void prepareSegments(BeatEntity beat) {
        // Segments already on the beat skip the request and open the chooser straight away.
        if (beat.mAudioSegements != null && !beat.mAudioSegements.isEmpty()) {
            openAudioChooser(beat);
            getView2().setLoading(false);
        } else {
            AudioEntity audio = beat.audio;
            AudioSegmentRequest protocol = new AudioSegmentRequest(getView2().getActivity());
            // Segments are requested by the audio's albumAudioId and hash.
            protocol.requestSegments(audio.albumAudioId, audio.hash, new CacheableProtocol.ListHandler<AudioSegementEntity>() {
                @Override
                public void onListResult(List<AudioSegementEntity> list) {
                    if (isInactive()) {
                        return;
                    }
                    // Hands the beat and the returned list to AudioSegementEntity.filter, then
                    // keeps has_segements true only if it was already true and the list is
                    // non-empty: true with an empty or null list becomes false, and false stays
                    // false.
                    AudioSegementEntity.filter(beat, list);
                        beat.has_segements &= list != null && !list.isEmpty();
                    getView2().setLoading(false);
                    // If the beat still has no segments after filtering, openAudioChooser returns
                    // without opening anything.
                    openAudioChooser(beat);
                }

                @Override
                public void onNoNetwork() {
                    if (isInactive()) {
                        return;
                    }
                    // Routed through onError, so the loading indicator is hidden and a fixed
                    // no-network message is shown.
                    onError(600001,"当前没有网络,请检查网络设置");
                }

                @Override
                public void onError(Integer code, String msg) {
                    if (isInactive()) {
                        return;
                    }
                    getView2().setLoading(false);
                    // An empty server message is replaced by a generic retry message.
                    if (TextUtils.isEmpty(msg)){
                        msg="操作失败，请重试"; }
                    getView2().showMessage(msg);
                }
            });
        }
    }

    private void openAudioChooser(BeatEntity beat) {
        // Needs a beat with at least one segment; otherwise the call does nothing.
        if (beat == null || beat.mAudioSegements == null|| beat.mAudioSegements.isEmpty()) {
            return;
        }
        Bundle args = new Bundle();
        // The chooser receives the whole beat as a Parcelable plus the from value, under fixed
        // keys.
        args.putParcelable("com.zaltatro.shortvideo.record.FROM_TING", beat);
        args.putInt("KEY_KANDIAN_FROM", from);
        SvChoseAudioFragment.start(getView2().getActivity(), args);
    }
    /**
     * 查询歌曲的卡点数据，之后加载模板列表
     */
    public void fetchRecordBeat(int audio_id,String albumAudioId,String hash) {
        // An empty hash skips the beat request entirely. The song id is sent as its decimal
        // string.
        if (TextUtils.isEmpty(hash)) {
            loadTemplateList();
        }else {
            KadianRecordPlayProtocol protocol = new KadianRecordPlayProtocol(AppFacade.getApplication());
            protocol.requestKadianPlay(hash,albumAudioId,audio_id+"", 1, new CacheableProtocol.TypedObjectHandler<RecordBeatEntity>() {
                @Override
                public void onResult(RecordBeatEntity result) {
                    if (isInactive()) {
                        return;
                    }
                    // When usable, the server's kadian beat becomes the pinned beat and gets the
                    // returned play data; a replaced audio is reported with event value 2 plus a
                    // toast naming the replacement audio, otherwise with value 1. When not usable,
                    // the pinned beat is cleared, a toast is shown and value 3 is reported.
                    if (result.can_use) {
                        // result.kadian may be null, which also leaves no pinned beat.
                        beat = result.kadian;
                        if (beat != null) {
                            beat.play = result.play;
                            if (result.is_replace) {
                                EventReporter.onEventWithParam("dk_shoot_beatpoint_select_paid_music", "2");
                                String msg = AppFacade.getApplication().getString(R.string.fx_sv_replace_audio_tip, result.kadian.audio.audio_name);
                                CustomToast.makeTextToastWithDuration(AppFacade.getApplication(),msg, Toast.LENGTH_LONG);
                            } else {
                                EventReporter.onEventWithParam("dk_shoot_beatpoint_select_paid_music", "1");
                            }

                        }
                    } else {
                        beat = null;
                        String msg  = AppFacade.getApplication().getString(R.string.fx_sv_beat_tab_can_not_use_tip);
                        CustomToast.makeTextToastWithDuration(AppFacade.getApplication(),msg, Toast.LENGTH_LONG);
                        EventReporter.onEventWithParam("dk_shoot_beatpoint_select_paid_music", "3");
                    }
                    // Every outcome, including no network and errors, goes on to the template
                    // list; on failure the previous pinned beat is kept.
                    loadTemplateList();

                }

                @Override
                public void onNoNetwork() {
                    if (isInactive()) {
                        return;
                    }
                    loadTemplateList();
                }

                @Override
                public void onError(Integer integer, String s) {
                    if (isInactive()) {
                        return;
                    }
                    loadTemplateList();
                }
            });

        }
    }

    /**
     * 获取音频模板列表
     */
    public void loadTemplateList() {
        KadianTabRequest kadianTabRequest = new KadianTabRequest(getView2().getActivity());
        kadianTabRequest.requestKadianTabs(new CacheableProtocol.ListHandler<BeatEntity>() {
            @Override
            public void onListResult(List<BeatEntity> beatList) {
                if (isInactive()||getView2() == null) {
                    return;
                }
                // The entry whose hash matches the pinned beat is removed and the beat is inserted
                // at index 0, so it shows first without a duplicate. Example: [A(h1), B(h2)] with
                // a pinned beat of hash h2 becomes [beat, A].
                if (beat!=null) {
                    removeExisting(beatList);
                    beatList.add(0, beat);
                    getView2().showBeats(beatList);
                } else {
                    getView2().showBeats(beatList);
                }
                // State 0 is reported after the list is shown; no network and errors report 1
                // without showing a list.
                getView2().setState(0);
            }

            @Override
            public void onNoNetwork() {
                if (isInactive()||getView2() == null) {
                    return;
                }
                getView2().setState(1);
            }

            @Override
            public void onError(Integer integer, String s) {
                if (isInactive()||getView2() == null) {
                    return;
                }
                getView2().setState(1);
            }
        });
        // Started right after the list request is issued, without waiting for it, so both requests
        // run side by side.
        loadTopicInfo();
    }

    /**
     * 加载话题信息
     */
    private void loadTopicInfo() {                        //话题信息
        if (!TextUtils.isEmpty(topicId)) {
            // deliverCached may answer from cache; the outcome only updates the SongTopicManager
            // singleton, not the view.
            new TopicDetailRequest(AppFacade.getApplication()).deliverCached(topicId, new CacheableProtocol.TypedObjectHandler<TopicDetailListEntity>() {
                @Override
                public void onResult(TopicDetailListEntity result) {
                    if (isInactive() || result == null) {
                        return;
                    }
                    List<TopicEntity.AudioInfo> audioInfo = new ArrayList<>();
                    // Each topic audio becomes an AudioInfo of its id and hash; a topic without
                    // audios gets an empty list.
                    if (result!=null&&result.audios!=null&&result.audios.size()>0) {
                        for (int i=0; i<result.audios.size(); ++i) {
                            TopicEntity.AudioInfo audioInfo1 = new TopicEntity.AudioInfo(result.audios.get(i).audio_id,result.audios.get(i).hash);
                            audioInfo.add(audioInfo1);
                        }
                    }
                    VideoTopicExtraInfoEntity info = new VideoTopicExtraInfoEntity(result.getId(),result.getTitle(),result.getMark(),result.getParticipants(),audioInfo);
                    // Stores the info in shared singleton state that outlives this presenter.
                    SongTopicManager.getInstance().setTopicInfo(info);
                }

                @Override
                public void onNoNetwork() {
                    if (isInactive()) {
                        return;
                    }
                    // No network is handled like an error, which does nothing beyond the inactive
                    // check.
                    onError(-1,"");
                }

                @Override
                public void onError(Integer exception, String msg) {
                    if (isInactive()) {
                        return;
                    }

                }
            });
        }
    }

    /**
     * Removes only the first entry whose audio hash equals the pinned beat's; entries with no
     * audio or hash are skipped. Any exception is swallowed and the list is left as it was.
     */
    private void removeExisting(List<BeatEntity> beatList) {
        if (beat==null){
            return;
        }
        try {
            int removeIndex = -1;
            for (int i = 0; i < beatList.size(); ++i) {
                BeatEntity item = beatList.get(i);
                if (item.audio != null && item.audio.hash != null && item.audio.hash.equals(beat.audio.hash)) {
                    removeIndex = i;
                    break;
                }
            }
            if (removeIndex != -1) {
                beatList.remove(removeIndex);
            }
        } catch (Exception e) {
        }
    }

    private boolean isInactive() {
        // A stopped presenter also counts as inactive, so responses that arrive while stopped are
        // dropped rather than delivered later.
        return getLifeStatus() == BaseCommonPresenter.LifeStatus.ON_DESTROY || getLifeStatus() == BaseCommonPresenter.LifeStatus.ON_STOP || getView2() == null;
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears downloads started by selectBeat; the downloader is null when no beat was ever
        // selected.
        if (audioDownloader != null)
        audioDownloader.clearDownloads();
    }

    @Override
    public void onResume2() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onStop2() {

    }

    @Override
    public void onMemoryLevel(int level) {

    }

}
