/*
 * Drives a RecyclerView of replies under a post. Each view type gets its own holder: section
 * titles, an empty state, and text, picture or voice replies. Two reply lists are kept in step:
 * the hot list held here and the inherited dataList. Deletions, hot-list changes, like updates and
 * follow changes are applied to matching entries in both lists by id, and the whole list is then
 * redrawn with notifyDataSetChanged. Subclasses supply role resolution, item-view setup,
 * comment-event handling and per-position binding.
 */
package com.zaltatro.moe.community.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.zaltatro.moe.common.view.CareView;
import com.zaltatro.moe.community.audio.RecordPlayManager2;
import com.zaltatro.moe.community.dialog.ReplyMenuDialog;
import com.zaltatro.moe.community.entity.CmyCommentEntity;
import com.zaltatro.moe.community.entity.CmyReplyEntity;
import com.zaltatro.moe.community.entity.PostImage;
import com.zaltatro.moe.community.entity.RecordEntity;
import com.zaltatro.moe.community.event.ViewHolder;
import com.zaltatro.moe.community.logic.ReplyReportManager;
import com.zaltatro.moe.community.utils.CmyPermissionUtils;
import com.zaltatro.moe.community.widget.RecordPlayStateView2;
import com.zaltatro.moe.community.widget.SpaceItemDecoration;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.textview.ReplysView;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public abstract class CommBaseAdapter extends TempletRecyclerViewAdapter {

    /**
     * Computed once when the class loads, from the application context, so the value stays fixed
     * for the life of the process.
     */
    private static final int SCREEN_WIDTH = ScreenUtils.getScreenWidth(MyApplication.getContext());

    /**
     * Each comment holder copies this once in its constructor, so a value set through
     * setItemCallback reaches only holders built afterwards.
     */
    private CareView.CareCallback careCallback;

    /**
     * Count shown by the all-replies title. The caller sets it; deletions here lower it by one per
     * child comment, or by a reply's child count plus one.
     */
    private int replyCount;

    /**
     * Picks which of the two empty-state messages NoCommentVH shows; starting false selects the
     * second one.
     */
    private boolean hostReplyEmpty = false;

    /**
     * Public and starts at 1. setCommentSortMode redraws only when the value actually changes.
     */
    public int commentSortMode = 1;

    /**
     * Kept alongside dataList; every edit below is applied to both by reply id. setHotReplies
     * stores the caller's list itself, so dialog edits also change that list.
     */
    protected ArrayList<CmyReplyEntity> hotReplies = new ArrayList<>();

    /**
     * Passed to CmyPermissionUtils.canDelete when the action menu opens; it is null until
     * setCurrentUser is called.
     */
    protected MoeUserEntity currentUser;

    protected int getLeadingCount() {
        return 1;
    }

    protected int getTrailingCount() {
        return 1;
    }

    public CommBaseAdapter(FilePathProvider sourcePath, ArrayList dataList) {
        super(sourcePath, dataList);
    }

    public void setReplyCount(int replyCt) {
        this.replyCount = replyCt;
    }

    public void increaseReplyCount(int edValue) {
        this.replyCount += edValue;
    }

    public void decreaseReplyCount(int edValue) {
        this.replyCount -= edValue;
    }

    /**
     * Redraws only on an actual change, so setting the same mode twice costs no refresh.
     */
    public void setCommentSortMode(int commentSortMode) {
        if (this.commentSortMode != commentSortMode) {
            this.commentSortMode = commentSortMode;
            notifyDataSetChanged();
        }
    }

    public void setCurrentUser(MoeUserEntity user) {
        currentUser = user;
    }

    public void setHotReplies(ArrayList<CmyReplyEntity> cmyHotReplyList) {
        this.hotReplies = cmyHotReplyList;
        notifyDataSetChanged();
    }

    public ArrayList<CmyReplyEntity> getHotReplies() {
        return hotReplies;
    }

    /**
     * Counts the hot replies plus all their child comments. For example, two hot replies with 3
     * and 0 children give 2 + 3 + 0 = 5. The hot-replies title shows this number.
     */
    private int getTotalCommentCount() {
        int replys = hotReplies.size();//一级回复数目
        for (CmyReplyEntity reply : hotReplies) {
            replys += reply.getComment_cnt();//加上改一级回复下的子评论数
        }
        return replys;
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        super.createItemViewHolder(parent, viewType);
        TempletBaseVH baseVH;
        View inflateItemView;
        switch (viewType) {
            case 5:
                // 全部回复标题
                inflateItemView = inflate2(parent, R.layout.item_cmy_detail_title, false);
                initItemView(inflateItemView);
                baseVH = new TitleVH(3, inflateItemView, this);
                break;
            case 6:
                // 精彩回复标题
                inflateItemView = inflate2(parent, R.layout.item_cmy_detail_title, false);
                initItemView(inflateItemView);
                baseVH = new TitleVH(2, inflateItemView, this);
                break;
            case 100:
                inflateItemView = inflate2(parent, R.layout.item_post_detail_comment_word, false);
                initItemView(inflateItemView);
                baseVH = new OneCommentVH_Word(inflateItemView, contextRef, this);
                break;
            case 101:
                inflateItemView = inflate2(parent, R.layout.item_post_detail_comment_pics, false);
                initItemView(inflateItemView);
                baseVH = new OneCommentVH_Pics(inflateItemView, contextRef, this);
                break;
            case 102:
                inflateItemView = inflate2(parent, R.layout.item_post_detail_comment_record, false);
                initItemView(inflateItemView);
                baseVH = new OneCommentVH_Record(inflateItemView, contextRef, this);
                break;
            default:
                inflateItemView = inflate2(parent, R.layout.item_cmy_post_comment_not, false);
                baseVH = new NoCommentVH(inflateItemView, this);
                break;
        }
        return baseVH;
    }

    @Override
    public void bindViewHolder(TempletBaseVH holder, int position) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemViewHolder, so the cast holds; binding is routed to
        // bindViewHolder, which subclasses override.
        bindViewHolder((TempletBaseVH) holder, position);
    }

    /**
     * Forwards to createItemViewHolder, so the RecyclerView creation path and the template path
     * build identical holders.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Section header with a count. For titleType 3 it adds a sort toggle; titleType 2 hides the
     * toggle as INVISIBLE, so its space stays reserved. sortDescending is held per holder and is
     * only ever 0 or 1.
     */
    public class TitleVH extends TempletBaseVH {
        private TextView titleTv;
        private TextView commentNumTv;

        private TextView sortTv;
        private int sortDescending = 0;
        private int titleType = 3;

        public TitleVH(int titleType, View itemView, FilePathProvider sourcePath) {
            super(itemView, sourcePath);
            this.titleType = titleType;
            titleTv = (TextView) itemView.findViewById(R.id.cmy_comment_tittle_tv);
            commentNumTv = (TextView) itemView.findViewById(R.id.cmy_comment_num_tv);
            sortTv = (TextView) itemView.findViewById(R.id.cmy_comment_sort_tv);
            if (titleType == 2) {
                titleTv.setText("精彩回复");
                sortTv.setVisibility(View.INVISIBLE);
            } else {
                sortTv.setVisibility(View.VISIBLE);
                titleTv.setText("全部回复");
                updateSortLabel();
            }
            if (titleType == 3) {
                // Only the all-replies header reacts to taps, and DebouncedClickListener filters
                // rapid repeats. Each tap flips sortDescending and redraws the label, then posts
                // the tapped view inside a ViewHolder event on the default EventBus.
                sortTv.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (sortDescending == 0) {
                            sortDescending = 1;
                        } else {
                            sortDescending = 0;
                        }
                        updateSortLabel();
                        // The view is disabled before it is posted, and nothing in this class
                        // enables it again.
                        v.setEnabled(false);
                        ViewHolder viewHolder = new ViewHolder();
                        viewHolder.setView(v);
                        EventBus.getDefault().post(viewHolder);
                    }
                });
            }
        }

        @Override
        protected void findViews(View itemView) {
        }

        @Override
        protected void bindListeners() {
        }

        /**
         * Does nothing unless titleType is 3. A value of 0 shows the ascending label with the up
         * arrow, 1 the descending label with the down arrow. setBounds is needed because
         * setCompoundDrawables draws with the drawable's own bounds, which start empty.
         * contextRef.get() is dereferenced, so the context must still be alive.
         */
        private void updateSortLabel() {
            if (titleType == 3) {
                if (sortDescending == 0) {
                    sortTv.setText("正序排序");
                    Drawable drUP = ((Context) CommBaseAdapter.this.contextRef.get()).getResources()
                            .getDrawable(R.drawable.cmy_detail_comment_sort_up);
                    drUP.setBounds(0, 0, drUP.getMinimumWidth(),
                            drUP.getMinimumHeight());
                    sortTv.setCompoundDrawables(null, null, drUP, null);
                } else {
                    sortTv.setText("倒序排序");
                    Drawable drUP = ((Context) CommBaseAdapter.this.contextRef.get()).getResources()
                            .getDrawable(R.drawable.cmy_detail_comment_sort_down);
                    drUP.setBounds(0, 0, drUP.getMinimumWidth(),
                            drUP.getMinimumHeight());
                    sortTv.setCompoundDrawables(null, null, drUP, null);
                }
            }
        }

        /**
         * titleType 2 shows getTotalCommentCount; every other type shows replyCount. The sort
         * label is reapplied on each bind, so a recycled header reflects its own sortDescending.
         */
        @Override
        public void onBindItem(int position) {
            if (titleType == 2) {
                commentNumTv.setText(String.valueOf(getTotalCommentCount()));
            } else {
                commentNumTv.setText(String.valueOf(replyCount));
            }
            updateSortLabel();
        }

    }

    /**
     * Empty-state row built on the all-replies header (titleType 3), so the count and sort label
     * still bind. A centred no-data tip is shown below them. The background colour comes from a
     * resource through the live context.
     */
    public class NoCommentVH extends TitleVH {

        private TipsViewHelper emptyViewHelper;

        public NoCommentVH(View itemView, FilePathProvider sourcePath) {
            super(3, itemView, sourcePath);
            itemView.setBackgroundColor(((Context) CommBaseAdapter.this.contextRef.get()).getResources()
                    .getColor(R.color.b_color_c4));
        }

        /**
         * Sets up the tip helper with a centred layout and the comment-list no-data icon;
         * onBindItem depends on emptyViewHelper being created here.
         */
        @Override
        protected void findViews(View itemView) {
            emptyViewHelper = new TipsViewHelper(itemView, null);
            emptyViewHelper.centerTipsLayout();
            emptyViewHelper.setNoDataIcon(R.drawable.moe_no_data_comment_list_icon);
        }

        @Override
        protected void bindListeners() {
        }

        @Override
        public void onBindItem(int position) {
            // Binds the count and sort label first, then shows the message chosen by
            // hostReplyEmpty.
            super.onBindItem(position);
            emptyViewHelper
                    .showNoDataTips(hostReplyEmpty ? "楼主什么都没留下哟" : "(≧ω≦)空空如也~快去抢沙发吧");
        }

    }

    /**
     * Text reply: adds one content view to the shared comment holder.
     */
    private class OneCommentVH_Word extends BaseCommentViewHolder {

        private ReplysView contentView;

        public OneCommentVH_Word(View itemView, WeakReference<Context> contextRef,
                FilePathProvider sourcePath) {
            super(itemView, contextRef, sourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            super.findViews(itemView);
            contentView = (ReplysView) itemView.findViewById(R.id.content);
        }

        /**
         * Any menu action opens the shared dialog in showDeleteDialog with the given source and
         * entities.
         */
        @Override
        public void performReplyAction(int fromWhere, CmyReplyEntity reply,
                CmyCommentEntity childReply) {

            showDeleteDialog(fromWhere, reply, childReply);
        }

        /**
         * The content view is set to GONE when the text is null or empty, so no blank gap is left.
         */
        @Override
        protected void onBindItem(int position) {
            super.onBindItem(position);
            if (!TextUtils.isEmpty(data.getContent())) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setDynamicText(data.getContent());
            } else {
                contentView.setVisibility(View.GONE);
            }
        }

        /**
         * Copies this holder's like count and like flag into every entry with the same reply id in
         * both lists. All rows are then redrawn, so a reply shown in both sections stays
         * consistent.
         */
        @Override
        public void notifyReplyChanged() {
            updateReplyIn(data, hotReplies);
            updateReplyIn(data, dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Picture reply: text plus a nested thumbnail grid. photoPaths is shared with the click
     * listener and rebuilt on every bind.
     */
    private class OneCommentVH_Pics extends BaseCommentViewHolder {

        private ReplysView contentView;
        private RecyclerView photoList;

        private PostPhotoAdapter photoAdapter;
        private ArrayList<String> photoPaths = new ArrayList<>();

        public OneCommentVH_Pics(View itemView, WeakReference<Context> contextRef,
                FilePathProvider sourcePath) {
            super(itemView, contextRef, sourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            super.findViews(itemView);
            contentView = (ReplysView) itemView.findViewById(R.id.content);
            photoList = (RecyclerView) itemView.findViewById(R.id.photos);
            // A long press on the text opens the action menu; returning true consumes the event.
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showActionMenu();
                    return true;
                }
            });
            // 图片列表
            View.OnClickListener onPicItemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开大图浏览器
                    Navigator.openBigImageListDownloadable(v.getContext(), photoPaths,
                            (int) v.getTag(), true);
                }
            };
            // The adapter starts without images, and updatePhotoLayout supplies them on bind. The
            // listener reads photoPaths when clicked and starts the image browser at the index in
            // the tapped view's tag. That tag must be an Integer, or the unboxing cast throws.
            photoAdapter = new PostPhotoAdapter(itemView.getContext(), null,
                    onPicItemClickListener);
            // Keeps the nested list from taking focus away from the outer list.
            photoList.setFocusable(false);
            photoList.setFocusableInTouchMode(false);
            // 设置item间隙
            photoList.addItemDecoration(new SpaceItemDecoration(itemView.getContext()
                    .getResources()
                    .getDimensionPixelSize(R.dimen.b_size_round_arc)));
            photoList.setAdapter(photoAdapter);
        }

        @Override
        public void performReplyAction(int fromWhere, CmyReplyEntity reply,
                CmyCommentEntity childReply) {
            showDeleteDialog(fromWhere, reply, childReply);
        }

        @Override
        protected void onBindItem(int position) {
            super.onBindItem(position);
            if (!TextUtils.isEmpty(data.getContent())) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setDynamicText(data.getContent());
            } else {
                contentView.setVisibility(View.GONE);
            }
            // Cleared first so paths from the previously bound reply don't linger when the holder
            // is reused. A null or empty image list leaves it empty.
            photoPaths.clear();
            if (data.getImages() != null && data.getImages().size() > 0) {
                for (int i = 0; i < data.getImages().size(); i++) {
                    photoPaths.add(data.getImages().get(i).getPath());
                }
            }
            updatePhotoLayout();
        }

        @Override
        public void notifyReplyChanged() {
            updateReplyIn(data, hotReplies);
            updateReplyIn(data, dataList);
            notifyDataSetChanged();
        }

        /**
         * Hides the grid when there are no images. Column counts: 1 image gives 1, 3 give 3, 2 or
         * 4 give 2, and 5 or more give 3. For example, 4 images form a 2 by 2 grid, and 5 form
         * rows of 3 and 2. The size-3 test must stay ahead of the <= 4 test, or three images would
         * get 2 columns. A new layout manager is set on every bind.
         */
        private void updatePhotoLayout() {
            ArrayList<PostImage> postImages = data.getImages();
            if (postImages == null || postImages.isEmpty()) {
                photoList.setVisibility(View.GONE);
                return;
            }
            photoList.setVisibility(View.VISIBLE);

            if (postImages.size() == 1) {
                photoList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 1));
            } else if (postImages.size() == 3) {
                photoList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            } else if (postImages.size() <= 4) {
                photoList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
            } else {
                photoList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            }
            photoAdapter.setPostImages(postImages);
            photoAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Voice reply: a play-state view bound to the reply as a RecordEntity, with a long press
     * opening the action menu.
     */
    private class OneCommentVH_Record extends BaseCommentViewHolder {

        private RecordPlayStateView2 playStateView;

        public OneCommentVH_Record(View itemView, WeakReference<Context> contextRef,
                FilePathProvider sourcePath) {
            super(itemView, contextRef, sourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            super.findViews(itemView);

            playStateView = (RecordPlayStateView2) itemView.findViewById(R.id.recordPlayStateView);
            // Labels the view with a fixed source name and tags it with the adapter's sourcePath.
            playStateView.setFrom("FromPostDetail");
            playStateView.setTAG(sourcePath);

            playStateView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showActionMenu();
                    return true;
                }
            });
        }

        @Override
        public void performReplyAction(int fromWhere, CmyReplyEntity reply,
                CmyCommentEntity childReply) {
            showDeleteDialog(fromWhere, reply, childReply);
        }

        @Override
        protected void onBindItem(int position) {
            super.onBindItem(position);
            // The cast requires data for view type 102 to be a RecordEntity; any other reply class
            // here throws ClassCastException.
            playStateView.setEntity((RecordEntity) data);
        }

        @Override
        public void notifyReplyChanged() {
            updateReplyIn(data, hotReplies);
            updateReplyIn(data, dataList);
            notifyDataSetChanged();
        }

    }

    /**
     * Shared behaviour for the three reply holders. Like events go to the subclass's
     * handleCommentEvent, avatar taps open the visitor page, and the care callback is read from
     * the adapter once, at construction.
     */
    private class BaseCommentViewHolder extends BaseOneCommentVH {

        private Context context;

        public BaseCommentViewHolder(View itemView, WeakReference<Context> ctRef,
                FilePathProvider sourcePath) {
            super(itemView, ctRef, sourcePath);
            // Taken from the item view rather than the weak reference, so openUserProfile does not
            // depend on contextRef.
            context = itemView.getContext();
            setCareCallback(CommBaseAdapter.this.careCallback);
        }

        @Override
        public boolean hasSource() {
            return true;
        }

        /**
         * 子类实现
         */
        @Override
        public void notifyReplyChanged() {
        }

        /**
         * Empty by default; each of the three concrete holders routes it to showDeleteDialog.
         */
        @Override
        public void performReplyAction(int fromWhere, CmyReplyEntity reply,
                CmyCommentEntity childReply) {
        }

        @Override
        public void updateLikeStatus(int event) {
            handleCommentEvent(event);
        }

        /**
         * Does nothing when the reply has no user.
         */
        @Override
        protected void openUserProfile() {
            //打开用户详情页
            if (data.getUser() != null) {
                MoeVisitorActivity
                        .startActivity(context, data.getUser().getUserId(),
                                "帖子详情页（帖子页下方评论区）");
            }
        }

    }

    public abstract void handleCommentEvent(int requestCode);

    /**
     * Builds and shows the reply action menu. fromWhere 1 targets the top-level reply's author;
     * any other value targets the child comment's sender, so childReply must then be non-null.
     * reply is dereferenced for the hot-reply check, so it must be non-null too. Three callbacks
     * update local state when the dialog reports success; failures only show the error text.
     */
    private void showDeleteDialog(int fromWhere, CmyReplyEntity reply,
            CmyCommentEntity childReply) {
        final ReplyMenuDialog delCommentDialog = new ReplyMenuDialog((Context) contextRef.get(), sourcePath);
        int relation = resolveRole(reply, childReply);
        boolean isHotReply = containsHotReply(reply.getReply_id());
        boolean isSelft = CmyPermissionUtils.canDelete(currentUser, reply, childReply);
        int postUserId = reply != null ? reply.getPost_user_id() : 0;
        delCommentDialog.setCommReply(true);
        delCommentDialog.showMenu(fromWhere, relation,
                fromWhere == 1 ? reply.getUser()
                        .getUserId_int() : childReply.getFrom_user_id(),
                reply != null ? reply.getReply_id() : 0,
                childReply != null ? childReply.getComment_id() : 0, isHotReply, isSelft,
                postUserId);
        // 删除一级回复回调
        delCommentDialog
                .setDelReplyCallback(new ReplyReportManager.ReplyReportCallback() {
                    @Override
                    public void onSuccess(int reply_id) {
                        // Removes the reply from both lists, adjusts the count and may stop its
                        // audio; see removeReply.
                        removeReply(reply_id);
                        ToastUtils.show((Context) contextRef.get(), "删除成功");
                    }

                    @Override
                    public void onFailure(int replyId, String error) {
                        ToastUtils.show((Context) contextRef.get(), error);
                    }
                });
        // 删除二级回复回调
        delCommentDialog
                .setDelCommentCallback(new ReplyReportManager.CommentReportCallback() {
                    @Override
                    public void onSuccess(int reply_id, int comment_id) {
                        // Removes the child comment from both lists, lowers the count by one and
                        // redraws.
                        removeCommentFromReply(getHotReplies(), reply_id, comment_id);
                        removeCommentFromReply(dataList, reply_id, comment_id);
                        decreaseReplyCount(1);
                        ToastUtils.show((Context) contextRef.get(), "删除成功");
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int replyId, int commentId, String error) {
                        ToastUtils.show((Context) contextRef.get(), error);
                    }
                });
        // 管理回调
        delCommentDialog
                .setManageReplyCallback(new ReplyReportManager.ManageCallback() {

                    @Override
                    public void onSuccess(int type, int reply_id) {
                        ToastUtils.show((Context) contextRef.get(), "操作成功");
                        // Type 0 adds the reply object captured when the menu opened, not one
                        // looked up by reply_id, then re-sorts the hot list by ascending level.
                        // Any other type removes the hot entry by reply_id.
                        if (type == 0) {
                            // 加精
                            getHotReplies().add(reply);
                            // 重新排序
                            Collections.sort(getHotReplies(), new Comparator<CmyReplyEntity>() {
                                // Integer.compare avoids subtraction overflow, and because
                                // Collections.sort is stable, replies with equal levels keep their
                                // relative order.
                                public int compare(CmyReplyEntity o1, CmyReplyEntity o2) {
                                    return Integer.compare(o1.getLevel(), o2.getLevel());
                                }
                            });
                        } else {
                            // 取消
                            removeReplyById(getHotReplies(), reply_id);
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int replyId, String err_msg) {
                        ToastUtils.show((Context) contextRef.get(), err_msg);
                    }
                });
        delCommentDialog.show();
    }

    /**
     * The subclass decides the viewer's relation to the reply or child comment; the value goes
     * straight to ReplyMenuDialog.showMenu.
     */
    public abstract int resolveRole(CmyReplyEntity reply, CmyCommentEntity childReply);

    /**
     * Hook run on each freshly inflated title or reply view before it is wrapped in a holder.
     */
    public abstract void initItemView(View in);

    /**
     * Applies the follow state to both lists and always redraws, whether or not anything changed.
     */
    public void updateFollowState(String fId, boolean fState) {
        applyFollowState(fId, fState, hotReplies);
        applyFollowState(fId, fState, dataList);
        notifyDataSetChanged();
    }

    /**
     * 从二级评论中删除评论
     *
     * @param objs
     * @param reply_id
     * @param comment_id
     */
    private void removeCommentFromReply(ArrayList<CmyReplyEntity> objs, int reply_id,
            int comment_id) {
        // For every top-level reply with the id, removes only the first child whose comment_id
        // matches. Removing through the iterator avoids ConcurrentModificationException during the
        // loop.
        for (CmyReplyEntity rep : objs) {
            if (rep.getReply_id() == reply_id) {
                //如果是该一级评论
                //1.从二级评论删除
                Iterator<CmyCommentEntity> subCommentIterator = rep.getComment()
                        .iterator();
                while (subCommentIterator.hasNext()) {
                    CmyCommentEntity subc = subCommentIterator.next();
                    if (subc.getComment_id() == comment_id) {
                        subCommentIterator.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 判断热评是否包含这条回复
     *
     * @param reply_id
     * @return
     */
    private boolean containsHotReply(int reply_id) {
        // Linear scan by reply id over the current hot list.
        for (CmyReplyEntity cmyReplyEntity : getHotReplies()) {
            if (cmyReplyEntity.getReply_id() == reply_id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The hot-list removal result is ignored; only the entry removed from dataList drives the
     * audio and count steps. If the shared player is playing that reply's path, the player is
     * released. The count drops by the reply plus its children, so comment_cnt 3 lowers it by 4.
     * An id missing from dataList leaves the count unchanged, but the list still redraws.
     */
    public void removeReply(int reply_id) {
        // 热评也删除
        removeReplyById(getHotReplies(), reply_id);
        //从lits中删除
        CmyReplyEntity removeReplay = removeReplyById(dataList, reply_id);
        //停止语音播放删除的语音
        if (removeReplay != null && RecordPlayManager2.getInstance().getPlayer() != null
                && RecordPlayManager2.getInstance().getPlayer().isPlaying()
                && TextUtils.equals(removeReplay.getPath(),
                RecordPlayManager2.getInstance().getCurrentPath())) {
            RecordPlayManager2.getInstance().getPlayer().release();
        }
        //更新视图
        if (removeReplay != null) {
            decreaseReplyCount(removeReplay.getComment_cnt() + 1);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes and returns the first entry with the id, or returns null when none matches; later
     * entries with the same id stay.
     */
    private CmyReplyEntity removeReplyById(ArrayList<CmyReplyEntity> objList, int replyId) {
        Iterator<CmyReplyEntity> itHot = objList.iterator();
        while (itHot.hasNext()) {
            CmyReplyEntity cmyReplyEntity = itHot.next();
            if (cmyReplyEntity.getReply_id() == replyId) {
                itHot.remove();
                return cmyReplyEntity;
            }
        }
        return null;
    }

    public void updateReply(CmyReplyEntity data) {
        updateReplyIn(data, hotReplies);
        updateReplyIn(data, dataList);
        notifyDataSetChanged();
    }

    /**
     * 更改评论的点赞数和是否点赞
     */
    private void updateReplyIn(CmyReplyEntity resultReplyEntity,
            ArrayList<CmyReplyEntity> replyList) {
        // Updates every match without stopping early, copying only the like count and like flag;
        // other fields keep their local values.
        for (CmyReplyEntity cmyReplyEntity : replyList) {
            if (cmyReplyEntity.getReply_id() == resultReplyEntity.getReply_id()) {
                cmyReplyEntity.setLike_cnt(resultReplyEntity.getLike_cnt());
                cmyReplyEntity.setIs_like(resultReplyEntity.getIs_like());
            }
        }
    }

    /**
     * Compares the reply author's id as a decimal string against fId. A null or empty list returns
     * false. Otherwise it returns true only if at least one entry's follow flag actually changed.
     */
    private static boolean applyFollowState(String fId, boolean fState,
            ArrayList<CmyReplyEntity> replies) {
        boolean needUI = false;
        if (replies != null && !replies.isEmpty()) {
            for (CmyReplyEntity reply : replies) {
                if (String.valueOf(reply.getUser_id()).equals(fId)) {
                    if (reply.isFollowed() != fState) {
                        reply.setFollowed(fState);
                        needUI = true;
                    }
                }

            }
        }
        return needUI;
    }

    /**
     * Only holders created after this call receive the new callback, since each one copies it in
     * its constructor.
     */
    public void setItemCallback(CareView.CareCallback careCallback) {
        this.careCallback = careCallback;
    }

}
