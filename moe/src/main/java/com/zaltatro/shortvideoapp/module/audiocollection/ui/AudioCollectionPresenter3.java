/*
 * Drives a collection page for one audio item, reading the selected audio and its entry type from
 * the AudioSelectionState service. It builds the paired AudioCollectionView2 and binds itself to
 * it, so button presses come back as calls such as hideAll and showLoading. Facade events arrive
 * through onEvent; event 1503 pushes the audio into the view and prepares the share dialog, which
 * showLoading opens only after that. Playback goes through the shared AudioPlayer, downloading the
 * file first when the downloader holds no item for it. Each play state is reported to the view as
 * an onRangeChanged code: 1 playing, 2 stopped, 3 downloading with progress.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.ui;

import android.content.Context;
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
import com.zaltatro.video.route.module.shortvideo.DownloadItem;

/**
 * 主要用于收藏页
 */
public class AudioCollectionPresenter3 extends BasePresenter implements AudioCollectionContract.BaseContentView {
    private AudioCollectionContract.HotListPresenter view;
    private AudioSelectionState collectionModel;
    private AudioPlayer musicPlayer;
    private Context appContext;
    /**
     * Set only by setupShare once it has a non-null audio, so showLoading never opens the dialog
     * before its id and title are filled in.
     */
    private boolean shareReady;
    /**
     * 音频下载管理
     */
    private RecordMaterialDownloader downloader;
    private AudioShareDialog shareHelper;
    protected int entryType;
    /**
     * Sent with each statistics event: entry type 2 gives "1", 3 gives "2", 1 gives "3", and any
     * other type keeps "0".
     */
    private String sourceTag = "0";

    public AudioCollectionPresenter3(Facade facade) {
        super(facade);
        collectionModel = facade.getService(AudioSelectionState.class);
        this.appContext = facade.getActivity().getApplicationContext();
        downloader = new com.zaltatro.fanxing.shortvideo.material.RecordMaterialDownloader();
        view = new AudioCollectionView2(facade);
        // View methods that touch widgets rely on onViewClick having run first, because that call
        // is where the view looks its widgets up.
        view.bindView(this);
        musicPlayer = AudioPlayer.getInstance();
        shareHelper = new AudioShareDialog(facade.getActivity(), 2);
        entryType = collectionModel.getFrom();
        if (entryType == 2) {
            sourceTag = "1";
        } else if (entryType == 3) {
            sourceTag = "2";
        } else if (entryType == 1) {
            sourceTag = "3";
        }
    }

    /**
     * Fills the dialog with the audio id, a title formatted around the uploader's nick_name and a
     * fixed description; the cover is set only when img is non-empty, so an empty img leaves the
     * previous image.
     */
    private void setupShare(AudioEntity hotSong) {
        if (hotSong == null||hotSong == null) {
            return;
        }
        shareHelper.setAudioId(hotSong.user_audio_id);
        String shareTitle = String.format("\u771f\u523a\u6fc0~@%1s\u4e0a\u4f20\u7684\u539f\u58f0\u73a9\u55e8\u4e86\uff0c\u6bcf\u4e00\u79d2\u90fd\u662f\u9ad8\u6f6e", hotSong.nick_name);
        shareHelper.setShareTitle(shareTitle);
        String shareContent = "\u6700\u9177\u7684\u97f3\u4e50\u77ed\u89c6\u9891\u957f\u8fd9\u6837";
        shareHelper.setDescription(shareContent);
        if (!TextUtils.isEmpty(hotSong.img)) {
            shareHelper.setImagePath(hotSong.img);
        }
        shareReady = true;
    }

    @Override
    public void onViewClick(View targetView) {
        view.onViewClick(targetView);
    }

    @Override
    public void onPause2() {
        super.onPause2();
        // Stopping playback here and resetting the view to code 2 leaves the button showing play
        // when the page returns.
        musicPlayer.stopPlayback();
        view.onRangeChanged(2, 0);
    }

