/*
 * Binds community posts into two-column cards for the shoot list, each with a cover image, an
 * avatar, a name, a city, a title and a like control. Card height is worked out at bind time from
 * the first image's aspect ratio, with a cap, plus fixed space for the text area and extra top
 * room for the first row. Video posts without images get one image built from the video cover.
 * Likes change at once on click, and the manager's failure callback rolls them back. A success is
 * broadcast as a PostUpdateEvent on the default EventBus.
 */
package com.zaltatro.moe.promise_shoot.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.NumberFormatUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.base.utils.StatusBarUtils;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.base.utils.image.ImageLoaderManager;
import com.zaltatro.moe.common.interaction.PostLikeManager;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.entity.PostImage;
import com.zaltatro.moe.community.event.PostUpdateEvent;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShootWorkListAdapter extends TempletRecyclerViewAdapter {
    /**
     * Estimated column width: half the screen width after 34dp of spacing. For example, a 1080px
     * screen with 34dp as 102px gives (1080-102)/2 = 489px. This value is used until the card has
     * been measured.
     */
    private int itemWidth = (ScreenUtils.getScreenWidth(MyApplication.getContext()) - DensityUtils.dp2px(MyApplication.getContext(), 34)) / 2;
    /**
     * Cover heights are capped at 2.18 column widths, which is about 1066px for a 489px column.
     */
    private double maxImageHeight = 2.18 * itemWidth;

    public ShootWorkListAdapter(FilePathProvider sourcePath, ArrayList list) {
        super(sourcePath, list);
    }

    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);

        View itemView = inflate2(parent, R.layout.item_shoot_work_list, false);
        // The adapter itself is passed as the holder's FilePathProvider.
        return new ItemVH(itemView, this);
    }

    /**
     * data is the Post currently bound. The listeners read it at click time, so listeners set once
     * keep following whatever post the recycled holder now shows.
     */
    private class ItemVH extends TempletBaseVH<Post> {

        private ImageView avatarIcon;

        private RelativeLayout avatarLayout;

        private ViewGroup videoPlayLayout;

        private BoldTextView titleText;

        private FrescoDraweeView photoView;

        private ImageView userVerifiedIcon;

        private BoldTextView nameText;

        private BoldTextView likeText;

        private ViewGroup picsLayout;

        private TextView picNumsText;

        private TextView locationText;

        public ItemVH(View itemView, FilePathProvider path) {
            super(itemView, path);
        }

        @Override
        protected void findViews(View itemView) {
            avatarIcon = itemView.findViewById(R.id.avatar_icon);
            avatarLayout = itemView.findViewById(R.id.avatar_layout);
            videoPlayLayout = itemView.findViewById(R.id.video_post_play_layout);
            titleText = itemView.findViewById(R.id.title_tv);
            photoView = itemView.findViewById(R.id.photo);
            userVerifiedIcon = itemView.findViewById(R.id.user_v);
            nameText = itemView.findViewById(R.id.name_tv);
            likeText = itemView.findViewById(R.id.tv_like);
            picsLayout = itemView.findViewById(R.id.pics_layout);
            picNumsText = itemView.findViewById(R.id.pic_nums);
            locationText = itemView.findViewById(R.id.location_tv);
        }

        @Override
        protected void bindListeners() {
            // The avatar and the name both open the posting user's visitor page with the same
            // source label.
            photoView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    MoeVisitorActivity.startActivity(v.getContext(), String.valueOf(data.getUser_id()), "约拍列表页");
                }
            });
            nameText.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    MoeVisitorActivity.startActivity(v.getContext(), String.valueOf(data.getUser_id()), "约拍列表页");
                }
            });
            likeText.setOnClickListener(new DebouncedClickListener(1000) {
                @Override
                public void onViewClick(View v) {
                    // The flag flips before the network result comes back, and refreshLikeState
                    // then moves the count by one and swaps the icon. For example, an unliked post
                    // at 9 likes shows 10 at once; if the request fails, likeCallback sets the
                    // flag back to 0 and the count returns to 9.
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
            // Passes the bound post and this holder to the detail page, along with the post id and
            // view type.
            itemView.setOnClickListener(new DebouncedClickListener(1000) {
                @Override
                public void onViewClick(View v) {
                    Navigator.openCommunityDetailFromPath(v.getContext(), data.getPost_id(), data, data.getViewType(), ItemVH.this);
                }
            });
        }

        /**
         * On an unlike failure, the flag returns to liked if this holder still shows the same
         * post, and refreshLikeState adds the like back. If the holder has been rebound,
         * setLikedAndCount(true) goes to the original post object and the visible card is left
         * alone.
         */
        private PostLikeManager.PostUnlikeCallback unlikeCallback = new PostLikeManager.PostUnlikeCallback() {
            @Override
            public void onSuccess(Post post) {
                // Code 5 marks an unlike; the like callback sends code 4.
                EventBus.getDefault().post(new PostUpdateEvent(5, post));
            }

            @Override
            public void onFailure(Post post, String errMsg) {
                ToastUtils.show(itemView.getContext(), errMsg);
                // Compares references, because the holder may have been rebound while the request
                // was in flight.
                if (post == data) {
                    data.setIs_like(1);
                    refreshLikeState();
                } else {
                    post.setLikedAndCount(true);
                }
            }
        };

        /**
         * Mirrors unlikeCallback for likes: a failure resets the flag to 0 and drops the count, or
         * calls setLikedAndCount(false) on the post once the holder has moved on.
         */
        private PostLikeManager.PostLikeCallback likeCallback = new PostLikeManager.PostLikeCallback() {
            @Override
            public void onSuccess(Post post) {
                EventBus.getDefault().post(new PostUpdateEvent(4, post));
            }

            @Override
            public void onFailure(Post post, String errMsg) {
                ToastUtils.show(itemView.getContext(), errMsg);
                if (post == data) {
                    data.setIs_like(0);
                    refreshLikeState();
                } else {
                    post.setLikedAndCount(false);
                }
            }
        };

        @Override
        protected void onBindItem(int position) {
            RecyclerView.LayoutParams mItemViewLayoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams = null;
            int tmpItemPostWidth;
            int tmpItemPostHeight = 0;

            //View 尚未测量出宽度时，使用预估的列宽
            if (itemView.getWidth() > 0) {
                tmpItemPostWidth = itemView.getWidth();
            } else {
                tmpItemPostWidth = itemWidth;
            }

            //如果有图片
            if (data.getImages() != null && data.getImages().size() > 0) {
                layoutParams = (RelativeLayout.LayoutParams) avatarLayout.getLayoutParams();
                // Keeps the first image's aspect ratio in integer arithmetic, multiplying before
                // dividing; a 489px column with a 1000x1500 image gives 489*1500/1000 = 733px.
                tmpItemPostHeight = (tmpItemPostWidth) * data.getImages().get(0).getH() / data.getImages().get(0).getW();
                // A 1000x3000 image would give 1467px and is capped to (int) 1066.02 = 1066px.
                tmpItemPostHeight = tmpItemPostHeight > maxImageHeight ? (int) maxImageHeight : tmpItemPostHeight;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = tmpItemPostHeight;

                //item高度为图片高度加上固定的 65dp
                mItemViewLayoutParams.height = layoutParams.height + DensityUtils.dp2px(getContext(), 65);
            } else {
                //没有图片，只保留固定的 65dp
                mItemViewLayoutParams.height = DensityUtils.dp2px(getContext(), 65);
            }

            // Positions 0 and 1 form the first row of two columns, so the height grows by the same
            // 20dp that becomes their top margin below.
            if (position == 0 || position == 1) {
                //第一行item的上外边距
                mItemViewLayoutParams.height += DensityUtils.dp2px(getContext(), 20);
            }

            itemView.setLayoutParams(mItemViewLayoutParams);

            if (position == 0 || position == 1) {
                StatusBarUtils.setMargins(itemView, 0, DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 7));
            } else {
                StatusBarUtils.setMargins(itemView, 0, 0, 0, DensityUtils.dp2px(getContext(), 7));
            }

            // Stores a one-image list built from the video cover on the post itself, so the post
            // keeps that image for later binds.
            fillImagesFromVideo();

            if (data.getImages() != null && data.getImages().size() > 0) {
                avatarLayout.setLayoutParams(layoutParams);
                // Requests the cover resized to the card width and the computed height.
                String imgUrl = FrescoDraweeView.buildResizedUrl(data.getImages().get(0).getPath(), tmpItemPostWidth, tmpItemPostHeight);
                ImageLoaderManager.getInstance().displayByType(imgUrl, avatarIcon, 4);

                // Posts with more than one image show the image count; single-image posts hide it.
                if (data.getImages() != null && data.getImages().size() > 1) {
                    picsLayout.setVisibility(View.VISIBLE);
                    picNumsText.setText(String.valueOf(data.getImages().size()));
                } else {
                    picsLayout.setVisibility(View.GONE);
                }

            } else {
                picsLayout.setVisibility(View.GONE);
            }

            // The play overlay follows the post's view type, not whether the post has images.
            if (data.getViewType() == Post.VIEW_TYPE_VIDEO) {
                videoPlayLayout.setVisibility(View.VISIBLE);
            } else {
                videoPlayLayout.setVisibility(View.GONE);
            }

            locationText.setText(data.getCity());
            titleText.setText(data.getTitle());
            photoView.setImageUrlInDp(data.getUser().getAvatar(), 17, 17);
            // Sets the icon and text from the stored like state and leaves the count unchanged.
            updateLikeIcon();
            UserBadgeUtils.setUserVerifiedIcon(data.getUser(), userVerifiedIcon);
            nameText.setText(data.getUser().getNickname());
        }

        private void fillImagesFromVideo() {
            // Only the first video is used, and its cover URL and size become the single
            // PostImage. Posts that already have an image, and non-video posts, are left as they
            // are.
            if (data.getViewType() == Post.VIEW_TYPE_VIDEO && (data.getImages() == null || data.getImages().size() == 0)) {
                List<PostImage> postImages = new ArrayList<>();
                PostImage postImage = new PostImage();
                postImage.setPath(data.getVideos().get(0).getCover_url());
                postImage.setSize(data.getVideos().get(0).getSize());
                postImages.add(postImage);
                data.setImages(postImages);
            }
        }

        /**
         * The count must change before the icon, because updateLikeIcon also rewrites the text
         * from the count.
         */
        private void refreshLikeState() {
            updateLikeCount();
            updateLikeIcon();
        }

        /**
         * The direction comes from the current flag, so this must run exactly once after each
         * flip; running it twice moves the count by two. Unliking never takes the count below 0.
         */
        private void updateLikeCount() {
            if (data.getIs_like() == 1) {
                data.setLike_cnt(data.getLike_cnt() + 1);
            } else {
                data.setLike_cnt(data.getLike_cnt() > 0 ? (data.getLike_cnt() - 1) : 0);
            }
        }

        /**
         * setCompoundDrawables draws with the drawable's bounds, so each drawable is first set to
         * its intrinsic size.
         */
        private void updateLikeIcon() {
            if (data.getIs_like() == 1) {
                updateLikeText();
                Drawable left = ResourcesCompat.getDrawable(itemView.getContext().getResources(), R.drawable.shoot_like_icon, null);
                left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
                likeText.setCompoundDrawables(left, null, null, null);
            } else {
                updateLikeText();
                Drawable left = ResourcesCompat.getDrawable(itemView.getContext().getResources(), R.drawable.shoot_unlike_icon, null);
                left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
                likeText.setCompoundDrawables(left, null, null, null);
            }
        }

        /**
         * A count that formats as empty or "0" shows the fixed label; any other count follows a
         * space that separates it from the icon.
         */
        private void updateLikeText() {
            String mLike = NumberFormatUtils.formatCount(data.getLike_cnt());
            if (TextUtils.isEmpty(mLike) || "0".equals(mLike)) {
                likeText.setText(" 应援");
            } else {
                likeText.setText(" " + NumberFormatUtils.formatCount(data.getLike_cnt()));
            }
        }
    }
}
