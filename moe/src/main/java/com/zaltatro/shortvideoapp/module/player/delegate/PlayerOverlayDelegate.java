/*
 * Drives the overlay drawn over one short-video page: author avatar and nickname, follow button,
 * topic text, song disc with marquee and note animation, label badge and pendant entry. attachView
 * must run first to look up the views; onOpusChanged then fills them from an OpusInfo each time
 * the page shows a new opus. Follow state is cached in the field following, which is set by an
 * asynchronous status query, by FollowStatus events and by player status resets, and each of these
 * paths redraws through refreshFollowButton. The disc rotation, song marquee and note animation
 * are started and stopped together on resume, pause, visibility change and play-state reset.
 * Clicks open pages through PageRouter and report through EventReporter, reading the current opus
 * from the PlayerStateApi service taken from the Facade.
 */
package com.zaltatro.shortvideoapp.module.player.delegate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.core.modul.focus.entity.FollowEntity;
import com.zaltatro.fanxing.core.modul.liveroom.follow.FollowStatus;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.user.FollowStatusProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.fanxing.core.widget.ImageViewCompat;
import com.zaltatro.fanxing.modul.mobilelive.follow.FollowHelper;
import com.zaltatro.fanxing.shortvideo.player.widget.AlbumMusicalNoteView;
import com.zaltatro.fanxing.shortvideo.player.widget.SVFollowAnimView;
import com.zaltatro.fanxing.shortvideo.utils.AvatarLoader;
import com.zaltatro.fanxing.shortvideo.utils.DraweeImageLoader;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.widget.MarqueeView;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.entity.SVPendantResult;
import com.zaltatro.shortvideoapp.module.player.event.PlaceholderEvent;
import com.zaltatro.shortvideoapp.module.player.helper.RotationAnimator;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.player.protocol.PendantEntryProtocol;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

/**
 * Acts as the click listener for the nickname, pendant, album, topic, avatar and follow views that
 * attachView registers it on.
 */
public class PlayerOverlayDelegate extends OpusPlayerDelegate implements View.OnClickListener {

    private View followLayout;
    private View albumLayout;
    private View combineLayout;
    private View shareView;
    private View commentLayout;
    private View likeLayout;
    private TextView nicknameText;
    private View starMarkView;
    private View topicContainer;
    private TextView topicText;
    private TextView topicDescText;
    private SVFrescoImageView avatarView;
    private SVFollowAnimView followButton;
    private ImageView followBase;
    private View videoLabelContainer;
    private ImageView videoLabelTypeView;
    private AnimationSet followAnimSet;
    private MarqueeView songNameView;
    private SVFrescoImageView albumImage;
    private View albumMask;
    private RotationAnimator albumAnimator;
    private AlbumMusicalNoteView musicalNoteView;
    private SVFrescoImageView pendantView;
    private View pendantWord;
    /**
     * Cached follow state of the current opus author; it stays false until a status query or
     * FollowStatus event sets it, and player status 260 clears it.
     */
    private boolean following;

    private Facade facade;
    private PlayerStateApi playerInfo;
    /**
     * Index of this delegate's page, used to look up the pendant result on click; loadPendant
     * stores results under its own playerIndex argument instead.
     */
    private int pageIndex;

    public PlayerOverlayDelegate(Activity activity, Facade facade, int pageIndex) {
        super(activity);
        this.facade = facade;
        // The service is looked up once here, so every later call in this class goes to the same
        // PlayerStateApi instance.
        this.playerInfo = facade.getService(PlayerStateApi.class);
        this.pageIndex = pageIndex;
    }

