/*
 * Runs the body-reshaping panel on the recording screen. A radio group picks one of seven body
 * parameters or "no effect", a seek bar sets that parameter's value, and each change is pushed to
 * the record view through onAdjust. attachView must run first: it finds the panel views and calls
 * setupTips, which puts a tips overlay with pulse and fade animations on the activity's decor view
 * and registers a body-count callback. The callback, the lifecycle hooks and setTipsActive share
 * currentIndex, visible and bodyDetected, and they drive the overlay through runnables posted to
 * handler. onDestroy saves the selection and values to shared preferences and unregisters the
 * callback.
 */
package com.zaltatro.shortvideoapp.module.record.beauty.delegate;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.core.common.utils.AnimUtils.SimpleAnimatorListener;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.media.record.RecordFileSegment;
import com.zaltatro.shortvideo.media.record.STBeautyBodyCallback;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.record.beauty.BeautyHelper;
import com.zaltatro.shortvideoapp.module.record.beauty.SvBeautyBodyParam;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.ISvRecordContract;

import java.util.List;

/**
 * Serves as the listener for both the radio group and the seek bar, so the single currentIndex
 * links what is checked with what the seek bar edits.
 */
public class BeautyBodyDelegate extends BaseView implements RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    private RadioGroup shapeGroup;

    private SeekBar seekBar;

    private TextView valueText;

    private TextView noEffectText;

    private View seekBarLayout;

    /**
     * Index from toParamIndex, 0 to 6, or -1 for no effect; it is also the key used to look up
     * params and is saved as body_cur_index.
     */
    private int currentIndex;

    private SparseArray<SvBeautyBodyParam> params;

    /**
     * Serialised to JSON by saveCache and cleared in onDestroy; the seek bar edits entries in
     * params, not this list.
     */
    private List<SvBeautyBodyParam> paramList;

    private ISvRecordContract.RecordView recordControl;

    private View tipsView;

    private View recordingView;

    private View okView;

    private AnimatorSet scaleAnimator;

    private AnimatorSet alphaAnimator;

    /**
     * Set only in onHiddenChanged and only while false, so once the panel has been shown it stays
     * true for the rest of this object's life.
     */
    private boolean visible;

    private Handler handler;

    private Runnable showTipsRunnable;

    private Runnable hideTipsRunnable;

    private Runnable startTipsRunnable;

    private Runnable stopTipsRunnable;

    /**
     * Volatile so that a write on one thread is seen by readers on another; it is written both by
     * the body-count callback and by the UI methods.
     */
    private volatile boolean bodyDetected;

    @Override // com.zaltatro.fanxing.core.common.base.BaseView
    public void attachView(View view) {
        // On the first call the stub is inflated; inflating removes the stub from the tree, so
        // later calls find no stub and look up the already inflated panel by its own id.
        ViewStub vs = (ViewStub) view.findViewById(AppResources.IdRes.sv_beauty_body_panel_vs);
        if (vs != null) {
            this.mView = vs.inflate();
        } else {
            this.mView = view.findViewById(AppResources.IdRes.sv_beauty_body_panel);
        }
        this.noEffectText = (TextView) view.findViewById(AppResources.IdRes.no_effect_tv);
        this.seekBarLayout = view.findViewById(AppResources.IdRes.sv_body_seekbar_rl);
        this.shapeGroup = (RadioGroup) view.findViewById(AppResources.IdRes.sv_body_rg);
        this.seekBar = (SeekBar) view.findViewById(AppResources.IdRes.sv_body_seekbar);
        this.valueText = (TextView) view.findViewById(AppResources.IdRes.sv_body_value_tv);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.shapeGroup.setOnCheckedChangeListener(this);
        setupTips();
    }

    private void setupTips() {
        // Detaches an overlay left by an earlier call so that the decor view never holds two
        // copies.
        if (this.tipsView != null && this.tipsView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.tipsView.getParent()).removeView(this.tipsView);
        }
        View inflate = View.inflate(getActivity(), AppResources.LayoutRes.dk_bueaty_body_tips_layout, null);
        this.tipsView = inflate;
        this.recordingView = inflate.findViewById(AppResources.IdRes.sv_beauty_recing_ll);
        this.okView = this.tipsView.findViewById(AppResources.IdRes.sv_beauty_rec_ok_ll);
        this.scaleAnimator = new AnimatorSet();
        // Repeat count -1 loops forever and repeat mode 2 reverses, so each axis goes 1.0 to 1.2
        // and back every 1.6 s.
        ObjectAnimator recordingAnim1 = ObjectAnimator.ofFloat(this.recordingView, "scaleX", 1.0f, 1.2f).setDuration(800L);
        recordingAnim1.setRepeatCount(-1);
        recordingAnim1.setRepeatMode(2);
        ObjectAnimator recordingAnim2 = ObjectAnimator.ofFloat(this.recordingView, "scaleY", 1.0f, 1.2f).setDuration(800L);
        recordingAnim2.setRepeatCount(-1);
        recordingAnim2.setRepeatMode(2);
        ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(this.recordingView, "alpha", 1.0f, 0.0f).setDuration(400L);
        ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(this.okView, "alpha", 0.0f, 1.0f).setDuration(400L);
        // Start and end alpha are both 1.0, so this step only holds the ok view visible for 1500
        // ms; the whole sequence runs 400 + 400 + 1500 + 300 = 2600 ms.
        ObjectAnimator alphaAnim3 = ObjectAnimator.ofFloat(this.okView, "alpha", 1.0f, 1.0f).setDuration(1500L);
        ObjectAnimator alphaAnim4 = ObjectAnimator.ofFloat(this.okView, "alpha", 1.0f, 0.0f).setDuration(300L);
        this.alphaAnimator = new AnimatorSet();
        this.alphaAnimator.setInterpolator(new LinearInterpolator());
        this.alphaAnimator.playSequentially(alphaAnim1, alphaAnim2, alphaAnim3, alphaAnim4);
        this.alphaAnimator.addListener(new SimpleAnimatorListener() {

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animation) {
            }
        });
        this.scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.scaleAnimator.playTogether(recordingAnim1, recordingAnim2);
        // The tips overlay sits on the decor view, above the bottom 180dp
        ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
        // For example, on a 1920 px screen at density 3, 180 dp is 540 px, which leaves an overlay
        // 1380 px tall at full width (-1 is MATCH_PARENT).
        int height = DisplayUtils.getScreenHeight(getActivity()) - DisplayUtils.dip2px(getActivity(), 180.0f);
        decor.addView(this.tipsView, new ViewGroup.LayoutParams(-1, height));
        // Starts GONE; only setTipsActive makes it visible.
        this.tipsView.setVisibility(8);
        this.recordControl.registerCallback(new STBeautyBodyCallback() {
            @Override // com.zaltatro.shortvideo.media.record.STBeautyBodyCallback
            public void onBodyCountChange(int count) {
                // Counts are ignored while paused or before the panel has first been shown.
                if (!isPause && visible) {
                    // Only the first positive count after a no-body state posts the start
                    // runnable; removing it first leaves at most one copy pending.
                    if (!bodyDetected && count > 0) {
                        bodyDetected = true;
                        handler.removeCallbacks(startTipsRunnable);
                        handler.post(startTipsRunnable);
                    } else if (count <= 0) {
                        if (!bodyDetected) {
                            return;
                        }
                        handler.removeCallbacks(stopTipsRunnable);
                        handler.post(stopTipsRunnable);
                    }
                    // This branch is reached only with count > 0, so the segment being recorded is
                    // always flagged true here.
                    if (bodyDetected && count > 0 && recordControl.isRecordingActive()) {
                        LogUtils.debug("SVBeautyBodyDelegate", "mBeautyEffect: " + (count > 0));
                        RecordSession recordSession = recordControl.getRecordSession();
                        if (recordSession != null) {
                            RecordFileSegment currentSegment = recordSession.getCurrentSegment();
                            if (currentSegment != null) {
                                currentSegment.mBeautyEffect = count <= 0 ? false : true;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Both views are made VISIBLE, so alpha alone decides which one shows: false shows the
     * recording view, and true shows the ok view. The flag is also copied into bodyDetected.
     */
    private void setTipsState(boolean isMode) {
        this.bodyDetected = isMode;
        this.recordingView.setVisibility(0);
        this.okView.setVisibility(0);
        this.recordingView.setAlpha(isMode ? 0.0f : 1.0f);
        this.okView.setAlpha(!isMode ? 0.0f : 1.0f);
    }

    // Maps a radio button id to a body parameter index; -1 means no effect.
    private int toParamIndex(int id) {
        int i = 0;
        if (id == AppResources.IdRes.no_effect) {
            i = -1;
        } else if (id == AppResources.IdRes.shinning_body) {
            i = 0;
        } else if (id == AppResources.IdRes.shinning_header) {
            i = 1;
        } else if (id == AppResources.IdRes.shinning_shoulder) {
            i = 2;
        } else if (id == AppResources.IdRes.shinning_waist) {
            i = 3;
        } else if (id == AppResources.IdRes.fatten_ass) {
            i = 4;
        } else if (id == AppResources.IdRes.shinning_legs) {
            i = 5;
        } else if (id == AppResources.IdRes.longer_legs) {
            i = 6;
        }
        return i;
    }

    /**
     * Inverse of toParamIndex; for example, longer_legs maps to 6 and back to longer_legs, and an
     * out-of-range index gives shinning_body.
     */
    private int toViewId(int id) {
        return id == -1 ? AppResources.IdRes.no_effect : id == 0 ? AppResources.IdRes.shinning_body : id == 1 ? AppResources.IdRes.shinning_header : id == 2 ? AppResources.IdRes.shinning_shoulder : id == 3 ? AppResources.IdRes.shinning_waist : id == 4 ? AppResources.IdRes.fatten_ass : id == 5 ? AppResources.IdRes.shinning_legs : id == 6 ? AppResources.IdRes.longer_legs : AppResources.IdRes.shinning_body;
    }

    private void saveCache() {
        SharedPreferencesUtil.put(AppFacade.getApplication(), "body_para_key_ver", Integer.valueOf(1));
        SharedPreferencesUtil.put(AppFacade.getApplication(), "body_cur_index", Integer.valueOf(this.currentIndex));
        String jsonStr = JsonUtils.toJson(this.paramList);
        FanxingLogger.debug("SVBeautyBodyDelegate", "saveCache: " + jsonStr);
        // An empty JSON string is not written, so the previously stored values stay in place.
        if (!TextUtils.isEmpty(jsonStr)) {
            SharedPreferencesUtil.put(AppFacade.getApplication(), "body_para_values", jsonStr);
        }
    }

    /**
     * Re-sends every parameter's stored mCurValue. Re-checking the button that is already checked
     * does not fire onCheckedChanged again, so a call from selectItem does not recurse.
     */
    private void applyAllParams() {
        int count = this.params.size();
        for (int i = 0; i < count; i++) {
            SvBeautyBodyParam param = this.params.valueAt(i);
            this.recordControl.onAdjust(param.mId, param.mCurValue);
        }
        this.shapeGroup.check(toViewId(this.currentIndex));
    }

    private void selectItem(int checkedId) {
        this.currentIndex = toParamIndex(checkedId);
        if (this.currentIndex == -1) {
            // INVISIBLE, not GONE, so the panel keeps its height when switching to no effect.
            this.seekBarLayout.setVisibility(4);
            this.noEffectText.setVisibility(0);
            resetParams();
            setTipsActive(false);
            // Cleared after setTipsActive(false), so the next selection starts from the no-body
            // state.
            this.bodyDetected = false;
            return;
        }
        applyAllParams();
        this.seekBarLayout.setVisibility(0);
        this.noEffectText.setVisibility(8);
        // The tips show only when the view is not paused and no body has been seen yet.
        setTipsActive(!isPause && !this.bodyDetected);
        SvBeautyBodyParam beautyParam = this.params.get(this.currentIndex);
        if (beautyParam != null) {
            // setProgress triggers onProgressChanged when the value changes, which updates the
            // label and pushes the value once more.
            this.seekBar.setProgress(beautyParam.getProgress());
        }
    }

    private void resetParams() {
        int count = this.params.size();
        for (int i = 0; i < count; i++) {
            SvBeautyBodyParam beautyParam = this.params.valueAt(i);
            // Sends the value each parameter maps progress 50 to, without passing mCurValue, so a
            // later applyAllParams sends the stored values again.
            this.recordControl.onAdjust(beautyParam.mId, beautyParam.valueOf(50));
        }
        this.shapeGroup.check(toViewId(this.currentIndex));
    }

    @Override // com.zaltatro.fanxing.core.common.base.BaseView
    public void onResume() {
        super.onResume();
        if (this.visible) {
            // The show runnable is delayed by 500 ms, while the stop runnable is posted right
            // away.
            this.handler.postDelayed(this.showTipsRunnable, 500L);
            this.handler.post(this.stopTipsRunnable);
        }
    }

    @Override // com.zaltatro.fanxing.core.common.base.BaseView
    public void onPause() {
        super.onPause();
        if (this.scaleAnimator != null) {
            this.scaleAnimator.cancel();
        }
        if (this.alphaAnimator != null) {
            this.alphaAnimator.cancel();
        }
        if (this.tipsView != null) {
            this.tipsView.setVisibility(8);
        }
        // Drops a stop still pending, so it cannot run after the overlay has been hidden.
        this.handler.removeCallbacks(this.stopTipsRunnable);
    }

    @Override // com.zaltatro.fanxing.core.common.base.BaseView
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!this.visible) {
            this.visible = !hidden;
            if (this.visible) {
                this.handler.post(this.showTipsRunnable);
            }
        }
        if (this.mView != null) {
            this.mView.setVisibility(hidden ? 8 : 0);
        }
    }

    public void setTipsActive(boolean active) {
        int i = 0;
        // An effect must be selected and the record mode must not be 8; the inner && skips
        // getRecordMode when currentIndex is -1.
        boolean active2 = active & (this.currentIndex != -1 && this.recordControl.getRecordMode() != 8);
        if (this.alphaAnimator != null) {
            this.alphaAnimator.cancel();
        }
        if (this.scaleAnimator != null) {
            this.scaleAnimator.cancel();
            if (active2) {
                // setTipsState(false) clears bodyDetected first, so the pulse starts whenever
                // active2 holds.
                setTipsState(false);
                if (!this.bodyDetected) {
                    this.scaleAnimator.start();
                }
            }
        }
        View view = this.tipsView;
        // The overlay shows only when active2 holds and the speed index is 0; with another speed,
        // the pulse may run while the overlay stays GONE.
        if (!active2 || this.recordControl.getSpeedIndex() != 0) {
            i = 8;
        }
        view.setVisibility(i);
    }

    @Override // com.zaltatro.fanxing.core.common.base.BaseView
    public void onDestroy() {
        super.onDestroy();
        // Runs before paramList is cleared, otherwise an empty list would be saved.
        saveCache();
        if (this.paramList != null) {
            this.paramList.clear();
        }
        if (this.params != null) {
            this.params.clear();
        }
        if (this.scaleAnimator != null) {
            this.scaleAnimator.cancel();
        }
        if (this.alphaAnimator != null) {
            this.alphaAnimator.cancel();
        }
        if (this.tipsView != null && this.tipsView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.tipsView.getParent()).removeView(this.tipsView);
        }
        // Registering null replaces the body-count callback, so it stops posting to handler after
        // destruction.
        this.recordControl.registerCallback((STBeautyBodyCallback) null);
        this.handler.removeCallbacks(this.showTipsRunnable);
        this.handler.removeCallbacks(this.hideTipsRunnable);
        this.handler.removeCallbacks(this.startTipsRunnable);
        this.handler.removeCallbacks(this.stopTipsRunnable);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for programmatic changes too, since fromUser is not checked. For example, progress
        // 70 calls updateValue(70), sends mCurValue, and shows "70%".
        FanxingLogger.debug("SVBeautyBodyDelegate", "onProgressChanged: " + progress);
        if (this.currentIndex != -1) {
            SvBeautyBodyParam beautyParam = this.params.get(this.currentIndex);
            if (beautyParam != null) {
                beautyParam.updateValue(progress);
                this.recordControl.onAdjust(beautyParam.mId, beautyParam.mCurValue);
            }
            this.valueText.setText(progress + "%");
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reports once, when the touch is released, rather than on every step of the drag.
        if (this.currentIndex != -1) {
            SvBeautyBodyParam beautyParam = this.params.get(this.currentIndex);
            if (beautyParam != null) {
                EventReporter.onEventWithTwoParams("dk_record_beautybody_params_change", beautyParam.mId + "", "");
            }
        }
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The selection is applied before it is reported.
        selectItem(checkedId);
        reportItemClick(checkedId);
    }

    private void reportItemClick(int checkedId) {
        SvBeautyBodyParam beautyParam;
        int index = toParamIndex(checkedId);
        if (index == -1) {
            EventReporter.onEventWithTwoParams("dk_record_beautybody_item_click", "-1", "");
        } else if (index >= 0 && index < this.params.size() && (beautyParam = this.params.get(index)) != null) {
            EventReporter.onEventWithTwoParams("dk_record_beautybody_item_click", beautyParam.mId + "", "");
        }
    }

    public void onEventMainThread(BeautyHelper helper) {
        // Ignored until the panel has been shown once.
        if (helper != null && this.visible) {
            this.handler.post(this.showTipsRunnable);
        }
    }

    /**
     * Passes null to BaseView and sets no fields, so recordControl and handler must be assigned
     * before attachView runs.
     */
    protected BeautyBodyDelegate() {
        super(null);
    }
}
