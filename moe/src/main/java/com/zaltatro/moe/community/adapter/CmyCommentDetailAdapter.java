/*
 * Shows one reply thread in a RecyclerView. Position 0 is the root reply, drawn by a text, picture
 * or recording holder picked from the reply's own view type (100, 101 or 102). Position 1 is a
 * title row, and later positions show dataList entries offset by two; with an empty list, a single
 * hint row is added only when commentState is not 1. Comment long presses, and reply actions
 * routed to the text root holder, open a ReplyMenuDialog whose options come from the role helpers,
 * and successful deletions are broadcast on the EventBus as CommentActionEvent objects.
 * setRootReply must be called first, since getItemCount gives 0 and getItemViewType reads the root
 * reply.
 */
package com.zaltatro.moe.community.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.framework.component.utils.DateUtil;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.community.BlockManager;
import com.zaltatro.moe.community.dialog.ReplyMenuDialog;
import com.zaltatro.moe.community.entity.CmyCommentEntity;
import com.zaltatro.moe.community.entity.CmyReplyEntity;
import com.zaltatro.moe.community.entity.PostImage;
import com.zaltatro.moe.community.entity.RecordEntity;
import com.zaltatro.moe.community.event.CommentActionEvent;
import com.zaltatro.moe.community.event.CommentActionState;
import com.zaltatro.moe.community.event.CommentListState;
import com.zaltatro.moe.community.event.ReplyHolder;
import com.zaltatro.moe.community.logic.ReplyReportManager;
import com.zaltatro.moe.community.utils.CmyPermissionUtils;
import com.zaltatro.moe.community.widget.RecordPlayStateView2;
import com.zaltatro.moe.community.widget.SpaceItemDecoration;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.textview.ReplysView;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The adapter itself is passed as the FilePathProvider to every holder it creates, and its
 * contextRef supplies the Context for dialogs, toasts and activity launches.
 */
public class CmyCommentDetailAdapter extends TempletRecyclerViewAdapter {

