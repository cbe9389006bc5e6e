/*
 * Shows a paged list of fans through FansListPresenter and a FansAdapter in fans mode. The list
 * can have a header that carries the total count, and a footer once no pages remain. An avatar tap
 * opens the user's home page. A follow tap follows at once or unfollows after a confirm dialog.
 * When the user is logged out, the tap opens login with request code 1001, and onActivityResult
 * replays it from the saved followed flag and position. FollowStatus events reach
 * updateFollowStatus, which rewrites the matching rows' status and passes each one to refreshItem;
 * SVMineFocusListFragment reuses all of this by overriding that hook, the adapter mode, the
 * presenter and syncMessageCenter.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.modul.liveroom.follow.FollowStatus;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.auth.verify.SvRecordEntranceHelper;
import com.zaltatro.fanxing.modul.mobilelive.follow.FollowHelper;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SVBaseListFragment;
import com.zaltatro.shortvideoapp.coremodule.aboutme.adapter.FansAdapter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.adapter.HeaderFooterAdapter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;

import java.util.List;

/**
 * 类描述: 粉丝列表
 */
public class SVMineFasListFragment extends SVBaseListFragment<SVMineFansFollowListEntity.SVMineFansFollowEntity> {

    private FansAdapter fansAdapter;
    /**
     * The arguments of the last follow tap, kept so onActivityResult can replay it after login.
     */
    private boolean followed;
    private int followPosition;
    /**
     * Set on every visibility change and consumed by onResume, which then reloads the first page
     * once.
     */
    private boolean needRefresh = false;
    private String titleText = "";
    /**
     * Defaults to 0; only when 0 can the footer show at the end of the list.
     */
    private int showPageInType = 0;
    private SvRecordEntranceHelper authHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Only the page type is read here; the whole Bundle goes to the presenter in
        // createPresenter.
        showPageInType = bundle.getInt("KEY_SHOW_PAGE_IN_TYPE", 0);
        authHelper = new SvRecordEntranceHelper(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (hasRetryView()){
            getRetryPresenter().setEmptyImage(AppResources.drawable.dk_pub_empty_img_follow_240x240);
            getRetryPresenter().getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the record page; the event name depends on syncMessageCenter, which is
                    // 2 here and 6 in the focus subclass, and any other value reports nothing.
                    showAuthDialog();
                    int tabType = syncMessageCenter();
                    if(tabType == 2) {
                        EventReporter.onEvent("dk_msg_fans_tab_record_click");
                    } else if(tabType == 6) {
                        EventReporter.onEvent("dk_msg_focus_tab_record_click");
                    }
                }
            });
        }
        // Saved for onPageInvisible to restore after onPageVisible has changed the title.
        titleText = getTitle();

    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {

        return new FixLinearLayoutManager(getActivity());
    }

    @Override
    public BaseRecyclerAdapter<SVMineFansFollowListEntity.SVMineFansFollowEntity, BaseListAdapter.ItemViewHolder<SVMineFansFollowListEntity.SVMineFansFollowEntity>> createAdapter() {
        if (fansAdapter == null){
            fansAdapter = new FansAdapter();
            // Fans mode also picks the title in onPageVisible; the focus subclass switches it off
            // right after this call.
            fansAdapter.setFansMode(true);
            //处理点击事件
            fansAdapter.setItemClickListener(new HeaderFooterAdapter.FollowClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    //跳转用户中心
                    SVMineFansFollowListEntity.SVMineFansFollowEntity entity = fansAdapter.getFansEntity(position);
                    if (entity != null){
                        long kg = entity.kugou_id;
                        PageRouter.openUserHome(getActivity(), kg);

                        int tabType = syncMessageCenter();
                        if(tabType == 2) {
                            EventReporter.onEvent("dk_msg_fans_tab_avatar_click");
                            EventReporter.onEventWithParam("dk_mine_fans_header_click_success", "" + listPresenter.getSourceType());
                        } else if(tabType == 6) {
                            EventReporter.onEvent("dk_msg_focus_tab_avatar_click");
                            EventReporter.onEventWithParam("dk_mine_focus_header_click_success", "" + listPresenter.getSourceType());
                        }
                    }
                }

                @Override
                public void onFollowClick(final boolean followed, final int position) {
                    //关注或者取消关注
                    SVMineFasListFragment.this.followed = followed;
                    followPosition = position;
                    final SVMineFansFollowListEntity.SVMineFansFollowEntity entity = fansAdapter.getFansEntity(position);
                    if (entity != null) {
                        if (!UserSession.isAvailable()) {
                            PageRouter.openLoginForResult(getActivity(), 1001);
                        } else {
                            final long userId = entity.user_id;
                            // Tapping follow on one's own row changes nothing, but the click event
                            // below is still reported.
                            if(userId == UserSession.getUserId()){
                                // 跳过自己~
                            } else if (!followed) {
                                // A row not yet followed is followed at once; a followed row needs
                                // confirmation in the dialog below.
                                FollowHelper.follow(getActivity(), userId, true);
                            } else {
                                //取消点击，二次确认
                                String tips = "确定要取消关注吗";
                                DialogUtils.showConfirmDialog(getActivity(), "", tips, "确认", "取消",  new DialogUtils.DialogButtonListener() {
                                    @Override public void onConfirm(DialogInterface dialog) {
                                        dialog.dismiss();
                                        FollowHelper.unfollow(getActivity(), userId, true);
                                    }

                                    @Override public void onCancel(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                });
                            }

                            int tabType = syncMessageCenter();
                            if(tabType == 2) {
                                // The parameter is "1" for a follow tap and "0" for an unfollow
                                // tap, and it is sent before the dialog is answered.
                                EventReporter.onEventWithParam("dk_msg_fans_tab_focus_click", followed ? "0" : "1");
                            }else if(tabType == 6) {
                                EventReporter.onEventWithParam("dk_msg_focus_tab_focus_click", followed ? "0" : "1");
                            }
                        }
                    }
                }
            });
        }
        return fansAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the code used when a logged-out follow tap opened login; if a session now
        // exists, the saved tap is replayed unless the saved position is no longer below the item
        // count.
        if (requestCode == 1001){
            if (UserSession.isAvailable()){
                // The cast holds because createAdapter installs a FollowClickListener.
                HeaderFooterAdapter.FollowClickListener listener = (HeaderFooterAdapter.FollowClickListener)fansAdapter.getItemClickListener();
                if (listener != null && followPosition < fansAdapter.getItemCount()){
                    listener.onFollowClick(followed, followPosition);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh && listPresenter != null){
            needRefresh = false;
            listPresenter.loadPage(true);
        }
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        needRefresh = true;
        if (listPresenter != null && listPresenter.isSelf() && fansAdapter != null && getPresenter() != null){
            // Only on the user's own list: "我的粉丝" in fans mode and "关注的人" otherwise;
            // onPageInvisible restores the saved title.
            getPresenter().setTitle(fansAdapter.getFansMode() ? "我的粉丝" : "关注的人");
        }
    }

    @Override
    public void onPageInvisible() {
        super.onPageInvisible();
        needRefresh = true;
        if (getPresenter() != null){
            getPresenter().setTitle(titleText);
        }
    }

    public void onEventMainThread(FollowStatus status) {
        // The handler passes the event on, so subclasses can change the per-row handling through
        // refreshItem.
        updateFollowStatus(status);
    }

    protected void updateFollowStatus(FollowStatus status){
        if (fansAdapter != null){
            // Checks positions from the header count up to the header count plus the data size;
            // for example, one header and 20 items gives positions 1 to 20.
            int header = fansAdapter.getHeaderCount();
            int count = fansAdapter.getData().size();
            for (int i = header; i < header + count; i ++){
                SVMineFansFollowListEntity.SVMineFansFollowEntity li = fansAdapter.getFansEntity(i);
                // Every row for that user is updated, not just the first one.
                if (li != null && li.user_id == status.userId){
                    // followState 1 moves status 1 to 3 and 2 to 4; any other followState moves 4
                    // to 2 and 3 to 1. Other status values stay as they are, but the row is still
                    // refreshed.
                    if(status.followState == 1){
                        if (li.status == 1) {
                            li.status = 3;
                        } else if(li.status == 2){
                            li.status = 4;
                        }
                    }else{
                        if(li.status == 4) {
                            li.status = 2;
                        } else if(li.status == 3){
                            li.status = 1;
                        }
                    }
                    refreshItem(i);
                }
            }
        }
    }

    protected void refreshItem(int position) {
        // Here the row is only redrawn; the focus subclass may remove it instead.
        fansAdapter.notifyItemChanged(position);
    }

    @Override
    protected ListContract.Presenter createPresenter() {
        return new FansListPresenter(this, getArguments());
    }

    @Override
    protected int getMsgType() {
        return 3;
    }

    @Override
    public void onRequestResult(boolean isFirstPage, int errorCode, String errorMsg) {
        super.onRequestResult(isFirstPage, errorCode, errorMsg);
        if (hasRetryView() && isFirstPage){
            getRetryPresenter().setActionVisible(false);
        }
    }

    @Override
    public void onDataLoaded(boolean isFirstPage, List<SVMineFansFollowListEntity.SVMineFansFollowEntity> dataList) {
        // The count and the header flag are set before super applies the data, so the adapter has
        // them when it binds; the total count is taken only on the first page.
        if (fansAdapter != null && listPresenter != null && listPresenter instanceof FansListPresenter){
            if (isFirstPage){
                fansAdapter.setFansCount(((FansListPresenter)listPresenter).getTotalCount());
            }
            fansAdapter.setHasHeader(listPresenter.isSelf());
        }
        super.onDataLoaded(isFirstPage, dataList);
        if (listPresenter != null && fansAdapter != null){
            // The footer shows only when showPageInType is 0 and the presenter reports no further
            // pages.
            fansAdapter.setHasFooter(showPageInType == 0 && !listPresenter.hasMore());
        }
    }

    @Override
    public void setContentVisible(boolean visible) {
        super.setContentVisible(visible);
        if (!hasRetryView()){
            return;
        }
        // The user's own list gets the fans empty hint and a visible record action; another user's
        // list gets the generic text and no action.
        if (listPresenter != null && listPresenter.isSelf()){
            getRetryPresenter().setEmptyText(AppResources.string.dk_host_fans_list_empty_hint);
            getRetryPresenter().setActionVisible(true);
        }else{
            getRetryPresenter().setEmptyText(AppResources.string.dk_common_list_is_empty);
            getRetryPresenter().setActionVisible(false);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(authHelper != null){
            authHelper.release();
        }
    }

    /**
     * 点击按钮开启录屏
     */
    private void showAuthDialog(){
        // Throttled; does nothing if authHelper is null.
        if(ClickThrottle.canClick() && authHelper!=null){
            authHelper.openRecordPage();
        }
    }

    /**
     * 当前列表类型
     */
    public int syncMessageCenter() {
        // Selects the fans event names; SVMineFocusListFragment returns 6.
        return 2;
    }
}