    @Override
    public void attachView(View view) {
        // Every view the other methods touch is looked up here, so onOpusChanged, onClick and the
        // follow methods expect this to have run first.
        super.attachView(view);
        followLayout = view.findViewById(R.id.fx_svp_follow_layout);
        combineLayout = view.findViewById(R.id.fx_play_combine_layout);
        shareView = view.findViewById(R.id.fx_svp_share_iv);
        commentLayout = view.findViewById(R.id.fx_svp_comment_main_layout);
        likeLayout = view.findViewById(R.id.fx_svp_like_main_layout);
        nicknameText = (TextView) view.findViewById(R.id.fx_sv_nickname);
        nicknameText.setOnClickListener(this);
        starMarkView = view.findViewById(R.id.fx_sv_star_mark);
        pendantView = (SVFrescoImageView) view.findViewById(R.id.fx_svp_pendant);
        pendantView.setOnClickListener(this);
        pendantWord = view.findViewById(R.id.fx_svp_pendant_word);
        albumLayout = view.findViewById(R.id.fx_svp_album_main_layout);
        albumLayout.setOnClickListener(this);
        topicContainer = view.findViewById(R.id.fx_sv_topic_container);
        topicContainer.setOnClickListener(this);
        avatarView = (SVFrescoImageView) view.findViewById(R.id.fx_svp_topbar_avatar_iv);
        followBase = (ImageView) view.findViewById(R.id.fx_svp_follow_base);
        avatarView.setOnClickListener(this);
        followButton = (SVFollowAnimView) view.findViewById(R.id.fx_svp_follow_btn);
        followButton.setOnClickListener(this);
        // Two-stage follow animation: when the button's own animation ends, followBase is shown
        // and plays followAnimSet, and when that set ends the base is hidden and the button fades
        // out. The listener reads followAnimSet only when it fires, so loading the set a few lines
        // below is enough.
        followButton.setFollowAnimationEndListener(new SVFollowAnimView.FollowAnimationEndListener() {
            @Override
            public void onFollowAnimationEnd() {
                followBase.setVisibility(View.VISIBLE);
                followBase.startAnimation(followAnimSet);
            }
        });
        // The cast needs the animation resource to have a set as its root; loadAnimation returns a
        // plain Animation otherwise and the cast would throw.
        followAnimSet = (AnimationSet) AnimationUtils.loadAnimation(mActivity, R.anim.fx_svp_follow_btn_anim);
        followAnimSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                followBase.setVisibility(View.GONE);
                followButton.fadeOut();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        topicText = (TextView) view.findViewById(R.id.fx_sv_topic);
        topicDescText = (TextView) view.findViewById(R.id.fx_sv_topic_desc);
        videoLabelTypeView = (ImageView) view.findViewById(R.id.fx_svp_video_label_type);
        videoLabelContainer = view.findViewById(R.id.fx_svp_video_label_type_container);
        View albumImgLayout = view.findViewById(R.id.fx_svp_album_img_layout);
        albumImage = (SVFrescoImageView) view.findViewById(R.id.fx_svp_album);
        albumMask = view.findViewById(R.id.fx_svp_album_mask);
        musicalNoteView = (AlbumMusicalNoteView) view.findViewById(R.id.fx_svp_album_musical_note);
        songNameView = (MarqueeView) view.findViewById(R.id.fx_sv_songname);
        // The null check keeps the animator from an earlier call, so a second attachView keeps
        // rotating the first album image layout rather than the new one.
        if (albumAnimator == null)
            albumAnimator = new RotationAnimator(albumImgLayout);
    }

