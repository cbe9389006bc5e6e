/*
 * Shows the stored video drafts in a vertical RecyclerView and passes every user action to a
 * VideoDraftPresenter. Loading runs through DraftRefreshHelper: refreshList calls refresh(true),
 * the helper's loadPage asks the presenter to load drafts, and the presenter answers with
 * showDrafts, which fills the adapter and reports the load to the helper. Delete, edit, record and
 * clear requests from the adapter rows and the top-right view go to the presenter, with a confirm
 * dialog first for delete and clear. The presenter drives the loading dialog through showDialog
 * and dismissDialog. VideoDraftHolder events either reload the list at once (type 0) or mark it
 * for reloading at the next onResume (type 1).
 */
package com.zaltatro.fanxing.shortvideo.draft.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.draft.adapter.VideoDraftAdapter;
import com.zaltatro.fanxing.shortvideo.draft.entity.VideoDraft;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.shortvideoapp.common.VideoDraftHolder;

import java.lang.ref.WeakReference;
import java.util.List;

public class VideoDraftActivity extends BaseUIActivity implements View.OnClickListener,VideoDraftAdapter.OnDraftActionListener,VideoDraftContract.View2{
    private RecyclerView recyclerView;
    private VideoDraftAdapter adapter;
    private Dialog loadingDialog;
    private VideoDraftHandler handler;
    private VideoDraftContract.Presenter presenter;
    private DraftRefreshHelper refreshHelper;
    private View refreshButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.dk_video_draft_layout);
        // VideoDraftPresenter casts its view to Activity, so passing this activity satisfies that.
        // The presenter is created before ensureTopBar because ensureTopBar ends in refreshList,
        // and the helper's loadPage calls presenter.loadDrafts.
        presenter = new VideoDraftPresenter(this);
        getPresenterManager().addPresenter(presenter);
        handler = new VideoDraftHandler(this);
        ensureTopBar();
        EventReporter.onEvent("dk_draft_list_show");
    }

    private void ensureTopBar() {
        setTitle("草稿箱");
        initTopRightView();
        refreshButton = findViewById(AppResources.IdRes2.fx_common_refresh_btn);
        refreshHelper = new DraftRefreshHelper(this);
        // The same pull-to-refresh layout id serves as both the normal view and the pull-refresh
        // view.
        refreshHelper.setNormalViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        refreshHelper.setPullRefreshViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        refreshHelper.setView(getContentView());
        // The cast assumes the helper's content view, taken from the layout set above, is a
        // RecyclerView.
        recyclerView = (RecyclerView) refreshHelper.getContentView2();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new FixLinearLayoutManager(this,
                OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter must be attached before refreshList, because isDataEmpty and showDrafts both
        // read it.
        adapter = new VideoDraftAdapter(this,this);
        recyclerView.setAdapter(adapter);
        refreshList();
    }

    private void initTopRightView() {
        // The view is inflated without a parent; its layout params are built below and handed to
        // setTopRightView together with it.
        View top_right_view = getLayoutInflater().inflate(AppResources.LayoutRes2.dk_video_draft_top_right_layout,null);
        top_right_view.setOnClickListener(this);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DisplayUtils.dipToPx(this, 10);
        params.gravity = Gravity.CENTER;
        setTopRightView(top_right_view, params);

    }

    @Override
    public void onDeleteDraft(final VideoDraft draft) {
        // Only on confirm does the draft go to the presenter; a successful delete ends in
        // showDeleteResult, which reloads the whole list.
        DialogUtils.showConfirmDialog(this, null, "确定要删除你千辛万苦拍摄的视频吗", "确定", "取消", new DialogUtils.DialogButtonListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                dialog.dismiss();
                presenter.deleteDraft(draft);

            }
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onEditDraft(VideoDraft draft) {
        presenter.editDraft(this,draft);
    }

    @Override
    public void onRecordClick(VideoDraft draft) {
        presenter.recordDraft(this,draft);
    }

    @Override
    public void showValidDialog(final VideoDraft draft) {
        // The presenter calls this when an edited draft's session fails isSessionComplete;
        // confirming deletes that draft the same way onDeleteDraft does.
        DialogUtils.showConfirmDialog(this, null, "当前草稿已经损坏，是否删除", "确定", "取消", new DialogUtils.DialogButtonListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                dialog.dismiss();
                presenter.deleteDraft(draft);

            }
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showDrafts(List<VideoDraft> list) {
        // A null list arrives from the presenter's onError, which it also uses when storage holds
        // no drafts.
        if (list == null || list.isEmpty()){
            showEmptyView();
        } else {
            // The old rows are cleared before the new list goes in, so a reload replaces the list
            // and never appends to it.
            adapter.clear();
            adapter.replaceData(list);
            adapter.notifyDataSetChanged();
        }
        // Both branches report the load to the helper as successful, so an empty draft box is
        // treated as a finished load and not as an error.
        refreshHelper.onLoadSuccess(refreshHelper.getPageSize(), false, System.currentTimeMillis());
    }

    @Override
    public void showDeleteResult() {
        // A deletion is shown by reloading every draft from storage, which also rebuilds the group
        // headers, and not by removing a single row.
        refreshList();
    }

    public void showEmptyView() {
        adapter.clear();
        adapter.notifyDataSetChanged();
        refreshHelper.onLoadSuccess(refreshHelper.getPageSize(), false, System.currentTimeMillis());
    }

    @Override
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showDialog(String txt) {
        // Any earlier loading dialog is closed first, so loadingDialog only ever refers to the one
        // currently shown.
        dismissDialog();
        loadingDialog = DialogUtils.showLoadingWithTips(this, txt);
    }

    @Override
    public void refreshList() {
        // refreshHelper is only set in ensureTopBar; calls that come before it do nothing.
        if (refreshHelper != null) {
            refreshHelper.refresh(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is attached to the inflated top-right view, so this check passes only when
        // the clicked view carries the clear-button id.
        if (v.getId() == AppResources.IdRes2.dk_clear_draft_btn){
            // isDataEmpty returns true when the adapter has no rows, so this branch runs only when
            // drafts are listed.
            if (refreshHelper != null && !refreshHelper.isDataEmpty()) {
                DialogUtils.showConfirmDialog(this, null, "确定要清空草稿箱里的所有视频吗", "确定", "取消", new DialogUtils.DialogButtonListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        dialog.dismiss();
                        presenter.clearDrafts();

                    }
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            } else{
                CustomToast.makeToast(this, "草稿箱是空的哦");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecordSessionManager.launching = false;
        if (presenter!=null){
            presenter.onDestroy();
        }
    }

    /**
     * Set by a type-1 VideoDraftHolder event so that the list reloads in onResume rather than
     * immediately.
     */
    boolean needRefresh = false;
    public void onEventMainThread(VideoDraftHolder holder) {
        // Type 0 reloads at once, type 1 defers the reload, and any other type is ignored.
        if (holder.type == 0){
            showDeleteResult();
        } else if (holder.type == 1){
            needRefresh = true;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh){
            refreshList();
        }
    }

    /**
     * Holds the activity only through a WeakReference, so a queued message cannot keep a destroyed
     * activity reachable.
     */
    static class VideoDraftHandler extends Handler {

        private WeakReference<VideoDraftActivity> activityRef;

        public VideoDraftHandler(VideoDraftActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    }

    /**
     * Being an inner class, the helper reads the activity's presenter, adapter and refreshButton
     * fields directly.
     */
    public class DraftRefreshHelper extends AbsPageDelegate {

        public DraftRefreshHelper(Activity activity) {
            super(activity);
        }

        @Override
        protected void loadPage(PageRequest page) {
            // The page request is ignored: every load fetches all drafts at once, and the results
            // come back through showDrafts.
            presenter.loadDrafts();
        }

        @Override
        protected boolean isDataEmpty() {
            // A missing adapter counts as empty. Group header rows are part of the adapter data
            // too, so any listed draft makes this false.
            return adapter == null || adapter.getData().isEmpty();
        }

        @Override
        protected void showServerError() {
            super.showServerError();
            // After the default error view, the refresh button found in ensureTopBar is hidden.
            refreshButton.setVisibility(View.GONE);
        }
    }
}
