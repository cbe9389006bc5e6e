/*
 * Runs the short-video recording screen: it binds the screen's buttons, progress bar, preview
 * surface and focus view, turns clicks, pinches and long presses into calls on the injected
 * presenter, and reacts to the presenter's callbacks by showing panels, dialogs and button states.
 * Sub-panels are created lazily in onStartRecord and registered with the activity's
 * DelegateManager, which is also used to close all panels before one is revealed and to fan out
 * presenter messages. setPresenter must run before attachView, because attachView takes the
 * handler from the presenter and nearly every method dereferences the presenter without a null
 * check. Work that may arrive while presenter.isLyricShown() is false is posted to that handler
 * instead of running inline.
 */
package com.zaltatro.shortvideoapp.module.record.recordopt.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.controller.impl.CameraZoomTips;
import com.zaltatro.fanxing.shortvideo.controller.impl.EntranceManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.widget.RecordImageView;
import com.zaltatro.fanxing.shortvideo.widget.RecordProgressView;
import com.zaltatro.fanxing.shortvideo.widget.RecordingLayout;
import com.zaltatro.fanxing.shortvideo.widget.ShortVideoGLSurfaceView;
import com.zaltatro.fanxing.shortvideo.widget.SvFocusingEfficiencyView;
import com.zaltatro.fanxing.shortvideo.widget.gesturedetector.CameraScaleGestureDetector;
import com.zaltatro.fanxing.shortvideo.widget.gesturedetector.CameraScrollGestureDetectorMonitor;
import com.zaltatro.fanxing.shortvideo.widget.gesturedetector.CameraZoomTrigger;
import com.zaltatro.fanxing.shortvideo.ui.presenter.RecordAudioPresenter;
import com.zaltatro.shortvideo.common.base.AbsSlideFragmentActivity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.DelegateManager;
import com.zaltatro.shortvideo.common.base.IDelegate;
import com.zaltatro.shortvideo.common.drawable.RecyclingBitmapDrawable;
import com.zaltatro.shortvideo.common.drawable.SimpleImageLoadListener;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.widget.ScrollableViewpager;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowData;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.ISvRecordContract;
import com.zaltatro.shortvideoapp.module.record.recordopt.entity.SvRecordSpeedEntity;
import com.zaltatro.shortvideoapp.module.record.sensear.ISvRecordARContract;
import com.zaltatro.shortvideoapp.module.record.sensear.SvRecordARDelegate;
import com.zaltatro.shortvideoapp.module.cutmuisc.CutMusicCallback;
import com.zaltatro.shortvideoapp.module.cutmuisc.CutMusicView;
import com.zaltatro.shortvideoapp.module.cutmuisc.SvCutMusicWithoutLyricDelegate;
import com.zaltatro.shortvideoapp.module.filter.delegate.ScrollFilterDelegate;
import com.zaltatro.shortvideoapp.module.record.beauty.delegate.BeautyPanelDelegate;
import com.zaltatro.shortvideoapp.module.videotemplate.model.BeatRecordSupport;
import com.zaltatro.shortvideoapp.widget.SvTextImageView;
import com.zaltatro.video.config.ShortVideoSupport;
import com.sensetime.sensear.SenseArMaterial;

/**
 * Serves as the view side of the record contract and as the single click listener for every button
 * on the screen, and dispatches on the clicked view in onClick.
 */
public class RecordMainViewDelegate extends BaseView implements View.OnClickListener, ISvRecordContract.RecordPresenter {

    private View contentView;
    private SvTextImageView beautyButton;
    private SvTextImageView musicButton;
    private SvTextImageView uploadButton;
    private SvTextImageView doneButton;
    private RecordProgressView progressView;
    private TextView deleteText;


    private SvTextImageView djButton;
    private SvTextImageView countdownButton;
    private SvTextImageView cameraSwitchButton;
    private SvTextImageView revertButton;
    private SvTextImageView propButton;
    private RecordImageView startButton;

    /**
     * Watches touches on the start button; a slide that starts a zoom begins long-press recording,
     * and recordTouchListener ends it on release.
     */
    private CameraScrollGestureDetectorMonitor gestureDetector;

    private TextView limitText;
    private TextView speedText;
    private SvFocusingEfficiencyView focusView;
    private ScrollableViewpager filterPager;
    private TextView feedbackText;
    /**
     * Injected through setPresenter; only the focus listener checks it for null, so every
     * lifecycle callback and attachView depends on it being set first.
     */
    private ISvRecordContract.RecordView presenter;
    /**
     * Built lazily by startRecordController from contentView, so it stays null until the first
     * long-press recording; onStop and stopRecordController check for null.
     */
    private CameraZoomTips recordController;

    //delegates
    private CountDownPresenter countdownDelegate;
    private ScrollFilterDelegate effectDelegate;
    private BeautyPanelDelegate beautyDelegate;
    private SvRecordModeDelegate speedDelegate;
    private RecordModePresenter segmentDelegate;
    private SvRecordLyricDelegate lyricDelegate;
    /**
     * Not final: onReset and refreshCutMusic tear this panel down and put a new instance here, and
     * the shared cutMusicCallback reads this field when it runs.
     */
    private CutMusicView cutMusicDelegate;
    private SvRecordMusicPanelDelegate musicDelegate;
    private RecordAudioPresenter stickerDelegate;
    private SvRecordARDelegate arDelegate;
    private SvRecordMultiShowDelegate multiShowDelegate;
    private RecordUploadPresenter uploadDelegate;
    /**
     * Looked up in the root view rather than mView; started in startLongPressRecord and stopped
     * both in stopLongPressRecord and in every non-recording pass of updateControls.
     */
    private RecordingLayout longPressLayout;

    //dialog
    private Dialog cameraTestDialog;
    /**
     * Shared by modes 0 and 2 of showErrorDialog, so showing either one dismisses whichever was
     * shown before, and onProgressChanged closes it for both 0 and 2.
     */
    private Dialog unsupportedDialog;
    private Dialog exitDialog;
    private Dialog mergingDialog;
    private Dialog encoderErrorDialog;

