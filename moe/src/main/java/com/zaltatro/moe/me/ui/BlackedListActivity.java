/*
 * Lists the users the signed-in user has blacklisted and lets each be removed after a confirm
 * dialog, on top of the TDataListActivity2 list template. fetchData asks UserListLogic for a page
 * of the user's list, and the template's dataList feeds a BlackedListAdpater. A row click reads
 * the user from the view tag into selectedUser, asks for confirmation, shows a loading dialog and
 * sends the removal request. onLogicCallback later dismisses the dialog and, on code 100008,
 * removes that same user from dataList.
 */
package com.zaltatro.moe.me.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.TDataListActivity2;
import com.zaltatro.moe.me.adapter.BlackedListAdpater;
import com.zaltatro.moe.me.logic.UserListLogic;
import com.zaltatro.moe.stats.CommunityTrack;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.pixiv.dfghsa.R;

public class BlackedListActivity extends TDataListActivity2 {


    /**
     * Shared by the click handler and onLogicCallback. It must still hold the clicked user when
     * the reply arrives, because it is the element removed from dataList.
     */
    MoeUserEntity selectedUser;
    IndicatorLoadingDialog waitingDialog;

    @Override
    protected RecyclerView.Adapter getDataAdapter() {
        return createBlackedListAdapter();
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected void findViews() {
        super.findViews();
        bindTitleBar();
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleText.setText("黑名单");
    }

    @Override
    protected UserListLogic creatLogic(){
        return new UserListLogic(TAG,this);
    }
    @Override
    protected void getCreateData(Intent data) {

    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_blacked_list;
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
    public void onLogicCallback(UIGeter geter, int callbackCode) {

        // Dismissed on every callback, so the dialog opened for a removal closes whether the
        // removal succeeded or not.
        if(waitingDialog!=null){
            waitingDialog.dismiss();
        }
        // The template handles its own codes first; the cases below add removal handling on top.
        super.onLogicCallback(geter, callbackCode);
        switch (callbackCode){
            case 40008:
                showToast(geter.getMessage());
                break;
            case 100008:
                // List.remove matches by equals, so the MoeUserEntity taken from the view tag is
                // the one dropped. If the list becomes empty, the no-data view is shown.
                dataList.remove(selectedUser);
                showToast("移除成功");
                ((BlackedListAdpater)adapter).notifyDataSetChanged();
                if(dataList.size()==0){
                    showNoData();
                }
                break;
        }
    }

    @Override
    protected void beginAction() {
        super.beginAction();
        ((BlackedListAdpater)adapter).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedUser = (MoeUserEntity) v.getTag();
                if(selectedUser!=null){
                    CommunityTrack.trackCommunity1319();
                    ConfirmDialog tipsDialog = new ConfirmDialog(v.getContext());
                    tipsDialog.setTitle("确定将该用户从黑名单中移除吗？");
                    tipsDialog.setCancelText("取消");
                    tipsDialog.setConfirmText("确定");
                    tipsDialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            waitingDialog = new IndicatorLoadingDialog(BlackedListActivity.this);
                            waitingDialog.show();
                            UserListLogic userListLogic = (UserListLogic)(logic);
                            userListLogic.requestUserList(selectedUser.getUserId());
                        }
                    });
                    tipsDialog.show();
                }
            }
        });
    }

    @Override
    protected void fetchData() {
        UserListLogic dynamicListLogic = (UserListLogic) logic;
        // Requests one past the current pageIndex, with pageSize items; for example, pageIndex 0
        // fetches page 1.
        dynamicListLogic.requestUserListPage(MoeUserDao.getUserID(), pageIndex+1,pageSize);
    }

    protected BlackedListAdpater createBlackedListAdapter() {
        return new BlackedListAdpater(this, dataList);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BlackedListActivity.class);
        context.startActivity(intent);
    }
}
