/*
 * Binds one first-level reply (CmyReplyEntity) into a list row: author avatar, name, badges and
 * medals, relative time, owner mark, like count, and a nested list of second-level comments
 * through CmyTwoCommentAdapter. Liking is applied to the local data and the view first. It then
 * goes to ReplyLikeManager, and a failure restores the values that the callback reports. Taps,
 * follow changes and marker clicks leave the row as EventBus events or callbacks. Subclasses
 * supply the row-specific hooks: refreshing the reply elsewhere, the action menu, the source flag
 * and like-status propagation. Actions that need an account are gated by the application's login
 * flag and a lazily built confirm dialog.
 */
package com.zaltatro.moe.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.zaltatro.framework.component.utils.DateUtil;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.common.view.CareView;
import com.zaltatro.moe.community.entity.CmyCommentEntity;
import com.zaltatro.moe.community.entity.CmyReplyEntity;
import com.zaltatro.moe.community.entity.TmpSendCommentEntity;
import com.zaltatro.moe.community.event.CommentActionState;
import com.zaltatro.moe.community.logic.ReplyLikeManager;
import com.zaltatro.moe.login.MoeLoginActivity;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public abstract class BaseOneCommentVH extends TempletBaseVH<CmyReplyEntity> {
    /**
     * Held weakly, so get() can return null once the context is gone; the login dialog's confirm
     * handler checks for that before starting the login activity.
     */
    private WeakReference<Context> contextRef;

    private FrescoDraweeView userIcon;
    private ImageView userVipIcon;
    private TextView userNameText;
    private TextView timeText;
    private TextView parseNumText;
    private ImageView parseIcon;
    private ImageView louzhuIcon;
    private LinearLayout medalLayout;
    private View lastPositionTopView;
    private View lastPositionBottomView;
    protected CmyTwoCommentAdapter commentAdapter;
    private RecyclerView replyList;

    private CareView careView;

    private ConfirmDialog dialog;

    /**
     * Read once in the constructor, so onBindItem compares reply authors against the user id as it
     * was when this holder was created.
     */
    private int currentUserId;

    public BaseOneCommentVH(View itemView, WeakReference<Context> context, FilePathProvider path) {
        super(itemView, path);
        contextRef = context;
        this.currentUserId = MoeUserDao.getUserIntegerID();
    }

    @Override
    protected void findViews(View convertView) {
        userIcon = (FrescoDraweeView) convertView.findViewById(R.id.user_icon);
        userVipIcon = (ImageView) convertView.findViewById(R.id.user_v);
        louzhuIcon = (ImageView) convertView.findViewById(R.id.louzhu_iv);
        medalLayout = (LinearLayout) convertView.findViewById(R.id.medalLevel_layout);
        lastPositionBottomView = convertView.findViewById(R.id.last_position_bottom_tv);
        lastPositionTopView = convertView.findViewById(R.id.last_position_top_tv);

        userNameText = (TextView) convertView.findViewById(R.id.user_name_tv);

        timeText = (TextView) convertView.findViewById(R.id.time_tv);
        parseNumText = (TextView) convertView.findViewById(R.id.parse_num_tv);
        parseIcon = (ImageView) convertView.findViewById(R.id.is_parse_icon);

        replyList = (RecyclerView) convertView.findViewById(R.id.reply_list);

        careView = (CareView) convertView.findViewById(R.id.tv_follow);
    }

    @Override
    protected void bindListeners() {

        // Both position markers share init, which clears the reply's status and hides the tapped
        // marker before posting a send-comment event.
        lastPositionBottomView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                init(v);
            }
        });
        lastPositionTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init(v);
            }
        });

        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile();
            }
        });
        userNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile();
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postClickEvent();
            }
        });
        // Returning true consumes the long press, so the plain click listener does not also fire.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showActionMenu();
                return true;
            }
        });
        parseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users get the login prompt and no change is made to the like state.
                if (!MyApplication.getInstance().isLogin) {
                    showLoginDialog();
                    return;
                }
                // Optimistic toggle, for example like_cnt 5 with is_like 1 becomes 4 and 0 before
                // unlike is requested; if the request fails, likeCallback.onFailure overwrites
                // both fields from the entity it receives.
                if (data.getIs_like() == 1) {
                    data.setLike_cnt(data.getLike_cnt() - 1);
                    data.setIs_like(0);
                    updateLikeStatus(0);
                    ReplyLikeManager.getInstance()
                            .unlike(hasSource(), data,
                                    sourcePath, likeCallback);

                } else {
                    data.setLike_cnt(data.getLike_cnt() + 1);
                    data.setIs_like(1);
                    updateLikeStatus(1);
                    ReplyLikeManager.getInstance().like(hasSource(), data,
                            sourcePath, likeCallback);
                }

                // Redraws this row's like views and lets the subclass propagate the changed reply.
                updateLikeView();
                notifyReplyChanged();
            }
        });
        careView.setCareCallback(new CareView.CareCallback() {
            @Override
            public void onFollowChanged(String uId, boolean isFollowed) {
                // The follow state is written into data so a later rebind of this reply shows the
                // same state, then it is forwarded to any external careCallback.
                if (data != null) {
                    data.setFollowed(isFollowed);
                }
                if (careCallback != null) {
                    careCallback.onFollowChanged(uId, isFollowed);
                }
            }
        });
    }

    protected void showActionMenu() {
        if (!MyApplication.getInstance().isLogin) {
            showLoginDialog();
        } else {
            // Type 1 with a null comment means the whole reply; the nested list's long press uses
            // type 2 and passes the tapped comment.
            performReplyAction(1, data, null);
        }
    }

    protected void postClickEvent() {
        CommentActionState event = new CommentActionState();
        // Subscribers tell this event apart by flag 1, and the attached reply tells them which row
        // was tapped.
        event.setEventFlag(1);
        event.setReply(data);
        EventBus.getDefault().post(event);
    }

    public void showLoginDialog() {
        // Built on first use and reused by later calls: the left button cancels it and the right
        // button opens the login screen if the context still exists.
        if (dialog == null) {
            dialog = new ConfirmDialog(contextRef.get()).setCancelText("取消").setConfirmText("登录").setTitle("该操作要登录才能使用哦!")
                    .setOnLeftClickListener(new ConfirmDialog.OnLeftClickListener() {
                        @Override
                        public void onLeftClick() {
                            dialog.cancel();
                        }
                    }).setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            Context context = contextRef.get();
                            if (context != null) {
                                Intent intent = new Intent(context, MoeLoginActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    });
        }
        dialog.show();
    }

    protected void openUserProfile() {
        // Does nothing when the reply has no user attached.
        if (data.getUser() != null) {
            Navigator.openMoeVisitorByUserId(contextRef.get(), data.getUser().getUserId());
        }
    }

    private void init(View view) {
        // Status 0 makes the next onBindItem hide both markers, since only 4 and 5 show one.
        data.setStatus(0);
        view.setVisibility(View.GONE);
        TmpSendCommentEntity entity = new TmpSendCommentEntity();
        EventBus.getDefault().post(entity);
    }

    @Override
    protected void onBindItem(int position) {
        MoeUserEntity user = data.getUser();
        careView.bind(user, data.isFollowed());
        // Creation time is in seconds and is scaled to milliseconds; the 1000L literal keeps the
        // product in long range, for example 1.7 billion seconds becomes 1.7 trillion
        // milliseconds.
        timeText.setText(DateUtil.twoDateDistance(contextRef.get(), data.getCreate_time() * 1000L, System.currentTimeMillis()));

        // 用户icon以及vip
        if (user != null) {
            userIcon.setImageUrlSized(user.getAvatar(), DensityUtils.dp2px(40), DensityUtils.dp2px(40));
            UserBadgeUtils.setUserVerifiedIcon(user, userVipIcon);
            userNameText.setText(user.getNickname());

            // The name is highlighted when the reply's author id equals the user id cached at
            // construction.
            int nameColor = ContextCompat.getColor(getContext(), currentUserId == data.getUser_id()
                    ? R.color.b_color_comment_reply_username : R.color.b_color_t3);
            userNameText.setTextColor(nameColor);
        } else {
            // Recycled holders keep earlier values, so the no-user case clears the badge and name
            // and resets the color.
            userVipIcon.setVisibility(View.GONE);
            userNameText.setText("");
            userNameText.setTextColor(ContextCompat.getColor(getContext(), R.color.b_color_t3));
        }
        // INVISIBLE rather than GONE keeps the avatar's space so the row layout does not shift.
        userIcon.setVisibility(user != null ? View.VISIBLE : View.INVISIBLE);

        // 楼主标志
        if (data.getPost_user_id() == data.getUser_id()) {
            louzhuIcon.setVisibility(View.VISIBLE);
        } else {
            louzhuIcon.setVisibility(View.GONE);
        }

        // Icons are cleared before adding so that a recycled row does not accumulate them, and the
        // layout is hidden when nothing was added.
        medalLayout.removeAllViews();
        if (user != null) {
            UserBadgeUtils.addIdentityIcons(medalLayout, user.getIdentity());
        }
        medalLayout.setVisibility(medalLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);





        updateLikeView();
        // A fresh adapter is built on every bind from the reply's comment list and total
        // comment_cnt; a long press reads the CmyCommentEntity stored in the tapped view's tag.
        if (data.getComment() != null && data.getComment().size() > 0) {
            replyList.setVisibility(View.VISIBLE);
            commentAdapter = new CmyTwoCommentAdapter(this, data.getComment(), data.getComment_cnt());
            commentAdapter.setItemClickListener(replyClickListener);
            commentAdapter.setItemLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    performReplyAction(2, data,
                            (CmyCommentEntity) v.getTag());
                    return true;
                }
            });
            replyList.setLayoutManager(new LinearLayoutManager(contextRef.get()));
            replyList.setAdapter(commentAdapter);
        } else {
            replyList.setVisibility(View.GONE);
        }
        // Status 4 shows the top marker, 5 the bottom one, and any other value hides both.
        if (data.getStatus() == 4) {
            lastPositionTopView.setVisibility(View.VISIBLE);
            lastPositionBottomView.setVisibility(View.GONE);
        } else if (data.getStatus() == 5) {
            lastPositionBottomView.setVisibility(View.VISIBLE);
            lastPositionTopView.setVisibility(View.GONE);
        } else {
            lastPositionBottomView.setVisibility(View.GONE);
            lastPositionTopView.setVisibility(View.GONE);
        }
    }

    protected void updateLikeView() {
        // A count of zero or less is hidden with INVISIBLE so the icon keeps its place.
        if (data.getLike_cnt() > 0) {
            parseNumText.setVisibility(View.VISIBLE);
            parseNumText.setText(String.valueOf(data.getLike_cnt()));
        } else {
            parseNumText.setVisibility(View.INVISIBLE);
        }
        if (data.getIs_like() == 1) {
            parseIcon.setImageResource(R.drawable.ic_like_comment);
            parseNumText.setTextColor(ContextCompat.getColor(getContext(), R.color.b_color_c33));
        } else {
            parseIcon.setImageResource(R.drawable.ic_unlike_comment);
            parseNumText.setTextColor(ContextCompat.getColor(getContext(), R.color.b_color_t3));
        }
    }

    /**
     * A tap on a nested comment reports flag 2 to the subclass and opens the reply's detail page,
     * labelled from the level, for example level 3 gives "3楼".
     */
    View.OnClickListener replyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            updateLikeStatus(2);
            Navigator.openCommentDetail(hasSource(), contextRef.get(), data.getReply_id(),
                    String.format("%s楼", data.getLevel()), data, 0);
        }
    };

    /**
     * Success needs no work because the optimistic state is already shown.
     */
    private ReplyLikeManager.ReplyLikeCallback likeCallback = new ReplyLikeManager.ReplyLikeCallback() {
        @Override
        public void onSuccess(CmyReplyEntity entity) {

        }

        @Override
        public void onFailure(CmyReplyEntity entity, String errMsg) {
            ToastUtils.show(itemView.getContext(), errMsg);
            // The toast is always shown, but the values are restored only if this holder still
            // shows the reply the request was for; after recycling, the reply ids differ.
            if (data == null || data.getReply_id() != entity.getReply_id()) {
                return;
            }
            data.setIs_like(entity.getIs_like());
            data.setLike_cnt(entity.getLike_cnt());
            updateLikeView();
            notifyReplyChanged();
        }
    };

    public abstract void notifyReplyChanged();

    /**
     * Called with type 1 and a null commentEntity from the row's long press, or with type 2 and
     * the tapped comment from the nested list.
     */
    public abstract void performReplyAction(int type, CmyReplyEntity replyEntity, CmyCommentEntity commentEntity);

    public abstract boolean hasSource();

    /**
     * Called with 0 after an unlike, 1 after a like, and 2 when a nested comment is tapped.
     */
    public abstract void updateLikeStatus(int newFlag);

    /**
     * 关注控件的监听
     */
    private CareView.CareCallback careCallback;

    public void setCareCallback(CareView.CareCallback callback) {
        this.careCallback = callback;
    }
}
