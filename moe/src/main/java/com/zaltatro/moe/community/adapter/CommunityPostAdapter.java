/*
 * Shows a post feed with up to two header rows ahead of the posts: a banner carousel when banners
 * exist and a plan row when a TrainEntity is set. getItemViewType, getItem, getItemCount and the
 * event handler all offset by getBannerCount() and then getTrainCount() before indexing dataList,
 * so those counts must stay in step. Post holders report edits and follow changes through
 * postListener, and PostUpdateEvent messages arrive through EventBus, which the constructor
 * registers and unregisterEventBus undoes. Banner rows read the adapter's banners list and
 * bannersPending flag directly.
 */
package com.zaltatro.moe.community.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.event.PostUpdateEvent;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.user.TrainEntity;
import com.zaltatro.moe.widget.banner.Banner;
import com.zaltatro.moe.widget.banner.LoopBannerView;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CommunityPostAdapter extends TempletRecyclerViewAdapter<Post> {
    /**
     * Passed to each post holder; the value "form_post_detail" makes this adapter ignore
     * PostUpdateEvent.
     */
    protected String fromSource = "from_list";

    /**
     * Set whenever setBanners runs and cleared by the first BannerVH that loads the list, so a
     * rebind after new banners reloads the carousel.
     */
    private boolean bannersPending;
    private ArrayList<Banner> banners;
    /**
     * Weak references to each carousel view, added by BannerVH.init, so keeping them here does not
     * keep the views alive.
     */
    private ArrayList<WeakReference<LoopBannerView>> bannerViews;

    private TrainEntity trainEntity;


    /**
     * Handed only to tape holders; no method here changes it from -1.
     */
    private int highlightPosition =  -1;

    public CommunityPostAdapter(FilePathProvider iHasSourcePath, ArrayList<Post> dataList) {
        super(iHasSourcePath, dataList);
        EventBus.getDefault().register(this);
        setBanners(null);
        bannerViews = new ArrayList<>();
    }

    public void setTrainEntity(TrainEntity trainEntity) {
        this.trainEntity = trainEntity;
    }

    public void setFromSource(String from) {
        this.fromSource = from;
    }

    /**
     * A null argument is ignored once banners hold items, and a non-empty list replaces them; an
     * empty list, or null while banners is empty, keeps the contents but still marks banners
     * pending and refreshes. The constructor's setBanners(null) therefore just creates the empty
     * list.
     */
    public void setBanners(ArrayList<Banner> b) {
        if (banners == null) {
            banners = new ArrayList<>();
        }
        if (banners.size() > 0 && b == null) {
            return;
        }
        if (b != null && b.size() > 0) {
            banners.clear();
            banners.addAll(b);
        }
        bannersPending = true;
        notifyDataSetChanged();
    }

    private boolean isLoading = false;

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    protected BasePostVH.VhCallback postListener = new BasePostVH.VhCallback() {
        @Override
        public void onPostUpdated(Post post) {
            if (dataList != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).equals(post)) {
                        dataList.remove(i);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        @Override
        public void onCareChanged(String uId, boolean isCare) {
            if (dataList != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    MoeUserEntity user = dataList.get(i).getUser();
                    if (TextUtils.equals(uId, user.getUserId())) {
                        user.setFocused(isCare ? 1 : 0);
                        dataList.get(i).setIs_follow(isCare ? 1 : 0);
                    }
                }
                notifyDataSetChanged();
            }
        }
    };

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so dataList is changed on
     * the UI thread.
     */
    public void onEventMainThread(PostUpdateEvent postEvent) {
        if (TextUtils.equals(fromSource,"form_post_detail")) {
            return;
        }
        switch (postEvent.getAction()) {
            case 7:
                // Replaces the post whose id matches the event's old id in place: inserting at i
                // shifts the old post to i+1, which is then removed, keeping the order. The
                // adapter position adds the header rows, e.g. with banner and plan rows a match at
                // i = 0 refreshes position 2.
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getPost_id() == postEvent.getPost().getOld_post_id()) {
                        dataList.add(i, postEvent.getPost());
                        dataList.remove(i + 1);
                        refreshItem(i + getBannerCount() + getTrainCount());
                        break;
                    }
                }

                // Then copies the event post's follow state to every post by the same author.
                for (int i = 0; i < dataList.size(); i++) {
                    if (TextUtils.equals(dataList.get(i).getUser().getUserId(), postEvent.getPost().getUser().getUserId())) {
                        Post p = dataList.get(i);
                        p.setIs_follow(postEvent.getPost().getIs_follow());
                    }
                }
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }


    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        super.createItemViewHolder(parent, viewType);
        switch (viewType) {
            // Types 2, 4, 5 and 404 come from Post.getViewType, 101 and 102 are the header rows,
            // and any other type falls back to a text post.
            case 2:
                return new TapePostVH(inflater.inflate(R.layout.item_community_post_tape, parent, false), postListener, fromSource, CommunityPostAdapter.this, highlightPosition);
            case 4:
                return new VideoPostVH(inflater.inflate(R.layout.item_community_post_video, parent, false), postListener, fromSource, CommunityPostAdapter.this);
            case 5:
                View view = inflate2(parent, R.layout.item_article_post, false);
                ArticlePostViewHolder postViewHolder = new ArticlePostViewHolder(view, this);
                postViewHolder.setVhCallback(postListener);
                postViewHolder.setFromPage(fromSource);
                return postViewHolder;
            case 102:
                return new PlanVH(inflater.inflate(R.layout.item_visitor_plan, parent, false), this);
            case 101:
                return new BannerVH(inflater.inflate(R.layout.item_circle_banner, parent, false), this);
            case 404:
                return new UnKnowPostVH(inflater.inflate(R.layout.item_community_post_text, parent, false), postListener, fromSource, CommunityPostAdapter.this);
            default:
                return new TextPostVH(inflater.inflate(R.layout.item_community_post_text, parent, false), postListener, fromSource, CommunityPostAdapter.this);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // banner header (101) first, then train plan header (102), then the posts
        if (position < getBannerCount()){
            return 101;
        }else {
            position -= getBannerCount();
            if (position < getTrainCount()){
                return 102;
            }else {
                position -= getTrainCount();
                // With banner and plan rows present, position 2 reaches dataList.get(0); with
                // neither, positions map directly.
                return dataList.get(position).getViewType();
            }

        }
    }

    @Override
    public int getItemCount() {
        int count = getBannerCount() + getTrainCount();
        return count + super.getItemCount();
    }

    private int getBannerCount(){
        // All banners share one carousel, so the banner header is at most one row.
        return (banners != null && banners.size() > 0) ? 1 : 0;
    }

    private int getTrainCount(){
        return  trainEntity != null ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        if (position < getBannerCount()){
            // The banner row's item is the whole banner list and the plan row's item is the
            // TrainEntity, not a Post.
            return banners;
        }
        position -= getBannerCount();

        if (position < getTrainCount()){
            return trainEntity;
        }
        position -= getTrainCount();

        return super.getItem(position);
    }


    public class BannerVH extends TempletBaseVH<ArrayList<Banner>> {

        private LoopBannerView bannerView;
        private boolean bannerSet;

        public BannerVH(View itemView, FilePathProvider iHasSourcePath) {
            super(itemView, iHasSourcePath);
            init(itemView);
        }

        @Override
        protected void findViews(View itemView) {
            bannerView = itemView.findViewById(R.id.bannerView);
            init(itemView);
        }

        @Override
        protected void bindListeners() {
        }

        @Override
        protected void onBindItem(int position) {
            if (banners != null && banners.size() > 0) {
                // bannerSet is per holder, so a newly created holder loads the list once even
                // after another holder has cleared bannersPending.
                if (bannersPending || !bannerSet) {
                    bannerView.setVisibility(View.VISIBLE);
                    bannerView.setBanner(banners);
                    bannerView.startAutoPlay();
                    bannersPending = false;
                    bannerSet = true;
                }
            } else {
                bannerView.setVisibility(View.GONE);
            }
        }

        /**
         * Runs from both the constructor and findViews, and each run records another weak
         * reference in bannerViews.
         */
        private void init(View itemView) {
            bannerViews.add(new WeakReference<>(bannerView));

            ViewGroup.LayoutParams lp = bannerView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            double ratio = 2.35;
            // Height is 20dp plus the width left after a 16dp margin on each side divided by 2.35;
            // e.g. a 1080px screen at 3px per dp gives 60 + 984 / 2.35, about 478px.
            lp.height = (int) (DensityUtils.dp2px(contextRef.get(), 20.0F) + (ScreenUtils.getScreenWidth(contextRef.get()) - DensityUtils.dp2px(contextRef.get(), 16.0F) * 2) / ratio);
            bannerView.setLayoutParams(lp);

        }
    }
}
