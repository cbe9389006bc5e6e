/*
 * Drives the topic header by building the header view, filling it from the topic detail that
 * arrives as event 1005, and turning header taps into navigation, follow, share and edit actions.
 * Each 1005 rebinds the view, rebuilds the share text, and rechecks follow state and edit
 * permission for the topic's author. detailEntity is null until the first 1005, and the link,
 * follow, author and edit actions all read it. Follow state comes from a server request and from
 * event 6. onActivityResult3 retries a follow after login and sends an edited topic again as 1005.
 */
package com.zaltatro.shortvideoapp.module.topiccollection.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.modul.focus.entity.FollowEntity;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.user.FollowStatusProtocol;
import com.zaltatro.fanxing.modul.mobilelive.follow.FollowHelper;
import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.fanxing.shortvideo.topic.protocol.TopicAllowCreateRequest;
import com.zaltatro.fanxing.shortvideo.topic.ui.CreateTopicActivity;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.topiccollection.entity.TopicDetailListEntity;
import com.zaltatro.shortvideoapp.module.topiccollection.cache.TopicCacheService;

import org.json.JSONObject;

/**
 * @Description 话题合集Header对象控制
 */
public class TopicHeaderPresenter extends BasePresenter implements TopicContract.HeaderPresenter {


    private TopicContract.HeaderView headerView;

    private TopicCacheService cacheService;

    /**
     * Last known follow state toward the author; onFollowClick uses it to choose between follow
     * and unfollow.
     */
    private boolean isFollowing = false;

    /**
     * Latest detail from event 1005; later edits are written into it.
     */
    private TopicDetailListEntity detailEntity;

    private TopicShareDelegate shareHelper;

    public TopicHeaderPresenter(Facade f) {
        super(f);

        this.headerView = new TopicHeaderView(f.getActivity(), f, this);
        this.cacheService = f.getService(TopicCacheService.class);
        this.shareHelper = new TopicShareDelegate(f.getActivity());

    }

    @Override
    public void onViewClick(View rootView) {


    }

    @Override
    public void onEvent(int what, Bundle options) {

        switch (what) {
            // Events 4 and 5 behave the same as the back and share taps.
            case 4:
                onBackClick();
                break;
            case 5:
                onShareClick();
                break;
            case 6:
                // Set from the FollowStatus event, which the module turns into event 6.
                isFollowing = options.getBoolean("extra_key_boolean");
                headerView.setFollowed(isFollowing);
                break;
            case 1005:
                detailEntity = options.getParcelable("extra_key_object");
                headerView.bindDetail(detailEntity);
                updateShareInfo(detailEntity); // 设置分享
                // The follow check and the owner check both key on the author's user id.
                checkFollowState(detailEntity.getUser_id());
                checkOwnTopic(detailEntity.getUser_id());
                break;
        }
    }

    /**
     * 更新Share配置
     */
    private void updateShareInfo(TopicDetailListEntity topicEntity) {

        // Share fields are set only when the detail has a value, so an empty field keeps whatever
        // the helper held before.
        if (!TextUtils.isEmpty(topicEntity.getId())) {
            shareHelper.setTopicId(topicEntity.getId());
        }

        String title = "膜拜！";
        if (!TextUtils.isEmpty(topicEntity.getTitle())) {
            // The title, when present, is wrapped in # marks between the fixed prefix and suffix.
            title += "#" + topicEntity.getTitle() + "#";
        }
        title += "这个创意超越了99%的短视频！";

        shareHelper.setShareTitle(title);

        if (!TextUtils.isEmpty(topicEntity.getMark())) {
            String desc = topicEntity.getMark();
            // Descriptions are cut to 30 characters; for example, a 45-character mark keeps its
            // first 30.
            if (desc.length() > 30) {
                desc = desc.substring(0, 30);
            }

            shareHelper.setDescription(desc);
        }


        // The share image is the list cover of the first video, when there is one.
        if (topicEntity.getVideos() != null && topicEntity.getVideos().getList() != null && topicEntity.getVideos().getList().size() > 0) {
            OpusInfo opusInfo = topicEntity.getVideos().getList().get(0);
            if (opusInfo != null) {
                if (!TextUtils.isEmpty(opusInfo.getListShowCover())) {
                    shareHelper.setImagePath(opusInfo.getListShowCover());
                }

            }
        }

    }


    /**
     * 检查关注状态
     */
    public void checkFollowState(long userId) {
        // A non-positive id changes nothing, and a logged-out viewer is shown as not following. A
        // viewer who is the author gets no request and no change.
        if (userId > 0) {
            if (UserSession.isAvailable()) {
                if (UserSession.getUserId() != userId) {
                    requestFollowState(userId);
                }
            } else {
                headerView.setFollowed(false);
            }
        }

    }

