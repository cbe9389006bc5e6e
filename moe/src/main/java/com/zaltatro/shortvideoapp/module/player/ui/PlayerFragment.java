/*
 * Hosts one page of a video pager: it reads its page index from the arguments and loads that
 * page's item from the shared PlayerStateApi service. It builds a set of delegates, including
 * playback, like, comment, overlay, follow guide and share, and a CompositeDelegate passes
 * lifecycle, visibility, network, result and item-change calls on to all of them. Once the view
 * exists, the fragment binds the stored item and starts two requests. One fetches play info, which
 * replaces the stored item and rebinds it. The other fills in the item's mark link. Visibility
 * combines the pager signal with the home and primary tab presenters. It gates toasts, exposure
 * reporting, play-info reloads and the follow guide. The pendingPlay and playTriggered flags
 * decide when the follow guide appears, across PlayerStatusEvent and the dismissal of the comment
 * dialog.
 */
package com.zaltatro.shortvideoapp.module.player.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.BaseActivity;
import com.zaltatro.fanxing.core.common.base.BasePagerFragment;
import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.share.ShareLinkFetcher;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.widget.PlayerResizeLayout;
import com.zaltatro.fanxing.shortvideo.event.PlayerStatusEvent;
import com.zaltatro.fanxing.shortvideo.utils.SharedState;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.shortvideo.common.utils.ViewUtils;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.event.PlaceholderEvent;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.FacadeHost;
import com.zaltatro.shortvideoapp.module.homepage.ui.HomePageFragment;
import com.zaltatro.shortvideoapp.module.homepage.ui.PrimaryFragment;
import com.zaltatro.shortvideoapp.module.player.comment.CommentPageLoader;
import com.zaltatro.shortvideoapp.module.player.delegate.CaptureShareDelegate;
import com.zaltatro.shortvideoapp.module.player.delegate.CommentDelegate;
import com.zaltatro.shortvideoapp.module.player.delegate.CompositeDelegate;
import com.zaltatro.shortvideoapp.module.player.delegate.FollowGuideDelegate;
import com.zaltatro.shortvideoapp.module.player.delegate.LikeDelegate;
import com.zaltatro.shortvideoapp.module.player.delegate.PlayCombineDelegate;
import com.zaltatro.shortvideoapp.module.player.delegate.PlayerEventListener;
import com.zaltatro.shortvideoapp.module.player.delegate.PlayerOperationDelegate;
import com.zaltatro.shortvideoapp.module.player.delegate.PlayerOverlayDelegate;
import com.zaltatro.shortvideoapp.module.player.delegate.ShortVideoPlayDelegate;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.player.protocol.DownloadVideoProtocol;
import com.zaltatro.shortvideoapp.module.player.protocol.PlayCdnProtocol;
import com.zaltatro.shortvideoapp.module.player.shareabmode.ShareAbModeDelegate;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.MessageContract;

import java.util.List;

/**
 * 视频Fragment<br>
 */
public class PlayerFragment extends BasePagerFragment implements MessageContract.MessageView {

    private static final String TAG = "PlayerFragment";
    /**
     * Item shown on this page, read from playerData by pageIndex; replaced by the stored copy
     * after a successful play-info result.
     */
    private OpusInfo opusInfo;
    private CaptureShareDelegate shareDelegate;
    private FollowGuideDelegate recommendDelegate;
    private PlayCombineDelegate playerFeedDelegate;
    private ShortVideoPlayDelegate playbackDelegate;
    private PlayerResizeLayout playerResizeLayout;
    private LikeDelegate touchDelegate;
    private PlayerOperationDelegate messageDelegate;
    private CommentDelegate dialogDelegate;
    /**
     * Every lifecycle, visibility, network and item-change call reaches the delegates only through
     * this composite, so a delegate not added in initDelegates receives none of them.
     */
    private CompositeDelegate delegateManager;
    /**
     * Holds the PlayerOverlayDelegate; its isFollowing() result suppresses the follow guide, and
     * play-info callbacks reset it through onPlayStateReset.
     */
    private PlayerOverlayDelegate commentDelegate;
    private PlayerStateApi playerData;
    private Facade facade;