    /**
     * Bound at position 0; while it is null getItemCount reports no rows. Its block id and post
     * owner id also drive both role checks.
     */
    private CmyReplyEntity rootReply;
    /**
     * A value of 1 suppresses the empty-list row when there are no comments, and any other value
     * adds it. The comment delete callback sets 3 once the last comment is removed.
     */
    private int commentState = 1;
    /**
     * Read by the root holders through hasSource and passed to each ReplyMenuDialog; in
     * showCommentMenu a parameter of the same name shadows it, so that method reads it as
     * this.commReply.
     */
    private boolean commReply = false;
    /**
     * May be null; then getDeleteRole gives -1, getCommentRole gives 1 and comment names keep the
     * default color.
     */
    private MoeUserEntity currentUser;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on createItemViewHolder returning TempletBaseVH subclasses for the view
        // types it handles.
        bindViewHolder((TempletBaseVH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createItemViewHolder(group, viewType);
    }

    public CmyCommentDetailAdapter(FilePathProvider sourcePath, ArrayList dataList) {
        super(sourcePath, dataList);
    }

    public void setCommReply(boolean commReply) {
        this.commReply = commReply;
    }

    public void setCurrentUser(MoeUserEntity user) {
        this.currentUser = user;
    }

    public void setCommentState(int state) {
        this.commentState = state;
    }

    /**
     * Replaces the entity's comment list with a fresh empty one, so the caller's object is
     * changed; a null entity throws here.
     */
    public void setRootReply(CmyReplyEntity entity) {
        this.rootReply = entity;
        this.rootReply.setComment(new ArrayList<CmyCommentEntity>());
    }

    @Override
    public void bindViewHolder(TempletBaseVH holder, int position) {
        // The three root holder variants extend BaseOneCommentVH through BaseCommentViewHolder and
        // bind the root reply whatever the position.
        if (holder instanceof BaseOneCommentVH) {
            holder.bind(rootReply, position);
        }
        if (holder instanceof CommentListVH) {
            // Positions 0 and 1 hold the root reply and the title, so position 2 maps to index 0;
            // with 3 comments, positions 2 to 4 read indices 0 to 2.
            holder.bind(dataList.get(position -2), position);
        }
        // The empty-state row has no list entry to hand to bind, so onBindItem is called directly.
        if (holder instanceof NoCommentVH) {
            ((NoCommentVH)holder).onBindItem(position);
        }
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        super.createItemViewHolder(parent, viewType);
        BaseCommentViewHolder vh0 = null;
        switch (viewType) {
            // 100, 101 and 102 are the values getItemViewType passes on for position 0 from the
            // root reply's getViewType.
            case 100: {//文本回复
                vh0 = new OneCommentVH_Word(inflater.inflate(R.layout.item_post_detail_comment_word, parent, false), this);
                break;
            }
            case 101: {//图片回复
                vh0 = new OneCommentVH_Pics(inflater.inflate(R.layout.item_post_detail_comment_pics, parent, false), this);
                break;
            }
            case 102: {//录音回复
                vh0 = new OneCommentVH_Record(inflater.inflate(R.layout.item_post_detail_comment_record, parent, false), this);
                break;
            }
        }
        if (vh0 != null) {
            return vh0;
        }
        // List rows: 2 is a comment, 3 the empty-state hint, 4 the title; any other view type ends
        // in null.
        TempletBaseVH vh = null;
        switch (viewType) {
            case 2 : {//评论列表
                vh = new CommentListVH(inflater.inflate(R.layout.item_cmy_post_comment_item, parent, false), this);
                break;
            }
            case 3 : {//评论列表没有数据
                vh = new NoCommentVH(inflater.inflate(R.layout.item_cmy_post_two_comment_not, parent, false), this);
                break;
            }
            case 4 : {//评论列表标题
                vh = new CommentTitleVH(inflater.inflate(R.layout.item_cmy_comment_title, parent, false), this);
                break;
            }
        }
        if (vh != null) {
            return vh;
        }
        return null;
    }

    //发送更新回复Event
    private void postReplyEvent() {
        // Wraps the current root reply for EventBus subscribers; the root holders'
        // notifyReplyChanged calls this.
        ReplyHolder holder = new ReplyHolder(this.rootReply);
        EventBus.getDefault().post(holder);
    }


    @Override
    public int getItemViewType(int position) {
        // With two comments, position 0 gives the root reply's type, 1 gives 4 and 2 to 3 give 2.
        // With no comments every later position gives 3, matching getItemCount, which then offers
        // at most one extra row.
        if (position == 0) {
            return rootReply.getViewType();
        } else {
            //评论列表
            if (dataList != null && dataList.size() > 0) {
                return position == 1 ? 4 : 2;
            } else {
                return 3;
            }
        }
    }

    @Override
    public int getItemCount() {
        if (rootReply == null) {
            return 0;
        }
        // A non-empty list adds the title and one row per comment, so 3 comments give 5 rows. An
        // empty list gives 2 rows (root plus hint) unless commentState is 1, which leaves the root
        // alone.
        if (dataList != null && dataList.size() > 0) {
            return dataList.size() + 2;
        } else if (commentState != 1){
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Shared base of the three root reply holders; it binds through BaseOneCommentVH and leaves
     * reply actions and change notifications to the subclasses.
     */
    private class BaseCommentViewHolder extends BaseOneCommentVH{


        private Context context;

        public BaseCommentViewHolder(View itemView, WeakReference<Context> mContext, FilePathProvider sourcePath) {
            super(itemView, mContext, sourcePath);
            context = itemView.getContext();
            //隐藏评论和关注按钮
            View comment = itemView.findViewById(R.id.iv_comment);
            // Both views are detached from their parents rather than hidden, so the root reply
            // here shows no comment or follow button; the null checks cover layouts that lack
            // them.
            if(comment != null && comment.getParent() instanceof ViewGroup){
                ViewGroup parent = (ViewGroup) comment.getParent();
                parent.removeView(comment);
            }
            View follow = itemView.findViewById(R.id.tv_follow);
            if(follow != null && follow.getParent() instanceof ViewGroup){
                ViewGroup parent = (ViewGroup) follow.getParent();
                parent.removeView(follow);
            }
        }

        @Override
        public boolean hasSource() {
            // Reads the adapter flag at call time, so setCommReply also affects holders already
            // created.
            return commReply;
        }

        @Override
        public void updateLikeStatus(int likeChange) {
        }

        @Override
        protected void openUserProfile() {
            // Skipped when the reply carries no user; the second argument labels the page the
            // visit came from.
            if(data.getUser() != null){
                MoeVisitorActivity.startActivity(context, data.getUser().getUserId(),
                        "评论详情页（包含评论和回复）");
            }
        }

        @Override
        public void notifyReplyChanged() {

        }

        @Override
        public void performReplyAction(int eventType, CmyReplyEntity commReply, CmyCommentEntity bindComment) {

        }
    }

    //文本回复
    private class OneCommentVH_Word extends BaseCommentViewHolder{

        private ReplysView content;
        public OneCommentVH_Word(View itemView, FilePathProvider sourcePath) {
            super(itemView, CmyCommentDetailAdapter.this.contextRef, sourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            super.findViews(itemView);
            content = (ReplysView) itemView.findViewById(R.id.content);
            // Returning true consumes the long press on the text, so it goes no further.
            content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            super.onBindItem(position);
            // Null or empty text hides the view, so a reply without text leaves no blank gap.
            if(!TextUtils.isEmpty(data.getContent())){
                content.setVisibility(View.VISIBLE);
                content.setDynamicText(data.getContent());
            } else {
                content.setVisibility(View.GONE);
            }
        }

        @Override
        public void performReplyAction(int eventType, CmyReplyEntity commReply, CmyCommentEntity bindComment) {
            // With a null bindComment, showCommentMenu takes its role from getDeleteRole and
            // treats this as an action on the reply.
            showCommentMenu(eventType, commReply, bindComment);
        }

        @Override
        public void notifyReplyChanged() {
            postReplyEvent();
        }

    }

    //图片回复
    private class OneCommentVH_Pics extends BaseCommentViewHolder{

        private ReplysView content;
        private RecyclerView photos;
        private PostPhotoAdapter adapter;

        /**
         * Paths of the bound reply's images; the click listener reads this same list, so a tap
         * uses the reply bound at that moment.
         */
        private ArrayList<String> postts = new ArrayList<>();

        public OneCommentVH_Pics(View itemView, FilePathProvider sourcePath) {
            super(itemView, CmyCommentDetailAdapter.this.contextRef, sourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            super.findViews(itemView);
            content = (ReplysView) itemView.findViewById(R.id.content);
            content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            // Starts with no images; updatePhotos supplies them. The tapped view's tag is unboxed
            // as the start index into postts, so each photo cell must carry an Integer tag.
            adapter = new PostPhotoAdapter(itemView.getContext(), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openBigImageList(v.getContext(), postts, (int) v.getTag());
                }
            });

            photos = (RecyclerView) itemView.findViewById(R.id.photos);

            SpaceItemDecoration spaceIDecoration = new SpaceItemDecoration(
                    itemView.getContext().getResources().getDimensionPixelSize(R.dimen.b_size_round_arc));
            photos.addItemDecoration(spaceIDecoration);
            photos.setAdapter(adapter);
        }

        @Override
        public void onBindItem(int position) {
            super.onBindItem(position);
            if(!TextUtils.isEmpty(data.getContent())){
                content.setVisibility(View.VISIBLE);
                content.setDynamicText(data.getContent());
            } else {
                content.setVisibility(View.GONE);
            }
            // Cleared before refilling because the holder is reused across replies.
            postts.clear();
            if(data.getImages() != null && data.getImages().size() > 0){
                for (int i=0; i<data.getImages().size(); i++) {
                    postts.add(data.getImages().get(i).getPath());
                }
            }

            updatePhotos();
        }


        /**
         * Column count follows the image count: 1 image gives 1 column, 3 give 3, 2 or 4 give 2 (4
         * images form a 2 by 2 grid), and 5 or more give 3. The size-3 test must precede the
         * size-4-or-less test, or 3 images would get 2 columns.
         */
        private void updatePhotos() {
            ArrayList<PostImage> apis = data.getImages();
            if (apis == null || apis.isEmpty()) {
                photos.setVisibility(View.GONE);
            } else {
                photos.setVisibility(View.VISIBLE);
                if (apis.size() == 1) {
                    // A new GridLayoutManager is set on every bind that has images, replacing the
                    // one from the previous reply.
                    photos.setLayoutManager(new GridLayoutManager(itemView.getContext(), 1));
                } else if (apis.size() == 3) {
                    photos.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
                } else if (apis.size() <= 4) {
                    photos.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
                } else {
                    photos.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
                }
                adapter.setPostImages(apis);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void performReplyAction(int eventType, CmyReplyEntity commReply, CmyCommentEntity bindComment) {

        }

        @Override
        public void notifyReplyChanged() {
            postReplyEvent();
        }

    }

    //录音回复
    private class OneCommentVH_Record extends BaseCommentViewHolder{

        private RecordPlayStateView2 contentView;

        public OneCommentVH_Record(View itemView, FilePathProvider sourcePath) {
            super(itemView, CmyCommentDetailAdapter.this.contextRef, sourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            super.findViews(itemView);
            contentView = (RecordPlayStateView2) itemView.findViewById(R.id.recordPlayStateView);
            // The player gets the adapter as its path tag and a fixed origin label.
            contentView.setTAG(sourcePath);
            contentView.setFrom("FromPostDetail");
        }

        @Override
        protected void onBindItem(int position) {
            super.onBindItem(position);
            // The root reply is cast to RecordEntity, so a reply with view type 102 must be one or
            // binding throws ClassCastException.
            contentView.setEntity((RecordEntity) data);
        }

        @Override
        public void performReplyAction(int eventType, CmyReplyEntity commReply, CmyCommentEntity bindComment) {
            //do nothing
        }

        @Override
        public void notifyReplyChanged() {
            postReplyEvent();
        }

    }

    //获取操作评论的角色
    private int getCommentRole(CmyReplyEntity rootReply, CmyCommentEntity childReply) {
        if (currentUser != null) {
            boolean isMgr = BlockManager.getInstance().isManager(currentUser, this.rootReply.getBlock_id());
            if (isMgr) {
                return 4;
            } else if (currentUser.getUserId_int() == this.rootReply.getPost_user_id()) {
                return 3;
            } else if (childReply != null && childReply.getFrom_user_id() == currentUser.getUserId_int()) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    //获取删除回复的角色
    private int getDeleteRole(CmyReplyEntity rootReply) {
        if (currentUser != null) {
            boolean isMgr = BlockManager.getInstance().isManager(currentUser, this.rootReply.getBlock_id());
            if (isMgr) {
                return 6;//圈主或者管理员删除
            } else if (currentUser.getUserId_int() == this.rootReply.getPost_user_id()) {
                return 6;//楼主删除
            } else if (rootReply != null && rootReply.getUser_id() == currentUser.getUserId_int()) {
                return 6;//自己删除
            } else {
                return -1;//没有删除权限
            }
        }
        return -1;
    }

    private void showCommentMenu(final int eventType, final CmyReplyEntity commReply, final CmyCommentEntity bindComment) {

        // A null bindComment means the action targets the reply itself, so the delete role
        // applies, and its -1 suppresses the menu.
        int role = bindComment == null ? getDeleteRole(commReply) : getCommentRole(commReply, bindComment);
        if (role != -1) {
            final ReplyMenuDialog dialog = new ReplyMenuDialog((Context) contextRef.get(), sourcePath);
            boolean isHot = false;
            boolean isSelf = CmyPermissionUtils.canDelete(currentUser, commReply, bindComment);
            int postUserId = commReply != null ? commReply.getPost_user_id() : 0;
            dialog.setCommReply(this.commReply);
            // The target user is the reply author for event type 1 and the comment author
            // otherwise, so type 1 needs commReply and its user, other types need bindComment. A
            // missing reply or comment id is sent as 0.
            dialog.showMenu(eventType, role, eventType == 1 ? commReply.getUser().getUserId_int() :
                    bindComment.getFrom_user_id(), commReply == null? 0 : commReply.getReply_id(),
                    bindComment == null ? 0 : bindComment.getComment_id(), isHot, isSelf, postUserId);

            //删除楼的管理
            dialog.setDelReplyCallback(new ReplyReportManager.ReplyReportCallback() {
                @Override
                public void onSuccess(int postId) {
                    // Deleting the whole reply leaves dataList untouched and only posts event type
                    // 1 with the reply for subscribers.
                    CommentActionEvent event = new CommentActionEvent();
                    event.setReply(commReply);
                    event.setEventType(1);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(int postId, String errText) {
                    ToastUtils.show((Context) contextRef.get(), errText);
                }
            });

            dialog.setDelCommentCallback(new ReplyReportManager.CommentReportCallback() {
                @Override
                public void onSuccess(int replyId, int commentId) {
                    // The comment is removed locally before redrawing; an emptied list with
                    // commentState 3 makes getItemCount return 2, so the hint row replaces the
                    // title.
                    removeComment(dataList, commentId);
                    ToastUtils.show((Context) contextRef.get(), "删除成功");
                    if (dataList.size()==0) {
                        commentState = 3;
                    }
                    notifyDataSetChanged();
                    CommentActionEvent event = new CommentActionEvent();
                    event.setReply(commReply);
                    event.setComment(bindComment);
                    // Type 2 marks a comment deletion and carries both the reply and the comment,
                    // unlike type 1 for a reply.
                    event.setEventType(2);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onFailure(int replyId, int commentId, String errText) {
                    ToastUtils.show((Context) contextRef.get(), errText);
                }
            });
            dialog.show();
        }
    }

    //删除评论内部数据源
    private void removeComment(ArrayList<CmyCommentEntity> commentEntities, int commentId) {
        // Removing through the iterator allows changing the list while walking it; it stops at the
        // first match, and an unknown id leaves the list unchanged.
        Iterator<CmyCommentEntity> iterator = commentEntities.iterator();
        while(iterator.hasNext()) {
            CmyCommentEntity comm = iterator.next();
            if (comm.getComment_id() == commentId) {
                iterator.remove();
                break;
            }
        }
    }

    //评论列表
    private class CommentListVH extends TempletBaseVH<CmyCommentEntity> {

        private FrescoDraweeView userIcon;
        private ImageView userVipIcon;
        private ImageView louzhuIcon;
        private TextView userNameText, timeText;
        private ReplysView commentContentText;

        private View lastPositionTopTv;
        private LinearLayout medalLayoutLv;


        public CommentListVH(View itemView, FilePathProvider sourcePath) {
            super(itemView, sourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            userIcon = (FrescoDraweeView) itemView.findViewById(R.id.user_icon);
            userVipIcon = (ImageView) itemView.findViewById(R.id.user_v);
            louzhuIcon = (ImageView) itemView.findViewById(R.id.louzhu_iv);
            userNameText = (TextView) itemView.findViewById(R.id.user_name_tv);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
            commentContentText = (ReplysView) itemView.findViewById(R.id.comment_content_tv);
            lastPositionTopTv =  itemView.findViewById(R.id.last_position_top_tv);
            medalLayoutLv = (LinearLayout) itemView.findViewById(R.id.medalLevel_layout);
            commentContentText.setPath(this);
        }

        @Override
        protected void bindListeners() {

            //查看上回复位置
            lastPositionTopTv.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    markNotificationRead(v);
                }
            });
            //进用户个人页
            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVisitor();
                }
            });

            userNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVisitor();
                }
            });

            //点击回复
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // A tap posts a CommentActionState with flag 2 carrying this comment, for a
                    // subscriber to start the reply.
                    CommentActionState state = new CommentActionState();
                    state.setComment(data);
                    state.setEventFlag(2);
                    EventBus.getDefault().post(state);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // data is non-null here, so the role comes from getCommentRole and event type
                    // 2 makes the dialog target the comment author.
                    showCommentMenu(2, rootReply , data);
                    return true;
                }
            });
        }

