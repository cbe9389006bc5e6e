/*
 * Drives playback of the chosen audio for the audio select view. pause toggles between pausing,
 * resuming, starting from a downloaded file and downloading the audio. The download callbacks
 * start the player once the file is ready, but only if this screen is in front. The audio entity
 * comes from the MaterialSelectionModel at construction and is read and changed by pause and
 * getPosition. The shared player from ModuleRouter reports its time back through onProgress, which
 * pushes it to the view while the host is alive.
 */
package com.zaltatro.svmontage.material.presenter;

import android.os.Bundle;

import com.zaltatro.fanxing.shortvideo.material.AudioDownloadListener;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.svmontage.material.contract.AudioSelectContract;
import com.zaltatro.svmontage.material.contract.MaterialSelectionModel;
import com.zaltatro.video.route.ModuleRouter;
import com.zaltatro.video.route.module.shortvideo.DownloadItem;
import com.zaltatro.video.route.module.shortvideo.DownloadService2;
import com.zaltatro.video.route.module.shortvideo.SVMediaPlayerHelper;

public class AudioPlaybackPresenter extends BasePresenter implements AudioSelectContract.AudioSelectPresenter, SVMediaPlayerHelper.ProgressListener {

    private AudioSelectContract.AudioSelectView mAudioView;
    private final AudioEntity mAudioEntity;
    private SVMediaPlayerHelper mPlayer ;
    private DownloadService2 mDownloader;

    /**
     * Sets itself as the view's presenter and as the shared player's progress listener, so
     * onProgress receives times from then on.
     */
    public AudioPlaybackPresenter(AudioSelectContract.AudioSelectView audioView, MaterialSelectionModel selectedCollection, PresenterManager presenterManager) {
        super(audioView, selectedCollection, presenterManager);
        mAudioEntity = selectedCollection.getAudio();
        mAudioView = audioView;
        mAudioView.setPresenter(this);
        mDownloader = ModuleRouter.getInstance().downloader.getDownloadService();
        mPlayer = ModuleRouter.getInstance().svMediaPlayerHelper;
        mPlayer.setProgressListener(this);
    }

    @Override
    public void onEvent(int event, Bundle args) {

    }

    @Override
    public void play() {
        if (mDownloader != null) {
            mDownloader.clearDownloads();
            mPlayer.release();
        }
    }

    @Override
    public void pause() {
        // 取消循环播放
        mAudioEntity.highPointCriclePlay = false;
        // mDownloader must be non-null here, unlike in play, which checks it. A download item
        // found for the hash decides between the player branches below and a new download.
        String hash = mAudioEntity.hash;
        DownloadItem item = mDownloader.getDownloadItem(hash);
        if (item != null) {
            if (mPlayer.isPlaying()) {
                // 暂停播放
                mPlayer.pause();
                mAudioView.showProgress(2, 0);
            } else if (mPlayer.isPrepared()) {
                // 继续播放
                mPlayer.play();
                mAudioView.showProgress(1, mPlayer.getCurrentPosition());
            } else {
                // Copies the downloaded file's path into the entity first, so setBackgroundAudio
                // receives the local path.
                mAudioEntity.path = item.getPath();
                mPlayer.setBackgroundAudio(mAudioEntity, true);
                mAudioView.showProgress(1, 0);
            }
        } else {
            downloadAudio(mAudioEntity);
        }
    }

    @Override
    public void seekTo(int position) {
        mPlayer.seekTo(position);
    }

    /**
     * Every callback updates the view only under the same isHostGone check. Status 1 and 4 update
     * the view; any other status is passed with its error code to startDownload.
     */
    public void downloadAudio(AudioEntity audioEntity) {
        mDownloader.downloadAudio(audioEntity, new AudioDownloadListener() {
            @Override
            public void onStart() {
                if (mAudioView != null && !mAudioView.isHostGone()) {
                    mAudioView.showProgress(3, 0);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (mAudioView != null && !mAudioView.isHostGone()) {
                    mAudioView.showProgress(3, progress);
                }
            }

            @Override
            public void onStateChanged(final AudioEntity audioEntity, int status, int error) {
                if (mAudioView != null && !mAudioView.isHostGone()) {
                    if (status == 1) {
                        // Starts playback only when this view's context is the foreground
                        // activity. If another activity is on top when the download finishes, the
                        // view gets code 2 instead and nothing plays.
                        final boolean gotcha = mAudioView.getContext() == AppFacade.getTopActivity();
                        if (gotcha) {
                            mAudioView.showProgress(1, 0);
                            mPlayer.setBackgroundAudio(audioEntity, true);
                        }
                        else
                            mAudioView.showProgress(2, 0);

                    } else if (status == 4){
                        mAudioView.showProgress(2, 0);
                    } else if (mDownloader != null) {
                        mDownloader.startDownload(mAudioView.getContext(), status, error);
                    }
                }
            }
        });
    }

    @Override
    public void release() {
        if (mAudioEntity != null && !mAudioView.isHostGone()) {
            mAudioView.showAudio(mAudioEntity);
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public long getPosition() {
        long position = 0;
        if (mAudioEntity != null) {
            if (mAudioEntity.playDurationMs == 0) {
                FfprobeApi ffprobeApi = new FfprobeApi();
                MediaInfo mediaInfo = ffprobeApi.getMediaInfo(mAudioEntity.path);
                if (mediaInfo != null) {
                    mAudioEntity.playDurationMs = (int) mediaInfo.audio_duration * 1000;
                }
            }
            position = mAudioEntity.playDurationMs;
        }
        return position;
    }

    @Override
    public void onProgress(long currentTimeMs) {
        if (!mAudioView.isHostGone()) {
            mAudioView.showPosition(currentTimeMs);
        }
    }
}
