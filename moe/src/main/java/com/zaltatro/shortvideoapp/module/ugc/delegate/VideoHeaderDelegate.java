/*
 * Plays a chosen video in a header above the page. Attaching inflates the video stub, wires the
 * play button and texture listener, and starts preparing the entity's file. Once prepared, the
 * video and cover are sized to 38% of the screen height at the video's aspect ratio, the blurred
 * background and cover are loaded, and playback starts. The cover is hidden once frames arrive
 * while playing, and the play button's icon and label follow the playback state. If loading fails,
 * the cover is shown with a toast.
 */
package com.zaltatro.shortvideoapp.module.ugc.delegate;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.base.CustomTopBar;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.ugc.entity.SvUgcMediaEntity;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.shortvideoapp.widget.SvUgcAdjustVideoView;
import com.zaltatro.video.utils.DraweeLoader;

import java.io.IOException;

public class VideoHeaderDelegate extends BasePlayerDelegate<SvUgcMediaEntity> implements
        TextureView.SurfaceTextureListener, View.OnClickListener {

    private SvUgcAdjustVideoView videoView;
    private SVFrescoImageView coverView;
    private SVFrescoImageView blurBackground;
    private ImageView playButton;
    private TextView playWord;
    private CustomTopBar topBar;

    private Runnable hideCoverTask = new Runnable() {
        @Override
        public void run() {
            coverView.setVisibility(View.GONE);
        }
    };
    private int maxHeight;

    public VideoHeaderDelegate(Activity activity, SvUgcMediaEntity mediaEntity) {
        super(activity, mediaEntity);
        // Example: a screen height of 2000 px gives ceil(760.0) = 760.
        maxHeight = (int) Math.ceil(DisplayUtils.getScreenHeight(getActivity()) * 0.38);
    }

    @Override
    protected MediaPlayer createMediaPlayer() {
        // Called from the base constructor before this class's fields are assigned, so it uses
        // none of them.
        return new MediaPlayer();
    }

    @Override
    public void attachView(View holder) {
        ViewStub viewStub = (ViewStub) holder.findViewById(AppResources.IdRes2.sv_ugc_video_vs);
        // A ViewStub can be inflated only once, so attachView must run a single time. mView
        // becomes the stub's content, while the play controls are found in the outer holder.
        mView = viewStub.inflate();
        super.attachView(holder);
        playButton = (ImageView) holder.findViewById(AppResources.IdRes2.sv_ugc_player_iv);
        playWord = (TextView) holder.findViewById(com.zaltatro.shortvideoapp.R.id.sv_ugc_player_word);
        videoView = (SvUgcAdjustVideoView) mView.findViewById(AppResources.IdRes2.sv_ugc_vv);
        coverView = (SVFrescoImageView) mView.findViewById(AppResources.IdRes2.sv_ugc_cover_iv);
        blurBackground = (SVFrescoImageView) mView.findViewById(AppResources.IdRes2.sv_ugc_bg);
        topBar = (CustomTopBar) mView.findViewById(AppResources.IdRes2.top_bar_layout);

        playButton.setOnClickListener(this);
        videoView.setSurfaceTextureListener(this);

        // Preparation runs asynchronously, and the texture may become available before or after it
        // completes.
        loadMediaSource(getData());
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();
        FanxingLogger.debug("SvUgcVideoHeaderDelegate", "onPrepared: width=" + videoWidth + ",height=" + videoHeight);

        applyVideoSize(videoWidth, videoHeight);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes2.sv_ugc_player_iv) {
            togglePlayback();
        }
    }

    private void applyVideoSize(int videoWidth, int videoHeight) {

        // Example: a 1920x1080 video with maxHeight 760 gives a ratio of about 1.778 and a width
        // of ceil(1351.1) = 1352.
        float ratio = videoWidth * 1.0f / videoHeight;
        int width = (int) Math.ceil(maxHeight * ratio);
        int height = maxHeight;
        videoView.setVideoSize(width, height);

        // Gives the cover the same size as the video so the two overlap exactly.
        ViewGroup.LayoutParams viewParams = coverView.getLayoutParams();
        viewParams.width = width;
        viewParams.height = height;
        loadCover(getData());
        // Playback starts automatically as soon as the video is prepared and sized.
        startPlayback();
        videoView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the title is set after the view's pending work runs.
                topBar.getTitleTextView().setText("提取视频音乐");
            }
        });

    }

    private void loadCover(SvUgcMediaEntity data) {
        if (data != null) {
            SvUgcMediaEntity mediaEntity = data;
            Uri coverUri = mediaEntity.getCoverUri();

            Uri thumbUri = null;
            // The blurred background prefers the local cover file and falls back to getCoverUri;
            // the sharp cover always uses getCoverUri.
            if (!TextUtils.isEmpty(data.mCoverPath)) {
                thumbUri = new Uri.Builder()
                        .scheme("file")
                        .path(data.mCoverPath)
                        .build();
            }

            DraweeLoader.with(blurBackground)
                    .setUri(thumbUri == null ? coverUri : thumbUri)
                    .setPostprocessor(new com.facebook.imagepipeline.postprocessors.BlurPostProcessor(20, mView.getContext()))
                    .show();
            DraweeLoader.with(coverView)
                    .setUri(coverUri)
                    .show();
        }

    }

    private void loadMediaSource(SvUgcMediaEntity data) {
        if (data != null) {
            String path = data.mPath;

            try {
                prepareSource(path);
            } catch (IOException e) {
                e.printStackTrace();
                loadCover(data);
                Toast.makeText(getActivity(), "视频加载失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onPlaybackUpdate() {
        // Runs after every start or pause attempt, so the icon and label always match isPlaying.
        playButton.setImageResource(isPlaying() ?
                AppResources.Drawable2.dk_cut_music_icon_stop_50x50
                : AppResources.Drawable2.dk_cut_music_icon_play_50x50);
        playWord.setText(isPlaying() ? com.zaltatro.shortvideoapp.R.string.sv_record_pause : com.zaltatro.shortvideoapp.R.string.sv_record_play);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // The isShown check stops the hide task from being re-posted on every frame once the cover
        // is gone.
        if (isPlaying() && coverView.isShown()) {
            handler.post(hideCoverTask);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending hide task so it does not touch views after destroy.
        handler.removeCallbacks(hideCoverTask);
    }

}
