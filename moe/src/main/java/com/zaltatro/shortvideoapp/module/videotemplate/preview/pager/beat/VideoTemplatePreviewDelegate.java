/*
 * Drives one page of a beat-template preview pager. It binds the page's views from a root layout,
 * sizes the player, surface and cover layers to a shared container size, and fills them from a
 * BeatEntity. It also switches the loading, retry and play-button overlays as the player reports
 * its state. The constructor registers a listener with the controller and takes the screen size as
 * the first container size. attachView then binds the views and registers this object as the
 * player callback, and bindBeat resets the per-page state and loads each new template. Taps on the
 * player, surface, retry, use and follow views go back to the controller. Views stay null until
 * attachView runs, and bindBeat uses progressView without a null check, so attachView must come
 * first.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.beat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.modul.liveroom.follow.FollowStatus;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.fanxing.modul.mobilelive.follow.FollowHelper;
import com.zaltatro.fanxing.shortvideo.player.widget.ResizeSurfaceView;
import com.zaltatro.fanxing.shortvideo.utils.DraweeImageLoader;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.drawable.SimpleImageLoadListener;
import com.zaltatro.shortvideo.common.executor.ThreadExecutor;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.player.ui.SVResizeImageView;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.analysis.BeatUtils;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.contract.PreviewControl;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.beat.VideoTemplatePagerController.TemplatePreviewListener;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.ui.widget.BeatProgressView;
import com.zaltatro.svplayer.api.SVPlayerView;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.Arrays;

public class VideoTemplatePreviewDelegate extends BaseView implements View.OnClickListener {

    /**
     * Holds the container width at index 0 and height at index 1. It starts as the screen size and
     * is overwritten in place by setContainerSize, and it is read by the sizing code and the cover
     * loader.
     */
    private      int[]             containerDimen;
    private      TextView          useTemplateButton;
    private      SimpleDraweeView  userHeadView;
    private      SVPlayerView      playerView;
    private      ResizeSurfaceView surfaceView;
    private      BeatProgressView  progressView;
    private      SVResizeImageView firstFrameView;
    private      View              smallLoadingView;
    private      View              retryView;
    private      View              playButton;
    private      View              userInfoView;
    private      TextView          selectedCountView;
    private      View              followButton;
    private      TextView          userNameView;
    private      ImageView         identityView;
    private      BeatEntity        beatEntity;
    private      BeatEntity.BeatUser beatUser;
    /**
     * Set true only when a tap stops playback while the controller reports playing, and cleared by
     * the next tap or by bindBeat; onResume reads it to decide whether to keep the play button.
     */
    private      boolean           playing;
    /**
     * Gates onLoadingStateChanged, so while false, player state reports leave the overlays
     * untouched; bindBeat turns it back on for every new page.
     */
    private      boolean           loadingEnabled = true;
    /**
     * Page index kept so that a retry tap can resubmit the same beat and position to the
     * controller.
     */
    private      int               position;
    private final PreviewControl.PreviewView controller;

    public VideoTemplatePreviewDelegate(Activity activity, PreviewControl.PreviewView controller) {
        super(activity);
        // Gives applyContainerDimen a size to use in attachView before any setContainerSize call
        // arrives.
        containerDimen = DisplayUtils.getScreenSize(getActivity());
        this.controller = controller;
        controller.setBeatCallback(new TemplatePreviewListener() {

        });
    }


    @Override
    public void attachView(View rootView) {
        super.attachView(rootView);
        mView = rootView;
        // bindViews must run before applyContainerDimen. That method checks only playerView for
        // null but also uses firstFrameView and surfaceView, so all of them must already be found.
        bindViews(rootView);
        applyContainerDimen();
        controller.setPlayerCallback(this);
    }

    /**
     * 设置画面容器大小让画面等比缩放显示
     */
    private void applyContainerDimen() {
        if (playerView != null && containerDimen != null) {
            FanxingLogger.debug("VideoTemplateDelegate", " PlayerViewContainerDimen =" + Arrays.toString(containerDimen));
            // All three layers get the same mode and container size so that they line up; the
            // cover and surface use a fixed 9:16 source ratio here, while loadCover later swaps in
            // the real bitmap size for the cover.
            firstFrameView.setVideoSize(4, containerDimen[0], containerDimen[1], 9, 16);
            playerView.setContainerDimen(4, containerDimen[0], containerDimen[1]);
            surfaceView.setVideoSize(4, containerDimen[0], containerDimen[1], 9, 16);
            // Requests a new layout so that the container size set above takes effect on the next
            // pass.
            playerView.requestLayout();
        }
    }

    /**
     * 获取播放器
     */
    public SVPlayerView getPlayerView() {
        return playerView;
    }

    public ResizeSurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Has no effect while the retry or loading overlay is showing, because
        // setPlayButtonVisible checks both first.
        setPlayButtonVisible(true);

    }

    @Override
    public void onResume() {
        // When the playing flag is set, a tap stopped playback earlier, so the play button shown
        // for it stays; otherwise it is hidden.
        if (!isPlaying()) {
            setPlayButtonVisible(false);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取控件
     */
    private void bindViews(View rootView) {
        useTemplateButton = (TextView) rootView.findViewById(R.id.tv_use_temp);
        playerView = (SVPlayerView) rootView.findViewById(R.id.sv_player);
        surfaceView = (ResizeSurfaceView) rootView.findViewById(R.id.sfv);
        firstFrameView = (SVResizeImageView) rootView.findViewById(R.id.iv_first_frame);
        progressView = (BeatProgressView) rootView.findViewById(R.id.progress);
        smallLoadingView = rootView.findViewById(R.id.sv_small_loading);
        retryView = rootView.findViewById(R.id.ll_retry);
        playButton = rootView.findViewById(R.id.iv_play_button);
        userInfoView = rootView.findViewById(R.id.ll_user_info);
        userHeadView = (SimpleDraweeView) rootView.findViewById(R.id.fiv_user_head);
        followButton = rootView.findViewById(R.id.fx_svp_follow_btn);
        userNameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        identityView = (ImageView) rootView.findViewById(R.id.iv_identity);
        selectedCountView = (TextView) rootView.findViewById(R.id.tv_selected_count);
        // All five views share this handler, and onClick tells them apart by view id.
        followButton.setOnClickListener(this);
        useTemplateButton.setOnClickListener(this);
        retryView.setOnClickListener(this);
        playerView.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
    }

    /**
     * 设置画面容器大小
     */
    public void setContainerSize(int containerWidth, int containerHeigth) {
        // Allocates the array when it is null; the parent size read here is replaced by the two
        // arguments right below.
        if (containerDimen == null) {
            View parent = (View) playerView.getParent();
            containerDimen = new int[]{parent.getWidth(), parent.getHeight()};
        }
        containerDimen[0] = containerWidth;
        containerDimen[1] = containerHeigth;
        applyContainerDimen();
    }

    /**
     * 绑定视频模版数据
     */
    public void bindBeat(BeatEntity beat, int position) {
        // The audio and conf fields are read below, so a template missing either is ignored and
        // the page keeps its previous contents.
        if (beat == null || beat.audio == null || beat.conf == null) {
            return;
        }
        // Clears the previous template's playing flag and play button, and re-enables overlay
        // updates, before the new data arrives.
        this.playing = false;
        setPlayButtonVisible(false);
        this.loadingEnabled = true;
        // Passes the beats BeatUtils returns for type 1, along with the template's video duration,
        // to the progress view.
        progressView.setBeats(BeatUtils.getTypedBeats(beat.audio, 1), beat.conf.video_duration);
        this.position = position;
        this.beatEntity = beat;
        loadCover(beatEntity.conf.video_cover);
        controller.toggle();
        this.beatUser = beat.beatUser;
        bindUserInfo(beatUser);
        if (beat.isTemplateType()) {
            useTemplateButton.setText("使用模板");
            // With min_media 3 and max_media 3 the label reads 可导入3段素材; with 2 and 5 it reads
            // 可导入2-5段素材.
            if (beat.conf.min_media == beat.conf.max_media) {
                selectedCountView.setText(String.format("可导入%d段素材", beat.conf.min_media));
            } else {
                selectedCountView.setText(String.format("可导入%d-%d段素材", beat.conf.min_media, beat.conf.max_media));

            }
            selectedCountView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the label keeps its layout space for non-template
            // beats.
            selectedCountView.setVisibility(View.INVISIBLE);
        }
    }

    public BeatEntity.BeatUser getBeatUser() {
        return beatUser;
    }

    /**
     * 绑定用户信息
     */
    private void bindUserInfo(BeatEntity.BeatUser beatUser) {
        if (beatUser == null) {
            userInfoView.setVisibility(View.INVISIBLE);
        } else {
            userInfoView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更新关注状态
     */
    private void updateFollowButton(boolean isFollowed, boolean startAnamtion) {
        // Compares the logged-in account's kugouId with the template author's, so users never see
        // a follow button on their own templates.
        if (beatUser != null && UserSession.getKugouId() == beatUser.kugouId) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            if (isFollowed) {
                if (startAnamtion) {
                    followButton.setVisibility(View.GONE);
                } else {
                    followButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /* 加载封面 */
    public void loadCover(String url) {
        if (firstFrameView == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // Asks for an image at half the container size, e.g. 540x960 for a 1080x1920
            // container.
            ImageSize imageSize = new ImageSize(containerDimen[0] / 2, containerDimen[1] / 2);
            // The URL tag lets the load callback check whether this view still shows the same URL
            // after a later loadCover call.
            firstFrameView.setTag(url);
            AppFacade.getCacheManager().displayImageSized(url, firstFrameView, imageSize.getWidth(), imageSize.getHeight(), R.drawable.fx_pub_empty_background, new SimpleImageLoadListener() {
                @Override
                public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // Posts to the view's thread. The tag check inside drops a bitmap whose URL no
                    // longer matches the view's tag.
                    firstFrameView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (firstFrameView != null && firstFrameView.getTag() != null && firstFrameView.getTag().equals(imageUri)) {
                                // Re-sizes the cover using the loaded bitmap's own width and
                                // height instead of the fixed 9:16 ratio.
                                firstFrameView.setVideoSize(4, containerDimen[0], containerDimen[1], loadedImage.getWidth(), loadedImage.getHeight());
                                firstFrameView.setImageBitmap(loadedImage);
                            }
                        }
                    });
                }
            });
        } else {
            DraweeImageLoader.loadUrl(firstFrameView, url, R.drawable.fx_pub_empty_background, false);
        }
    }


    /* 首帧图层是否显示 */
    public void setFirstFrameVisible(final boolean isShow) {
        // Posts only when the state differs; isShown is false if any ancestor is hidden, so a
        // hidden parent also leads to a post.
        if (firstFrameView != null && firstFrameView.isShown() != isShow) {
            firstFrameView.post(new Runnable() {
                @Override
                public void run() {
                    if (firstFrameView != null) {
                        firstFrameView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            });
        }
    }

    /* 小等待层是否显示 */
    private void setSmallLoadingVisible(boolean show) {
        if (smallLoadingView != null) {
            smallLoadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /* 错误重试层是否显示 */
    private void setRetryVisible(boolean show) {
        if (retryView != null) {
            retryView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /* 播放按钮是否显示--在等待层和重试层不出现时进行判断 */
    public void setPlayButtonVisible(boolean show) {
        // The play button changes only while neither the retry nor the loading overlay is shown.
        // Callers therefore set those overlays before calling this, and a retry overlay made
        // visible first keeps this call from acting.
        if (playButton != null && retryView != null && smallLoadingView != null) {
            if (!retryView.isShown() && !smallLoadingView.isShown()) {
                playButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * 播放状态变化
     */
    public void onLoadingStateChanged(final boolean isVideoReady, final boolean isAudioReady, final boolean isFail) {
        // Player callbacks may arrive on any thread, so the view changes run through the
        // main-thread executor.
        ThreadExecutor.MAIN.execute(new Runnable() {
            @Override
            public void run() {
                FanxingLogger.debug("updateLoadingState  isVideoReady " + isVideoReady + "  isAudioReady = " + isAudioReady);
                if (loadingEnabled) {
                    // A failure takes priority over the ready flags. Once both audio and video are
                    // ready, the first frame is shown; any other mix shows the small loading
                    // overlay.
                    if (isFail) {
                        setSmallLoadingVisible(false);
                        setRetryVisible(true);
                        setPlayButtonVisible(false);
                    } else if (isAudioReady && isVideoReady) {
                        setSmallLoadingVisible(false);
                        setRetryVisible(false);
                        setPlayButtonVisible(false);
                        setFirstFrameVisible(true);
                    } else {
                        setSmallLoadingVisible(true);
                        setRetryVisible(false);
                        setPlayButtonVisible(false);
                    }
                }
            }
        });
    }

    /**
     * 将buffing和retry状态清空
     */
    public void setLoadingEnabled(boolean enabled) {
        // Both overlays are cleared whichever value is passed.
        loadingEnabled = enabled;
        setSmallLoadingVisible(false);
        setRetryVisible(false);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_use_temp) {
            // The use-template button only asks the controller to hide its loading state.
            controller.hideLoading();

        } else if (i == R.id.ll_retry) {
            // Resubmits the current beat and page position to the controller.
            controller.setBeat(beatEntity, position);

        } else if (i == R.id.sv_player || i == R.id.sfv) {
            if (beatEntity != null) {
                // Reports type 2 for templates and 1 otherwise; audio is non-null here because
                // bindBeat rejects beats without it.
                EventReporter.onEventWithThreeParams("dk_shoot_beatpoint_select", "6", "", JsonParamBuilder.create().put("hash", beatEntity.audio.hash).put("type", beatEntity.isTemplateType() ? "2" : "1").toJson());
            }
            // If the controller is playing, the play button is shown, the flag is set and
            // controller.onFail is called. Otherwise the button is hidden, the first frame is
            // hidden when the flag was set, the flag is cleared and controller.onStop is called.
            if (controller.isPlaying()) {
                setPlayButtonVisible(true);
                playing = true;
                controller.onFail();
            } else {
                setPlayButtonVisible(false);
                if (playing) {
                    setFirstFrameVisible(false);
                }
                playing = false;
                controller.onStop();
            }

        } else if (i == R.id.fx_svp_follow_btn) {
            // Drops taps that ClickThrottle rejects, so rapid taps do not send repeat follow
            // requests.
            if (!ClickThrottle.canClick()) {
                return;
            }
            if (beatUser != null) {
                if (!NetworkUtils.isNetworkConnected(mActivity)) {
                    CustomToast.makeToast(mActivity, mActivity.getResources().getString(R.string.fx_network_error_off));
                } else if (!UserSession.isAvailable()) {
                    PageRouter.openLogin(mActivity);
                } else if (!beatUser.isFollow) {
                    EventReporter.onEventWithThreeParams("dk_shoot_beatpoint_select", "7", "", JsonParamBuilder.create().put("hash", beatEntity.audio.hash).toJson());
                    toggleFollow(beatUser.isFollow);
                }
            }
        }
    }

    /**
     * 关注/取消关注
     */
    private void toggleFollow(boolean isFollowed) {
        // true unfollows and false follows the current template author, both by kugouId.
        if (isFollowed) {
            FollowHelper.unfollow(getActivity(), beatUser.kugouId, true);
        } else {
            FollowHelper.follow(getActivity(), beatUser.kugouId, true);
        }
    }


    /**
     * A followState of 1 counts as followed; the button is updated without the animation flag.
     */
    public void onEventMainThread(FollowStatus event) {
        updateFollowButton(event.followState == 1, false);
    }

    public boolean isPlaying() {
        return playing;
    }

}
