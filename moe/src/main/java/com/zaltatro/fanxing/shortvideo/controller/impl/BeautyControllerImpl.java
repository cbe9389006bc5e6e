/*
 * Drives the record screen's beauty panel. A tab group switches between a filter list, a
 * face-beauty panel with five adjustable parameters, and a body-beauty view handed to
 * SvBeautyBodyDelegate. The constructor loads the parameters from shared preferences or builds
 * them from defaults, onCreate pushes them to the renderer through setEffectParam, one SeekBar
 * edits the parameter named by currentParamId, and onStop writes them back. paramMap and paramList
 * hold the same SvBeautyParam objects, so edits made through the map are what saveParams
 * serializes. initView must run before onCreate and activate, which use the views it looks up.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zaltatro.fanxing.allinone.base.log.file.PrefsUtils;
import com.zaltatro.fanxing.common.widget.SvHorizontalListView;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.GsonUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.adapter.BeautyListAdapter;
import com.zaltatro.fanxing.shortvideo.controller.RecordController;
import com.zaltatro.fanxing.shortvideo.controller.ShortVideoBaseController;
import com.zaltatro.fanxing.shortvideo.controller.entrance.EntranceDataManager;
import com.zaltatro.fanxing.shortvideo.controller.entrance.event.EntranceDataEvent;
import com.zaltatro.fanxing.shortvideo.utils.TipPopup;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.record.beauty.SvBeautyBodyDelegate;
import com.zaltatro.shortvideoapp.module.record.beauty.SvBeautyParam;
import com.sensetime.sensear.SenseArMaterialRender;

import java.util.ArrayList;
import java.util.List;

public class BeautyControllerImpl extends ShortVideoBaseController implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    private View beautyRoot;
    private SvHorizontalListView beautyList;

    private View filterPanel;
    private View beautyPanel;
    private RadioGroup tabRadioGroup;
    private RadioGroup     faceRadioGroup;
    private SeekBar strengthBar;
    private TextView valueText;
    /**
     * Face-beauty parameters keyed by their id, 0 to 4 by default; indexForRadio and
     * radioIdForIndex translate between these ids and the face radio buttons.
     */
    private SparseArray<SvBeautyParam> paramMap;
    /**
     * The same objects as paramMap, in list form; saveParams serializes this list, and a non-empty
     * loaded list rebuilds the map.
     */
    private List<SvBeautyParam> paramList;
    private View beautySwitch;
    private TipPopup beatTips;
    /**
     * Restored from preferences by loadParams during construction and saved again in onStop.
     */
    private int currentParamId = 0;//当前选中的美颜选项
    private boolean tipsChecked = false;
    /**
     * Created only when EntranceDataManager reports support at construction; otherwise null, hence
     * the null checks before each delegate call.
     */
    private SvBeautyBodyDelegate beautyHelper;

    public BeautyControllerImpl(RecordController controller) {
        super(controller);
        // Runs before any view exists, so only the data is prepared here; the values reach the
        // renderer later, in onCreate.
        initParams();

        if(EntranceDataManager.getInstance().isSupported()) {
            beautyHelper = new SvBeautyBodyDelegate((Activity) controller.getContext(),controller);
        }
    }

    @Override
    public void onCreate() {
        if (beautyList != null) {
            beautyList.setAdapter(new BeautyListAdapter(getController().getContext(),getController().getFilterController()));
            beautyList.setOnItemClickListener(this);
        }
        // Sends every stored value to the renderer, then checks the saved parameter's radio, which
        // fires onCheckedChanged and moves the SeekBar to that parameter's progress.
        applyAllParams();
        faceRadioGroup.check(radioIdForIndex(currentParamId));
    }

    @Override
    public void onResume() {
        if(beautyHelper != null) {
            beautyHelper.onResume();
        }
    }

    @Override
    public void onPause() {
        if(beautyHelper != null) {
            beautyHelper.onPause();
        }
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // Persisting on stop keeps the selected parameter and the SeekBar edits for the next
        // construction, where loadParams reads them back.
        saveParams();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(beautyList != null) {
            beautyList.setAdapter(null);
            beautyList.setOnItemClickListener(null);
        }
        if(beautyHelper != null) {
            beautyHelper.onDestroy();
        }
        // Removes pending posts so neither runnable runs after destruction.
        AppFacade.getHandler().removeCallbacks(applyParamsTask);
        AppFacade.getHandler().removeCallbacks(showTipsTask);
        if(beatTips != null){
            beatTips.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if(beautyHelper != null) {
            beautyHelper.onBackPressed();
        }
    }

    @Override
    public void initView(View parent) {
        beautyRoot = parent.findViewById(AppResources.IdRes2.sv_beauty_root);

        if(beautyHelper != null) {
            beautyHelper.attachView(beautyRoot);
        }

        if(EntranceDataManager.getInstance().isSupported()){
            beautyRoot.findViewById(AppResources.IdRes2.sv_body_tv).setVisibility(View.VISIBLE);
        }
        beautySwitch = parent.findViewById(AppResources.IdRes2.fx_sv_menu_switch_beauty);
        beautyList = (SvHorizontalListView) beautyRoot.findViewById(AppResources.IdRes2.fx_sv_beauty_lv);
        filterPanel = beautyRoot.findViewById(AppResources.IdRes2.sv_filter_panel);
        beautyPanel = beautyRoot.findViewById(AppResources.IdRes2.sv_beauty_panel);
        tabRadioGroup = (RadioGroup) beautyRoot.findViewById(AppResources.IdRes2.sv_beauty_tab_panel);
        faceRadioGroup = (RadioGroup) beautyRoot.findViewById(AppResources.IdRes2.sv_face_rg);
        strengthBar = (SeekBar) beautyRoot.findViewById(AppResources.IdRes2.seekbar);
        valueText = (TextView) beautyRoot.findViewById(AppResources.IdRes2.sv_beauty_value_tv);
        faceRadioGroup.setOnCheckedChangeListener(this);
        tabRadioGroup.setOnCheckedChangeListener(this);
        strengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                FanxingLogger.debug("ISubFunc", "onProgressChanged: " + progress);
                // The bar always edits the parameter named by currentParamId. The new value goes
                // straight to the renderer and into the shared object that saveParams later
                // writes. The label shows the raw progress, so 40 reads "40%".
                SvBeautyParam value = paramMap.get(currentParamId);
                if (value != null) {
                    value.updateValue(progress);
                    getController().setEffectParam(value.mType, value.mCurValue);
                }
                valueText.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void activate() {
        beautyRoot.setVisibility(View.VISIBLE);
        // The checked tab is read before the check below, so tips are re-enabled only if body was
        // already the selected tab.
        if(tabRadioGroup.getCheckedRadioButtonId() == AppResources.IdRes2.sv_body_tv && beautyHelper != null) {
            beautyHelper.setTipsActive(true);
        }
        if(EntranceDataManager.getInstance().isSupported()) {
            // Checking the body tab fires onCheckedChanged, which hides both panels and reports
            // the body view shown; RadioGroup skips the callback when that tab is already checked.
            tabRadioGroup.check(AppResources.IdRes2.sv_body_tv);
        }
        EventReporter.onEvent("dk_record_beautybody_tab_click");
    }

    @Override
    public void inactivate() {
        beautyRoot.setVisibility(View.GONE);
        if(tabRadioGroup.getCheckedRadioButtonId() == AppResources.IdRes2.sv_body_tv && beautyHelper != null) {
            beautyHelper.setTipsActive(false);
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onFilterSelected(int index) {
        selectFilter(index);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectFilter(position);
        EventReporter.onEvent("dk_record_tab_filter_select");
    }

    private void selectFilter(int pos) {
        // Tapping the filter that is already selected returns here, so it is neither reapplied nor
        // saved again.
        if (pos == getController().getFilterController().getSelectedIndex()) {
            //过滤点击当前选中的滤镜
            return;
        }
        // The new index is set before applying it and refreshing the list, then persisted through
        // the filter controller.
        getController().getFilterController().setSelectedIndex(pos);
        getController().applyFilter(pos);
        ((BaseAdapter)beautyList.getAdapter()).notifyDataSetChanged();
        getController().getFilterController().saveSelected();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The filter and beauty tabs each show their own panel and report the body view hidden.
        // The body tab hides both panels and reports it shown. Any other id changes nothing.
        if(group == tabRadioGroup) {
            if (checkedId == AppResources.IdRes2.sv_filter_tv) {
                filterPanel.setVisibility(View.VISIBLE);
                beautyPanel.setVisibility(View.GONE);
                if(beautyHelper != null) {
                    beautyHelper.onHiddenChanged(true);
                }
            } else if (checkedId == AppResources.IdRes2.sv_beauty_tv) {
                filterPanel.setVisibility(View.GONE);
                beautyPanel.setVisibility(View.VISIBLE);
                if(beautyHelper != null) {
                    beautyHelper.onHiddenChanged(true);
                }
            } else if (checkedId == AppResources.IdRes2.sv_body_tv) {
                if(beautyHelper != null) {
                    beautyHelper.onHiddenChanged(false);
                }
                filterPanel.setVisibility(View.GONE);
                beautyPanel.setVisibility(View.GONE);
                EventReporter.onEvent("dk_record_beautybody_tab_click");
            }
        } else if(group == faceRadioGroup) {
            onBeautyChecked(checkedId);
        }
    }

    private void initParams(){
        if(paramMap == null) {
            paramMap = new SparseArray<>();
        }
        loadParams();
        // A non-empty loaded list replaces the defaults entirely, with each entry filed under its
        // own mId and null entries skipped. With an empty or missing list, five defaults with ids
        // 0 to 4 are used and copied into paramList, so saveParams has a list to write.
        if(paramList != null && !paramList.isEmpty()){
            for (SvBeautyParam param : paramList){
                if(param != null) {
                    paramMap.put(param.mId, param);
                }
            }
        } else {
            paramMap.put(0, new SvBeautyParam(0, 0.2145f, 0.12f, 0.75f, "红润", SenseArMaterialRender.SenseArParamType.ST_AR_BEAUTIFY_REDDEN_STRENGTH));
            paramMap.put(1, new SvBeautyParam(1, 0.0864f, 0.02f, 0.85f, "美白", SenseArMaterialRender.SenseArParamType.ST_AR_BEAUTIFY_WHITEN_STRENGTH));
            paramMap.put(2, new SvBeautyParam(2, 0.51f, 0.15f, 0.75f, "磨皮", SenseArMaterialRender.SenseArParamType.ST_AR_BEAUTIFY_SMOOTH_STRENGTH));
            paramMap.put(3, new SvBeautyParam(3, 0.15f, 0.06f, 0.28f, "大眼", SenseArMaterialRender.SenseArParamType.ST_AR_MORPH_ENLARGE_EYE_RATIO));
            paramMap.put(4, new SvBeautyParam(4, 0.33f, 0.18f, 0.9f, "瘦脸", SenseArMaterialRender.SenseArParamType.ST_AR_MORPH_SHRINK_FACE_RATIO));
            if(paramList == null){
                paramList = new ArrayList<>();
            }
            // SparseArray iterates in key order, so the list comes out as ids 0, 1, 2, 3, 4.
            for (int i = 0, size = paramMap.size(); i < size; i++) {
                paramList.add(paramMap.valueAt(i));
            }
        }
    }

    private void applyAllParams() {
        // Sends each parameter's current value to the renderer, in key order.
        for (int i = 0, size = paramMap.size(); i < size; i++) {
            SvBeautyParam value = paramMap.valueAt(i);
            getController().setEffectParam(value.mType, value.mCurValue);
        }
    }

    private void onBeautyChecked(int checkedId) {
        // Unknown radio ids fall back to parameter 0. A missing map entry leaves the SeekBar where
        // it was.
        currentParamId = indexForRadio(checkedId);
        SvBeautyParam value = paramMap.get(currentParamId);
        if (value != null) {
            strengthBar.setProgress(value.getProgress());
        }

    }

    private int indexForRadio(int checkedId) {
        // Any radio id not listed below yields 0.
        int paramId = 0;
        if (checkedId == AppResources.IdRes2.sv_beauty_ruddy_rb) {
            paramId = 0;
        } else if (checkedId == AppResources.IdRes2.sv_beauty_whitening_rb) {
            paramId = 1;
        } else if (checkedId == AppResources.IdRes2.sv_beauty_derm_rb) {
            paramId = 2;
        } else if (checkedId == AppResources.IdRes2.sv_beauty_bigeyes_rb) {
            paramId = 3;
        } else if (checkedId == AppResources.IdRes2.sv_beauty_thiningface_rb) {
            paramId = 4;
        }
        return paramId;
    }

    private int radioIdForIndex(int id) {
        // Inverse of indexForRadio. Ids outside 0 to 4 map to the ruddy button: 3 goes to the
        // bigeyes button and back to 3, but 7 comes back as 0.
        return id == 0 ? AppResources.IdRes2.sv_beauty_ruddy_rb
                : id == 1 ? AppResources.IdRes2.sv_beauty_whitening_rb
                : id == 2 ? AppResources.IdRes2.sv_beauty_derm_rb
                : id == 3 ? AppResources.IdRes2.sv_beauty_bigeyes_rb
                : id == 4 ? AppResources.IdRes2.sv_beauty_thiningface_rb
                : AppResources.IdRes2.sv_beauty_ruddy_rb;
    }

    private void saveParams() {
        SharedPreferencesUtil.put(AppFacade.getApplication(), "beauty_cur_id", currentParamId);
        // Writes the marker 2, which loadParams requires before it uses the stored values.
        SharedPreferencesUtil.put(AppFacade.getApplication(), "key_version", 2);
        String cache = GsonUtils.toJson(paramList);
        FanxingLogger.debug("ISubFunc", "saveCache: " + cache);
        // An empty JSON string leaves the previous beauty_values entry untouched.
        if (!TextUtils.isEmpty(cache)) {
            SharedPreferencesUtil.put(AppFacade.getApplication(), "beauty_values", cache);
        }
    }

    private void loadParams() {
        int version = (Integer) SharedPreferencesUtil.get(AppFacade.getApplication(), "key_version", 0);
        // Data without a marker of at least 2 is ignored. currentParamId then stays 0 and
        // paramList stays null, so initParams falls back to the defaults.
        if (version >= 2) {
            currentParamId = (Integer) SharedPreferencesUtil.get(AppFacade.getApplication(), "beauty_cur_id", 0);
            String cache = (String) SharedPreferencesUtil.get(AppFacade.getApplication(), "beauty_values", null);
            FanxingLogger.debug("ISubFunc", "getFromCache: " + cache);
            if (!TextUtils.isEmpty(cache)) {
                // The TypeToken carries the generic list type, so Gson builds SvBeautyParam
                // elements.
                paramList = (List<SvBeautyParam>) GsonUtils.fromJsonType(cache, new TypeToken<List<SvBeautyParam>>() {
                }.getType());
            }
        }
    }

    public void onEventMainThread(EntranceDataEvent event) {
        // When support is reported, the body tab is shown and the tip check is posted 500 ms
        // later; onDestroy removes the post if it is still pending.
        if(EntranceDataManager.getInstance().isSupported()) {
            beautyRoot.findViewById(AppResources.IdRes2.sv_body_tv).setVisibility(View.VISIBLE);
            AppFacade.getHandler().postDelayed(showTipsTask, 500);
        }
    }

    private Runnable showTipsTask = new Runnable() {
        @Override
        public void run() {
            // Skips the tip once the Activity behind the view's context is finishing.
            if (beautyRoot != null && !((Activity) beautyRoot.getContext()).isFinishing()) {
                showBeatTipsIfNeeded();
            }
        }
    };
    private Runnable applyParamsTask = new Runnable() {
        @Override
        public void run() {
            applyAllParams();
        }
    };

    private void showBeatTipsIfNeeded(){
        tipsChecked = true;
        boolean enableBeatBody = EntranceDataManager.getInstance().isSupported();
        RecordController controller = getController();
        // Tips are considered only when body beauty is supported, a controller exists and its
        // current sub-function type is 0.
        if(enableBeatBody && controller != null && controller.getCurrentSubFuncType() == 0) {
            if (beatTips == null) {
                beatTips = new TipPopup();
            }
            // A stored value that is not a Boolean keeps the default true. The popup, anchored to
            // the beauty switch, appears only when the flag reads false.
            Object firstShowBeaTips = PrefsUtils.getValue(AppFacade.getApplication(), "first_show_beat_tips", true);
            boolean showBeatTips = true;
            if (firstShowBeaTips instanceof Boolean) {
                showBeatTips = ((Boolean) firstShowBeaTips).booleanValue();
            }
            if (!showBeatTips) {
                beatTips.showTip(beautySwitch, AppResources.StringRes2.ai_beauty_hit);
            }
        }
    }
}