    private boolean isRequestingPlayInfo;
    /**
     * Result of the last share-link fetch for this page; cleared in onDestroy together with
     * isRequestingShareLink.
     */
    private String shareLink;
    /**
     * Set when a PlayerStatusEvent with status 1 arrives for this item, meaning the follow guide
     * waits until the comment dialog is dismissed.
     */
    private boolean pendingPlay = false;
    /**
     * True once the follow guide has been shown for the current item; reset on every visibility
     * change and in onDestroyView so it can appear again later.
     */
    private boolean playTriggered = false;
    private boolean isRequestingShareLink = false;
    /**
     * Stays -1 when the fragment has no arguments; it is the key for this page's slot in
     * playerData and for the comment loader registration.
     */
    private int pageIndex = -1;
    /**
     * Last fast-scroll flag given to setVisibleToUser; bindVideo passes it on to onOpusChanged.
     */
    private boolean fastScrolling;
    /** Whether this page is the one on show (set by setVisibleToUser). */
    private boolean visibleToUser;
    private boolean toastShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement FacadeHost; any other activity makes this cast throw.
        facade = ((FacadeHost) getActivity()).getFacade();
        playerData = facade.getService(PlayerStateApi.class);
        Bundle args = getArguments();
        if (args != null) {
            pageIndex = args.getInt("video.fragment.index");
            opusInfo = playerData.getOpusAt(pageIndex);
        }
        if (playerData != null) { // 绑定评论数据加载接口
            // Registered under pageIndex and removed under the same index in onDestroy, so the
            // index must not change in between.
            playerData.setPositionController(pageIndex, new CommentPageLoader());
        }
        // Runs after pageIndex is read because several delegates take the index in their
        // constructors.
        initDelegates();
    }

    /**
     * 初始化代理
     */
    private void initDelegates() {
        playbackDelegate = new ShortVideoPlayDelegate(getActivity(), facade);
        playbackDelegate.setPageIndex(pageIndex);
        messageDelegate = new PlayerOperationDelegate(getActivity(), facade);
        touchDelegate = new LikeDelegate(getActivity(), facade);
        dialogDelegate = new CommentDelegate(getActivity(), facade, pageIndex);
        commentDelegate = new PlayerOverlayDelegate(getActivity(), facade, pageIndex);
        recommendDelegate = new FollowGuideDelegate(getActivity());
        playerFeedDelegate = new PlayCombineDelegate(getActivity(), playerData);
        shareDelegate = new CaptureShareDelegate(getActivity());
        delegateManager = new CompositeDelegate();
        // Only in auto-play mode does this fragment act as message view for the share A/B delegate
        // and the playback delegate. Their messages arrive through onCommand.
        if (playerData.isAutoPlay()) {
            ShareAbModeDelegate aModeDelegate = new ShareAbModeDelegate(getActivity(), playerData);
            aModeDelegate.setPresenter(this);
            delegateManager.addDelegate(aModeDelegate);
            playbackDelegate.setPresenter(this);
        }
        // In auto-play mode the share A/B delegate was already added, so it comes ahead of these
        // in the composite's list.
        delegateManager.addDelegate(messageDelegate);
        delegateManager.addDelegate(touchDelegate);
        delegateManager.addDelegate(dialogDelegate);
        delegateManager.addDelegate(playbackDelegate);
        delegateManager.addDelegate(commentDelegate);
        delegateManager.addDelegate(playerFeedDelegate);
        delegateManager.addDelegate(shareDelegate);
        delegateManager.addDelegate(recommendDelegate);

        // On each dismissal, the reply state is cleared first. A deferred follow guide is then
        // shown unless the author is already followed or the guide was already shown. Event 120 is
        // dispatched only when neither of those early returns is taken.
        dialogDelegate.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogDelegate != null) {
                    dialogDelegate.onReplyDismissed();
                }
                if (pendingPlay) {
                    // Cleared before the checks, so each deferral is acted on at most once even
                    // when the guide is then skipped.
                    pendingPlay = false;
                    // 关注引导延后到评论对话框关闭后再弹出
                    // 如果本条视频的作者已关注，则不再弹出
                    if (commentDelegate != null &&
                            commentDelegate.isFollowing()) {
                        return;
                    }
                    if (playTriggered) { // 本条视频已弹出过关注引导
                        return;
                    }
                    if (recommendDelegate != null) {
                        recommendDelegate.show(opusInfo);
                        playTriggered = true;
                    }
                }
                facade.dispatchEvent(120, null);
            }
        });
        // Must run after playbackDelegate exists, because the computed size is handed to it.
        updateContainerSize();
    }

    private void updateContainerSize() {
        int[] containerSize = DisplayUtils.getDisplaySize(getActivity());
        // Display size minus SharedState.count, minus 50dp more when SharedState.flag is set. For
        // example, a 1080x2340 display with count 0, flag true and 3x density gives 1080x2190.
        int extraHeight = SharedState.count + (SharedState.flag ? DisplayUtils.dip2px(AppFacade.getApplication(), 50.0F) : 0);
        containerSize[1] = containerSize[1] - extraHeight;
        // A non-positive width or height drops the result, so playbackDelegate keeps whatever size
        // it had.
        if (containerSize[0] <= 0 || containerSize[1] <= 0) {
            containerSize = null;
        }

        if (containerSize != null && playbackDelegate != null) {
            playbackDelegate.setContainerSize(containerSize[0], containerSize[1]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FanxingLogger.debug(TAG, "onResume mPageIndex -> " + pageIndex);
        if (delegateManager != null) {
            delegateManager.onResume();
        }
    }

    /**
     * Recomputes the container size whenever a PlaceholderEvent is delivered on the main thread.
     */
    public void onEventMainThread(PlaceholderEvent event) {
        updateContainerSize();
    }

    @Override
    public void onPause() {
        super.onPause();
        FanxingLogger.debug(TAG, "onPause mPageIndex -> " + pageIndex);
        if (delegateManager != null) {
            delegateManager.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        FanxingLogger.debug(TAG, "onStop mPageIndex -> " + pageIndex);
        if (delegateManager != null) {
            delegateManager.onStop();
        }
    }

    /**
     * Same effect as stopAutoPlay: stops playback through the playback delegate.
     */
    public void releasePlayer() {
        if (playbackDelegate != null) {
            playbackDelegate.stopPlayback();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FanxingLogger.debug(TAG, "onDestroyView mPageIndex -> " + pageIndex);
        if (playerResizeLayout != null) {
            playerResizeLayout.setOnResizeListener(null);
        }
        if (delegateManager != null) {
            delegateManager.detachView();
        }
        // Allows a recreated view to show the follow guide again for the same item.
        playTriggered = false;
    }

    @Override
    public void onPageVisible() {
        // Pager-driven changes always report no fast scrolling; only direct callers of
        // setVisibleToUser can pass true.
        setVisibleToUser(true, false);
    }

    @Override
    public void onPageInvisible() {
        setVisibleToUser(false, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FanxingLogger.debug(TAG, "onDestroy mPageIndex -> " + pageIndex);
        isRequestingShareLink = false;
        shareLink = null;
        if (delegateManager != null) {
            delegateManager.onDestroy();
        }
        if (playerData != null) {
            playerData.removePositionController(pageIndex);
        }
    }

    /**
     * 设置当前页面是否可见
     */
    public void setVisibleToUser(boolean isVisibleToUser, boolean fastScrolling) {
        // The requested value is stored first and then narrowed by the tab presenters. For
        // example, a request for true while the home presenter reports its tab unselected stores
        // false, and the delegates are told the page is hidden.
        visibleToUser = isVisibleToUser;
        this.fastScrolling = fastScrolling;
        // With no facade, only the two fields are stored; no presenter check, toast, report or
        // delegate call happens.
        if (facade != null) {
            if (facade != null) {
                HomePageFragment.HomeTabListener homePresenter = facade.getPresenter(HomePageFragment.HomeTabListener.class);
                PrimaryFragment.PrimaryTabListener primaryPresenter = facade.getPresenter(PrimaryFragment.PrimaryTabListener.class);
                if (homePresenter != null) {
                    visibleToUser &= homePresenter.isHomeSelected();
                }
                if (primaryPresenter != null) {
                    visibleToUser &= primaryPresenter.isPrimarySelected();
                }
            }

            // The offline toast and the exposure report need both effective visibility and a
            // created view. The toast is also skipped during fast scrolling.
            if (visibleToUser && viewCreated) {
                if (!fastScrolling) {
                    boolean isConnected = NetworkUtils.isNetworkConnected(AppFacade.getApplication());
                    if (!isConnected) {
                        CustomToast.makeToast(AppFacade.getApplication(),
                                AppFacade.getApplication().
                                        getResources().
                                        getString(
                                                R.string.fx_network_error_off));
                    }
                }
                if (opusInfo != null) {
                    EventReporter
                            .onEventWithTwoParams("dk_home_recommend_exposure",
                                    opusInfo.id, "" + pageIndex);
                }
            }

            if (delegateManager != null) {
                delegateManager.onVisibilityChanged(visibleToUser, fastScrolling);
            }
            // Runs on every change in either direction, so each time the page comes back into view
            // the follow guide may appear again.
            playTriggered = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fx_sv_player_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FanxingLogger.debug(TAG, "onViewCreated mPageIndex -> " + pageIndex);
        // The layout root must be a PlayerResizeLayout; its gesture callbacks drive the like
        // delegate.
        playerResizeLayout = (PlayerResizeLayout) view.findViewById(R.id.fx_sv_player_root);
        playerResizeLayout.setPlayerTouchListener(new PlayerResizeLayout.PlayerTouchListener() {
            @Override
            public void onTouchDown(float x, float y) {
            }

            @Override
            public void onTouchUp() {
            }

            @Override
            public void onSingleTap(float x, float y) {
                if (touchDelegate != null) {
                    // A single tap goes to handleTouch, and a double tap likes through onLikeClick
                    // with false. Down, up, long press, drag start and keyboard changes are
                    // ignored.
                    touchDelegate.handleTouch(x, y);
                }
            }

            @Override
            public void onLongPress(float x, float y) {

            }

            @Override
            public void onDoubleTap(float x, float y) {
                if (touchDelegate != null) {
                    // double tap to like
                    touchDelegate.onLikeClick(x, y, false);
                }

            }

            @Override
            public void onDragStart(float x, float y) {
            }

            @Override
            public void onKeyboardStateChanged(int state, int height) {

            }
        });
        // Single-player mode follows the auto-play setting of the shared state.
        playerResizeLayout.setSinglePlayer(playerData.isAutoPlay());

        //自适应状态栏
        View topBarLayout = playerResizeLayout.findViewById(R.id.fx_svp_topbar_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBarLayout.getLayoutParams();
        // Pushes the top bar below the status bar; the cast assumes the top bar sits in a
        // RelativeLayout.
        params.topMargin = DisplayUtils.getStatusBarHeight(getActivity());
        topBarLayout.setLayoutParams(params);

        /*底部和侧边栏的view*/
        View barrayView = view.findViewById(R.id.sv_barrage_rootview);
        View fullScreenCommentView = view.findViewById(R.id.fx_sv_full_screen_comment_ll);
        View commentView = view.findViewById(R.id.fx_sv_comment_tv);
        View playerLayout = view.findViewById(R.id.player_layout);
        View rightBarView = view.findViewById(R.id.fx_sv_player_side_menu);
        // Auto-play or SharedState.flag removes the bottom padding of the barrage and side menu.
        // When both hold, the full-screen comment entry replaces the popup entry, and the player
        // layout and side menu reserve tab-bar height at the bottom. Otherwise both views get
        // tab-bar height as bottom padding.
        if (playerData.isAutoPlay() || SharedState.flag) {
            barrayView.setPadding(barrayView.getPaddingLeft(), barrayView.getPaddingTop(), barrayView.getPaddingRight(), 0);
            rightBarView.setPadding(rightBarView.getPaddingLeft(), rightBarView.getPaddingTop(), rightBarView.getPaddingRight(), 0);
            /*全屏沉浸式状态下显示全屏评论，隐藏弹出框评论入口*/
            if (playerData.isAutoPlay() && SharedState.flag) {
                fullScreenCommentView.setVisibility(View.VISIBLE);
                commentView.setVisibility(View.GONE);
                //给底部评论按钮留出高度
                ViewUtils.setMargins(playerLayout, 0, 0, 0, (int) getResources().getDimension(R.dimen.fx_homepage_tabbar_height));
                rightBarView.setPadding(rightBarView.getPaddingLeft(), rightBarView.getPaddingTop(), rightBarView.getPaddingRight(),
                        (int) getResources().getDimension(R.dimen.fx_homepage_tabbar_height));
            }
        } else {
            int paddingBottom = (int) getResources().getDimension(R.dimen.fx_homepage_tabbar_height);
            barrayView.setPadding(barrayView.getPaddingLeft(), barrayView.getPaddingTop(), barrayView.getPaddingRight(), paddingBottom);
            rightBarView.setPadding(rightBarView.getPaddingLeft(), rightBarView.getPaddingTop(), rightBarView.getPaddingRight(), paddingBottom);
        }
        playerResizeLayout.findViewById(R.id.fx_svp_share_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        // Delegates get their views before bindVideo, so onOpusChanged can update them.
        delegateManager.attachView(playerResizeLayout);
        if (opusInfo != null) {
            bindVideo(opusInfo, true);
            // Play info is fetched right after binding the stored item; its result rebinds with
            // isCreate false.
            requestPlayInfo(opusInfo.id);
            requestMarkLink(opusInfo.id);

            super.onViewCreated(view, savedInstanceState);
        }
    }

    private void share() {
        // ClickThrottle drops rapid repeat taps. The steps are: load the cover, prepare the share
        // link, dispatch event 119, then report the click with the source and extra item data.
        if (ClickThrottle.canClick()) {
            if (opusInfo != null) {
                shareDelegate.loadCover();
            }
            buildShareLink();
            facade.dispatchEvent(119, null);

            if (opusInfo != null) {
                EventReporter.onEventWithThreeParams("dk_video_play_share_click", opusInfo.getId(),
                        playerData.getFromWhere() + "", StatsReporter.buildOpusExtra(opusInfo));
            }
        }
    }

    private void buildShareLink() {
        // Nothing happens without an item id or while a fetch is running. A link already held by
        // this fragment is copied into the extra params under the video id.
        if (opusInfo != null && !TextUtils.isEmpty(opusInfo.id) && !isRequestingShareLink) {
            if (!TextUtils.isEmpty(shareLink)) {
                if (playerData != null && playerData.getExtraParams() != null) {
                    playerData.getExtraParams().put(opusInfo.id, shareLink);
                }
            } else {
                // A new short link is fetched only when the extra params hold no entry for this
                // video. If an entry exists, shareLink stays as it is and no request is made.
                if (playerData == null || playerData.getExtraParams() == null || TextUtils.isEmpty(playerData.getExtraParams().get(opusInfo.id))) {
                    String mUrl = "http://video-share.example/staticPub/rmobile/shortVideo/views/index.html";
                    StringBuilder sbf = new StringBuilder();
                    sbf.append(mUrl).
                            append("?").
                            append("pageType=").append(0).
                            append("&videoId=").append(opusInfo.id).
                            append("&fromType=").append("duanku");
                    if (sbf.length() > 0 && UserSession.isAvailable()) {
                        // A logged-in user's ids are added to the long link; otherwise only
                        // pageType, videoId and fromType are sent.
                        sbf.append("&fxid=").append(UserSession.getUserId())
                                .append("&kugouId=").append(UserSession.getKugouId());
                    }

                    String longLink = sbf.toString();
                    if (!TextUtils.isEmpty(longLink)) {
                        isRequestingShareLink = true;
                        ShareLinkFetcher.fetchShareLink(longLink, new ShareLinkFetcher.ShareCallback() {
                            @Override
                            public void onResult(final String resultUrl) {
                                // The callback clears the in-flight flag and stores the link both
                                // in the shared extra params and in shareLink, so later shares
                                // reuse it.
                                isRequestingShareLink = false;
                                if (playerData != null && playerData.getExtraParams() != null) {
                                    playerData.getExtraParams().put(opusInfo.id, resultUrl);
                                }
                                shareLink = resultUrl;
                            }
                        });
                    }
                }
            }
        }
    }

    public void onEventMainThread(PlayerStatusEvent statusEvent) {
        // The guide is considered only for a visible page with a loaded item, with the feature
        // enabled, for another user's video, for an author not yet followed and not yet shown.
        // Events for other video ids are ignored.
        if (statusEvent == null || TextUtils.isEmpty(statusEvent.videoId)) {
            return;
        }
        if (!visibleToUser) {
            return;
        }
        if (!AppPaths.isFollowGuideEnabled()) {
            return;
        }
        if (opusInfo == null) {
            return;
        }
        if (opusInfo.getKugou_id() == UserSession.getKugouId()) {
            return; // 不弹自己
        }
        if (commentDelegate != null &&
                commentDelegate.isFollowing()) {
            return; // 已关注本作者则不弹出
        }
        if (playTriggered) {
            return; // 本条视频已弹出过关注引导
        }
        if (statusEvent.videoId.equals(opusInfo.getId())) {
            // 状态1：延后到评论对话框关闭后再弹出
            if (statusEvent.status == 1) {
                pendingPlay = true;
            } else if (recommendDelegate != null) {
                pendingPlay = false;
                playTriggered = true;
                recommendDelegate.show(opusInfo);
            }
        }
    }

    /**
     * Only one play-info request runs at a time. The flag is cleared on no network, error and
     * result. The error and result callbacks clear the flag before returning early for a destroyed
     * host or paused activity, so later calls, including the one made on reconnect, can run.
     */
    private void requestPlayInfo(String playId) {
        if (!TextUtils.isEmpty(playId)) {
            if (isRequestingPlayInfo) {
                return;
            }
            isRequestingPlayInfo = true;
            // Captured so that a result carrying a different id is ignored instead of overwriting
            // this page's item.
            final String videoId = playId;
            PlayCdnProtocol protocol = new PlayCdnProtocol(getActivity());
            protocol.deliverCached(playId, new CacheableProtocol.TypedObjectHandler<OpusInfo>() {

                @Override
                public void onNoNetwork() {
                    isRequestingPlayInfo = false;
                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    isRequestingPlayInfo = false;
                    if (isHostInvalid() || isActivityPaused()) {
                        return;
                    }
                    // 1170002：视频已删除
                    if (errorCode == 1170002) {
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = getActivity().getResources().getString(R.string.sv_video_has_del);
                        }
                        // Only the page on show toasts and dispatches event 115 with the boolean
                        // extra set.
                        if (visibleToUser) {
                            CustomToast.makeTextToastWithDuration(getContext(), errorMessage, Toast.LENGTH_SHORT);
                            Bundle data = new Bundle();
                            data.putBoolean("extra_key_boolean", true);
                            facade.dispatchEvent(115, data);
                        }
                    } else {
                        // Other error codes only log and reset the overlay delegate.
                        FanxingLogger.debug(TAG, "requestPlayInfo onFail errorCode -> " + errorCode + " errorMessage -> "
                                + errorMessage);
                        if (commentDelegate != null) {
                            commentDelegate.onPlayStateReset();
                        }
                    }
                }

                @Override
                public void onResult(OpusInfo result) {
                    isRequestingPlayInfo = false;
                    if (isHostInvalid() || isActivityPaused()) {
                        return;
                    }
                    if (result != null) {
                        // A result with a null id throws in the equals call below and is caught
                        // here, leaving the item unchanged.
                        try {
                            if (result.getId().equals(videoId)) {
                                // The item is stored first and then read back, so the fragment
                                // binds whatever the state service now holds for this index.
                                playerData.updateOpusAt(pageIndex, result);
                                opusInfo = playerData.getOpusAt(pageIndex);
                                bindVideo(opusInfo, false);

                                if (commentDelegate != null) {
                                    commentDelegate.onPlayStateReset();
                                    commentDelegate.loadPendant(pageIndex);
                                }

                                if (visibleToUser) { // 通知刷新该条视频数据
                                    Bundle data = new Bundle();
                                    data.putParcelable("extra_key_object", result);
                                    facade.dispatchEvent(
                                            112,
                                            data);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void requestMarkLink(String videoId) {
        // Reads the item from the shared state at call time; the mark link is written onto that
        // object.
        final OpusInfo opusInfo = playerData.getOpusAt(pageIndex);
        // Requests the link only when the item has none. An empty result or the literal "null"
        // leaves it unset, and network loss or errors are ignored.
        if (TextUtils.isEmpty(opusInfo.getMarkLink())) {
            DownloadVideoProtocol downloadVideoProtocol = new DownloadVideoProtocol(getActivity());
            downloadVideoProtocol.deliverCached(videoId, new CacheableProtocol.ResponseCallback() {
                @Override
                public void onSuccess3(String result) {
                    if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
                        opusInfo.setMarkLink(result);
                    }
                }

                @Override
                public void onNoNetwork() {

                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {

                }
            });
        }
    }

    /**
     * Any activity that is not a BaseActivity counts as not paused.
     */
    protected boolean isActivityPaused() {
        return getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).isPause();

    }

    /**
     * A null item is ignored. isCreate is true for the first bind in onViewCreated and false for
     * the rebind after play info arrives.
     */
    public void bindVideo(OpusInfo opuInfo, final boolean isCreate) {
        if (opuInfo != null) {
            if (delegateManager != null) {
                delegateManager.onOpusChanged(opuInfo, fastScrolling, isCreate);
            }
        }
    }

    public void onPageChanged(int position) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (delegateManager != null) {
            delegateManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNetworkChanged(boolean networkState) {
        // On reconnect, a visible page reloads play info. The in-flight guard in requestPlayInfo
        // prevents duplicate requests.
        if (networkState && visibleToUser) {
            // 网络重连后，重新加载视频信息
            if (opusInfo != null) {
                requestPlayInfo(opusInfo.id);
            }
        }

        if (delegateManager != null) {
            delegateManager.onNetworkChanged(networkState);
        }
        // The offline toast is shown only for the visible page and only while toastShown is false.
        if ((!networkState) && visibleToUser && !toastShown) {
            CustomToast.makeTextToastWithDuration(getActivity(), "无法连接网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Forwards the player status code to every delegate through the composite.
     */
    public void onPlayerStatusChanged(int status) {
        if (delegateManager != null) {
            delegateManager.onPlayerStatus(status);
        }
    }

    /*
     * 开始自动播放
     */
    public void startAutoPlay() {
        if (playbackDelegate != null) {
            playbackDelegate.startPlayback();
        }
    }

    /*
     * 停止自动播放
     */
    public void stopAutoPlay() {
        if (playbackDelegate != null) {
            playbackDelegate.stopPlayback();
        }
    }

    @Override
    public void onCommand(int msgWhat, Message msg) {
        // 2：分享引导点击，执行分享并上报；其余消息转发给各代理
        if (msgWhat == 2) {
            share();
            if (opusInfo != null) {
                String videoId = opusInfo.id;
                EventReporter.onEventWithTwoParams("dk_share_guid_anim_show_click", videoId, String.valueOf(OpusInfo.SvBizExtend.getShareType(opusInfo)));

            }
        } else {
            // A null message is replaced by a fresh one, and what is overwritten with msgWhat. The
            // same Message instance then goes, in list order, to each delegate that is a
            // MessagePresenter. For example, onCommand(5, null) sends one new message with what 5
            // to each of them.
            if (msg == null) {
                msg = Message.obtain();
            }
            msg.what = msgWhat;
            List<PlayerEventListener> list = delegateManager.getDelegates();
            int len = list.size();
            for (int i = 0; i < len; i++) {
                PlayerEventListener listener = list.get(i);
                if (listener instanceof MessageContract.MessagePresenter) {
                    MessageContract.MessagePresenter presenter = (MessageContract.MessagePresenter) listener;
                    presenter.sendMessage(msg);
                }
            }
        }

    }

    @Override
    public void onRestoreState(Bundle args) {

    }

    @Override
    public boolean isDestroyed() {
        // Reports destroyed whenever the base class reports the host invalid.
        return isHostInvalid();
    }
}
