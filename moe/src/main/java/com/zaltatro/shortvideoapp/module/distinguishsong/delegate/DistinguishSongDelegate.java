/*
 * Shows a song-identification panel inside a host screen, lazily inflating it from a ViewStub and
 * layering a yes/no tips popup and a song search dialog over it. showTips and
 * onHiddenChanged(false) make the panel visible, and hideView hides it and closes both overlays.
 * Clicks in the popup and the search dialog, and the dialog's dismissal, are forwarded to one
 * DistinguishListener, and yes/no clicks are also reported as events. attachView must run before
 * anything shows the panel, because inflation looks up views in the container it stores.
 */
package com.zaltatro.shortvideoapp.module.distinguishsong.delegate;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewStub;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 识别歌曲 代理类
 */
public class DistinguishSongDelegate extends BaseView implements SongTipsPopup.TipsClickListener {
    /**
     * Host layout passed to attachView, searched for the stub or for the already-inflated panel.
     */
    private View container;
    private SongTipsPopup tipsPopup;
    private SongSearchDialog searchDialog;
    /**
     * Set before inflating so the lookup runs at most once; hideView does nothing until it is
     * true.
     */
    private boolean inflated;
    private boolean delegateShown;
    private DistinguishListener listener;

    public DistinguishSongDelegate(Activity context) {
        super(context);
    }

    @Override
    public void attachView(View contentView) {
        this.container = contentView;
    }

    /**
     * If the stub is gone, for example because it was inflated earlier, the panel root is looked
     * up by id instead. BaseView's own attachView is then given the panel, not the container.
     */
    private void inflateView() {
        if (!inflated) {
            inflated = true;
            ViewStub distinguishSongVS = (ViewStub) this.container.findViewById(AppResources.IdRes2.sv_distinguish_song_vs);
            if (distinguishSongVS == null) {
                mView = this.container.findViewById(AppResources.IdRes2.sv_distinguish_song_rl);
            } else {
                mView = distinguishSongVS.inflate();
            }
            super.attachView(mView);
        }
    }

    public void showSearchDialog() {
        if (searchDialog == null) {
            // The dialog keeps the listener passed here, so a later setListener reaches the
            // dismiss callback below, which reads the field, but not the dialog's own yes and
            // song-selected calls.
            searchDialog = new SongSearchDialog(getActivity(), listener);
            searchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(listener != null){
                        listener.onDismissed();
                    }
                }
            });
        }

        // Repeated calls reuse one dialog and never show it twice.
        if(!searchDialog.isShowing()){
            searchDialog.show();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hideView();
        } else {
            showView();
        }
    }

    private void showView() {
        delegateShown = true;
        inflateView();
        mView.setVisibility(View.VISIBLE);
    }

    public void hideView() {
        // Before the first inflation mView may not be set, so nothing is touched.
        if (inflated) {
            mView.setVisibility(View.GONE);
            delegateShown = false;
            if (searchDialog != null && searchDialog.isShowing()) {
                searchDialog.dismiss();
            }
            dismissTips();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (searchDialog != null) {
            searchDialog.resumeTracking();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchDialog != null) {
            searchDialog.pauseTracking();
        }
        if (tipsPopup != null) {
            tipsPopup.refresh();
        }
    }

    @Override
    public boolean isDelegateShow() {
        return delegateShown;
    }

    public void showTips(final View background, View anchor, String message) {
        // When isHostInvalid reports an unusable host nothing happens; otherwise the panel is made
        // visible first so the popup's background is on screen, and isPause is passed so the popup
        // only lays out and animates while it is false.
        if (!isHostInvalid()) {
            showView();

            if (tipsPopup == null) {
                tipsPopup = new SongTipsPopup(getActivity());
                tipsPopup.setClickListener(this);
            }
            tipsPopup.show(background, anchor, message, isPause);
        }
    }

    /**
     * The popup is dropped, not reused, so the next showTips builds a new one with this delegate
     * as its listener.
     */
    public void dismissTips() {
        if (tipsPopup != null) {
            tipsPopup.setClickListener(null);
            tipsPopup.dismiss();
            tipsPopup = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tipsPopup != null) {
            tipsPopup.setClickListener(null);
            tipsPopup.dismiss();
            tipsPopup = null;
        }
        if (searchDialog != null) {
            searchDialog.dismiss();
            searchDialog = null;
        }
        setListener(null);
    }

    @Override
    public void onYesClick(View v) {
        if(listener != null){
            listener.onYes();
        }

        EventReporter.onEvent("dk_publish_distinguish_click_yes");
    }

    @Override
    public void onNoClick(View v) {
        if (listener != null) {
            listener.onNo();
        }

        EventReporter.onEvent("dk_publish_distinguish_click_no");
    }

    public void setListener(DistinguishListener listener) {
        this.listener = listener;
    }
}
