/*
 * Feeds a two-column staggered RecyclerView with one full-width header row followed by post cards,
 * where adapter position 0 is always the header and every later position maps to list item
 * position minus one. The single header holder draws a banner carousel, an icon row, a capsule
 * image, a search strip and a plan list from the IndexEntity and banner list held on the adapter;
 * setIndexEntity and setBanners store them and trigger a full refresh. The adapter registers with
 * EventBus when built, so PostUpdateEvent replaces edited posts and syncs follow state until
 * unregisterBus is called. pauseBanners and resumeBanners reach the carousel through weak
 * references collected when the header is built.
 */
package com.zaltatro.moe.self.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.adapter.OnItemClickListener;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.NumberFormatUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.common.ext.ViewExtensionsKt;
import com.zaltatro.moe.common.interaction.PostLikeManager;
import com.zaltatro.moe.community.entity.IMoeImage;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.event.PostUpdateEvent;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.plan.entity.PlanEntity;
import com.zaltatro.moe.self.entity.BannerColorBitmapEntity;
import com.zaltatro.moe.self.entity.IndexEntity;
import com.zaltatro.moe.stats.HomeTrack;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.video.ui.VideoListActivityV2;
import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.banner.Banner;
import com.zaltatro.moe.widget.banner.BannerJumpUtils;
import com.zaltatro.moe.widget.banner.LoopBannerView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.elasticity.HorizontalScrollView;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MoeRecPostAdapter extends TempletRecyclerViewAdapter {
    /**
     * Compared in onEventMainThread, where the value "form_post_detail" makes the adapter ignore
     * post updates; it is protected, so subclasses can change it.
     */
    protected String pageFrom = "form_self_moe";
    /**
     * View type of post cards; the header uses type 1.
     */
    private final int postViewType = 2;

    /**
     * Fallback column width used before a card has been laid out: half of the screen width minus
     * 34dp. Example: a 1080 px screen at density 3 gives (1080 - 102) / 2 = 489.
     */
    private int itemWidth = 0;
    /**
     * Cap on card image height, 2.18 column widths; with 489 px that is 1066.02.
     */
    private double maxImageHeight = 0;
    private boolean hasLoadedData = false;
    /**
     * The one header holder, created on the first request for view type 1 and handed back on every
     * later request.
     */
    private ItemTopVH topVH;
    /**
     * Weak references, so the adapter does not keep banner views alive; entries whose view was
     * collected are dropped during pause or resume.
     */
    private ArrayList<WeakReference<LoopBannerView>> bannerRefs;

    /**
     * Adapter-owned copy of the carousel items; setBanners clears and refills it rather than
     * keeping the caller's list.
     */
    private ArrayList<Banner> banners;
    /**
     * Set by setBanners and cleared by the header bind after it feeds the carousel, so rebinds
     * without new banners do not reset or restart it.
     */
    private boolean bannersChanged;
    /**
     * Once the first banner's color has been posted, later header binds stop scheduling
     * colorSender.
     */
    private boolean colorSent = false;
    /**
     * Source for every header section except the carousel; when null the capsule, search strip and
     * plans are hidden.
     */
    private IndexEntity indexEntity;

    public MoeRecPostAdapter(FilePathProvider pathProvider, ArrayList dataList) {
        super(pathProvider, dataList);
        bannerRefs = new ArrayList<>();

        // Registration keeps this adapter reachable from the bus until unregisterBus is called.
        EventBus.getDefault().register(this);
        itemWidth = (ScreenUtils.getScreenWidth(MyApplication.getContext()) - DensityUtils.dp2px(MyApplication.getContext(), 34f)) / 2;
        maxImageHeight = itemWidth * 2.18;
    }


    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder returned by the base class is discarded; only the switch below decides the
        // holder.
        super.onCreateViewHolder(parent, viewType);
        TempletBaseVH holder = null;
        switch (viewType) {
            // Header type: the same ItemTopVH instance is returned each time. View types other
            // than 1 and 2 leave the holder null.
            case 1:
                if (topVH == null) {
                    topVH = new ItemTopVH(inflate2(parent, R.layout.item_rec_top, false), this);
                }
                holder = topVH;
                break;
            case postViewType:
                // Each post card gets a new holder; the adapter itself is passed as the
                // FilePathProvider.
                holder = new StaggeredSpaceItemVH(inflate2(parent, R.layout.item_rec_post, false), this);
                break;
        }

        return holder;
    }

    /**
     * Returns null until the header row has been created.
     */
    public ItemTopVH getTopVH() {
        return topVH;
    }

    @Override
    public void bindViewHolder(TempletBaseVH holder, int position) {
        // Null holders, such as from an unknown view type, are skipped.
        if (holder == null)
            return;

        if (holder instanceof ItemTopVH) {
            ((ItemTopVH) holder).onBindItem(position);
        } else {
            // position 0 is the header, list items are shifted by one
            super.bindViewHolder(holder, position - 1);
        }
    }

    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getItemCount() {
        // The header is counted only when there is at least one post, so an empty list shows no
        // header either. Example: 10 posts give 11 rows.
        return super.getItemCount() > 0 ? super.getItemCount() + 1 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Type depends on position alone: row 0 is the header, every other row is a post.
        return position == 0 ? 1 : postViewType;
    }


    /**
     * Header row holder; its constructor marks the row full span so it stretches over both
     * columns.
     */
    public class ItemTopVH extends TempletBaseVH<Post> {

        /** The header's view whose place on screen the feed measures to pin its tabs. */
        public View getAnchorView() {
            return itemView;
        }

        private LinearLayout itemTwoLayout;
        private LinearLayout iconLayout;
        private FrescoDraweeView weekSubjectIcon;
        private LoopBannerView bannerView;
        private RecyclerView searchListRv;
        private HomeListSearchAdapter searchAdapter;
        private View planHomeView;

        private RecyclerView planRv;
        private PlanListAdapter planAdapter;

        private HorizontalScrollView scrollView;

        public ItemTopVH(View itemView, FilePathProvider pathProvider) {
            super(itemView, pathProvider);
            ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
        }

        @Override
        protected void findViews(View itemView) {
            itemTwoLayout = itemView.findViewById(R.id.item_two_layout);
            iconLayout = itemView.findViewById(R.id.icon_layout);
            bannerView = itemView.findViewById(R.id.bannerView);
            weekSubjectIcon = itemView.findViewById(R.id.week_subject_icon);
            searchListRv = itemView.findViewById(R.id.search_list_rv);
            planRv = itemView.findViewById(R.id.rv_home_plan);
            planHomeView = itemView.findViewById(R.id.cl_home_plan);
            scrollView = itemView.findViewById(R.id.elasticity_scrollview);
            // Runs after bannerView is found, because resizeBanner reads and changes its layout
            // params.
            resizeBanner();
        }

        /**
         * Posts the first banner's color and bitmap once both are available, retrying every 500 ms.
         */
        Runnable colorSender = new Runnable() {

            @Override
            public void run() {
                // Needs both the color and the bitmap at key 0; if either is missing it
                // reschedules itself on bannerView 500 ms later, repeating until both exist.
                if (bannerView.getColors() != null && bannerView.getColors().containsKey(0)
                        && bannerView.getBitmaps() != null && bannerView.getBitmaps().containsKey(0)) {
                    // Set before posting so header rebinds that happen meanwhile do not schedule a
                    // second sender.
                    colorSent = true;
                    BannerColorBitmapEntity colorBitmapEntity =
                            new BannerColorBitmapEntity(bannerView.getBitmaps().get(0)
                                    , bannerView.getColors().get(0));
                    EventBus.getDefault().post(colorBitmapEntity);
                } else {
                    bannerView.postDelayed(this, 500);
                }
            }
        };

        public LinearLayout getItemTwoLayout() {
            return itemTwoLayout;
        }


        @Override
        protected void bindListeners() {

            // Each selected page posts its color and bitmap, but only when the color is not -1 and
            // a bitmap exists.
            bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (bannerView.getCurrentColor() != -1 && bannerView.getCurrentBitmap() != null) {
                        BannerColorBitmapEntity colorBitmapEntity = new BannerColorBitmapEntity(bannerView.getCurrentBitmap(), bannerView.getCurrentColor());
                        EventBus.getDefault().post(colorBitmapEntity);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Capsule tap is debounced for 1000 ms; it always records the tracking call, and jumps
            // only when the entity and its capsule are present.
            weekSubjectIcon.setOnClickListener(new DebouncedClickListener(1000) {

                @Override
                public void onViewClick(View view) {
                    HomeTrack.trackHome1025();
                    if (indexEntity != null && indexEntity.getCapsule() != null) {
                        BannerJumpUtils.jump(view.getContext(), indexEntity.getCapsule());

                    }

                }
            });

            // The "more" link of the plan section opens the plan page.
            itemView.findViewById(R.id.tv_home_plan_more).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    Navigator.openPlanPage(v.getContext());
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            // The carousel is fed only when bannersChanged is set, so ordinary rebinds leave the
            // current page and auto-play alone; a null or empty list hides it.
            if (banners != null && banners.size() > 0) {
                if (bannersChanged) {
                    bannerView.setVisibility(View.VISIBLE);
                    bannerView.setBanner(banners);
                    bannerView.startAutoPlay();
                    bannersChanged = false;
                    if (!colorSent) {
                        // The first color post is scheduled on itemTwoLayout; retries then run on
                        // bannerView.
                        itemTwoLayout.postDelayed(colorSender, 500);
                    }
                }

            } else {
                bannerView.setVisibility(View.GONE);
            }

            if (indexEntity != null) {
                if (indexEntity.getIcon_banner() != null && indexEntity.getIcon_banner().size() > 0) {
                    iconLayout.setVisibility(View.VISIBLE);
                    // The icon row is rebuilt on every bind: cleared, then one inflated child per
                    // icon banner.
                    iconLayout.removeAllViews();
                    for (int i = 0; i < indexEntity.getIcon_banner().size(); i++) {
                        Banner banner = indexEntity.getIcon_banner().get(i);
                        View itemView = inflate2(iconLayout, R.layout.item_rec_top_icon_one, false);
                        FrescoDraweeView iconImg = itemView.findViewById(R.id.icon_one_img);
                        BoldTextView iconTitle = itemView.findViewById(R.id.icon_title_tv);
                        iconImg.setImageUrlInDp(banner.getImg_url(), 47, 47);
                        iconTitle.setText(banner.getName());
                        // The banner is kept in the tag and read back on click, so the click
                        // always jumps to the banner this child was built for.
                        itemView.setTag(banner);
                        itemView.setOnClickListener(new DebouncedClickListener() {
                            @Override
                            public void onViewClick(View view) {
                                if (itemView.getTag() instanceof Banner)
                                    BannerJumpUtils.jump(view.getContext(), (Banner) itemView.getTag());
                            }
                        });
                        iconLayout.addView(itemView);
                        // A weight-1 spacer of zero width goes only between neighbours, not after
                        // the last, so icons spread evenly; 4 icons give 7 children.
                        if (i < indexEntity.getIcon_banner().size() - 1) {
                            View view = new View(getContext());
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 1);
                            layoutParams.weight = 1;
                            view.setLayoutParams(layoutParams);
                            iconLayout.addView(view);
                        }
                    }
                } else {
                    iconLayout.setVisibility(View.GONE);

                }

                if (indexEntity.getCapsule() != null && !TextUtils.isEmpty(indexEntity.getCapsule().getImg_url())) {
                    weekSubjectIcon.setVisibility(View.VISIBLE);
                    // The capsule image spans the screen minus 13dp per side, at a 3.54
                    // width-to-height ratio. Example: 1080 px at density 3 gives 1080 - 78 = 1002
                    // wide and (int)(1002 / 3.54) = 283 high.
                    int itemW = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(13) * 2;
                    weekSubjectIcon.setImageUrlSized(indexEntity.getCapsule().getImg_url(), itemW, (int) (itemW / 3.54));
                } else {
                    weekSubjectIcon.setVisibility(View.GONE);
                }

                if (indexEntity.getHomeListSearchEntities() != null && indexEntity.getHomeListSearchEntities().size() > 0) {
                    searchListRv.setVisibility(View.VISIBLE);
                    // The search adapter and its horizontal layout manager are created once; later
                    // binds only swap in the new list and notify.
                    if (searchAdapter == null) {
                        searchAdapter = new HomeListSearchAdapter(this, indexEntity.getHomeListSearchEntities());
                        LinearLayoutManager manager = new LinearLayoutManager(getContext());
                        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        searchListRv.setLayoutManager(manager);
                        searchListRv.setAdapter(searchAdapter);
                    }
                    searchAdapter.setDataList(indexEntity.getHomeListSearchEntities());
                    searchAdapter.notifyDataSetChanged();
                } else {
                    searchListRv.setVisibility(View.GONE);
                }

                List<PlanEntity> planEntities = indexEntity.getPlans();
                if (planEntities != null && !planEntities.isEmpty()) {
                    // Releasing the elastic scroll opens the plan page; the listener is set again
                    // on every bind.
                    scrollView.setOnReleaseListener(new HorizontalScrollView.OnReleaseListener() {
                        @Override
                        public void onRelease() {
                            Navigator.openPlanPage(getContext());
                        }
                    });
                    planHomeView.setVisibility(View.VISIBLE);
                    // The plan adapter is created once; its click handler looks the entity up by
                    // position in the adapter's current data.
                    if (planAdapter == null) {
                        planAdapter = new PlanListAdapter();
                        planAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(ViewGroup parent, View convertView, int position, long id) {
                                PlanEntity planEntity = planAdapter.getItem(position);
                                Navigator.openPlanDetail(getContext(), planEntity);
                            }
                        });
                        planRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                        planRv.setAdapter(planAdapter);
                    }
                    planAdapter.setData(planEntities);
                } else {
                    planHomeView.setVisibility(View.GONE);
                }

            } else {
                // With no index entity the capsule, search strip and plan section are hidden.
                weekSubjectIcon.setVisibility(View.GONE);
                searchListRv.setVisibility(View.GONE);
                planHomeView.setVisibility(View.GONE);
            }
        }

        /**
         * Registers the banner view for pauseBanners and resumeBanners, then sets its height to
         * (screen width - 2 x 10dp) / 2.35. Example: 1080 px at density 3 gives (1080 - 60) / 2.35
         * = 434 px.
         */
        private void resizeBanner() {
            bannerRefs.add(new WeakReference<LoopBannerView>(bannerView));

            ViewGroup.LayoutParams lp = bannerView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            int h = (int) ((ScreenUtils.getScreenWidth((Context) contextRef.get())
                    - DensityUtils.dp2px((Context) contextRef.get(), 10f) * 2) / 2.35);
            lp.height = h;

            bannerView.setLayoutParams(lp);
        }
    }

    /**
     * Stores the entity for the next header bind; banners are forwarded only when the entity has a
     * non-empty list, so otherwise the carousel keeps its previous items and no refresh is
     * triggered here.
     */
    public void setIndexEntity(IndexEntity indexEntity) {
        this.indexEntity = indexEntity;
        if (indexEntity != null && indexEntity.getBanner() != null && indexEntity.getBanner().size() > 0) {
            setBanners(indexEntity.getBanner());
        }
    }

    /**
     * A null list is ignored once banners exist; a non-empty list replaces the stored items. An
     * empty list, or null while nothing is stored, changes nothing but still marks the carousel
     * changed, so the header re-feeds and restarts it with the items it already has, or hides it
     * when there are none.
     */
    public void setBanners(ArrayList<Banner> banners) {
        if (this.banners == null)
            this.banners = new ArrayList<>();

        if (this.banners.size() > 0 && banners == null)
            return;

        if (banners != null && banners.size() > 0) {
            this.banners.clear();
            this.banners.addAll(banners);
        }

        bannersChanged = true;
        notifyDataSetChanged();
    }

    /**
     * Does nothing while there are no banners; otherwise stops auto-play on each banner view still
     * alive and drops references whose view was collected.
     */
    public void pauseBanners() {

        if (banners == null || banners.size() <= 0)
            return;

        if (bannerRefs.size() > 0) {
            for (int i = 0; i < bannerRefs.size(); i++) {
                WeakReference<LoopBannerView> bannerWeakReference = bannerRefs.get(i);
                LoopBannerView bannerView = bannerWeakReference == null ? null : bannerWeakReference.get();
                if (bannerView != null) {
                    bannerView.stopAutoPlay();
                } else {
                    bannerRefs.remove(i);
                }

            }
        }
    }

    /**
     * Unlike pauseBanners, it does not check the banner list; it restarts auto-play on each banner
     * view still alive.
     */
    public void resumeBanners() {
        if (bannerRefs.size() > 0) {
            for (int i = 0; i < bannerRefs.size(); i++) {
                WeakReference<LoopBannerView> bannerWeakReference = bannerRefs.get(i);
                LoopBannerView bannerView = bannerWeakReference == null ? null : bannerWeakReference.get();
                if (bannerView != null) {
                    bannerView.startAutoPlay();
                } else {
                    bannerRefs.remove(i);
                }

            }
        }
    }

    /**
     * EventBus 2 delivers this on the main thread because of the onEventMainThread name. Updates
     * are ignored when pageFrom is "form_post_detail" or the event has no post.
     */
    public void onEventMainThread(PostUpdateEvent event) {
        if (TextUtils.equals("form_post_detail", pageFrom) || event.getPost() == null)
            return;

        // replace the updated post in place
        for (int i = 0; i < dataList.size(); i++) {
            // Matching uses equals; the new instance is inserted at i and the old one, now at i +
            // 1, is removed, so the post keeps its position. Only the first match is replaced.
            if (dataList.get(i).equals(event.getPost())) {
                dataList.add(i, event.getPost());
                dataList.remove(i + 1);
                notifyDataSetChanged();
                break;
            }
        }

        // sync the follow state of every post by the same user
        for (int i = 0; i < dataList.size(); i++) {
            // Every list item is cast to Post, so the list must hold only posts; user ids are
            // compared as ints and the event's follow flag is copied to each match.
            if (((Post) dataList.get(i)).getUser().getUserId_int() == event.getPost().getUser().getUserId_int()) {
                ((Post) dataList.get(i)).setIs_follow(event.getPost().getIs_follow());
            }
        }
        // Refreshes after the follow sync, even when no post was replaced.
        notifyDataSetChanged();
    }


    /**
     * Holder for one post card in the two-column grid.
     */
    private class StaggeredSpaceItemVH extends TempletBaseVH<Post> {

        private FrescoDraweeView avatarIcon;
        private RelativeLayout avatarLayout;
        private ViewGroup videoPlayLayout;
        private BoldTextView titleTv;
        private FrescoDraweeView photo;
        private ImageView userV;
        private BoldTextView nameTv;
        private TextView lookNumTv;
        private View longPhotoView;


        public StaggeredSpaceItemVH(View itemView, FilePathProvider pathProvider) {
            super(itemView, pathProvider);

        }


        @Override
        protected void findViews(View itemView) {
            avatarIcon = itemView.findViewById(R.id.avatar_icon);
            avatarLayout = itemView.findViewById(R.id.avatar_layout);
            videoPlayLayout = itemView.findViewById(R.id.video_post_play_layout);
            titleTv = itemView.findViewById(R.id.title_tv);
            photo = itemView.findViewById(R.id.photo);
            userV = itemView.findViewById(R.id.user_v);
            nameTv = itemView.findViewById(R.id.name_tv);
            lookNumTv = itemView.findViewById(R.id.look_num_tv);
            longPhotoView = itemView.findViewById(R.id.iv_post_long_photo);
        }

        @Override
        protected void bindListeners() {

            photo.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View view) {
                    // Reads data at tap time, so it opens the visitor page of the post bound when
                    // tapped; the name label does the same.
                    MoeVisitorActivity.startActivity(view.getContext(), String.valueOf(data.getUser_id()), "首页信息流");

                }
            });

            nameTv.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View view) {
                    MoeVisitorActivity.startActivity(view.getContext(), String.valueOf(data.getUser_id()), "首页信息流");
                }
            });


            videoPlayLayout.setOnClickListener(new DebouncedClickListener(1000) {
                @Override
                public void onViewClick(View v) {
                    // The video overlay records the click with the post id, then opens the video
                    // list with this post.
                    PostTrack.trackPostXxClick32("1", String.valueOf(data.getPost_id()));
                    VideoListActivityV2.start(v.getContext(), data);
                }
            });

            itemView.setOnClickListener(new DebouncedClickListener(1000) {
                @Override
                public void onViewClick(View v) {
                    // Tapping anywhere else on the card opens the post detail, passing the post,
                    // its view type and this holder.
                    Navigator.openCommunityDetailFromPath(v.getContext(), data.getPost_id(), data, data.getViewType(), StaggeredSpaceItemVH.this);
                }
            });

        }

        /**
         * On failure it shows the server message; if the failed post is still bound here it sets
         * is_like to 1 and refreshes count and icon, otherwise it updates the post object itself
         * through setLikedAndCount(true).
         */
        private PostLikeManager.PostUnlikeCallback likeCallback = new PostLikeManager.PostUnlikeCallback() {
            @Override
            public void onSuccess(Post post) {

            }

            @Override
            public void onFailure(Post post, String errMsg) {
                ToastUtils.show(itemView.getContext(), errMsg);
                if (post == data) {
                    data.setIs_like(1);
                    refreshLikeState();
                } else {
                    post.setLikedAndCount(true);
                }

            }
        };
        /**
         * Mirror of likeCallback: on failure it shows the message and sets is_like to 0 on the
         * bound post, or calls setLikedAndCount(false) on a post no longer bound here.
         */
        private PostLikeManager.PostLikeCallback unlikeCallback = new PostLikeManager.PostLikeCallback() {
            @Override
            public void onSuccess(Post post) {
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


        /**
         * The count must be adjusted before the icon, because both read the new is_like value.
         */
        private void refreshLikeState() {
            toggleLikeCount();
            updateLikeIcon();
        }


        private void showLikeCount() {
            NumberFormatUtils.formatCount(data.getLike_cnt());
        }


        private void updateLikeIcon() {
            if (data.getIs_like() == 1) {
                showLikeCount();
                Drawable drawable = ResourcesCompat.getDrawable(itemView.getContext().getResources(),
                        R.drawable.moe_goodoksm_icon_h_samll, null);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            } else {
                showLikeCount();
                Drawable drawable = ResourcesCompat.getDrawable(itemView.getContext().getResources(),
                        R.drawable.moe_goodno_icon_h_small, null);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        }

        /**
         * Adds one when the post is now liked and subtracts one otherwise, never going below zero;
         * a count of 0 stays 0.
         */
        private void toggleLikeCount() {
            if (data.getIs_like() == 1) {
                data.setLike_cnt(data.getLike_cnt() + 1);
            } else {
                data.setLike_cnt(data.getLike_cnt() > 0 ? data.getLike_cnt() - 1 : 0);
            }
        }


        @Override
        protected void onBindItem(int position) {
            boolean isVideo = data.getViewType() == Post.VIEW_TYPE_VIDEO;
            boolean isLongPhoto = data.isLongImage();
            // Video posts take their picture from the first video, others from the cover or the
            // first image; with neither, the image, size and look count are left unchanged.
            IMoeImage moeImage = isVideo ? data.getFirstVideo() : data.getCoverOrFirstImage();
            if (moeImage != null) {
                int[] wh = moeImage.getDimension(0);
                // Uses the measured card width once laid out, else the precomputed column width.
                int spanW = itemView.getWidth() > 0 ? itemView.getWidth() : itemWidth;
                // Keeps the image's aspect ratio in integer math. Example: 800 x 1200 at width 489
                // gives 733; a 400 x 2000 image would give 2445 and is capped to 1066.
                int spanH = wh[1] * spanW / wh[0];
                if (spanH > maxImageHeight)
                    spanH = (int) maxImageHeight;

                // The container is sized first, and the image is then requested at that exact
                // width and height.
                ViewExtensionsKt.resize(avatarLayout, ViewGroup.LayoutParams.MATCH_PARENT, spanH);
                avatarIcon.setImageUrlSized(moeImage.getUrl(0), spanW, spanH);
                // The look count is shown with a leading space and formatted by NumberFormatUtils
                // with a second argument of 1.
                lookNumTv.setText(String.format(" %s", NumberFormatUtils.formatCount(data.getLook_num(), 1)));
                // the count's word shows with it
                itemView.findViewById(R.id.look_num_word).setVisibility(View.VISIBLE);
            }
            // The play overlay shows only for video posts, whatever image was found.
            videoPlayLayout.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            titleTv.setText(data.getTitle());
            photo.setImageUrlInDp(data.getUser().getAvatar(), 17, 17);
            updateLikeIcon();
            UserBadgeUtils.setUserVerifiedIcon(data.getUser(), userV);
            nameTv.setText(data.getUser().getNickname());

            // The long-photo marker follows the post's isLongImage flag on every bind.
            longPhotoView.setVisibility(isLongPhoto ? View.VISIBLE : View.GONE);
        }

    }

}
