/*
 * Builds the music options panel used as a dialog's content view and maps each of its five buttons
 * to a RecordStateListener call on the presenter, with the clear button asking for confirmation
 * first. The own-music, cut and clear options can be toggled before or after the view exists: each
 * setter stores its flag and updates the view if it has been built, and createContentView applies
 * the stored flags.
 */
package com.zaltatro.shortvideoapp.module.record.recordopt.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.RecordStateListener;

public class SvRecordMusicPanelDelegate extends BaseDialogPresenter<RecordStateListener> implements View.OnClickListener {
    private View cancelView;
    private View changeMusicView;
    private View useMineMusicView;
    private View cutMusicView;
    /**
     * Cutting is shown by default; own music and clearing stay hidden until enabled.
     */
    private boolean cutMusicAvailable = true;
    private boolean mineMusicAvailable;
    private View noMusicView;
    private boolean clearMusicAvailable;
    private Dialog clearMusicDialog;

    public SvRecordMusicPanelDelegate(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * Can be called before createContentView; the stored flag is then applied when the view is
     * built.
     */
    public void setMineMusicAvailable(boolean mineMusicAvailable) {
        this.mineMusicAvailable = mineMusicAvailable;
        if (useMineMusicView != null) {
            useMineMusicView.setVisibility(mineMusicAvailable ? View.VISIBLE : View.GONE);
        }
    }

    public void setCutMusicAvailable(boolean cutMusicAvailable) {
        this.cutMusicAvailable = cutMusicAvailable;
        if (cutMusicView != null) {
            cutMusicView.setVisibility(cutMusicAvailable ? View.VISIBLE : View.GONE);
        }
    }

    public void setClearMusicAvailable(boolean clearMusicAvailable) {
        this.clearMusicAvailable = clearMusicAvailable;
        if (noMusicView != null) {
            noMusicView.setVisibility(clearMusicAvailable ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    protected View createContentView() {
        View view = View.inflate(getContext(), AppResources.LayoutRes2.sv_record_music_panel_layout, null);
        cancelView = view.findViewById(AppResources.IdRes2.sv_record_music_panel_cancel_tv);
        cancelView.setOnClickListener(this);
        changeMusicView = view.findViewById(AppResources.IdRes2.sv_record_music_panel_change_music_tv);
        changeMusicView.setOnClickListener(this);
        useMineMusicView = view.findViewById(AppResources.IdRes2.sv_record_music_panel_use_mine_music_tv);
        useMineMusicView.setOnClickListener(this);
        cutMusicView = view.findViewById(AppResources.IdRes2.sv_record_music_panel_cut_music_tv);
        cutMusicView.setOnClickListener(this);
        noMusicView = view.findViewById(AppResources.IdRes2.sv_record_music_panel_no_music_tv);
        noMusicView.setOnClickListener(this);
        // Applies any flags set before the view existed.
        if (useMineMusicView != null) {
            useMineMusicView.setVisibility(mineMusicAvailable ? View.VISIBLE : View.GONE);
        }
        if (cutMusicView != null) {
            cutMusicView.setVisibility(cutMusicAvailable ? View.VISIBLE : View.GONE);
        }
        if (noMusicView != null) {
            noMusicView.setVisibility(clearMusicAvailable ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each button maps to one presenter callback; change, cut and clear also report an event,
        // and clear only opens the confirmation dialog.
        if (id == AppResources.IdRes2.sv_record_music_panel_cancel_tv) {
            presenter.onRecordReset();
        } else if (id == AppResources.IdRes2.sv_record_music_panel_change_music_tv) {
            presenter.onRecordStart();
            EventReporter.onEvent("dk_video_editor_change_music_show");
        } else if (id == AppResources.IdRes2.sv_record_music_panel_cut_music_tv) {
            presenter.onRecordStop();
            EventReporter.onEvent("dk_video_editor_music_clip_click");
        } else if (id == AppResources.IdRes2.sv_record_music_panel_no_music_tv) {
            showClearMusicDialog();
            EventReporter.onEvent("dk_video_editor_music_no_use");
        } else if (id == AppResources.IdRes2.sv_record_music_panel_use_mine_music_tv) {
            presenter.onRecordResume();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog is treated like the cancel button and calls onRecordReset, but
        // only if a presenter is set.
        if (presenter != null) {
            presenter.onRecordReset();
        }
        super.onCancel(dialog);
    }

    @Override
    public int getId() {
        return 11;
    }

    private void showClearMusicDialog() {
        // A hidden dialog is shown again and reused; on the first call, or while one is showing, a
        // new dialog is built and replaces the reference.
        if (clearMusicDialog != null && !clearMusicDialog.isShowing()) {
            clearMusicDialog.show();
            return;
        }
        clearMusicDialog = DialogUtils.showConfirmDialogHighlight(getContext(), "", "是否清空当前背景音乐？", "确定清空", "不清空", false, true, new DialogUtils.DialogButtonListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                // Confirming calls onRecordPause before dismissing; declining only dismisses.
                presenter.onRecordPause();
                dialog.dismiss();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }
}
