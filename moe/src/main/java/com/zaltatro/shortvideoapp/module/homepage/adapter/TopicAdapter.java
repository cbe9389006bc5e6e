/*
 * Feeds a vertical RecyclerView of rows built from TopicListWrapper items, where each wrapper's
 * view-hold type picks the row: 1 for a topic with a horizontal video strip, 2 for a banner, 3 for
 * a create/mine-topic row. setBannerItem keeps the banner at index 0 and setCreateItem places the
 * create row right after it, while getHeaderCount counts these leading rows up to the first topic.
 * Row and video sizes are computed from the screen width into static fields by computeSizes, which
 * the constructor runs before any holder reads them. Banner content is driven by an external
 * TopicBannerController that is attached to the banner container when that holder is created.
 */
package com.zaltatro.shortvideoapp.module.homepage.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.category.CategoryParentAdapter;
import com.zaltatro.fanxing.category.TopicBannerController;
import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.shortvideo.entity.TopicBannerEntity;
import com.zaltatro.fanxing.shortvideo.topic.adapter.VideoTopicAdapter;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.homepage.entity.TopicEntity;
import com.zaltatro.shortvideoapp.module.homepage.entity.TopicListEntity;
import com.zaltatro.shortvideoapp.module.homepage.entity.TopicListWrapper;

import java.util.Iterator;
import java.util.List;

