/*
 * Shows the detail screen for one community post on top of the shared post-content base class.
 * onCreate reads the share flag and post type, getLayoutId uses the type to pick a layout, and
 * initViews wires the header. When the base class reports the loaded post through onLogicCallback
 * with code 512, this class binds the author header, the rank entry, the long-image float layout
 * and the video player, in that order. Follow toggles become UserFocusInfo events on EventBus, and
 * onEvent applies such events to the header and the adapter. The more dialog and the share dialog
 * are created lazily, reused, and dismissed in onDestroyView.
 */
package com.zaltatro.moe.community.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.common.share.ShareDialog;
import com.zaltatro.common.share.model.CancelMsg;
import com.zaltatro.common.share.model.CompleteMsg;
import com.zaltatro.common.share.model.ErrorMsg;
import com.zaltatro.common.share.model.ShareListener;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.base.utils.image.ImageLoaderManager;
import com.zaltatro.moe.common.view.CareView;
import com.zaltatro.moe.community.adapter.CommunityDetailAdapter;
import com.zaltatro.moe.community.dialog.PostMoreDialog;
import com.zaltatro.moe.community.dialog.ReportDialogListener;
import com.zaltatro.moe.community.entity.ActivityRankEntity;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.event.UserFocusInfo;
import com.zaltatro.moe.community.helper.PostDetailScrollListener;
import com.zaltatro.moe.community.widget.FloatingRankView;
import com.zaltatro.moe.community.widget.PostDetailFloatLayout;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.video.widget.ListVideoPlayerLayout;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.MedalsView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PostDetailContentFragment extends BasePostContentFragment {

    private FrescoDraweeView avatarView;
    private ImageView coserView;
    private TextView usernameView;
    private CareView followView;
    private MedalsView medalsView;

    private PostDetailFloatLayout floatLayout;
    private PostDetailScrollListener videoPlayerHelper;

    private RelativeLayout rankLayout;
    private FloatingRankView activityRankPopup;
    private ViewStub emptyViewStub;

    /**
     * True when the screen opens right after posting: the share dialog then opens once the post
     * loads, becomes non-cancelable, and shows a toast, after which the flag is cleared.
     */
    private boolean postToShare = false;
    /**
     * Set in onCreate when the type argument is 4 and read by getLayoutId, so it must be set
     * before the view is inflated.
     */
    private boolean isVideoPost = false;   //是否是视频贴

    private PostMoreDialog reportDialog;
    private ShareDialog shareDialog;

    /**
     * Shared by the header follow button and the adapter rows, so any follow toggle is posted as a
     * UserFocusInfo event with focus 1 for followed and 0 for unfollowed, the same mapping onEvent
     * reads back.
     */
    private CareView.CareCallback careCallback = new CareView.CareCallback() {
        @Override
        public void onFollowChanged(String uId, boolean care) {
            EventBus.getDefault().post(new UserFocusInfo(uId, care ? 1 : 0));
        }
    };

    /**
     * POST_TO_SHARE and type are read in onCreate; post_id and post_entity are not read in this
     * class. A postType of 4 gives the video layout, and any other value gives the normal layout.
     */
    public static PostDetailContentFragment newInstance(int pid, @Nullable Post post, boolean postToShare, int postType) {
        PostDetailContentFragment fragment = new PostDetailContentFragment();
        Bundle args = new Bundle();
        args.putInt("post_id", pid);
        args.putBoolean("POST_TO_SHARE", postToShare);
        args.putSerializable("post_entity", post);
        args.putInt("type", postType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return createDetailAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            postToShare = bundle.getBoolean("POST_TO_SHARE", false);
            // If the type is missing it defaults to 1, which gives the non-video layout.
            isVideoPost = bundle.getInt("type", 1) == 4;
        }
    }

    @Override
    protected int getLayoutId() {
        return isVideoPost ? R.layout.fragment_video_post_detail : R.layout.activity_community_detail;
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        emptyViewStub = contentView.findViewById(R.id.empty_layout_viewStub);
        avatarView = contentView.findViewById(R.id.dv_post_detail_avatar);
        coserView = contentView.findViewById(R.id.iv_post_detail_coser);
        usernameView = contentView.findViewById(R.id.tv_post_detail_username);
        followView = contentView.findViewById(R.id.tv_post_detail_follow);
        medalsView = contentView.findViewById(R.id.ll_post_detail_medal);

        // A single debounced listener serves five views by id. The help button opens the more
        // dialog, and the back button hands exit handling to the comment panel when there is one.
        View.OnClickListener listener = new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                switch (v.getId()) {
                    case R.id.client_layer_back_button:
                        if (commentPanel != null) {
                            commentPanel.handleExit();
                        }
                        break;
                    case R.id.client_layer_help_button:
                        subscribePostUpdates();
                        break;
                    case R.id.dv_post_detail_avatar:
                    case R.id.tv_post_detail_username:
                    case R.id.ll_post_detail_medal:
                        // The author's avatar, name and medals open the visitor page only once the
                        // post is loaded and isRecyclePostTips returns false. The user id is
                        // passed as a string.
                        if (post != null && !post.isRecyclePostTips(v.getContext())) {
                            MoeVisitorActivity.startActivity(v.getContext(), String.valueOf(post.getUser_id()), "贴子详情页");
                        }
                        break;
                }
            }
        };
        contentView.findViewById(R.id.client_layer_back_button).setOnClickListener(listener);
        contentView.findViewById(R.id.client_layer_help_button).setOnClickListener(listener);
        avatarView.setOnClickListener(listener);
        usernameView.setOnClickListener(listener);
        medalsView.setOnClickListener(listener);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // This uses getView() and commentPanel.getRootView(), so it must run after the view
        // exists and the comment panel is set up.
        if (isVideoPost) {
            // 视频贴关闭下拉刷新
            recyclerView.setCanOverTop(false);
            recyclerView.setRefreshView(null);

            View contentView = getView();
            View actionBar = contentView.findViewById(R.id.cl_post_detail_actionbar);
            ListVideoPlayerLayout videoPlayerLayout = contentView.findViewById(R.id.video_detail_player_layout);
            // The helper exists only for video posts and only after this method has run; until
            // then bindVideoPlayer does nothing.
            videoPlayerHelper = new PostDetailScrollListener(actionBar,
                    commentPanel.getRootView(), videoPlayerLayout, getLifecycle());
        }
    }

    @Override
    protected CommunityDetailAdapter createDetailAdapter() {
        CommunityDetailAdapter detailAdapter = super.createDetailAdapter();
        // The callback is also set on the adapter, so follow buttons inside list rows post the
        // same event as the header button.
        detailAdapter.setCareCallback(careCallback);
        return detailAdapter;
    }

    @Override
    public void onLogicCallback(UIGeter what, int errCode) {
        super.onLogicCallback(what, errCode);
        switch (errCode) {
            // Only errCode 512 binds the loaded post; other codes are handled by the base class
            // alone. This branch reads post's rank directly, so it relies on post already being
            // set.
            case 512:
                bindUser(post);
                if (postToShare) {  //发贴后进入帖详情时调用分享
                    // refreshCurrentUser is the method that builds and shows the share dialog.
                    refreshCurrentUser();
                }
                onRankChanged(post.getActivity_rank());
                bindFloatLayout(post);
                bindVideoPlayer(post);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the post or its user is null. Otherwise it fills a 34x34 dp avatar, the
     * nickname, the follow button, the verified icon, the identity and one ImageView per medal;
     * for example, three medals give three inflated views.
     */
    private void bindUser(Post post) {
        if (post != null) {
            MoeUserEntity postUser = post.getUser();
            if (postUser != null) {
                avatarView.setImageUrlInDp(postUser.getAvatar(), 34, 34);
                usernameView.setText(postUser.getNickname());
                followView.setVisibility(View.VISIBLE);
                followView.bind(postUser, post.isFollowed());
                followView.setCareCallback(careCallback);
                if (post.isRecyclePost()) {
                    // 回收贴关注点击
                    followView.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            showToast("该贴正在审核中，暂时不提供服务哦~");
                        }
                    });
                }
                // The medal views are cleared first so that a repeated bind does not stack them.
                // The identity is set after the clear, so it is kept even when the early return
                // below skips the medals.
                medalsView.removeAllViews();
                UserBadgeUtils.setUserVerifiedIcon(postUser, coserView);
                medalsView.setIdentityEntity(postUser.getIdentity());
                List<Post.MedalBean> medalBeans = post.getMedal();
                if (medalBeans == null || medalBeans.isEmpty()) {
                    return;
                }
                for (int i = 0; i < medalBeans.size(); i++) {
                    ImageView iv = (ImageView) LayoutInflater.from(getContext())
                            .inflate(R.layout.item_cmy_post_medal_tv, medalsView, false);
                    ImageLoaderManager.getInstance().displayImage(medalBeans.get(i).getUrl(), iv);
                    medalsView.addView(iv);
                }
            }
        }
    }

    /**
     * Applies only to long-image posts. The stub is inflated on the first call and the result is
     * cached, because an inflated ViewStub leaves the hierarchy. Each call then rebinds the post,
     * the lifecycle and the inner RecyclerView.
     */
    private void bindFloatLayout(Post post) {
        if (post != null && post.isLongImage()) {
            if (floatLayout == null && getView() != null) {
                ViewStub viewStub = getView().findViewById(R.id.vs_post_detail_float);
                floatLayout = (PostDetailFloatLayout) viewStub.inflate();
            }
            if (floatLayout != null) {
                floatLayout.setPost(post);
                floatLayout.setLifecycle(getLifecycle());
                floatLayout.setRecyclerView(recyclerView.getRecyclerView());
            }
        }
    }

    private void bindVideoPlayer(Post post) {
        if (isVideoPost) {
            if (post != null && videoPlayerHelper != null) {
                // The pull view is handed over on each bind, before the post is bound.
                videoPlayerHelper.setPullRefreshView(recyclerView);
                videoPlayerHelper.bindPost(post);
            }
        }
    }

    /**
     * Rank names that are null, empty or the literal text "null" are ignored, and any earlier
     * popup is left as it was.
     */
    @Override
    public void onRankChanged(ActivityRankEntity mActivityRank) {
        // 入口标签
        if (mActivityRank == null || TextUtils.isEmpty(mActivityRank.getName())
                || TextUtils.equals("null", mActivityRank.getName())) {
            return;
        }
        // The stub is inflated once and its root is cached. A new FloatingRankView is created on
        // each call after the previous one is removed, and only the latest is kept.
        if (rankLayout == null) {
            rankLayout = (RelativeLayout) emptyViewStub.inflate();
        }
        if (activityRankPopup != null) {
            activityRankPopup.remove();
        }
        activityRankPopup = new FloatingRankView();
        activityRankPopup.setData(mActivityRank, post);
        activityRankPopup.show(getContext(), rankLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The rank popup is removed here in onDestroy, separately from the dialogs, which are
        // dismissed when the view is destroyed.
        if (activityRankPopup != null) {
            activityRankPopup.remove();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing in onDestroyView keeps the dialog windows from outliving the fragment's view.
        if (reportDialog != null) {
            reportDialog.dismiss();
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /***
     * 弹出更多Dialog dialog
     */
    private void subscribePostUpdates() {
        // Builds the dialog once, with the post it has at that moment. On each later open, only
        // showAdminMenu receives the current post before the dialog is shown.
        if (post == null || getActivity() == null || post.isRecyclePostTips(getContext())) {
            // 回收贴不弹出
            return;
        }
        if (reportDialog == null) {
            reportDialog = new PostMoreDialog(getActivity(), post);
            ReportDialogListener listener = new ReportDialogListener(reportDialog);
            reportDialog.setListener(listener);
        }
        reportDialog.showAdminMenu(post);
        reportDialog.show();
    }

    /**
     * 分享
     */
    private void refreshCurrentUser() {
        if (post != null) {
            if (shareDialog == null) {
                // Dialog.onCreate runs only when the dialog is first built, so the post-publish
                // behaviour happens on the first showing at most. Clearing postToShare there keeps
                // the toast from appearing again.
                shareDialog = new ShareDialog(getActivity(), post) {
                    @Override
                    protected void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        if (postToShare) {
                            shareDialog.setCancelable(false);
                            shareDialog.setCanceledOnTouchOutside(false);
                        }

                        if (postToShare) {
                            final Toast toast = Toast.makeText(getContext(), "发贴成功，分享给好友吧~", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            postToShare = false;
                        }
                    }
                };
                // onStart adds one to the post's share count in memory for each share that starts;
                // the other callbacks do nothing.
                shareDialog.setShareListener(new ShareListener() {
                    @Override
                    public void onStart(int platform) {
                        //开始一个分享
                        post.setShare_cnt(post.getShare_cnt() + 1);
                    }

                    @Override
                    public void onError(int platform, ErrorMsg msg) {
                        //分享失败
                    }

                    @Override
                    public void onComplete(int platform, CompleteMsg msg) {
                        //分享成功
                    }

                    @Override
                    public void onCancel(int platform, CancelMsg msg) {
                        //取消分享
                    }
                });
            }
            shareDialog.show();
        }
    }

    @Override
    protected void showNoData() {
        super.showNoData();
        // postUnavailable comes from the base class. When it is set, the rank entry is hidden and
        // the video action bar is made non-transparent.
        if (postUnavailable) {
            // 贴子不可用时隐藏活动榜入口
            if (activityRankPopup != null) {
                activityRankPopup.setVisibility(View.GONE);
            }
            if (isVideoPost && videoPlayerHelper != null) {
                videoPlayerHelper.setActionBarTransparent(false);
            }
        }
    }

    @Override
    public void initClass() {
        super.initClass();
    }

    /**
     * The header is updated only when the event's user id equals the author id as text, for
     * example a user_id of 1024 against "1024". The adapter is always told, and the cast holds
     * because createAdapter returns a CommunityDetailAdapter.
     */
    private void updateFollowState(String userId, boolean isFollow) {
        if (post != null && String.valueOf(post.getUser_id()).equals(userId)) {
            post.setFollowed(isFollow);
            followView.bind(post.getUser(), isFollow);
        }
        ((CommunityDetailAdapter) adapter).onFollowStateChanged(userId, isFollow);
    }

    /**
     * A focus of 1 means followed; any other value means unfollowed.
     */
    public void onEvent(UserFocusInfo event) {
        String userId = event.getUserId();
        boolean isFollow = event.getFocus() == 1;
        updateFollowState(userId, isFollow);
    }
}
