/*
 * Recycler adapter that renders posts as video list cards, each bound by the private ItemVH holder
 * from one item layout. The holder fills in the cover, author, badges, a title with an optional
 * original/repost image tag, a description, and like and reply counts. Most clicks become EventBus
 * PostHolder events handled elsewhere: code 2 from the edit icon and comment text, code 3 from the
 * comment icon, title, content and description. Likes change the post immediately, before the
 * request finishes. The like manager callbacks post PostUpdateEvent 4 or 5 on success and restore
 * the earlier state on failure.
 */
package com.zaltatro.moe.video.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.NumberFormatUtils;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.base.utils.PhoneUtils;
import com.zaltatro.moe.common.interaction.PostLikeManager;
import com.zaltatro.moe.community.event.PostUpdateEvent;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.video.event.PostHolder;
import com.zaltatro.moe.video.widget.VideoCoverImageView;
import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.textview.ReplysView;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 资源列表adapter
 */

public class VideoListAdapter extends TempletRecyclerViewAdapter<Post> {

    public VideoListAdapter(FilePathProvider sourcePath, ArrayList<Post> data) {
        super(sourcePath, data);
    }

    @Override
    public TempletBaseVH<Post> onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        // Every viewType gets the same item layout, and the adapter itself is handed to the holder
        // as its FilePathProvider.
        return new ItemVH(inflate2(parent, R.layout.item_video_list, false), this);
    }

    /**
     * Listeners are attached to views but read the holder's data field only when clicked. After a
     * rebind they therefore act on the newly bound post.
     */
    private class ItemVH extends TempletBaseVH<Post> {
        private VideoCoverImageView coverView;
        private LinearLayout nameLayout;
        private LinearLayout descLayout;
        private TextView nameText;
        private ImageView userVerifyIcon;
        private FrescoDraweeView avatarView;
        private BoldTextView titleText;
        private ReplysView contentView;
        private RelativeLayout bottomLayout;
        private ImageView editIcon;
        private BoldTextView commentText;
        private LinearLayout medalLayout;
        private ImageView commentIcon;
        private BoldTextView commentNumText;
        private LinearLayout likeLayout;
        private ImageView likeIcon;
        private BoldTextView likeNumText;
        private ImageView enterIcon;

        public ItemVH(View itemView, FilePathProvider sourcePath) {
            super(itemView, sourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            coverView = (VideoCoverImageView) itemView.findViewById(R.id.video_cover);
            nameLayout = (LinearLayout) itemView.findViewById(R.id.name_layout);
            descLayout = (LinearLayout) itemView.findViewById(R.id.layout_post_desc);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            avatarView = (FrescoDraweeView) itemView.findViewById(R.id.user_head_img);
            titleText = (BoldTextView) itemView.findViewById(R.id.tv_post_title);
            contentView = (ReplysView) itemView.findViewById(R.id.tv_post_desc);
            bottomLayout = (RelativeLayout) itemView.findViewById(R.id.bottom_layout);
            editIcon = (ImageView) itemView.findViewById(R.id.video_edit_icon);
            commentText = (BoldTextView) itemView.findViewById(R.id.video_comment_tv);
            medalLayout = (LinearLayout) itemView.findViewById(R.id.medalLevel_layout);
            commentIcon = (ImageView) itemView.findViewById(R.id.video_comment_icon);
            commentNumText = (BoldTextView) itemView.findViewById(R.id.video_comment_num_tv);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.like_layout);
            likeIcon = (ImageView) itemView.findViewById(R.id.video_like_icon);
            likeNumText = (BoldTextView) itemView.findViewById(R.id.video_like_num_tv);
            enterIcon = (ImageView) itemView.findViewById(R.id.enter_icon);
            userVerifyIcon = (ImageView) itemView.findViewById(R.id.user_v);
        }

        @Override
        protected void bindListeners() {
            // The like state is flipped locally before the server answers. The flag is toggled,
            // then refreshLikeState moves the count and redraws. For example, is_like 0 with
            // like_cnt 7 shows as liked with 8 at once. A failure callback later restores the
            // state.
            likeLayout.setOnClickListener(new DebouncedClickListener(1500) {
                @Override
                public void onViewClick(View view) {
                    // This listener checks for null data; the other listeners use data directly.
                    if (data != null) {
                        if (data.getIs_like() == 0) {
                            PostLikeManager.create().likePost(data, sourcePath, likeCallback);
                            data.setIs_like(1);
                        } else {
                            PostLikeManager.create().unlikePost(data, sourcePath, unlikeCallback);
                            data.setIs_like(0);
                        }
                        refreshLikeState();
                    }
                }
            });

            nameLayout.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    MoeVisitorActivity.startActivity(getContext(), data.getUser_id());
                }
            });
            editIcon.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The edit icon and the comment text post the same code-2 event carrying the
                    // current post, so both views lead to the same handling.
                    PostHolder postHolder = new PostHolder(2);
                    postHolder.setPost(data);
                    EventBus.getDefault().post(postHolder);
                }
            });
            commentText.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    PostHolder postHolder = new PostHolder(2);
                    postHolder.setPost(data);
                    EventBus.getDefault().post(postHolder);
                }
            });
            commentIcon.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View view) {
                    postEnterEvent();
                }
            });

            contentView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View view) {
                    postEnterEvent();
                }
            });

            titleText.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View view) {
                    postEnterEvent();
                }
            });

            descLayout.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    postEnterEvent();
                }
            });

            titleText.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View view) {
                    postEnterEvent();
                }
            });
        }

        /**
         * Posts a code-3 PostHolder event with the currently bound post. It is shared by the
         * comment icon, content, title and description clicks.
         */
        private void postEnterEvent() {
            PostHolder autoPlayHolder = new PostHolder(3);
            autoPlayHolder.setPost(data);
            EventBus.getDefault().post(autoPlayHolder);
        }

        /**
         * Callback for unlike requests; it captures this holder, so it compares against whatever
         * post the holder shows when the answer arrives.
         */
        private PostLikeManager.PostUnlikeCallback unlikeCallback = new PostLikeManager.PostUnlikeCallback() {
            @Override
            public void onSuccess(final Post post) {
                // On success the change is broadcast as PostUpdateEvent 5 so other screens can
                // sync.
                EventBus.getDefault().post(new PostUpdateEvent(5, post));
            }

            @Override
            public void onFailure(Post post, String msg) {
                ToastUtils.show(itemView.getContext(), msg);
                // Restores the liked state on the post object itself. The icon and count are
                // redrawn only if this holder still shows that same post by reference, because a
                // recycled holder may by then be bound to another item.
                post.setLikedAndCount(true);
                if (post == data) {
                    updateLikeIcon();
                }
            }
        };


        private PostLikeManager.PostLikeCallback likeCallback = new PostLikeManager.PostLikeCallback() {

            @Override
            public void onSuccess(final Post post) {
                // Successful likes are broadcast as PostUpdateEvent 4.
                EventBus.getDefault().post(new PostUpdateEvent(4, post));
            }

            @Override
            public void onFailure(Post post, String msg) {
                ToastUtils.show(itemView.getContext(), msg);
                // Undoes the optimistic like on the post; the view is redrawn only when the post
                // is still the bound one.
                post.setLikedAndCount(false);
                if (post == data) {
                    updateLikeIcon();
                }
            }
        };

        /**
         * The count must change first, because updateLikeIcon also rewrites the count text from
         * like_cnt.
         */
        private void refreshLikeState() {
            updateLikeCount();
            updateLikeIcon();
        }

        /**
         * Adjusts the count by one to match the flag, which has already been toggled. A decrement
         * is floored at 0, so unliking a post with like_cnt 0 leaves it at 0.
         */
        private void updateLikeCount() {
            if (data.getIs_like() == 1) {
                data.setLike_cnt(data.getLike_cnt() + 1);
            } else {
                data.setLike_cnt(data.getLike_cnt() > 0 ? data.getLike_cnt() - 1 : 0);
            }
        }

        /**
         * A zero or negative count hides the number with INVISIBLE, so the view keeps its space
         * and the layout does not shift.
         */
        private void updateLikeCountText() {
            if (data.getLike_cnt() <= 0) {
                likeNumText.setVisibility(View.INVISIBLE);
            } else {
                likeNumText.setVisibility(View.VISIBLE);
                likeNumText.setText(NumberFormatUtils.formatCount(data.getLike_cnt()));
            }
        }

        /**
         * Both branches refresh the count text; only the heart drawable differs.
         */
        private void updateLikeIcon() {
            if (data.getIs_like() == 1) {
                updateLikeCountText();
                likeIcon.setImageResource(R.drawable.moe_video_liked_icon);
            } else {
                updateLikeCountText();
                likeIcon.setImageResource(R.drawable.moe_video_unlike_icon);
            }
        }

        @Override
        protected void onBindItem(int position) {
            // Only video posts load a cover, taken from the first entry of the videos list, so a
            // video post needs at least one video.
            if (data.getViewType() == Post.VIEW_TYPE_VIDEO) {
                coverView.loadImage(data.getVideos().get(0).getCover_url(), data.getVideos().get(0).getSize());
            }
            // Cleared first because holders are reused; without this, badges from earlier posts
            // would pile up.
            medalLayout.removeAllViews();
            UserBadgeUtils.addUserIdentityIcons(medalLayout,data.getUser());
            UserBadgeUtils.setUserVerifiedIcon(data.getUser(),userVerifyIcon);
            avatarView.setImageUrlSized(data.getUser().getAvatar(), 100, 100);
            nameText.setText(data.getUser().getNickname());
            // Reset before the appends below, since append adds to whatever text the reused view
            // already holds.
            titleText.setText("");
            if (data.getCreate_type()==1){
                // The span covers characters 0 to 2, so the two-character label is drawn as the
                // image and the trailing space stays as plain text before the title. create_type 1
                // and 2 use different icons; any other value gets no tag.
                ImageSpan origImgSpan = new ImageSpan(getContext(), R.drawable.home_classification_ancient_icon, ImageSpan.ALIGN_BOTTOM);
                SpannableString origSS = new SpannableString("原创 ");
                origSS.setSpan(origImgSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleText.append(origSS);
            }else if (data.getCreate_type()==2){
                ImageSpan origImgSpan = new ImageSpan(getContext(), R.drawable.moe_banyun_icon, ImageSpan.ALIGN_BOTTOM);
                SpannableString origSS = new SpannableString("搬运 ");
                origSS.setSpan(origImgSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleText.append(origSS);
            }
            titleText.append(PhoneUtils.formatText(data.getTitle()));

            // An empty description hides its layout with INVISIBLE, keeping the card height
            // steady. The content view keeps its old text but is not shown.
            if (TextUtils.isEmpty(data.getContent())) {
                descLayout.setVisibility(View.INVISIBLE);
            } else {
                descLayout.setVisibility(View.VISIBLE);
                contentView.setSubjectFrom("form_video_list_activity");
                contentView.setDynamicTextNoCache(data.getContent());
            }
            // Like and reply views are refreshed on every bind, so recycled holders never show
            // stale counts.
            updateLikeIcon();
            updateReplyCount();
        }

        private void updateReplyCount() {
            // The reply count is shown raw via String.valueOf, unlike the like count, which goes
            // through formatCount.
            if (data.getReply_cnt() > 0) {
                commentNumText.setVisibility(View.VISIBLE);
                commentNumText.setText(String.valueOf(data.getReply_cnt()));
            } else {
                commentNumText.setVisibility(View.INVISIBLE);
            }
        }
    }
}
