/*
 * Binds one following-feed entry to its row of views and sends each tap either to a
 * FollowAdapter.FollowActionListener or to a direct action. onFinishInflate finds the child views
 * and makes this view the click handler for all of them, so inflation must finish before bindData.
 * bindData stores the entity, position and listener that onClick and like read later, then
 * refreshes the like and comment parts through updateLike and updateComment; both can also be
 * called alone when only those change. As a VideoHost it hands out its video layout and measures
 * how much of it is on screen to decide when playing ends.
 */
package com.zaltatro.shortvideoapp.module.homepage.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.modul.mobilelive.follow.FollowHelper;
import com.zaltatro.fanxing.shortvideo.utils.NumberFormatUtils;
import com.zaltatro.fanxing.shortvideo.widget.CornerMaskView;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.homepage.adapter.FollowAdapter;
import com.zaltatro.shortvideoapp.module.homepage.entity.SvFollowEntity;
import com.zaltatro.shortvideoapp.module.listplay.VideoHost;
import com.zaltatro.shortvideoapp.module.listplay.VideoLayout;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.event.LikeEvent;
import com.zaltatro.shortvideoapp.module.player.protocol.LikeVideoProtocol;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

import de.greenrobot.event.EventBus;

/**
 * One row of the following feed: the author (picture, name, follow), the video's title, the video
 * that plays in the list, likes, comments, share, more and the top comment. The row's tag is the
 * entity it shows. Its video is no longer to be played once less than half of it is on screen.
 */
public class SvFollowItemView extends LinearLayout implements VideoHost, View.OnClickListener {

    private SVFrescoImageView avatarView;
    private TextView nameView;
    private TextView followView;
    private TextView titleView;
    private SvFollowVideoLayout videoLayout;
    private CornerMaskView cornerMaskView;
    private ImageView coverView;
    private MarqueeTextView2 musicNameView;
    private ImageView likeView;
    private TextView likeCountView;
    private TextView commentCountView;
    private TextView commentView;
    private TextView commentNameView;

    /**
     * Passed to FollowHelper.follow by the follow button; it stays null until setHostActivity is
     * called.
     */
    private Activity hostActivity;
    /**
     * entity, position and listener are set only by bindData. Until then onClick ignores taps and
     * updateLike does nothing.
     */
    private SvFollowEntity entity;
    private int position;
    private FollowAdapter.FollowActionListener listener;
    /**
     * The same Rect is reused by every isPlayable call, so measuring allocates nothing during
     * scrolling.
     */
    private final Rect visibleRect = new Rect();

    public SvFollowItemView(Context context) {
        super(context);
    }

    public SvFollowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SvFollowItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each id must exist in the inflated layout with the cast type. If any lookup returns
        // null, the setOnClickListener calls below throw a NullPointerException.
        avatarView = (SVFrescoImageView) findViewById(R.id.sv_follow_item_avatar);
        nameView = (TextView) findViewById(R.id.sv_follow_item_name);
        followView = (TextView) findViewById(R.id.sv_follow_item_follow);
        titleView = (TextView) findViewById(R.id.sv_follow_item_title);
        videoLayout = (SvFollowVideoLayout) findViewById(R.id.sv_follow_item_video);
        cornerMaskView = (CornerMaskView) findViewById(R.id.sv_follow_item_corner_mask);
        coverView = (ImageView) findViewById(R.id.fx_sv_focus_cover_iv);
        musicNameView = (MarqueeTextView2) findViewById(R.id.fx_sv_focus_music_name);
        likeView = (ImageView) findViewById(R.id.sv_follow_item_like);
        likeCountView = (TextView) findViewById(R.id.sv_follow_item_like_count);
        commentCountView = (TextView) findViewById(R.id.sv_follow_item_comment_count);
        commentView = (TextView) findViewById(R.id.sv_follow_item_comment);
        commentNameView = (TextView) findViewById(R.id.sv_follow_item_comment_name);

