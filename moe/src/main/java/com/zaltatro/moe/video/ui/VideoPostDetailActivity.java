/*
 * Hosts a video post's detail screen, with a player fragment on top and a content fragment below
 * it, pushed down by a 16:9 margin. The post can arrive whole in the intent or only as an id. With
 * only the id, the player is added later, when the content fragment reports the loaded post
 * through showContent. The content fragment also calls showNoFileError and showNetError, whose
 * retry path runs refreshData on both fragments. Back presses, rotation and PostHolder events all
 * pass through the orientation field and onBackPressed.
 */
package com.zaltatro.moe.video.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.video.event.PostHolder;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.richmodule.parser.RichModuleConfig;
import com.pixiv.dfghsa.R;

public class VideoPostDetailActivity extends SingBaseCompatActivity {

    private ViewGroup loadingRoot;
    private VideoFragment videoFragment;
    private FrameLayout contentContainer;
    private VideoPostContentFragment contentFragment;
    private View backIcon;

    private TipsViewHelper pageStatusHelper;
    // 1: 竖屏, 0: 横屏
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    private int postId;
    private Post post;
    /**
     * Start offset passed to the player; 0 when the intent carries no position.
     */
    private long playPosition;

    @Override
    protected BaseLogic creatLogic() {
        return createDetailLogic();
    }

    /**
     * getCreateData reads these extras back. The post is optional, and playPosition is written
     * only when positive, so 0 or a negative value arrives as the default 0.
     */
    public static void StartActivity(Context context, int post_id, Post post, long playPosition) {
        Intent intent = new Intent(context, VideoPostDetailActivity.class);
        Bundle bundle = new Bundle();
        if (post != null) {
            bundle.putSerializable("post_entity", post);
        }
        if (playPosition > 0) {
            bundle.putLong("POST_VIDEO_POSITION", playPosition);
        }
        bundle.putInt("post_id", post_id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the shared static RichModuleConfig.currentFrom each time this screen stops,
        // including when another screen covers it.
        RichModuleConfig.currentFrom = "FROM_DEFAULT";
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    /**
     * Protected so a subclass can replace the logic object that creatLogic returns.
     */
    protected EmptyListTemplate createDetailLogic() {
        return new EmptyListTemplate(TAG, this);
    }

    @Override
    protected boolean setIsFragment() {
        return false;
    }

    @Override
    protected void getCreateData(Intent data) {
        if (data != null && data.getExtras() != null) {
            // When extras exist, a missing id reads as -1. When there are no extras, postId keeps
            // its field default of 0 and post stays null.
            postId = data.getExtras().getInt("post_id", -1);
            post = (Post) data.getExtras().getSerializable("post_entity");
            playPosition = data.getExtras().getLong("POST_VIDEO_POSITION", 0);
        }
        // The screen needs either a post or a positive id; with neither it shows a toast and
        // finishes. With only an id, the player is deferred until showContent.
        if (post == null && postId <= 0) {
            showToast("\u6570\u636e\u6709\u8bef");
            finish();
        }
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_video_post_detial;
    }

    @Override
    protected void initClass() {

    }

    @Override
    protected void beginAction() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            orientation = 0;
        }
        if (videoFragment != null) {
            // Every configuration change is passed on to the player, not only orientation changes.
            videoFragment.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void findViews() {
        backIcon = findViewById(R.id.no_post_back_icon);
        loadingRoot = (ViewGroup) findViewById(R.id.loading_root);
        contentContainer = (FrameLayout) findViewById(R.id.post_content_fragment);
    }

    @Override
    protected void initViews() {
        pageStatusHelper = new TipsViewHelper(getDelegate(), new TipsViewHelper.TipsCallback() {
            @Override
            public void requestData() {
                refreshData();
            }
        });
        int screenW = ScreenUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
        // Leaves room above the content for a 16:9 player area. On a 1080-pixel-wide screen the
        // top margin is 1080*9/16 = 607 with integer division.
        lp.setMargins(0, screenW * 9 / 16, 0, 0);
        contentContainer.setLayoutParams(lp);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Without a post there is no video URL yet, so only the content fragment is added now.
        if (post != null) {
            addVideoFragment(fragmentTransaction);
        }
        contentFragment = VideoPostContentFragment.newInstance(postId);
        fragmentTransaction.add(R.id.post_content_fragment,
                contentFragment, "videoPostContentFragment");

        // commitAllowingStateLoss lets this commit run even after the activity state has been
        // saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void addVideoFragment(FragmentTransaction fragmentTransaction) {
        // If the post has no videos, empty strings and a zero length are passed on. Otherwise only
        // the first video is used.
        String link = "", cover_url = "", size = "";
        long totalTime = 0;
        if (post != null && post.getVideos() != null && post.getVideos().size() > 0) {
            link = post.getVideos().get(0).getVideoUrl(postId);
            cover_url = post.getVideos().get(0).getCover_url();
            size = post.getVideos().get(0).getSize();
            totalTime = post.getVideos().get(0).getLen();
        }
        // Both the URL lookup and the fragment use the postId field read from the intent, not an
        // id taken from the post.
        videoFragment = VideoFragment.newInstance(postId, link, cover_url, size, totalTime, playPosition);
        fragmentTransaction.add(R.id.video_content_fragment,
                videoFragment, "mVideoPostDetailFragment");
    }

    public void showNoFileError(String errorMsg) {
        // Both error screens show the back icon and hide the loading view before showing their
        // tips.
        backIcon.setVisibility(View.VISIBLE);
        loadingRoot.setVisibility(View.GONE);
        pageStatusHelper.showNoDataTips(errorMsg);
    }

    public void showNetError() {
        backIcon.setVisibility(View.VISIBLE);
        loadingRoot.setVisibility(View.GONE);
        pageStatusHelper.showNetworkError();
    }

    public void showContent(Post mPost) {
        backIcon.setVisibility(View.GONE);
        // Adds the player only the first time a post arrives without one from the intent. Later
        // calls find post already set and only hide the loading view and tips.
        if (post == null && mPost != null) {
            post = mPost;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            addVideoFragment(fragmentTransaction);
            fragmentTransaction.commitAllowingStateLoss();
        }
        loadingRoot.setVisibility(View.GONE);
        pageStatusHelper.hideTips();
    }

    /**
     * Retry callback from the tips view: refetches the post, and reinitialises the player if one
     * exists.
     */
    private void refreshData() {
        if (contentFragment != null) {
            contentFragment.fetchData();
        }
        if (videoFragment != null) {
            videoFragment.initClass();
        }
    }

    @Override
    protected void addListeners() {
        backIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order. Landscape returns to portrait. Otherwise the player may leave
        // full screen. Otherwise back does nothing while the comment panel is visible. Only after
        // all that does the activity close.
        if (orientation == 0) {
            // 如果是横屏，则切换至竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (videoFragment == null || !videoFragment.exitFullScreenIfNeeded()) {
            if (contentFragment != null && contentFragment.isCommentPanelVisible()) {
                return;
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onLogicCallback(UIGeter uiGeterInfo, int callbackAction) {

    }

    /**
     * Tag 6 toggles between portrait and landscape, but only when a player exists. Tag 7 acts as a
     * back press and follows the same order as onBackPressed.
     */
    public void onEventMainThread(PostHolder postHolder) {
        switch (postHolder.getEventTag()) {
            case 6:
                if (videoFragment != null) {
                    setRequestedOrientation(orientation == 0 ?
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case 7:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