    @Override
    public void onOpusChanged(OpusInfo opus, boolean fastScrolling, boolean isFromCreate) {
        super.onOpusChanged(opus, fastScrolling, isFromCreate);
        // Views are reused from opus to opus, so all six action areas are reset to visible here,
        // and the status and source checks further down hide share and follow again when needed.
        followLayout.setVisibility(View.VISIBLE);
        albumLayout.setVisibility(View.VISIBLE);
        combineLayout.setVisibility(View.VISIBLE);
        shareView.setVisibility(View.VISIBLE);
        commentLayout.setVisibility(View.VISIBLE);
        likeLayout.setVisibility(View.VISIBLE);
        AvatarLoader.loadAvatar(avatarView, opusInfo.getImg());

        // The note view gets a hardware layer and starts only while the page is visible; a hidden
        // page is started later by onResume or onVisibilityChanged.
        musicalNoteView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (visibleToUser)
            musicalNoteView.start();

        // 这里要维护歌曲名的暂停、开始
        if (TextUtils.isEmpty(opus.getSong())) {
            // Pausing as well as hiding stops the marquee from scrolling an empty, hidden song
            // name.
            songNameView.setVisibility(View.GONE);
            songNameView.pause();
        } else {
            songNameView.setVisibility(View.VISIBLE);
            songNameView.setText(opus.getSong());
            if (visibleToUser)
                songNameView.start();
        }

        albumImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Rotation also starts only for a visible page, matching the note and marquee handling
        // above.
        if (albumAnimator != null && visibleToUser)
            albumAnimator.startRotation();
        // Disc image choice: a cover whose URL contains either listed path shows the local CD
        // drawable, any other cover is loaded by URL with that drawable as placeholder, and both
        // show the mask. With no cover, a song name still gives the CD drawable and the mask,
        // while no song at all gives the play drawable with no mask.
        if (!TextUtils.isEmpty(opus.getSong_cover())) {
            if (!TextUtils.isEmpty(opus.getSong_cover()) &&
                    (opus.getSong_cover().contains("/fxusercmdavata/system.gif") || opus.getSong_cover().contains("fxuserlogo/T1g6EmBCET1RCvBVdK.jpg"))) {
                albumImage.setImageResource(R.drawable.dk_pub_label_icon_cd_68x68);
            } else {
                String songUrl = ImageUrlHelper.adjustVideoUrl(opus.getSong_cover(), "200x200");
                // The URL is adjusted to the 200x200 size, but loadAlbumImage still decodes it to
                // a 34dp square.
                loadAlbumImage(albumImage, songUrl, R.drawable.dk_pub_label_icon_cd_68x68);
            }
            albumMask.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(opus.getSong())) {
                albumImage.setImageResource(R.drawable.dk_pub_label_icon_cd_68x68);
                albumMask.setVisibility(View.VISIBLE);
            } else {
                albumImage.setImageResource(R.drawable.dk_pub_play_icon_cd_68x68);
                albumMask.setVisibility(View.GONE);
            }
        }
        refreshDecoration();
        if (opus.getStatus() != 1) {
            shareView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(opus.getTopic_title())) {
            topicContainer.setVisibility(View.GONE);
        } else {
            topicContainer.setVisibility(View.VISIBLE);
            topicText.setText(opus.getTopic_title());
        }
        if (TextUtils.isEmpty(opus.getTitle())) {
            topicDescText.setVisibility(View.GONE);
        } else {
            topicDescText.setVisibility(View.VISIBLE);
            topicDescText.setText(opus.getTitle());
        }
        // A nickname "abc" is shown as "@abc"; an empty one clears the text so the previous opus's
        // name does not stay.
        if (!TextUtils.isEmpty(opus.nick_name)) {
            nicknameText.setText("@" + opus.nick_name);
        } else {
            nicknameText.setText("");
        }
        // 星标用户标记
        if (opus.getTme_status() == 1) {
            starMarkView.setVisibility(View.VISIBLE);
            ((ImageViewCompat) starMarkView).setImageResource(R.drawable.dk_tme_signal);
        } else if (opus.getKugou_status() == 1) {
            starMarkView.setVisibility(View.VISIBLE);
            ((ImageViewCompat) starMarkView).setImageResource(R.drawable.dk_kugou_signal);
        } else if (opus.getSuper_status() == 1) {
            starMarkView.setVisibility(View.VISIBLE);
            ((ImageViewCompat) starMarkView).setImageResource(R.drawable.dk_super_signal);
        } else {
            starMarkView.setVisibility(View.GONE);
        }
        // Source 101 hides the follow button; nothing in this method shows it again, that is left
        // to the follow refresh paths.
        if (playerInfo.getFromWhere() == 101) {
            followButton.setVisibility(View.GONE);
        }

