/*
 * Drives the post-recording preview-edit screen. It binds the function row, the lyric line and the
 * background-music badge, sends taps and checkbox changes to a presenter, and implements the view
 * side of the preview contract that the presenter calls back. createPanels builds each sub-panel
 * once and registers it with the activity's DelegateManager: cut music, song recognition, volume,
 * music options, scroll filter, filter and multi-show publish. Most panels hide the main layer
 * through onHiddenChanged(true) while open and restore it on close. setPresenter must run before
 * attachView, because binding ends in presenter.onViewsBound and almost every handler reads
 * presenter.getSession(). The accompaniment mute is a toggle, so open and close paths flip it in
 * pairs, and some close paths check isAccompanyMuted so that they end unmuted.
 */
package com.zaltatro.shortvideoapp.module.preupload.preview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.publish.PublishDelegate;
import com.zaltatro.fanxing.shortvideo.draft.entity.VideoDraft;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.framework.lyric.LyricView;
import com.zaltatro.framework.lyric.SingleRowLyricView;
import com.zaltatro.shortvideo.common.base.AbsSlideFragmentActivity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.DelegateManager;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.cutmuisc.CutMusicCallback;
import com.zaltatro.shortvideoapp.module.cutmuisc.CutMusicView;
import com.zaltatro.shortvideoapp.module.cutmuisc.SvCutMusicWithoutLyricDelegate;
import com.zaltatro.shortvideoapp.module.distinguishsong.TrackSongEntity;
import com.zaltatro.shortvideoapp.module.distinguishsong.delegate.DistinguishListener;
import com.zaltatro.shortvideoapp.module.distinguishsong.delegate.DistinguishSongDelegate;
import com.zaltatro.shortvideoapp.module.effect.sound.delegates.VolumeEditDelegate;
import com.zaltatro.shortvideoapp.module.preupload.SvPreUploadFragment;
import com.zaltatro.shortvideoapp.module.preupload.placeholder.PreuploadPlaceholder;
import com.zaltatro.shortvideoapp.module.preupload.contract.SvPreviewEditContract;
import com.zaltatro.shortvideoapp.module.record.recordopt.presenter.BaseDialogPresenter;
import com.zaltatro.shortvideoapp.module.record.recordopt.presenter.SvRecordMusicPanelDelegate;
import com.zaltatro.shortvideoapp.module.filter.delegate.PreEditFilterDelegate;
import com.zaltatro.shortvideoapp.module.filter.delegate.ScrollFilterDelegate;
import com.zaltatro.shortvideoapp.module.player.helper.RotationAnimator;
import com.zaltatro.shortvideoapp.module.ugc.OnClipChangedListener;
import com.zaltatro.video.route.module.shortvideo.SessionManager;

import de.greenrobot.event.EventBus;

import java.util.Locale;

/**
 * 描述: 预览编辑界面的EditHost
 */

