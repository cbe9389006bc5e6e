/*
 * Content pane of a video post page that passes the loader's results to its host, which it casts
 * getActivity() to, so it must be hosted by VideoPostDetailActivity. On action 512 it hands the
 * loaded post to the activity and then floats the post's activity rank over a container inflated
 * on demand from a ViewStub. Actions 1280 and 32502 become the activity's no-file and network
 * error screens.
 */
package com.zaltatro.moe.video.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.community.entity.ActivityRankEntity;
import com.zaltatro.moe.community.fragments.BasePostContentFragment;
import com.zaltatro.moe.community.widget.SimpleFloatingRankView;
import com.pixiv.dfghsa.R;

public class VideoPostContentFragment extends BasePostContentFragment {

    private View lineView;
    private RelativeLayout rankContainer;
    private SimpleFloatingRankView rankView;
    private ViewStub emptyLayoutStub;

    /**
     * The id is stored under the "post_id" argument key; VideoPostDetailActivity builds the
     * fragment through this method.
     */
    public static VideoPostContentFragment newInstance(int postId) {
        Bundle args = new Bundle();
        VideoPostContentFragment fragment = new VideoPostContentFragment();
        args.putInt("post_id", postId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_video_detail;
    }

    @Override
    public void onLogicCallback(UIGeter uiGeterInfo, int callbackAction) {
        super.onLogicCallback(uiGeterInfo, callbackAction);
        // super.onLogicCallback runs before the activity is touched, and actions other than these
        // three do nothing more here.
        switch (callbackAction) {
            case 512:
                ((VideoPostDetailActivity) getActivity()).showContent(post);
                onRankChanged(post.getActivity_rank());
                break;
            case 1280:
                ((VideoPostDetailActivity) getActivity()).showNoFileError(unavailableMessage);
                break;
            case 32502:
                ((VideoPostDetailActivity) getActivity()).showNetError();
                break;
        }
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        lineView = rootView.findViewById(R.id.line_v);
        emptyLayoutStub = (ViewStub) rootView.findViewById(R.id.empty_layout_viewStub);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        recyclerView.setCanOverTop(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribePostUpdates();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // rankView stays null when no valid rank ever arrived, so there is nothing to remove.
        if (rankView != null) {
            rankView.remove();
        }
    }

    @Override
    public void onRankChanged(ActivityRankEntity mActivityRank) {
        // The literal string "null" counts as an empty name. In that case no rank view is shown
        // and any existing one stays on screen.
        if (mActivityRank != null
                && !TextUtils.isEmpty(mActivityRank.getName())
                && !TextUtils.equals("null", mActivityRank.getName())) {
            // A ViewStub can be inflated only once, so the container is cached and later calls
            // reuse it.
            if (rankContainer == null) {
                rankContainer = (RelativeLayout) emptyLayoutStub.inflate();
            }
            // A new rank view is created on every call. The previous one is removed first, and the
            // latest one is kept for removal in onDestroy.
            if (rankView != null) {
                rankView.remove();
            }
            rankView = new SimpleFloatingRankView();
            rankView.setRankEntity(mActivityRank);
            rankView.show(getContext(), rankContainer);
        }
    }

    private void subscribePostUpdates() {
        // Runs on every resume and moves focus onto lineView, making it focusable in touch mode
        // first so the request can succeed.
        lineView.setFocusableInTouchMode(true);
        lineView.requestFocus();
    }
}
