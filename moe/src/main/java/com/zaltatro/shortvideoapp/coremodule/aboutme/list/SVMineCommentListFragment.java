/*
 * Shows the comments received on the user's short videos as a paged list, loaded by
 * MsgCommentPresenter and drawn by a CommentAdapter that reports taps back through the
 * CommentListener methods. An avatar tap opens the author's home page. A row tap opens the player
 * on the commented video with that comment on top. A reply tap opens a reply delegate. A long
 * press by the list owner opens a delete menu that calls CommentApiManager and removes the row on
 * success. Each visibility change sets needRefresh so the next onResume reloads the first page,
 * and exposure is reset on every first page and reported again whenever scrolling stops.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.auth.verify.SvRecordEntranceHelper;
import com.zaltatro.fanxing.shortvideo.player.widget.CommentMenuListener;
import com.zaltatro.fanxing.shortvideo.player.widget.CommentMenuPopup;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SVBaseListFragment;
import com.zaltatro.shortvideoapp.common.entity.BrowesDepthEntity;
import com.zaltatro.shortvideoapp.common.exposure.BrowesHelper;
import com.zaltatro.shortvideoapp.coremodule.aboutme.adapter.CommentAdapter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.delegate.CommentReplyDelegate;
import com.zaltatro.shortvideoapp.module.msgcenter.presenter.MsgCommentPresenter;
import com.zaltatro.shortvideoapp.module.player.comment.CommentApiManager;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.entity.SVComment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述: 短视频被评论列表
 */
public class SVMineCommentListFragment extends SVBaseListFragment<SVComment> implements CommentAdapter.CommentListener {

