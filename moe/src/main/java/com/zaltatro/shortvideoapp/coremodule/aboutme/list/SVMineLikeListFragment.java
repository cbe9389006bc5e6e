/*
 * Shows the likes list either in the message center (page type 0) or on the mine page (type 1);
 * LikeListPresenter fetches the pages and LikeAdapter renders them. onCreate reads the user id and
 * page type from the arguments and picks the exposure event name. First-page loads reset exposure
 * tracking and report after 500 ms, and each scroll that comes to rest reports again. Login and
 * logout only mark a refresh, which onResume carries out by reloading page 1. Tapping an item
 * opens the player or the liker's home page, and the empty view's action opens the record page.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.auth.verify.SvRecordEntranceHelper;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.utils.ClickUtil;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SVBaseListFragment;
import com.zaltatro.shortvideoapp.common.entity.BrowesDepthEntity;
import com.zaltatro.shortvideoapp.common.exposure.BrowesHelper;
import com.zaltatro.shortvideoapp.coremodule.aboutme.adapter.FooterAdapter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.adapter.LikeAdapter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineLikeListEntity;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的点赞
 */

public class SVMineLikeListFragment extends SVBaseListFragment<SVMineLikeListEntity.SVMineLikeEntity> {
    private LikeAdapter adapter;
    private long kgId;
    private SvRecordEntranceHelper authManager;
    private int showPageType = 0; //0我的消息点赞，1 我的-点赞
    /**
     * Title captured in onCreate and restored on logout after login has changed it.
     */
    private String savedTitle = "";

