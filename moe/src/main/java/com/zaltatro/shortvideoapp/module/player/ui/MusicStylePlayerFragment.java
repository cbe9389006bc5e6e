/*
 * Plays a single opus in a standalone player. A video delegate and a music delegate built on top
 * of it sit behind one CompositeDelegate. onCreate creates the network facade with a PlayerState
 * service, then builds the delegates. onViewCreated reads the opus from the arguments, marks the
 * page visible, attaches the root layout and starts playback. Lifecycle calls, visibility and
 * activity results are forwarded to the composite, and the video container size is recomputed from
 * the screen on creation and on each PlaceholderEvent.
 */
package com.zaltatro.shortvideoapp.module.player.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.core.common.base.BasePagerFragment;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.widget.PlayerResizeLayout;
import com.zaltatro.fanxing.shortvideo.utils.SharedState;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.event.PlaceholderEvent;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.NetworkPresenter;
import com.zaltatro.shortvideoapp.module.player.delegate.CompositeDelegate;
import com.zaltatro.shortvideoapp.module.player.delegate.MusicPlayDelegate;
import com.zaltatro.shortvideoapp.module.player.delegate.ShortVideoPlayDelegate;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.state.PlayerState;

public class MusicStylePlayerFragment extends BasePagerFragment {
    private Facade facade;
    private PlayerResizeLayout resizeLayout;
    private OpusInfo opusInfo;//短视频实体Opusinfo
    private CompositeDelegate delegateManager;//短视频播放相关Delegate
    private ShortVideoPlayDelegate videoDelegate;//短视频播放Delegate
    private MusicPlayDelegate musicDelegate;//短视频音乐播放Delegate

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        facade = new NetworkPresenter(this.getActivity());
        // The PlayerState service is provided before the delegates are built; the video delegate
        // receives this facade.
        PlayerState cacheService = new PlayerState();
        facade.provideService(cacheService);
        initDelegates();
    }


    private void initDelegates() {
        videoDelegate = new ShortVideoPlayDelegate(getActivity(), facade);
        // The music delegate wraps the video delegate. Both are registered, video first, so the
        // composite forwards each callback to both.
        musicDelegate = new MusicPlayDelegate(getActivity(), videoDelegate);
        delegateManager = new CompositeDelegate();
        delegateManager.addDelegate(videoDelegate);
        delegateManager.addDelegate(musicDelegate);
        updateContainerSize();
    }

    private void updateContainerSize() {
        int[] wh = DisplayUtils.getScreenSize(this.getActivity());
        // The usable height is the screen height minus SharedState.count, minus a 50dp bar when
        // SharedState.flag is set. For example, a 1080x1920 screen with count 96 and a 150px bar
        // (50dp at density 3) gives 1080x1674.
        int commentsBarHeight = 0;
        int navBarHeight = SharedState.count;
        if (SharedState.flag) {
            commentsBarHeight = DisplayUtils.dpToPx(AppFacade.getApplication(), 50.0F);
        }
        wh[1] = wh[1] - navBarHeight - commentsBarHeight;

        // A non-positive width or height leaves the video delegate's size untouched, so it never
        // receives a zero or negative size.
        if (wh[0] <= 0 || wh[1] <= 0) {
            wh = null;
        }

        if (wh != null) {
            if (videoDelegate != null) {
                videoDelegate.setContainerSize(wh[0], wh[1]);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FanxingLogger.debug("MusicStylePlayerFragment", "onResume");
        if (delegateManager != null) {
            delegateManager.onResume();
        }
    }

    public void onEventMainThread(PlaceholderEvent event) {
        updateContainerSize();
    }

    @Override
    public void onPause() {
        super.onPause();
        FanxingLogger.debug("MusicStylePlayerFragment", "onPause");
        if (delegateManager != null) {
            delegateManager.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        FanxingLogger.debug("MusicStylePlayerFragment", "onStop");
        if (delegateManager != null) {
            delegateManager.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FanxingLogger.debug("MusicStylePlayerFragment", "onDestroyView");
        if (resizeLayout != null) {
            resizeLayout.setOnResizeListener(null);
        }
        // The delegates outlive the view: here only their play state is reset, and onDestroy tears
        // them down.
        if (delegateManager != null) {
            delegateManager.onPlayStateReset();
        }
    }

    @Override
    public void onPageVisible() {
        // Page visibility changes never report fast scrolling.
        setUserVisible(true, false);
    }

    @Override
    public void onPageInvisible() {
        setUserVisible(false, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FanxingLogger.debug("MusicStylePlayerFragment", "onDestroy");
        if (delegateManager != null) {
            delegateManager.onDestroy();
        }
    }

    private boolean userVisible;

    /**
     * Public, so a host can drive visibility directly. The value is stored even when the composite
     * doesn't exist yet.
     */
    public void setUserVisible(boolean isVisibleToUser, boolean fastScrolling) {
        userVisible = isVisibleToUser;
        if (delegateManager != null) {
            delegateManager.onVisibilityChanged(userVisible, fastScrolling);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.sv_music_mode_player_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        FanxingLogger.debug("MusicStylePlayerFragment", "onViewCreated");
        resizeLayout = (PlayerResizeLayout) view.findViewById(R.id.fx_sv_player_root);
        // The root is marked as a single player before the delegates attach to it.
        resizeLayout.setSinglePlayer(true);
        Bundle arguments = getArguments();
        // Without arguments, opusInfo stays null and playOpus below does nothing.
        if (arguments != null) {
            opusInfo = (OpusInfo) arguments.getParcelable("key.music.mode.play.opusinfo");

        }
        // Visibility is reported before attachView and playOpus, so the delegates already see the
        // page as visible when the opus loads. delegateManager was set in onCreate, which runs
        // before this.
        setUserVisible(true, false);
        delegateManager.attachView(resizeLayout);
        super.onViewCreated(view, bundle);
        playOpus(opusInfo, true);
        EventReporter.onEvent("dk_kugou_preview_show");

    }

    public void playOpus(OpusInfo opusInfo, boolean fromCreateView) {
        // Nothing plays for a null opus or before the delegates exist. fromCreateView is passed
        // through, and the second argument is always false here.
        if (opusInfo != null && delegateManager != null) {
            delegateManager.onOpusChanged(opusInfo, false, fromCreateView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (delegateManager != null) {
            delegateManager.onActivityResult(requestCode, resultCode, data);
        }
    }


}
