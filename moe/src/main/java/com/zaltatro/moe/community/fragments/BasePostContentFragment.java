/*
 * Runs a post detail screen. The post id comes from the creation arguments, and a ReplyListLoader
 * loads the post and its paged replies into dataList. A CommunityDetailAdapter shows them, and a
 * PostCommentSendManager panel sends new replies and comments. Results come back through
 * onLogicCallback as numeric type codes, while the onEventMainThread handlers react to deletion,
 * update, sort, filter and reply events. Replies the user just posted are added locally and
 * tracked in tmpSendComment until they are removed again, and several scroll listeners record or
 * drive the list position around those insertions.
 */
package com.zaltatro.moe.community.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.jalratia.wsing.template.list.TDataListFragment2;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.BaseResponse;
import com.zaltatro.moe.base.usecase.DefaultObserver;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.common.MoeApiClient;
import com.zaltatro.moe.community.adapter.CommunityDetailAdapter;
import com.zaltatro.moe.community.adapter.PostImageSaver;
import com.zaltatro.moe.community.api.CircleApi;
import com.zaltatro.moe.community.audio.PostCommentSendManager;
import com.zaltatro.moe.community.audio.RecordPlayManager;
import com.zaltatro.moe.community.event.PostUpdateEvent;
import com.zaltatro.moe.community.event.ReplyHolder;
import com.zaltatro.moe.community.event.ToggleState;
import com.zaltatro.moe.community.event.ViewHolder;
import com.zaltatro.moe.community.entity.ActivityRankEntity;
import com.zaltatro.moe.community.entity.CmyCommentEntity;
import com.zaltatro.moe.community.entity.CmyReplyEntity;
import com.zaltatro.moe.community.entity.DeletePostEvent;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.entity.PostImage;
import com.zaltatro.moe.community.entity.TmpSendCommentEntity;
import com.zaltatro.moe.community.helper.PostImagePreloader;
import com.zaltatro.moe.community.logic.PostListUseCase;
import com.zaltatro.moe.community.logic.ReplyListLoader;
import com.zaltatro.moe.community.utils.PostLocalCache;
import com.zaltatro.moe.stats.DiscoverTrack;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.pixiv.dfghsa.R;
import com.sing.myrecycleview.LoadMoreViewFor5sing;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Abstract base for a post detail page whose list shows the post and its replies. Code here casts
 * logic2 to ReplyListLoader and adapter to CommunityDetailAdapter, so subclasses overriding
 * createPresenter or createDetailAdapter must keep returning those types. createLogic and createLogic3
 * each get their own loader instance.
 */
public abstract class BasePostContentFragment extends TDataListFragment2 {
    @Override
    protected BaseLogic createLogic() {
        return createPresenter();
    }

    @Override
    protected JsonListRequest createLogic3() {
        return createPresenter();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createDetailAdapter();
    }

    /**
     * -1 means no post id was supplied, and getCreateData finishes the activity in that case;
     * sortOrder flips between 0 and 1 on each ViewHolder event, and addReply appends new replies
     * at the end when it is 0 and at the head otherwise.
     */
    protected int postId = -1;
    protected int sortOrder = 0;

    /**
     * Both createLogic and createLogic3 go through here, so an override must still return a
     * ReplyListLoader, because logic2 is cast to that type throughout this class.
     */
    protected ReplyListLoader createPresenter() {
        return new ReplyListLoader(pageName, this);
    }

    /**
     * Created on first use and reused by every later subscribePostUpdates call; onDestroy disposes
     * it.
     */
    private PostListUseCase detailUseCase;

    /**
     * Runs the post-list use case for postId and hands a successful, non-empty result to the
     * adapter as related posts; initClass and onRefresh both call it, so each refresh issues a new
     * request on the same use case.
     */
    private void subscribePostUpdates() {
        if (detailUseCase == null) {
            detailUseCase = new PostListUseCase(MoeApiClient.getDefaultInstance().createService(CircleApi.class));
        }
        detailUseCase.execute(new DefaultObserver<BaseResponse<List<? extends Post>>>() {
            @Override
            public void onNext(BaseResponse<List<? extends Post>> response) {
                handleResult(response);
            }

            // Failed responses, null data and empty lists are ignored, so whatever related posts
            // the adapter already holds stay in place.
            public void handleResult(BaseResponse<List<? extends Post>> result) {
                if (result.isSuccess()) {
                    List<? extends Post> posts = result.getData();
                    if (posts != null && !posts.isEmpty() && adapter != null) {
                        ((CommunityDetailAdapter)adapter).setRelatedPosts(posts);
                    }
                }
            }
        }, new PostListUseCase.PostListParams(postId));
    }