    /**
     * The host activity's DelegateManager. Every lazily built panel is added to it, applyMode and
     * onZoomStart call dispatchDestroy on it, and onMessage walks its delegates.
     */
    private DelegateManager musicDelegateRef;
    /**
     * Taken from the presenter in attachView; every deferred path posts to it, so those paths need
     * attachView to have run first.
     */
    private Handler handler;

    private GLSurfaceView previewSurface;

    /**
     * The cast needs the activity to be an AbsSlideFragmentActivity; any other Activity throws
     * ClassCastException here.
     */
    public RecordMainViewDelegate(Activity activity) {
        super(activity);
        musicDelegateRef = ((AbsSlideFragmentActivity) activity).getDelegateManager();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mView is the inner main view found in bindViews, so hiding this delegate hides the
        // controls, not the whole content view or preview.
        mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (progressView != null) {
            // progressView is null until attachView has run, so a resume before that skips the
            // rebind but still calls the presenter.
            progressView.setSession(presenter.getRecordSession());
        }
        presenter.onResume();
        refreshStatus();
        // Runs on every resume; the dialog is built once and then only re-shown if it is not
        // already showing.
        showCameraTestDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (recordController != null) {
            recordController.hideTips();
        }
        // This is the same call the zoom trigger makes with the gesture's zoom value; passing 0
        // here resets that value whenever the screen stops.
        presenter.setParamValue(-1, 0.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each dismissal may be posted to the handler rather than run at once, so it can still run
        // after presenter.onDestroy below.
        dismissDialogSafely(unsupportedDialog);
        dismissDialogSafely(mergingDialog);
        dismissDialogSafely(exitDialog);
        dismissDialogSafely(encoderErrorDialog);
        dismissDialogSafely(cameraTestDialog);
        presenter.onDestroy();
    }

    @Override
    public void attachView(View view) {
        this.contentView = view;
        this.handler = presenter.getHandler();
        bindViews(view);

        bindListeners();

        bindSession();
    }

    /**
     * In multi-show mode two views are hidden and the music button is disabled; updateControls
     * keeps it disabled for this mode on later refreshes.
     */
    private void bindSession() {
        RecordSession session = presenter.getRecordSession();
        progressView.setSession(session);

        if (session.isMultiShowMode()) {
            mView.findViewById(AppResources.IdRes2.sv_record_show_sing_mode_rl).setVisibility(View.GONE);
            mView.findViewById(AppResources.IdRes2.sv_record_lyric_stiv).setVisibility(View.GONE);
            musicButton.setEnabled(false);
        }
    }

    /**
     * progressView, the surface, longPressLayout, focusView and filterPager are looked up in the
     * root view, while the buttons are looked up inside mView, so mView must be reassigned before
     * those lookups.
     */
    private void bindViews(View view) {
        progressView = (RecordProgressView) view.findViewById(AppResources.IdRes2.fx_sv_recorder_progress);
        mView = view.findViewById(AppResources.IdRes2.sv_record_main_view);
        // A ViewStub replaces itself when inflated, so on a later bind the stub is gone and the
        // surface is found directly in the view tree.
        ViewStub glStub = (ViewStub) view.findViewById(AppResources.IdRes2.fx_sv_recorder_surface_vs);
        if (glStub != null) {
            previewSurface = (GLSurfaceView) glStub.inflate().findViewById(AppResources.IdRes2.fx_sv_publish_surface);
        } else {
            previewSurface = (GLSurfaceView) view.findViewById(AppResources.IdRes2.fx_sv_publish_surface);
        }

        // Only the ShortVideoGLSurfaceView subtype gets the onTabClick call; a plain GLSurfaceView
        // is used as is.
        if (previewSurface instanceof ShortVideoGLSurfaceView) {
            ((ShortVideoGLSurfaceView) previewSurface).onTabClick(1);
        }

        djButton = (SvTextImageView) mView.findViewById(AppResources.IdRes2.sv_record_dj_stiv);
        countdownButton = (SvTextImageView) mView.findViewById(AppResources.IdRes2.sv_record_tick_down_stiv);
        cameraSwitchButton = (SvTextImageView) mView.findViewById(AppResources.IdRes2.sv_record_camera_stiv);
        revertButton = (SvTextImageView) mView.findViewById(AppResources.IdRes2.sv_record_revert_stiv);
        startButton = (RecordImageView) mView.findViewById(AppResources.IdRes2.fx_sv_recorder_start_btn);
        feedbackText = (TextView) mView.findViewById(AppResources.IdRes2.fx_sv_feedback_btn);
        propButton = (SvTextImageView) mView.findViewById(AppResources.IdRes2.sv_record_mask_stiv);
        beautyButton = (SvTextImageView) mView.findViewById(AppResources.IdRes2.sv_record_beauty_stiv);
        musicButton = (SvTextImageView) mView.findViewById(AppResources.IdRes2.sv_record_music_stiv);
        uploadButton = (SvTextImageView) mView.findViewById(AppResources.IdRes2.sv_record_upload_stiv);
        // The cast requires the icon's parent to be a LinearLayout. With 8 dp at density 3 each
        // side gets a 24 px margin.
        LinearLayout.LayoutParams uploadButtonParam = (LinearLayout.LayoutParams) uploadButton.getImageView().getLayoutParams();
        if (uploadButtonParam != null) {
            int p = DisplayUtils.dpToPx(getContext(), 8);
            uploadButtonParam.rightMargin = p;
            uploadButtonParam.leftMargin = p;
            uploadButtonParam.bottomMargin = p;
            uploadButtonParam.topMargin = p;
        }
        doneButton = (SvTextImageView) mView.findViewById(AppResources.IdRes2.sv_record_done_stiv);
        deleteText = (TextView) mView.findViewById(AppResources.IdRes2.sv_record_del_tv);

        longPressLayout = (RecordingLayout) view.findViewById(AppResources.IdRes2.sv_long_press_recording_layout);
        speedText = (TextView) mView.findViewById(AppResources.IdRes2.sv_record_mode_speed_tv);
        limitText = (TextView) mView.findViewById(AppResources.IdRes2.sv_record_mode_limit_tv);
        focusView = (SvFocusingEfficiencyView) view.findViewById(AppResources.IdRes2.sv_record_focus_view);
        filterPager = (ScrollableViewpager) view.findViewById(AppResources.IdRes2.sv_scroll_filter_vp);
    }

    /**
     * The icon URL comes from remote config with an empty default; when it is empty the icon set
     * in the layout is left alone.
     */
    private void loadPropIcon() {
        String iconUrl = DKConfigHelper.getString("record_prop_icon_url", "");
        if (!TextUtils.isEmpty(iconUrl)) {
            AppFacade.getCacheManager().loadImage(iconUrl, propButton.getImageView(),
                    AppResources.Drawable2.dk_recording_function_icon_prop_80x80, new SimpleImageLoadListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view, String failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            // The listener can fire after the view is torn down, hence the null
                            // check; on failure the same default prop drawable used as placeholder
                            // is set explicitly.
                            if (propButton != null) {
                                propButton.setSrcDrawable(getContext().getResources().getDrawable(AppResources.Drawable2.dk_recording_function_icon_prop_80x80));
                            }
                        }
                    });
        }
    }

    /**
     * A single CameraZoomTrigger is shared by the pinch detector on the focus view and the slide
     * detector on the start button, so both gestures drive the same presenter zoom value.
     */
    private void initGestureDetectors(Context context) {

        CameraZoomTrigger trigger = new CameraZoomTrigger(new CameraZoomTrigger.ZoomListener() {
            @Override
            public void zoomTo(float zoomValue, boolean isIncrease) {
                // Rounds to two decimals: 1.23456 becomes 123.456, rounds to 123, and divides back
                // to 1.23. The isIncrease flag is not used.
                float nz = Math.round(zoomValue * 100f) / 100f;
                presenter.setParamValue(-1, nz);
            }

            @Override
            public float getZoom() {
                return presenter.getParamValue();
            }
        });

        CameraScaleGestureDetector scaleDetector = new CameraScaleGestureDetector(context);
        scaleDetector.attachTo(focusView);
        scaleDetector.setZoomTrigger(trigger);
        scaleDetector.setScaleListener2(new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // The zoom event is reported only once per session: the flag is checked before it
                // is set, so later pinches skip the report.
                if (!presenter.getRecordSession().isChangeCameraZoom) {
                    EventReporter.onEvent("dk_change_camera_zoom");
                }
                presenter.getRecordSession().isChangeCameraZoom = true;

                // Pager scrolling is turned off while pinching so the two-finger gesture is not
                // also taken as a filter swipe.
                if (filterPager != null && isAlive) {
                    filterPager.setScrollable(false);
                }
                return super.onScaleBegin(detector);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (filterPager != null && isAlive) {
                    // Scrolling comes back 200 ms after the pinch ends; isAlive and the null check
                    // are repeated inside the runnable because the delegate may be gone by then.
                    filterPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (filterPager != null && isAlive) {
                                filterPager.setScrollable(true);
                            }
                        }
                    }, 200);
                }
                super.onScaleEnd(detector);
            }
        });


        // A slide has to cover half the screen width for full zoom range, for example 540 px on a
        // 1080 px wide screen.
        int width = DisplayUtils.getScreenWidth(AppFacade.getApplication());
        gestureDetector = new CameraScrollGestureDetectorMonitor(context);
        gestureDetector.setMaxDistance(width / 2);
        // recordTouchListener is passed along so it still sees the start button's touches; its
        // release handling is what ends the long press.
        gestureDetector.attachTo(startButton, recordTouchListener);
        gestureDetector.setZoomTrigger(trigger);
        gestureDetector.setZoomStateListener(new CameraScrollGestureDetectorMonitor.ZoomStateListener() {
            @Override
            public void onZoomStart() {
                if (!presenter.getRecordSession().isChangeCameraZoom) {
                    EventReporter.onEvent("dk_change_camera_zoom");
                }
                presenter.getRecordSession().isChangeCameraZoom = true;
                // Starting a slide zoom closes every open panel, hides the start button and starts
                // recording; onZoom and onZoomEnd are empty because release is handled in
                // recordTouchListener.
                musicDelegateRef.dispatchDestroy();
                startButton.setVisibility(View.INVISIBLE);
                startLongPressRecord();
            }

            @Override
            public void onZoom() {

            }

            @Override
            public void onZoomEnd() {

            }
        });
    }

    /**
     * Registers this object for every button, with the exit button and mode row matched by id in
     * onClick because they have no fields, then sets up the focus listener, gestures and prop
     * icon.
     */
    private void bindListeners() {
        djButton.setOnClickListener(this);
        countdownButton.setOnClickListener(this);
        cameraSwitchButton.setOnClickListener(this);
        revertButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        propButton.setOnClickListener(this);
        beautyButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        mView.findViewById(AppResources.IdRes2.sv_record_mode_ll).setOnClickListener(this);
        mView.findViewById(AppResources.IdRes2.fx_sv_exit_btn).setOnClickListener(this);
        focusView.setFocusListener(filterPager, new SvFocusingEfficiencyView.FocusListener() {
            @Override
            public boolean onFocusTouch(Rect rect, PointF point) {
                // Returns true only when the record mode is 0 or 3 and a point was given, after
                // passing that point to the presenter; for any other mode it asks for status 0 and
                // returns false.
                boolean ret = false;
                if (presenter != null) {
                    if (presenter.getRecordMode() == 0 || presenter.getRecordMode() == 3) {
                        if (point != null) {
                            presenter.setFocusPoint(point);
                            ret = true;
                        }
                    } else if (presenter.getRecordMode() != 3) {
                        presenter.onStatusChanged(0);
                    }
                }
                return ret;
            }
        });
        // Runs after the views are bound because the detectors attach to focusView and
        // startButton.
        initGestureDetectors(mActivity);
        loadPropIcon();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public boolean isHostGone() {
        // Counts a finishing activity as gone, not only a null one.
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void setPresenter(ISvRecordContract.RecordView presenter) {
        this.presenter = presenter;
    }

    /**
     * Builds each panel only once; the null checks keep repeated calls from registering the same
     * panel twice with the DelegateManager. The panels shared by both modes are built first, then
     * either the multi-show panel alone or the five panels used for normal recording.
     */
    @Override
    public void onStartRecord() {

        RecordSession session = presenter.getRecordSession();

        if (countdownDelegate == null) {
            countdownDelegate = new CountDownPresenter(getActivity());
            countdownDelegate.setPresenter(presenter);
            musicDelegateRef.addDelegate(countdownDelegate);
        }

        if (this.effectDelegate == null) {
            this.effectDelegate = new ScrollFilterDelegate(getActivity(), presenter);
            musicDelegateRef.addDelegate(effectDelegate);
        }

        if (arDelegate == null) {
            arDelegate = new SvRecordARDelegate(getActivity());
            arDelegate.setMaterialListener(new ISvRecordARContract.ArMaterialSelectListener() {
                @Override
                public void onMaterialSelected(SenseArMaterial senseArMaterial) {
                    presenter.onMaterialSelected(senseArMaterial);
                }

                @Override
                public void onDismiss2() {
                    presenter.onDismiss2();
                }
            });
            musicDelegateRef.addDelegate(arDelegate);
        }

        if (this.speedDelegate == null) {
            speedDelegate = new SvRecordModeDelegate(getActivity());
            speedDelegate.setPresenter(presenter);
            musicDelegateRef.addDelegate(speedDelegate);
        }

        if (uploadDelegate == null) {
            uploadDelegate = new RecordUploadPresenter(getActivity());
            uploadDelegate.setPresenter(presenter);
            musicDelegateRef.addDelegate(uploadDelegate);
        }

        if (this.beautyDelegate == null) {
            beautyDelegate = new BeautyPanelDelegate(getActivity());
            beautyDelegate.setPresenter(presenter);
            musicDelegateRef.addDelegate(beautyDelegate);
        }

        if (session.isMultiShowMode()) {
            if (multiShowDelegate == null) {
                multiShowDelegate = new SvRecordMultiShowDelegate(getActivity());
                multiShowDelegate.setPresenter(presenter);
                musicDelegateRef.addDelegate(multiShowDelegate);
            }

        } else {
            if (cutMusicDelegate == null) {
                // The cut length is capped at the presenter's current maximum duration;
                // refreshCutMusic updates this cap when the maximum changes later.
                cutMusicDelegate = CutMusicView.create(getActivity(), session);
                cutMusicDelegate.setCutMaxLimit(presenter.getMaxDurationMs());
                musicDelegateRef.addDelegate(cutMusicDelegate);
                cutMusicDelegate.setCallback(cutMusicCallback);
            }

            if (lyricDelegate == null) {
                lyricDelegate = new SvRecordLyricDelegate(getActivity());
                lyricDelegate.setPresenter(presenter);
                musicDelegateRef.addDelegate(lyricDelegate);
            }

            if (segmentDelegate == null) {
                segmentDelegate = new RecordModePresenter(getActivity());
                segmentDelegate.setPresenter(presenter);
                musicDelegateRef.addDelegate(segmentDelegate);
            }

            if (musicDelegate == null) {
                musicDelegate = new SvRecordMusicPanelDelegate(getActivity());
                // Lets the music panel offer clearing the selected music, and is set before the
                // presenter is attached.
                musicDelegate.setClearMusicAvailable(true);
                musicDelegate.setPresenter(presenter);
                musicDelegateRef.addDelegate(musicDelegate);
            }

            if (stickerDelegate == null) {
                stickerDelegate = new RecordAudioPresenter(getActivity());
                stickerDelegate.setPresenter(presenter);
                musicDelegateRef.addDelegate(stickerDelegate);
            }
        }
    }

    @Override
    public void onFilterChanged(int filterIndex) {
        if (effectDelegate != null) {
            effectDelegate.onFilterChanged(filterIndex);
        }
        if (beautyDelegate != null) {
            beautyDelegate.onFilterChanged(filterIndex);
        }
    }

    @Override
    public void onPagerChanged(int item) {
        switch (item) {
            case 1:
                if (lyricDelegate != null && presenter.isLimitSpeed()) {
                    lyricDelegate.hide();
                }
                if (beautyDelegate != null) {
                    beautyDelegate.setActivated(false);
                }
                break;
            case 2:
                if (lyricDelegate != null && presenter.isLimitSpeed()) {
                    lyricDelegate.hide();
                }
                if (beautyDelegate != null) {
                    beautyDelegate.setActivated(false);
                }
                EventReporter.onEvent("dk_shoot_beatpoint");
                break;
            default:
                if (lyricDelegate != null && presenter.isLimitSpeed() && presenter.getRecordSession().hasLyricMode()) {
                    lyricDelegate.show();
                }
                if (beautyDelegate != null) {
                    beautyDelegate.setActivated(true);
                }
                break;
        }
    }

    @Override
    public GLSurfaceView getFirstSurface() {
        return previewSurface;

    }

    @Override
    public GLSurfaceView getSecondSurface() {
        // Null outside multi-show mode and before onStartRecord has created the multi-show panel.
        return multiShowDelegate != null ? multiShowDelegate.getPreviewSurface() : null;
    }

    @Override
    public void onStopRecord() {
        getActivity().finish();
    }

    @Override
    public void showText(CharSequence text) {
        CustomToast.makeToast(getContext(), text);
    }

    @Override
    public void onErrorCode(int error) {
        // The error code is used as a string resource id, so a value that is not one throws
        // Resources.NotFoundException.
        CharSequence text = getContext().getString(error);
        showText(text);
    }

    @Override
    public void onModeChanged(final int mode) {
        // Shows the dialog at once when presenter.isLyricShown() is true, otherwise posts it to
        // the handler; the same split is used by onCountChanged, refreshStatus and
        // setFocusEnabled.
        if (isViewAttached()) {
            showErrorDialog(mode);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showErrorDialog(mode);
                }
            });
        }
    }

    /**
     * Each mode shows one dialog, stored in the field that onProgressChanged later dismisses for
     * the same code; modes other than 0 to 4 do nothing.
     */
    private void showErrorDialog(int mode) {
        switch (mode) {
            case 0: {
                dismissDialogSafely(unsupportedDialog);
                unsupportedDialog = DialogUtils.showTwoButtonDialog(getContext(), getContext().getString(AppResources.StringRes2.fx_sv_waring_title),
                        getContext().getString(AppResources.StringRes2.fx_sv_unsupported_sense), getContext().getString(AppResources.StringRes2.fx_Ensure),
                        new DialogUtils.DialogButtonListener() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                try {
                                    dismissDialogSafely(unsupportedDialog);
                                    // dismissDialogSafely copies the dialog into a local before
                                    // posting, so clearing the field right after does not cancel a
                                    // pending dismissal.
                                    unsupportedDialog = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                try {
                                    dismissDialogSafely(unsupportedDialog);
                                    unsupportedDialog = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
            break;
            case 2: {
                dismissDialogSafely(unsupportedDialog);
                unsupportedDialog = DialogUtils.showConfirmDialogHighlight(getContext(), "", getContext().getString(AppResources.StringRes2.fx_sv_remove_segment),
                        getContext().getString(AppResources.StringRes2.fx_sv_remove), getContext().getString(AppResources.StringRes2.fx_sv_cancel_remove),
                        false, true, new DialogUtils.DialogButtonListener() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                // The delete button passes false to this same call; confirming
                                // here passes true.
                                presenter.setPlaybackEnabled(true);
                                dismissDialogSafely(unsupportedDialog);
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dismissDialogSafely(unsupportedDialog);
                            }
                        });
            }
            break;
            case 1: {
                encoderErrorDialog = DialogUtils.showTwoButtonDialog(getContext(), (CharSequence) null, (CharSequence) getContext().getString(AppResources.StringRes2.sv_record_create_encoder_fail), "确定", new DialogUtils.DialogButtonListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        dismissDialogSafely(encoderErrorDialog);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissDialogSafely(encoderErrorDialog);
                    }
                });
                // The encoder error dialog cannot be closed with the back key, only with its
                // buttons.
                encoderErrorDialog.setCancelable(false);
            }
            break;
            case 3:
                dismissDialogSafely(mergingDialog);
                // The previous merge dialog is dismissed before a new one is shown; this one is
                // not cancelable, so it stays until onProgressChanged(3) or onDestroy closes it.
                mergingDialog = DialogUtils.showLoadingWithTips(getContext(), (CharSequence) getContext().getResources().getString(AppResources.StringRes2.fx_sv_merging));
                mergingDialog.setCancelable(false);
                break;
            case 4: {
                // Confirming exit releases the shared RecordSessionManager before finishing the
                // activity; cancelling only closes the dialog.
                exitDialog = DialogUtils.showConfirmDialogHighlight(getContext(), null, getContext().getString(AppResources.StringRes2.fx_sv_exit_record_notice_content),
                        "退出", getContext().getString(AppResources.StringRes2.fx_sv_cancel),
                        false, true, new DialogUtils.DialogButtonListener() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                dialog.dismiss();
                                RecordSessionManager.getInstance().release();
                                ((Activity) getContext()).finish();
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
            }
            break;
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        switch (progress) {
            case 0:
            case 2:
                dismissDialogSafely(unsupportedDialog);
                break;
            case 1:
                dismissDialogSafely(encoderErrorDialog);
                break;
            case 3:
                dismissDialogSafely(mergingDialog);
                break;
            case 4:
                dismissDialogSafely(exitDialog);
                break;
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Every registered delegate that is a BasePresenter sees the message before this class
        // handles it; the loop variable shadows the presenter field only inside the loop.
        for (IDelegate delegate : musicDelegateRef.getDelegates()) {
            if (delegate instanceof BasePresenter) {
                BasePresenter presenter = (BasePresenter) delegate;
                presenter.handleMessage(msg);
            }
        }

        presenter.getRecordSession();
        switch (msg.what) {
            // Message 31 refreshes the music button label and icon and then the cut-music panel,
            // which may rebuild itself if the lyric mode changed.
            case 31:
                updateMusicButton();
                refreshCutMusic();
                break;
            case 22:
                // arg1 equal to 1 enables focusing and any other value disables it.
                this.setFocusEnabled(msg.arg1 == 1);
                break;
            case 29:

                // Integer division truncates: a 15999 ms maximum shows as 15 followed by the fixed
                // suffix. The progress bar gets both the minimum and maximum before controls
                // refresh.
                int max = presenter.getMaxDurationMs();
                limitText.setText((max / 1000) + "秒");
                progressView.setMinDuration(presenter.getMinDurationMs());
                progressView.setMaxMls(presenter.getMaxDurationMs());
                updateControls();
                break;
            case 18:
                updateDjButton();
                break;
            case 25:
                refreshStatus();
                break;
            case 37:
                // Restores the start button that onZoomStart hides.
                if (startButton != null) {
                    startButton.setVisibility(View.VISIBLE);
                }
                break;
            case 30: {
                SvRecordSpeedEntity entity = presenter.getCurrentSpeed();
                // The speed label is left unchanged when the presenter has no current speed.
                if (entity != null) {
                    speedText.setText(entity.desc);
                }
                break;
            }
            case 39: {
                // The cover comes in msg.obj and is set on the upload button from a posted
                // runnable; a null cover is ignored.
                final Bitmap cover = (Bitmap) msg.obj;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cover != null) {
                            uploadButton.setSrcDrawable(new RecyclingBitmapDrawable(RecordMainViewDelegate.this.getContext().getResources(), cover));
                        }
                    }
                });
            }
            break;
        }
    }

    @Override
    public void onCountChanged(final int mode) {
        if (isViewAttached()) {
            applyMode(mode);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    applyMode(mode);
                }
            });
        }
    }

    @Override
    public int getId() {
        // This delegate always reports id 0.
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Exit handling itself is left to the presenter; this method only logs and reports the
        // tap.
        super.onBackPressed();
        FanxingLogger.debug("SvRecordMainViewDelegat", "onBackPressed");
        presenter.onBackPressed();
        EventReporter.onEvent("dk_record_tab_back");
    }

    /**
     * On release or cancel it always ends any long-press recording, shows the start button again
     * and asks for status 0.
     */
    private View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean ret = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    boolean shown = startButton.isShown();
                    stopLongPressRecord();
                    startButton.setVisibility(View.VISIBLE);
                    presenter.onStatusChanged(0);
                    // If the start button was hidden, meaning a slide zoom had begun, it returns
                    // true so the release counts as consumed; if it was visible it returns false
                    // and the tap goes on as a normal click.
                    ret = !shown;
                    break;
            }
            return ret;
        }
    };

    @Override
    public void onClick(View v) {
        // ClickThrottle gates every click, so taps that come too quickly after one another are
        // dropped as a group.
        if (ClickThrottle.canClick()) {
            RecordSession session = presenter.getRecordSession();
            int id = v.getId();
            if (v == djButton) {
                // The checked state is read before the update and its negation passed on;
                // updateDjButton then resets the button from the session, and the event fires only
                // if it ends up checked.
                boolean checked = djButton.isChecked();
                presenter.setFocusVisible(!checked);
                updateDjButton();
                if (djButton.isChecked()) {
                    EventReporter.onEvent("dk_record_dj_click");
                }
            } else if (v == countdownButton) {

                // When isCountingDown is false only a fixed toast is shown; otherwise status 3 is
                // requested. The start button below uses the same rule.
                if(!presenter.isCountingDown()) {
                    showText("暂不可录");
                }else {
                    presenter.onStatusChanged(3);
                    EventReporter.onEvent("dk_record_tab_downcount");
                }

            } else if (v == cameraSwitchButton) {
                // The zoom value is reset to 0 before the presenter handles the camera switch.
                presenter.setParamValue(-1, 0);
                presenter.onResumeRecord();
                EventReporter.onEvent("dk_record_tab_switch");
            } else if (v == revertButton) {
                // the revert button has no action here
            } else if (v == startButton) {
                if(!presenter.isCountingDown()) {
                    CustomToast.makeToast(getContext(), "暂不可录");
                }else {
                    presenter.onStatusChanged(3);
                    EventReporter.onEvent("dk_record_tab_downcount");
                }
            } else if (v == propButton) {
                // Any active recording is paused before the prop panel is requested with status 4.
                if (presenter.isRecordingActive()) {
                    presenter.onPauseRecord();
                }
                presenter.onStatusChanged(4);
                EventReporter.onEvent("dk_record_tab_prop");
            } else if (v == beautyButton) {
                presenter.onStatusChanged(1);
                EventReporter.onEvent("dk_record_tab_filter");
            } else if (v == musicButton) {
                // With music already chosen it asks for status 11; without music it calls
                // onRecordStart instead.
                if (session.hasMusic()) {
                    presenter.onStatusChanged(11);
                } else {
                    presenter.onRecordStart();
                }
            } else if (v == uploadButton) {
                // Does nothing until onStartRecord has created the upload panel.
                if (uploadDelegate != null) {
                    uploadDelegate.checkUploadStatus();
                }
            } else if (v == doneButton) {
                presenter.hideRecordPanel();
                EventReporter.onEvent("dk_record_tab_save");
            } else if (v == deleteText) {
                presenter.setPlaybackEnabled(false);
                EventReporter.onEvent("dk_record_tab_delete");
            } else if (id == AppResources.IdRes2.fx_sv_exit_btn) {
                onBackPressed();
            } else if (id == AppResources.IdRes2.sv_record_mode_ll) {
                presenter.onStatusChanged(10);
            } else if (v == feedbackText) {
                presenter.refreshPreview();
            }
        }
    }

    private void applyMode(int mode) {
        // Every registered panel is closed first, so at most one panel is revealed by the switch;
        // unknown modes close everything and reveal nothing.
        musicDelegateRef.dispatchDestroy();
        switch (mode) {
            // Mode 0 restores the main view, progress bar, segment and filter panels, refreshes
            // the controls and starts the sticker material download.
            case 0:
                progressView.setVisibility(View.VISIBLE);
                this.onHiddenChanged(false);
                if (segmentDelegate != null) {
                    segmentDelegate.onHiddenChanged(false);
                }
                updateControls();

                if (effectDelegate != null) {
                    effectDelegate.onHiddenChanged(false);
                }

                if (stickerDelegate != null) {
                    stickerDelegate.downloadMaterial();
                }

                break;

            case 1:
                if (beautyDelegate != null) {
                    beautyDelegate.onHiddenChanged(false);
                }
                break;

            case 11:
                if (musicDelegate != null) {
                    musicDelegate.onHiddenChanged(false);
                }
                break;

            case 10:
                if (speedDelegate != null) {
                    speedDelegate.onHiddenChanged(false);
                }
                break;

            case 8:
                // Command 20 is sent to the presenter before the cut-music panel is shown.
                presenter.dispatchCommand(20, Message.obtain());
                if (cutMusicDelegate != null) {
                    cutMusicDelegate.onHiddenChanged(false);
                }
                break;

            case 13:
                // Mode 13 only hides the progress bar; it is shown again by mode 0.
                progressView.setVisibility(View.INVISIBLE);
                break;

            case 3:
                if (countdownDelegate != null) {
                    countdownDelegate.onHiddenChanged(false);
                }
                break;

            case 4:
                if (arDelegate != null) {
                    arDelegate.onHiddenChanged(false);
                }
                break;
        }
    }

    private void refreshStatus() {
        // Runs updateControls inline or posts it to the handler, under the same rule as
        // onModeChanged.
        if (isViewAttached()) {
            updateControls();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateControls();
                }
            });
        }
    }

    /**
     * The progress bar is redrawn each time, but the rest is skipped while recording is active so
     * the controls are not changed mid-recording.
     */
    private void updateControls() {
        if (progressView != null) {
            progressView.invalidate();
        }

        RecordSession session = presenter.getRecordSession();
        boolean isRecording = presenter.isRecordingActive();
        if (!isRecording) {
            // A null segment list counts as no segments, the same as an empty one.
            boolean hasSegment = session.getFileSegments() != null && !session.getFileSegments().isEmpty();

            if (hasSegment) {
                deleteText.setVisibility(View.VISIBLE);
                if (segmentDelegate != null) {
                    segmentDelegate.hide();
                }
            } else {
                deleteText.setVisibility(View.GONE);
                if (segmentDelegate != null) {
                    segmentDelegate.show();
                }
            }

            longPressLayout.stopRecord();
            startButton.setVisibility(View.VISIBLE);
            // Music can be changed only before any segment exists and never in multi-show mode.
            musicButton.setEnabled(!hasSegment && !session.isMultiShowMode());

            boolean beautyUpload = presenter.isPrepared() && BeatRecordSupport.isEnabled();

            // Strictly greater: with a 3000 ms minimum, 3000 ms recorded keeps done disabled and
            // 3001 ms enables it.
            boolean canDoneRecord = session.getRecordedDuration() > presenter.getMinDurationMs();
            doneButton.setEnabled(hasSegment && canDoneRecord);
            // When the presenter is prepared and beat recording is enabled, upload and done swap
            // places: before the first segment (and outside multi-show) upload shows and done is
            // gone, after it done shows. Otherwise done is always visible and upload always gone.
            if (beautyUpload) {
                doneButton.setVisibility(!hasSegment && !session.isMultiShowMode() ? View.GONE: View.VISIBLE);
                uploadButton.setVisibility(!hasSegment && !session.isMultiShowMode() ? View.VISIBLE : View.GONE);
            }else {
                doneButton.setVisibility(View.VISIBLE);
                uploadButton.setVisibility(View.GONE);
            }

            boolean isInModelWhitelist = EntranceManager.getInstance().isPrimaryPending();

            // The feedback button is hidden while EntranceManager reports isPrimaryPending.
            feedbackText.setVisibility(isInModelWhitelist ? View.GONE:View.VISIBLE);
            startButton.setEnabled(presenter.isCountingDown());
        }
    }

    /**
     * Null-safe and checks isShowing; dismisses inline or from a posted runnable under the same
     * rule as onModeChanged. The runnable checks isShowing again when it runs, and exceptions are
     * printed rather than thrown.
     */
    private void dismissDialogSafely(Dialog dialog) {
        try {
            if (presenter.isLyricShown()) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                final Dialog d = dialog;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (d != null && d.isShowing()) {
                            d.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startLongPressRecord() {
        // Does nothing if recording is already active or if isCountingDown is false; otherwise it
        // starts the zoom tips, sets speed 0 and starts the long-press layout.
        if (!presenter.isRecordingActive()) {

            if (!presenter.isCountingDown()) {
                return;
            }

            startRecordController();
            presenter.setRecordSpeed(0);
            longPressLayout.startRecord();
            EventReporter.onEvent("dk_record_start_longpress");
        }
    }

    private void stopLongPressRecord() {
        // Only acts while recording is active, so a release without a recording leaves the
        // presenter untouched.
        if (presenter.isRecordingActive()) {
            stopRecordController();
            if (FanxingLogger.enableLog) {
                FanxingLogger.debug("SvRecordMainViewDelegat", "stop record : onLongPressEnd()");
            }
            presenter.onPauseRecord();
            longPressLayout.stopRecord();
        }
    }

    private void startRecordController() {
        // contentView comes from attachView, so this must run after it.
        if (recordController == null) {
            recordController = new CameraZoomTips(contentView);
        }
        // Marks the tips as recording before scheduling them; stopRecordController reverses both
        // steps.
        recordController.setRecording(true);
        recordController.scheduleShowTips();
    }

    private void stopRecordController() {
        if (recordController != null) {
            recordController.setRecording(false);
            recordController.hideTips();
        }
    }

    /**
     * Shared by every cut-music panel instance; each rebuild passes this same object, so the
     * callbacks always act on the current cutMusicDelegate field.
     */
    private CutMusicCallback cutMusicCallback = new CutMusicCallback() {
        @Override
        public void onClipped(long startMls, long endMls) {
            EventReporter.onEvent("dk_record_clip_song_success");
            // Status 0 is requested before the clip range is written to the session; command 28
            // then tells the presenter that the session changed.
            presenter.onStatusChanged(0);
            RecordSession session = presenter.getRecordSession();
            session.setStartMls(startMls);
            session.setEndMls(endMls);
            session.setCutMusicMode(true);
            presenter.dispatchCommand(28, Message.obtain());
        }

        @Override
        public void onCancel() {
            presenter.onStatusChanged(0);
        }

        @Override
        public void onReset() {
            // The old panel is hidden, destroyed and unregistered before the lyric-free
            // replacement is attached and registered, so only one cut-music panel stays in the
            // DelegateManager.
            if (cutMusicDelegate != null) {
                cutMusicDelegate.hide();
                cutMusicDelegate.onDestroy();
                musicDelegateRef.removeDelegate(cutMusicDelegate);
                cutMusicDelegate = null;
            }

            if (presenter != null) {
                cutMusicDelegate = new SvCutMusicWithoutLyricDelegate(mActivity, presenter.getRecordSession());
                cutMusicDelegate.setCutMaxLimit(presenter.getMaxDurationMs());
                cutMusicDelegate.setCallback(cutMusicCallback);
                cutMusicDelegate.attachView(contentView);
                musicDelegateRef.addDelegate(cutMusicDelegate);
                // Status 8 is the same value as the applyMode case that reveals the cut-music
                // panel.
                presenter.onStatusChanged(8);
            }
        }
    };

    /**
     * Driven by message 22; the null check is repeated inside the runnable because the posted call
     * can run later.
     */
    private void setFocusEnabled(final boolean isCanFocus) {
        if (isViewAttached()) {
            if (focusView != null) {
                focusView.setCanFocus(isCanFocus);
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (focusView != null) {
                        focusView.setCanFocus(isCanFocus);
                    }
                }
            });
        }

    }

    private boolean isViewAttached() {
        // Returns presenter.isLyricShown(); callers use it to choose between running UI work
        // inline and posting it to the handler.
        return presenter.isLyricShown();
    }

    private void updateDjButton() {
        RecordSession session = presenter.getRecordSession();
        // The DJ button is visible only when the session has a DJ source and accompaniment is not
        // open; its checked state and label follow isAddDJAudio.
        boolean enabled = session.hasDJSource() && !session.isOpenAccompany();
        djButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        boolean state = session.isAddDJAudio();
        djButton.setChecked(state);

        String text = state ? "DJ模式/开" : "DJ模式/关";
        djButton.setText(text);
    }

    private void updateMusicButton() {
        RecordSession session = presenter.getRecordSession();

        String name = "选音乐";
        String icon = null;
        boolean hasMusic = session.hasMusic();
        AudioEntity entity;

        // In multi-show music mode the audio comes from the multi-show data and the button always
        // counts as having music.
        if (session.isMultiShowMusicMode()) {
            SVMultiShowData data = session.getSVMultiShowData();
            entity = data.audio;
            hasMusic = true;
        } else {
            entity = session.getAudioEntity(); //获得了当前录制使用的音频实体对象
        }

        if (entity != null) {
            // audio_type 3 takes its name and image from song_name and img; any other type uses
            // audio_name and cover. With no entity the default label stays and the icon URL is
            // null.
            boolean isUserAudio = entity.audio_type == 3;
            name = isUserAudio ? entity.song_name : entity.audio_name;
            icon = isUserAudio ? entity.img : entity.cover;
        }

        if (hasMusic) {
            String iconUrl = ImageUrlHelper.adjustVideoUrl(icon, "200x200");
            AppFacade.getCacheManager().loadImage(iconUrl, musicButton.getImageView(), AppResources.Drawable2.fx_svideo_video_album_an_cp_100x100);
            musicButton.setText(name);
        } else {
            musicButton.setText("选音乐");
            Drawable musicDrawable = ContextCompat.getDrawable(getContext(), AppResources.Drawable2.dk_recording_function_icon_bgm_80x80_bg);
            musicButton.setSrcDrawable(musicDrawable);
        }

        // Both states take the same 40 dp: with music a 30 dp icon plus 5 dp margins on each side,
        // without music a 40 dp icon with no margin.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) musicButton.getImageView().getLayoutParams();
        if (p != null) {
            int margin = DisplayUtils.dpToPx(getContext(), 5);
            int iconSize = DisplayUtils.dpToPx(getContext(), 30);
            int defaultSize = DisplayUtils.dpToPx(getContext(), 40);
            if (!hasMusic) {
                margin = 0;
            }
            p.bottomMargin = p.rightMargin = p.topMargin = p.leftMargin = margin;
            if (!hasMusic) {
                iconSize = defaultSize;
            }
            p.height = p.width = iconSize;
        }

        // Refreshed here because music changes can change whether the session has a DJ source.
        updateDjButton();
    }

    private void refreshCutMusic() {
        RecordSession session = presenter.getRecordSession();
        boolean hasLyric = session.hasLyricMode();
        // The soft keyboard is hidden and the presenter is sent back to status 0 unless it is
        // already in mode 0.
        DisplayUtils.hideSoftInput(getActivity());

        if (presenter.getRecordMode() != 0) {
            presenter.onStatusChanged(0);
        }

        if (cutMusicDelegate != null) {

            // The cut-music view is rebuilt when hasLyric() no longer matches the lyric mode. The
            // old one is removed from the DelegateManager before the new one is added, so only one
            // instance receives lifecycle and messages.
            if (cutMusicDelegate.hasLyric() != hasLyric) {
                cutMusicDelegate.hide();
                cutMusicDelegate.onDestroy();
                musicDelegateRef.removeDelegate(cutMusicDelegate);
                cutMusicDelegate = CutMusicView.create(getActivity(), session, hasLyric);
                cutMusicDelegate.setCutMaxLimit(presenter.getMaxDurationMs());
                cutMusicDelegate.attachView(contentView);
                musicDelegateRef.addDelegate(cutMusicDelegate);
                cutMusicDelegate.setCallback(cutMusicCallback);
            } else {
                //更新
                AudioEntity entity = session.getAudioEntity();
                // The update branch sets new data only when the session has an audio entity, but
                // updateInfo runs either way.
                if (entity != null) {
                    cutMusicDelegate.setData(entity);
                    cutMusicDelegate.setCutMaxLimit(presenter.getMaxDurationMs());
                }
                cutMusicDelegate.updateInfo();
            }
        }
    }

    public void onEventMainThread(ShortVideoSupport.SupportChangedEvent e) {
        // Any support-change event re-runs updateControls; the event's contents are not read.
        updateControls();
    }

    /**
     * 弹出相机内测提示框
     */
    private void showCameraTestDialog() {
        // Shown only when EntranceManager reports isPrimaryAllowed. An existing dialog is re-shown
        // instead of being rebuilt; confirming runs the upload check without closing it, and
        // cancelling closes it and finishes the activity through onStopRecord.
        if (EntranceManager.getInstance().isPrimaryAllowed()) {
            if (cameraTestDialog != null) {
                if (!cameraTestDialog.isShowing()) {
                    cameraTestDialog.show();
                }
            } else {
                cameraTestDialog = DialogUtils.showConfirmDialogHighlight(
                        getContext(),
                        "",
                        "本机型的拍摄功能内测中，可使用“上传视频“创建作品",
                        "上传视频",
                        "取消",
                        false, false, new DialogUtils.DialogButtonListener() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                if (uploadDelegate != null) {
                                    uploadDelegate.checkUploadStatus();
                                }
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                                onStopRecord();
                            }
                        }
                );
            }
        }
    }

}
