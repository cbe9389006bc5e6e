/*
 * Runs the beauty panel dialog on the recording screen. It keeps face-beauty parameters in a
 * SparseArray keyed by id, loaded from SharedPreferences when a stored JSON list exists under
 * version 2 or later and otherwise built from defaults, and pushes each one to the presenter
 * through setArParam. createContentView inflates the layout and wires three controls: a tab group
 * that switches between the filter list delegate, the face beauty panel and the body tab; a face
 * radio group that picks currentIndex and moves the seek bar to that parameter; and a seek bar
 * that rewrites and resends the chosen parameter. setPresenter must run before onResume or
 * onDestroy, since both use the handler it stores.
 */
package com.zaltatro.shortvideoapp.module.record.beauty.delegate;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.adapter.BeautyListAdapter;
import com.zaltatro.fanxing.shortvideo.controller.entrance.EntranceDataManager;
import com.zaltatro.fanxing.shortvideo.controller.entrance.event.EntranceDataEvent;
import com.zaltatro.fanxing.shortvideo.utils.TipPopup;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.filter.contract.FilterContract;
import com.zaltatro.shortvideoapp.module.filter.delegate.FilterListDelegate;
import com.zaltatro.shortvideoapp.module.record.beauty.SvBeautyParam;
import com.zaltatro.shortvideoapp.module.record.recordopt.presenter.BaseDialogPresenter;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.ISvRecordContract;
import com.sensetime.sensear.SenseArMaterialRender;

import java.util.ArrayList;
import java.util.List;

/**
 * 录制页面美颜界面
 */