        private void openVisitor() {
            // The numeric author id becomes a String by concatenation.
            MoeVisitorActivity.startActivity((Context) contextRef.get(), data.getFrom_user_id() + "",
                    "评论详情页（包含评论和回复）");
        }

        //设置已读
        private void markNotificationRead(View view) {
            // Setting status 0 in the entity keeps the link hidden after a rebind, since
            // onBindItem shows it only for status 4.
            data.setStatus(0);
            view.setVisibility(View.GONE);
            CommentListState state = new CommentListState();
            EventBus.getDefault().post(state);
        }

        @Override
        protected void onBindItem(int position) {
            userIcon.setImageUrlSized(this.data.getFrom_avatar(), DensityUtils.dp2px(40), DensityUtils.dp2px(40));
            userNameText.setText(this.data.getFrom_nickname());
            // The viewer's own comments get the reply-username color; with no current user the
            // default color applies.
            int color = ContextCompat.getColor(getContext(), currentUser != null && currentUser.getUserId_int() == this.data.getFrom_user_id() ?
                    R.color.b_color_comment_reply_username : R.color.b_color_t3);
            userNameText.setTextColor(color);
            UserBadgeUtils.setIdentityVerifiedIcon(this.data.getIdentity(), userVipIcon);
            // Timestamps are in seconds; multiplying by 1000L keeps the math in long, because in
            // int any value above 2,147,483 seconds would overflow.
            timeText.setText(DateUtil.twoDateDistance((Context) contextRef.get(), this.data.getTimestamp() * 1000L, System.currentTimeMillis()));
            commentContentText.setCmyCommentDetailText(this.data);
            if (this.data.getIs_post_user() == 1) {
                louzhuIcon.setVisibility(View.VISIBLE);
            } else {
                louzhuIcon.setVisibility(View.GONE);
            }
            // Recycled holders still hold the previous comment's icons, so they are removed before
            // adding.
            medalLayoutLv.removeAllViews();//复用要清除数据
            UserBadgeUtils.addIdentityIcons(medalLayoutLv ,this.data.getIdentity());
            // Hidden when no identity icon was added, so no empty container shows.
            medalLayoutLv.setVisibility(medalLayoutLv.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            if (this.data.getStatus() == 4) {
                lastPositionTopTv.setVisibility(View.VISIBLE);
            } else {
                lastPositionTopTv.setVisibility(View.GONE);
            }
        }
    }

