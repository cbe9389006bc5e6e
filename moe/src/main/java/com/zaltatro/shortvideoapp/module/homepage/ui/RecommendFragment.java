/*
 * Fragment that hosts the recommended-video player page inside a pager. In onCreate it takes the
 * host activity's facade and registers with PlayControl, asking other members to stop. It also
 * gives the facade an inner presenter that turns facade events into calls on this fragment.
 * Lifecycle callbacks are forwarded to a CompositeDelegate, while page visibility drives
 * statistics timers, facade event 106 and the light mode. A share delegate is built lazily on the
 * first share event and added to the composite delegate.
 */
package com.zaltatro.shortvideoapp.module.homepage.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.core.common.base.BasePagerFragment;
import com.zaltatro.fanxing.core.common.event.CommonEvent;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.helper.PrefsHelper;
import com.zaltatro.shortvideo.common.helper.SVLightModeHelper;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.FacadeHost;
import com.zaltatro.shortvideoapp.common.facade.Presenter;
import com.zaltatro.shortvideoapp.common.exposure.StatisticsTimer;
import com.zaltatro.shortvideoapp.module.player.control.PlayControl;
import com.zaltatro.shortvideoapp.module.player.control.PlayControlMember;
import com.zaltatro.shortvideoapp.module.player.delegate.CompositeDelegate;
import com.zaltatro.shortvideoapp.module.player.delegate.SharePanelDelegate;
import com.zaltatro.shortvideoapp.module.player.download.DownloadManager2;
import com.zaltatro.shortvideoapp.module.player.download.DownloadPopup;
import com.zaltatro.shortvideoapp.module.player.shareabmode.ShareAbModeDelegate2;
import com.zaltatro.shortvideoapp.module.player.ui.PlayerPageController;

import de.greenrobot.event.EventBus;

/**
 * 推荐tab
 */
public class RecommendFragment extends BasePagerFragment implements PlayControlMember {

    private CompositeDelegate delegate;
    private SharePanelDelegate shareModeHandler;
    private PlayerPageController facade;
    private View rootView;
    private DownloadPopup playerController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assumes the hosting activity implements FacadeHost and that its facade is a
        // PlayerPageController; any other host fails here with a ClassCastException.
        FacadeHost host = (FacadeHost) getActivity();
        facade = (PlayerPageController) host.getFacade();
        facade.registerNetworkReceiver();
        super.onCreate(savedInstanceState);
        PlayControl.getInstance().registerMember(this);
        PlayControl.getInstance().askOthersStop(this);
        EventBus.getDefault().post(new CommonEvent(10000, 5));
        // The presenter is an inner class so its onEvent can reach this fragment's delegate and
        // refreshShareMode; delegate is only assigned on the next line, which is why onEvent
        // null-checks it.
        facade.providePresenter(new EventHandler(facade));
        delegate = new CompositeDelegate();
        registerKeyListener();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again on later calls, so a recreated view reuses
        // the same layout; attachToRoot is false because the fragment manager adds it to the
        // container.
        if (rootView == null) {
            rootView = inflater.inflate(AppResources.LayoutRes2.sv_recommend_player_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        facade.onCreate2();
        facade.dispatchViewClick(view);
        facade.dispatchEvent(107, null);
        // Unregisters the popup from a previous onViewCreated before making a new one, so the
        // manager never keeps a popup for an old view when rootView is reused.
        DownloadManager2.getInstance().removeView(playerController);
        playerController = new DownloadPopup(view);
        DownloadManager2.getInstance().addView(playerController);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayControl.getInstance().unregisterMember(this);
        if (delegate != null) {
            delegate.onDestroy();
        }

        // Detaches the popup from the manager so it no longer refers to this destroyed fragment's
        // view.
        DownloadManager2.getInstance().removeView(playerController);
    }

    @Override
    public void onResume() {
        super.onResume();
        FanxingLogger.debug("SVVideoDelegate", "RecommendFragment onResume");
        // The timer only starts when the page is the visible one; onPause stops it under the same
        // check, so the start and stop calls stay paired.
        if (getUserVisibleHint()) {
            StatisticsTimer.start("dk_recommend_display_duration");
        }
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FanxingLogger.debug("SVVideoDelegate", "RecommendFragment onPause");
        if (getUserVisibleHint()) {
            StatisticsTimer.stop("dk_recommend_display_duration");
        }
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (delegate != null) {
            delegate.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (delegate != null) {
            // Only the play state is reset here; the delegate itself is kept until onDestroy
            // because the fragment and its cached rootView can come back.
            delegate.onPlayStateReset();
        }
    }

    @Override
    public void askStop(PlayControl control) {
    }

    private void handleVisibilityChange(boolean isVisibleToUser) {

        FanxingLogger.debug("zgq", "RecommendFragment isVisibleToUser = " + isVisibleToUser + " mAttach= " + isAdded());

        // only notify and track once the pager is attached
        if (isAdded()) {
            if (null != facade) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("extra_key_boolean", isVisibleToUser);
                facade.dispatchEvent(106, bundle);
            }

            if (isVisibleToUser) {
                EventReporter.onEvent("dk_recommend_display");
                StatisticsTimer.start("dk_recommend_display_duration");
                StatisticsTimer.start("dk_recommend_stop_duration");
            } else {
                StatisticsTimer.stop("dk_recommend_display_duration");
                StatisticsTimer.stop("dk_recommend_stop_duration");
            }
        }
        // Runs even when the fragment is not added: becoming visible turns light mode off, and
        // becoming invisible turns it on.
        SVLightModeHelper.setLightMode(getActivity(), !isVisibleToUser);

    }

    @Override
    public void onPageVisible() {
        handleVisibilityChange(true);
    }

    @Override
    public void onPageInvisible() {
        handleVisibilityChange(false);
    }

    private void refreshShareMode() {
        ensureShareMode();
        shareModeHandler.showShareDialog();
    }

    private void ensureShareMode() {
        // Built only once; later share events reuse the same handler and only show the dialog
        // again.
        if (shareModeHandler == null) {
            //现在只有AB模式的分享
            shareModeHandler = new ShareAbModeDelegate2(getActivity());
            shareModeHandler.attachFacade(facade);
            delegate.addDelegate(shareModeHandler);
        }
    }

    public class EventHandler extends BasePresenter implements RecommendListener {

        private EventHandler(Facade facade) {
            super(facade);
        }

        @Override
        public void onEvent(int id, Bundle bundle) {
            switch (id) {
                case 7:
                    // Falls back to 260 when no bundle is sent; a bundle without the key gives 0
                    // from getInt instead.
                    int status = 260;
                    if (null != bundle) {
                        status = bundle.getInt("extra_key_int");
                    }
                    if (null != delegate) {
                        delegate.onPlayerStatus(status);
                    }
                    break;
                // Share request: creates the share handler on first use, then shows its dialog.
                case 119:
                    refreshShareMode();
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Marker interface with no methods of its own; it only gives EventHandler the Presenter type.
     */
    private interface RecommendListener extends Presenter {
    }

    @Override
    public boolean onActivityKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The preference defaults to true when it has never been written, so the back press is
            // consumed and event 111 is sent. This method never clears the flag, so it stays true
            // until other code sets it.
            boolean isFirstExit = PrefsHelper.getBoolean("is_first_exit_short_video", true);
            if (isFirstExit) {
                facade.dispatchEvent(111, null);

                return true;
            }
        }

        // Returning false leaves every other key, and a back press after the flag is cleared, to
        // the activity's normal handling.
        return false;
    }
}
