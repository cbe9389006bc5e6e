/*
 * Runs the body-reshaping panel on the recording screen. A radio group picks one of seven
 * reshaping parameters or "no effect", and a seek bar edits the chosen value, which goes to the
 * RecordController through setBeautyParam. The values live in paramMap, keyed by id, and in
 * paramList, which holds the same objects; the list is written to shared preferences on destroy
 * and read back in the constructor. A body-count callback from the controller drives an overlay in
 * the decor view with a pulsing "detecting" view and a fade to a "detected" view, all posted to
 * the main handler. The flags active, isPause and hasBodyDetected decide whether tips show and
 * whether parameters are applied or reset. attachView must run before any view-touching method.
 */
package com.zaltatro.shortvideoapp.module.record.beauty;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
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

import com.google.gson.reflect.TypeToken;
import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.AnimUtils;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.controller.RecordController;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideo.media.record.RecordFileSegment;
import com.zaltatro.shortvideo.media.record.STBeautyBodyCallback;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 美体 view
 */
public class SvBeautyBodyDelegate extends BaseView implements
        RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "SVBeautyBodyDelegate";
    /**
     * Stored together with the cached values; loadCache reads the cache only when the stored
     * version is at least VER, so raising VER discards older saves.
     */
    private static final int VER = 1;
    /**
     * For the default set, ids 0..6 equal the indexes from toParamIndex, so
     * paramMap.get(currentIndex) finds the selected parameter; cached entries are keyed by their
     * saved mId.
     */
    private SparseArray<SvBeautyBodyParam> paramMap;
    /**
     * Holds the same objects as paramMap's values, so edits made through paramMap are in this list
     * when saveCache serializes it.
     */
    private List<SvBeautyBodyParam> paramList;

    /**
     * -1 means "no effect"; 0..6 map to radio ids through toParamIndex and toRadioId.
     */
    private int currentIndex = 0;

    private RadioGroup bodyRadioGroup;
    private SeekBar bodySeekBar;
    private TextView bodyValueText;
    private TextView noEffectText;

    private View bodySeekBarLayout;

    private View tipsView; //没有检测到人体时的提示
    private View recordingView;//检测中
    private View recordOkView;//检测完成
    private AnimatorSet scaleAnimator; //缩放放大效果
    private AnimatorSet alphaAnimator; //透明渐变效果

    /**
     * initParams runs before attachView, so it may touch only data, never views.
     */
    public SvBeautyBodyDelegate(Activity activity, RecordController controller) {
        super(activity);
        this.controller = controller;
        initParams();
    }

    private RecordController controller;

    @Override
    public void attachView(View rootView) {
        // The first call inflates the stub, which then leaves the hierarchy; a later call finds
        // the inflated panel by its own id instead.
        ViewStub vs = (ViewStub) rootView.findViewById(AppResources.IdRes2.sv_beauty_body_panel_vs);
        if (vs != null)
            mView = vs.inflate();
        else
            mView = rootView.findViewById(AppResources.IdRes2.sv_beauty_body_panel);

        // These controls are looked up from rootView, not from mView.
        noEffectText = (TextView) rootView.findViewById(AppResources.IdRes2.no_effect_tv);
        bodySeekBarLayout = rootView.findViewById(AppResources.IdRes2.sv_body_seekbar_rl);
        bodyRadioGroup = (RadioGroup) rootView.findViewById(AppResources.IdRes2.sv_body_rg);
        bodySeekBar = (SeekBar) rootView.findViewById(AppResources.IdRes2.sv_body_seekbar);
        bodyValueText = (TextView) rootView.findViewById(AppResources.IdRes2.sv_body_value_tv);
        // Listeners are set only after every view is found, because the callbacks use
        // bodySeekBarLayout, noEffectText and bodyValueText.
        bodySeekBar.setOnSeekBarChangeListener(this);
        bodyRadioGroup.setOnCheckedChangeListener(this);

        setupTipsView();
    }

    private void setupTipsView() {
        tipsView = View.inflate(getActivity(), AppResources.LayoutRes2.dk_bueaty_body_tips_layout, null);
        recordingView = tipsView.findViewById(AppResources.IdRes2.sv_beauty_recing_ll);
        recordOkView = tipsView.findViewById(AppResources.IdRes2.sv_beauty_rec_ok_ll);
        scaleAnimator = new AnimatorSet();
        // X and Y scale 1 to 1.2 over 800 ms, repeating forever (-1) in reverse, so one pulse
        // takes 1.6 s until cancelled.
        ObjectAnimator scale1 = ObjectAnimator.ofFloat(recordingView, "scaleX", new float[]{1f, 1.2f}).setDuration(800);
        scale1.setRepeatCount(-1);
        scale1.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator scale2 = ObjectAnimator.ofFloat(recordingView, "scaleY", new float[]{1f, 1.2f}).setDuration(800);
        scale2.setRepeatCount(-1);
        scale2.setRepeatMode(ValueAnimator.REVERSE);

        // Played in sequence below: "detecting" fades out for 400 ms, "detected" fades in for 400
        // ms, holds at alpha 1 for 1500 ms, then fades out for 300 ms, 2600 ms in all.
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(recordingView, "alpha", new float[]{1f, 0f}).setDuration(400);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(recordOkView, "alpha", new float[]{0f, 1f}).setDuration(400);
        ObjectAnimator duration = ObjectAnimator.ofFloat(recordOkView, "alpha", new float[]{1f, 1f}).setDuration(1500);
        ObjectAnimator duration2 = ObjectAnimator.ofFloat(recordOkView, "alpha", new float[]{1f, 0f}).setDuration(300);

        alphaAnimator = new AnimatorSet();
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.playSequentially(alpha1, alpha2, duration, duration2);
        alphaAnimator.addListener(new AnimUtils.SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });


        scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimator.playTogether(scale1, scale2);
        ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
        // The overlay is full width (-1) and the screen height minus 180 dp; for example, a 1920
        // px screen at density 3 gives 1920 - 540 = 1380 px.
        int height = DisplayUtils.getScreenHeight(getActivity()) - DisplayUtils.dip2px(getActivity(), 180.0F);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, height);
        // Added to the decor view so it lies over the whole window; it stays hidden until
        // setTipsActive shows it.
        decor.addView(tipsView, layoutParams);
        tipsView.setVisibility(View.GONE);
        // The callback only flips hasBodyDetected and the segment flag; view work is posted to the
        // main handler.
        controller.setBeautyBodyCallback(new STBeautyBodyCallback() {
            @Override
            public void onBodyCountChange(int count) {
                // Ignored while paused or before the panel has first been shown.
                if (isPause || !active)
                    return;
                // The first positive count sets the flag once and plays the fade; removing before
                // posting leaves at most one pending run.
                if (!hasBodyDetected && count > 0) {//检测到人体
                    hasBodyDetected = true;
                    AppFacade.getMainHandler().removeCallbacks(playAlphaTask);
                    AppFacade.getMainHandler().post(playAlphaTask);
                } else if (count <= 0) {//没有检测到人体
                    if (!hasBodyDetected)
                        return;
                    AppFacade.getMainHandler().removeCallbacks(activateTask);
                    AppFacade.getMainHandler().post(activateTask);
                }
                // While recording with a body in view, the current segment is marked as carrying
                // the effect; count is positive here, so the flag is set true.
                if (hasBodyDetected && count > 0 && controller.isRecording()) {
                    LogUtils.debug(TAG, "mBeautyEffect: " + (count > 0));
                    RecordSession recordSession = controller.getRecordSession();
                    if (recordSession != null) {
                        RecordFileSegment segment = recordSession.getCurrentSegment();
                        if (segment != null)
                            segment.mBeautyEffect = count > 0;
                    }
                }

            }
        });
    }

    //开始检测到人体时，状态修改
    private void updateRecordState(boolean isRecordOk) {
        // Passing false clears detection, so the next positive body count plays the fade again.
        hasBodyDetected = isRecordOk;
        recordingView.setVisibility(View.VISIBLE);
        recordOkView.setVisibility(View.VISIBLE);
        // The two views cross over: with false, "detecting" is opaque and "detected" is
        // transparent; with true, the reverse.
        recordingView.setAlpha(isRecordOk ? 0 : 1);
        recordOkView.setAlpha(!isRecordOk ? 0 : 1);
    }

    /**
     * Ids not listed fall back to index 0.
     */
    private int toParamIndex(int radioId) {
        int index = 0;
        if (radioId == AppResources.IdRes2.no_effect) {
            index = -1;
        } else if (radioId == AppResources.IdRes2.shinning_body) {
            index = 0;
        } else if (radioId == AppResources.IdRes2.shinning_header) {
            index = 1;
        } else if (radioId == AppResources.IdRes2.shinning_shoulder) {
            index = 2;
        } else if (radioId == AppResources.IdRes2.shinning_waist) {
            index = 3;
        } else if (radioId == AppResources.IdRes2.fatten_ass) {
            index = 4;
        } else if (radioId == AppResources.IdRes2.shinning_legs) {
            index = 5;
        } else if (radioId == AppResources.IdRes2.longer_legs) {
            index = 6;
        }
        return index;
    }

    /**
     * An index outside -1..6 falls back to shinning_body.
     */
    private int toRadioId(int paramIndex) {
        int radioId = AppResources.IdRes2.shinning_body;
        if (paramIndex == -1) {
            radioId = AppResources.IdRes2.no_effect;
        } else if (paramIndex == 0) {
            radioId = AppResources.IdRes2.shinning_body;
        } else if (paramIndex == 1) {
            radioId = AppResources.IdRes2.shinning_header;
        } else if (paramIndex == 2) {
            radioId = AppResources.IdRes2.shinning_shoulder;
        } else if (paramIndex == 3) {
            radioId = AppResources.IdRes2.shinning_waist;
        } else if (paramIndex == 4) {
            radioId = AppResources.IdRes2.fatten_ass;
        } else if (paramIndex == 5) {
            radioId = AppResources.IdRes2.shinning_legs;
        } else if (paramIndex == 6) {
            radioId = AppResources.IdRes2.longer_legs;
        }
        return radioId;
    }

    /**
     * An empty JSON string is not written, so the previous saved values stay.
     */
    private void saveCache() {
        SharedPreferencesUtil.put(AppFacade.getContext(), "body_para_key_ver", VER);
        SharedPreferencesUtil.put(AppFacade.getContext(), "body_cur_index", currentIndex);
        String saveStr = JsonUtils.toJson(paramList);
        FanxingLogger.debug(TAG, "saveCache: " + saveStr);
        if (!TextUtils.isEmpty(saveStr))
            SharedPreferencesUtil.put(AppFacade.getContext(), "body_para_values", saveStr);
    }

    private void loadCache() {
        // With nothing saved the version reads as 0, so currentIndex stays 0 and paramList stays
        // null, which makes initParams build the defaults.
        int ver = (int) SharedPreferencesUtil.get(AppFacade.getContext(), "body_para_key_ver", 0);
        if (ver >= VER) {
            currentIndex = (int) SharedPreferencesUtil.get(AppFacade.getContext(), "body_cur_index", 0);
            String readStr = (String) SharedPreferencesUtil.get(AppFacade.getContext(), "body_para_values", null);
            FanxingLogger.debug(TAG, "getFromCache: " + readStr);
            if (!TextUtils.isEmpty(readStr))
                paramList = (List<SvBeautyBodyParam>) JsonUtils.fromJson(readStr, new TypeToken<List<SvBeautyBodyParam>>() {
                }.getType());
        }

    }

    /**
     * Every parameter's current value is pushed, not just the selected one. RadioGroup.check fires
     * onCheckedChanged only when the checked id changes, so the call back through applyCheckedItem
     * ends after one round.
     */
    private void applyParams() {
        int count = paramMap.size();
        for (int i = 0; i < count; i++) {
            SvBeautyBodyParam entity = paramMap.valueAt(i);
            controller.setBeautyParam(entity.mId, entity.mCurValue);
        }
        bodyRadioGroup.check(toRadioId(currentIndex));
    }

    private void initParams() {
        if (paramMap == null)
            paramMap = new SparseArray<>();
        loadCache();
        if (paramList == null || paramList.isEmpty()) {
            // SparseArray keeps its keys sorted, so the list built below is in id order 0..6
            // whatever the put order.
            paramMap.put(0, SvBeautyBodyParam.build(0, 70));
            paramMap.put(1, SvBeautyBodyParam.build(1, 50));
            paramMap.put(5, SvBeautyBodyParam.build(5, 60));
            paramMap.put(2, SvBeautyBodyParam.build(2, 81));
            paramMap.put(3, SvBeautyBodyParam.build(3, 81));
            paramMap.put(4, SvBeautyBodyParam.build(4, 50));
            paramMap.put(6, SvBeautyBodyParam.build(6, 66));
            if (paramList == null)
                paramList = new ArrayList<>();
            int len = paramMap.size();
            for (int i = 0; i < len; i++) {
                paramList.add(paramMap.valueAt(i));
            }
        } else {
            // Null entries are skipped; with duplicate ids the later entry wins in the map, while
            // both stay in the list.
            for (SvBeautyBodyParam entity : paramList) {
                if (entity != null)
                    paramMap.put(entity.mId, entity);
            }
        }
    }

    /**
     * "No effect" hides the seek bar, sends every parameter the value from valueOf(50), hides the
     * tips and clears detection.
     */
    private void applyCheckedItem(int radioId) {
        currentIndex = toParamIndex(radioId);
        if (currentIndex == -1) {
            bodySeekBarLayout.setVisibility(View.INVISIBLE);
            noEffectText.setVisibility(View.VISIBLE);
            resetParams();
            setTipsActive(false);
            hasBodyDetected = false;
        } else {
            applyParams();
            bodySeekBarLayout.setVisibility(View.VISIBLE);
            noEffectText.setVisibility(View.GONE);
            // Tips show only when not paused and no body has yet been seen.
            setTipsActive(!isPause && !hasBodyDetected);
            SvBeautyBodyParam entity = paramMap.get(currentIndex);
            if (entity != null) {
                // If the progress differs, setProgress fires onProgressChanged, which writes the
                // value back to the entity and the controller.
                bodySeekBar.setProgress(entity.getProgress());
            }
        }
    }

    private void resetParams() {
        int count = paramMap.size();
        for (int i = 0; i < count; i++) {
            SvBeautyBodyParam entity = paramMap.valueAt(i);
            controller.setBeautyParam(entity.mId, entity.valueOf(50));
        }
        // Re-checks the current radio; with currentIndex -1 that is no_effect.
        bodyRadioGroup.check(toRadioId(currentIndex));
    }


    @Override
    public void onResume() {
        super.onResume();
        if (active) {
            // The tip shows at once, while the parameters are pushed again 500 ms later.
            AppFacade.getMainHandler().postDelayed(delayedApplyTask, 500);
            AppFacade.getMainHandler().post(activateTask);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (scaleAnimator != null)
            scaleAnimator.cancel();
        if (alphaAnimator != null)
            alphaAnimator.cancel();
        // A queued activateTask is removed so it cannot show the tips again after the pause.
        tipsView.setVisibility(View.GONE);
        AppFacade.getMainHandler().removeCallbacks(activateTask);
    }

    private boolean active = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // active only ever changes from false to true, so once the panel has been shown, later
        // hide events leave it true.
        if (!active) {
            active = !hidden;
            if (active)
                AppFacade.getMainHandler().post(delayedApplyTask);
        }
        mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void setTipsActive(boolean isActive) { //设置tips到显示状态
        // Tips are never shown while no effect is selected or while the cut-music sub-function (8) is shown,
        // whatever the caller asks for.
        isActive &= (currentIndex != -1 && controller.getCurrentSubFuncType() != 8);
        // Both animators are stopped before the visible state changes.
        if (alphaAnimator != null)
            alphaAnimator.cancel();
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            if (isActive) {
                updateRecordState(false);
                // updateRecordState(false) has just cleared hasBodyDetected, so the pulse starts
                // unless the body callback has set the flag in between.
                if (!hasBodyDetected)
                    scaleAnimator.start();
            }
        }
        tipsView.setVisibility(!isActive ? View.GONE : View.VISIBLE);
    }

    /**
     * Written both by the body callback and by main-thread code such as updateRecordState.
     */
    private volatile boolean hasBodyDetected = false; //是否检测到人体，状态修改后，认为之前的也已经修改

    private Runnable delayedApplyTask = new Runnable() {
        @Override
        public void run() {
            // Parameters are applied only when a real item is chosen and the panel is active;
            // otherwise every parameter is reset.
            if (currentIndex != -1 && active)
                applyParams();
            else {
                resetParams();
            }
        }
    };

    private Runnable hideTipsTask = new Runnable() {
        @Override
        public void run() {
            AppFacade.getMainHandler().removeCallbacks(hideTipsTask);
            if (tipsView != null)
                tipsView.setVisibility(View.GONE);
        }
    };
    /**
     * Cancelling first makes a repeat detection restart the fade from its beginning.
     */
    private Runnable playAlphaTask = new Runnable() {
        @Override
        public void run() {
            if (alphaAnimator != null) {
                alphaAnimator.cancel();
                alphaAnimator.start();
            }
        }
    };

    private Runnable activateTask = new Runnable() {
        @Override
        public void run() {
            setTipsActive(true);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saved before the list and map are cleared below.
        saveCache();
        if (paramList != null)
            paramList.clear();
        if (paramMap != null)
            paramMap.clear();
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        // Clearing the callback and all four runnables stops queued work from touching views after
        // destroy.
        controller.setBeautyBodyCallback(null);
        AppFacade.getMainHandler().removeCallbacks(delayedApplyTask);
        AppFacade.getMainHandler().removeCallbacks(hideTipsTask);
        AppFacade.getMainHandler().removeCallbacks(playAlphaTask);
        AppFacade.getMainHandler().removeCallbacks(activateTask);
    }

    public void onEventMainThread(BeautyHelper event) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        FanxingLogger.debug(TAG, "onProgressChanged: " + progress);
        if (currentIndex != -1) {
            SvBeautyBodyParam entity = paramMap.get(currentIndex);
            if (entity != null) {
                // The value is stored in the shared entity, so saveCache later persists it along
                // with the controller update.
                entity.updateValue(progress);
                controller.setBeautyParam(entity.mId, entity.mCurValue);
                EventReporter.onEventWithTwoParams("dk_record_beautybody_params_change", "" + entity.mId, "");
            }
            // The label shows the raw seek-bar progress, for example "70%".
            bodyValueText.setText(progress + "%");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        applyCheckedItem(checkedId);
        // The report follows the apply step, so it uses the same index mapping.
        reportItemClick(checkedId);
    }

    private void reportItemClick(int checkedId) {
        int index = toParamIndex(checkedId);
        if (index == -1) {
            EventReporter.onEventWithTwoParams("dk_record_beautybody_item_click", "-1", "");
        } else if (index >= 0 && index < paramMap.size()) {
            SvBeautyBodyParam param = paramMap.get(index);
            if (param != null)
                EventReporter.onEventWithTwoParams("dk_record_beautybody_item_click", "" + param.mId, "");
        }
    }
}
