/*
 * Shows a video's comments in a full-screen dialog and opens a reply box for posting or replying.
 * The list is owned by an outside loader (commentData), and the dialog copies it into its own
 * list. Results arrive as CommentListEvent on EventBus, so loadComments can show the dialog before
 * data exists, and the event handler fills it in later. The inner CommentPageLoader turns
 * pull-refresh and load-more gestures into loader requests. A requested commentId is fetched
 * separately and pinned at row 0 after each first-page render.
 */
package com.zaltatro.shortvideoapp.module.player.b;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.paging.PullRefreshDelegate;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.utils.NumberFormatUtils;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.aboutme.delegate.CommentReplyDialog;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.player.adapter.CommentAdapter2;
import com.zaltatro.shortvideoapp.module.player.comment.CommentApiManager;
import com.zaltatro.shortvideoapp.module.player.entity.EntityMarker;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.entity.SVComment;
import com.zaltatro.shortvideoapp.module.player.entity.SVCommentDetailResult;
import com.zaltatro.shortvideoapp.module.player.entity.VideoCommentCount;
import com.zaltatro.shortvideoapp.module.player.event.CommentListEvent;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.player.protocol.CommentReplyProtocol;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that registers itself on EventBus when built and unregisters when detached from its
 * window; loadComments and onAttachedToWindow register it again.
 */
public class CommentPanelDialog extends SafeDialog implements View.OnClickListener {
    /**
     * Mirror of commentData.getComments(): each update clears it and refills it in full before
     * handing it to the adapter, so rows are never merged here.
     */
    protected List<SVComment> comments = new ArrayList();
    private TextView commentCountView;
    private CommentPageLoader pageLoader;
    private ListView listView;
    private CommentAdapter2 adapter;
    private OpusInfo opusInfo;
    private Activity activity;
    private TextView inputView;
    private View contentView;
    private PlayerStateApi playerCache;

    private CommentReplyDialog replyDialog;
    private int source;
    private String videoId = ""; //视频id
    private boolean skipScroll = true;    // false: the next scrollToTop() call is skipped once
    private String commentId = ""; //需要定位的评论id

    /**
     * The outside loader holds the real list, the loading flag, the hasMore flag and the total
     * count; this dialog only reads them and asks it to load.
     */
    private com.zaltatro.shortvideoapp.module.player.comment.CommentPageLoader commentData;


    public CommentPanelDialog(Activity activity, PlayerStateApi cacheService, int from, com.zaltatro.shortvideoapp.module.player.comment.CommentPageLoader commentDataCtrl) {
        super(activity, AppResources.StyleRes2.Fanxing_Dialog);
        this.activity = activity;
        playerCache = cacheService;
        this.source = from;
        this.commentData = commentDataCtrl;
        // Inflated with no parent; the window settings below size the dialog to fill the screen.
        contentView = LayoutInflater.from(activity).inflate(AppResources.LayoutRes2.fx_svp_comment_panel_dialog, null);
        setContentView(contentView);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(AppResources.StyleRes2.MenuWindowAnim); //添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Typing happens in the separate reply dialog, so the keyboard is told not to resize or
        // pan this list.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews(activity);
        // Registered during construction so that a CommentListEvent posted before show() is still
        // received.
        EventBus.getDefault().register(this);
    }