    @Override
    public void onEvent(int type, Bundle data) {
        switch (type) {
            case 1503:
                // The parcelled list is handed on, but showDetail takes the audio from
                // collectionModel instead.
                AudioDetailListEntity hotSong = data.getParcelable("extra_key_object");
                showDetail(hotSong);
                showState(View.VISIBLE);
                break;
            case 1506:
                // The tab position sent by the view's tab listener under the same key.
                int index = data.getInt("extra_key_int");
                view.onTypeChanged(index);
                break;
            case 1513:
                showLoading();
                break;
            default:
                break;
        }
    }

    /**
     * Play-button handler. If the downloader holds an item for user_audio_id, a press pauses while
     * playing (code 2) or else plays the local file (code 1). With no item it downloads first, and
     * playback starts from the download callback. The statistics event is reported on every press,
     * whichever branch ran.
     */
    @Override
    public void hideAll() {
        AudioEntity hotSong = collectionModel.getAudio();
        hotSong.highPointCriclePlay=false;
        final DownloadItem downloadItem = downloader.getDownloadItem(hotSong.user_audio_id);
        if (downloadItem != null) {
            if (musicPlayer.isPlaying()) {
                musicPlayer.togglePlay();
                view.onRangeChanged(2, 0);
            } else {
                // The path must point at the downloaded file before playAudio, so the player reads
                // the local copy.
                hotSong.path = downloadItem.getPath();
                musicPlayer.playAudio(hotSong, true, false);
                view.onRangeChanged(1, 0);
            }
        } else {
            startDownload(hotSong);
        }
        EventReporter.onEventWithTwoParams("dk_music_collection_play_audio", "", sourceTag);

    }

    public void startDownload(final AudioEntity hotSong) {
        downloader.downloadAudio(hotSong, new AudioDownloadListener() {
            @Override
            public void onStart() {
                // Code 3 with 0 swaps the play button for the progress ring before any progress
                // arrives.
                view.onRangeChanged(3, 0);
            }

            @Override
            public void onProgress(int progress) {
                view.onRangeChanged(3, progress);
            }

            @Override
            public void onStateChanged(AudioEntity audioEntity, int state, int code) {
                // Callbacks can arrive after the page is finishing; returning early keeps them
                // from touching its views.
                if (getView2() == null || getView2().isFinishing()) {
                    return;
                }
                if (state == 1) {
                    // Playback starts only when this activity is the top one, so a download
                    // finishing in the background leaves the play button showing instead.
                    boolean inFront = getView2() == AppFacade.getTopActivity();
                    if (inFront) {//活动页在前台运行
                        view.onRangeChanged(1, 0);
                        musicPlayer.playAudio(audioEntity, true, false);
                    } else {
                        view.onRangeChanged(2, 0);
                    }

                } else if (state == 4) {
                    view.onRangeChanged(2, 0);
                } else {
                    // Any state other than 1 or 4 is passed, with its code and the activity, to
                    // the downloader's startDownload.
                    if (downloader != null) {
                        downloader.startDownload(getView2(), state, code);
                    }
                }
            }
        });
    }

    @Override
    public void showState(int state) {
        view.onStatusChanged(state);
    }

    public void showDetail(AudioDetailListEntity list) {
        AudioEntity audioEntity = collectionModel.getAudio();
        if (audioEntity != null) {
            view.onAudioChanged(audioEntity);
            setupShare(audioEntity);
        }
    }

    @Override
    public void showEmpty() {
        // Back button: the view calls this method, and it closes the page.
        if (facade != null && facade.getActivity() != null) {
            facade.getActivity().finish();
        }

    }

    @Override
    public void showContent() {
    }

    @Override
    public void showLoading() {
        // Share button: the dialog opens and the event is reported only after setupShare has run.
        if (shareHelper != null && shareReady) {
            shareHelper.showShareDialog();
            EventReporter.onEventWithTwoParams("dk_music_collection_share", "", sourceTag);
        }
    }


    @Override
    public void getLifeStatus() {
        super.getLifeStatus();
        // super runs first, then the share dialog is released and pending downloads are cleared.
        if (shareHelper != null) {
            shareHelper.onDestroy();
        }
        if (downloader != null) {
            downloader.clearDownloads();
        }
    }
}