    private BrowesHelper<SVMineLikeListEntity.SVMineLikeEntity> exposureTracker;
    /**
     * Set by login or logout and cleared by the next onResume, which reloads the first page at
     * that point.
     */
    private boolean pendingRefresh = false;
    private BrowesHelper.BrowesInfoProvider<SVMineLikeListEntity.SVMineLikeEntity> exposureListener = new BrowesHelper.BrowesInfoProvider<SVMineLikeListEntity.SVMineLikeEntity>() {
        @Override
        public int[] getVisibleRange() {
            // layoutManager is the one built by createLayoutManager, hence the cast. Without a
            // layout manager the tracker gets null instead of a range.
            if (layoutManager != null) {
                return new int[]{((FixLinearLayoutManager) layoutManager).findFirstVisibleItemPosition(),
                        ((FixLinearLayoutManager) layoutManager).findLastVisibleItemPosition()};
            }
            return null;
        }

        @Override
        public BrowesDepthEntity getEntity(SVMineLikeListEntity.SVMineLikeEntity entity, int position) {
            if (entity == null) {
                return null;
            }
            BrowesDepthEntity data = new BrowesDepthEntity();
            data.videoId = entity.video_id;
            // Stored as text, so item 4 is sent as "4".
            data.position = position + "";
            return data;
        }

        @Override
        public List<BrowesDepthEntity> getEntities(SVMineLikeListEntity.SVMineLikeEntity entity, int position, int fromPosition, int toPosition) {
            return null;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // With no list presenter nothing is reloaded, and the flag stays set for a later resume.
        if (pendingRefresh && listPresenter != null) {
            pendingRefresh = false;
            listPresenter.loadPage(true);
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        pendingRefresh = true;
        // Only the signed-in user's own list gets the received-likes title.
        if (listPresenter != null && listPresenter.isSelf() && getPresenter() != null) {
            getPresenter().setTitle("收到的点赞");
        }
    }

    @Override
    public void onLogoutSuccess() {
        super.onLogoutSuccess();
        pendingRefresh = true;
        if (getPresenter() != null){
            getPresenter().setTitle(savedTitle);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authManager = new SvRecordEntranceHelper(getActivity());
        Bundle args = getArguments();
        if (args != null) {
            kgId = args.getLong("KEY_KG_ID", -1);
            showPageType = args.getInt("KEY_SHOW_PAGE_IN_TYPE", 0);
        }
        savedTitle = getTitle();
        // Any type other than 0 uses the mine-page event name.
        if (showPageType == 0) {
            exposureTracker = new BrowesHelper<>("dk_message_praise_exposure", exposureListener);
        } else {
            exposureTracker = new BrowesHelper<>("dk_mine_praise_exposure", exposureListener);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty view's action opens the record page through syncMessageCenter and logs a click
        // event.
        if (hasRetryView()) {
            getRetryPresenter().setEmptyImage(AppResources.Drawable2.dk_pub_empty_img_praise_240x240);
            getRetryPresenter().getActionView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    syncMessageCenter();
                    EventReporter.onEvent("dk_msg_like_tab_record_click");
                }
            });
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new FixLinearLayoutManager(getActivity());
    }

    @Override
    public BaseRecyclerAdapter<SVMineLikeListEntity.SVMineLikeEntity, BaseListAdapter.ItemViewHolder<SVMineLikeListEntity.SVMineLikeEntity>> createAdapter() {
        // Built once and reused, so later calls keep the same item listener and user id.
        if (adapter == null) {
            adapter = new LikeAdapter();
            adapter.setUserId(kgId);
            adapter.setItemClickListener(new FooterAdapter.ItemClickListener() {

                @SuppressLint("WrongConstant")
                @Override
                public void onItemClick(View view, int position) {
                    if (isHostGone()) {
                        return;
                    }
                    if (!ClickThrottle.canClick()) {
                        return;
                    }
                    SVMineLikeListEntity.SVMineLikeEntity data = adapter.getItem(position);
                    if (data != null) {
                        Bundle bundle = new Bundle();
                        // The player is given a one-entry list holding only the tapped video's id.
                        List<OpusInfo> opusInfos = new ArrayList<>();
                        OpusInfo entity = new OpusInfo();
                        entity.id = data.video_id;
                        opusInfos.add(entity);
                        // Type 0 sends 111 and any other type sends 114.
                        if (showPageType == 0) {
                            bundle.putInt("key.from", 111);
                        } else {
                            bundle.putInt("key.from", 114);
                        }
                        // getItem takes the raw adapter position, but the player gets it with
                        // headers removed: position 3 with one header is sent as 2.
                        bundle.putInt("key.position", position - adapter.getHeaderCount());
                        bundle.putInt("key.user.id", data.kugou_id);
                        PageRouter.openPlayer(getActivity(), bundle, opusInfos);
                        EventReporter.onEvent("dk_msg_like_tab_enter_player");
                        EventReporter.onEventWithParam("dk_mine_praise_video_play_enter", "" + listPresenter.getSourceType());
                    }
                }

                @SuppressLint("WrongConstant")
                @Override
                public void onItemClick(int position) {
                    if (isHostGone()) {
                        return;
                    }
                    if (ClickUtil.isFastClick()) {
                        return;
                    }
                    SVMineLikeListEntity.SVMineLikeEntity data = adapter.getItem(position);
                    if (data != null) {
                        //不是游客
                        if (data.kugou_id > 0) {
                            PageRouter.openUserHome((Context) getActivity(), (long) data.kugou_id);
                        } else {//游客
                            CustomToast.makeTextToastWithDuration(getActivity(), "该游客无个人主页", Toast.LENGTH_SHORT);
                        }
                        EventReporter.onEvent("dk_msg_like_tab_avatar_click");
                        EventReporter.onEventWithParam("dk_mine_praise_header_click_success", "" + listPresenter.getSourceType());
                    }
                }
            });
        }
        return adapter;
    }

    @Override
    protected ListContract.Presenter createPresenter() {
        return new LikeListPresenter(this, getArguments());
    }

    @Override
    protected int getMsgType() {
        return 1;
    }


    @Override
    public void onRequestResult(boolean firstPage, int errorCode, String message) {
        super.onRequestResult(firstPage, errorCode, message);
        // After a failed first page the empty view's action is hidden, whatever setContentVisible
        // had set.
        if (hasRetryView() && firstPage) {
            getRetryPresenter().setActionVisible(false);
        }
    }

    @Override
    public void onDataLoaded(boolean firstPage, List<SVMineLikeListEntity.SVMineLikeEntity> entities) {
        if (adapter != null) {
            adapter.setUserId(kgId);
        }
        if (firstPage) {
            // A refresh restarts exposure tracking, while later pages are reported only when
            // scrolling stops.
            exposureTracker.reset();
            exposureTracker.reportDelayed(entities, 500);
        }
        super.onDataLoaded(firstPage, entities);
        // The presenter updates hasMore just before calling this, so the footer matches the page
        // just loaded. The footer appears only in the message center, once no pages remain.
        if (listPresenter != null) {
            if (adapter != null) {
                adapter.setHasFooter(showPageType == 0 && !listPresenter.hasMore());
            }
        }
    }

    @Override
    public void setContentVisible(boolean visible) {
        super.setContentVisible(visible);
        if (hasRetryView()) {
            // For the user's own list, the empty view shows the owner hint and the record action;
            // for anyone else's, it shows plain empty text with no action.
            if (listPresenter != null && listPresenter.isSelf()) {
                getRetryPresenter().setEmptyText(AppResources.StringRes2.dk_host_like_list_empty_hint);
                getRetryPresenter().setActionVisible(true);
            } else {
                getRetryPresenter().setEmptyText(AppResources.StringRes2.dk_common_list_is_empty);
                getRetryPresenter().setActionVisible(false);
            }
        }
    }

    @Override
    public void onScrollStateChanged2(RecyclerView recyclerView, int newState) {
        // Idle means the scroll has settled, so the visible range is stable enough to report.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            exposureTracker.reportNow(adapter.getData());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both helpers are created in onCreate, and the null checks cover a destroy that happens
        // without it.
        if (exposureTracker != null) {
            exposureTracker.release();
        }
        if (authManager != null) {
            authManager.release();
        }
    }

    private void syncMessageCenter() {
        // Throttled apart from the avatar taps; without a helper the tap does nothing.
        if (!ClickThrottle.canClick()) {
            return;
        }
        if (authManager != null) {
            authManager.openRecordPage();
        }
    }
}