    /**
     * Uses findViewById, so it must run after setContentView in the constructor.
     */
    private void initViews(Activity activity) {
        commentCountView = (TextView) contentView.findViewById(AppResources.IdRes2.fx_sv_cpd_comment_count);
        inputView = (TextView) findViewById(AppResources.IdRes2.fx_sv_cpd_comment_input_tv);
        inputView.setOnClickListener(this);
        this.findViewById(AppResources.IdRes2.fx_mask_view).setOnClickListener(this);
        pageLoader = new CommentPageLoader(activity);
        pageLoader.setView(this.findViewById(AppResources.IdRes2.fx_common_layout));
        pageLoader.setPullRefreshViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        pageLoader.setNormalViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        pageLoader.getLoadingHelper().setEmptyImgId(AppResources.Drawable2.dk_pub_empty_img_comment_240x240);
        // Clicking the fail or empty container retries with a forced refresh, but only when a
        // network is connected; otherwise it just shows a toast.
        pageLoader.getLoadingHelper().setContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkConnected(getContext())) {
                    CustomToast.makeToast(getContext(),
                            getContext().getResources().getString(AppResources.StringRes2.fx_network_error_off));
                    return;
                }
                pageLoader.refresh(true);
            }
        });
        listView = (ListView) pageLoader.getContentView2();
        pageLoader.setLastItemVisibleListener(new PullRefreshDelegate.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (pageLoader.hasNextPage()) {
                    skipScroll = false;
                    commentData.setNeedLoad(true);
                    commentData.loadNextPage(videoId);
                }
            }
        });
        adapter = new CommentAdapter2(activity, playerCache);
        listView.setAdapter(adapter);
        // showReplyDialog must run first because it is what creates replyDialog.
        adapter.setOnCommentClickListener(new CommentAdapter2.OnCommentClickListener() {
            @Override
            public void onCommentClick(SVComment comment) {
                showReplyDialog();
                replyDialog.showForReply(comment);
                EventReporter.onEventWithThreeParams("dk_video_play_comment_reply", videoId, "", StatsReporter.buildOpusExtra(opusInfo));
            }
        });
    }

    /**
     * Creates the reply dialog lazily, once, with its text listener, then refreshes its opus and
     * statistics data on every call; it never shows the dialog, so callers follow it with
     * showForReply or showForVideo.
     */
    public void showReplyDialog() {
        if (replyDialog == null) {
            replyDialog = new CommentReplyDialog(activity, 1);
            replyDialog.setFrom(source);
            replyDialog.setTextChangeListener(new CommentReplyDialog.OnTextChangeListener() {
                @Override
                public void onTextChanged(Editable str) {
                    String value = str.toString();
                    try {
                        // Cuts the draft to 140 bytes of GBK, where a Chinese character takes two
                        // bytes, so about 70 of them; if the encoding is unsupported, the full
                        // text is mirrored.
                        value = StringUtils2.subStringByBytes(value, "GBK", 140, true);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (inputView != null) {
                        // An empty draft puts the placeholder text back in the input bar.
                        if (TextUtils.isEmpty(value)) {
                            inputView.setText("评论");
                        } else {
                            inputView.setText(value);
                        }
                    }
                }
            });
        }
        replyDialog.setOpusInfo(opusInfo);
        // Statistics are set only for source 1, and the "from" value falls back to 0 when there is
        // no player cache.
        if (this.source == 1) {
            int from = playerCache == null ? 0 : playerCache.getStatisticsFrom();
            replyDialog.setStatisticsInfo(2, from);
        }
    }


    /**
     * A null activity counts as finishing, so callbacks that arrive after teardown bail out.
     */
    public final boolean isActivityFinishing() {
        return activity == null || activity.isFinishing();
    }

    public void loadComments(String videoId) {
        // An empty id unregisters the dialog and returns without showing it.
        if (TextUtils.isEmpty(videoId)) {
            EventBus.getDefault().unregister(this);
            return;
        }
        this.videoId = videoId;
        if (this.isActivityFinishing()) {
            EventBus.getDefault().unregister(this);
            return;
        }
        // Registers again because an earlier detach or early return may have unregistered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Offline, the dialog still opens, but with the fail state, whose container click retries.
        if (!com.zaltatro.shortvideo.common.utils.NetworkUtils.isNetworkConnected(getContext())) {
            pageLoader.getLoadingHelper().setFailText("网络连接出错，点击屏幕重新加载");
            pageLoader.getLoadingHelper().showFail();
        } else if (!commentData.isLoading()) {
            List<SVComment> data = commentData.getComments();
            if (data.isEmpty()) { //更新评论数
                // Posts a count of zero so other listeners clear this video's comment count.
                EventBus.getDefault().post(new VideoCommentCount(this.videoId, 0));
                comments.clear();
                adapter.setData(this.comments);
                pageLoader.showEmpty();
            } else {   // 更新评论列表
                commentCountView.setVisibility(View.VISIBLE);
                commentCountView.setText(NumberFormatUtils.formatCountShort(commentData.getTotalCount()));
                comments.clear();
                comments.addAll(data);
                adapter.setData(comments);
                adapter.notifyDataSetChanged();
                scrollToTop();
                pageLoader.onDataLoaded(false, System.currentTimeMillis(), false);
                // The literal string "null" is treated the same as no target comment.
                if (!TextUtils.isEmpty(commentId) && !commentId.equals("null")) {
                    loadTopComment();
                }
            }
        }
        // Reached on both the offline and online paths, whether or not the loader is busy.
        super.show();
    }

    public void replyToComment(SVComment comment) {
        // A signed-out user gets nothing here, unlike onClick, which opens the login page.
        if (UserSession.isAvailable()) {
            showReplyDialog();
            replyDialog.showForReply(comment);
        }
    }

    public void onEventMainThread(CommentListEvent event) {
        // Status 2 on page 1 shows the empty state before the videoId check, so it applies to
        // whatever video is on screen.
        if (event.status == 2 && event.page == 1) {
            pageLoader.showEmpty();
            return;
        }
        // Events for other videos are ignored; the rows are then read from the loader, not from
        // the event.
        if (event != null && TextUtils.equals(videoId, event.videoId)) {
            List<SVComment> data = commentData.getComments();
            if (event.status == 1) {
                if (data.isEmpty()) {
                    EventBus.getDefault().post(new VideoCommentCount(videoId, 0));
                    comments.clear();
                    adapter.setData(comments);
                    pageLoader.showEmpty();
                } else {
                    commentCountView.setVisibility(View.VISIBLE);
                    commentCountView.setText(NumberFormatUtils.formatCountShort(commentData.getTotalCount()));
                    comments.clear();
                    comments.addAll(data);
                    adapter.setData(comments);
                    adapter.notifyDataSetChanged();
                    // Only a first-page result jumps to the top and pins the target comment again;
                    // later pages keep the scroll position.
                    if (event.page == 1) {
                        scrollToTop();
                        if (!TextUtils.isEmpty(commentId) && !commentId.equals("null")) {
                            loadTopComment();
                        }
                    }
                    skipScroll = true;
                    pageLoader.onDataLoaded(false, System.currentTimeMillis(), false);
                }
            } else if (event.status == 3) {
                // Statuses 3 and 4 switch to the empty view only when nothing is listed yet, so
                // rows already shown stay.
                if (comments.isEmpty()) {
                    pageLoader.showEmpty();
                }

            } else if (event.status == 4) {
                if (comments.isEmpty()) {
                    pageLoader.showEmpty();
                }
            }
            if (!pageLoader.hasNextPage()) {
                CustomToast.makeToast(getContext(), "没有更多数据了");
            }
            pageLoader.onLoadSuccess(event.hasMore ? pageLoader.getPageSize() : 0, false, System.currentTimeMillis());
        }
    }

    /**
     * Fetches the single comment named by commentId, inserts it at index 0 in the loader, copies
     * the list again and scrolls up. commentId stays set, so this repeats on every first-page
     * render.
     */
    private void loadTopComment() {
        CommentApiManager.getInstance().cancelPraise(videoId, commentId, new CommentReplyProtocol.ReplyCallback<SVCommentDetailResult>() {
            @Override
            public void onNoNetwork() {

            }

            @Override
            public void onError(Integer error_code, String msg) {
                if (isActivityFinishing()) {

                }
            }

            @Override
            public void onResult(SVCommentDetailResult commentDetailResult) {
                // A result that arrives after the activity starts finishing is dropped.
                if (isActivityFinishing()) {
                    return;
                }
                if (commentDetailResult != null && commentDetailResult.oneComment != null) {
                    SVComment comment = commentDetailResult.oneComment;
                    commentData.insertComment(0, comment);
                    List<SVComment> data = commentData.getComments();
                    comments.clear();
                    comments.addAll(data);
                    adapter.setData(comments);
                    adapter.notifyDataSetChanged();
                    scrollToTop();
                }
            }
        });

    }

    public void loadCommentById(String videoId, String commentId) {
        // Set before loadComments so that its first render, or the first-page event, pins this
        // comment.
        this.commentId = commentId;
        loadComments(videoId);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered from creation, so a list the loader answers before the window attaches still
        // shows; again on each attach after onDetachedFromWindow unregistered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops events while detached; a later show attaches the dialog again and registers it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any EntityMarker reloads page 1 of the current video; the event's contents are not read.
     */
    public void onEventMainThread(EntityMarker event) {
        if (event != null) {
            commentData.setNeedLoad(true);
            commentData.loadComments(this.videoId, 1);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes2.fx_sv_cpd_comment_input_tv) {
            // With no video loaded, tapping the input does nothing.
            if (!TextUtils.isEmpty(videoId)) {
                if (!UserSession.isAvailable()) {
                    PageRouter.openLogin(getContext());
                } else {
                    showReplyDialog();
                    replyDialog.showForVideo(videoId);
                    String partPageId;
                    if (playerCache == null) {
                        partPageId = "";
                    } else {
                        partPageId = playerCache.getStatisticsFrom() + "";
                    }
                    EventReporter.onEventWithThreeParams("dk_video_play_comment_send",
                            opusInfo == null ? "" : opusInfo.id, partPageId, StatsReporter.buildOpusExtra(opusInfo));

                }
            }
        } else if (id == AppResources.IdRes2.fx_mask_view) {
            // Tapping the mask outside the panel closes the dialog.
            dismiss();
        }
    }


    public void setOpusInfo(OpusInfo opusInfo) {
        this.opusInfo = opusInfo;
        // The adapter is built in the constructor, so the null check matters only if this method
        // is reached before initViews finishes.
        if (adapter != null) {
            adapter.setOpusInfo(opusInfo);
        }
    }


    /**
     * Consumes a cleared skipScroll: that call only resets the flag, and the call after it scrolls
     * to row 0.
     */
    public void scrollToTop() {
        if (!skipScroll) {
            skipScroll = true;
        } else {
            if (listView != null) {
                listView.setSelection(0);
            }
        }
    }

    public void updateFollowList(List<SVMineFansFollowListEntity.SVMineFansFollowEntity> entities) {
        // At-user suggestions are dropped unless the reply dialog exists and is currently showing.
        if (replyDialog == null || !replyDialog.isShowing()) {
            return;
        }
        replyDialog.setAtUsers(entities);
    }


    /**
     * Bypasses the loader and sets rows directly; a totalCount of 0 or less hides the count label.
     */
    public void setComments(List<SVComment> comments, int totalCount) {
        this.comments.clear();
        this.comments.addAll(comments);
        adapter.setData(this.comments);
        adapter.notifyDataSetChanged();
        if (this.comments.isEmpty()) {
            pageLoader.showEmpty();
        }
        if (totalCount > 0) {
            commentCountView.setText(NumberFormatUtils.formatCountShort(totalCount));
        } else {
            commentCountView.setVisibility(View.GONE);
        }

    }

    /**
     * Bridges the paging delegate to commentData, with a page size of 20; the list and the hasMore
     * state both come from the loader.
     */
    private class CommentPageLoader extends AbsPageDelegate {
        public CommentPageLoader(Activity activity) {
            super(activity, 20);
        }

        @Override
        public boolean hasNextPage() {
            return commentData.hasMore();
        }


        @Override
        protected boolean isDataEmpty() {
            // Counts as empty until the adapter exists.
            return adapter == null || adapter.isEmpty();
        }

        @Override
        public boolean canLoad() {
            // Refuses a new load while the loader is busy, so requests do not overlap.
            return !commentData.isLoading();
        }


        @Override
        protected void onNoMoreData(boolean firstPage) {
            // The "no more" toast is skipped for the first page and while a load is running.
            if (!commentData.isLoading() && !firstPage) {
                CustomToast.makeToast(getActivity2(), "没有更多数据了");
            }

        }


        @Override
        protected void loadPage(PageRequest curPageItem) {
            commentData.setNeedLoad(true);
            // Page 1 restarts the list; any other page asks the loader for the next one after its
            // current position.
            if (curPageItem.getPage() == 1) {
                commentData.loadComments(videoId, 1);
            } else {
                commentData.loadNextPage(videoId);
            }

        }

        @Override
        protected void showEmpty() {
            // Ignored while a load is running, so an in-flight request does not blank the list.
            // Otherwise it clears the rows, posts a count of zero and resets the paging state
            // before showing the empty tip.
            if (!commentData.isLoading()) {
                if (commentCountView != null) {
                    commentCountView.setVisibility(View.GONE);
                }
                EventBus.getDefault().post(new VideoCommentCount(videoId, 0));

                comments.clear();
                if (adapter != null) {
                    adapter.setData(comments);
                }
                reset();
                getLoadingHelper().setEmptyText(getActivity2().getString(AppResources.StringRes2.fx_sv_comment_empty_tip));
                super.showEmpty();
            }
        }
    }

}