        updateLabelType(opus.getLable_type());
    }

    /**
     * Maps the label type to a badge and sets the container's top margin. Type 4 and type 5 each
     * have a drawable and any other value hides the badge, so a type 4 opus by another user shows
     * the first drawable while the same opus viewed by its own author is hidden. The image is set
     * only when visible, so res 0 is never passed.
     */
    private void updateLabelType(int labelType) {
        int res = 0;
        int vis = View.GONE;
        if (labelType == 4) {
            res = R.drawable.dk_pub_label_img_yc_42x96;
            vis = View.VISIBLE;
        } else if (labelType == 5) {
            res = R.drawable.dk_pub_label_img_cgc_42x120;
            vis = View.VISIBLE;
        }

        // The viewer's own opus never shows the badge, whatever its type.
        if (opusInfo != null && UserSession.getUserId() == opusInfo.user_id) {
            vis = View.GONE;
        }
        if (vis == View.VISIBLE)
            videoLabelTypeView.setImageResource(res);
        videoLabelTypeView.setVisibility(vis);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) videoLabelContainer.getLayoutParams();
        // Top margin is 38dp in auto-play mode and 70dp otherwise; at density 2 that is 76px or
        // 140px.
        if (playerInfo.isAutoPlay()) {
            rl.topMargin = DisplayUtils.dip2px(mActivity, 38.0F);
        } else {
            rl.topMargin = DisplayUtils.dip2px(mActivity, 70.0F);
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch except the pendant one first passes ClickThrottle and bails out when no
        // opus is bound.
        int id = v.getId();
        if (id == R.id.fx_svp_follow_btn) {
            if (!ClickThrottle.canClick()) {
                return;
            }
            if (opusInfo == null) {
                return;
            }
            // Network is checked before login, so an offline user who is not logged in sees the
            // network toast and is not sent to login.
            if (!NetworkUtils.isNetworkConnected(mActivity)) {
                CustomToast.makeToast(mActivity, mActivity.getResources().getString(R.string.fx_network_error_off));
            } else if (!UserSession.isAvailable()) {
                // 未登录，跳转到登录
                PageRouter.openLoginForResult(mActivity, 1003);
            } else {
                // This button only follows: requestFollow(false) calls FollowHelper.follow.
                // following changes later through a FollowStatus event, so the inner check still
                // sees false here and the click is reported.
                if (!following) {
                    requestFollow(following);
                    if (!following) {
                        String currentOpusId = playerInfo.getCurrentOpusId();
                        EventReporter.onEventWithThreeParams("dk_video_play_focus_click", currentOpusId, "", StatsReporter.buildOpusExtra(playerInfo.getCurrentOpus()));
                    }
                }
            }
        } else if (id == R.id.fx_svp_topbar_avatar_iv) {
            int fromWhere = playerInfo.getFromWhere();
            // Sources 116 and 115 ignore avatar taps entirely, even before the throttle is
            // consumed.
            if (fromWhere == 116 ||
                    fromWhere == 115) {
                return;
            }

            if (!ClickThrottle.canClick()) {
                return;
            }
            if (opusInfo == null) {
                return;
            }
            // An opus with user id 0 opens no home page; note that the page is then opened by a
            // different author id field than the one checked here.
            if (opusInfo.getUser_id() == 0) {
                return;
            }
            PageRouter.openUserHome(getActivity(), opusInfo.getKugou_id());
            String currentOpusId = playerInfo.getCurrentOpusId();
            // The avatar report builds its extra from playerInfo's current opus, while the topic,
            // album and nickname branches use opusInfo.
            EventReporter.onEventWithThreeParams("dk_video_play_avator_click", currentOpusId, "", StatsReporter.buildOpusExtra(playerInfo.getCurrentOpus()));

        } else if (id == R.id.fx_sv_topic_container) {
            if (!ClickThrottle.canClick()) {
                return;
            }
            if (opusInfo == null) {
                return;
            }
            String currentOpusId = playerInfo.getCurrentOpusId();
            EventReporter.onEventWithThreeParams("dk_video_play_topic_click", currentOpusId, "", StatsReporter.buildOpusExtra(opusInfo));
            PageRouter.openTopicCollection(getActivity(), opusInfo.getTopic_id());
        } else if (id == R.id.fx_svp_album_main_layout) {
            // 音单页
            if (!ClickThrottle.canClick()) {
                return;
            }
            if (opusInfo == null) {
                return;
            }
            // from is 2 when the opus has an audio id and 3 when it does not, and it is passed on
            // to the audio collection page.
            int from;
            String currentOpusId = playerInfo.getCurrentOpusId();
            if (!TextUtils.isEmpty(opusInfo.getAudio_id())) {
                EventReporter.onEventWithThreeParams("dk_video_play_song_cd_click", currentOpusId, "", StatsReporter.buildOpusExtra(opusInfo));
                from = 2;// 有歌曲

            } else {
                EventReporter.onEventWithThreeParams("dk_video_play_nosong_cd_click", currentOpusId, "", StatsReporter.buildOpusExtra(opusInfo));
                from = 3;// 无歌曲
            }
            AudioEntity audioEntity = new AudioEntity();
            if (!TextUtils.isEmpty(opusInfo.getAudio_id())) {
                // An audio id such as "57" becomes 57; a non-numeric id makes parseInt throw
                // NumberFormatException.
                audioEntity.audio_id = Integer.parseInt(opusInfo.getAudio_id());
            }
            // user_audio_id is copied whether or not an audio id exists, so the page can still be
            // opened for an opus without a song.
            audioEntity.user_audio_id = opusInfo.user_audio_id;
            PageRouter.openAudioCollection(getActivity(), audioEntity, from);
        } else if (id == R.id.fx_sv_nickname) {
            if (!ClickThrottle.canClick()) {
                return;
            }
            if (opusInfo == null) {
                return;
            }
            if (opusInfo.getUser_id() == 0) {
                return;
            }
            PageRouter.openUserHome(getActivity(), opusInfo.getKugou_id());
            String currentOpusId = playerInfo.getCurrentOpusId();
            EventReporter.onEventWithThreeParams("dk_video_play_click_ nickname_to_userinfo", currentOpusId, "", StatsReporter.buildOpusExtra(opusInfo));
        } else if (id == R.id.fx_svp_pendant) {

            // The pendant result is looked up by this page's index and a null result ignores the
            // tap. Type 1 dispatches event 121 carrying the result under "extra_key_object", type
            // 2 opens its link when it is non-empty, and any other type is only reported.
            SVPendantResult result = playerInfo.getPendantResult(pageIndex);
            if (result != null) {
                if (result.type == 1) {
                    Bundle args = new Bundle();
                    args.putParcelable("extra_key_object", result);
                    facade.dispatchEvent(121, args);
                } else if (result.type == 2 && !TextUtils.isEmpty(result.link)) {
                    PageRouter.openUrl(mActivity, result.link);
                }
                // The reported name joins pendant id and viewer id, e.g. pendant 7 and user 42
                // give "7-42".
                String name = result.pendantId + "-" + UserSession.getUserId();
                EventReporter.onEventWithTwoParams("dk_player_pandent_click", playerInfo.getCurrentOpusId(), name);
            }

        } else if (id == R.id.fx_svp_video_label_type) {
            if (!ClickThrottle.canClick()) {
                return;
            }
            if (opusInfo == null) {
                return;
            }
        }
    }

    /**
     * true unfollows and false follows the current opus's author; opusInfo must be non-null when
     * this is called.
     */
    private void requestFollow(boolean isFollow) {
        if (isFollow) {
            FollowHelper.unfollow(getActivity(), opusInfo.getUser_id(), true);
        } else {
            FollowHelper.follow(getActivity(), opusInfo.getUser_id(), true);
        }
    }

    /**
     * A null opus changes nothing. A logged-in viewer looking at another author's opus triggers an
     * asynchronous status query, their own opus hides the button, and a logged-out viewer sees the
     * button so a tap leads to login.
     */
    public void updateFollowButton(OpusInfo opusInfo, boolean isAnim) {
        if (opusInfo != null) {
            if (UserSession.isAvailable()) { // 已登录
                if (UserSession.getUserId() != opusInfo.getUser_id()) {
                    queryFollowState(isAnim);
                } else {
                    followButton.setVisibility(View.GONE);
                }
            } else { // 未登录
                followButton.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The result sets following only when isFollow equals 1, mirrors it into the opus and redraws.
     * Errors and no-network callbacks leave following and the button unchanged.
     */
    private void queryFollowState(final boolean isAnim) {
        FollowStatusProtocol followProtocol = new FollowStatusProtocol(getActivity());
        followProtocol.requestFollowStatus(opusInfo.user_id, new CacheableProtocol.TypedObjectHandler<FollowEntity>() {

            @Override
            public void onResult(FollowEntity object) {
                following = object.isFollow == 1;
                opusInfo.setFollowing(following);
                refreshFollowButton(isAnim);
            }

            @Override
            public void onError(Integer status, String errorMessage) {
            }

            @Override
            public void onNoNetwork() {
            }
        });
    }

    /**
     * The button is hidden for the viewer's own opus, compared by the other author id. Otherwise
     * its translation is reset and it is shown; if already following it either plays show(), which
     * leads into the chain set up in attachView, or is hidden at once when isAnim is false.
     */
    private void refreshFollowButton(boolean isAnim) {
        if (opusInfo != null && UserSession.getKugouId() == opusInfo.getKugou_id()) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.resetTranslation();
            followButton.setVisibility(View.VISIBLE);
            if (following) {
                if (isAnim) {
                    followButton.show();
                } else {
                    followButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Events are applied only while this page is visible, its opus has status 1 and the event's
     * user is its author, so hidden pages pick up the state later through updateFollowButton. A
     * follow state other than 0 or 1 keeps following as it is but still redraws with animation.
     */
    public void onEventMainThread(FollowStatus event) {
        if (event != null) {
            if (visibleToUser && opusInfo != null && event.userId == opusInfo.getUser_id() && opusInfo.status ==  1) {
                if (event.followState == 1) {
                    following = true;
                    String currentOpusId = playerInfo.getCurrentOpusId();
                    playerInfo.getStatisticsFrom();
                    // A successful follow is reported only when the page is not paused.
                    if (!isPause) {
                        EventReporter.onEventWithThreeParams("dk_video_play_focus_click_success", currentOpusId, "", JsonParamBuilder.create().put("videoFrom", opusInfo.videoFrom).put("recommendId", opusInfo.recommendId).put("userflag", AccountHelper.getUserFlag()).toJson());
                    }
                } else if (event.followState == 0) {
                    following = false;
                }
                opusInfo.setFollowing(following);
                refreshFollowButton(true);
            }
        }
    }

    /**
     * Re-queries follow state for the bound opus without animation, so a confirmed follow just
     * hides the button.
     */
    public void rebindCurrentOpus() {
        if (opusInfo != null) {
            updateFollowButton(opusInfo, false);
        }
    }

    /**
     * Loads the pendant for the current opus from the protocol's cache path. Only a config value
     * of exactly 1 enables it, so 2 becomes 0 and nothing loads.
     */
    public void loadPendant(final int playerIndex) {
        int enablePendantEntry = DKConfigHelper.getInt("enablePendantEntry", 0);
        enablePendantEntry = enablePendantEntry == 1 ? 1 : 0;
        if (opusInfo != null && enablePendantEntry != 0) {
            PendantEntryProtocol pendantEntryProtocol = new PendantEntryProtocol(getActivity());
            pendantEntryProtocol.deliverCached(opusInfo.id, new CacheableProtocol.TypedObjectHandler<SVPendantResult>() {
                @Override
                public void onResult(SVPendantResult result) {
                    if (result != null) {
                        // The result is stored under playerIndex so a later pendant tap, which
                        // reads by pageIndex, finds it.
                        playerInfo.updatePendantResult(playerIndex, result);
                        pendantView.setVisibility(View.VISIBLE);
                        // An empty icon falls back to the default pendant drawable, which has its word.
                        pendantWord.setVisibility(TextUtils.isEmpty(result.icon) ? View.VISIBLE : View.GONE);
                        if (TextUtils.isEmpty(result.icon)) {
                            pendantView.setImageResource(R.drawable.dk_home_pendant_img_default_120x120);
                        } else {
                            DraweeImageLoader.loadUrl(pendantView, result.icon, -1, false);
                        }
                        // A type 1 pendant with showQuestion 1 dispatches the same event 121 as a
                        // tap, without waiting for one.
                        if (result.type == 1 && result.showQuestion == 1) {
                            Bundle args = new Bundle();
                            args.putParcelable("extra_key_object", result);
                            facade.dispatchEvent(121, args);
                        }
                        String name = result.pendantId + "-" + UserSession.getUserId();
                        // The reported opus id is read from playerInfo at playerIndex and stays
                        // empty when no opus is there.
                        OpusInfo currentOpus = playerInfo.getOpusAt(playerIndex);
                        String opusId = "";
                        if (currentOpus != null)
                            opusId = currentOpus.getId();
                        EventReporter.onEventWithTwoParams(" dk_player_pandent_enter", opusId, name);
                    }
                }

                @Override
                public void onError(Integer status, String errorMessage) {
                }

                @Override
                public void onNoNetwork() {
                }
            });
        }
    }

    /**
     * Returns the cached flag, which can lag behind the server until a query or event updates it.
     */
    public boolean isFollowing() {
        return following;
    }

    @Override
    public void onPlayStateReset() {
        // Each view is null-checked because this can be called before attachView has looked them
        // up; the note view is also recycled here, unlike on pause.
        if (albumAnimator != null)
            albumAnimator.stopRotation();
        if (songNameView != null)
            songNameView.pause();
        if (musicalNoteView != null) {
            musicalNoteView.stop();
            musicalNoteView.recycle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (albumAnimator != null)
            albumAnimator.cancelRotation();
        if (musicalNoteView != null)
            musicalNoteView.stop();
        if (songNameView != null)
            songNameView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming restarts the animations only for the visible page, so pages kept off-screen
        // stay idle.
        if (visibleToUser) {
            if (albumAnimator != null)
                albumAnimator.startRotation();
            if (musicalNoteView != null)
                musicalNoteView.start();
            if (visibleToUser && songNameView != null)
                songNameView.start();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean fastScrolling) {
        super.onVisibilityChanged(visible, fastScrolling);
        // Visibility drives the same three animations as resume and pause: start when shown,
        // cancel, pause and stop when hidden.
        if (visible) {
            if (albumAnimator != null)
                albumAnimator.startRotation();
            if (songNameView != null)
                songNameView.start();
            if (musicalNoteView != null)
                musicalNoteView.start();
        } else {
            if (albumAnimator != null)
                albumAnimator.cancelRotation();
            if (songNameView != null)
                songNameView.pause();
            if (musicalNoteView != null)
                musicalNoteView.stop();
        }
    }

    @Override
    public void onPlayerStatus(int status) {
        super.onPlayerStatus(status);
        // Status 257 re-queries follow state without animation. Status 260 clears following on the
        // delegate and the opus, and the redraw then shows the button again unless the opus is the
        // viewer's own.
        if (status == 257) {
            if (opusInfo != null)
                updateFollowButton(opusInfo, false);
        } else if (status == 260) {
            following = false;
            if (opusInfo != null)
                opusInfo.setFollowing(following);
            refreshFollowButton(false);
        }
    }

    public void onEventMainThread(PlaceholderEvent event) {
        if (event != null) {
            refreshDecoration();
        }
    }

    private void refreshDecoration() {
    }

    /**
     * Decodes the image to a 34dp square, e.g. 102px at density 3, whatever size the URL serves.
     * Passing the old controller lets Fresco reuse it, and the placeholder is set before the new
     * controller so it shows while loading.
     */
    private void loadAlbumImage(SimpleDraweeView draweeView, String url, @DrawableRes int placeholderId) {
        int dp34 = DisplayUtils.dip2px(draweeView.getContext(), 34.0F);
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(dp34, dp34))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .build();
        draweeView.getHierarchy().setPlaceholderImage(placeholderId);
        draweeView.setController(controller);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 1003, the login started from the follow button, is handled; other request
        // codes are ignored.
        switch (requestCode) {

            case 1003:
                // The result is dropped when the page is no longer visible, so a page the user
                // scrolled away from does not follow.
                if (!visibleToUser) {
                    return;
                }
                // Back from login, the follow is retried only when the session is now valid and
                // the author is not already followed, reporting the click as the follow button
                // does.
                if (UserSession.isAvailable()) {
                    if (!following) {
                        requestFollow(following);
                        if (!following) {
                            String currentOpusId = playerInfo.getCurrentOpusId();
                            EventReporter.onEventWithThreeParams("dk_video_play_focus_click", currentOpusId, "", StatsReporter.buildOpusExtra(playerInfo.getCurrentOpus()));
                        }
                    }
                }
                break;
        }
    }
}