    /**
     * Title read from the base class in onViewCreated; onPageInvisible puts it back after
     * onPageVisible may have replaced it.
     */
    private String titleText = "";
    private CommentAdapter commentAdapter;
    private BrowesHelper<SVComment> exposureTracker;
    /**
     * Account id from the "KEY_KG_ID" argument; the delete menu opens only when it equals the
     * logged-in account's id.
     */
    private long kugouId;
    /**
     * Set on every visibility change; onResume consumes it, so a resume with no visibility change
     * in between does not reload.
     */
    private boolean needRefresh = false;
    private CommentReplyDelegate commentDelegate;
    /**
     * Defaults to 0 when the argument is absent; picks the player's "key.from" value and, only
     * when 0, allows the footer once no pages remain.
     */
    private int showPageInType = 0;
    /**
     * Opens the record page from the empty-state action button; released in onDestroy.
     */
    private SvRecordEntranceHelper authHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // Bundle or this line throws.
        kugouId = bundle.getLong("KEY_KG_ID");
        showPageInType = bundle.getInt("KEY_SHOW_PAGE_IN_TYPE", 0);
        authHelper = new SvRecordEntranceHelper(getActivity());
        //曝光上报策略
        exposureTracker = new BrowesHelper<>("dk_mine_commennt_exposure", new BrowesHelper.BrowesInfoProvider<SVComment>() {
            @Override
            public int[] getVisibleRange() {
                // Stays null until the layout manager exists, so no range is reported before the
                // list has one.
                int[] range = null;
                if (layoutManager != null){
                    // The cast holds because createLayoutManager always returns a
                    // FixLinearLayoutManager; the array is {first visible position, last visible
                    // position}.
                    range = new int[] { ((FixLinearLayoutManager)layoutManager).findFirstVisibleItemPosition(), ((FixLinearLayoutManager)layoutManager).findLastVisibleItemPosition() };
                }
                return range;
            }

            @Override
            public BrowesDepthEntity getEntity(SVComment item, int position) {
                BrowesDepthEntity entity = null;
                // A null comment gives a null entity rather than an empty one.
                if (item != null){
                    entity = new BrowesDepthEntity();
                    entity.videoId = item.special_child_id;
                    entity.position = "" + position;
                }
                return entity;
            }

            @Override
            public List<BrowesDepthEntity> getEntities(SVComment item, int position, int first, int last) {
                // No per-item list is supplied; each comment maps to one entity through getEntity.
                return null;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loading so one visibility change causes one reload;
        // loadPage(true) asks for the first page.
        if (needRefresh && listPresenter != null){
            needRefresh = false;
            listPresenter.loadPage(true);
        }
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        needRefresh = true;
        // Title changes only on the user's own list; onPageInvisible puts back the title saved in
        // onViewCreated.
        if (listPresenter != null && listPresenter.isSelf() && getPresenter() != null){
            getPresenter().setTitle("收到的评论");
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

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new FixLinearLayoutManager(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty-state action button becomes a record entry; setContentVisible decides whether
        // it is shown.
        if (hasRetryView()){
            getRetryPresenter().setEmptyImage(AppResources.drawable.dk_pub_empty_img_comment_240x240);
            getRetryPresenter().getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecordClick();
                    EventReporter.onEvent("dk_msg_comment_tab_record_click");
                }
            });
        }
        // Saved after super.onViewCreated; if onPageInvisible runs before this, the title set is "".
        titleText = getTitle();
    }

    @Override
    public BaseRecyclerAdapter<SVComment, BaseListAdapter.ItemViewHolder<SVComment>> createAdapter() {
        // Built once and reused, so every call returns the same adapter and the fragment is set as
        // its listener only once.
        if (commentAdapter == null){
            commentAdapter = new CommentAdapter();
            commentAdapter.setItemClickListener(this);
        }
        return commentAdapter;
    }

    @Override
    protected ListContract.Presenter createPresenter() {
        // The presenter gets the same arguments Bundle that onCreate reads.
        return new MsgCommentPresenter(this, getArguments());
    }

    @Override
    protected int getMsgType() {
        return 2;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onItemClick(int position) {
        // ClickThrottle drops rapid repeat taps; a null item at the position does nothing.
        if (ClickThrottle.canClick() && commentAdapter != null){
            SVComment entity = commentAdapter.getItem(position);
            if (entity != null){
                // The author is identified by the comment's user_id, not by kugouId.
                int kg = entity.user_id;
                PageRouter.openUserHome(getContext(), kg);
                EventReporter.onEvent("dk_msg_comment_tab_avatar_click");
                EventReporter.onEventWithParam("dk_mine_comment_header_click_success", "" + listPresenter.getSourceType());
            }
        }
    }

    @Override
    public void onReplyClick(int position) {
        // A logged-out user is sent to login and no reply box opens.
        if (!UserSession.isAvailable()){
            PageRouter.openLogin(getContext());
        }else{
            // The reply delegate is created on the first reply, registered once with addDelegate,
            // and reused after that.
            if (commentDelegate == null){
                commentDelegate = new CommentReplyDelegate(getActivity());
                addDelegate(commentDelegate);
            }
            commentDelegate.showReply(commentAdapter.getItem(position));
        }
    }

    @Override
    public void onItemLongClick(View view, int position, SVComment item) {
        // Only the list owner may delete: a session must exist and its account id must equal
        // kugouId.
        if (UserSession.isAvailable() && UserSession.getKugouId() == kugouId){
            showMenuPopup(view, item, position);
        }
    }

    protected void showMenuPopup(View itemView, SVComment item, int itemPosition) {
        // The comment is stored on the row view under fx_tag_click so that popupMenuListener can
        // read it back from the anchor view.
        itemView.setTag(AppResources.id.fx_tag_click, item);
        CommentMenuPopup menuPopupWindow = createMenuPopupWindow(itemView);
        menuPopupWindow.setItemPosition(itemPosition);
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        int itemHeight = itemView.getHeight();
        menuPopupWindow.setMenuBackground(true);
        // Centred horizontally, with the y offset one row height above the row's top on screen;
        // for example, a row at y=800 with height 200 gives an offset of 600.
        menuPopupWindow.showAtLocation(itemView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] - itemHeight);
    }

    protected CommentMenuPopup createMenuPopupWindow(View itemView){
        CommentMenuPopup menuPopup = new CommentMenuPopup(getActivity(), popupMenuListener, 1);
        menuPopup.setAnchorView(itemView);
        return menuPopup;
    }

    protected final CommentMenuListener popupMenuListener = new CommentMenuListener() {
        @Override
        public void onMenuItemClick(MenuItem item, int position, View anchorView) {
           // Reads back the comment that showMenuPopup stored on the anchor view; the position is
           // the one set through setItemPosition.
           final SVComment svComment = (SVComment)anchorView.getTag(AppResources.id.fx_tag_click);
           if (item.getItemId() == AppResources.id.fx_sv_comment_pop_rightmenu_delete) {
               // A comment without an id cannot be named in the delete request, so the user gets a
               // toast instead.
               if (TextUtils.isEmpty(svComment.id)) {
                   CustomToast.makeTextToastWithDuration(getContext(), "该评论暂不支持此操作", Toast.LENGTH_SHORT);
               } else {
                   deleteComment(svComment, position);
               }
           }
        }
    };

    @SuppressLint("WrongConstant")
    @Override
    public void onItemClick(View v, int position) {
        if (ClickThrottle.canClick() && commentAdapter != null){
            // Builds a one-item player list holding only the commented video, with comments open
            // and this comment as topCommentId; comments without a video id are ignored.
            SVComment comment = commentAdapter.getItem(position);
            if (comment != null){
                String videoId = comment.special_child_id;
                String commentId = comment.id;
                if (!TextUtils.isEmpty(videoId)){
                    List<OpusInfo> entities = new ArrayList<>();
                    OpusInfo item = new OpusInfo();
                    item.id = videoId;
                    item.isShowComment = true;
                    item.topCommentId = commentId;
                    entities.add(item);
                    Bundle bundle = new Bundle();
                    bundle.putInt("key.position", 0);
                    bundle.putInt("key.page.index", 0);
                    // "key.from" is 110 when showPageInType is 0 and 113 for any other value.
                    if (showPageInType == 0) {
                        bundle.putInt("key.from", 110);
                    } else {
                        bundle.putInt("key.from", 113);
                    }
                    bundle.putString("key.video.comment.id", commentId);
                    PageRouter.openPlayer(getContext(), bundle, entities);
                    EventReporter.onEvent("dk_msg_comment_tab_enter_player");
                    EventReporter.onEventWithParam("dk_mine_comment_video_play_enter", "" + listPresenter.getSourceType());
                }
            }
        }
    }

    @Override
    public void onRequestResult(boolean isFirstPage, int errorCode, String errorMsg) {
        super.onRequestResult(isFirstPage, errorCode, errorMsg);
        // The action is hidden after every first-page result; only setContentVisible shows it
        // again, and only on the user's own list.
        if (hasRetryView() && isFirstPage){
            getRetryPresenter().setActionVisible(false);
        }
    }

    @Override
    public void onDataLoaded(boolean isFirstPage, List<SVComment> dataList) {
        if (isFirstPage){
            // Reset on a first page so exposures from the previous list are not carried over; the
            // first report is delayed by 500 ms.
            exposureTracker.reset();
            exposureTracker.reportDelayed(dataList, 500L);
        }
        // super runs after the tracker reset and before the footer update, which reads hasMore
        // after this page has been applied.
        super.onDataLoaded(isFirstPage, dataList);
        if (listPresenter != null && commentAdapter != null){
            // The footer shows only when showPageInType is 0 and the presenter reports no further
            // pages.
            commentAdapter.setHasFooter(showPageInType == 0 && !listPresenter.hasMore());
        }
    }

    @Override
    public void onScrollStateChanged2(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE){
            // Reported each time scrolling settles, over the whole adapter data; the tracker
            // narrows it with getVisibleRange.
            exposureTracker.reportNow(commentAdapter.getData());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both helpers created in onCreate; the null checks cover a destroy that comes
        // without them.
        if (exposureTracker != null) {
            exposureTracker.release();
        }
        if(authHelper != null){
            authHelper.release();
        }
    }

    @Override
    public void setContentVisible(boolean visible) {
        super.setContentVisible(visible);
        // Without a retry view there is no empty state to configure.
        if (!hasRetryView()){
            return;
        }
        // The user's own list gets the received-comments empty hint and a visible record action;
        // another user's list gets the generic empty text and no action.
        if (listPresenter != null && listPresenter.isSelf()){
            getRetryPresenter().setEmptyText(AppResources.string.dk_host_comment_list_empty_hint);
            getRetryPresenter().setActionVisible(true);
        }else{
            getRetryPresenter().setEmptyText(AppResources.string.dk_common_list_is_empty);
            getRetryPresenter().setActionVisible(false);
        }

    }

    /**
     * 点击按钮打开录制入口
     */
    private void onRecordClick(){
        // Throttled like the item taps; does nothing if authHelper is null.
        if (ClickThrottle.canClick() && authHelper != null) {
            authHelper.openRecordPage();
        }
    }

    /**
     * 删除评论
     * @param svComment
     * @param position
     */
    private void deleteComment(final SVComment svComment, final int position){
        // The delete request needs both the video id and the comment id.
        CommentApiManager.getInstance().deleteComment(svComment.special_child_id, svComment.id, new CacheableProtocol.ResponseCallback() {
            @Override public void onSuccess3(String jsonRet) {
                // An empty reply, one that fails to parse, or any status other than 1 leaves the
                // list unchanged and shows no message.
                if (!TextUtils.isEmpty(jsonRet)) {
                    JSONObject jsonObject = null;

                    try {
                        jsonObject = new JSONObject(jsonRet);
                        int status = jsonObject.optInt("status");
                        if (status == 1){
                            CustomToast.makeTextToastWithDuration(AppFacade.getApplication(), "删除成功", Toast.LENGTH_SHORT).show();
                            // The row is removed at the position saved when the menu opened, and
                            // the adapter is then told that this position was removed.
                            commentAdapter.removeAt(position);
                            commentAdapter.notifyItemRemoved(position);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override public void onNoNetwork() {
                // The no-network and error paths only show a toast and leave the list as it is.
                CustomToast.makeToast(AppFacade.getApplication(), AppFacade.getApplication().getResources().getString(AppResources.string.fx_network_error_off));
            }

            @Override public void onError(Integer integer, String s) {
                CustomToast.makeTextToastWithDuration(AppFacade.getApplication(), "删除评论失败", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