public class TopicAdapter extends BaseListAdapter<TopicListWrapper, RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Static so the static TopicViewHolder can read them; all instances share them, and the -1
     * defaults stand until computeSizes runs.
     */
    public static int spacing;
    public static int itemWidth = -1;
    public static int itemHeight = -1;
    public static int itemTotalHeight = -1;
    private TopicListener listener;
    private LayoutInflater inflater;

    /**
     * Must be set before the banner holder is created, or its container is never attached to the
     * controller.
     */
    private TopicBannerController bannerHelper;
    /**
     * Raised by setBannerItem and cleared on the next banner bind, so banner data is pushed to the
     * controller once per setBannerItem call instead of on every rebind.
     */
    private boolean bannerPending = false;

    public TopicAdapter(Activity activity, TopicListener listener) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        this.listener = listener;
        computeSizes();
    }

    public void setBannerHelper(TopicBannerController bannerHelper) {
        this.bannerHelper = bannerHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Unknown types fall through to the topic row layout.
        switch (viewType) {
            case 3:
                holder = new CreateTopicViewHolder(inflater.inflate(AppResources.LayoutRes2.fx_video_topic_list_create_item,
                        parent, false));
                break;
            case 2:
                holder = new BannerViewHolder(inflater.inflate(AppResources.LayoutRes2.fx_topic_list_banner_item,
                        parent, false));
                // Attachment happens once per created banner holder; without a controller the
                // container stays empty.
                if (bannerHelper != null) {
                    bannerHelper.attachTo(((BannerViewHolder) holder).pagerContainer);
                }
                break;
            case 1:
            default:
                holder = new TopicViewHolder(inflater.inflate(AppResources.LayoutRes2.fx_video_topic_list_item,
                        parent, false), listener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read again from the wrapper so each cast matches the holder
        // onCreateViewHolder built for that type; types other than 1 to 3 are not bound.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 3:
                bindCreateItem((CreateTopicViewHolder) holder, position, viewType);
                break;
            case 2:
                bindBannerItem((BannerViewHolder) holder, position, viewType);
                break;
            case 1:
                bindTopicItem((TopicViewHolder) holder, position, viewType);
                break;
            default:
                break;
        }
    }

    private void bindTopicItem(TopicViewHolder holder, int position, int viewType) {
        // A null wrapper or entity leaves the recycled row with its previous content.
        TopicListWrapper topicEntity = items.get(position);
        if (topicEntity == null) {
            return;
        }
        final TopicListEntity topicList = (TopicListEntity) topicEntity.getEntity();
        if (topicList == null) {
            return;
        }
        holder.titleView.setText(topicList.getTitle());
        holder.markView.setText(topicList.getMark());
        holder.countView.setText(StringUtils2.formatCount(topicList.getParticipants()));

        // A new listener is set on each bind so it reports this row's topic and the position at
        // bind time.
        holder.headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTopicClick(topicList, position);
                }
            }
        });
        // Holders are reused across topics, so the strip is rewound to the start before the new
        // videos are loaded.
        holder.videoList.scrollToPosition(0);

        holder.bindVideos(topicList.getId(), topicList.getVideos());
    }

    private StringBuffer unusedBuffer = new StringBuffer("");

    private void bindBannerItem(BannerViewHolder holder, int position, int viewType) {
        // Rebinds after the first one, for example on scroll, return here and leave the controller
        // running with its current data.
        if (!bannerPending) {
            return;
        }
        bannerPending = false;
        TopicListWrapper wrapper = items.get(position);
        // The banner wrapper carries a list of TopicBannerEntity; this unchecked cast relies on
        // setBannerItem having been given such a wrapper.
        List<TopicBannerEntity> bannerEntities = (List<TopicBannerEntity>) wrapper.getEntity();
        if (bannerHelper != null && bannerEntities != null) {
            bannerHelper.setBannerData(bannerEntities);
            bannerHelper.startAutoPlay();
        }
    }

    private void bindCreateItem(CreateTopicViewHolder holder, int position, int viewType) {
        // Both handlers forward to the listener with no arguments, so this row needs no data from
        // its wrapper.
        holder.createTopicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCreateTopicClick();
                }
            }
        });
        holder.mineTopicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMineTopicClick();
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each wrapper supplies its own view type; a null wrapper falls back to the base type.
        TopicListWrapper wrapper = items.get(position);
        if (wrapper != null) {
            return wrapper.getViewHoldType();
        }
        return super.getItemViewType(position);
    }

    public void computeSizes() {
        // Example: if 5 dp is 15 px on a 1080 px screen, the container is 1080 - 60 = 1020,
        // itemWidth is 1020*3/10 = 306, itemHeight is 306*4/3 = 408, and itemTotalHeight adds 55
        // dp (165 px) to give 573.
        spacing = DisplayUtils.dip2px(AppFacade.getApplication(), 5f);
        int containerWidth = DisplayUtils.getScreenWidth(activity) - spacing * 4;

        itemWidth = (int) (containerWidth * 3 / 10f + .5f);
        itemHeight = (int) (itemWidth * 4f / 3f + .5f);
        itemTotalHeight = itemHeight + DisplayUtils.dip2px(activity, 55f);
    }

    public void setBannerItem(TopicListWrapper wrapper) {
        // Marks the banner for one bind; an existing banner at index 0 is replaced, otherwise the
        // new one is inserted at the top and every row shifts down.
        bannerPending = true;
        int size = items.size();
        if (size > 0) {
            if (items.get(0).getViewHoldType() == 2) {
                items.set(0, wrapper);
            } else {
                items.add(0, wrapper);
            }
        } else {
            items.add(0, wrapper);
        }
        notifyDataSetChanged();
    }

    /**
     * The create row goes at index 1, after the banner, when the banner is at 0, and first when
     * there is no banner (yet). An existing create row there is replaced.
     */
    public void setCreateItem(TopicListWrapper wrapper) {
        int index = !items.isEmpty() && items.get(0).getViewHoldType() == 2 ? 1 : 0;
        // The size check keeps the get in bounds when the list holds only the banner.
        if (items.size() > index && items.get(index).getViewHoldType() == 3) {
            items.set(index, wrapper);
        } else {
            items.add(index, wrapper);
        }
        notifyDataSetChanged();
    }

    public void removeCreateItem() {
        // Removes only the first create row found and then stops.
        Iterator<TopicListWrapper> iterator = items.iterator();
        while (iterator.hasNext()) {
            TopicListWrapper wrapper = iterator.next();
            if (wrapper.getViewHoldType() == 3) {
                iterator.remove();
                notifyDataSetChanged();
                break;
            }
        }
    }

    public int getHeaderCount() {
        // Counts the rows before the first topic row: banner plus create row gives 2, and a list
        // with no topic rows returns its full size.
        List<TopicListWrapper> datas = getData();
        int position = 0;
        for (int i = 0; i < datas.size(); i++) {
            TopicListWrapper wrapper = datas.get(i);
            if (wrapper.getViewHoldType() == 1) {
                break;
            }
            position++;
        }
        return position;
    }

    public static class TopicViewHolder extends RecyclerView.ViewHolder {
        LinearLayout headLayout;
        TextView titleView;
        TextView markView;
        TextView countView;
        public RecyclerView videoList;
        View rootView;

        private VideoTopicAdapter innerAdapter;

        public TopicViewHolder(View itemView, TopicListener listener) {
            super(itemView);
            rootView = itemView;
            // The root height is forced to itemTotalHeight, so computeSizes must have run before
            // the first holder is built.
            final ViewGroup.LayoutParams itLp = itemView.getLayoutParams();
            itLp.height = itemTotalHeight;
            itemView.setLayoutParams(itLp);

            headLayout = itemView.findViewById(AppResources.IdRes2.video_topic_list_item_head_layout);
            titleView = itemView.findViewById(AppResources.IdRes2.video_topic_list_title_tv);
            markView = itemView.findViewById(AppResources.IdRes2.video_topic_list_mark_tv);
            countView = itemView.findViewById(AppResources.IdRes2.video_topic_list_count_tv);
            videoList = itemView.findViewById(AppResources.IdRes2.fx_video_topic_list_item_scrollview);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) videoList.getLayoutParams();
            lp.height = itemHeight;
            videoList.setLayoutParams(lp);
            videoList.setHasFixedSize(true);
            // A zero change duration avoids a cross-fade when the inner adapter refreshes its
            // rows.
            videoList.getItemAnimator().setChangeDuration(0);
            videoList.setLayoutManager(new FixLinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Each topic row owns one inner adapter built with the shared sizes; bindVideos swaps
            // that adapter's data instead of creating a new adapter.
            innerAdapter = new VideoTopicAdapter(listener, itemWidth, itemHeight, spacing);
            videoList.setAdapter(innerAdapter);
        }

        public void bindVideos(String topicId, List<TopicEntity> data) {
            if (innerAdapter != null) {
                innerAdapter.updateTopics(topicId, data);
            }
        }
    }

    public class CreateTopicViewHolder extends RecyclerView.ViewHolder {
        View createTopicView;
        View mineTopicView;

        public CreateTopicViewHolder(View itemView) {
            super(itemView);
            createTopicView = itemView.findViewById(AppResources.IdRes2.fx_topic_list_create_topic);
            mineTopicView = itemView.findViewById(AppResources.IdRes2.fx_topic_list_mine_topic);
        }
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout pagerContainer;

        public BannerViewHolder(View itemView) {
            super(itemView);
            pagerContainer = itemView.findViewById(AppResources.IdRes2.layout_pager_container);

            int screenWidth = DisplayUtils.getDisplayWidth(AppFacade.getApplication());
            // Height is 180/730 of the width minus 10 dp: with a 1080 px display and a 30 px
            // margin, 1050*180/730 ≈ 258.9, truncated to 258.
            int mTopicPagerH = (int) ((screenWidth - DisplayUtils.dip2px(AppFacade.getApplication(), 10f)) * 180f / 730f);
            pagerContainer.getLayoutParams().height = mTopicPagerH;
        }
    }

    /**
     * Extends the category click listener and is passed both to the topic rows and to each row's
     * inner video adapter.
     */
    public interface TopicListener extends CategoryParentAdapter.ItemClickListener {

        void onVideoClick(TopicEntity videoItem, int position, String topicType);

        void onTopicClick(TopicListEntity topicEntity, int position);

        /**
         * 创建话题
         */
        void onCreateTopicClick();

        /**
         * 我的话题
         */
        void onMineTopicClick();
    }
}