    /**
     * Set by result type 1280 or by a DeletePostEvent for this post; once true, onLogicCallback
     * stops forwarding results to the base class, and getEmptyText shows unavailableMessage, or a
     * default text when that is empty.
     */
    protected boolean postUnavailable = false;
    protected String unavailableMessage="";
    protected View loadingView; //详情整个页面加载视图

    /**
     * Reads post_id from the arguments and shows a toast and finishes the activity when it is
     * missing; execution continues after finish(), so the global id, crash data, user and comment
     * panel are still set up with -1.
     */
    @Override
    protected void getCreateData(Bundle bundle) {
        super.getCreateData(bundle);
        if (bundle != null) {
            postId = bundle.getInt("post_id", -1);
        }
        if (postId == -1) {
            ToastUtils.show(getContext(), "参数有误");
            getActivity().finish();
        }
        // MyApplication.post_id is one process-wide slot for the shown post; it is written here
        // and in onResume, reset to -1 in onDestroy, and mirrored into the crash report user data
        // each time.
        MyApplication.post_id=postId;
        CrashReport.putUserData(MyApplication.getContext(), "postId", String.valueOf(MyApplication.post_id));
        refreshCurrentUser();
        // initViews and addListeners use commentPanel without a null check, so the panel has to
        // exist before they run.
        commentPanel=new PostCommentSendManager(getActivity());
        commentPanel.setSendCommentListener(commentSendCallback);
    }

    protected Post post;
    protected MoeUserEntity currentUser;

    /**
     * Reads the logged-in user from MoeUserDao and pushes it to the adapter when the adapter
     * already exists; it runs at creation and again after login.
     */
    private void refreshCurrentUser() {
        currentUser = MoeUserDao.getMoeUserEntity();
        if (adapter != null) {
            ((CommunityDetailAdapter) adapter).setCurrentUser(currentUser);
        }
    }

