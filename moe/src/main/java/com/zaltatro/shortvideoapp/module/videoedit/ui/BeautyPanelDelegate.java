/*
 * Drives a lazily inflated filter panel for the video editor. Opening it snapshots the filter
 * controller's current selection, and list taps preview a filter by pushing it to the bound edit
 * controller and the presenter. The cancel and confirm buttons end the session with the
 * snapshotted or the chosen index, then hide the panel. The filter controller is shared with the
 * list adapter, so every selection change is followed by a redraw. bindDataProvider and
 * setPresenter must run before any filter is applied, and attachView must run before the panel is
 * first shown.
 */
package com.zaltatro.shortvideoapp.module.videoedit.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;

import com.zaltatro.fanxing.common.widget.SvHorizontalListView;
import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.controller.FilterController;
import com.zaltatro.fanxing.shortvideo.entity.SVFilterDataEntity;
import com.zaltatro.res.R;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.module.videoedit.adapter.FilterAdapter;
import com.zaltatro.shortvideoapp.module.videoedit.contract.FilterContract;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;
import com.zaltatro.video.route.ModuleRouter;

public class BeautyPanelDelegate extends BaseView implements View.OnClickListener, AdapterView.OnItemClickListener, FilterContract.FilterView {

    private ViewStub panelStub;
    private View panelView, cancelView, confirmView;
    private FilterContract.FilterPresenter presenter;
    private RadioGroup typeGroup;
    private ViewGroup filterPanel, beautyPanel;
    private SvHorizontalListView filterList;
    private VideoEditController dataProvider;
    private FilterController filterController;
    private BaseAdapter filterAdapter;
    /**
     * True while the panel is closed; the confirm and cancel paths check and set it so each opened
     * session is finished only once.
     */
    private boolean panelHidden = true;
    /**
     * Filter index captured when the panel opens and reapplied by the cancel button.
     */
    private int savedFilterIndex = 0;
    private int panelMode = 1;// 1:滤镜模式；2:美颜模式;

    private VideoEditPlayParam playParam;

    public BeautyPanelDelegate(Activity activity) {
        super(activity);
        // Created once per delegate; this same instance backs the adapter and every selection read
        // in this class.
        filterController = ModuleRouter.getInstance().filtersProvider.createFiltersPanel(mActivity);
        filterController.loadFilters(false);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        // Only the stub is looked up here; the panel layout is inflated on the first
        // showPlayParam.
        panelStub = (ViewStub) view.findViewById(R.id.sv_video_edit_fun_beauty);
    }

    @Override
    public void showPlayParam(VideoEditPlayParam playParam) {
        panelHidden = false;
        // The snapshot is retaken on every open, so cancelling returns to the filter active when
        // this session began, not at first inflation.
        savedFilterIndex = filterController.getSelectedIndex();
        this.playParam = playParam;
        if (panelView == null) {
            initPanel();
        }
        panelView.setVisibility(View.VISIBLE);
    }

    private void initPanel() {
        // ViewStub.inflate may run only once; the panelView null check in showPlayParam ensures
        // that.
        panelView = panelStub.inflate();
        typeGroup = (RadioGroup) panelView.findViewById(R.id.videoedit_beauty_type);
        // This listener reads filterPanel and beautyPanel, which are assigned just below; it
        // relies on no check change firing before initPanel returns.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.videoedit_radio_filter) {
                    panelMode = 1;
                    filterPanel.setVisibility(View.VISIBLE);
                    beautyPanel.setVisibility(View.INVISIBLE);
                } else if (checkedId == R.id.videoedit_radio_beauty) {
                    panelMode = 2;
                    filterPanel.setVisibility(View.INVISIBLE);
                    beautyPanel.setVisibility(View.VISIBLE);
                }
            }
        });
        filterPanel = (ViewGroup) panelView.findViewById(R.id.videoedit_filter);
        beautyPanel = (ViewGroup) panelView.findViewById(R.id.videoedit_beauty);
        filterList = (SvHorizontalListView) panelView.findViewById(R.id.sv_video_edit_filter_listview);
        cancelView = panelView.findViewById(R.id.videoedit_beauty_cancel);
        cancelView.setOnClickListener(this);
        confirmView = panelView.findViewById(R.id.videoedit_beauty_confirm);
        confirmView.setOnClickListener(this);
        filterList.setDividerWidth(DisplayUtils.dip2px(AppFacade.getApplication(), 1.0F));
        filterAdapter = new FilterAdapter(mActivity, filterController);
        filterList.setAdapter(filterAdapter);
        filterList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.videoedit_beauty_cancel) {
            // The cancel button is routed to showPanel, which reapplies the snapshot index and
            // hides the panel.
            showPanel();
        } else if (id == R.id.videoedit_beauty_confirm) {
            onConfirm();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap previews the filter with isSelectComplete false and leaves the panel open.
        applyFilterAt(position, false);
    }

    /**
     * The controller selection is updated first so that getSelectedFilter and the adapter redraw
     * see the new index; the filter's path and strength then go to the presenter. This throws if
     * bindDataProvider or setPresenter has not run.
     */
    private void applyFilterAt(int index, boolean isSelectComplete) {
        filterController.setSelectedIndex(index);
        SVFilterDataEntity entity = filterController.getSelectedFilter();
        dataProvider.setFilterData(entity);
        // Null only before the panel is inflated.
        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
        String filterAssetsPath = filterController.getFilterPath(index);
        float filterStrength = filterController.getFilterStrength(index);
        presenter.selectFilter(filterAssetsPath, filterStrength, isSelectComplete);
        /**
         * 业务埋点
         */
        String android_identity = "";
        // A missing entity or identity is reported as an empty string.
        if (null != entity && entity.getAndroid_identity() != null) {
            android_identity = entity.getAndroid_identity();
        }
        EventReporter.onEventWithParam("dk_beat_edit_filter_select", android_identity);
    }

    public void onConfirm() {
        if (panelMode == 1) {
            // Ignores a repeat confirm once the session has ended. panelHidden is set first, so
            // the filter is sent with isSelectComplete true.
            if (!panelHidden) {
                panelHidden = true;
                // Commits the index selected now, for example the last tapped item.
                applyFilterAt(filterController.getSelectedIndex(), panelHidden);
                presenter.cancel();
                hidePanel();
            }
        } else if (panelMode == 2) {
            //美颜模式
        }

    }

    @Override
    public void showPanel() {
        if (panelMode == 1) {
            if (!panelHidden) {
                panelHidden = true;
                // Reverts to the index captured in showPlayParam: open at 3, tap 5, cancel, and
                // index 3 is reapplied as complete.
                applyFilterAt(savedFilterIndex, panelHidden);
                presenter.apply();
                hidePanel();
            }
        } else if (panelMode == 2) {
            //美颜模式
        }

    }

    @Override
    public void hidePanel() {
        // Does nothing until the panel has been inflated.
        if (panelView != null) {
            panelView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindDataProvider(VideoEditController dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public boolean isHostGone() {
        return isHostInvalid();
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = (FilterContract.FilterPresenter) presenter;
    }
}
