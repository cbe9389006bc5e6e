/*
 * Drives the audio collection header. It owns the header view, the audio player from
 * AudioPlayer.getInstance(), a material downloader and a share dialog, and it responds to facade
 * events and header clicks. On 1503 it shows the header with the selected audio from
 * AudioSelectionState and prepares the share content; on 1506 it moves the tab; on 1513, or when
 * share is tapped, it opens the share dialog. The play button toggles an already downloaded file
 * or starts a download. State code 1 shows the pause control, 2 the play control, and 3 the
 * download progress with a percent.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.material.AudioDownloadListener;
import com.zaltatro.fanxing.shortvideo.material.RecordMaterialDownloader;
import com.zaltatro.fanxing.shortvideo.song.audio.AudioPlayer;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioDetailListEntity;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.audiocollection.provider.AudioSelectionState;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.video.route.module.shortvideo.DownloadItem;

public class AudioHeaderPresenter
        extends BasePresenter
        implements AudioCollectionContract.ExtendedContentView {

    private AudioCollectionContract.SubListPresenter headerView;
    private android.content.Context context;
    protected int collectionType;
    /**
     * The statistics tag sent with the share and play events; it stays "0" unless the source value
     * is 1, 2 or 3.
     */
    private String statsTag = "0";
    private AudioPlayer songPlayer;
    private RecordMaterialDownloader downloadManager;
    private AudioShareDialog shareHelper;
    private AudioSelectionState cacheService;
    private boolean shareReady;

    public AudioHeaderPresenter(Facade facade) {
        super(facade);
        cacheService = facade.getService(AudioSelectionState.class);
        // The header view's widgets exist only after onViewClick. View calls made before that
        // dereference null fields.
        headerView = new AudioHeaderView(facade.getActivity(), facade);
        context = facade.getActivity().getApplicationContext();

        // Binding makes this presenter the target of the view's back, share, album and play
        // clicks.
        headerView.bindView(this);
        downloadManager = new RecordMaterialDownloader();
        songPlayer = AudioPlayer.getInstance();
        shareHelper = new AudioShareDialog(facade.getActivity(), 1);
        collectionType = cacheService.getFrom();
        // Source 2 maps to "1", 3 to "2" and 1 to "3"; any other value keeps "0".
        if (collectionType ==2)
            statsTag = "1";
        else if (collectionType ==3)
            statsTag = "2";
        else if (collectionType == 1)
            statsTag = "3";
    }

    private void fillShareContent(AudioEntity audio, AudioDetailListEntity detailListEntity) {
        if (audio != null) {
            shareHelper.setAudioHash(audio.hash);
            shareHelper.setAudioId(audio.audio_id + "");
            // The format inserts the audio name into the share title.
            String shareTitle = String.format("真刺激~这首歌《%1s》玩嗨了，每一秒都是高潮！", audio.audio_name);
            shareHelper.setShareTitle(shareTitle);
            shareHelper.setDescription("最酷的音乐短视频长这样");
            // The audio's own cover is used first. Without one, the cover of the first video in
            // the loaded detail list is used, and if neither exists no image path is set.
            if (!TextUtils.isEmpty(audio.cover))
                shareHelper.setImagePath(audio.cover);
            else {
                if (detailListEntity != null && detailListEntity.videos != null && detailListEntity.videos.getList() != null && detailListEntity.videos.getList().size() > 0) {
                    OpusInfo opusInfo = detailListEntity.videos.getList().get(0);
                    if (opusInfo != null)
                        shareHelper.setImagePath(opusInfo.getListShowCover());
                }
            }
            // Set only when an audio is present; showLoading opens the dialog only after this.
            shareReady = true;
        }
    }

    @Override
    public void onViewClick(View parentView) {
        headerView.onViewClick(parentView);
    }

    @Override
    public void onPause2() {
        super.onPause2();
        // Leaving the screen stops playback and resets the control to show play.
        songPlayer.stopPlayback();
        headerView.onRangeChanged(2, 0);
    }

    @Override
    public void onEvent(int event, Bundle bundle) {
        switch (event) {
            case 1503: {
                // The bundle must not be null here. The entity in it may be null, and
                // fillShareContent then just skips the fallback image.
                AudioDetailListEntity entity = bundle.getParcelable("extra_key_object");
                onAudioDetailLoaded(entity);
                showState(View.VISIBLE);
            }
            break;
            case 1506:
                int pos = bundle.getInt("extra_key_int");
                headerView.onTypeChanged(pos);
                break;
            case 1513:
                showLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void showEmpty() {
        // The header's back button comes here and finishes the activity.
        if (facade != null && facade.getActivity() != null) {
            facade.getActivity().finish();
        }
    }

    // The share dialog is only shown once the share content has been filled in.
    @Override
    public void showLoading() {
        if (shareHelper != null && shareReady) {
            shareHelper.showShareDialog();
            EventReporter.onEventWithTwoParams("dk_music_collection_share", "", statsTag);
        }
    }

    @Override
    public void showContent() {

    }

    @Override
    public void getLifeStatus() {
        super.getLifeStatus();
        // After the base call, this releases the share dialog and clears the downloader's
        // downloads.
        if (shareHelper != null) {
            shareHelper.onDestroy();
        }

        if (downloadManager != null) {
            downloadManager.clearDownloads();
        }
    }

    @Override
    public void hideAll() {
        // Requires a selected audio. The download key is the hash for audio_type 1 and
        // filenameHash for every other type.
        AudioEntity audio = cacheService.getAudio();
        audio.highPointCriclePlay = false;
        String dlAudioId;
        if (audio.audio_type == 1)
            dlAudioId = audio.hash ;
        else
            dlAudioId = audio.filenameHash;
        DownloadItem item = downloadManager.getDownloadItem(dlAudioId);
        // An existing download item means a local file is available. If the player is playing, it
        // toggles and the play control is shown; otherwise it plays from the item's path and the
        // pause control is shown. Without an item, a download starts.
        if (item != null) {
            if (songPlayer.isPlaying()) {
                songPlayer.togglePlay();
                headerView.onRangeChanged(2, 0);
            } else {
                audio.path = item.getPath();
                songPlayer.playAudio(audio, true, false);
                headerView.onRangeChanged(1, 0);
            }
        } else {
            startDownload(audio);
        }
        EventReporter.onEventWithTwoParams("dk_music_collection_play_audio", "", statsTag);
    }

    public void startDownload(AudioEntity audioEntity) {
        downloadManager.downloadAudio(audioEntity, new AudioDownloadListener() {
            @Override
            public void onStart() {
                headerView.onRangeChanged(3, 0);
            }

            @Override
            public void onProgress(int percent) {
                headerView.onRangeChanged(3, percent);
            }

            @Override
            public void onStateChanged(AudioEntity audio, int state, int typeFrom) {

                // Callbacks that arrive after the activity is gone or finishing are dropped.
                if (getView2() == null || getView2().isFinishing()) return;

                // For state 1, playback starts only if this activity is still the top one;
                // otherwise only the play control is shown. State 4 shows the play control. Every
                // other state goes back to the downloader's startDownload, together with the
                // activity.
                if ( state == 1) {
                    boolean isTopActivity = getView2() == AppFacade.getTopActivity();
                    if (isTopActivity) {
                        headerView.onRangeChanged(1, 0);
                        songPlayer.playAudio(audio, true, false);
                    }else {
                        headerView.onRangeChanged(2, 0);
                    }
                } else if (state == 4) {
                    headerView.onRangeChanged(2, 0);
                } else if (downloadManager != null)
                    downloadManager.startDownload(getView2(), state, typeFrom);
            }
        });
    }

    @Override
    public void showState(int visible) {
        headerView.onStatusChanged(visible);
    }

    public void onAudioDetailLoaded(AudioDetailListEntity entity) {
        // When no audio is selected, nothing is shown and the share content stays unfilled.
        AudioEntity audioEntity = cacheService.getAudio();
        if (audioEntity != null) {
            headerView.onAudioChanged(audioEntity);
            fillShareContent(audioEntity, entity);
        }
    }

}