    @Override
    protected boolean isAutoLoad() {
        // Reply loading is started explicitly by initClass, the retry callback, onRefresh and
        // fetchData instead of automatically.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_detail;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected PostCommentSendManager commentPanel;

    @Override
    public void onLogin() {
        super.onLogin();
        refreshCurrentUser();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        loadingView = view.findViewById(R.id.loading_layout);
        // The comment panel is itself a scroll listener on the list, so it sees every scroll of
        // the replies.
        recyclerView.getRecyclerView().addOnScrollListener(commentPanel);
    }

    public boolean isCommentPanelVisible() {
        return commentPanel.handleBackPress();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // The host activity must be an AppCompatActivity, since its delegate is passed to the
        // panel.
        commentPanel.bindViews(((AppCompatActivity)getActivity()).getDelegate());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        commentPanel.handleActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Another detail page's onDestroy resets the single global slot to -1, so this page
        // re-claims it whenever it comes back to the foreground.
        MyApplication.post_id=postId;
        commentPanel.resetPickingStateDelayed();
        CrashReport.putUserData(MyApplication.getContext(), "postId", String.valueOf(MyApplication.post_id));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
       // Releases the subscription, the pending local-reply state and the panel, then clears the
       // global post id and the crash report value.
       if(detailUseCase!=null){
           detailUseCase.dispose();
       }
        tmpSendComment=null;
        if (commentPanel != null)commentPanel.release();
        MyApplication.post_id=-1;
        CrashReport.putUserData(MyApplication.getContext(), "postId", String.valueOf(MyApplication.post_id));
    }

    /**
     * Skips while a refresh is running and does nothing until the post itself has loaded. The
     * first page, or an empty list, requests from level 0; otherwise the level of the last reply
     * in dataList is sent, read after getLastReplyLevel has removed locally inserted replies. The
     * author filter id is passed along.
     */
    @Override
    public void fetchData() {
        if (isRefreshing()) {
            return;
        }
        if (post != null) {
            // Once a post is available, the full-page loading view is no longer needed.
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
            int replyLevel = 0;
            if (loadedCount != 0) {
                //下拉加载评论列表获取
                if (dataList.size() > 0) {
                    replyLevel = getLastReplyLevel();
                }
            }
            ((ReplyListLoader) logic2).loadReplyList(postId, replyLevel, pageSize,0,sortOrder,getOnlyAuthorUserId());
        }
    }


    /**
     * Builds the adapter over the shared dataList and the fragment lifecycle. On every full data
     * change, the observer updates the load-more footer's no-comment state unless the post has the
     * recycle-list status; it reads the fragment's adapter field, which holds this same instance
     * once createAdapter has returned it.
     */
    protected CommunityDetailAdapter createDetailAdapter() {
        CommunityDetailAdapter adapter = new CommunityDetailAdapter(this, dataList,getLifecycle());
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                LoadMoreViewFor5sing loadMoreViewFor5sing = recyclerView.getLoadMoreView();
                if (loadMoreViewFor5sing != null && post != null && post.getStatus() != Post.STATUS_RECYCLE_LIST) {
                    loadMoreViewFor5sing.setNoCommentState(((CommunityDetailAdapter) BasePostContentFragment.this.adapter).hasNoCommentItem());
                }
            }
        });
        // Item actions for saving post images are handled by a PostImageSaver.
        adapter.setItemCallback(new PostImageSaver(getContext()));
        return adapter;
    }

    /**
     * Gives the loader the post id and sets the page size to 20. A post that is already loaded is
     * bound straight to the adapter; otherwise loadPostReplies is requested for it. Then the
     * position and bottom-state scroll listeners are attached and related posts are requested.
     */
    @Override
    public void initClass() {
        ((ReplyListLoader) logic2).setPostId(postId);
        pageSize = 20;
        //加载评论
        if (post != null) {
            ((CommunityDetailAdapter) adapter).bindPost(post);
            if (currentUser != null) {
                ((CommunityDetailAdapter) adapter).setCurrentUser(currentUser);
            }
        } else {
            ((ReplyListLoader) logic2).loadPostReplies(postId);
        }
        addPositionRecordListener();
        addBottomStateListener();
        subscribePostUpdates();
    }

    @Override
    protected void beginAction() {
        super.beginAction();
        // The tips view's retry action repeats initClass and then loadData, so a failed first load
        // can start over.
        pageHelper.setCallBack(new TipsViewHelper.TipsCallback() {
            @Override
            public void requestData() {
                //请求初始化数据
                initClass();
                loadData();
            }
        });
    }

    /**
     * True between a user-triggered reload (sort toggle or author filter) and its response; the
     * matching result types clear dataList, refresh the adapter and re-enable pendingClickView.
     */
    protected boolean isReloading=false;
    @Override
    public void onLogicCallback(UIGeter uiGeter, int type) {
        /**
         * 排序或者更新评论列表时，清空了dataList 所以当服务器响应 上述问题时，要刷新UI
         */
        if(isReloading) {
            // This cleanup runs before super.onLogicCallback, so the base class handles the
            // response against a list that has already been emptied.
            if (type==32500||type==32503||
                    type==32502||type==32501
                    ||type==32504){
                dataList.clear();
                ((CommunityDetailAdapter) adapter).notifyDataSetChanged();
                isReloading=false;
                if(pendingClickView!=null){
                    pendingClickView.setEnabled(true);
                    pendingClickView=null;
                }
            }
        }
        // Once the post is unavailable, the base list never sees further results, so it cannot
        // replace the no-data state.
        if(!postUnavailable){
            super.onLogicCallback(uiGeter,type);
        }

        switch (type) {
            // Type 512 delivers the post: its images are preloaded, it is cached locally, it is
            // bound to the adapter and the panel, the loading view is hidden and any refresh is
            // ended.
            case 512:
                //帖子详情加载成功
                post = (Post) uiGeter.getReturnObject();
                PostImagePreloader.preloadImages(post);
                PostLocalCache.INSTANCE.savePost(post);
                if (currentUser != null) {
                    ((CommunityDetailAdapter) adapter).setCurrentUser(currentUser);
                }
                ((CommunityDetailAdapter) adapter).bindPost(post);
                commentPanel.bindPost(post);
                hideLoading();
                if(isRefreshing()){
                    resetRefreshState();
                }
                break;
            // Type 513 is a posted reply: the post's reply count is raised locally by one before
            // addReply inserts the returned entity.
            case 513:
                //发表评论成功
                if(post!=null) {
                    post.setReply_cnt(post.getReply_cnt() + 1);
                }
                ToastUtils.show(getActivity(), uiGeter.getMessage());
                CmyReplyEntity reply = (CmyReplyEntity) uiGeter.getReturnObject();
                addReply(reply);
                break;
            // Type 514 is a comment on a reply, identified by arg1; it is inserted into both the
            // hot and the normal lists, and the whole adapter is redrawn.
            case 514:
                //回复评论成功
                int reply_id = uiGeter.getArg1();
                CmyCommentEntity comment = (CmyCommentEntity) uiGeter.getReturnObject();
                addCommentToReply(reply_id, comment);
                post.setReply_cnt(post.getReply_cnt() + 1);
                ((CommunityDetailAdapter) adapter).notifyDataSetChanged();
                ToastUtils.show(getActivity(), uiGeter.getMessage());
                break;
            // The hot replies arrive as an ArrayList of CmyReplyEntity and replace the adapter's
            // hot list.
            case 516:
                //热评
                ((CommunityDetailAdapter) adapter).setHotReplies((ArrayList<CmyReplyEntity>) uiGeter.getReturnObject());
                break;
            case 1024:
                ToastUtils.show(getActivity(), uiGeter.getMessage());
                break;
            case 1025:
            case 1026:
            case 1281:
            case 1282:
                ToastUtils.show(getActivity(), uiGeter.getMessage());
                break;
            case 1280:
                //帖子不可用
                postUnavailable=true;
                unavailableMessage=uiGeter.getMessage();
                showNoData();
                break;
            // Without a post or any loaded replies, the page shows a full error; otherwise the
            // replies already shown stay, with a toast and a failed footer state.
            case 32501:
                //评论列表加载失败
                if (dataList.size() == 0 || post == null) {
                    showError(uiGeter.getMessage());
                } else {
                    showToast(uiGeter.getMessage());
                    if (recyclerView.getLoadMoreView() != null) {
                        recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.LOAD_FAIL);
                    }
                }
                break;
            // Sort state 2 is the same value onEmptyData sets when no replies exist.
            case 32503:
                //排序后的热评无评论
                ((CommunityDetailAdapter) adapter).setSortState(2);
                break;
            default:
                break;
        }
        // Every result type, handled above or not, is also passed to the panel.
        commentPanel.handleSendResult(uiGeter,type);

        // 500 ms after any callback, the loading view is hidden if it is still visible, even when
        // type 512 never arrived.
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        }, 500);

    }

    @Override
    protected void onEmptyData() {
        // An empty first page (loadedCount 0) drops replies left from an earlier load. Then:
        // nothing and no post shows the no-data page; no replies but a post sets NO_MORE and sort
        // state 2; otherwise just NO_MORE.
        if (loadedCount == 0 && dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
        if (dataList.size() == 0 && post==null) {
            showNoData();
        } else if (dataList.size() == 0) {
            if (recyclerView.getLoadMoreView() != null) {
                recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
            }
            ((CommunityDetailAdapter) adapter).setSortState(2);
        }else{
            if (recyclerView.getLoadMoreView() != null) {
                recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
            }
        }
    }

    @Override
    protected void showNoData() {
        super.showNoData();
        // When the post is gone, the panel's input layout is hidden along with showing the empty
        // text.
        if(postUnavailable){
            commentPanel.hideResizeLayout();
        }
    }

    @Override
    public void onRefresh() {
        ((ReplyListLoader) logic2).loadPostReplies(postId);
        subscribePostUpdates();
        super.onRefresh();
    }

    @Override
    protected String getEmptyText() {
        return postUnavailable?(TextUtils.isEmpty(unavailableMessage)?"该贴子已删除":unavailableMessage):"暂无数据";
    }

    public void onEventMainThread(DeletePostEvent e){
        // Only a deletion of this page's post counts. Playback is released when the post has
        // musics and the shared player is playing, and getActivity() can be null once the fragment
        // is detached.
        if(e.getPost()!=null&&e.getPost().getPost_id() == postId) {
            postUnavailable = true;
            if (post != null && post.getMusics() != null&& RecordPlayManager.getInstance().isPlaying()) {
                RecordPlayManager.getInstance().release();
            }
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Empty here; because it is public and not final, a subclass may override it.
     */
    public void onRankChanged(ActivityRankEntity mActivityRank) {
    }

    public void onEventMainThread(PostUpdateEvent event) {
        // Actions 0–3 and 7 redraw only the adapter item at getLastPostPosition(); actions 4 and 5
        // rebind the panel to the current post; others are ignored.
        switch (event.getAction()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 7:
                ((CommunityDetailAdapter) adapter).notifyItemChanged(((CommunityDetailAdapter) adapter).getLastPostPosition());
                break;
            case 4:
            case 5:
                if(commentPanel!=null) {
                    commentPanel.bindPost(post);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Captured by positionRecordListener whenever scrolling stops; addReply uses them to decide
     * whether a new reply is far from the current view and to save a restore point.
     */
    private int firstVisiblePosition;
    private int firstVisibleTop;
    private int firstVisibleBottom;

    private RecyclerView.OnScrollListener positionRecordListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the idle state is recorded, so the values describe where the user stopped,
            // including the pixel top and bottom of the first visible row.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                LinearLayoutManager layoutManage = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstVisiblePosition = layoutManage.findFirstVisibleItemPosition();
                View viewTop = layoutManage.findViewByPosition(firstVisiblePosition);
                if (viewTop != null) {
                    firstVisibleTop = viewTop.getTop();
                    firstVisibleBottom = viewTop.getBottom();
                }
                KGLog.d(pageName, "firstVisiblePosition :" + firstVisiblePosition + "  top:" + firstVisibleTop + " bottom: " + firstVisibleBottom);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
    /**
     * Written by bottomStateListener; scrollToLatestReply uses it to choose between a plain smooth
     * scroll and the step-by-step scroll to the bottom.
     */
    private boolean atListEnd=false;
    /**
     * Attached by scrollToLatestReply in place of the position recorder. Each scroll event checks
     * whether the end has been reached; if not, it scrolls another 500 px, which triggers
     * onScrolled again, so it keeps going until the end. At the end it removes itself and, after
     * one second, re-adds the position recorder and a one-shot footer reset listener.
     */
    private RecyclerView.OnScrollListener scrollToBottomListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            View view = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
            if (view != null) {
                int lastBottom = view.getBottom();
                int recyclerBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                int lastPosition = recyclerView.getLayoutManager().getPosition(view);
                int itemCount=recyclerView.getLayoutManager().getItemCount();
                boolean atBottom=false;
                boolean shortListAtEnd=false;
                // Reached means the last child is the last adapter item and its bottom equals the
                // list bottom minus bottom padding.
                if (lastBottom == recyclerBottom && lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                    atBottom= true;
                }
                //热评数量较小时
                if (lastPosition==itemCount-1&&itemCount<7) {
                    shortListAtEnd=true;
                }
                if (atBottom||shortListAtEnd) {
                    KGLog.d(pageName, "滑动到底部...lastChildBottom:" + lastBottom + " lastPosition:" + lastPosition + " recyclerBottom:" + recyclerBottom);
                    recyclerView.removeOnScrollListener(scrollToBottomListener);
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addPositionRecordListener();
                            addLoadMoreResetListener();
                        }
                    }, 1000);
                }else{
                    //还没滚动完
                    recyclerView.smoothScrollBy(0, 500);
                    KGLog.d(pageName, "没有滑动到底部...lastChildBottom:" + lastBottom + "  lastPosition:" + lastPosition+ " recyclerBottom:" + recyclerBottom+"  itemCount :"+itemCount);
                }
            }

        }
    };
    /**
     * 底部条目状态监听
     */
    private RecyclerView.OnScrollListener bottomStateListener=new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            View view = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
            if (view != null) {
                int lastBottom = view.getBottom();
                int recyclerBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                int lastPosition = recyclerView.getLayoutManager().getPosition(view);
                // Uses the same two tests as scrollToBottomListener, but the short-list limit here
                // is fewer than 5 items instead of fewer than 7.
                atListEnd = (lastBottom == recyclerBottom && lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) ||
                        (lastPosition == recyclerView.getLayoutManager().getItemCount() - 1 && recyclerView.getLayoutManager().getItemCount() <5);
            }
        }
    };

    /**
     * Holds the replies inserted locally after sending (willDelList), whether a restore point is
     * saved, and that restore point's position, first visible index and top offset.
     */
    protected TmpSendCommentEntity tmpSendComment = new TmpSendCommentEntity();

    public void onEventMainThread(ViewHolder viewHolder){
        // Each event flips between the two sort orders, drops any saved restore point, and reloads
        // from level 0. The view that triggered it is re-enabled in onLogicCallback when a reload
        // result arrives.
        if(sortOrder==0){
            sortOrder=1;
        }else{
            sortOrder=0;
        }
        tmpSendComment.setSendComent(false);
        isReloading=true;
        pendingClickView=viewHolder.getView();
        ((ReplyListLoader) logic2).loadReplyList(postId, 0, pageSize,0,sortOrder,getOnlyAuthorUserId());
    }

    /**
     * Locally inserted replies are taken out of dataList before the last level is read, so paging
     * continues from replies the server returned; willDelList itself is only cleared in
     * removeTmpReplies.
     */
    private int getLastReplyLevel(){
        /**
         * 查看此跳转是否评论后产生
         */
        if(tmpSendComment.getWillDelList().size()>0){
            tmpSendComment.setSendComent(false);
            dataList.removeAll(tmpSendComment.getWillDelList());
            ((CommunityDetailAdapter) adapter).notifyDataSetChanged();
        }
        // Every dataList item is cast to CmyReplyEntity here, so the list must hold replies only;
        // an empty list gives level 0.
        return dataList.isEmpty()?0:((CmyReplyEntity) dataList.get(dataList.size()-1)).getLevel();
    }

    /**
     * The same reply can appear among hot replies and in the normal list, so the comment is
     * inserted into both before the list is nudged by 1 px.
     */
    protected void addCommentToReply(int reply_id, CmyCommentEntity tmpCommentEntity) {
        insertCommentIntoReply(((CommunityDetailAdapter) adapter).getHotReplies(), reply_id, tmpCommentEntity);
        insertCommentIntoReply(dataList, reply_id, tmpCommentEntity);
        recyclerView.getRecyclerView().smoothScrollBy(0,1);
    }

    /**
     * The new reply is recorded in willDelList so it can be removed later. In newest-last order it
     * is appended; in the other order it goes to the head, followed by a jump to where the
     * comments start.
     */
    protected void addReply(CmyReplyEntity tmpReplyEntity) {
        tmpSendComment.getWillDelList().add(tmpReplyEntity);
        if (sortOrder == 0) {
            dataList.add(tmpReplyEntity);
            // More than 10 rows between the first visible one and the end counts as far away: with
            // 40 items and first visible 25, 15 > 10, so the reply gets status 4 and the current
            // spot is saved. This happens once until the flag is cleared.
            if (((CommunityDetailAdapter) adapter).getItemCount() - firstVisiblePosition > 10) {
                if(!tmpSendComment.isSendComent()) {
                    tmpReplyEntity.setStatus(4);
                    tmpSendComment.setSendComent(true);
                    tmpSendComment.setFirstVisiblePosition(firstVisiblePosition);
                    tmpSendComment.setTop(firstVisibleTop);
                    tmpSendComment.setPosition(dataList.size());
                }
            }
            // The footer is set to NO_MORE while the local reply sits at the end; the listener
            // added by addLoadMoreResetListener returns it to NORMAL later.
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
            ((CommunityDetailAdapter) adapter).notifyDataSetChanged();
            scrollToLatestReply();
        } else {
            dataList.add(0, tmpReplyEntity);
            // The threshold is the hot reply count plus 4: with 2 hot replies, a first visible
            // index above 6 gives the reply status 5 and saves position 0.
            if (firstVisiblePosition > ((CommunityDetailAdapter) adapter).getHotReplies().size() + 3 + 1) {
                if (!tmpSendComment.isSendComent()) {
                    tmpReplyEntity.setStatus(5);
                    tmpSendComment.setSendComent(true);
                    tmpSendComment.setPosition(0);
                    tmpSendComment.setFirstVisiblePosition(firstVisiblePosition);
                }
            }
            ((CommunityDetailAdapter) adapter).notifyDataSetChanged();
            restoreScrollPosition();
        }

    }

    /**
     * For each reply with a matching id, a missing comment list is created, and the comment is
     * added with the count raised by one. A comment id already present ends the whole method, so
     * if the same entity object is in both lists, the second pass returns and does not count it
     * twice.
     */
    private void insertCommentIntoReply(ArrayList<CmyReplyEntity> cmyReplyList, int reply_id, CmyCommentEntity cmyCommentEntity) {
        for (CmyReplyEntity replyEntity : cmyReplyList) {
            if (replyEntity.getReply_id() == reply_id) {
                List<CmyCommentEntity> comment_list = replyEntity.getComment();
                if (comment_list == null) {
                    ArrayList<CmyCommentEntity> newCommentList = new ArrayList<>();
                    replyEntity.setComment(newCommentList);
                    comment_list = newCommentList;
                }
                for (CmyCommentEntity comment : comment_list) {
                    if (comment.getComment_id() == cmyCommentEntity.getComment_id()) {
                        return;
                    }
                }
                replyEntity.setComment_cnt(replyEntity.getComment_cnt() + 1);
                comment_list.add(cmyCommentEntity);
            }
        }
    }

    /**
     * Removes the locally inserted replies, returns the footer to NORMAL, drops the saved flag and
     * scrolls back to the saved spot.
     */
    public void onEventMainThread(TmpSendCommentEntity tmpSendCommentEntity) {
        removeTmpReplies();
        recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NORMAL);
        tmpSendComment.setSendComent(false);
        scrollLastPositionInfoRestore();
    }

    /**
     * Unlike getLastReplyLevel, this also empties willDelList after the removal.
     */
    private void removeTmpReplies() {
            dataList.removeAll(tmpSendComment.getWillDelList());
            ((CommunityDetailAdapter) adapter).notifyDataSetChanged();
        tmpSendComment.getWillDelList().clear();
    }


    private void scrollLastPositionInfoRestore() {
        Log.d(pageName, "scrollLastPositionInfo  firstVisiblePosition :" + firstVisiblePosition + "  top:" + firstVisibleTop);
        ((LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(tmpSendComment.getFirstVisiblePosition(), tmpSendComment.getTop());

    }

    private void addPositionRecordListener() {
        recyclerView.getRecyclerView().addOnScrollListener(positionRecordListener);
    }
    private void addBottomStateListener(){
        recyclerView.getRecyclerView().addOnScrollListener(bottomStateListener);
    }


    private void restoreScrollPosition() {
        // The recorder is detached during this programmatic jump, so it does not overwrite the
        // saved position, and it is re-attached one second later.
        recyclerView.getRecyclerView().removeOnScrollListener(positionRecordListener);
        ((LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(((CommunityDetailAdapter) adapter).getCommentStartPosition(), 0);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                addPositionRecordListener();
            }
        }, 1000);
    }

    /**
     * Already at the end, a smooth scroll to the last item is enough. Otherwise
     * scrollToBottomListener takes over: with more than 10 items the list first jumps near the end
     * (30 items → position 27), else it smooth-scrolls to the last item.
     */
    private void scrollToLatestReply() {
        if (atListEnd) {
            recyclerView.getRecyclerView().smoothScrollToPosition(((CommunityDetailAdapter) adapter).getItemCount() - 1);
        } else {
            recyclerView.getRecyclerView().removeOnScrollListener(positionRecordListener);
            recyclerView.getRecyclerView().addOnScrollListener(scrollToBottomListener);
            if (((CommunityDetailAdapter) adapter).getItemCount() > 10) {
                recyclerView.getRecyclerView().scrollToPosition(((CommunityDetailAdapter) adapter).getItemCount()-3);
            } else {
                recyclerView.getRecyclerView().smoothScrollToPosition(((CommunityDetailAdapter) adapter).getItemCount()-1);
            }
        }
    }

    /**
     * A one-shot listener that returns the footer to NORMAL and removes itself once the last
     * visible row is at least three positions before the end (30 items → position 27 or less). If
     * no child is found, it does so after more than 1000 px of scrolling up in total.
     */
    private void addLoadMoreResetListener(){
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            int totalDy=0;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View view = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                if(view!=null){
                    int lastPosition = recyclerView.getLayoutManager().getPosition(view);
                    if(lastPosition<= ((CommunityDetailAdapter) adapter).getItemCount()-3){
                        BasePostContentFragment.this.recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NORMAL);
                        BasePostContentFragment.this.recyclerView.getRecyclerView().removeOnScrollListener(this);
                    }
                }else{
                    totalDy+=dy;
                    if(totalDy<-1000){
                        BasePostContentFragment.this.recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NORMAL);
                        BasePostContentFragment.this.recyclerView.getRecyclerView().removeOnScrollListener(this);
                    }
                }
            }
        });
    }

    /**
     * 根据ToggleState事件状态，控制热评和评论滑动状态
     */
    public void onEventMainThread(ToggleState toggleState){
        // The author-only flag is pushed to both loader and adapter, and both branches reset
        // loadedCount and mark a reload. Turning it on also clears the hot replies; turning it off
        // issues an extra loadReplyList with 1 as the fourth argument and sort order 0, leaving
        // sortOrder unchanged. fetchData still returns early while refreshing or before the post
        // has loaded.
        onlyAuthorPosts=toggleState.enabled;
        ((ReplyListLoader)logic2).setFilterUser(onlyAuthorPosts);
        ((CommunityDetailAdapter)adapter).setFilterUser(onlyAuthorPosts);
        //影响逻辑：评论加载、底部文本、热评加载
        if(onlyAuthorPosts){
            //只看楼主，调用数据获取
            ((CommunityDetailAdapter)adapter).getHotReplies().clear();
            loadedCount = 0;
            isReloading=true;
            fetchData();
        }else{
            //查看所有评论
            loadedCount = 0;
            isReloading = true;
            ((ReplyListLoader)logic2).loadReplyList(postId, 0, pageSize,1,0,getOnlyAuthorUserId());
            fetchData();
        }
    }

    public void onEventMainThread(ReplyHolder event) {
        // A reply changed elsewhere is handed to the adapter, if it exists, to update its copy.
        if(adapter!=null){
            ((CommunityDetailAdapter)adapter).onReplyUpdated(event.getReply());
        }
    }

        protected boolean onlyAuthorPosts=false;
    /**
     * The author's user id when author-only is on and the post is loaded, otherwise 0; every
     * loadReplyList call here passes this value as its last argument.
     */
    private int getOnlyAuthorUserId(){
        return onlyAuthorPosts&&post!=null?post.getUser_id():0;
    }
    /**
     * A null or empty array gives an empty list; otherwise the JSON text is parsed with Gson, and
     * the anonymous TypeToken keeps the ArrayList<PostImage> element type, which erasure would
     * otherwise lose.
     */
    private ArrayList<PostImage> parseImages(JSONArray images) {
        ArrayList<PostImage> imageArrayList = new ArrayList<>();
        if (images != null && images.length() > 0) {
            //gson 解析
            imageArrayList = JsonUtils.getGson().fromJson(images.toString(), new TypeToken<ArrayList<PostImage>>() {
            }.getType());
        }
        return imageArrayList;

    }
    /**
     * The view that triggered a sort reload; onLogicCallback re-enables it and clears the field
     * when the reload result arrives.
     */
    protected View pendingClickView;
    PostCommentSendManager.OnSendCommentListener commentSendCallback=new PostCommentSendManager.OnSendCommentListener() {
        @Override
        public void onCommentSubmit(String text, String record_hash, long duration, JSONArray images, String callPerson) {
            CmyReplyEntity tmpReplyEntity = new CmyReplyEntity();
            tmpReplyEntity.setPost_id(postId);
            tmpReplyEntity.setLike_cnt(0);
            tmpReplyEntity.setComment(new ArrayList<CmyCommentEntity>());
            if (currentUser != null) {
                tmpReplyEntity.setUser_id(currentUser.getUserId_int());
                if (post != null) {
                    tmpReplyEntity.setPost_user_id(post.getUser_id());
                }
                tmpReplyEntity.setUser(currentUser);
            }
            tmpReplyEntity.setIs_like(0);
            tmpReplyEntity.setContent(text);
            tmpReplyEntity.setRecord_hash(record_hash);
            tmpReplyEntity.setRecord_len(duration);
            tmpReplyEntity.setImages(parseImages(images));
            tmpReplyEntity.setStatus(1);
            // The creation time is stored in whole seconds since the epoch.
            tmpReplyEntity.setCreate_time(System.currentTimeMillis() / 1000);
            tmpReplyEntity.setIsNull(0);
            DiscoverTrack.trackDiscover1508("0");
            ((ReplyListLoader) logic2).publishReply(tmpReplyEntity, postId,text,record_hash,duration,images,callPerson);

        }
        @Override
        public void onReplySubmit(CmyReplyEntity cmyReplyEntity, int reply_id, String comment) {
            // Builds a comment carrying the sender's id and nickname when a user is logged in, and
            // publishes it on the given reply with -1 as the fourth argument.
            CmyCommentEntity cmyCommentEntity=new CmyCommentEntity();
            cmyCommentEntity.setContent(comment);
            if(currentUser!=null) {
                cmyCommentEntity.setFrom_user_id(currentUser.getUserId_int());
                cmyCommentEntity.setFrom_nickname(currentUser.getNickname());
            }
            DiscoverTrack.trackDiscover1508("0");
            ((ReplyListLoader) logic2).publishCommentReply(cmyReplyEntity, cmyCommentEntity, reply_id, -1, comment);
        }
    };
}
