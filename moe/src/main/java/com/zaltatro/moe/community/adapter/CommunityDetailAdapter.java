/*
 * Builds the one scrolling list of a community post detail screen. The rows come in this order:
 * the post's media rows, one post body row, an optional recommendation row, a hot-reply section
 * and an all-reply section (each led by a title row), and, when both sections are empty and
 * sortState is 2, one empty-comment row. getItemCount, getItemViewType and bindViewHolder walk the
 * sections in that same order, subtracting each section's size from the position, so a change to
 * one of them must be copied into the other two. Reply edits from the menu dialog, follow changes
 * and like changes mutate hotReplies, dataList and the post's reply_cnt in place, then redraw
 * everything with notifyDataSetChanged.
 */
package com.zaltatro.moe.community.adapter;

import android.arch.lifecycle.Lifecycle;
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
import com.zaltatro.moe.community.BlockManager;
import com.zaltatro.moe.community.audio.RecordPlayManager2;
import com.zaltatro.moe.community.dialog.ReplyMenuDialog;
import com.zaltatro.moe.community.entity.CmyCommentEntity;
import com.zaltatro.moe.community.entity.CmyReplyEntity;
import com.zaltatro.moe.community.entity.IMoeImage;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.entity.PostImage;
import com.zaltatro.moe.community.entity.RecordEntity;
import com.zaltatro.moe.community.event.ViewHolder;
import com.zaltatro.moe.community.logic.ReplyReportManager;
import com.zaltatro.moe.community.utils.CmyPermissionUtils;
import com.zaltatro.moe.community.widget.ArticleContentView;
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
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * dataList comes from the base adapter and holds the ordinary replies, while hotReplies is kept
 * here. One reply object can sit in both lists, for example after it is pinned, so every update
 * method walks both lists.
 */
public class CommunityDetailAdapter extends TempletRecyclerViewAdapter {

    //处理 opengl 纹理超出上限问题
    private static final int glRenderLimit = MyApplication.getInstance().getOpenglRenderLimitValue();
    /**
     * Computed once when the class loads and passed as the target width to both single-photo
     * holder types.
     */
    private static final int screenWidth = ScreenUtils.getScreenWidth(MyApplication.getContext());

    /**
     * Set only by bindPost. Click handlers read this field at click time instead of capturing a
     * post, so they always act on the post bound most recently.
     */
    private Post post;

    /**
     * All related posts share one recommendation row, and a null or empty list removes that row
     * entirely.
     */
    private List<? extends Post> relatedPosts;

    /**
     * Only chooses the message text in NoCommentVH. Setting it does not redraw, so it shows on the
     * next bind.
     */
    private boolean filterUser = false;
    /**
     * Only the value 2 enables the empty-comment row when both reply sections are empty; the
     * default of 1 never shows it.
     */
    private int sortState = 1;
    /**
     * Stays -1 until bindPost maps the post to one of 1000, 1001, 1004 or 900. It is both the post
     * body row type and an input to getMediaCount.
     */
    private int postViewType = -1;
    /**
     * When true, getMediaCount counts all images as one row of type 998 instead of one row per
     * image.
     */
    private boolean imageHorizontal = true;
    private boolean isVideoPost;

