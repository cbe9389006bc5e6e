/*
 * Runs the home "follow" feed: a paged, pull-to-refresh list of followed users' videos that
 * auto-plays items as they scroll into view. A nested AbsPageDelegate subclass fetches pages
 * through FocusVideoV2Request and hands each result to showFollowList, which fills a FollowAdapter
 * inside a RecyclerView. A ListPlayManager is attached to that RecyclerView and asks this
 * fragment, as its ItemSource, which visible items can play. The manager is released whenever the
 * page becomes invisible and rebuilt when it returns. Bus events for likes, sent comments, follow
 * changes and opened works patch visible rows or trigger a refresh. Item taps open the player, the
 * comment panel, the share dialog or a user's home page.
 */
package com.zaltatro.shortvideoapp.module.homepage.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.zaltatro.fanxing.common.refresh.TwoThirdsRefreshStrategy;
import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.BasePagerFragment;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.modul.liveroom.follow.FollowStatus;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.PagedRequestSender;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.focus.FocusManager;
import com.zaltatro.fanxing.shortvideo.event.OpusInfoEvent;
import com.zaltatro.shortvideo.common.utils.ClickUtil;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.shortvideo.common.utils.StatusBarUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.entity.BrowesDepthEntity;
import com.zaltatro.shortvideoapp.common.exposure.BrowesHelper;
import com.zaltatro.shortvideoapp.common.exposure.StatisticsTimer;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.FacadeHost;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.atuser.entity.AtUserListEvent;
import com.zaltatro.shortvideoapp.module.homepage.adapter.FollowAdapter;
import com.zaltatro.shortvideoapp.module.homepage.callback.PageCallback;
import com.zaltatro.shortvideoapp.module.homepage.entity.SvFollowEntity;
import com.zaltatro.shortvideoapp.module.homepage.feed.FocusVideoV2Request;
import com.zaltatro.shortvideoapp.module.homepage.share.OpusShareDelegate;
import com.zaltatro.shortvideoapp.module.homepage.widget.SvFollowItemView;
import com.zaltatro.shortvideoapp.module.listplay.ItemSource;
import com.zaltatro.shortvideoapp.module.listplay.ListPlayManager;
import com.zaltatro.shortvideoapp.module.listplay.PlayItem;
import com.zaltatro.shortvideoapp.module.player.comment.CommentPageLoader;
import com.zaltatro.shortvideoapp.module.player.delegate.CaptureShareDelegate;
import com.zaltatro.shortvideoapp.module.player.b.CommentPanelDialog;
import com.zaltatro.shortvideoapp.module.player.download.DownloadManager2;
import com.zaltatro.shortvideoapp.module.player.download.DownloadPopup;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.entity.SVComment;
import com.zaltatro.shortvideoapp.module.player.event.CommentSentEvent;
import com.zaltatro.shortvideoapp.module.player.event.LikeEvent;
import com.zaltatro.shortvideoapp.module.player.protocol.PlayCdnProtocol;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FollowPageFragment extends BasePagerFragment implements ListPlayManager.PlayStatusListener, ItemSource {

    /**
     * Makes sure the "no more data" toast shows once per arrival at the bottom of the list; it is
     * cleared again as soon as the list can scroll further down.
     */
    private boolean hasShownEmptyTip = false;

    static class PageHandler extends Handler {
        private WeakReference<FollowPageFragment> fragmentRef;

        public PageHandler(FollowPageFragment fragment, Looper looper) {
            super(looper);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Deepest last-visible position seen since the last refresh. It only grows while scrolling,
     * and it is reset to 0 by onRefresh and by the facade events.
     */
    private int browseDepth = 0;

    private PageRefreshHelper pageHelper;

    /**
     * Set when an OpusInfoEvent arrives while the page is visible. The next first-page success
     * puts its work at the top of the list and then clears this field.
     */
    private OpusInfoEvent pendingEvent;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private FollowAdapter adapter;

    private PageHandler handler;
    private CaptureShareDelegate playerDelegate;
    private ListPlayManager videoPlayHelper;

    private CommentPanelDialog playerDialog;
    /**
     * Comment loader shared by every comment panel opened from this list. It is reset only when a
     * different video's comments are requested.
     */
    private CommentPageLoader playSession;
    private OpusShareDelegate shareHelper;
    private BrowesHelper exposureHelper;
    /**
     * Download popup registered with the DownloadManager2 singleton for this fragment's current
     * view.
     */
    private DownloadPopup videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the host context is a FacadeHost with a facade, a FacadeEventListener is registered
        // so that facade events can clear or refresh this list.
        super.onCreate(savedInstanceState);
        if (getContext() instanceof FacadeHost) {
            Facade facade = ((FacadeHost) getContext()).getFacade();
            if (facade != null) {
                facade.providePresenter(new FacadeEventListener(facade));
            }
        }

        playSession = new CommentPageLoader();
        playerDelegate = new CaptureShareDelegate(getActivity());
        videoPlayHelper = new ListPlayManager(getActivity(), 1);
        videoPlayHelper.setPlayStatusListener(this);
        // Keeps the window from resizing or panning when the soft keyboard opens, for example
        // while the comment panel is being typed in.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Handler on the main looper that holds the fragment only weakly. onDestroy removes all
        // its pending callbacks and messages.
        handler = new PageHandler(this, Looper.getMainLooper());
        // The exposure helper asks the provider below for the visible range and turns each feed
        // item into a BrowesDepthEntity for the "dk_home_focus_exposure" report.
        exposureHelper = new BrowesHelper<>("dk_home_focus_exposure", new BrowesHelper.BrowesInfoProvider<SvFollowEntity>() {
            @Override
            public int[] getVisibleRange() {
                // Stays null until the layout manager exists, so callers must accept a null range
                // before onViewCreated.
                int[] pair = null;
                if (layoutManager != null) {
                    try {
                        pair = new int[2];
                        pair[0] = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        pair[1] = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return pair;
            }


            @Override
            public BrowesDepthEntity getEntity(SvFollowEntity entity, int position) {
                BrowesDepthEntity depthEntity = null;
                if (entity != null) {
                    depthEntity = new BrowesDepthEntity();
                    depthEntity.videoId = entity.getVideo().id;
                    // The adapter position is reported as a string, so position 3 is sent as "3".
                    depthEntity.position = "" + position;
                }
                return depthEntity;
            }

            @Override
            public List<BrowesDepthEntity> getEntities(SvFollowEntity entity, int position, int firstPosition,
                                      int lastPosition) {
                return null;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes2.sv_main_follow_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This view is registered with DownloadManager2 here, in place of an earlier view's, and
        // removed in onDestroy.
        DownloadManager2.getInstance().removeView(videoView);
        // The popup wraps the newly created root view, so it refers to this view rather than one
        // from an earlier onCreateView.
        videoView = new DownloadPopup(view);
        DownloadManager2.getInstance().addView(videoView);
        initViews(view);
        // The play manager needs the RecyclerView from initViews, so it can only be attached after
        // that call. The first load then starts with the header shown.
        videoPlayHelper.attachToRecyclerView(recyclerView);
        videoPlayHelper.setItemSource(this);
        refreshPage(true);
    }


    public void onEventMainThread(OpusInfoEvent event) {
        // Events that arrive while the page is hidden are dropped. They are not queued.
        if (isPageVisible()) {
            pendingEvent = event;
            loadOpusInfo(event.opusInfo.id);
        }
    }

    /**
     * Fetches the latest info for the opened work. If it matches the requested id, it is stored in
     * pendingEvent and a full refresh from the top is started, so showSuccess can put that work
     * first in the list.
     */
    private void loadOpusInfo(final String videoId) {
        if(TextUtils.isEmpty(videoId)){
            return;
        }

        PlayCdnProtocol protocol = new PlayCdnProtocol(getActivity());
        protocol.deliverCached(videoId, new CacheableProtocol.TypedObjectHandler<OpusInfo>() {
            @Override
            public void onNoNetwork() {
            }

            @Override
            public void onError(Integer code, String error) {
                if (isHostInvalid()) {
                    return;
                }
            }

            @Override
            public void onResult(OpusInfo result) {
                if (isHostInvalid()) {
                    return;
                }
                try {
                    // Checks the id against the one requested, so a cached or late reply for
                    // another work does not replace the pending event.
                    if (result != null && result.getId().equals(videoId)) {
                        pendingEvent.opusInfo = result;
                        // Scrolls to the top before refreshing, because showSuccess inserts the
                        // pending work at index 0.
                        recyclerView.scrollToPosition(0);
                        refreshPage(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing until initViews has created pageHelper, so events that come in before the view
     * exists do not start a load.
     */
    private void refreshPage(boolean showHeader) {
        if (pageHelper != null) {
            pageHelper.setShowHeader(showHeader);
            pageHelper.refresh(true);
        }
    }

    private void initViews(View view) {
        View rootview = view.findViewById(AppResources.IdRes2.homepage_follow_root_layout);
        StatusBarUtils.fitStatusBar(getActivity(), rootview);
        // The page helper drives both the normal and the pull-to-refresh states from the same
        // pull-to-refresh layout, inside the follow root view.
        pageHelper = new PageRefreshHelper(getActivity());
        pageHelper.setNormalViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        pageHelper.setPullRefreshViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        pageHelper.setView(view.findViewById(AppResources.IdRes2.homepage_follow_root_layout));

        recyclerView = (RecyclerView) view.findViewById(AppResources.IdRes2.recyclerview);
        adapter = createAdapter();
        layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        // 此处指定为true可以避免adapter刷新时,rv重新测量
        recyclerView.setHasFixedSize(true);
        // Lets the shared pool keep up to 9 recycled views of view type 1.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 9);
        // The listener names do not all match what they do. Like opens the author's home page,
        // follow opens the comment panel as a reply, user logs a like statistic, and item opens
        // the comment panel.
        adapter.setFollowActionListener(new FollowAdapter.FollowActionListener() {
            @Override
            public void onVideoClick(SvFollowEntity entity) {
                openVideoDetail(entity.getVideo());
            }

            @Override
            public void onItemClick(SvFollowEntity entity, int position) {
                playFeedVideo(entity);
            }

            @Override
            public void onLikeClick(SvFollowEntity entity) {
                if (entity != null && entity.getVideo() != null) {
                    // ClickThrottle.canClick is shared by several handlers here, so a quick tap on
                    // another control can be swallowed as well.
                    if (ClickThrottle.canClick()) {
                        PageRouter.openUserHome(getActivity(), entity.getVideo().getKugou_id());
                    }
                }
            }

            @Override
            public void onShareClick(SvFollowEntity entity) {
                // 点击分享
                if (entity != null && entity.getVideo() != null) {
                    checkAndShareVideo(entity.getVideo());
                }
            }

            @Override
            public void onCommentClick(SvFollowEntity.FocusComment comment) {
                if (!ClickThrottle.canClick()) {
                    return;
                }
                if (comment != null) {
                    PageRouter.openUserHome(getContext(), comment.getUser_id());
                }

            }

            @Override
            public void onFollowClick(SvFollowEntity entity) {
                commentOnFeed(entity);
            }

            @Override
            public void onUserClick(SvFollowEntity entity) {
                logLikeSuccess(entity);
            }

            @Override
            public void onMoreClick(SvFollowEntity entity) {
                // 点击更多，如果当前列表项被播放则不跳转，暂停/播放
                // 否则跳转详情
                if (entity != null && entity.getVideo() != null) {
                    if (videoPlayHelper != null) {
                        String sid = videoPlayHelper.getSelectedVideoId();
                        if (!TextUtils.isEmpty(sid) && sid.equals(entity.getVideo().id)) {
                            videoPlayHelper.togglePlayPause();
                        } else {
                            openVideoDetail(entity.getVideo());
                        }
                    } else {
                        openVideoDetail(entity.getVideo());
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Every scroll state change checks whether the next page should be loaded. The
                // idle state alone handles the bottom toast, depth tracking and exposure
                // reporting.
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // 当前滑到第几项

                if (pageHelper != null && TwoThirdsRefreshStrategy.INSTANCE.canRefreshToNextPage(lastVisibleItem, totalItemCount, pageHelper.hasNextPage())) {
                    pageHelper.loadNextPage(true);
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滑动停止，检查是否滑到最底部
                    if (!FollowPageFragment.this.recyclerView.canScrollVertically(1)) {
                        // 如果上拉加载更多启动，并且当前没有下一页
                        if (pageHelper != null && !pageHelper.hasNextPage()) {
                            if (!hasShownEmptyTip) {
                                hasShownEmptyTip = true;
                                CustomToast.makeResToastWithDuration(getContext(), AppResources.StringRes2.sv_common_has_no_data, Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        hasShownEmptyTip = false;
                    }

                    // Only a new maximum is reported. If the user has seen position 5 and then
                    // scrolls to show 7, depth becomes 7 and "7" is sent; scrolling back up to 3
                    // sends nothing.
                    if (lastVisibleItem > browseDepth) {
                        browseDepth = lastVisibleItem;
                        EventReporter.onEventWithParam("dk_focus_browse_depth", browseDepth + "");
                    }
                    exposureHelper.reportNow(adapter.getItems());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    protected void openVideoDetail(OpusInfo entity) {
        // Taps that come within 1000 ms of the last one are ignored.
        if (ClickUtil.isFastClick(1000)){
            return;
        }
        // 跳转详情页
        if (entity != null) {
            // Copies every loaded item's video, in adapter order, so the player can page through
            // the same feed. The start position comes from indexOf on that copy and is -1 if the
            // video is not in it.
            ArrayList<OpusInfo> itemEntityList = new ArrayList<>();
            List<SvFollowEntity> list = adapter.getItems();
            for (int i = 0; i < list.size(); i++) {
                itemEntityList.add(list.get(i).getVideo());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("key.from", 101);
            bundle.putInt("key.position", itemEntityList.indexOf(entity));
            // Passes the delegate's current page, presumably so the player can keep paging from
            // where this list stopped.
            bundle.putInt("key.page.index", pageHelper.getCurrentPage());
            PageRouter.openPlayer(activity, bundle, itemEntityList);
        }
    }


    public FollowAdapter createAdapter() {
        return new FollowAdapter(getActivity());
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new FixLinearLayoutManager(getContext());
    }


    public void showFollowList(boolean ref, List<SvFollowEntity> list, boolean hasNext) {
        // The footer is shown only when the server reports no next page.
        adapter.setShowFoot(!hasNext);
        // A first page replaces the adapter's items; any later page is appended.
        if (ref) {
            adapter.setItems(list);
        } else {
            adapter.addItems(list);
        }
    }

    public void resumeAutoPlay() {
        // Skips resuming while the fragment is hidden, so a load that ends in the background does
        // not start playback.
        if (videoPlayHelper != null && !isHidden()) {
            videoPlayHelper.resume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerDelegate != null) {
            playerDelegate.onResume();
        }
        if (videoPlayHelper != null) {
            videoPlayHelper.resume();
        }
        // The display timer counts only while the fragment is marked user-visible. onPause stops
        // it under the same condition.
        if (getUserVisibleHint()) {
            StatisticsTimer.start("dk_focus_display_duration");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerDelegate != null) {
            playerDelegate.onPause();
        }

        if (videoPlayHelper != null) {
            videoPlayHelper.pause();
        }
        if (getUserVisibleHint()) {
            StatisticsTimer.stop("dk_focus_display_duration");
        }
    }

    @Override
    public void onPageVisible() {
        // Runs when this pager page becomes the current one.
        FocusManager.getInstance().removeTag("sv_focus");
        // Refreshes only while still on the first page, showing the header only if the list is
        // empty. Once the user has paged further, returning does not reload.
        if (pageHelper.getCurrentPage() == 1) {
            refreshPage(adapter == null || adapter.getItems().isEmpty());
        }

        if (playerDelegate != null) {
            playerDelegate.onVisibilityChanged(true, false);
        }
        // releaseAutoPlay sets the manager to null when the page goes invisible, so it is rebuilt
        // and wired to this list again here.
        if (videoPlayHelper == null) {
            videoPlayHelper = new ListPlayManager(getActivity(), 1);
            videoPlayHelper.setPlayStatusListener(this);
            videoPlayHelper.attachToRecyclerView(recyclerView);
            videoPlayHelper.setItemSource(this);
        }
        if (videoPlayHelper != null) {
            videoPlayHelper.setVisibleToUser(true);
            videoPlayHelper.resume();
        }

        StatisticsTimer.start("dk_focus_display_duration");
        StatisticsTimer.start("dk_focus_stop_duration");
        // The screen stays on only while this page is visible; onPageInvisible clears the flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPageInvisible() {
        if (playerDelegate != null) {
            playerDelegate.onVisibilityChanged(false, false);
        }

        // Fully releases the play manager rather than just pausing it, which is why onPageVisible
        // and showSuccess create a new one.
        releaseAutoPlay();
        StatisticsTimer.stop("dk_focus_display_duration");
        StatisticsTimer.stop("dk_focus_stop_duration");
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (playerDelegate != null) {
            playerDelegate.detachView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending callback and message so nothing runs on the handler after
        // destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (shareHelper != null) {
            shareHelper.onDestroy();
            shareHelper = null;
        }
        if (playerDelegate != null) {
            playerDelegate.onDestroy();
            playerDelegate = null;
        }
        if (playerDialog != null) {
            playerDialog.dismiss();
            playerDialog = null;
        }
        // Releases the player after the dialogs and share helpers are torn down. The download view
        // is unregistered last.
        releaseAutoPlay();

        if (exposureHelper != null) {
            exposureHelper.release();
        }

        DownloadManager2.getInstance().removeView(videoView);
    }

    private void releaseAutoPlay() {
        if (videoPlayHelper != null) {
            // The status listener is detached before release, so the manager cannot call back into
            // this fragment while being torn down. Setting the field to null marks that a new
            // manager is needed.
            videoPlayHelper.setVisibleToUser(false);
            videoPlayHelper.pause();
            videoPlayHelper.setPlayStatusListener(null);
            videoPlayHelper.release();
            videoPlayHelper = null;
        }
    }


    public void checkAndShareVideo(OpusInfo entity) {
        if (ClickThrottle.canClick() && entity != null) {
            shareVideo(entity);
        }
    }

    /**
     * Opens the comment panel for the tapped video. It requires an available user session and a
     * video with a non-empty id.
     */
    public void playFeedVideo(SvFollowEntity entity) {
        if (!ClickThrottle.canClick()) {
            return;
        }
        if (UserSession.isAvailable()) {
            if (entity != null && entity.getVideo() != null && !TextUtils.isEmpty(entity.getVideo().getId())) {
                // Keeps the loader's state when the same video's comments are opened again; a
                // different video resets it first.
                if (!entity.getVideo().id.equals(playSession.getChildrenId())) {
                    playSession.reset();
                }
                playSession.loadComments(entity.getVideo().id, 1);
                // Dismisses any earlier panel before creating a new one, so at most one panel is
                // held in playerDialog.
                if (null != playerDialog) {
                    playerDialog.dismiss();
                    playerDialog = null;
                }
                playerDialog = new CommentPanelDialog(getActivity(), null, 2, playSession);
                playerDialog.loadComments(entity.getVideo().id);
            }
        }
    }

    /**
     * Opens the comment panel in reply to the feed item's shown comment. The comment's fields are
     * copied into an SVComment tied to the video id and then passed to replyToComment.
     */
    public void commentOnFeed(SvFollowEntity entity) {
        if (ClickThrottle.canClick()) {
            if (UserSession.isAvailable()) {
                if (entity != null && (entity.getVideo() != null) && (entity.getComment() != null)) {
                    SVComment content = new SVComment();
                    content.user_name = entity.getComment().getUser_name();
                    content.special_child_id = entity.getVideo().getId();
                    content.content = entity.getComment().getContent();
                    content.id = entity.getComment().getId();
                    content.user_id = entity.getComment().getUser_id();
                    content.pid = entity.getComment().getPid();
                    content.user_pic = entity.getComment().getUser_pic();
                    if (!entity.getVideo().id.equals(playSession.getChildrenId())) {
                        playSession.reset();
                    }
                    playSession.loadComments(entity.getVideo().id, 1);
                    if (null != playerDialog) {
                        playerDialog.dismiss();
                        playerDialog = null;
                    }

                    playerDialog = new CommentPanelDialog(getActivity(), null, 2, playSession);
                    playerDialog.loadComments(entity.getVideo().id);
                    playerDialog.replyToComment(content);
                }
            }
        }
    }

    /**
     * Searches only the rows currently on screen, and only the first one whose video id matches.
     * Off-screen items keep their old like state until they are reloaded.
     */
    public void onEventMainThread(LikeEvent event) {
        if (event == null || TextUtils.isEmpty(event.dynamicsId)) {
            return;
        }
        boolean shouldNotify = false;
        List<SvFollowEntity> list = adapter.getVisibleEntities((LinearLayoutManager) recyclerView.getLayoutManager());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SvFollowEntity entity = list.get(i);
                if (entity != null && entity.getVideo() != null && event.dynamicsId.equals(entity.getVideo().id)) {
                    shouldNotify = true;
                    entity.getVideo().videoHaslike = event.like;
                    break;
                }
            }
            if (shouldNotify) {
                // The whole adapter is redrawn, not just the changed row.
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(CommentSentEvent event) {
        if (event == null) {
            return;
        }
        List<SvFollowItemView> list = adapter.getVisibleItemViews((LinearLayoutManager) recyclerView.getLayoutManager());
        if (list != null) {
            // 1,2追加，3删除
            boolean add = false;
            boolean filter = false;
            if (event.type == 3) {
                add = false;
                filter = true;
            } else if (event.type == 2 || event.type == 1) {
                add = true;
                filter = true;
                checkResumed();
            }
            if (filter) {
                for (int i = 0; i < list.size(); i++) {
                    SvFollowItemView itemView = list.get(i);
                    if (itemView != null) {
                        SvFollowEntity entity = (SvFollowEntity) itemView.getTag();
                        if (entity != null) {
                            OpusInfo opusInfo = entity.getVideo();
                            if (opusInfo != null && opusInfo.id.equals(event.videoId)) {
                                SvFollowEntity.FocusComment comment = entity.getComment();
                                if (comment != null) {
                                    // For example, a row showing 4 comments shows 5 after a type 1
                                    // or 2 event, and 3 after a type 3 event.
                                    int comments = comment.getComments();
                                    if (add) {
                                        comments += 1;
                                    } else {
                                        comments -= 1;
                                    }
                                    comment.setComments(comments);
                                } else {
                                    // If the row has no comment yet, an add creates one with a
                                    // count of 1. A delete leaves the row unchanged, but
                                    // updateComment is still called with the null comment.
                                    if (add) {
                                        SvFollowEntity.FocusComment tmpComment = new SvFollowEntity.FocusComment();
                                        tmpComment.setComments(1);
                                        entity.setComment(tmpComment);
                                    }
                                }
                                itemView.updateComment(entity.getComment());
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public void onEventMainThread(AtUserListEvent event) {
        if (event == null) {
            return;
        }
        // Forwards the mention list only while the fragment is user-visible and its comment panel
        // is on screen.
        if (getUserVisibleHint()) {
            List<SVMineFansFollowListEntity.SVMineFansFollowEntity> list = event.users;
            if (playerDialog != null && playerDialog.isShowing()) {
                playerDialog.updateFollowList(list);
            }
        }
    }

    public void onEventMainThread(FollowStatus event) {
        if (event == null) {
            return;
        }
        // A follow change reloads the feed without the header.
        refreshPage(false);
    }


    private void shareVideo(OpusInfo info) {
        // The share helper is created on first use and kept until onDestroy.
        if (shareHelper == null) {
            shareHelper = new OpusShareDelegate(getActivity());
        }
        // Marks the capture delegate visible and gives it the work and its cover before the share
        // dialog opens.
        playerDelegate.onVisibilityChanged(true, false);
        playerDelegate.onOpusChanged(info, false, false);
        playerDelegate.preloadCover();
        shareHelper.setOpusInfo(info);
        shareHelper.showShareDialog();
        // Reports the share tap with the video id and "1".
        EventReporter.onEventWithTwoParams("dk_video_play_share_click", info.id, "1");
    }

    private void noOp() {
    }

    private void checkResumed() {
        if (!isResumed()) {
            return;
        }
    }

    private void logLikeSuccess(SvFollowEntity entity) {
        if (entity != null && entity.getVideo() != null) {
            EventReporter.onEventWithParam("dk_focus_list_video_like_success", entity.getVideo().id);
        }
    }


    @Override
    public void onPrepare(OpusInfo entity) {
        noOp();
    }

    /**
     * Called by the play manager to find playable items. It returns the adapter's playable items
     * between the first and last visible positions, or null before the list and adapter exist.
     */
    @Override
    public List<PlayItem> fetchItems(boolean fromPageUp) {
        List<PlayItem> playItems = null;
        if (recyclerView != null && null != adapter) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstCompleteVisiblePos = layoutManager.findFirstVisibleItemPosition();
            int lastCompleteVisiblePos = layoutManager.findLastVisibleItemPosition();
            playItems = adapter.getPlayableItems(layoutManager, firstCompleteVisiblePos, lastCompleteVisiblePos);
        }
        return playItems;
    }

    /**
     * Reacts to facade events. Code 7 pauses playback, clears the list and reloads it from the
     * top. Code 502 reloads only when the extra string names the FollowFragment class. Both codes
     * reset browse depth; any other code is ignored.
     */
    public class FacadeEventListener extends BasePresenter implements FollowFragment.FollowEventListener {
        public FacadeEventListener(Facade facade) {
            super(facade);
        }

        @Override
        public void onEvent(int what, Bundle args) {
            switch (what) {
                case 7:
                    if (videoPlayHelper != null) {
                        videoPlayHelper.pause();
                    }
                    if (adapter != null) {
                        adapter.clearItems();
                    }
                    refreshPage(true);
                    browseDepth = 0;
                    break;
                case 502:
                    if (args != null && TextUtils.equals(args.getString("extra_key_string"), FollowFragment.class.getName())) {
                        refreshPage(true);
                        browseDepth = 0;
                    }
                    break;
            }
        }
    }


    private void showEmptyView() {
        // Sets up the empty state with the follow-specific text and image. The refresh button
        // opens the follow-recommendation page, and tapping the container does nothing.
        pageHelper.getLoadingHelper().setEmptyText(getActivity().getString(AppResources.StringRes2.sv_homepage_follow_list_empty));
        pageHelper.getLoadingHelper().setEmptyImgId(AppResources.Drawable2.dk_pub_empty_img_follow_240x240);
        pageHelper.getLoadingHelper().setRefreshText(getActivity().getString(AppResources.StringRes2.sv_homepage_follow_refresh_text));
        pageHelper.getLoadingHelper().setRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    PageRouter.openFollowRecommend(activity);
                }
            }
        });
        pageHelper.getLoadingHelper().setContainerClickListener(null);

    }

    private void showErrorView() {
        // Sets up the error state with no refresh button. Tapping the container shows a toast when
        // there is no network, and otherwise reloads with the header.
        pageHelper.getLoadingHelper().setRefreshText("");
        pageHelper.getLoadingHelper().setContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    if (!NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
                        CustomToast.makeToast(activity, activity.getResources().getString(AppResources.StringRes2.fx_network_error_off));
                    } else {
                        refreshPage(true);
                    }
                }
            }
        });
        pageHelper.getLoadingHelper().setRefreshBtnClickListener(null);
    }


    /**
     * Paging delegate for this list, created with 30 as its page-size argument. It reports each
     * result back through showSuccess, showEmpty2 or showError.
     */
    private class PageRefreshHelper extends AbsPageDelegate {
        private PageCallback pageCallback;
        private Runnable pendingRunnable;

        @Override
        public boolean isDataEmpty() {
            // Counts as empty before the adapter exists, as well as when it has no items.
            return adapter == null || adapter.getItems().isEmpty();
        }

        @Override
        protected void showServerError() {
            // The empty-state texts are set before the base class shows the server-error state.
            showEmptyView();
            super.showServerError();
        }

        public PageRefreshHelper(Activity activity) {
            super(activity, 30);
        }

        @Override
        protected void onRefresh() {
            super.onRefresh();
            browseDepth = 0;
        }

        @Override
        protected void loadPage(final PageRequest page) {
            // Pauses playback only before a first-page load, because that load replaces the items
            // being played.
            if (videoPlayHelper != null && page.isFirstPage()) {
                videoPlayHelper.pause();
            }
            FocusManager.getInstance().removeTag("sv_focus");
            PagedRequestSender protocol = new FocusVideoV2Request(getHostActivity());
            // The handler reads the "hasNext" flag and the "list" array from the response.
            protocol.send(page.isRefresh(), page.getPage(), page.getPageSize(), new CacheableProtocol.HasNextListHandler<SvFollowEntity>("hasNext", "list") {

                @Override
                public void onNoNetwork() {
                    // For a first page with a page callback set, the result is stored in
                    // pendingRunnable and the callback's onComplete is called instead of showing
                    // it now. Every other case shows it directly.
                    if (page.isFirstPage() && pageCallback != null) {
                        scheduleEmpty();
                        pageCallback.onComplete();
                    } else {
                        showEmpty2();
                    }
                }

                @Override
                public void onHasNextResult(boolean hasNextPage, List<SvFollowEntity> list) {
                    if (page.isFirstPage() && pageCallback != null) {
                        scheduleSuccess(hasNextPage, list, page, isFromCache(), getCacheTime());
                        pageCallback.onComplete();
                    } else {
                        showSuccess(hasNextPage, list, page, isFromCache(), getCacheTime());
                    }
                }


                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    if (page.isFirstPage() && pageCallback != null) {
                        scheduleError(errorCode, errorMessage, isFromCache(), page);
                        pageCallback.onComplete();
                    } else {
                        showError(errorCode, errorMessage, isFromCache(), page);
                    }
                }
            });
        }

        private void scheduleSuccess(final boolean hasNextPage, final List<SvFollowEntity> list, final PageRequest page, final boolean isFromCache, final long cacheTime) {
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    showSuccess(hasNextPage, list, page, isFromCache, cacheTime);
                }
            };
        }

        /**
         * Applies a page of results. It returns early if the host activity is invalid.
         */
        private void showSuccess(final boolean hasNextPage, List<SvFollowEntity> list, PageRequest page, boolean fromCache, long cacheTime) {
            if (isActivityInvalid()) {
                return;
            }
            // A pending opened work is put into the list only on the first page and only while the
            // page is visible. It is inserted at index 0 when no loaded item has the same video
            // id, and in either case the event is cleared.
            if (page.isFirstPage() && FollowPageFragment.this.isPageVisible()) {
                if (pendingEvent != null) {
                    OpusInfo info = pendingEvent.opusInfo;
                    boolean pendingEventFound = false;
                    for (SvFollowEntity feedEntity : list) {
                        if (feedEntity.getVideo().id.equals(info.id)) {
                            pendingEventFound = true;
                            break;
                        }
                    }
                    if (pendingEvent != null && !pendingEventFound) {
                        //如果不重复插入评论消息中的feed
                        SvFollowEntity entity = new SvFollowEntity();
                        entity.setVideo(info);
                        list.add(0, entity);
                    }
                    pendingEvent = null;
                    // Playback is released and rebuilt so the new manager starts from the list
                    // that now includes the inserted work.
                    releaseAutoPlay();
                    if (FollowPageFragment.this.isPageVisible() && videoPlayHelper == null) {
                        videoPlayHelper = new ListPlayManager(getHostActivity(), 1);
                        videoPlayHelper.setPlayStatusListener(FollowPageFragment.this);
                        videoPlayHelper.attachToRecyclerView(recyclerView);
                        videoPlayHelper.setItemSource(FollowPageFragment.this);
                    }
                }
            }

            DisplayUtils.mergeLists(adapter.getItems(), list);
            showFollowList(page.isFirstPage(), list, hasNextPage);
            getLoadingHelper().setRefreshText(getHostActivity().getString(AppResources.StringRes2.sv_homepage_follow_refresh_text));
            // Passes the page size when more pages exist, or 0 when they do not, along with the
            // cache flag and time.
            onLoadSuccess(hasNextPage ? getPageSize() : 0, fromCache, cacheTime);
            resumeAutoPlay();


            // On page 1 the exposure helper is reset, and the new items are reported after a 500
            // ms delay so the rows can be laid out first.
            if (page.getPage() == 1) {
                exposureHelper.reset();
                exposureHelper.reportDelayed(list, 500L);
            }
        }

        private void scheduleEmpty() {
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    showEmpty2();
                }
            };
        }


        /**
         * Shown when there is no network. The refresh text is cleared, the tap-to-retry error view
         * is set up, and playback may resume.
         */
        private void showEmpty2() {
            if (isActivityInvalid()) {
                return;
            }
            getLoadingHelper().setRefreshText("");
            showErrorView();
            onLoadEmpty();
            resumeAutoPlay();
        }

        private void scheduleError(final Integer errorCode, final String errorMessage, final boolean cacheHit, final PageRequest page) {
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    showError(errorCode, errorMessage, cacheHit, page);
                }
            };
        }


        private void showError(Integer errorCode, String errorMessage, boolean cacheHit, PageRequest page) {
            if (isActivityInvalid()) {
                return;
            }
            getLoadingHelper().setRefreshText("");
            // The server's message is shown only when both a code and a non-empty message are
            // present; otherwise the generic loading-failure string is used.
            if (errorCode != null && !TextUtils.isEmpty(errorMessage)) {
                getLoadingHelper().setFailText(errorMessage);
            } else {
                getLoadingHelper().setFailText(getHostActivity().getString(AppResources.StringRes2.fx_common_loading_fail));
            }
            showErrorView();
            onLoadError(cacheHit, errorCode, errorMessage);
            resumeAutoPlay();
        }
    }
}