public class SvPreviewEditDelegate extends BaseView
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, CutMusicCallback,
        DistinguishListener, SvPreviewEditContract.PreviewView, OnClipChangedListener {

    /**
     * Comes from the hosting AbsSlideFragmentActivity. Every sub-panel is registered here, so
     * dispatchDestroy, isDelegateShow and back handling all see the same set.
     */
    private DelegateManager delegateManager;

    /**
     * Song-recognition panel. It is created in createPanels, and this class receives its
     * DistinguishListener callbacks (onSongSelected, onYes, onNo, onDismissed).
     */
    private DistinguishSongDelegate songDistinguisher;

    /**
     * Stays null when createPanels skips it, which happens in UGC-from-Ting or multi-show
     * sessions. showMainView and onReset replace it, so code must reread the field rather than
     * keep a reference to it.
     */
    private CutMusicView cutMusicDelegate;

    private SvPreviewEditContract.PreviewPresenter presenter;

    /**
     * Created lazily by getHandler; use that method rather than reading the field.
     */
    private Handler handler;

    private Runnable pendingRunnable;

    /**
     * One holder per button in the function row. bindFuncViews fills them, and click and check
     * handlers tell buttons apart by comparing against holder.funcView.
     */
    private FuncHolder djFunc;
    private FuncHolder lyricFunc;
    private FuncHolder effectFunc;
    private FuncHolder aeFunc;
    private FuncHolder volumeFunc;
    private FuncHolder selectMusicFunc;
    private FuncHolder filterFunc;

    /**
     * Receives onFilterChanged and follows the main layer's hidden state, because onHiddenChanged
     * forwards to it.
     */
    private ScrollFilterDelegate musicEffectDelegate;
    private PreEditFilterDelegate filterDelegate;

    private TextView bgmTextView;
    private ImageView bgmIconView;

    /**
     * Rotates bgmIconView while a song is set. showBgm creates it on first use, and it stays null
     * until some song is shown.
     */
    private RotationAnimator lyricPlayer;

    private View rootView;
    private View funcLayout;

    private VolumeEditDelegate soundEffectDelegate;

    /**
     * The activity must be an AbsSlideFragmentActivity, or the cast throws. The shared static
     * exitSaved flag is cleared for each new screen.
     */
    public SvPreviewEditDelegate(Activity activity) {
        super(activity);
        delegateManager = ((AbsSlideFragmentActivity) activity).getDelegateManager();
        exitSaved = false;
    }

    /**
     * Added to the DelegateManager by createPanels, with the presenter as its listener.
     */
    private PublishDelegate multiShowController;//多秀秀

    /**
     * Order matters. bindListeners attaches listeners to the FuncHolders that bindFuncViews
     * creates, and then calls presenter.onViewsBound. The presenter may call back into setters
     * that touch lyricView, the holders or the bgm views, so all of them must already be bound.
     */
    @Override
    public void attachView(View rootView) {
        this.rootView = rootView;
        bindPublishButtons(rootView);
        bindLyricView(rootView);
        bindFuncViews(rootView);
        bindBgmViews(rootView);
        bindListeners();
    }

    @Override
    public void setLyricShown(boolean visible) {
        // The lyric line and the switch label are kept in step. Checking a box that is already
        // checked fires no change, so this does not loop back through onCheckedChanged.
        lyricView.setVisibility(visible ? View.VISIBLE : View.GONE);
        lyricFunc.setFuncChecked(visible);
        lyricFunc.setFuncText(visible ? "字幕/开" : "字幕/关");
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // Rotation resumes only when showBgm last recorded a song, so an empty badge stays still
        // after a resume.
        if (lyricPlayer != null && hasMusic) {
            lyricPlayer.startRotation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
        if (lyricPlayer != null) {
            lyricPlayer.cancelRotation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getHandler creates a handler if none exists yet, so this cleanup always has one. The
        // null-token removal then clears every posted callback and message, including the delayed
        // one from onDismissed.
        if (pendingRunnable != null) {
            getHandler().removeCallbacks(pendingRunnable);
        }
        getHandler().removeCallbacksAndMessages(null);
        presenter.onDestroy();
        // Dialogs are dismissed so that none outlives the activity window. exitSaved is cleared
        // again because it is static and would otherwise carry over to the next screen.
        dismissModifyMusicDialog();
        dismissConvertingDialog();
        dismissExitDialog();
        exitSaved = false;
    }

    private void bindPublishButtons(View view) {
        // mView is the normal publish layer that onHiddenChanged shows and hides. The two buttons
        // below are recognised in onClick by id, not by holder.
        mView = view.findViewById(AppResources.IdRes2.sv_pub_normal_layout);
        view.findViewById(AppResources.IdRes2.sv_publish_next_btn).setOnClickListener(SvPreviewEditDelegate.this);
        view.findViewById(AppResources.IdRes2.fx_sv_publish_exit_btn).setOnClickListener(SvPreviewEditDelegate.this);
    }

    private SingleRowLyricView lyricView;

    private void bindLyricView(View view) {
        lyricView = (SingleRowLyricView) view.findViewById(AppResources.IdRes2.fx_song_lyric);
        // The text size is passed in pixels, converted from 18dp. The shadow below uses radius 3
        // and offset (1, 1) in the 40%-black colour.
        lyricView.setTextSize(DisplayUtils.dip2px(view.getContext(), 18.0F));
        lyricView.setFrontColor(view.getContext().getResources().getColor(AppResources.ColorRes2.dk_white));
        lyricView.setBackgroundColor(-1);
        lyricView.setHightLight(false);
        lyricView.setGravityCenter(true);
        int mFrontShadowColor = ContextCompat.getColor(getContext(), AppResources.ColorRes2.sv_black_40);
        lyricView.setShadowLayer(3.0F, 1.0F, 1.0F, mFrontShadowColor);//歌词阴影
    }

    /**
     * Each FuncHolder pairs a button with its spacer view and tags the button with the holder,
     * which reLayoutFunc reads back. The music selector is a layout rather than a CheckBox, so
     * check operations on it do nothing and text goes to its inner bgm TextView.
     */
    private void bindFuncViews(View view) {
        funcLayout = view.findViewById(AppResources.IdRes2.sv_preview_func_ll);

        //DJ模式的按钮
        djFunc = new FuncHolder((CheckBox) view.findViewById(AppResources.IdRes2.sv_dj_tv),
                view.findViewById(AppResources.IdRes2.sv_dj_tv_sp));

        //歌词（字幕/关）的按钮
        lyricFunc = new FuncHolder((CheckBox) view.findViewById(AppResources.IdRes2.sv_lyric_switch_tv),
                view.findViewById(AppResources.IdRes2.sv_lyric_switch_tv_sp));

        //特效的按钮
        effectFunc = new FuncHolder((CheckBox) view.findViewById(AppResources.IdRes2.sv_effect_tv),
                view.findViewById(AppResources.IdRes2.sv_effect_tv_sp));

        //AE的按钮
        aeFunc = new FuncHolder((CheckBox) view.findViewById(AppResources.IdRes2.sv_ae_tv),
                view.findViewById(AppResources.IdRes2.sv_ae_tv_sp));

        //音量调节的按钮
        volumeFunc = new FuncHolder((CheckBox) view.findViewById(AppResources.IdRes2.sv_vol),
                view.findViewById(AppResources.IdRes2.sv_cut_music_sp));

        //选择音乐的按钮
        selectMusicFunc = new FuncHolder(view.findViewById(AppResources.IdRes2.fx_sv_publish_select_music_layout),
                view.findViewById(AppResources.IdRes2.sv_chose_music_sp));

        //滤镜按钮
        filterFunc = new FuncHolder((CheckBox) view.findViewById(AppResources.IdRes2.sv_filter_tv),
                view.findViewById(AppResources.IdRes2.sv_filter_tv_sp));
    }

    private void bindBgmViews(View view) {
        bgmTextView = (TextView) view.findViewById(AppResources.IdRes2.fx_sv_publish_bgm_txt);
        bgmIconView = (ImageView) view.findViewById(AppResources.IdRes2.fx_sv_publish_bgm_igv);
    }

    private void bindListeners() {
        //配乐集合的监听
        selectMusicFunc.setFuncClickListener(this);

        //DJ原声切换的监听
        djFunc.setFuncCheckedListener(this);

        //歌词切换的监听
        lyricFunc.setFuncCheckedListener(this);

        //特效按钮监听
        effectFunc.setFuncClickListener(this);

        //AE按钮监听
        aeFunc.setFuncClickListener(this);

        //音量调节的监听
        volumeFunc.setFuncClickListener(this);

        //滤镜按钮
        filterFunc.setFuncClickListener(this);

        // Runs after every view and listener is in place, so the presenter can safely push its
        // first state into the view.
        presenter.onViewsBound();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the main layer also tells the scroll filter panel, so one call keeps both in
        // step. Panels call this with true when they open and false when they close.
        mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        if (musicEffectDelegate != null) {
            musicEffectDelegate.onHiddenChanged(hidden);
        }
    }

    @Override
    public Context getContext() {
        // The activity is used as the context for dialogs, toasts and image sizes. It can be null
        // or finishing, which isHostGone reports.
        return getActivity();
    }

    @Override
    public boolean isHostGone() {
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void setPresenter(SvPreviewEditContract.PreviewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // A throttled tap is dropped before any branch runs, including back and next.
        if (!ClickThrottle.canClick()) return;
        int id = v.getId();
        if (v == effectFunc.funcView) {//进入特效选择页面
            presenter.openVideoEdit();
            EventReporter.onEvent("dk_video_editor_effect_click");
        } else if (v == aeFunc.funcView) {
            presenter.openSoundEffect();
        } else if (v == volumeFunc.funcView) {//音量调节
            if (soundEffectDelegate != null) {
                EventReporter.onEvent("dk_publish_volume_click");
                soundEffectDelegate.show();
            }
        } else if (v == selectMusicFunc.funcView) {
            // Reads as !hasMusic || (trackSong != null && !ugcMode). With no song, or a recognised
            // song outside UGC mode, it opens music selection. Otherwise, if the audio changed or
            // the session is not in original-accompaniment mode, the options panel opens directly.
            // Only an unchanged original accompaniment asks first. For example, with hasMusic
            // true, no tracked song, isOrgAccompanyMode true and no audio change, the confirm
            // dialog appears.
            if (!hasMusic || presenter.getSession().getTrackSongEntity() != null
                    && !presenter.getSession().isUgcMode()) {

                presenter.selectMusic();
                EventReporter.onEvent("dk_video_editor_select_music_show");
            } else if (presenter.getSession().isAudioChanged()
                    || !presenter.getSession().isOrgAccompanyMode) {

                applyRecordOptions();
            } else {
                showModifyMusicDialog();
            }
        } else if (id == AppResources.IdRes2.sv_publish_next_btn) {
            SvPreUploadFragment.start(getContext(), new Bundle());
            EventReporter.onEvent("dk_video_editor_next");
        } else if (id == AppResources.IdRes2.fx_sv_publish_exit_btn) {
            onBackPressed();
        } else if (v == filterFunc.funcView) {
            // The main layer is hidden before the filter panel is shown. That is why the filter
            // panel's onDialogShown in createPanels does nothing, while its cancel brings the main
            // layer back.
            onHiddenChanged(true);
            if (filterDelegate != null) {
                filterDelegate.onHiddenChanged(false);
            }
            EventReporter.onEvent("dk_video_editor_filter_click");
        }
    }

    // 滤镜切换
    @Override
    public void onFilterChanged(int index) {
        // Filter changes and selections cross over. A change goes to the scroll filter panel and a
        // selection goes to the filter panel, so each panel follows the other's choice.
        if (musicEffectDelegate != null) {
            musicEffectDelegate.onFilterChanged(index);
        }
    }

    @Override
    public void onFilterSelected(int index) {
        if (filterDelegate != null) {
            filterDelegate.onFilterChanged(index);
        }
    }

    /**
     * Built once and reused: dismiss does not clear the field, so later shows reopen the same
     * dialog and the same listener.
     */
    private Dialog modifyMusicDialog;

    private void showModifyMusicDialog() {
        if (modifyMusicDialog == null) {
            modifyMusicDialog = DialogUtils.showConfirmDialog(getContext(), "",
                    "修改音乐\n你录制的音乐将会被更换！", "确认修改", "取消", new DialogUtils.DialogButtonListener() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dismissModifyMusicDialog();
                            applyRecordOptions();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dismissModifyMusicDialog();
                        }
                    });
        }
        modifyMusicDialog.show();
        // Full-screen flags are set after show, once the dialog window exists.
        DialogUtils.applyFullScreenFlags(modifyMusicDialog.getWindow());
    }

    /**
     * Each option in the music panel is enabled from the current session. Cutting needs a song
     * without accompaniment mode. "Mine" needs original-accompaniment mode with changed audio.
     * Clearing needs recorded user voice or origin 2. Nothing happens until createPanels has built
     * the panel.
     */
    private void applyRecordOptions() {
        if (recordOptDelegate != null) {
            RecordSession recordSession = presenter.getSession();
            recordOptDelegate.setCutMusicAvailable(recordSession.hasMusic() && !recordSession.isAccompanyMode());
            recordOptDelegate.setMineMusicAvailable(recordSession.isOrgAccompanyMode && recordSession.isAudioChanged());
            recordOptDelegate.setClearMusicAvailable(recordSession.hasUserVoice() || recordSession.getOrigin() == 2);
            recordOptDelegate.show();
        }
    }

    private void dismissModifyMusicDialog() {
        if (modifyMusicDialog != null) {
            modifyMusicDialog.dismiss();
        }
    }

    /**
     * Set only by showBgm. It decides the select-music branch in onClick and whether onResume
     * restarts rotation.
     */
    private boolean hasMusic;

    @Override
    public void showCutMusic() {
        // This mute toggle is undone by the one in onCancel, which onClipped also goes through.
        // Opening and closing the cut view must stay paired, or the accompaniment stays muted
        // after the view closes.
        onHiddenChanged(true);
        presenter.toggleAccompanyMuted();
        if (cutMusicDelegate != null) {
            cutMusicDelegate.show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == lyricFunc.funcView) {//歌词显示/隐藏
            presenter.setShowLyric(isChecked);
        } else if (buttonView == djFunc.funcView) {//DJ原声切换
            // The second argument is passed as true only from this user tap; what the presenter
            // does with it is up to the presenter.
            presenter.setPreviewMode(isChecked, true);
            EventReporter.onEvent("dk_publish_tab_dj_click");
        }
    }

    @Override
    public void setDJModeChecked(boolean checked) {
        djFunc.setFuncChecked(checked);
        djFunc.setFuncText(checked ? "DJ模式/开" : "DJ模式/关");
    }

    @Override
    public void showMainView(boolean hasLyric) {
        DisplayUtils.hideSoftInput(getActivity());//关闭软键盘
        // All registered panels are torn down before the main layer returns, so no panel stays
        // over it.
        delegateManager.dispatchDestroy();//清除delegate

        onHiddenChanged(false);//展示
        RecordSession session = presenter.getSession();
        if (cutMusicDelegate != null) {
            //判断UI是否和当前的逻辑一致
            if (cutMusicDelegate.hasLyric() == hasLyric) {
                AudioEntity entity = session.getAudioEntity();
                if (entity != null) {
                    cutMusicDelegate.setData(entity);
                    cutMusicDelegate.setCutMaxLimit((int) session.getVideoDuration());
                }
                cutMusicDelegate.updateInfo();
            } else {
                //重新创建
                cutMusicDelegate.hide();
                cutMusicDelegate.onDestroy();
                delegateManager.removeDelegate(cutMusicDelegate);
                cutMusicDelegate = CutMusicView.create(getActivity(), session, hasLyric);
                cutMusicDelegate.attachView(rootView);
                delegateManager.addDelegate(cutMusicDelegate);
                cutMusicDelegate.setCallback(this);
                cutMusicDelegate.setClipListener(this);
            }
        }
    }

    @Override
    public Handler getHandler() {
        // new Handler() binds to the looper of the calling thread, so the first call must come
        // from a thread that has a looper, normally the main thread.
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    @Override
    public LyricView getLyricView() {
        return lyricView;
    }

    @Override
    public void showTip(CharSequence str, int gravity) {
        CustomToast.makeToastWithGravity(getContext(), str, gravity);
    }

    public int getId() {
        // Always 1. It is the same value that sendMessage accepts as msg.what.
        return 1;
    }

    @Override
    public void sendMessage(Message msg) {
        // Only what == 1 is handled; it carries the new cut limit in arg1. Any other message, or
        // one that arrives while no cut view exists, is ignored.
        switch (msg.what) {
            case 1:
                if (cutMusicDelegate != null) {
                    cutMusicDelegate.setCutMaxLimit(msg.arg1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClipped(long startMs, long endMs) {//裁剪选中的音频段
        // onCancel restores the main layer, hides the cut view and undoes the mute from
        // showCutMusic. The trimmed audio entity is then passed back to the presenter with false.
        onCancel();
        RecordSession session = presenter.getSession();
        presenter.setBgm(session.getAudioEntity(), false);
        EventReporter.onEvent("dk_video_editor_music_clip_success");
    }

    @Override
    public void onCancel() {
        onHiddenChanged(false);
        if (cutMusicDelegate != null) {
            cutMusicDelegate.hide();
        }
        presenter.toggleAccompanyMuted();
    }

    @Override
    public boolean isDelegateShow() {
        // This host always reports itself as not shown; only the sub-panels count in
        // DelegateManager.isDelegateShow.
        return false;
    }

    @Override
    public void onBackPressed() {
        // While any registered panel reports shown, back does nothing here. The exit dialog
        // appears only once every panel is closed.
        if (!delegateManager.isDelegateShow()) {
            handleBack();
        }
    }

    @Override
    public void onReset() {
        // The current cut view is unregistered, hidden and destroyed before the field is cleared,
        // so no stale panel stays in the manager. With no presenter the field stays null and
        // nothing is shown.
        if (cutMusicDelegate != null) {
            delegateManager.removeDelegate(cutMusicDelegate);
            cutMusicDelegate.hide();
            cutMusicDelegate.onDestroy();
            cutMusicDelegate = null;
        }
        if (presenter != null) {
            // The replacement is always the lyric-free cut view. It is registered and shown at
            // once.
            cutMusicDelegate =
                    new SvCutMusicWithoutLyricDelegate(getActivity(), presenter.getSession());
            cutMusicDelegate.setCallback(this);
            cutMusicDelegate.setClipListener(this);
            cutMusicDelegate.attachView(rootView);
            delegateManager.addDelegate(cutMusicDelegate);
            cutMusicDelegate.show();
        }
    }

    @Override
    public void onClipChanged(long cutStartPos, long cutEndPos, long startPos, int totalPixel) {

    }

    @Override
    public void onSongSelected(AudioEntity song) {
        EventReporter.onEvent("dk_publish_modify_distinguish");
        RecordSession session = presenter.getSession();
        // A manual choice resets the recognition flag and stores the chosen song's hash. A null
        // session or song skips only this step; the panel still closes, the main layer comes back
        // and the mute toggle flips.
        if (session != null && song != null) {
            session.ocr_flag = 0;
            session.manual_hash = song.hash;
            showBgm(song.audio_name, song.cover, true);
        }
        if (songDistinguisher != null) {
            songDistinguisher.hideView();
        }
        onHiddenChanged(false);
        presenter.toggleAccompanyMuted();
        showTip("感谢你的反馈", Gravity.CENTER);
    }

    @Override
    public void onYes() {
        RecordSession session = presenter.getSession();
        // With no tracked song, only the badge and album id updates are skipped.
        TrackSongEntity song = session.getTrackSongEntity();
        if (song != null) {
            showBgm(song.songname, song.cover, true);
            session.setAlbumAudioId(song.albumAudioId);
        }
        if (songDistinguisher != null) {
            songDistinguisher.hideView();
        }
        onHiddenChanged(false);
        // Toggling and then checking leaves the accompaniment unmuted in both cases. If it was
        // muted, one toggle unmutes it. If it was unmuted, the first toggle mutes it and the check
        // toggles it back.
        presenter.toggleAccompanyMuted();
        if (presenter.isAccompanyMuted()) {
            presenter.toggleAccompanyMuted();
        }
        showTip("感谢你的反馈", Gravity.CENTER);
    }

    @Override
    public void onNo() {
        // Without a recognition panel the reply is ignored. Otherwise the search dialog covers the
        // main layer, the mute flips and the recognition flag is reset.
        if (songDistinguisher != null) {
            songDistinguisher.showSearchDialog();
            onHiddenChanged(true);
            presenter.toggleAccompanyMuted();
            RecordSession session = presenter.getSession();
            if (session != null) {
                session.ocr_flag = 0;//重置识别后上报的标识
            }
        }
    }

    @Override
    public void onDismissed() {
        // Cleanup runs 200 ms later on the shared handler, so onDestroy's
        // removeCallbacksAndMessages cancels it if the screen goes first. It unmutes only when the
        // accompaniment is still muted.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (songDistinguisher != null) {
                    songDistinguisher.hideView();
                }
                onHiddenChanged(false);
                if (presenter.isAccompanyMuted()) {
                    presenter.toggleAccompanyMuted();
                }
                mView.postInvalidate();
            }
        }, 200);
    }

    /**
     * Rebuilt on every back press; dismissExitDialog clears the field so that no old dialog is
     * reused.
     */
    private Dialog exitDialog;

    private void dismissExitDialog() {
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    @Override
    public void showToast(int strRes) {
        CustomToast.makeResToast(getActivity(), strRes);
    }

    @Override
    public void showBgm(String songName, String songCover, boolean hasSong) {
        // Stores the flag that onClick and onResume read. Without a song, rotation is cancelled
        // and ended and the default icon returns.
        hasMusic = hasSong;
        if (!hasMusic) {
            bgmIconView.setImageResource(AppResources.DrawableRes2.dk_recording_function_icon_bgm_80x80_bg);
            if (lyricPlayer != null) {
                lyricPlayer.cancelRotation();
                lyricPlayer.endRotation();
            }
        } else {
            if (lyricPlayer == null) {
                lyricPlayer = new RotationAnimator(bgmIconView);
            }
            // The cover URL is adjusted for a 200x200 size, with the album placeholder shown while
            // it loads.
            String url = ImageUrlHelper.adjustUrl(songCover, "200x200");
            AppFacade.getImageLoader()
                    .displayImage(url, bgmIconView, AppResources.DrawableRes2.fx_svideo_video_album_an_cp_100x100);
            if (lyricPlayer != null) {
                lyricPlayer.startRotation();
            }
        }
        // Both states keep the same 40dp footprint. A song cover is 30dp with a 5dp margin on
        // every side (30 + 5 + 5 = 40). The empty icon is 40dp with no margin.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bgmIconView.getLayoutParams();
        if (params != null) {
            int margin = DisplayUtils.dip2px(getContext(), 5.0F);
            int iconSize = DisplayUtils.dip2px(getContext(), 30.0F);
            int defaultSize = DisplayUtils.dip2px(getContext(), 40.0F);
            if (!hasMusic) {
                margin = 0;
            }
            params.bottomMargin = margin;
            params.rightMargin = margin;
            params.topMargin = margin;
            params.leftMargin = margin;
            if (!hasMusic) {
                iconSize = defaultSize;
            }
            params.height = iconSize;
            params.width = iconSize;
        }
        // A null or empty name falls back to the select-music label.
        String text = TextUtils.isEmpty(songName) ? "选音乐" : songName;
        bgmTextView.setText(text);
        bgmTextView.setSelected(true);
    }

    /**
     * Static and shared by every instance. Only the save-and-return path sets it, and the
     * constructor and onDestroy clear it.
     */
    public static boolean exitSaved = false;

    private Dialog convertingDialog;

    @Override
    public void setConverting(boolean converting) {
        // true shows a fresh loading dialog, replacing any earlier one; false dismisses it.
        if (converting) {
            showConvertingDialog();
        } else {
            dismissConvertingDialog();
        }
    }

    @Override
    public void showSongGuessTip(String title) {
        // Does nothing without a recognition panel. Otherwise it clears the panels, shows the main
        // layer and anchors the question at the shadow view and the music icon inside the
        // select-music layout.
        if (songDistinguisher != null) {
            DisplayUtils.hideSoftInput(getActivity());//关闭软键盘
            delegateManager.dispatchDestroy();//清除delegate
            onHiddenChanged(false);//显示主页面
            String tips = String.format(Locale.getDefault(), "视频里的音乐是不是《%s》?", title);

            View iconView = selectMusicFunc.funcView.findViewById(AppResources.IdRes2.fx_sv_publish_bgm_igv);
            View anchor = rootView.findViewById(AppResources.IdRes2.tips_shadow);//背景阴影

            songDistinguisher.showTips(anchor, iconView, tips);
        }
    }

    @Override
    public void setAeFuncVisible(boolean show) {
        // Every visibility change goes through FuncHolder, which also hides the spacer and
        // rebalances the row.
        aeFunc.setFuncVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEffectFuncVisible(boolean show) {
        effectFunc.setFuncVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateFuncRow(boolean hidden) {
        // The whole function row is hidden when hidden is true and shown when it is false.
        funcLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        RecordSession session = presenter.getSession();
        // The DJ switch shows only when the session has a DJ source and no recorded user voice.
        boolean dj = (!session.hasDJSource() || session.hasUserVoice()) ? false : true;
        if (dj) {
            djFunc.setFuncVisibility(View.VISIBLE);
        } else {
            djFunc.setFuncVisibility(View.GONE);
        }

        // The lyric switch follows hasLyricMode. Each setFuncVisibility call also relayouts the
        // row.
        lyricFunc.setFuncVisibility(!session.hasLyricMode() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setVolumeFuncVisible(boolean isVisible) {
        volumeFunc.setFuncVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void showConvertingDialog() {
        try {
            // Any earlier dialog is dismissed first so that only one converting dialog is ever
            // open. Exceptions from dialog creation are caught and logged.
            dismissConvertingDialog();
            convertingDialog = DialogUtils.showLoadingWithTips(getContext(),
                    (CharSequence) getContext().getString(AppResources.StringRes2.fx_sv_converting));
            convertingDialog.setCanceledOnTouchOutside(false);
            // The converting dialog consumes the back key and ignores outside touches. It closes
            // only through dismissConvertingDialog, that is setConverting(false) or another
            // showConvertingDialog.
            convertingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissConvertingDialog() {
        // Exceptions while dismissing are caught, so teardown paths such as onDestroy can call
        // this without a guard. The field is not cleared.
        try {
            if (convertingDialog != null) {
                convertingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on save-and-return just before the finish event is posted. It installs a draft
     * listener on the shared RecordSessionManager whose deletion callback has an empty body.
     */
    public void loadDraft() {
        RecordSessionManager.getInstance().setDraftListener(new SessionManager.DraftListenerAdapter() {
            @Override
            public void onDraftDeleted(boolean succeeded, VideoDraft draft) {
            }
        });
    }

    @Override
    public void hideMusicPanel() {

        // Does nothing until createPanels has built the music-options panel.
        if (recordOptDelegate != null) {
            recordOptDelegate.hide();
        }
    }

    private SvRecordMusicPanelDelegate recordOptDelegate;

    /**
     * Couples a function button with its spacer so that both change visibility together. The
     * holder is stored as the button's tag so reLayoutFunc can find it from a child of the row.
     */
    static class FuncHolder {
        View funcView;
        View spaceView;

        public FuncHolder(View funcView, View spaceView) {
            this.funcView = funcView;
            this.spaceView = spaceView;
            this.funcView.setTag(this);
        }

        void setFuncVisibility(int visibility) {
            // The button and its spacer always get the same visibility, and the whole row is then
            // rebalanced.
            funcView.setVisibility(visibility);
            spaceView.setVisibility(visibility);
            reLayoutFunc();
        }

        void setFuncClickListener(View.OnClickListener listener) {
            funcView.setOnClickListener(listener);
        }

        void setFuncCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
            // Check operations apply only to CheckBox buttons. For the music layout these calls do
            // nothing.
            if (funcView instanceof CheckBox) {
                CheckBox cbFunc = (CheckBox) funcView;
                cbFunc.setOnCheckedChangeListener(listener);
            }
        }

        void setFuncChecked(boolean isChecked) {
            if (funcView instanceof CheckBox) {
                CheckBox cbFunc = (CheckBox) funcView;
                cbFunc.setChecked(isChecked);
            }
        }

        void setFuncText(String text) {
            if (funcView instanceof CheckBox) {
                CheckBox cbFunc = (CheckBox) funcView;
                cbFunc.setText(text);
            } else {
                // For a non-CheckBox button the text goes to its inner bgm TextView, if one is
                // present.
                TextView tvFunc = (TextView) funcView.findViewById(AppResources.IdRes2.fx_sv_publish_bgm_txt);
                if (tvFunc != null) {
                    tvFunc.setText(text);
                }
            }
        }

        /**
         * 重新布局功能组件
         */
        private void reLayoutFunc() {
            Log.d("SvPreviewEditDelegate", "reLayoutFunc: ");
            // The button's parent must be a LinearLayout, or the cast throws.
            LinearLayout mFuncLayout = (LinearLayout) funcView.getParent();
            int n = mFuncLayout.getChildCount();
            int count = 0;
            FuncHolder left = null;
            FuncHolder right = null;
            // Every Space is reset to weight 1 and every visible button to weight 0 on each pass,
            // so weights from an earlier pass never carry over. Only CheckBox and RelativeLayout
            // children count as buttons. Each visible one must carry a FuncHolder tag. The first
            // visible button becomes left and the last becomes right.
            for (int i = 0; i < n; i++) {
                View child = mFuncLayout.getChildAt(i);
                if (child instanceof Space) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                    lp.weight = 1;
                }

                if (!(child instanceof CheckBox) && !(child instanceof RelativeLayout)) {
                    continue;
                }

                if (child.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                    lp.weight = 0;
                    count++;
                    if (left == null) {
                        left = (FuncHolder) child.getTag();
                    }
                    right = (FuncHolder) child.getTag();
                }
            }

            // With more than two buttons, the last one's spacer stops stretching. With one button,
            // left and right are the same holder and its spacer stops stretching. With exactly
            // two, both spacers stop and both buttons take weight 1, splitting the row in half.
            // With none, nothing changes.
            if (count > 2 && right != null) {
                LinearLayout.LayoutParams lpRight = (LinearLayout.LayoutParams) right.spaceView.getLayoutParams();
                lpRight.weight = 0;
            } else if (count < 2 && right != null) {
                LinearLayout.LayoutParams lpLeft = (LinearLayout.LayoutParams) left.spaceView.getLayoutParams();
                lpLeft.weight = 0;
            } else if (right != null && left != null) {
                LinearLayout.LayoutParams lpRight = (LinearLayout.LayoutParams) right.spaceView.getLayoutParams();
                lpRight.weight = 0;

                LinearLayout.LayoutParams lpRightFunc = (LinearLayout.LayoutParams) right.funcView.getLayoutParams();
                lpRightFunc.weight = 1;

                LinearLayout.LayoutParams lpLeft = (LinearLayout.LayoutParams) left.spaceView.getLayoutParams();
                lpLeft.weight = 0;

                LinearLayout.LayoutParams lpLeftFunc = (LinearLayout.LayoutParams) left.funcView.getLayoutParams();
                lpLeftFunc.weight = 1;
            }

            // Weight changes on existing params take effect only after a new layout pass.
            mFuncLayout.requestLayout();
        }
    }

    private void handleBack() {

        // Any open exit dialog is dismissed before a new one is built, so at most one exists.
        EventReporter.onEvent("dk_publish_tab_back");
        dismissExitDialog();
        showExitDialog();

    }

    private void showExitDialog() {
        // Confirm returns without saving: the presenter hears whether drafts exist and the
        // activity finishes. Cancel saves and returns: exitSaved is set, the draft listener is
        // installed and a PreuploadPlaceholder event is posted.
        exitDialog = DialogUtils.showConfirmDialogHighlight(getContext(), null, "返回将丢失编辑的内容哦\n建议存到草稿箱稍后继续编辑哦", "直接返回",
                "保存并返回", true, true, new DialogUtils.DialogButtonListener() {

                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        //直接返回
                        dialog.dismiss();
                        // "Return directly" records whether drafts exist, then finishes the
                        // activity through finishActivity.
                        presenter.goBack(RecordSessionManager.getInstance()
                                .hasDrafts());
                        finishActivity();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        //保存返回
                        exitSaved = true;
                        dialog.dismiss();
                        loadDraft();
                        EventBus.getDefault().post(new PreuploadPlaceholder());
                    }
                });

        // Full-screen flags are set on the window of the dialog just created.
        DialogUtils.applyFullScreenFlags(exitDialog.getWindow());
    }

    /**
     * The greenrobot EventBus naming delivers this on the main thread to a registered subscriber.
     * It finishes the activity after the save-and-return post.
     */
    public void onEventMainThread(PreuploadPlaceholder event) {
        finishActivity();
    }

    @Override
    public void createPanels() {
        // With no session there is nothing to edit, so the screen finishes at once.
        final RecordSession session = presenter.getSession();
        if (session == null) {
            finishActivity();
            return;
        }
        // Each panel is guarded by a null check, so calling this again adds no duplicates to the
        // DelegateManager.
        if (multiShowController == null) {
            multiShowController = new PublishDelegate(getActivity(), session);
            multiShowController.setListener(presenter);
            delegateManager.addDelegate(multiShowController);
        }
        if (cutMusicDelegate == null) {
            // UGC sessions from Ting and multi-show sessions get no cut view, so cutMusicDelegate
            // stays null and every use of it is null-guarded.
            boolean any = session.isUgcFromTing() || session.isMultiShowMode();
            if (!any) {
                cutMusicDelegate = CutMusicView.create(getActivity(), session);
                delegateManager.addDelegate(cutMusicDelegate);
                cutMusicDelegate.setCallback(this);
                cutMusicDelegate.setClipListener(this);
            }
        }
        if (songDistinguisher == null) {
            songDistinguisher = new DistinguishSongDelegate(getActivity());
            songDistinguisher.setListener(this);
            delegateManager.addDelegate(songDistinguisher);
        }
        if (soundEffectDelegate == null) {
            soundEffectDelegate = new VolumeEditDelegate(getActivity());
            soundEffectDelegate.setPresenter(presenter);
            // The volume panel hides the main layer while shown and restores it when cancelled.
            soundEffectDelegate.setOnShowChangeListener(new BaseDialogPresenter.OnShowChangeListener() {
                @Override
                public void onDialogShown() {
                    SvPreviewEditDelegate.this.onHiddenChanged(true);
                }

                @Override
                public void onDialogCancelled() {
                    SvPreviewEditDelegate.this.onHiddenChanged(false);
                }
            });
            delegateManager.addDelegate(soundEffectDelegate);
        }
        if (recordOptDelegate == null) {
            recordOptDelegate = new SvRecordMusicPanelDelegate(getActivity());
            recordOptDelegate.setPresenter(presenter);
            // The music-options panel hides and restores the main layer the same way as the volume
            // panel.
            recordOptDelegate.setOnShowChangeListener(new BaseDialogPresenter.OnShowChangeListener() {
                @Override
                public void onDialogShown() {
                    SvPreviewEditDelegate.this.onHiddenChanged(true);
                }

                @Override
                public void onDialogCancelled() {
                    SvPreviewEditDelegate.this.onHiddenChanged(false);
                }
            });
            delegateManager.addDelegate(recordOptDelegate);
        }
        if (musicEffectDelegate == null) {
            musicEffectDelegate = new ScrollFilterDelegate(getActivity(),
                    presenter);
            delegateManager.addDelegate(musicEffectDelegate);
        }
        if (filterDelegate == null) {
            filterDelegate = new PreEditFilterDelegate(getActivity());
            filterDelegate.setPresenter(presenter);
            // onDialogShown is empty because the filter tap in onClick has already hidden the main
            // layer. Cancel restores it.
            filterDelegate.setOnShowChangeListener(new BaseDialogPresenter.OnShowChangeListener() {
                @Override
                public void onDialogShown() {

                }

                @Override
                public void onDialogCancelled() {
                    SvPreviewEditDelegate.this.onHiddenChanged(false);
                }
            });
            delegateManager.addDelegate(filterDelegate);
        }
    }

    @Override
    public void finishActivity() {
        // getActivity must still be non-null here. createPanels, the exit dialog and the EventBus
        // event all finish through this method.
        getActivity().finish();
    }
}