    /**
     * Opens the block's post list. A true result from isRecyclePostTips stops the navigation, and
     * the same guard gates every media and reward click in this adapter.
     */
    private View.OnClickListener blockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (post != null) {
                if (!post.isRecyclePostTips(v.getContext())) {
                    Navigator.openCommunityInfoList(v.getContext(), post.getBlock_name(), post.getBlock_id(), "", null);
                }
            }
        }
    };

    /**
     * Only navigates when the post is marked rewarded, so the reward view does nothing on other
     * posts.
     */
    private View.OnClickListener rewardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (post != null && post.isRewarded()) {
                if (!post.isRecyclePostTips(v.getContext())) {
                    Navigator.openRewardUrl(v.getContext(), post.getReward_url());
                }
            }
        }
    };

    /**
     * Returns true even when no postLongClickListener is set, so the long press is always consumed
     * and no click follows it.
     */
    private View.OnLongClickListener mediaLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (!post.isRecyclePostTips(v.getContext())) {
                if (postLongClickListener != null) {
                    postLongClickListener.onPostLongClick(post);
                }
            }
            return true;
        }
    };

    /**
     * Holds only the bound post, so postList.get(0) is the same object as post. Reply counts are
     * read and adjusted through it.
     */
    private ArrayList<Post> postList = new ArrayList<>();
    /**
     * setHotReplies replaces this reference outright, so the caller's list is the one later
     * changed by removals and pinning.
     */
    private ArrayList<CmyReplyEntity> hotReplies = new ArrayList<>();

    private PostLongClickListener postLongClickListener;

    private CareView.CareCallback careCallback;

    private MoeUserEntity currentUser;
    private Lifecycle lifecycle;

    /**
     * The cast holds because createItemViewHolder returns TempletBaseVH for every view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TempletBaseVH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The dataList handed to the base becomes the all-replies section. The lifecycle is kept only
     * for the horizontal photo holder.
     */
    public CommunityDetailAdapter(FilePathProvider sourcePath, ArrayList<CmyReplyEntity> dataList, Lifecycle lifecycle) {
        super(sourcePath, dataList);
        this.lifecycle = lifecycle;
    }

    /**
     * Does not call notifyDataSetChanged; the new value shows the next time the empty row binds.
     */
    public void setFilterUser(boolean filterUser) {
        this.filterUser = filterUser;
    }

    /**
     * Redraws only when the value actually changes, since sortState decides whether the
     * empty-comment row exists.
     */
    public void setSortState(int state) {
        if (sortState != state) {
            this.sortState = state;
            notifyDataSetChanged();
        }
    }

    public void setItemCallback(PostLongClickListener listener) {
        this.postLongClickListener = listener;
    }

    public void setCurrentUser(MoeUserEntity user) {
        this.currentUser = user;
    }

    /**
     * Maps the post's view type to a body row type: 1 and 4 give 1000, 5 gives 1004, 2 gives 1001,
     * and anything else gives 900. A null post is ignored and the previous state stays.
     */
    public void bindPost(Post post) {
        if (post != null) {
            switch (post.getViewType()) {
                case 1:
                case 4://帖子类型使用文本-图片
                    postViewType = 1000;
                    break;
                case 5:
                    postViewType = 1004;
                    break;
                case 2:
                    postViewType = 1001;
                    break;
                default:
                    postViewType = 900;
                    break;
            }
            // imageHorizontal and isVideoPost must be set before the notify below, because
            // getMediaCount reads both when the list recounts.
            this.imageHorizontal = post.isImageHorizontal();
            this.isVideoPost = (post.getViewType() == Post.VIEW_TYPE_VIDEO);
            this.post = post;
            // getUserRole later asks BlockManager whether the current user manages this same block
            // id.
            BlockManager.getInstance().requestManagers(post.getBlock_id());

            // Clearing first keeps postList at one element, which the postList.get(0) reads
            // elsewhere rely on.
            postList.clear();
            postList.add(post);
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws because the recommendation row appears or disappears with this list.
     */
    public void setRelatedPosts(List<? extends Post> relatedPosts) {
        this.relatedPosts = relatedPosts;
        notifyDataSetChanged();
    }

    public void setHotReplies(ArrayList<CmyReplyEntity> cmyHotReplyList) {
        this.hotReplies = cmyHotReplyList;
        notifyDataSetChanged();
    }

    public ArrayList<CmyReplyEntity> getHotReplies() {
        return hotReplies;
    }

    /**
     * Worked layout for a non-horizontal post with 3 images, related posts, 2 hot replies and 5
     * replies: rows 0-2 are media, 3 is the post, 4 is the recommendation, 5 is the hot title, 6-7
     * are hot replies, 8 is the all title, and 9-13 are replies.
     */
    @Override
    public void bindViewHolder(TempletBaseVH holder, int position) {
        int itemPosition = position;

        int mediaSize = getMediaCount();
        // Each branch binds only when the holder class matches the section, so a holder reused
        // under a different type is left unbound instead of failing a cast.
        if (itemPosition < mediaSize) {
            // Per-image holders get the image at the media index. The horizontal and video holders
            // take the whole post because they fill one row.
            if (holder instanceof AutoSizeBigPhotoViewHolder) {
                PostImage item = post.getImages().get(itemPosition);
                holder.bind(item, position);
            } else if (holder instanceof AutoSizePhotoViewHolder) {
                PostImage image = post.getImages().get(itemPosition);
                holder.bind(image, position);
            } else if (holder instanceof PostDetailHorizontalPhotoViewHolder) {
                holder.bind(post, position);
            } else if (holder instanceof VideoStubViewHolder) {
                holder.bind(post, position);
            }
            return;
        }


        // From here on itemPosition is relative to the post section. The same subtraction repeats
        // for each later section.
        itemPosition -= mediaSize;
        int postSize = getPostCount();
        if (itemPosition < postSize) {
            if (holder instanceof PostDetailViewHolder) {
                holder.bind(post, position);
            }
            return;
        }

        itemPosition -= postSize;
        int recommendationSize = getRecommendationCount();
        if (itemPosition < recommendationSize) {
            if (holder instanceof PostDetailRecommendViewHolder) {
                ((PostDetailRecommendViewHolder) holder).bind(relatedPosts, position);
            }
            return;
        }

        itemPosition -= recommendationSize;
        // The hot section, including its title row, exists only when there is at least one hot
        // reply. getItemViewType and getItemCount use the same rule.
        int hotReplyCnt = hotReplies != null ? hotReplies.size() : 0;
        if (hotReplyCnt > 0) {
            int hotTitleCount = getHotTitleCount();

            if (itemPosition < hotTitleCount) {
                if (holder instanceof TitleVH) {
                    ((TitleVH) holder).onBindItem(position);
                }
                return;
            }

            itemPosition -= hotTitleCount;
            if (itemPosition < hotReplyCnt) {
                if (holder instanceof BaseOneCommentVH) {
                    // itemPosition has already skipped the title row, so index 0 here is the first
                    // hot reply. In the worked layout, row 6 gives index 0.
                    holder.bind(hotReplies.get(itemPosition), position);
                }
                return;
            }

            itemPosition -= hotReplyCnt;
        }

        // Same pattern as the hot section, applied to the base adapter's reply list.
        int dataCount = dataList != null ? dataList.size() : 0;
        if (dataCount > 0) {
            int allTitleCount = getAllTitleCount();
            if (itemPosition < allTitleCount) {
                if (holder instanceof TitleVH) {
                    ((TitleVH) holder).onBindItem(position);
                }
                return;
            }

            itemPosition -= allTitleCount;
            if (itemPosition < dataCount) {

                if (holder instanceof BaseOneCommentVH) {
                    holder.bind(dataList.get(itemPosition), position);
                }
                return;
            }
        }

        // Reached only when both reply sections are empty. The position then equals the number of
        // leading rows, which is the extra row getItemCount adds when sortState is 2.
        if (position == postSize + mediaSize + recommendationSize
                && sortState == 2) {
            if (holder instanceof NoCommentVH) {
                ((NoCommentVH) holder).onBindItem(position);
            }
        }
    }

    /**
     * inflater, inflate2, contextRef and sourcePath come from the base adapter. Types 100, 101 and
     * 102 match the values CmyReplyEntity.getViewType returns in getItemViewType.
     */
    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        super.createItemViewHolder(parent, viewType);

        TempletBaseVH holder = null;
        switch (viewType) {
            case 4://评论不存在
                // The adapter itself is passed as the FilePathProvider for the row holders.
                holder = new NoCommentVH(inflater.inflate(R.layout.item_cmy_post_comment_not, parent, false), this);
                break;
            case 6://全部评论标题
                holder = new TitleVH(TitleVH.TITLTE_TYPE_ALL, inflater.inflate(R.layout.item_cmy_detail_title, parent, false), this);
                break;
            case 7://精彩回复标题
                holder = new TitleVH(TitleVH.TITLTE_TYPE_HOT, inflater.inflate(R.layout.item_cmy_detail_title, parent, false), this);
                break;
            case 100://文字
                holder = new OneCommentVH_Word(inflater.inflate(R.layout.item_post_detail_comment_word, parent, false), contextRef, this);
                break;
            case 101://图片
                holder = new OneCommentVH_Pics(inflater.inflate(R.layout.item_post_detail_comment_pics, parent, false), contextRef, this);
                break;
            case 102://音频
                holder = new OneCommentVH_Record(inflater.inflate(R.layout.item_post_detail_comment_record, parent, false), contextRef, this);
                break;
            case 800:
                //兼容GPU渲染大图特殊处理
                View viewBigItem = inflate2(parent, R.layout.item_post_detail_big_photo, false);
                final AutoSizeBigPhotoViewHolder vh = new AutoSizeBigPhotoViewHolder(viewBigItem, screenWidth, 1);
                // Media rows start at position 0 and come one per image, so the holder's layout
                // position doubles as the image index. Tapping row 2 opens the viewer at the third
                // image.
                viewBigItem.findViewById(R.id.si_post_detail_photo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!post.isRecyclePostTips(v.getContext())) {
                            // The viewer receives every image's large URL, not just the tapped
                            // one, so the user can swipe through the whole post.
                            List<PostImage> list = post != null ? post.getImages() : null;
                            if (list != null && !list.isEmpty()) {
                                ArrayList<String> strings = new ArrayList<>(list.size());
                                for (PostImage p : list) {
                                    strings.add(p.getLarge_url());
                                }
                                Navigator.openBigImageListDownloadable(vh.getContext(), strings, vh.getLayoutPosition(), post.isCanDown());
                            }
                        }
                    }
                });

                View mediaItemView = viewBigItem.findViewById(R.id.si_post_detail_photo);
                // The long press is set on the photo view, the same view that got the click
                // listener above.
                mediaItemView.setOnLongClickListener(mediaLongClickListener);
                holder = (TempletBaseVH) vh;
                break;
            case 999:
                //非 横图
                View viewItem = inflate2(parent, R.layout.item_post_detail_photo, false);
                final AutoSizePhotoViewHolder photoVh = new AutoSizePhotoViewHolder(viewItem, screenWidth, 1);
                // Unlike type 800, this layout takes clicks and long presses on the whole row
                // view.
                viewItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!post.isRecyclePostTips(v.getContext())) {
                            List<PostImage> list = post != null ? post.getImages() : null;
                            if (list != null && !list.isEmpty()) {
                                ArrayList<String> strings = new ArrayList<>(list.size());
                                for (PostImage p : list) {
                                    strings.add(p.getLarge_url());
                                }
                                Navigator.openBigImageListDownloadable(photoVh.getContext(), strings, photoVh.getLayoutPosition(), post.isCanDown());
                            }
                        }
                    }
                });

                viewItem.setOnLongClickListener(mediaLongClickListener);
                holder = (TempletBaseVH) photoVh;
                break;
            case 998:
                //横图
                View horizontalPhotoListView = inflate2(parent, R.layout.item_post_detail_horizontal_photo_list, false);
                final PostDetailHorizontalPhotoViewHolder horizontalPhotoListVH = new PostDetailHorizontalPhotoViewHolder(horizontalPhotoListView, lifecycle);
                // The horizontal holder reports both the image list and the tapped index, so no
                // index is derived from a layout position here.
                horizontalPhotoListVH.setListener(new Function2<List<? extends PostImage>, Integer, Unit>() {
                    @Override
                    public Unit invoke(List<? extends PostImage> list, Integer integer) {
                        if (!post.isRecyclePostTips((Context) contextRef.get())) {
                            ArrayList<String> strings = new ArrayList<>(list.size());
                            for (PostImage p : list) {
                                strings.add(p.getLarge_url());
                            }
                            Navigator.openBigImageListDownloadable(horizontalPhotoListVH.getContext(), strings, integer, post.isCanDown());
                        }
                        return null;
                    }
                });
                holder = (TempletBaseVH) horizontalPhotoListVH;
                break;
            case 1002:
                final View recommendationListView = inflate2(parent, R.layout.item_post_detail_recommendation_list, false);
                final PostDetailRecommendViewHolder postDetailRecommendViewHolder = new PostDetailRecommendViewHolder(recommendationListView);
                // Tapping a recommended post opens another detail screen for that post, passing
                // its id and view type.
                postDetailRecommendViewHolder.setListener(new Function1<Post, Unit>() {
                    @Override
                    public Unit invoke(Post p) {
                        Navigator.openCommunityDetailFromPath(recommendationListView.getContext(), p.getPost_id(), p, p.getViewType(), null);
                        return null;
                    }
                });
                holder = (TempletBaseVH) postDetailRecommendViewHolder;
                break;
            case 1003:
                // Built straight from the context, without a layout inflated through inflate2.
                holder = (TempletBaseVH) new VideoStubViewHolder(parent.getContext());
                break;
            case 1001:
                // The record post body gets both the block and reward handlers, the same as types
                // 1000 and 1004.
                RecordPostDetailViewHolder vh2 = new RecordPostDetailViewHolder(inflate2(parent, R.layout.item_post_detail_record_v2, false));
                vh2.setCircleClickListener(blockClickListener);
                vh2.setRewardClickListener(rewardClickListener);
                holder = vh2;
                break;
            case 1000:
                PostDetailViewHolder postVh = new PostDetailViewHolder(inflate2(parent, R.layout.item_post_detail_normal_v2, false));
                postVh.setCircleClickListener(blockClickListener);
                postVh.setRewardClickListener(rewardClickListener);
                holder = postVh;
                break;
            case 1004:
                View itemView = inflate2(parent, R.layout.item_post_detail_article, false);
                final ArticlePostDetailViewHolder vh5 = new ArticlePostDetailViewHolder(itemView);
                ArticleContentView articleContentView = (ArticleContentView) itemView.findViewById(R.id.ll_article_content);
                // The tapped image's index is found with indexOf over the post's image list. The
                // viewer then opens the full list at that image.
                articleContentView.setOnImageClickListener(new Function1<PostImage, Unit>() {
                    @Override
                    public Unit invoke(PostImage postImage) {
                        if (!post.isRecyclePostTips((Context) contextRef.get())) {
                            List<PostImage> list = post != null ? post.getImages() : null;
                            if (list != null && !list.isEmpty()) {
                                ArrayList<String> strings = new ArrayList<>(list.size());
                                for (PostImage p : list) {
                                    strings.add(p.getLarge_url());
                                }
                                Navigator.openBigImageListDownloadable(vh5.getContext(), strings, list.indexOf(postImage), post.isCanDown());
                            }
                        }
                        return null;
                    }
                });
                vh5.setCircleClickListener(blockClickListener);
                vh5.setRewardClickListener(rewardClickListener);
                holder = (TempletBaseVH) vh5;
                break;
            // Type 900 and any unmatched type get the unknown layout, which has the block handler
            // but no reward handler.
            default://Test Unknown
                View itemView3 = inflate2(parent, R.layout.item_post_detail_unkown_v2, false);
                final UnknownPostDetailViewHolder vh3 = new UnknownPostDetailViewHolder(itemView3);
                vh3.setCircleClickListener(blockClickListener);
                holder = vh3;
                break;
        }

        return holder;
    }

    /**
     * True only for 1000 and 1001. The article type 1004 and the unknown type 900 are not counted.
     */
    public static boolean isPostDetailType(int viewType) {
        return viewType == 1001 || viewType == 1000;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;

        int itemPosition = position;
        int mediaSize = getMediaCount();
        if (itemPosition < mediaSize) {
            // A video post always has one media row of type 1003. Horizontal images share one 998
            // row. Otherwise each image is checked on its own.
            if (isVideoPost) {
                viewType = 1003;
            } else if (imageHorizontal) {
                viewType = 998;
            } else {
                // A null image falls back to 999. Example: with a limit of 4096 and a
                // getDimension(1) second value of 5000, the row becomes 800.
                IMoeImage moeImage = post.getSpecificImage(itemPosition);
                if (moeImage != null) {
                    int[] dimension = moeImage.getDimension(1);
                    if (dimension[1] > glRenderLimit) {//GPU渲染上线
                        viewType = 800;
                    } else {
                        //兼容其他大图类型
                        viewType = 999;
                    }
                } else {
                    viewType = 999;
                }
            }
            return viewType;
        }

        itemPosition -= mediaSize;
        int postSize = getPostCount();
        if (itemPosition < postSize) {
            // postViewType was fixed by bindPost, so the body row type follows the post's type.
            viewType = postViewType;
            return viewType;
        }

        itemPosition -= postSize;
        int recommendationSize = getRecommendationCount();
        if (itemPosition < recommendationSize) {
            viewType = 1002;
            return viewType;
        }

        itemPosition -= recommendationSize;
        int hotReplyCnt = hotReplies != null ? hotReplies.size() : 0;
        if (hotReplyCnt > 0) {
            int hotTitleCount = getHotTitleCount();

            if (itemPosition < hotTitleCount) {
                viewType = 7;
                return viewType;
            }

            itemPosition -= hotTitleCount;
            if (itemPosition < hotReplyCnt) {
                // A reply's row type comes from the entity itself. A value other than 100, 101 or
                // 102 lands in the default case of createItemViewHolder.
                viewType = hotReplies.get(itemPosition).getViewType();
                return viewType;
            }

            itemPosition -= hotReplyCnt;
        }


        int dataCount = dataList != null ? dataList.size() : 0;
        if (dataCount > 0) {
            int allTitleCount = getAllTitleCount();

            if (itemPosition < allTitleCount) {
                viewType = 6;
                return viewType;
            }

            itemPosition -= allTitleCount;
            if (itemPosition < dataCount) {
                viewType = ((CmyReplyEntity) dataList.get(itemPosition)).getViewType();
                return viewType;
            }

            itemPosition -= dataCount;
        }

        // Matches bindViewHolder and getItemCount: position equals the number of leading rows only
        // when both reply sections are empty.
        if (position == postSize + mediaSize + recommendationSize
                && sortState == 2) {
            viewType = 4;
        } else {
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    /**
     * The post body, hot title and all title sections are each fixed at one row.
     */
    private int getPostCount() {
        return 1;
    }

    private int getHotTitleCount() {
        return 1;
    }

    private int getAllTitleCount() {
        return 1;
    }

    /**
     * Examples: an article or unknown post gives 0 even with images, a video gives 1, and 3 images
     * give 1 when horizontal or 3 otherwise. A post without images gives 0.
     */
    private int getMediaCount() {
        int mediaCnt = 1;
        if (postViewType == 1004 || postViewType == 900) {//如果是文章则隐藏媒体内容
            mediaCnt = 0;
        } else if (isVideoPost) {
            mediaCnt = 1;
        } else if (post != null && post.getImages() != null && !post.getImages().isEmpty()) {
            mediaCnt = imageHorizontal ? 1 : post.getImages().size();
        } else {
            mediaCnt = 0;
        }

        return mediaCnt;
    }

    /**
     * Recycled posts never show recommendations. Without a bound post this would dereference null,
     * which getItemCount prevents by returning 0 first.
     */
    private int getRecommendationCount() {
        return !post.isRecyclePost() && (relatedPosts != null && !relatedPosts.isEmpty()) ? 1 : 0;
    }

    /**
     * Index of the post body row. With 3 per-image rows it returns 3, and with no media it returns
     * 0.
     */
    public int getLastPostPosition() {
        int itemCount = 0;
        int mediaSize = getMediaCount();
        itemCount += mediaSize;
        int postSize = getPostCount();
        itemCount += postSize;
        return itemCount - 1;
    }

    /**
     * First row after the post and the recommendation row. That is the hot title, the all title or
     * the empty row, whichever comes first.
     */
    public int getCommentStartPosition() {
        int itemCount = 0;
        int mediaSize = getMediaCount();
        itemCount += mediaSize;
        int postSize = getPostCount();
        itemCount += postSize;
        int recommendationCount = getRecommendationCount();
        itemCount += recommendationCount;
        return itemCount;
    }

    /**
     * Returning 0 while post is null keeps the other layout methods from running before bindPost.
     */
    @Override
    public int getItemCount() {
        if (post == null)
            return 0;
        int itemCount = 0;

        int mediaSize = getMediaCount();
        itemCount += mediaSize;
        int postSize = getPostCount();
        itemCount += postSize;
        int recommendationSize = getRecommendationCount();
        itemCount += recommendationSize;


        // For a recycled post the list stops after media, post and recommendation; no reply
        // sections and no empty row are added.
        if (!post.isRecyclePost()) {

            int hotReplyCnt = hotReplies != null ? hotReplies.size() : 0;
            if (hotReplyCnt > 0)
                itemCount += hotReplyCnt + getHotTitleCount();

            int dataCount = dataList != null ? dataList.size() : 0;
            if (dataCount > 0)
                itemCount += dataCount + getAllTitleCount();


            // If no reply rows were added, the count still equals the leading rows, and sortState
            // 2 then adds the single empty-comment row.
            if (itemCount == postSize + mediaSize + recommendationSize
                    && sortState == 2) {
                itemCount += 1;
            }
        }

        return itemCount;
    }

    /**
     * True when the last row is the empty-comment row. Example: no media, no recommendation and
     * sortState 2 give itemCount 2, and 1+0+0 equals 2-1, so the result is true.
     */
    public boolean hasNoCommentItem() {
        int itemCount = getItemCount();
        if (itemCount <= getPostCount()) {
            return false;
        }
        int postSize = getPostCount();
        int mediaSize = getMediaCount();
        int recommendationSize = getRecommendationCount();
        return postSize + mediaSize + recommendationSize == itemCount - 1
                && sortState == 2;
    }

    /**
     * Counts each hot reply plus its comments. Hot replies with 3 and 0 comments give 3+0+2 = 5,
     * which the hot title row displays.
     */
    private int getTotalReplyCount() {
        int totalReplys = 0;
        for (CmyReplyEntity reply : hotReplies) {
            totalReplys += reply.getComment_cnt();
        }

        totalReplys += hotReplies.size();
        return totalReplys;
    }


    public void setCareCallback(CareView.CareCallback careCallback) {
        this.careCallback = careCallback;
    }


    /**
     * Updates the follow flag on every reply by that user in both lists. The redraw happens
     * whether or not anything changed.
     */
    public void onFollowStateChanged(String uId, boolean followed) {
        updateFollowState(uId, followed, hotReplies);

        updateFollowState(uId, followed, dataList);

        notifyDataSetChanged();
    }

    private static boolean updateFollowState(String uId, boolean followed, ArrayList<CmyReplyEntity> replies) {
        boolean changed = false;
        if (replies == null || replies.isEmpty()) {
            return changed;
        }
        for (CmyReplyEntity reply : replies) {
            // The user id is compared as a string, so a numeric id matches the string form of the
            // same number.
            if (String.valueOf(reply.getUser_id()).equals(uId)) {
                if (reply.isFollowed() != followed) {
                    changed = true;
                    reply.setFollowed(followed);
                }
            }
        }
        return changed;
    }

    /**
     * Copies the like count and like flag onto every reply in both lists whose reply id matches.
     */
    public void onReplyUpdated(CmyReplyEntity resultReplyEntity) {
        updateReplyInList(resultReplyEntity, hotReplies);

        updateReplyInList(resultReplyEntity, dataList);

        notifyDataSetChanged();
    }

    /**
     * The parameter shadows the field of the same name, so the loop walks whichever list is passed
     * in: hot or all.
     */
    private void updateReplyInList(CmyReplyEntity resultReplyEntity, ArrayList<CmyReplyEntity> hotReplies) {
        for (CmyReplyEntity cmyReplyEntity : hotReplies) {
            if (cmyReplyEntity.getReply_id() == resultReplyEntity.getReply_id()) {
                cmyReplyEntity.setLike_cnt(resultReplyEntity.getLike_cnt());
                cmyReplyEntity.setIs_like(resultReplyEntity.getIs_like());
            }
        }
    }

    public interface PostLongClickListener {
        void onPostLongClick(Post post);
    }


    /**
     * Extends TitleVH, so bindViewHolder's TitleVH branches also bind it. Its onBindItem runs the
     * title logic first and then shows the empty tips.
     */
    private class NoCommentVH extends CommunityDetailAdapter.TitleVH {

        private TipsViewHelper emptyView;

        public NoCommentVH(View itemView, FilePathProvider sourcePath) {
            super(TitleVH.TITLTE_TYPE_ALL, itemView, sourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            // Builds the tips helper that onBindItem fills with a message, centered and using the
            // no-comment icon.
            emptyView = new TipsViewHelper(itemView, null);
            emptyView.centerTipsLayout();
            emptyView.setNoDataIcon(R.drawable.moe_no_data_comment_list_icon);
        }

        @Override
        protected void bindListeners() {
            // do nothing
        }

        @Override
        protected void onBindItem(int position) {
            super.onBindItem(position);
            // filterUser switches to the message shown when only the post author's replies are
            // listed.
            String msg = CommunityDetailAdapter.this.filterUser ? "楼主什么都没留下哟" : "(≧ω≦)空空如也~快去抢沙发吧";
            emptyView.showNoDataTips(msg);
        }
    }

    /**
     * Renders a section header. The all-replies header toggles a holder-local sortOrder between 0
     * and 1 and announces the tap through EventBus.
     */
    private class TitleVH extends TempletBaseVH {


        public static final int TITLTE_TYPE_HOT = 2;//精彩回复标题
        public static final int TITLTE_TYPE_ALL = 3;//全部回复标题

        /**
         * Belongs to this holder alone and is separate from the adapter's sortState.
         */
        private int sortOrder = 0;
        private int titleType = TITLTE_TYPE_ALL;
        private TextView titleText;
        private TextView countText;
        private TextView sortText;

        public TitleVH(int titleType, View itemView, FilePathProvider sourcePath) {
            super(itemView, sourcePath);

            this.titleType = titleType;


            titleText = itemView.findViewById(R.id.cmy_comment_tittle_tv);
            countText = itemView.findViewById(R.id.cmy_comment_num_tv);
            sortText = itemView.findViewById(R.id.cmy_comment_sort_tv);

            // The hot header hides the sort control with INVISIBLE rather than GONE, so the layout
            // keeps its space.
            if (titleType == TITLTE_TYPE_HOT) {
                titleText.setText("精彩回复");
                sortText.setVisibility(View.INVISIBLE);
            } else {
                sortText.setVisibility(View.VISIBLE);
                titleText.setText("全部回复");
                updateSortText();
            }

            if (titleType == TITLTE_TYPE_ALL) {
                sortText.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (sortOrder == 0) {
                            sortOrder = 1;
                        } else {
                            sortOrder = 0;
                        }

                        updateSortText();

                        // The view is disabled before the event is posted, and the event carries
                        // that same view so the receiver can reach it.
                        v.setEnabled(false);
                        ViewHolder event = new ViewHolder();
                        event.setView(v);
                        EventBus.getDefault().post(event);
                    }
                });
            }
        }


        @Override
        protected void findViews(View itemView) {
            //do nothing
        }

        @Override
        protected void bindListeners() {
            // do nothing
        }

        /**
         * sortOrder 0 shows the ascending label with the up arrow, and 1 shows the descending
         * label with the down arrow.
         */
        private void updateSortText() {
            if (titleType == TITLTE_TYPE_ALL) {
                if (sortOrder == 0) {
                    sortText.setText("正序排序");
                    Drawable drawable = ((Context) contextRef.get()).getResources().getDrawable(R.drawable.cmy_detail_comment_sort_up);
                    // setCompoundDrawables draws using the drawable's bounds, so the bounds are
                    // set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    sortText.setCompoundDrawables(null, null, drawable, null);
                } else {
                    sortText.setText("倒序排序");
                    Drawable drawable = ((Context) contextRef.get()).getResources().getDrawable(R.drawable.cmy_detail_comment_sort_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    sortText.setCompoundDrawables(null, null, drawable, null);
                }
            }
        }

        /**
         * The hot header shows getTotalReplyCount, while the all header shows the post's
         * reply_cnt, which the delete handlers decrement.
         */
        @Override
        protected void onBindItem(int position) {
            if (titleType == TITLTE_TYPE_HOT) {
                countText.setText(String.valueOf(getTotalReplyCount()));
            } else {
                countText.setText(String.valueOf(postList.get(0).getReply_cnt()));
            }

            updateSortText();
        }
    }

    /**
     * Shows a reply with optional text and a photo grid. A long press on the text opens the action
     * menu.
     */
    private class OneCommentVH_Pics extends BaseCommentViewHolder {

        private ReplysView contentView;
        private RecyclerView photoList;
        private PostPhotoAdapter photoAdapter;
        private ArrayList<String> photoUrls = new ArrayList<>();

        public OneCommentVH_Pics(View itemView, WeakReference<Context> mContext, FilePathProvider sourcePath) {
            super(itemView, mContext, sourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            super.findViews(itemView);

            contentView = itemView.findViewById(R.id.content);
            photoList = itemView.findViewById(R.id.photos);

            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showActionMenu();
                    return true;
                }
            });

            // The clicked view's tag is unboxed as the image index. The viewer opens with this
            // holder's photoUrls.
            photoAdapter = new PostPhotoAdapter(itemView.getContext(), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openBigImageListDownloadable(v.getContext(), photoUrls, (int) v.getTag(), post.isCanDown());
                }
            });
            photoList.setFocusable(false);
            photoList.setFocusableInTouchMode(false);
            photoList.addItemDecoration(new SpaceItemDecoration(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.b_size_round_arc)));
            photoList.setAdapter(photoAdapter);
        }

        @Override
        public void performReplyAction(int eventType, CmyReplyEntity clickReplyEntity, CmyCommentEntity delCommentEntity) {
            showCommentMenu(eventType, clickReplyEntity, delCommentEntity);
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

            // photoUrls is rebuilt on every bind from each image's path, so a recycled holder
            // never opens an earlier reply's images.
            photoUrls.clear();

            if (data.getImages() != null && data.getImages().size() > 0) {
                for (int i = 0; i < data.getImages().size(); i++) {
                    photoUrls.add(data.getImages().get(i).getPath());
                }
            }

            updatePhotoList();
        }

        /**
         * Pushes this holder's updated reply into both lists and then redraws the whole adapter.
         */
        @Override
        public void notifyReplyChanged() {
            updateReplyInList(data, hotReplies);
            updateReplyInList(data, dataList);
            notifyDataSetChanged();
        }

        /**
         * Column rule: 1 image gives 1 column, 3 give 3, 2 or 4 give 2 (for example a 2x2 grid for
         * 4), and 5 or more give 3.
         */
        private void updatePhotoList() {
            final ArrayList<PostImage> images = data.getImages();
            if (images == null || images.isEmpty()) {
                photoList.setVisibility(View.GONE);
            } else {
                photoList.setVisibility(View.VISIBLE);
                if (images.size() == 1) {
                    photoList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 1));
                } else if (images.size() == 3) {
                    photoList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
                } else if (images.size() <= 4) {
                    photoList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
                } else {
                    photoList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
                }
                photoAdapter.setPostImages(images);
                photoAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Text-only reply row. Its menu and reply-change handling match the photo variant.
     */
    private class OneCommentVH_Word extends BaseCommentViewHolder {

        private ReplysView contentView;

        public OneCommentVH_Word(View itemView, WeakReference<Context> mContext, FilePathProvider sourcePath) {
            super(itemView, mContext, sourcePath);

        }

        @Override
        protected void findViews(View itemView) {
            super.findViews(itemView);
            contentView = itemView.findViewById(R.id.content);
        }

        @Override
        public void performReplyAction(int eventType, CmyReplyEntity clickReplyEntity, CmyCommentEntity delCommentEntity) {
            showCommentMenu(eventType, clickReplyEntity, delCommentEntity);
        }


        @Override
        protected void onBindItem(int position) {
            super.onBindItem(position);
            // Empty content hides the text view entirely instead of leaving a blank line.
            if (!TextUtils.isEmpty(data.getContent())) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setDynamicText(data.getContent());
            } else {
                contentView.setVisibility(View.GONE);
            }
        }

        @Override
        public void notifyReplyChanged() {
            updateReplyInList(data, hotReplies);
            updateReplyInList(data, dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Voice reply row. A long press on the player view opens the action menu.
     */
    private class OneCommentVH_Record extends BaseCommentViewHolder {

        private RecordPlayStateView2 recordView;

        public OneCommentVH_Record(View itemView, WeakReference<Context> mContext, FilePathProvider sourcePath) {
            super(itemView, mContext, sourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            super.findViews(itemView);

            recordView = itemView.findViewById(R.id.recordPlayStateView);
            recordView.setFrom("FromPostDetail");

            // The player view is tagged with the adapter's sourcePath.
            recordView.setTAG(sourcePath);
            recordView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showActionMenu();
                    return true;

                }
            });
        }


        @Override
        public void performReplyAction(int eventType, CmyReplyEntity clickReplyEntity, CmyCommentEntity delCommentEntity) {
            showCommentMenu(eventType, clickReplyEntity, delCommentEntity);
        }

        @Override
        protected void onBindItem(int position) {
            super.onBindItem(position);
            // The cast requires every reply bound to type 102 to be a RecordEntity.
            recordView.setEntity((RecordEntity) data);
        }

        @Override
        public void notifyReplyChanged() {
            updateReplyInList(data, hotReplies);
            updateReplyInList(data, dataList);
            notifyDataSetChanged();
        }


    }

    /**
     * Shared base for the reply rows. Its hooks are no-ops, and the three subclasses override
     * performReplyAction and notifyReplyChanged.
     */
    private class BaseCommentViewHolder extends BaseOneCommentVH {
        private Context context;

        public BaseCommentViewHolder(View itemView, WeakReference<Context> mContext, FilePathProvider sourcePath) {
            super(itemView, mContext, sourcePath);

            context = itemView.getContext();

            // The callback is read when the holder is built, so setCareCallback must run before
            // holders are created to reach them.
            setCareCallback(CommunityDetailAdapter.this.careCallback);
        }


        @Override
        public void updateLikeStatus(int event) {
            // do nothing
        }

        @Override
        public void notifyReplyChanged() {
            // do nothing
        }

        @Override
        public void performReplyAction(int eventType, CmyReplyEntity clickReplyEntity, CmyCommentEntity reportCommentEntity) {

            //do nothing
        }

        @Override
        public boolean hasSource() {
            return false;
        }

        /**
         * Opens the author's visitor page using the context captured at construction, and does
         * nothing when the reply has no user.
         */
        @Override
        protected void openUserProfile() {
            if (data.getUser() != null) {
                MoeVisitorActivity.startActivity(context, data.getUser().getUserId(), "帖子详情页（帖子页下方评论区）");
            }

        }
    }


    /**
     * Opens the reply menu and wires its results back into this adapter's lists. The target user
     * is the reply author when eventType is 1 and the comment's sender otherwise.
     */
    private void showCommentMenu(int eventType, final CmyReplyEntity delReplyEntity, final CmyCommentEntity delCommentEntity) {
        final ReplyMenuDialog delCommentDialog = new ReplyMenuDialog((Context) contextRef.get(), sourcePath);
        int userRole = getUserRole(delReplyEntity, delCommentEntity);
        // delReplyEntity is dereferenced here without a check, so callers must pass a reply.
        boolean isHotReply = isHotReply(delReplyEntity.getReply_id());
        boolean isSelft = CmyPermissionUtils.canDelete(currentUser, delReplyEntity, delCommentEntity);
        delCommentDialog.showMenu(eventType, userRole, eventType == 1 ?
                delReplyEntity.getUser().getUserId_int() : delCommentEntity.getFrom_user_id(), delReplyEntity != null ? delReplyEntity.getReply_id() : 0,
                delCommentEntity != null ? delCommentEntity.getComment_id() : 0, isHotReply, isSelft, delReplyEntity != null ? delReplyEntity.getPost_user_id() : 0);

        // A successful reply delete goes through removeReply, which also adjusts reply_cnt and
        // audio playback.
        delCommentDialog.setDelReplyCallback(new ReplyReportManager.ReplyReportCallback() {
            @Override
            public void onSuccess(int reply_id) {
                removeReply(reply_id);
                ToastUtils.show((Context) contextRef.get(), "删除成功");
            }

            @Override
            public void onFailure(int reply_id, String errMsg) {
                ToastUtils.show((Context) contextRef.get(), errMsg);
            }
        });

        // A deleted comment is removed from both lists, and the post's reply_cnt drops by one.
        delCommentDialog.setDelCommentCallback(new ReplyReportManager.CommentReportCallback() {
            @Override
            public void onSuccess(int reply_id, int comment_id) {
                removeCommentFromReply(getHotReplies(), reply_id, comment_id);
                removeCommentFromReply(dataList, reply_id, comment_id);
                postList.get(0).setReply_cnt(postList.get(0).getReply_cnt() - 1);
                ToastUtils.show((Context) contextRef.get(), "删除成功");
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(int reply_id, int comment_id, String errMsg) {
                ToastUtils.show((Context) contextRef.get(), errMsg);
            }
        });
        delCommentDialog.setManageReplyCallback(new ReplyReportManager.ManageCallback() {
            @Override
            public void onSuccess(int manage_kind, int reply_id) {//0置顶1取消置顶
                ToastUtils.show((Context) contextRef.get(), "操作成功");
                if (manage_kind == 0) {
                    // The pinned reply is appended and the list is then sorted by ascending level.
                    // Collections.sort is stable, so replies with equal levels keep their order.
                    getHotReplies().add(delReplyEntity);
                    Collections.sort(getHotReplies(), new Comparator<CmyReplyEntity>() {
                        @Override
                        public int compare(CmyReplyEntity o1, CmyReplyEntity o2) {
                            return Integer.compare(o1.getLevel(), o2.getLevel());
                        }
                    });
                } else {
                    // Unpinning removes the reply from the hot list only, and it stays in
                    // dataList.
                    removeReplyById(getHotReplies(), reply_id);

                }
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(int reply_id, String message) {
                ToastUtils.show((Context) contextRef.get(), message);
            }
        });
        delCommentDialog.show();

    }

    public void removeReply(int reply_id) {
        // Only a match in dataList returns the entity that drives the audio check and the count
        // change. A reply removed only from hotReplies changes neither.
        removeReplyById(getHotReplies(), reply_id);
        CmyReplyEntity delReplyEntity = removeReplyById(dataList, reply_id);
        // If the removed reply's audio path is the one playing, the shared player is released so
        // playback stops.
        if (delReplyEntity != null && RecordPlayManager2.getInstance().getPlayer() != null && RecordPlayManager2.getInstance().getPlayer().isPlaying()
                && TextUtils.equals(delReplyEntity.getPath(), RecordPlayManager2.getInstance().getCurrentPath())) {
            RecordPlayManager2.getInstance().getPlayer().release();
        }
        // The post count drops by the removed reply and its comment_cnt. Example: a reply with 4
        // comments lowers reply_cnt by 5.
        if (delReplyEntity != null)
            postList.get(0).setReply_cnt(postList.get(0).getReply_cnt() - 1 - delReplyEntity.getComment_cnt());
        notifyDataSetChanged();
    }

    /**
     * Role codes: 5 is a block manager who wrote the post, 4 is another manager, 3 is the post
     * author, 2 is the author of the targeted reply (with no comment) or of the comment, and 1
     * covers everyone else and the case of no current user.
     */
    private int getUserRole(CmyReplyEntity cmyReplyEntity, CmyCommentEntity cmyCommentEntity) {
        if (currentUser != null) {
            boolean isManager = BlockManager.getInstance().isManager(currentUser, postList.get(0).getBlock_id());
            if (isManager) {
                return currentUser.getUserId_int() == postList.get(0).getUser_id() ? 5 : 4;
            } else {
                if (currentUser.getUserId_int() == postList.get(0).getUser_id()) {
                    return 3;
                } else {
                    if (cmyReplyEntity != null && cmyCommentEntity == null && cmyReplyEntity.getUser_id() == currentUser.getUserId_int()) {
                        return 2;
                    }
                    if (cmyCommentEntity != null && cmyCommentEntity.getFrom_user_id() == currentUser.getUserId_int())
                        return 2;

                }
            }
        }
        return 1;
    }

    /**
     * A reply counts as hot when its id appears in the hot list; the scan stops at the first
     * match.
     */
    private boolean isHotReply(int reply_id) {
        boolean isHotReply = false;
        for (CmyReplyEntity hotReply : getHotReplies()) {
            if (hotReply.getReply_id() == reply_id) {
                isHotReply = true;
                break;
            }
        }
        return isHotReply;

    }

    /**
     * Removes only the first matching reply and returns it, or returns null when the id is absent.
     */
    private CmyReplyEntity removeReplyById(ArrayList<CmyReplyEntity> cmyReplyListEntity, int reply_id) {
        Iterator<CmyReplyEntity> iterator = cmyReplyListEntity.iterator();
        while (iterator.hasNext()) {
            CmyReplyEntity replyEntity = iterator.next();
            if (replyEntity.getReply_id() == reply_id) {
                iterator.remove();
                return replyEntity;
            }
        }
        return null;
    }

    /**
     * For each reply with this id, the first comment with the id is removed and that reply's
     * comment_cnt drops by one.
     */
    private void removeCommentFromReply(ArrayList<CmyReplyEntity> cmyReplyListEntity, int reply_id, int comment_id) {
        for (CmyReplyEntity replyEntity : cmyReplyListEntity) {
            if (replyEntity.getReply_id() == reply_id) {
                Iterator<CmyCommentEntity> iterator = replyEntity.getComment().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getComment_id() == comment_id) {
                        iterator.remove();
                        replyEntity.setComment_cnt(replyEntity.getComment_cnt() - 1);
                        break;
                    }
                }

            }
        }
    }
}
