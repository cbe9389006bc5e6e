/*
 * Shows posts for a topic in a vertical list, with a header entity and a button that opens a
 * posting dialog. PostListLoader loads pages of pageSize starting at pageIndex + 1. Callback code
 * 1 delivers a FaceEntity: the adapter receives it, the apply button becomes visible and the list
 * is redrawn. Code 2 shows the error message. onEmptyData shows the empty state only when there
 * are no posts and no entity. The send dialog is created on the first click and receives activity
 * results forwarded by onActivityResult.
 */
package com.zaltatro.moe.subject.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.TDataListActivity2;
import com.zaltatro.moe.community.dialog.CommunitySendDialog;
import com.zaltatro.moe.subject.loader.PostListLoader;
import com.zaltatro.moe.subject.adapter.FaceSubjectPostAdapter;
import com.zaltatro.moe.subject.entity.FaceEntity;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.pixiv.dfghsa.R;

public class SubjectFaceActivity extends TDataListActivity2 {
    
    /**
     * Null until callback code 1 arrives; onEmptyData checks it to decide whether the screen is
     * empty.
     */
    private FaceEntity faceEntity;
    private ImageView applyButton;
    public static void startActivtiy(Context context) {
        Intent intent = new Intent(context, SubjectFaceActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected PostListLoader creatLogic() {
        return new PostListLoader(TAG, this);
    }

    @Override
    protected void getCreateData(Intent data) {

    }


    @Override
    protected int createContetntView() {
        return R.layout.activity_blacked_list;
    }

    @Override
    protected void findViews() {
        super.findViews();
        bindTitleBar();
        // addListeners sets a click listener on this view, so this lookup must already have run.
        applyButton = (ImageView) findViewById(R.id.to_apply);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleText.setText("约拍面基");

    }

    @Override
    protected void addListeners() {
        super.addListeners();
        applyButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                showSendDialog();

            }
        });
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager getDataLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void fetchData() {
        ((PostListLoader) logic).loadPosts(pageIndex + 1, pageSize);
    }

    @Override
    protected RecyclerView.Adapter getDataAdapter() {
        return newAdapter();
    }

    protected FaceSubjectPostAdapter newAdapter() {
        return new FaceSubjectPostAdapter(this, dataList);
    }


    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        switch (callbackCode) {
            case 1:
                // The cast assumes code 1 always carries a FaceEntity; any other type would throw
                // ClassCastException.
                faceEntity = (FaceEntity) geter.getReturnObject();
                ((FaceSubjectPostAdapter) adapter).setFaceEntity(faceEntity);
                applyButton.setVisibility(View.VISIBLE);
                ((FaceSubjectPostAdapter) adapter).notifyDataSetChanged();
                break;
            case 2:
                showError(geter.getMessage());
                break;
            default:
                break;

        }
        // The base handler runs after the switch for every code, including the two handled above.
        super.onLogicCallback(geter, callbackCode);
    }

    @Override
    protected void onDestroy() {
        // The adapter is unregistered from the event bus before super.onDestroy, and only if it
        // was created.
        if(adapter!=null){
            ((FaceSubjectPostAdapter)adapter).unregisterEventBus();
        }
        super.onDestroy();
    }

    @Override
    protected void onEmptyData() {
        // A FaceEntity still fills the header, so with 0 posts and an entity set, the code takes
        // the second branch and the footer turns to NO_MORE instead of showing no-data.
        if (dataList.size() == 0 && faceEntity == null) {
            showNoData();
        } else if (recyclerView.getLoadMoreView() != null) {
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
        }
    }


    CommunitySendDialog sendDialog;

    //发帖
    private void showSendDialog(){
        // Built on the first click and reused, so later results all go to the same dialog
        // instance.
        if(sendDialog == null){
            sendDialog = new CommunitySendDialog(this);
        }
        sendDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results come to the activity, so they are passed on to the dialog; before the first
        // click sendDialog is null and this branch skips them.
        if (sendDialog != null) {
            sendDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
