/*
 * Runs the normal recording screen of the short-video recorder: it binds the preview, menus, speed
 * selector, filter pager and record-length selector to a RecordController and keeps their state in
 * step with the current RecordSession. initView must run first because it looks up every view and
 * inflates the preview surface, and onCreate then wires listeners through bindListeners. activate
 * and inactivate show or hide the filter pager and this mode's layout. refreshState recomputes the
 * discard, confirm, split-music and reverse controls from the session's segments, the recording
 * flag and the minimum length. Long-press on the start button records directly; a tap opens
 * another sub-function instead. While the reverse animation plays, every click listener is
 * detached until onAnimationEnd puts them back.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.adapter.BeautyPagerAdapter;
import com.zaltatro.fanxing.shortvideo.adapter.RecordTimeLimitAdapter;
import com.zaltatro.fanxing.shortvideo.controller.IRecordTimeLimitProvider;
import com.zaltatro.fanxing.shortvideo.controller.RecordController;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.controller.ShortVideoBaseController;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.entity.SvRecordTimeLimit;
import com.zaltatro.fanxing.shortvideo.utils.TipPopup;
import com.zaltatro.fanxing.shortvideo.widget.RecordImageView;
import com.zaltatro.fanxing.shortvideo.widget.RecordProgressView;
import com.zaltatro.fanxing.shortvideo.widget.RecorderMenuItem;
import com.zaltatro.fanxing.shortvideo.widget.RecordingLayout;
import com.zaltatro.fanxing.shortvideo.widget.ShortVideoGLSurfaceView;
import com.zaltatro.fanxing.shortvideo.widget.SvAutoLocateHorizontalView;
import com.zaltatro.fanxing.shortvideo.widget.SvFocusingEfficiencyView;
import com.zaltatro.fanxing.shortvideo.widget.gesturedetector.CameraScaleGestureDetector;
import com.zaltatro.fanxing.shortvideo.widget.gesturedetector.CameraScrollGestureDetectorMonitor;
import com.zaltatro.fanxing.shortvideo.widget.gesturedetector.CameraZoomTrigger;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.drawable.SimpleImageLoadListener;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.media.record.RecordFileSegment;
import com.zaltatro.shortvideo.widget.ScrollableViewpager;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.cutmuisc.event.CutMusicTimeLimitEvent;

import de.greenrobot.event.EventBus;

/**
 * Serves as its own listener for filter pager pages, view clicks, the reverse-segment animation
 * and the speed radio group, and reports type 0 from getType.
 */