public class BeautyPanelDelegate extends BaseDialogPresenter<ISvRecordContract.RecordView> implements FilterContract.FilterSelectListener {
    private View beautyView;
    private View beautyPanel;
    private RadioGroup tabGroup;
    private RadioGroup faceGroup;
    private SeekBar seekBar;
    private TextView valueText;
    /**
     * Lookup by parameter id, used by the seek bar, onFaceChecked and applyAllParams; paramList
     * holds the same objects as a list, either parsed from cache or filled from this array.
     */
    private SparseArray<SvBeautyParam> beautyParams;
    private List<SvBeautyParam> paramList;
    private BeautyBodyDelegate beautyController;
    private FilterListDelegate stickerController;
    /**
     * Key into beautyParams for the selected face option, 0 to 4 via toParamIndex; it is restored
     * from beauty_cur_id when the cached version is 2 or more.
     */
    private int currentIndex = 0;
    private View hitAnchor;
    private TipPopup hintTip;
    private boolean hintShown = false;
    private Handler handler;
    /**
     * Shows the hint only while the host is still present, so a delayed post cannot act after the
     * host is gone.
     */
    private Runnable hintRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isHostGone()) {
                showBeautyHint();
            }
        }
    };
    // 延迟重新下发全部美颜参数
    private Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            applyAllParams();
        }
    };

    /**
     * Parameters are loaded here, before any view exists, because createContentView immediately
     * sends every value through applyAllParams.
     */
    public BeautyPanelDelegate(Activity context) {
        super(context);
        initParams();
    }

    @Override
    public void setPresenter(ISvRecordContract.RecordView presenter) {
        super.setPresenter(presenter);
        // onResume posts syncRunnable on this handler and onDestroy removes it, so both need this
        // call to have happened first.
        this.handler = this.presenter.getHandler();
    }

    @Override
    public void attachView(View recordView) {
        hitAnchor = recordView.findViewById(AppResources.IdRes2.sv_record_beauty_stiv);
    }

    @Override
    protected void initView() {
        super.initView();
        // 宽度铺满，高度固定
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = DisplayUtils.dip2px(getContext(), 180f);
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling the dialog, for example with back or an outside touch, reports status
                // 0 to the presenter.
                presenter.onStatusChanged(0);
            }
        });
    }

    @Override
    protected View createContentView() {
        beautyView = View.inflate(getContext(), AppResources.LayoutRes2.fx_sv_videorecord_beauty_layout, null);
        // The filter list delegate is created once and attached to the inflated view; the null
        // check keeps that single instance if the content view is built again.
        if (stickerController == null) {
            BeautyListAdapter mAdapter = new BeautyListAdapter(getActivity(), presenter.getFilterController());
            stickerController = new FilterListDelegate(getActivity(), mAdapter, presenter);
            stickerController.attachView(beautyView);
        }
        if (EntranceDataManager.getInstance().isSupported()) {
        }
        // The body tab is hidden unless the entrance data reports support; onEventMainThread makes
        // the same change when that data arrives later.
        if (EntranceDataManager.getInstance().isSupported()) {
            beautyView.findViewById(AppResources.IdRes2.sv_body_tv).setVisibility(View.VISIBLE);
        }
        beautyPanel = beautyView.findViewById(AppResources.IdRes2.sv_beauty_panel);
        tabGroup = (RadioGroup) beautyView.findViewById(AppResources.IdRes2.sv_beauty_tab_panel);
        faceGroup = (RadioGroup) beautyView.findViewById(AppResources.IdRes2.sv_face_rg);
        seekBar = (SeekBar) beautyView.findViewById(AppResources.IdRes2.seekbar);
        valueText = (TextView) beautyView.findViewById(AppResources.IdRes2.sv_beauty_value_tv);
        faceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                onFaceChecked(i);
            }
        });
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each tab shows exactly one area. The filter tab shows the filter list and hides
                // the beauty panel and body delegate; the beauty tab shows the panel and hides the
                // other two; the body tab shows only the body delegate and reports a click event.
                if (i == AppResources.IdRes2.sv_filter_tv) {// 滤镜
                    setControllerVisible(true);
                    beautyPanel.setVisibility(View.GONE);
                    if (beautyController != null) {
                        beautyController.onHiddenChanged(true);
                    }
                } else if (i == AppResources.IdRes2.sv_beauty_tv) {// 美颜
                    setControllerVisible(false);
                    beautyPanel.setVisibility(View.VISIBLE);
                    if (beautyController != null) {
                        beautyController.onHiddenChanged(true);
                    }
                } else if (i == AppResources.IdRes2.sv_body_tv) {// 美体
                    if (beautyController != null) {
                        beautyController.onHiddenChanged(false);
                    }
                    setControllerVisible(false);
                    beautyPanel.setVisibility(View.GONE);
                    EventReporter.onEvent("dk_record_beautybody_tab_click");
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (FanxingLogger.enableLog) {
                    FanxingLogger.debug("SvRecordBeautyPanelDele", "onProgressChanged: " + progress);
                }
                // The progress is written into the parameter at currentIndex and its resulting
                // mCurValue is sent to the renderer. The label shows the raw progress either way,
                // so progress 40 reads "40%".
                SvBeautyParam mSvBeautyParam = beautyParams.get(currentIndex);
                if (mSvBeautyParam != null) {
                    mSvBeautyParam.updateValue(progress);
                    presenter.setArParam(mSvBeautyParam.mType, mSvBeautyParam.mCurValue);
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
        // Every parameter is sent first so the renderer matches the stored values; checking the
        // radio for currentIndex then goes through onFaceChecked to put the seek bar at that
        // parameter's progress.
        applyAllParams();
        faceGroup.check(toFaceRadioId(currentIndex));
        return beautyView;
    }

    @Override
    public int getId() {
        return 1;
    }

    @Override
    public void show() {
        super.show();
        // The tips are activated using the tab that was checked before the call; after that, a
        // supported entrance switches the panel to the body tab.
        if (tabGroup.getCheckedRadioButtonId() == AppResources.IdRes2.sv_body_tv && beautyController != null) {
            beautyController.setTipsActive(true);
        }
        if (EntranceDataManager.getInstance().isSupported()) {
            tabGroup.check(AppResources.IdRes2.sv_body_tv);
        }
    }

    @Override
    public void hide() {
        super.hide();
        // tabGroup exists only once the content view has been built, so the initialized check
        // guards hide() calls made before the first show.
        if (initialized && tabGroup.getCheckedRadioButtonId() == AppResources.IdRes2.sv_body_tv && beautyController != null) {
            beautyController.setTipsActive(false);
        }
    }

    public void setActivated(boolean activated) {
        if (beautyController != null) {
            beautyController.setTipsActive(activated);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stickerController != null) {
            stickerController.onResume();
        }
        if (beautyController != null) {
            beautyController.onResume();
        }
        // One second after each resume, all parameters are sent again through syncRunnable;
        // onDestroy removes any pending post.
        handler.postDelayed(syncRunnable, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (stickerController != null) {
            stickerController.onPause();
        }
        if (beautyController != null) {
            beautyController.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stickerController != null) {
            stickerController.onDestroy();
        }
        if (beautyController != null) {
            beautyController.onDestroy();
        }
        handler.removeCallbacks(syncRunnable);
        if (hintTip != null) {
            hintTip.dismissAndCancel();
        }
    }

    @Override
    public void onFilterChanged(int index) {
        // Filter changes are forwarded to the filter list delegate so its selection follows the
        // current filter.
        if (stickerController != null) {
            stickerController.onFilterChanged(index);
        }
    }

    @Override
    public void onFilterSelected(int index) {

    }

    /**
     * Builds beautyParams from the cache when it yields a non-empty list, and from five defaults
     * otherwise; both paths leave beautyParams and paramList holding the same objects.
     */
    private void initParams() {
        if (beautyParams == null) {
            beautyParams = new SparseArray<SvBeautyParam>();
        }
        loadParamsFromCache(); //获取之前用户变更后的美颜参数

        // The float arguments are passed to SvBeautyParam unchanged; each default uses the same
        // number as both its key and its id, which toFaceRadioId and toParamIndex depend on.
        if (paramList == null || paramList.isEmpty()) {    //参数缓存为空时，重新创建默认参数集
            //红润
            beautyParams.put(0, new SvBeautyParam(0, 0.2145f, 0.12f, 0.75f, "红润",
                    SenseArMaterialRender.SenseArParamType.ST_AR_BEAUTIFY_REDDEN_STRENGTH));
            //美白
            beautyParams.put(1, new SvBeautyParam(1, 0.0864f, 0.02f, 0.85f, "美白",
                    SenseArMaterialRender.SenseArParamType.ST_AR_BEAUTIFY_WHITEN_STRENGTH));
            //磨皮
            beautyParams.put(2, new SvBeautyParam(2, 0.51f, 0.15f, 0.75f, "磨皮",
                    SenseArMaterialRender.SenseArParamType.ST_AR_BEAUTIFY_SMOOTH_STRENGTH));
            //大眼
            beautyParams.put(3, new SvBeautyParam(3, 0.15f, 0.06f, 0.28f, "大眼",
                    SenseArMaterialRender.SenseArParamType.ST_AR_MORPH_ENLARGE_EYE_RATIO));
            //瘦脸
            beautyParams.put(4, new SvBeautyParam(4, 0.33f, 0.18f, 0.9f, "瘦脸",
                    SenseArMaterialRender.SenseArParamType.ST_AR_MORPH_SHRINK_FACE_RATIO));

            if (paramList == null) {
                paramList = new ArrayList<>();
            }

            // SparseArray.valueAt walks keys in ascending order, so paramList ends up ordered by
            // id 0 to 4.
            int size = beautyParams.size();
            for (int i = 0; i < size; i++) {
                SvBeautyParam param = beautyParams.valueAt(i);
                paramList.add(param);
            }
        } else {
            // Cached entries are keyed by their own mId and null entries are skipped; if two
            // entries share an id, the later one replaces the earlier.
            for (SvBeautyParam param : paramList) {
                if (param != null) {
                    beautyParams.put(param.mId, param);
                }
            }
        }
    }

    /**
     * Sends the current value of every stored parameter, in ascending id order, to the presenter.
     */
    private void applyAllParams() {
        int size = beautyParams.size();
        for (int i = 0; i < size; i++) {
            SvBeautyParam mSvBeautyParam = beautyParams.valueAt(i);
            presenter.setArParam(mSvBeautyParam.mType, mSvBeautyParam.mCurValue);
        }
    }

    private void onFaceChecked(int checkedId) {
        // An unknown radio id maps to index 0, so the seek bar then shows the first parameter.
        currentIndex = toParamIndex(checkedId);

        SvBeautyParam mSvBeautyParam = beautyParams.get(currentIndex);
        if (mSvBeautyParam != null) {
            seekBar.setProgress(mSvBeautyParam.getProgress());
        }
    }

    /**
     * Maps each face radio button to its parameter id; any other id falls back to 0.
     */
    private int toParamIndex(int checkedId) {
        int index = 0;
        if (checkedId == AppResources.IdRes2.sv_beauty_ruddy_rb) {
            return 0;
        } else if (checkedId == AppResources.IdRes2.sv_beauty_whitening_rb) {
            return 1;
        } else if (checkedId == AppResources.IdRes2.sv_beauty_derm_rb) {
            return 2;
        } else if (checkedId == AppResources.IdRes2.sv_beauty_bigeyes_rb) {
            return 3;
        } else if (checkedId == AppResources.IdRes2.sv_beauty_thiningface_rb) {
            return 4;
        }
        return index;
    }

    /**
     * Reverse of toParamIndex; an index outside 0 to 4 selects the first radio button.
     */
    private int toFaceRadioId(int paramType) {
        if (paramType == 0) {
            return AppResources.IdRes2.sv_beauty_ruddy_rb;
        } else if (paramType == 1) {
            return AppResources.IdRes2.sv_beauty_whitening_rb;
        } else if (paramType == 2) {
            return AppResources.IdRes2.sv_beauty_derm_rb;
        } else if (paramType == 3) {
            return AppResources.IdRes2.sv_beauty_bigeyes_rb;
        } else if (paramType == 4) {
            return AppResources.IdRes2.sv_beauty_thiningface_rb;
        }
        return AppResources.IdRes2.sv_beauty_ruddy_rb;
    }

    /**
     * 从缓存获取参数
     */
    private void loadParamsFromCache() {
        // When the stored version is below 2, nothing is read: currentIndex stays 0, paramList
        // stays null, and initParams builds the defaults.
        int version = (int) SharedPreferencesUtil.get(AppFacade.getContext(), "key_version", 0);
        if (version >= 2) {
            currentIndex = (int) SharedPreferencesUtil.get(AppFacade.getContext(), "beauty_cur_id", 0);
            String json = (String) SharedPreferencesUtil.get(AppFacade.getContext(), "beauty_values", null);
            FanxingLogger.debug("SvRecordBeautyPanelDele", "getFromCache: " + json);
            if (!TextUtils.isEmpty(json)) {
                // A null or empty string leaves paramList unchanged; otherwise Gson parses the
                // JSON into a list of SvBeautyParam.
                paramList = (List<SvBeautyParam>) JsonUtils.fromJson(json, new TypeToken<List<SvBeautyParam>>() {
                }.getType());
            }
        }
    }

    /**
     * Shows the body tab once entrance data reports support; it acts on beautyView, which
     * createContentView sets.
     */
    public void onEventMainThread(EntranceDataEvent event) {
        if (EntranceDataManager.getInstance().isSupported()) {
            beautyView.findViewById(AppResources.IdRes2.sv_body_tv).setVisibility(View.VISIBLE);
        }
    }

    /**
     * hintShown is set before the checks, so it stays true even when the tip is not shown. The tip
     * appears only when the entrance is supported, a presenter exists and record mode is 0.
     */
    private void showBeautyHint() {
        hintShown = true;
        boolean typeNormal = EntranceDataManager.getInstance().isSupported();
        if (!typeNormal || presenter == null || presenter.getRecordMode() != 0) {
            return;
        }
        if (hintTip == null) {
            // The popup is created on first use and reused later; onDestroy dismisses and cancels
            // it.
            hintTip = new TipPopup();
        }
        hintTip.showTip(hitAnchor, AppResources.StringRes2.ai_beauty_hit);
    }

    /**
     * The flag is inverted because the delegate takes a hidden flag: visible true becomes
     * onHiddenChanged(false).
     */
    private void setControllerVisible(boolean visible) {
        if (stickerController != null) {
            stickerController.onHiddenChanged(!visible);
        }
    }
}
