/*
 * Lets the user pick a filter for the edited video from a horizontal list, previewing each choice
 * at once and then either keeping it or reverting to the filter selected when the panel opened.
 * The FilterController created in the constructor holds the filter list and the selected index.
 * selectFilter is the one path that changes that index, stores the filter on the
 * VideoEditController, sends its path and strength to the presenter and reports an event. The
 * dismissed flag lets confirm or revert act at most once per showing. bindDataProvider and
 * setPresenter must run before attachView, which applies the saved filter immediately.
 */
package com.zaltatro.shortvideoapp.module.videoedit.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.common.widget.SvHorizontalListView;
import com.zaltatro.fanxing.shortvideo.controller.FilterController;
import com.zaltatro.fanxing.shortvideo.entity.SVFilterDataEntity;
import com.zaltatro.resource.R;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.module.videoedit.adapter.FilterAdapter;
import com.zaltatro.shortvideoapp.module.videoedit.contract.FilterSimpleContract;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;
import com.zaltatro.video.route.ModuleRouter;

/**
 * 视频编辑模块滤镜面板
 */
public class VideoFilterPanel extends BaseView implements View.OnClickListener, AdapterView.OnItemClickListener, FilterSimpleContract.FilterSimpleView {

    private ViewStub filterStub;
    private View filterPanel;
    private SvHorizontalListView filterListView;

    // 还原初始滤镜使用
    private int initialFilterIndex;
    /**
     * Created by initPanel; null before the first showing, so selectFilter skips the refresh until
     * then.
     */
    private BaseAdapter filterAdapter;

    // 是否处于取消或确认状态，该状态下确认和取消不再生效
    private boolean dismissed;

    private View cancelButton;
    private View okButton;
    private FilterSimpleContract.FilterSimplePresenter filterPresenter;
    private VideoEditController videoEditController;
    private FilterController filterController;
    private VideoEditPlayParam currentParam;

    public VideoFilterPanel(Activity activity) {
        super(activity);
        // Starts dismissed so confirm and revert do nothing until showPlayParam opens the panel.
        dismissed = true;
        filterController = ModuleRouter.getInstance().filtersProvider.createFiltersPanel(mActivity);
        filterController.loadFilters(false);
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
        filterPresenter = (FilterSimpleContract.FilterSimplePresenter) presenter;
    }

    @Override
    public void attachView(View root) {
        super.attachView(root);
        filterStub = (ViewStub) root.findViewById(R.id.sv_video_edit_fun_filter);
        // Finds the filter already stored on the edit controller and reselects it so the preview
        // matches on attach.
        int systemFilterIndex = filterController.indexOf(videoEditController.getFilterData());
        selectFilter(systemFilterIndex);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cancel button reverts through showPanel; the ok button commits.
        if (id == R.id.sv_video_edit_filter_cancel) {
            showPanel();
        } else if (id == R.id.sv_filter_ok) {
            confirm();
        }
    }

    /**
     * Reselecting the current index sends it to the presenter and reports it again before
     * applyFilter.
     */
    public void confirm() {

        if (dismissed) {
            return;
        }

        dismissed = true;

        selectFilter(filterController.getSelectedIndex());
        filterPresenter.applyFilter();
        hidePanel();
    }

    /**
     * Restores the index captured when the panel was last shown, tells the presenter to cancel,
     * and hides the panel.
     */
    @Override
    public void showPanel() {
        if (dismissed) {
            return;
        }

        dismissed = true;

        selectFilter(initialFilterIndex);
        filterPresenter.cancelFilter();
        hidePanel();
    }

    private void initPanel() {
        filterPanel = filterStub.inflate();
        int height;
        // getVolume() returning 2 selects the template height, as in the trim panel.
        if (videoEditController.getVolume() == 2) {
            height = (int) getContext().getResources().getDimension(R.dimen.dk_videoedit_pannel_height_template);
        } else {
            height = (int) getContext().getResources().getDimension(R.dimen.dk_videoedit_pannel_height_normal);
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) filterPanel.getLayoutParams();
        layoutParams.height = height;

        filterListView = (SvHorizontalListView) filterPanel.findViewById(R.id.sv_video_edit_filter_listview);
        cancelButton = filterPanel.findViewById(R.id.sv_video_edit_filter_cancel);
        cancelButton.setOnClickListener(this);
        okButton = filterPanel.findViewById(R.id.sv_filter_ok);
        okButton.setOnClickListener(this);


        filterListView.setDividerWidth(DisplayUtils.dip2px(AppFacade.getApplication(), 1));
        filterAdapter = new FilterAdapter(mActivity, filterController);
        filterListView.setAdapter(filterAdapter);
        filterListView.setOnItemClickListener(this);
    }

    @Override
    public void showPlayParam(VideoEditPlayParam playParam) {
        dismissed = false;
        // The revert point is the selection at the latest showing, so reopening moves it.
        initialFilterIndex = filterController.getSelectedIndex();
        currentParam = playParam;

        if (null == filterPanel) {
            initPanel();
        }

        filterPanel.setVisibility(View.VISIBLE);
    }

    public void hidePanel() {
        if (null != filterPanel) {
            filterPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindDataProvider(VideoEditController videoEditable) {
        videoEditController = videoEditable;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        selectFilter(position);
    }

    /**
     * The position is not range-checked here; whatever getSelectedFilter returns for it is stored
     * on the edit controller.
     */
    private void selectFilter(int position) {
        filterController.setSelectedIndex(position);
        SVFilterDataEntity sVFilterDataEntity = filterController.getSelectedFilter();
        videoEditController.setFilterData(sVFilterDataEntity);

        if (filterAdapter != null)
            filterAdapter.notifyDataSetChanged();

        String path = filterController.getFilterPath(position);
        float opacity = filterController.getFilterStrength(position);
        filterPresenter.selectFilter(path, opacity);

        // The event parameter stays empty when there is no entity or no identity.
        String androidIdentity = "";
        if (sVFilterDataEntity != null && sVFilterDataEntity.getAndroid_identity() != null) {
            androidIdentity = sVFilterDataEntity.getAndroid_identity();
        }
        EventReporter.onEventWithParam("dk_beat_edit_filter_select", androidIdentity);
    }


}