public class NormalModeSubFuncImpl extends ShortVideoBaseController implements ViewPager.OnPageChangeListener, View.OnClickListener,
        Animation.AnimationListener, RadioGroup.OnCheckedChangeListener {
    private View rootView;
    private RecordProgressView progressView;
    private ImageView exitButton;
    private RecorderMenuItem switchCameraItem;
    private View splitBgmView;
    private TextView beautyItemText;
    private View countDownView;
    private GLSurfaceView previewSurface;
    private ScrollableViewpager beautyViewPager;
    private View feedbackButton;
    private RecordImageView startButton;
    private View discardButton;
    private View confirmButton;
    private RecordingLayout recordingLayout;//录制中的布局
    private View menuLayout, topFuncLayout, recordLimitRl, recordLimitLayout, rightLayout, countDownLayout;
    private RadioGroup speedRadioGroup;
    private View speedIndicatorView, speedBgLayout, normalModeLayout;
    private CheckBox djMusicCheckBox, lyricCheckBox;
    private LinearLayout senseArLayout;
    private ImageView propIconView;

    private RecorderMenuItem reverseItem;

    private View reverseSegmentView;
    private AnimationSet reverseSegmentAnim;
    private View bottomMenuView;
    /**
     * Initial bottom padding of the bottom menu, read in initView before anything else changes the
     * layout.
     */
    private int bottomMenuPaddingBottom;
    private int countDownPaddingBottom;
    private int recordingBottomMargin;
    private CameraScrollGestureDetectorMonitor gestureDetector;
    private SvFocusingEfficiencyView focusEfficiencyView;
    /**
     * Id of the last checked speed button, seeded from the radio group in initView and updated on
     * every onCheckedChanged call.
     */
    private int checkedSpeedId;
    private boolean pendingFlag = false;
    /**
     * Created lazily on the first long-press that actually starts a recording.
     */
    private CameraZoomTips longPressHelper;
    /**
     * Only dismissed in onDestroy when it is non-null.
     */
    private TipPopup animationHelper;

    /**
     * Kept so onDestroy can dismiss the exit confirmation if it is still showing.
     */
    private Dialog exitDialog;

    private SvAutoLocateHorizontalView limitLocateView;
    private TextView recordLimitText;
    private RecordTimeLimitAdapter limitAdapter;
    private TextView beautyDescText;

    /**
     * Passed to the gesture monitor together with the start button. Every UP or CANCEL ends a
     * long-press and shows the start button that onZoomStart hid; onLongPressEnd does nothing
     * unless recording is running, so plain taps pass through harmlessly. Returning false leaves
     * the touch unconsumed.
     */
    private View.OnTouchListener longPressTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onLongPressEnd();
                    startButton.setVisibility(View.VISIBLE);
                    break;
            }
            return false;
        }
    };
    /**
     * Reused for every move of the speed indicator; created on the first call to
     * moveSpeedIndicator.
     */
    private ObjectAnimator speedAnimator = null;
    /**
     * Set just before bindListeners positions the pager so the next onPageScrolled call is dropped
     * instead of being sent as a filter scroll; cleared by that call or by an idle scroll state.
     */
    private boolean ignoreScrollEvent = false;
    /**
     * True between activate and inactivate; it gates pager scrolling during pinches and the filter
     * name label.
     */
    private boolean beautyPanelShown;
    /**
     * Read by the one-shot layout listener that refreshState registers.
     */
    private SharedPreferences reversePrefs = AppFacade.getApplication().getSharedPreferences("fx_record_reverse", 0);

    public NormalModeSubFuncImpl(RecordController mController) {
        super(mController);
    }

    /**
     * Must run once per root before any other callback, since every field used later is assigned
     * here and the surface stub can only be inflated once.
     */
    @Override
    public void initView(View mRoot) {
        rootView = mRoot;
        feedbackButton = mRoot.findViewById(AppResources.IdRes2.fx_sv_feedback_btn);
        feedbackButton.setVisibility(View.VISIBLE);
        recordLimitLayout = mRoot.findViewById(AppResources.IdRes2.sv_record_limit_ll);
        recordLimitText = (TextView) mRoot.findViewById(AppResources.IdRes2.sv_record_limit_tv);
        ViewStub surfaceViewStub = (ViewStub) mRoot.findViewById(AppResources.IdRes2.fx_sv_recorder_surface_vs);
        limitLocateView = (SvAutoLocateHorizontalView) mRoot.findViewById(AppResources.IdRes2.sv_record_limit_alv);
        normalModeLayout = mRoot.findViewById(AppResources.IdRes2.fx_sv_normal_mode_layout);
        topFuncLayout = mRoot.findViewById(AppResources.IdRes2.top_func_ll);
        recordLimitRl = mRoot.findViewById(AppResources.IdRes2.sv_record_limit_rl);
        progressView = (RecordProgressView) mRoot.findViewById(AppResources.IdRes2.fx_sv_recorder_progress);
        exitButton = (ImageView) mRoot.findViewById(AppResources.IdRes2.fx_sv_exit_btn);
        switchCameraItem = (RecorderMenuItem) mRoot.findViewById(AppResources.IdRes2.fx_sv_menu_switch_camera);
        splitBgmView = mRoot.findViewById(AppResources.IdRes2.fx_sv_menu_switch_split_bgm);
        beautyItemText = (TextView) mRoot.findViewById(AppResources.IdRes2.fx_sv_menu_switch_beauty);
        countDownView = mRoot.findViewById(AppResources.IdRes2.fx_sv_menu_switch_count_down);
        // Inflating replaces the stub in the hierarchy, so the preview surface only exists after
        // this call.
        View glrl = surfaceViewStub.inflate();
        previewSurface = (GLSurfaceView) glrl.findViewById(AppResources.IdRes2.fx_sv_publish_surface);
        // The tab call applies only when the inflated surface is the app's own subclass.
        if (previewSurface instanceof ShortVideoGLSurfaceView) {
            ((ShortVideoGLSurfaceView) previewSurface).onTabClick(1);
        }
        beautyViewPager = (ScrollableViewpager) mRoot.findViewById(AppResources.IdRes2.fx_sv_beauty_viewpager);
        startButton = (RecordImageView) mRoot.findViewById(AppResources.IdRes2.fx_sv_recorder_start_btn);
        discardButton = mRoot.findViewById(AppResources.IdRes2.fx_sv_recorder_discard_btn);
        confirmButton = mRoot.findViewById(AppResources.IdRes2.fx_sv_recorder_confirm_btn);
        recordingLayout = (RecordingLayout) mRoot.findViewById(AppResources.IdRes2.fx_recording_layout);
        speedRadioGroup = (RadioGroup) mRoot.findViewById(AppResources.IdRes2.fx_sv_speed_radio_group);
        // Seeds the remembered speed with whatever button the layout checks by default.
        checkedSpeedId = speedRadioGroup.getCheckedRadioButtonId();
        speedIndicatorView = mRoot.findViewById(AppResources.IdRes2.fx_sv_speed_btn_bg);
        speedBgLayout = mRoot.findViewById(AppResources.IdRes2.fx_sv_speed_bg_layout);
        djMusicCheckBox = (CheckBox) mRoot.findViewById(AppResources.IdRes2.fx_sv_menu_switch_dj_music);
        lyricCheckBox = (CheckBox) mRoot.findViewById(AppResources.IdRes2.sv_menu_lyric_switch);
        senseArLayout = (LinearLayout) mRoot.findViewById(AppResources.IdRes2.fx_sv_menu_switch_sense_ar);
        propIconView = (ImageView) mRoot.findViewById(AppResources.IdRes2.fx_sv_menu_switch_sense_ar_iv);
        reverseItem = (RecorderMenuItem) mRoot.findViewById(AppResources.IdRes2.fx_sv_menu_reverse);
        reverseSegmentView = mRoot.findViewById(AppResources.IdRes2.fx_sv_reverse_segment);
        djMusicCheckBox.setOnClickListener(this);
        lyricCheckBox.setOnClickListener(this);
        // The listener is this class, so onAnimationEnd runs when the mask animation finishes and
        // restores the click listeners.
        reverseSegmentAnim = (AnimationSet) AnimationUtils.loadAnimation(mRoot.getContext(), AppResources.Anim.fx_sv_reverse_segment_anim);
        reverseSegmentAnim.setAnimationListener(this);
        // The reverse item starts disabled and hidden; later code only switches its enabled state
        // from hasRecordedSegments.
        reverseItem.setEnable(false);
        reverseItem.setVisibility(View.GONE);
        menuLayout = mRoot.findViewById(AppResources.IdRes2.fx_sv_menu_layout);
        bottomMenuView = rootView.findViewById(AppResources.IdRes2.fx_sv_recorder_bottom_menu);
        rightLayout = rootView.findViewById(AppResources.IdRes2.sv_record_right_ll);
        countDownLayout = rootView.findViewById(AppResources.IdRes2.fx_sv_count_down_layout);
        // Captures the bottom menu padding, countdown padding and recording layout margin as laid
        // out, before other code changes them.
        bottomMenuPaddingBottom = bottomMenuView.getPaddingBottom();
        countDownPaddingBottom = countDownLayout.getPaddingBottom();
        RelativeLayout.LayoutParams recordingLyt = (RelativeLayout.LayoutParams) recordingLayout.getLayoutParams();
        recordingBottomMargin = recordingLyt.bottomMargin;
        focusEfficiencyView = (SvFocusingEfficiencyView) mRoot.findViewById(AppResources.IdRes2.fx_sv_recorder_focus_efficiency_view);
        // Binds the session only if none is attached yet; onResume rebinds unconditionally.
        if (progressView.getSession() == null) {
            progressView.setSession(getController().getRecordSession()); //bind record session to progress view
        }

        // Needs focusEfficiencyView and startButton, so it has to follow their lookups.
        setupGestures(mRoot.getContext());


        // Taps on the focus view either focus the camera or close an open sub-function, as decided
        // inside the listener.
        focusEfficiencyView.setFocusListener(beautyViewPager, new SvFocusingEfficiencyView.FocusListener() {
            @Override
            public boolean onFocusTouch(Rect focusRect, PointF pointF) {
                if (getController() != null) {
                    // Tap-to-focus runs only in the recorder modes 0 and 3, and only with a non-null
                    // point. Any other mode (an open panel) is left instead. Returning false leaves the touch
                    // unconsumed.
                    if (getController().getCurrentSubFuncType() != 0 && getController().getCurrentSubFuncType() != 3) {
                        if (getController().getCurrentSubFuncType() != 3) {
                            getController().exitSubFunc();
                        }
                    } else if (pointF != null) {
                        getController().setCameraFocus(pointF);
                        return true;
                    }
                }
                return false;
            }
        });
        // The DJ toggle is shown only when the controller has a DJ source, and its checked state
        // is then synced from the session flag through applyDjMusic.
        if (getController().hasDJSource()) {
            djMusicCheckBox.setVisibility(View.VISIBLE);
            // applyDjMusic may still force the box off, for example in accompaniment mode.
            applyDjMusic(getController().getRecordSession().isAddDJAudio());
        } else {
            djMusicCheckBox.setVisibility(View.GONE);
        }
        beautyDescText = (TextView) mRoot.findViewById(AppResources.IdRes2.sv_beauty_desc);
        beautyDescText.setVisibility(View.GONE);
        loadPropIcon();
    }

    /**
     * Loads the prop icon from the remote config key. An empty value leaves the layout's icon as
     * it is; on a load failure the bundled drawable is set again.
     */
    private void loadPropIcon() {
        String recordPropIconUrl = DKConfigHelper.getString("record_prop_icon_url", "");
        if (!TextUtils.isEmpty(recordPropIconUrl)) {
            AppFacade.getCacheManager().displayImageWithListener(recordPropIconUrl, propIconView, AppResources.Drawable2.dk_recording_function_icon_prop_80x80,
                    new SimpleImageLoadListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view, String failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            // Guards the async failure callback in case the icon view is gone.
                            if (propIconView != null) {
                                propIconView.setImageResource(AppResources.Drawable2.dk_recording_function_icon_prop_80x80);
                            }
                        }
                    });
        }
    }

    /**
     * Builds one CameraZoomTrigger and shares it between the pinch detector on the focus view and
     * the drag monitor on the start button, so both gestures drive the same camera zoom through
     * the controller.
     */
    private void setupGestures(Context context) {
        final CameraZoomTrigger cameraZoomTrigger = new CameraZoomTrigger(new CameraZoomTrigger.ZoomListener() {
            @Override
            public void zoomTo(float zoom, boolean isTouch) {

                // isTouch is ignored; zoom always goes through the controller with -1 as its first
                // argument.
                getController().setCameraZoom(-1, zoom);
            }

            @Override
            public float getZoom() {
                return getController().getCameraZoom();
            }
        });

        final CameraScaleGestureDetector cameraScaleGestureDetectorMonitor = new CameraScaleGestureDetector(context);
        cameraScaleGestureDetectorMonitor.attachTo(focusEfficiencyView);
        cameraScaleGestureDetectorMonitor.setZoomTrigger(cameraZoomTrigger);
        // While the filter panel is shown, a pinch disables pager swiping so the same fingers do
        // not also flip filters.
        cameraScaleGestureDetectorMonitor.setScaleListener2(new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (beautyViewPager != null && beautyPanelShown) {
                    beautyViewPager.setScrollable(false);
                }
                return super.onScaleBegin(detector);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (beautyViewPager != null && beautyPanelShown) {
                    // Swiping is restored 200 ms after the pinch ends; the flag is checked again
                    // inside the Runnable because inactivate may have hidden the panel in the
                    // meantime.
                    beautyViewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (beautyViewPager != null && beautyPanelShown) {
                                beautyViewPager.setScrollable(true);
                            }
                        }
                    }, 200);
                }
                super.onScaleEnd(detector);
            }
        });

        gestureDetector = new CameraScrollGestureDetectorMonitor(context);
        // Limits the drag distance to half the screen width, e.g. 540 px on a 1080 px wide screen.
        gestureDetector.setMaxDistance(DisplayUtils.getScreenWidth(AppFacade.getApplication()) / 2);
        // The monitor is given longPressTouchListener so release and cancel reach onLongPressEnd.
        gestureDetector.attachTo(startButton, longPressTouchListener);
        gestureDetector.setZoomTrigger(cameraZoomTrigger);
        // The monitor's zoom start doubles as the long-press start: it begins recording and hides
        // the start button until the touch listener shows it again.
        gestureDetector.setZoomStateListener(new CameraScrollGestureDetectorMonitor.ZoomStateListener() {
            @Override
            public void onZoomStart() {
                onLongPressStart();
                startButton.setVisibility(View.INVISIBLE);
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
     * Recording may start only with a controller that is not already recording.
     */
    private boolean canStartRecord() {
        return getController() != null && !getController().isRecording();
    }

    /**
     * Used when a phone call goes idle: the countdown button follows canRecordMore and confirm
     * clicks are handled again.
     */
    private void enableRecordButtons() {
        countDownView.setEnabled(getController().canRecordMore());
        confirmButton.setOnClickListener(this);
    }

    /**
     * Used while a phone call rings: confirm clicks are ignored, and the countdown button still
     * follows canRecordMore.
     */
    private void disableRecordButtons() {
        countDownView.setEnabled(getController().canRecordMore());
        confirmButton.setOnClickListener(null);
    }

    /**
     * Marks the filter panel as shown, makes the pager swipeable and this layout visible, then
     * recomputes the buttons from the session.
     */
    @Override
    public void activate() {
        beautyPanelShown = true;
        if (beautyViewPager != null) {
            beautyViewPager.setVisibility(View.VISIBLE);
            beautyViewPager.setScrollable(true);
        }
        if (normalModeLayout != null) {
            normalModeLayout.setVisibility(View.VISIBLE);
        }
        startButton.setVisibility(View.VISIBLE);
        refreshState();
    }


    /**
     * Clears the panel flag and hides the pager and layout; refreshBeautyPage then re-applies the
     * pager's current page so the selected filter matches what the pager holds.
     */
    @Override
    public void inactivate() {
        beautyPanelShown = false;
        if (beautyViewPager != null) {
            beautyViewPager.setVisibility(View.GONE);
            beautyViewPager.setScrollable(false);
            refreshBeautyPage();
        }
        if (normalModeLayout != null) {
            normalModeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Re-sends the current pager page through onPageSelected, which selects that filter and
     * updates its label.
     */
    private void refreshBeautyPage() {
        if (beautyViewPager != null) {
            onPageSelected(beautyViewPager.getCurrentItem());
        }
    }

    /**
     * Type 0 is also one of the two values for which the focus listener allows tap-to-focus.
     */
    @Override
    public int getType() {
        return 0;
    }

    /**
     * Moves the pager with a smooth scroll only when it is on another page; the move leads to
     * onPageSelected, which applies the filter.
     */
    @Override
    public void onFilterSelected(int index) {
        if (beautyViewPager != null && beautyViewPager.getCurrentItem() != index) {
            beautyViewPager.setCurrentItem(index, true);
        }
    }

    /**
     * Recomputes button states from the session. Discard and confirm need at least one segment and
     * no recording in progress; confirm also needs the recorded duration to be strictly above the
     * minimum, so with a 3000 ms minimum, 3000 ms keeps it disabled and 3001 ms enables it.
     */
    private void refreshState() {

        RecordSession session = getController().getRecordSession();
        // In multi-show mode the progress bar's maximum follows the session's multi-show limit,
        // narrowed to int.
        if (session.isMultiShowMode() && progressView.getMaxMls() != session.getMultiShowRecordLimit()) {
            progressView.setMaxMls((int) session.getMultiShowRecordLimit());
        }
        // The layout listener removes itself after its first call, so each refresh registers a
        // fresh one-shot listener.
        reverseItem.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (reversePrefs != null) {
                    boolean reverseGuideShown = reversePrefs.getBoolean("fx_reverse_guide_shown", false);
                    if (!reverseGuideShown) {
                    }
                }
                reverseItem.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        boolean hasSegment = getController().getRecordSession().getFileSegments() != null && !getController().getRecordSession().getFileSegments().isEmpty();

        boolean isRecording = getController().isRecording();
        if (hasSegment && !isRecording) {
            discardButton.setEnabled(true);
        } else {
            discardButton.setEnabled(false);
        }

        // Switching to the split-music sub-function is allowed only before any segment exists.
        splitBgmView.setEnabled(!hasSegment);

        boolean limit = getController().getRecordSession().getRecordedDuration() > getController().getMinRecordMs();

        if (hasSegment && !isRecording) {
            confirmButton.setEnabled(limit);
        } else {
            confirmButton.setEnabled(false);
        }

        // The progress bar is redrawn only while this sub-function is the current one.
        if (progressView != null && getController().getCurrentSubFunc() == this) {
            progressView.invalidate();//刷新进度条
        }
        FanxingLogger.debug("ISubFunc", "isRecording " + getController().isRecording());
        // Controls are shown when idle and hidden while recording.
        updateControls(session, !getController().isRecording());
        reverseItem.setEnable(getController().hasRecordedSegments());
    }

    /**
     * When isShow is true, shows the menus and speed selector; the feedback button is hidden while
     * the primary entrance is pending. The record-limit row needs a ready entrance and is hidden
     * again in multi-show mode, so that later check wins. Start and countdown follow
     * canRecordMore. When false, every control group is hidden, including feedback and the limit
     * row.
     */
    private void updateControls(RecordSession session, boolean isShow) {
        if (isShow) {
            exitButton.setVisibility(View.VISIBLE);
            menuLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
            topFuncLayout.setVisibility(View.VISIBLE);
            speedRadioGroup.setVisibility(View.VISIBLE);
            speedBgLayout.setVisibility(View.VISIBLE);
            if (!EntranceManager.getInstance().isPrimaryPending()) {
                feedbackButton.setVisibility(View.VISIBLE);
            } else {
                feedbackButton.setVisibility(View.GONE);
            }
            if (EntranceManager.getInstance().isPrimaryReady()) {
                recordLimitRl.setVisibility(View.VISIBLE);
            } else {
                recordLimitRl.setVisibility(View.GONE);
            }

            if (session.isMultiShowMode()) {
                recordLimitRl.setVisibility(View.GONE);
            }
            // Puts the recording overlay back into its idle state whenever the controls are shown.
            recordingLayout.stopRecord();
            if (getController().canRecordMore()) {
                FanxingLogger.error("ISubFunc", "mBottomStartRecordIgv enable");
                startButton.setEnabled(true);
                countDownView.setEnabled(true);
            } else {
                FanxingLogger.debug("ISubFunc", "mBottomStartRecordIgv disable");
                startButton.setEnabled(false);
                countDownView.setEnabled(false);
            }
        } else {
            feedbackButton.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);
            menuLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            topFuncLayout.setVisibility(View.GONE);
            speedRadioGroup.setVisibility(View.GONE);
            recordLimitRl.setVisibility(View.GONE);
            speedBgLayout.setVisibility(View.GONE);
        }
    }

    /** Once every sub-function is registered: the views' state, then their listeners and the preview surface. */
    @Override
    public void onCreate() {
        setupViews();
        bindListeners();
    }

    /**
     * Attaches click listeners to every control; onAnimationEnd re-attaches the same set after a
     * reverse. The split-music entry is hidden when the session has no music.
     */
    public void bindListeners() {
        exitButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        splitBgmView.setClickable(true);
        splitBgmView.setOnClickListener(this);
        if (!getController().getRecordSession().hasMusic()) {
            splitBgmView.setVisibility(View.GONE);
        }
        switchCameraItem.setClickable(true);
        switchCameraItem.setOnClickListener(this);
        reverseItem.setClickable(true);
        reverseItem.setOnClickListener(this);
        beautyItemText.setClickable(true);
        beautyItemText.setOnClickListener(this);
        countDownView.setClickable(true);
        countDownView.setOnClickListener(this);
        startButton.setOnClickListener(this);
        discardButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        senseArLayout.setOnClickListener(this);

        // The adapter must be set before moving to the stored filter index; the flag set next
        // drops the first scroll callback.
        beautyViewPager.setAdapter(new BeautyPagerAdapter(getController().getFilterController(), getController().getContext()));
        ignoreScrollEvent = true;
        beautyViewPager.setCurrentItem(getController().getFilterController().getSelectedIndex());
        beautyViewPager.setOnPageChangeListener(this);
        // The preview surface reaches the controller only after the filter pager is set up.
        getController().onSurfaceViewCreated(previewSurface);

        speedRadioGroup.setOnCheckedChangeListener(this);
        // Calling the handler directly applies the layout's default speed to the controller and
        // moves the indicator without waiting for a user change; it also reports the speed event.
        onCheckedChanged(speedRadioGroup, speedRadioGroup.getCheckedRadioButtonId());
        setupLimitSelector();
        focusEfficiencyView.setVisibility(View.VISIBLE);

        startButton.requestFocus();
    }

    /**
     * Fills the record-length selector from the controller, which must implement
     * IRecordTimeLimitProvider or the cast fails. A tap on an item only scrolls the selector; the
     * selection-change callback then validates the new limit against what is already recorded and,
     * if accepted, stores it and updates the progress bar.
     */
    private void setupLimitSelector() {
        if (getController().getRecordSession().isMultiShowMode()) {
            recordLimitRl.setVisibility(View.GONE);
        }
        final IRecordTimeLimitProvider limitProvider = (IRecordTimeLimitProvider) getController();
        limitAdapter = new RecordTimeLimitAdapter();
        limitAdapter.replaceData(limitProvider.getTimeLimitList());
        int mCurrentLocateIndex = limitProvider.getLimitIndex();
        limitLocateView.setInitPos(mCurrentLocateIndex);
        // Shows five items at a time, with the stored limit index as the starting position.
        limitLocateView.setItemCount(5);
        limitLocateView.setAdapter(limitAdapter);
        limitAdapter.setItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                FanxingLogger.debug("ISubFunc", "onItemClick: " + position);
                limitLocateView.moveToPosition(position);
            }
        });

        progressView.setMinDuration(limitProvider.getMinRecordMs());
        progressView.setMaxMls(limitProvider.getMaxRecordMs());
        // Announces the starting limit on the event bus, as an accepted change does later.
        EventBus.getDefault().post(new CutMusicTimeLimitEvent(limitProvider.getTimeLimit()));
        limitLocateView.setOnSelectedPositionChangedListener(new SvAutoLocateHorizontalView.OnSelectedPositionChangedListener() {
            @Override
            public void onSelectedPositionChanged(int selectedPosition) {
                FanxingLogger.debug("ISubFunc", "selectedPositionChanged: " + selectedPosition);
                // The index before this change, used to snap back if the new limit is rejected.
                final int mCurrentLocateIndex = limitProvider.getLimitIndex();
                final SvRecordTimeLimit limit = (SvRecordTimeLimit) limitAdapter.getItem(selectedPosition);
                if (limit != null) {
                    final RecordSession recordSession = getController().getRecordSession();
                    if (recordSession != null) {
                        //当前录制时长>将切换的时长
                        boolean overMinLimit = recordSession.getRecordedDuration() > limit.getMaxMs();
                        // With 16000 ms recorded, a limit whose max is 15000 ms is rejected and
                        // the selector snaps back; a max of exactly 16000 ms is accepted because
                        // the test is strict.
                        if (overMinLimit) {
                            limitLocateView.moveToPosition(mCurrentLocateIndex);
                            CustomToast.makeToast(getController().getContext(), "当前录制时长已超出选择的最大录制时长");
                        } else {
                            limitProvider.setTimeLimit(limit);
                            limitProvider.setLimitIndex(selectedPosition);
                            progressView.setMinDuration(limitProvider.getMinRecordMs());
                            progressView.setMaxMls(limitProvider.getMaxRecordMs());
                            // The minimum may have changed, so confirm and the other buttons are
                            // recomputed before the event goes out.
                            refreshState();
                            EventBus.getDefault().post(new CutMusicTimeLimitEvent(limit));
                        }
                    }
                }
            }
        });
        // A cached limit shows its length in seconds, e.g. a 60000 ms maximum reads "60s".
        if (limitProvider.isLimitFromCache()) {
            recordLimitLayout.setVisibility(View.VISIBLE);
            recordLimitText.setText(limitProvider.getMaxRecordMs() / 1000 + "s");
        } else {
            recordLimitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches clicks by view identity for the split-music view and by id for the rest. Most
     * branches pass through ClickThrottle; the DJ and lyric checkboxes do not, so their state
     * follows every tap.
     */
    @Override
    public void onClick(final View v) {
        if (v == splitBgmView) {
            if (ClickThrottle.canClick()) {
                EventReporter.onEvent("dk_recorder_clip_music_click");
                getController().switchSubFunc(8);
            }
        } else if (v.getId() == AppResources.IdRes2.fx_sv_menu_switch_camera) {
            if (ClickThrottle.canClick()) {
                // Zoom is reset to 0 before the camera is switched.
                getController().setCameraZoom(-1, 0);
                getController().switchCamera();
                EventReporter.onEvent("dk_record_tab_switch");
            }
        } else if (v.getId() == AppResources.IdRes2.fx_sv_menu_switch_beauty) {
            if (ClickThrottle.canClick()) {
                getController().switchSubFunc(1);
                EventReporter.onEvent("dk_record_tab_filter");
            }
        } else if (v.getId() == AppResources.IdRes2.fx_sv_recorder_confirm_btn) {
            if (ClickThrottle.canClick()) {
                getController().startMerge();
                EventReporter.onEvent("dk_record_tab_save");
            }
        } else if (v.getId() == AppResources.IdRes2.fx_sv_menu_switch_count_down) {
            if (ClickThrottle.canClick()) {
                // The countdown opens sub-function 3 only while more can be recorded; otherwise a
                // toast explains that recording is unavailable.
                if (!getController().canRecordMore()) {
                    CustomToast.makeToast(getController().getContext(), "暂不可录");
                } else {
                    getController().switchSubFunc(3);
                    EventReporter.onEvent("dk_record_tab_downcount");
                }
            }
        } else if (v.getId() == AppResources.IdRes2.fx_sv_recorder_discard_btn) {
            if (ClickThrottle.canClick()) {
                // Removes the last segment through the controller; refreshState later updates the
                // buttons.
                getController().removeLastSegment(false);
                EventReporter.onEvent("dk_record_tab_delete");
            }
        } else if (v.getId() == AppResources.IdRes2.fx_sv_exit_btn) {
            if (ClickThrottle.canClick()) {
                EventReporter.onEvent("dk_record_tab_back");
                // With recorded segments and existing drafts the screen closes at once; with
                // segments and no drafts a confirmation dialog is shown; with no segments it
                // closes at once. Each path releases the session manager before finishing, and the
                // context must be an Activity.
                if (getController().getRecordSession() != null && getController().getRecordSession().getFileSegments() != null && !getController().getRecordSession().getFileSegments().isEmpty()) {
                    if (RecordSessionManager.getInstance().hasDrafts()) {
                        RecordSessionManager.getInstance().release();
                        ((Activity) getController().getContext()).finish();
                    } else {
                        // The dialog is stored so onDestroy can dismiss it if the screen goes away
                        // first.
                        exitDialog = DialogUtils.showConfirmDialogHighlight(getController().getContext(), null, getController().getContext().getString(AppResources.StringRes2.fx_sv_exit_record_notice_content), "退出", getController().getContext().getString(AppResources.StringRes2.fx_sv_cancel), false, true, new DialogUtils.DialogButtonListener() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                dialog.dismiss();
                                RecordSessionManager.getInstance().release();
                                ((Activity) getController().getContext()).finish();
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                } else {
                    RecordSessionManager.getInstance().release();
                    ((Activity) getController().getContext()).finish();
                }
            }
        } else if (v.getId() == AppResources.IdRes2.fx_sv_recorder_start_btn) {
            // A tap on the start button opens the same sub-function as the countdown button; only
            // a long-press records directly. Taps during recording are ignored.
            if (ClickThrottle.canClick()) {
                if (canStartRecord()) {
                    if (!getController().canRecordMore()) {
                        CustomToast.makeToast(getController().getContext(), "暂不可录");
                    } else {
                        getController().switchSubFunc(3);
                        EventReporter.onEvent("dk_record_tab_downcount");
                    }
                }
            }
        } else if (v.getId() == AppResources.IdRes2.fx_sv_menu_switch_sense_ar) {
            if (ClickThrottle.canClick()) {
                // Any recording in progress is stopped before switching to sub-function 4.
                if (getController().isRecording()) {
                    getController().stopRecord();
                }
                getController().switchSubFunc(4);
                EventReporter.onEvent("dk_record_tab_prop");
            }
        } else if (v.getId() == AppResources.IdRes2.fx_sv_menu_reverse) {
            if (ClickThrottle.canClick()) {
                playReverseAnimation();
            }
        } else if (v.getId() == AppResources.IdRes2.fx_sv_menu_switch_dj_music) {
            // applyDjMusic may uncheck the box again, so the event is reported only if it is still
            // checked afterwards.
            applyDjMusic(djMusicCheckBox.isChecked());
            if (djMusicCheckBox.isChecked()) {
                EventReporter.onEvent("dk_record_dj_click");
            }
        } else if (v.getId() == AppResources.IdRes2.sv_menu_lyric_switch) {
            getController().setLyricShow(lyricCheckBox.isChecked());
            // Reports "0" when the lyric box is checked and "1" when it is not.
            EventReporter.onEventWithParam("dk_record_tab_krc", lyricCheckBox.isChecked() ? "0" : "1");
        } else if (v.getId() == AppResources.IdRes2.fx_sv_feedback_btn) {
            if (ClickThrottle.canClick()) {
                PageRouter.openFeedback(getController().getContext());
            }
        }
    }

    /**
     * In accompaniment mode the DJ box is forced off, with a toast only when the user tried to
     * turn it on. Otherwise the controller decides, and a false result leaves the box unchecked
     * whatever was requested.
     */
    private void applyDjMusic(boolean flag) {
        if (getController().getRecordSession().isOpenAccompany()) {
            setCheckBoxState(djMusicCheckBox, false);
            if (flag) {
                CustomToast.makeToastWithGravity(getController().getContext(), "音乐伴奏模式时暂不支持DJ音效", Gravity.CENTER);
            }
        } else if (getController() != null) {
            boolean result = getController().enableDjAudio(flag);
            if (result) {
                setCheckBoxState(djMusicCheckBox, flag);
            } else {
                setCheckBoxState(djMusicCheckBox, false);
            }
        }
    }

    /**
     * Asks the controller to reverse the last segment and animates a mask over that segment on the
     * progress bar; a null segment leaves everything unchanged. All click listeners and the start
     * button's touch listener are detached first, so no input is handled until onAnimationEnd
     * re-attaches them.
     */
    private void playReverseAnimation() {
        if (getController().hasRecordedSegments()) {
            RecordFileSegment segment = getController().reverseLastSegment();
            if (segment == null) {
                return;
            }
            exitButton.setOnClickListener(null);
            splitBgmView.setOnClickListener(null);
            switchCameraItem.setOnClickListener(null);
            djMusicCheckBox.setOnClickListener(null);
            reverseItem.setOnClickListener(null);
            beautyItemText.setOnClickListener(null);
            countDownView.setOnClickListener(null);
            startButton.setOnClickListener(null);
            discardButton.setOnClickListener(null);
            confirmButton.setOnClickListener(null);
            senseArLayout.setOnClickListener(null);
            startButton.setOnLongClickListener(null);
            // The touch listener is detached only when a gesture monitor exists; onAnimationEnd
            // attaches it again through the monitor.
            if (gestureDetector != null) {
                startButton.setOnTouchListener(null);
            }

            reverseSegmentView.clearAnimation();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) reverseSegmentView.getLayoutParams();
            // The mask spans from the last segment's start to the last divider, e.g. start 300 px
            // and divider 420 px give a 300 px left margin and a 120 px width, with a 10 dp
            // height.
            lp.setMargins((int) progressView.getLastSegmentStartX(), lp.topMargin, lp.rightMargin, lp.bottomMargin);
            lp.width = (int) (progressView.getLastDivX() - progressView.getLastSegmentStartX());
            lp.height = DisplayUtils.dip2px(reverseSegmentView.getContext(), 10);
            FanxingLogger.debug("ISubFunc", "mask width:" + lp.width + " h:" + lp.height + " leftMargin:" + lp.leftMargin);
            // The mask colour tells whether the segment is now reversed or back to normal.
            reverseSegmentView.setBackgroundColor(segment.isReversed() ? reverseSegmentView.getResources().getColor(AppResources.ColorRes2.fx_sv_record_reversed_color) : reverseSegmentView.getResources().getColor(AppResources.ColorRes2.skin_playing_bar_progress));
            reverseSegmentView.setLayoutParams(lp);
            reverseSegmentView.setVisibility(View.VISIBLE);
            reverseSegmentView.startAnimation(reverseSegmentAnim);
        }
    }


    /**
     * Hides any zoom tips and resets zoom to 0 so the camera does not come back zoomed.
     */
    @Override
    public void onPause() {
        if (longPressHelper != null) {
            longPressHelper.hideTips();
        }
        getController().setCameraZoom(-1, 0);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    public void onHide() {

    }

    /**
     * Rebinds the controller's current session every time, and re-enables the reverse item only
     * when segments exist.
     */
    @Override
    public void onResume() {
        progressView.setSession(getController().getRecordSession()); //bind record session to progress view
        reverseItem.setEnable(getController().hasRecordedSegments());
    }

    public void setupViews() {

    }

    /**
     * Stops the indicator animation and dismisses the exit dialog and tip popup if they exist.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (speedAnimator != null) {
            speedAnimator.cancel();
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        if (animationHelper != null) {
            animationHelper.dismissAndCancel();
        }
    }

    /**
     * Forwards pager scroll progress to the controller so it can blend filters while swiping;
     * nothing happens before an adapter is set, and the one event after initial positioning is
     * dropped.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        FanxingLogger.debug("ISubFunc", "onPageScrolled: pos=" + position + ",offset=" + positionOffset);
        if (beautyViewPager == null) {
            return;
        }
        PagerAdapter adapter = beautyViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        if (ignoreScrollEvent) {
            ignoreScrollEvent = false;
            return;
        }
        int count = beautyViewPager.getAdapter().getCount();
        int curIndex = beautyViewPager.getCurrentItem();
        getController().onFilterScroll(count, curIndex, position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Returns early when views are not yet bound, e.g. before initView.
        if (beautyItemText == null) {
            return;
        }
        if (getController().getFilterController().getSelectedIndex() != position) {
        }
        // Selecting a page always applies its filter and writes the filter name into the label.
        getController().selectFilter(position);
        beautyDescText.setText(getController().getFilterController().getItemName(position));

    }

    /**
     * While the panel is shown, the filter name is visible during dragging or settling and hidden
     * once the pager is idle. Reaching idle also clears the ignore flag.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (beautyPanelShown) {
            if (state == 0/*ViewPager.SCROLL_STATE_IDLE*/) {
                ignoreScrollEvent = false;
                beautyDescText.setVisibility(View.GONE);
            } else {
                beautyDescText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 长按监听开始
     */
    public void onLongPressStart() {
        if (!getController().isRecording() && getController().canRecordMore()) { //可录且不在录制中
            // The tips helper is reused across long-presses once created.
            if (longPressHelper == null) {
                longPressHelper = new CameraZoomTips(rootView);
            }
            longPressHelper.setRecording(true);
            longPressHelper.scheduleShowTips();
            // Recording starts at once with argument 0; the controls are then hidden and the
            // recording overlay started.
            getController().startRecord(0);
            updateControls(getController().getRecordSession(), false);
            recordingLayout.startRecord();
            EventReporter.onEvent("dk_record_start_longpress");
        }

    }

    /**
     * Called on every UP or CANCEL from the start button but acts only while recording, so a
     * release after a long-press that never started recording changes nothing. Controls are
     * restored before the recording is stopped.
     */
    public void onLongPressEnd() {
        if (getController() == null) {
            return;
        }
        if (getController().isRecording()) { //录制时
            if (longPressHelper != null) {
                longPressHelper.setRecording(false);
                longPressHelper.hideTips();
            }
            updateControls(getController().getRecordSession(), true); //恢复控制区域按钮状态

            FanxingLogger.debug("ISubFunc", "stop record " + ": onLongPressEnd()");
            getController().stopRecord(); //stop record
            recordingLayout.stopRecord();
        }
    }

    /**
     * Maps each speed button id to the controller's speed code: 4, 3, 0, 2 and 1 for quarter,
     * half, normal, fast and very fast. An unknown id leaves the speed as it is, but the indicator
     * still moves and the event is still reported.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        String speedText = "";
        if (checkedId == AppResources.IdRes2.fx_sv_speed_quarter) { //quarter
            getController().setPlaySpeed(4);
            speedText = String.valueOf(4);
        } else if (checkedId == AppResources.IdRes2.fx_sv_speed_half) {
            getController().setPlaySpeed(3); //half
            speedText = String.valueOf(3);
        } else if (checkedId == AppResources.IdRes2.fx_sv_speed_normal) {
            getController().setPlaySpeed(0); //standard
            speedText = String.valueOf(0);
        } else if (checkedId == AppResources.IdRes2.fx_sv_speed_fast) {
            getController().setPlaySpeed(2); //fast
            speedText = String.valueOf(2);
        } else if (checkedId == AppResources.IdRes2.fx_sv_speed_very_fast) {
            getController().setPlaySpeed(1); //very fast
            speedText = String.valueOf(1);
        }
        if (checkedSpeedId != checkedId) {
        }
        checkedSpeedId = checkedId;
        // The indicator slides to the newly checked button.
        moveSpeedIndicator(checkedSpeedId);
        EventReporter.onEvent("dk_record_tab_speed");
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Runs when the reverse mask finishes. refreshState comes first so the buttons match the
     * reversed session, then the mask is hidden, every listener removed in playReverseAnimation is
     * re-attached, and a custom toast is shown at the top centre.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        refreshState();
        reverseSegmentView.setVisibility(View.GONE);
        progressView.invalidate();
        reverseSegmentView.clearAnimation();
        exitButton.setOnClickListener(this);
        splitBgmView.setClickable(true);
        splitBgmView.setOnClickListener(this);
        switchCameraItem.setClickable(true);
        switchCameraItem.setOnClickListener(this);
        reverseItem.setClickable(true);
        reverseItem.setOnClickListener(this);
        beautyItemText.setClickable(true);
        beautyItemText.setOnClickListener(this);
        countDownView.setClickable(true);
        countDownView.setOnClickListener(this);
        startButton.setOnClickListener(this);
        discardButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        senseArLayout.setOnClickListener(this);
        gestureDetector.attachTo(startButton, longPressTouchListener);
        djMusicCheckBox.setOnClickListener(this);


        Toast toast = new Toast(getController().getContext());
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setView(View.inflate(getController().getContext(), AppResources.LayoutRes2.fx_sv_reverse_toast, null));
        toast.show();

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Turns tap-to-focus on or off; ignored when the focus view is not bound.
     */
    private void setFocusEnabled(boolean canFocus) {
        if (focusEfficiencyView != null) {
            focusEfficiencyView.setCanFocus(canFocus);
        }
    }

    /**
     * Slides the indicator under the checked button. Since getX already includes the translation,
     * endX works out to the checked view's x minus the indicator's layout left: with a left of 100
     * and a translation of 20, getX is 120, and a checked x of 200 gives endX 200 - 120 + 20 =
     * 100, putting the indicator at x 200. A running slide is cancelled and restarted from the
     * current translation over 300 ms.
     */
    private void moveSpeedIndicator(int checkId) {
        if (rootView != null) {
            View checkedView = rootView.findViewById(checkId);
            if (checkedView != null) {
                float checkedViewX = checkedView.getX();
                float pivotX = checkedView.getPivotX();
                float translationX = checkedView.getTranslationX();
                Log.d("ISubFunc", "(x,pivotX,translationX)=(" + checkedViewX + "," + pivotX + "," + translationX + ")");
                float startX = speedIndicatorView.getTranslationX();
                float endX = checkedViewX - speedIndicatorView.getX() + startX;
                if (speedAnimator != null && speedAnimator.isRunning()) {
                    speedAnimator.cancel();
                }
                if (speedAnimator == null) {
                    speedAnimator = ObjectAnimator.ofFloat(speedIndicatorView, "translationX", startX, endX);
                    speedAnimator.setDuration(300);
                } else {
                    speedAnimator.setFloatValues(startX, endX);
                }
                Log.d("ISubFunc", "(startX,endX)=(" + startX + "," + endX + ")");
                speedAnimator.start();
            }
        }
    }

    /**
     * Reacts to controller messages: syncs the DJ box from the session, shows the lyric toggle,
     * switches focus with arg1 == 1 meaning on, toggles confirm handling around phone calls, and
     * refreshes buttons when the total duration changes. Any other code is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MsgCommandCode.COMMAND_CODE_UI_CLOSE_DJ) {
            setCheckBoxState(djMusicCheckBox, getController().getRecordSession().isAddDJAudio());
        } else if (msg.what == MsgCommandCode.COMMAND_CODE_UI_SHOW_lYRIC_MENU) {
            lyricCheckBox.setVisibility(View.VISIBLE);
            getController().setLyricShow(getController().isLyricShown());
        } else if (msg.what == MsgCommandCode.COMMAND_CODE_UI_OPEN_FOCUS_VIEW) {
            setFocusEnabled(msg.arg1 == 1);
        } else if (msg.what == MsgCommandCode.COMMAND_CODE_PHONE_CALL_STATE_IDLE) {
            enableRecordButtons();
        } else if (msg.what == MsgCommandCode.COMMAND_CODE_PHONE_CALL_STATE_RINGING) {
            disableRecordButtons();
        } else if (msg.what == MsgCommandCode.COMMAND_CODE_TOTAL_RECORD_DURATION_CHANGED) {
            refreshState();
        }
    }

    /**
     * Sets both the checked state and the on/off label, but only for the DJ and lyric boxes; any
     * other checkbox is left unchanged.
     */
    private void setCheckBoxState(CheckBox checkBox, boolean isCheck) {
        int viewId = checkBox.getId();
        if (viewId == AppResources.IdRes2.fx_sv_menu_switch_dj_music) {
            checkBox.setChecked(isCheck);
            checkBox.setText(isCheck ? AppResources.StringRes2.sv_publish_dj_on : AppResources.StringRes2.sv_publish_dj_off);
        } else if (viewId == AppResources.IdRes2.sv_menu_lyric_switch) {
            checkBox.setChecked(isCheck);
            checkBox.setText(isCheck ? AppResources.StringRes2.sv_publish_lyric_on : AppResources.StringRes2.sv_publish_lyric_off);
        }
    }
}