    /**
     * 请求关注状态
     */
    private void requestFollowState(long userId) {

        FollowStatusProtocol protocol = new FollowStatusProtocol(getView2());
        protocol.requestFollowStatus(userId, new CacheableProtocol.TypedObjectHandler<FollowEntity>() {

            // Errors and no network leave the shown state unchanged.
            @Override
            public void onError(Integer errorCode, String errorMessage) {

            }

            @Override
            public void onResult(FollowEntity result) {
                // isFollow 1 means following.
                isFollowing = result.isFollow == 1;
                headerView.setFollowed(isFollowing);
            }

            @Override
            public void onNoNetwork() {

            }
        });
    }


    /**
     * 是否显示编辑按钮
     */
    private void requestCreatePermission() {
        TopicAllowCreateRequest protocol = new TopicAllowCreateRequest(getView2());
        // Asks the server, using the viewer's kugou id, whether this account may create topics.
        protocol.checkAllowCreate(UserSession.getKugouId(), new CacheableProtocol.JsonObjectHandler() {
            @Override
            public void onError(Integer errorCode, String error) {
                if (isActivityGone()) {
                    return;
                }
            }

            @Override
            public void onNoNetwork() {

            }

            @Override
            public void onJsonObject(JSONObject json) {
                if (!isActivityGone()) {

                    // optBoolean yields false when the key is missing, which hides the edit
                    // button.
                    boolean isAllow = json.optBoolean("allow_create");


                    if (isAllow) {
                        headerView.setEditVisible(true);
                    } else {
                        headerView.setEditVisible(false);
                    }

                }
            }
        });
    }


    /**
     * 检查当前类型为自己的话题
     */
    private void checkOwnTopic(long userId) {
        // Only the author asks the server, and anyone else, including a logged-out viewer, has the
        // edit button hidden. A non-positive id changes nothing.
        if (userId > 0) {
            if (UserSession.isAvailable() && UserSession.getUserId() == userId) {
                requestCreatePermission();
            } else {
                headerView.setEditVisible(false);
            }
        }

    }

    @Override
    public View getContentView() {
        // The header view is the TopicHeaderView built in the constructor, which must be a View
        // for this cast to work.
        return (View) headerView;
    }

    @Override
    public void onFollowClick() {

        if (UserSession.isAvailable()) {
            // Following oneself is skipped by comparing kugou ids. isFollowing is not flipped
            // here; it is updated when event 6 or the follow-state reply arrives.
            if (detailEntity != null && UserSession.getKugouId() != detailEntity.getKugou_id()) {
                if (isFollowing) {
                    FollowHelper.unfollow(getView2(), detailEntity.getUser_id(), false);
                } else {
                    FollowHelper.follow(getView2(), detailEntity.getUser_id(), true);
                }
            }
        } else {
            // Result code 1006 calls onFollowClick again once logged in, so the follow is
            // retried after login.
            PageRouter.openLoginForResult(facade.getActivity(), 1006);
        }
    }

    @Override
    public void onShareClick() {
        shareHelper.showShareDialog();
    }

    @Override
    public void onLinkClick() {

        // Needs a prior 1005, since detailEntity is read without a null check.
        if (!TextUtils.isEmpty(detailEntity.getLink())) {
            PageRouter.openUrl(facade.getActivity(), detailEntity.getLink());
        }


    }

    @Override
    public void onBackClick() {
        if (facade != null && facade.getActivity() != null) {
            facade.getActivity().finish();
        }

    }

    @Override
    public void onAuthorClick() {
        if (facade != null && facade.getActivity() != null && detailEntity != null) {
            PageRouter.openUserHome(facade.getActivity(), detailEntity.getKugou_id());
        }

    }


    @Override
    public void onEditClick() {

        if (facade != null && facade.getActivity() != null && detailEntity != null) {
            TopicEntity editEntity = new TopicEntity(detailEntity.getId(), detailEntity.getTitle(), detailEntity.getMark(), null);
            // Request code 1 pairs with the edit branch in onActivityResult3.
            CreateTopicActivity.editTopic(facade.getActivity(), editEntity, 1);
        }
    }

    @Override
    public void onActivityResult3(int requestCode, int resultCode, Intent data) {
        super.onActivityResult3(requestCode, resultCode, data);

        // Login returns with 1006 whatever the result code, and the follow is retried only if a
        // session now exists.
        if (requestCode == 1006) {
            if (UserSession.isAvailable()) {
                onFollowClick();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            TopicEntity editEntity = data.getParcelableExtra("key_topic_entity");

            if (editEntity != null) {
                // Only the title and mark are copied back. Sending 1005 again rebinds the header
                // and recomputes the share text and the follow and edit checks.
                detailEntity.setTitle(editEntity.getTitle());
                detailEntity.setMark(editEntity.getMark());

                Bundle bundle = new Bundle();
                bundle.putParcelable("extra_key_object", detailEntity);
                facade.dispatchEvent(1005, bundle);

            }
        }
    }

    @Override
    public void getLifeStatus() {
        // Passes onDestroy to the share helper when this teardown hook runs.
        if (shareHelper != null)
            shareHelper.onDestroy();
    }

}