    //没有评论
    private class NoCommentVH extends TempletBaseVH<CmyCommentEntity> {

        private TextView commentNumText, commentSortText;
        private TipsViewHelper tipsHelper;

        public NoCommentVH(View itemView, FilePathProvider sourcePath) {
            super(itemView, sourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            commentNumText = (TextView) itemView.findViewById(R.id.cmy_comment_num_tv);
            commentSortText = (TextView) itemView.findViewById(R.id.cmy_comment_sort_tv);
            // INVISIBLE keeps the space these header texts take while showing nothing.
            commentNumText.setVisibility(View.INVISIBLE);
            commentSortText.setVisibility(View.INVISIBLE);
            // The callback is empty, so a data request from the tips view does nothing here.
            tipsHelper = new TipsViewHelper(itemView,new TipsViewHelper.TipsCallback() {
                @Override
                public void requestData() {
                }
            });
            tipsHelper.setNoDataIcon(R.drawable.moe_no_data_comment_list_icon);

        }

        @Override
        protected void bindListeners() {

        }

        @Override
        protected void onBindItem(int position) {
            tipsHelper.showNoDataTips("说点什么吧");
        }

    }

    //标题
    private class CommentTitleVH extends TempletBaseVH<String> {

        public CommentTitleVH(View itemView, FilePathProvider sourcePath) {
            super(itemView, sourcePath);
        }

        @Override
        protected void findViews(View itemView) {
        }

        @Override
        protected void bindListeners() {
        }

        @Override
        protected void onBindItem(int position) {

        }
    }


}