        // Every clickable child shares this one handler, and onClick tells them apart by view id.
        // A new control needs both a registration here and a branch there.
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        followView.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        likeView.setOnClickListener(this);
        likeCountView.setOnClickListener(this);
        commentCountView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        commentNameView.setOnClickListener(this);
        findViewById(R.id.sv_follow_item_share).setOnClickListener(this);
        findViewById(R.id.sv_follow_item_more).setOnClickListener(this);
        // The row itself is registered too. Its taps, and taps on any registered view without its
        // own branch, reach the final else in onClick.
        setOnClickListener(this);
    }

    public void setHostActivity(Activity activity) {
        hostActivity = activity;
    }

    /**
     * Called each time a row shows an entity, including reused rows. The position given here is
     * the one later passed to onItemClick.
     */
    public void bindData(SvFollowEntity entity, int position, FollowAdapter.FollowActionListener listener) {
        this.entity = entity;
        this.position = position;
        this.listener = listener;
        // The tag lets code that holds only the view find the entity it shows.
        setTag(entity);
        OpusInfo video = entity.getVideo();
        // With no video, the author, title, music and cover views keep what an earlier binding put
        // there. Only the video layout, likes and comments are refreshed below.
        if (video != null) {
            avatarView.setImageURI(video.img);
            nameView.setText(video.nick_name);
            // The follow button shows only while the author is not yet followed.
            followView.setVisibility(video.following ? View.GONE : View.VISIBLE);
            titleView.setText(video.title);
            titleView.setVisibility(TextUtils.isEmpty(video.title) ? View.GONE : View.VISIBLE);
            musicNameView.setText(video.song);
            // coverView is looked up as a plain ImageView. It gets the list cover only when the
            // layout puts an SVFrescoImageView there.
            if (coverView instanceof SVFrescoImageView) {
                ((SVFrescoImageView) coverView).setImageURI(video.getListShowCover());
            }
        }
        // The video layout is reset on every bind, even when the entity has no video.
        videoLayout.reset();
        updateLike();
        updateComment(entity.getComment());
    }

    /** Shows the like state and count of the bound video. */
    public void updateLike() {
        // This early return lets callers invoke updateLike at any time, even before bindData.
        if (entity == null || entity.getVideo() == null) {
            return;
        }
        OpusInfo video = entity.getVideo();
        likeView.setSelected(video.videoHaslike);
        // A negative like count is clamped before formatting, so it shows as 0.
        likeCountView.setText(NumberFormatUtils.formatCountShort(Math.max(video.likes, 0)));
    }

    /** Shows the comment count and the top comment (its writer's name, then its text); none hides the comment. */
    public void updateComment(SvFollowEntity.FocusComment comment) {
        // A null comment counts as zero comments, and negative counts are clamped. For example,
        // getComments() of -3 shows the formatted 0.
        int count = comment == null ? 0 : Math.max(comment.getComments(), 0);
        commentCountView.setText(NumberFormatUtils.formatCountShort(count));
        // The parent of commentView is shown or hidden as a whole, not the text views alone. An
        // empty content hides it even when a comment exists.
        if (comment != null && !TextUtils.isEmpty(comment.getContent())) {
            commentNameView.setText(comment.getUser_name() + ": ");
            commentView.setText(comment.getContent());
            ((View) commentView.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) commentView.getParent()).setVisibility(View.GONE);
        }
    }

    public CornerMaskView getCornerMaskView() {
        return cornerMaskView;
    }

    @Override
    public VideoLayout getVideoLayout() {
        return videoLayout;
    }

    /** True once less than half of the video is on screen: its playing is to end. */
    @Override
    public boolean isPlayable() {
        // A layout that is not shown, or that has no part on screen (getLocalVisibleRect false),
        // counts as ended.
        if (!videoLayout.isShown() || !videoLayout.getLocalVisibleRect(visibleRect)) {
            return true;
        }
        // For a 600px layout, 290px visible gives 580 < 600, so it ends. With 300px visible, 600 <
        // 600 is false, so exactly half still plays.
        return visibleRect.height() * 2 < videoLayout.getHeight();
    }

    /**
     * Gives the same answer as isPlayable.
     */
    public boolean isPlayEnded() {
        return isPlayable();
    }

    /** Likes the video, or takes the like back, as the player's 赞 does: once the server took it the list hears it
     * (LikeEvent) and shows it, and a like is reported to the listener. */
    private void like(final SvFollowEntity liked) {
        // The requested state is the opposite of videoHaslike as read at tap time. On success only
        // the count is changed here.
        final OpusInfo video = liked.getVideo();
        final boolean like = !video.videoHaslike;
        // On no network or an error nothing changes: the count stays and no event is posted.
        new LikeVideoProtocol(getContext()).likeVideo(video.getId(), like, new CacheableProtocol.ResponseCallback() {
            @Override
            public void onSuccess3(String data) {
                // Unliking at likes 0 gives max(-1, 0) = 0, so the count never goes below zero.
                video.likes = Math.max(video.likes + (like ? 1 : -1), 0);
                EventBus.getDefault().post(new LikeEvent(like, video.getId()));
                // Only a like, not an unlike, reaches the listener. The listener field is read
                // when the response arrives, so after a rebind it belongs to the new binding,
                // while liked is still the entity that was tapped.
                if (like && listener != null) {
                    listener.onUserClick(liked);
                }
            }

            @Override
            public void onNoNetwork() {
            }

            @Override
            public void onError(Integer status, String errorMessage) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that come before bindData are dropped.
        if (listener == null || entity == null) {
            return;
        }
        // each control goes to the listener's body that does what it says: the writer's page, the comment panel, the top
        // commenter's page, the reply to the top comment
        int id = v.getId();
        // Avatar and name go to onLikeClick, the comment text goes to onFollowClick, and the
        // commenter's name goes to onCommentClick with the comment itself. Follow calls
        // FollowHelper directly with getVideo(), which must then be non-null.
        if (id == R.id.sv_follow_item_avatar || id == R.id.sv_follow_item_name) {
            listener.onLikeClick(entity);
        } else if (id == R.id.sv_follow_item_follow) {
            FollowHelper.follow(hostActivity, entity.getVideo().getKugou_id(), true);
        } else if (id == R.id.sv_follow_item_video) {
            listener.onVideoClick(entity);
        } else if (id == R.id.sv_follow_item_like || id == R.id.sv_follow_item_like_count) {
            like(entity);
        } else if (id == R.id.sv_follow_item_comment_count) {
            // Like the row tap in the final else, the comment count goes to onItemClick with the
            // bound position.
            listener.onItemClick(entity, position);
        } else if (id == R.id.sv_follow_item_comment_name) {
            listener.onCommentClick(entity.getComment());
        } else if (id == R.id.sv_follow_item_comment) {
            listener.onFollowClick(entity);
        } else if (id == R.id.sv_follow_item_share) {
            listener.onShareClick(entity);
        } else if (id == R.id.sv_follow_item_more) {
            listener.onMoreClick(entity);
        } else {
            listener.onItemClick(entity, position);
        }
    }
}
