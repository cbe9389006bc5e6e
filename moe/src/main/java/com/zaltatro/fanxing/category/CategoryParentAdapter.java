/*
 * Feeds the category tab's parent RecyclerView. CategoryDataManager owns the flat item list, maps
 * each position to a view type 0–6 and holds the SVCategoryParentEntity; this adapter inflates one
 * holder class per type and binds it from that entity. Types 1–3 are rows with their own
 * horizontal RecyclerViews. Type 0 packs up to four sub-category cells per row, type 5 is one grid
 * cell of a recommended video, and type 6 hosts a topic banner supplied through setBannerHelper.
 * Clicks go to the single ItemClickListener, and exposure and swipe events are sent once each,
 * tracked as keys in a StringBuffer the adapter shares with its row holders.
 */
package com.zaltatro.fanxing.category;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.fanxing.category.entity.CategoryDataEntity;
import com.zaltatro.fanxing.category.entity.CategoryEntry;
import com.zaltatro.fanxing.category.entity.SVCategoryParentEntity;
import com.zaltatro.fanxing.category.entity.SVCategorySubEntity;
import com.zaltatro.fanxing.category.entity.SVCategoryTitleEntity;
import com.zaltatro.fanxing.category.view.SVCategoryTitleItemView;
import com.zaltatro.fanxing.category.view.SVSubCategoryChildItemView;
import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.listplaygif.GifItem;
import com.zaltatro.fanxing.shortvideo.entity.TopicBannerEntity;
import com.zaltatro.fanxing.shortvideo.musicmv.entity.SVMusicMVInfoEntity;
import com.zaltatro.fanxing.shortvideo.view.ShortVideoItemView;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.ImageUrlUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.module.homepage.ui.CityFragment;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.video.utils.DraweeLoader;

import java.util.ArrayList;
import java.util.List;

/************************************************************************
 * 分类Tab-父级 Adapter
 ***********************************************************************/
public class CategoryParentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String tag = "CategoryParentRecycler";
    private CategoryDataManager dataProvider;
    private LayoutInflater inflater;
    private ItemClickListener itemClickListener;
    private TopicBannerController bannerHelper;
    /**
     * Set by setBannerHelper and cleared by the first bindTopicItem that finds banner data, so the
     * banner is fed and started once per helper rather than on every rebind of the topic row.
     */
    private boolean bannerPending = false;  //轮播是否需要更新
    private int smallSpacing;   // 推荐视频列与列之间的margin
    private int largeSpacing;   // 推荐视频最左、最右两边的margin
    /**
     * Comma-separated set of event keys already sent. It is shared by reference with the day,
     * music and city holders, so each exposure or swipe key goes out at most once for this
     * adapter.
     */
    private StringBuffer reportedKeys;//已上报的key值
    /**
     * Only checked for null before reporting exposure, and used by CityViewHolder to get the
     * activity that opens CityFragment.
     */
    private Fragment fragment;//所属的fragment

    public CategoryParentAdapter(Fragment fragment) {
        this.fragment = fragment;
        // The data manager receives this adapter; the size arrays, item types, items and parent
        // entity used below all come from it.
        dataProvider = new CategoryDataManager(this);
        reportedKeys = new StringBuffer("");
    }

    /**
     * Call this before the topic row's holder is created, because onCreateViewHolder attaches the
     * helper to the container only at creation time. A helper set later is still fed data on the
     * next topic bind, but it is not attached to a row that already exists.
     */
    public void setBannerHelper(TopicBannerController bannerHelper) {
        this.bannerHelper = bannerHelper;
        bannerPending = true;
    }

    /**
     * 设置列表条目点击事件监听器
     */
    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.itemClickListener = mItemClickListener;
    }

    /**
     * 列表条目点击事件监听器接口
     */
    public interface ItemClickListener {
        /**
         * Title rows pass their SVCategoryTitleEntity with position 0 and viewType 4 whatever
         * their own row type is, so listeners tell sections apart by the entity's TitleType.
         * Videos and sub-categories pass their list index and their real view type.
         */
        void onItemClick(View view, Marker data, int position, int viewType);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        @SuppressWarnings("rawtypes")
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager needs a span lookup; with any other manager each item already
        // takes a full row.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager)manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 推荐视频占一格，其余条目占满一行
                    return getItemViewType(position) == 5 ? 1 :
                            gridManager.getSpanCount();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created lazily from the first parent's context and reused for every
        // later holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        RecyclerView.ViewHolder holder = null;
        // The default branch is written before case 6, but Java matches case labels regardless of
        // their order, so type 6 still reaches its own branch; default covers type 5 and any
        // unknown type.
        switch (viewType) {
            // 二级分类
            case 0:
                SVCategorySubViewHolder svCategorySubViewHolder = new SVCategorySubViewHolder(
                        inflater.inflate(AppResources.LayoutRes2.fx_sv_category_sub_item, parent, false));
                holder = svCategorySubViewHolder;
                // Each of the row's cells is given the width and height held in the [width,
                // height] array returned by the data manager.
                svCategorySubViewHolder.applyChildSize(dataProvider.getDayMvSize());
                break;

            // 每日精选
            case 1:
                // Row holders get the shared reportedKeys buffer so their swipe reports join the
                // adapter's once-only set. setupAdapter must run before any setData, or setData
                // does nothing.
                DayMvViewHolder dayMVItemViewHolder = new DayMvViewHolder(inflater
                        .inflate(AppResources.LayoutRes2.fx_sv_category_day_mv_item,
                                parent, false), reportedKeys);
                dayMVItemViewHolder.setupAdapter(dataProvider.getMusicMvSize(), itemClickListener);
                holder = dayMVItemViewHolder;
                break;

            // 热门音乐
            case 2:
                MusicMvViewHolder musicMVItemViewHolder = new MusicMvViewHolder(inflater
                        .inflate(AppResources.LayoutRes2.fx_sv_category_music_mv_item,
                                parent, false), reportedKeys);
                musicMVItemViewHolder.setupAdapter(dataProvider.getCitySize(), itemClickListener);
                holder = musicMVItemViewHolder;
                break;

            // 同城
            case 3:
                CityViewHolder cityItemViewHolder = new CityViewHolder(inflater
                        .inflate(AppResources.LayoutRes2.fx_sv_category_city_item,
                                parent, false), reportedKeys);
                cityItemViewHolder.setupAdapter(dataProvider.getMusicMvSize(), itemClickListener);
                holder = cityItemViewHolder;
                break;

            // 分割标题
            case 4:
                holder = new TitleViewHolder(inflater
                        .inflate(AppResources.LayoutRes2.fx_sv_category_title_item, parent, false));
                break;

            // 推荐视频及其他类型
            default:
                RecommendViewHolder normalMVItemViewHolder = new RecommendViewHolder(inflater
                        .inflate(AppResources.LayoutRes2.fx_short_video_list_item, parent, false));
                holder = normalMVItemViewHolder;
                // 设置封面宽高
                normalMVItemViewHolder.applyCoverSize(dataProvider.getTopicSize());
                break;

            // 话题专区
            case 6:
                TopicPagerViewHolder topicPagerViewHolder = new TopicPagerViewHolder(inflater.inflate(
                        AppResources.LayoutRes2.fx_sv_category_topic_pager_item, parent, false));
                holder = topicPagerViewHolder;
                topicPagerViewHolder.setPagerHeight(dataProvider.getBannerHeight());
                // The banner is attached only if a helper already exists when this holder is
                // created; the pager height comes from the data manager.
                if (bannerHelper != null) {
                    bannerHelper.attachTo(topicPagerViewHolder.topicContainer);
                }
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read from the data manager again rather than from the holder, so each cast
        // below relies on onCreateViewHolder having built the matching holder class for that type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            // 分类tab的二级分类
            case 0:
                bindSubCategoryItem((SVCategorySubViewHolder)holder, position, viewType);
                break;
            // 每日精选列表
            case 1:
                bindDayMvItem((DayMvViewHolder)holder, position, viewType);
                break;
            // 热门音乐列表
            case 2:
                bindMusicMvItem((MusicMvViewHolder)holder, position, viewType);
                break;
            // 同城列表
            case 3:
                bindCityItem((CityViewHolder)holder, position, viewType);
                break;
            // 一级列表的分割标题
            case 4:
                bindTitleItem((TitleViewHolder)holder, position, viewType);
                break;
            // 二级列表的推荐视频
            case 5:
                bindRecommendItem((RecommendViewHolder)holder, position, viewType);
                break;
            // 话题专区
            case 6:
                bindTopicItem((TopicPagerViewHolder)holder, position, viewType);
                break;
            default:
        }
    }

    private void bindCityItem(CityViewHolder holder, int position, final int viewType) {
        // With permission granted but cityList still null, nothing is touched and the row keeps
        // whatever visibility it had from an earlier bind.
        if (dataProvider.getParentEntity() == null) return;
        if (dataProvider.getParentEntity().hasLocationPermission) {
            if (dataProvider.getParentEntity().cityList != null) {
                holder.topicLayout.setVisibility(View.VISIBLE);
                holder.locationPermissionLayout.setVisibility(View.GONE);
                final SVCategoryTitleEntity titleEntity =
                        new SVCategoryTitleEntity("同城精彩", SVCategoryTitleEntity.TitleType.city);
                holder.titleView.getTitleView().setText(titleEntity.title);
                holder.titleView.getMoreView().setText("更多");
                holder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, titleEntity, 0, 4);
                        }
                    }
                });

                List<OpusInfo> opusInfoList = dataProvider.getParentEntity().cityList;
                // Resets the nested list so a recycled row does not keep the scroll offset left by
                // a previous bind; the day and music rows do the same.
                holder.recyclerView.scrollToPosition(0);
                holder.setData(opusInfoList, viewType);

            }
        } else {
            holder.topicLayout.setVisibility(View.GONE);
            holder.locationPermissionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns before touching bannerPending when banner data is missing, so the pending flag
     * survives until a bind sees the entities.
     */
    private void bindTopicItem(TopicPagerViewHolder holder, int position, final int viewType) {
        if (dataProvider.getParentEntity() == null
                || dataProvider.getParentEntity().bannerEntities == null) {
            return;
        }

        final SVCategoryTitleEntity titleEntity =
                new SVCategoryTitleEntity("话题专区", SVCategoryTitleEntity.TitleType.Topic);
        holder.topicTitleView.getTitleView().setText(titleEntity.title);
        holder.topicTitleView.getMoreView().setText("更多");
        holder.topicTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, titleEntity, 0, 4);
                }
            }
        });

        // Once data is set and autoplay has started, later rebinds of this row only refresh the
        // title and its click listener.
        if (bannerPending) {
            bannerPending = false;
            List<TopicBannerEntity> bannerEntities =
                    dataProvider.getParentEntity().bannerEntities;
            if (bannerHelper != null && bannerEntities != null) {
                bannerHelper.setBannerData(bannerEntities);
                bannerHelper.startAutoPlay();
            }
        }
    }

    private void bindRecommendItem(RecommendViewHolder holder, int position, int viewType) {
        // itemEntity.position is the index into recommendOpusList, not the adapter position,
        // because the adapter list also holds the section rows above the videos.
        final CategoryDataEntity itemEntity = (CategoryDataEntity)dataProvider.getItemAt(position);
        if (dataProvider.getParentEntity() == null
                || dataProvider.getParentEntity().recommendOpusList == null) {
            return;
        }

        // 推荐视频按所在列在绑定数据时动态设置左右间距
        if (smallSpacing == 0 || largeSpacing == 0) {
            smallSpacing = DisplayUtils.dpToPx(holder.videoItemView.getContext(), 2.5f);
            largeSpacing = DisplayUtils.dpToPx(holder.videoItemView.getContext(), 5f);
        }
        final int index = itemEntity.position;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.videoItemView
                .getLayoutParams();
        // Margins assume three cells per row. Index 0 (column 0) gets a large left and small right
        // margin, index 4 (column 1) small on both sides, and index 5 (column 2) small left and
        // large right.
        int column = index % 3;
        if (column == 0) {
            lp.setMargins(largeSpacing, 0, smallSpacing, 0);
        } else if (column == 1) {
            lp.setMargins(smallSpacing, 0, smallSpacing, 0);
        } else {
            lp.setMargins(smallSpacing, 0, largeSpacing, 0);
        }

        List<OpusInfo> opusInfoList = dataProvider.getParentEntity().recommendOpusList;
        int size = opusInfoList.size();

        // An index outside the list leaves info null, which bindOpusItem treats as an empty cell
        // with no click handling.
        OpusInfo info = null;
        if (index >= 0 && index < size) {
            info = opusInfoList.get(index);
        }
        bindOpusItem(holder.videoItemView, index, info, viewType);
    }

    private void bindOpusItem(ShortVideoItemView videoItemView, int index, final OpusInfo opusInfo, final int viewType) {
        // 没有数据时不响应点击
        if (opusInfo == null) {
            // Clearing the listener matters because holders are recycled and may still carry a
            // click handler for another video.
            videoItemView.setOnClickListener(null);
            return;
        }

        // Distance is always hidden in this list; like and play counts are formatted through
        // StringUtils2.formatCount.
        videoItemView.getDistanceTv().setVisibility(View.GONE);
        videoItemView.getLikeNumsTv().setText(StringUtils2.formatCount(opusInfo.likes));
        videoItemView.getPlayNumsTv().setText(StringUtils2.formatCount(opusInfo.views));
        videoItemView.getAuthorNameTv().setText(opusInfo.nick_name);
        videoItemView.getTitleTv().setText(opusInfo.title);

        String avatarPath =
                ImageUrlUtils.resolveUrl(videoItemView.getAuthorAvatarIv().getContext(),
                        opusInfo.img);
        // The avatar URL is first resolved against the view's context, then given an 85x85 size
        // suffix before it is loaded as a circle.
        avatarPath = ImageUrlHelper.adjustVideoUrl(avatarPath, "85x85");
        DraweeLoader.with(videoItemView.getAuthorAvatarIv()).setUrl(avatarPath)
                .setRoundingParams(RoundingParams.asCircle())
                .setPlaceholderRes(AppResources.ColorRes2.fx_sv_img_emtry)
                .show();

        // Cover choice: a non-empty GIF cover is used as is. Otherwise the list cover is requested
        // at the 373x497 size from getCoverSizeParam. If both are empty, loadWebp receives an
        // empty URL.
        String url = "";
        if (!TextUtils.isEmpty(opusInfo.getGif_cover())) {
            url = opusInfo.getGif_cover();
        } else if (!TextUtils.isEmpty(opusInfo.getListShowCover())) {
            url = ImageUrlHelper.adjustVideoUrl(opusInfo.getListShowCover(), getCoverSizeParam());
        }
        videoItemView.loadWebp(url, videoItemView.getCoverPhotoIv());
        videoItemView.setVisibility(View.VISIBLE);
        // Reports the recommend index rather than the adapter position, so the receiver can look
        // the video up in recommendOpusList.
        videoItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, opusInfo, index, viewType);
                }
            }
        });
    }

    private void bindMusicMvItem(MusicMvViewHolder holder, int position, int viewType) {
        final CategoryDataEntity itemEntity = (CategoryDataEntity)dataProvider.getItemAt(position);
        if (dataProvider.getParentEntity() == null
                || dataProvider.getParentEntity().musicMvEntityList == null) {
            return;
        }

        final SVCategoryTitleEntity titleEntity =
                new SVCategoryTitleEntity("热门音乐", SVCategoryTitleEntity.TitleType.MusicMv);
        holder.titleView.getTitleView().setText(titleEntity.title);
        holder.titleView.getMoreView().setText("更多");
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, titleEntity, 0, 4);
                }
            }
        });

        List<SVMusicMVInfoEntity> musicMvEntityList = dataProvider.getParentEntity().musicMvEntityList;
        holder.recyclerView.scrollToPosition(0);
        holder.setData(musicMvEntityList, viewType);

    }

    private void bindDayMvItem(DayMvViewHolder holder, int position, int viewType) {
        final CategoryDataEntity itemEntity = (CategoryDataEntity)dataProvider.getItemAt(position);
        if (dataProvider.getParentEntity() == null
                || dataProvider.getParentEntity().dayMvList == null) {
            return;
        }

        final SVCategoryTitleEntity titleEntity =
                new SVCategoryTitleEntity("每日精选", SVCategoryTitleEntity.TitleType.DayMv);
        holder.titleView.getTitleView().setText(titleEntity.title);
        holder.titleView.getMoreView().setText("更多");
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, titleEntity, 0, 4);
                }
            }
        });

        List<OpusInfo> opusInfoList = dataProvider.getParentEntity().dayMvList;
        holder.recyclerView.scrollToPosition(0);
        holder.setData(opusInfoList, viewType);
    }

    // 分类子项
    private void bindSubCategoryItem(SVCategorySubViewHolder holder, final int position,
                                     final int viewType) {
        final CategoryDataEntity itemEntity = (CategoryDataEntity)dataProvider.getItemAt(position);
        if (dataProvider.getParentEntity() == null
                || dataProvider.getParentEntity().subEntityList == null) {
            return;
        }

        // Each sub-category row shows at most mode entries out of its four slots, starting at list
        // index itemEntity.position * mode.
        List<SVCategorySubEntity> categorySubEntityList = dataProvider.getParentEntity().subEntityList;
        int size = categorySubEntityList.size();
        int length = holder.childViews.length;
        int mode = itemEntity.mode;
        // Example: mode 3, row position 1, list of 5 entries. Slots 0..2 map to indexes 3, 4 and
        // 5; indexes 3 and 4 are bound, index 5 is past the end so that slot is INVISIBLE, and
        // slot 3 (i >= mode) is GONE.
        for (int i = 0; i < length; i++) {
            SVCategorySubEntity entity = null;
            int index = (itemEntity.position * mode + i);
            if (i < mode && index < size) {
                entity = categorySubEntityList.get(index);
            }

            // Only slots beyond mode are forced GONE; a slot within mode but past the list end
            // gets a null entity and stays INVISIBLE, so the filled cells keep their places.
            boolean forceGone = (entity == null && i >= mode);
            bindSubCategoryChild(holder.childViews[i], index, entity, viewType, forceGone);
        }
    }

    // 分类子项的子条目
    private void bindSubCategoryChild(SVSubCategoryChildItemView childItemView,
                                      final int index, final SVCategorySubEntity svCategorySubEntity,
                                      final int viewType, boolean forceHide) {
        // GONE frees the slot's space, while INVISIBLE keeps it so the row's other cells do not
        // shift; both clear any click listener left on a recycled view.
        if (forceHide) {
            childItemView.setVisibility(View.GONE);
            childItemView.setOnClickListener(null);
        } else if (svCategorySubEntity == null) {
            childItemView.setVisibility(View.INVISIBLE);
            childItemView.setOnClickListener(null);
        } else {
            // The icon URL is loaded as given, with no size suffix, unlike the avatar and cover
            // URLs of video items.
            String coverPath =svCategorySubEntity.ico;
            DraweeLoader.with(childItemView.getLogoIv()).setUrl(coverPath)
                    .setPlaceholderRes(AppResources.ColorRes2.fx_sv_img_emtry).show();
            childItemView.getTitleTv().setText(svCategorySubEntity.name);
            childItemView.setVisibility(View.VISIBLE);
            childItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, svCategorySubEntity, index, viewType);
                    }
                }
            });
        }
    }

    private void bindTitleItem(TitleViewHolder holder, int position, int viewType) {
        final CategoryDataEntity itemEntity = (CategoryDataEntity)dataProvider.getItemAt(position);
        // Only the recommend-video header uses this type; its 'more' text is blanked and no click
        // listener is set.
        holder.titleView.getTitleView().setText("推荐视频");
        holder.titleView.getMoreView().setText("");
    }

    @Override
    public int getItemCount() {
        return dataProvider == null ? 0 : dataProvider.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return dataProvider != null ? dataProvider.getItemViewType(position)
                : super.getItemViewType(position);
    }

    public List<CategoryEntry> getItems() {
        return dataProvider == null ? null : dataProvider.getItems();
    }

    public SVCategoryParentEntity getParentEntity() {
        return dataProvider != null ? dataProvider.getParentEntity() : null;
    }

    /**
     * The update methods only delegate to the data manager; none of them notifies the RecyclerView
     * in this class.
     */
    public void updateSubEntities(List<SVCategorySubEntity> subEntityList) {
        if (dataProvider != null) {
            dataProvider.updateSubCategories(subEntityList);
        }
    }

    public void updateDayMvList(List<OpusInfo> dayMvData) {
        if (dataProvider != null) {
            dataProvider.updateDayMv(dayMvData);
        }
    }

    public void updateCityList(List<OpusInfo> cityData, boolean hasLocatePermission) {
        if (dataProvider != null) {
            dataProvider.updateCity(cityData, hasLocatePermission);
        }
    }

    public void updateMusicMvList(List<SVMusicMVInfoEntity> musicMvData) {
        if (dataProvider != null) {
            dataProvider.updateMusicMv(musicMvData);
        }
    }

    public void updateRecommendList(List<OpusInfo> opusInfoList) {
        if (dataProvider != null) {
            dataProvider.updateRecommend(opusInfoList);
        }
    }

    /**
     * Delegates to appendRecommend, whereas updateRecommendList goes to updateRecommend.
     */
    public void updateOpusList(List<OpusInfo> opusInfoList) {
        if (dataProvider != null) {
            dataProvider.appendRecommend(opusInfoList);
        }
    }

    /**
     * Delegates to the data manager's loadPlaceholderData.
     */
    public void reset() {
        if (dataProvider != null) {
            dataProvider.loadPlaceholderData();
        }
    }

    /**
     * Size suffix passed to ImageUrlHelper.adjustVideoUrl for list covers.
     */
    private String getCoverSizeParam() {
        return 373 + "x" + 497;
    }

    /**
     * 获取列表中可见的推荐视频条目及其位置，并上报可见模块的曝光
     *
     * @return 可见推荐视频条目列表
     */
    public List<GifItem> collectVisibleGifItems(RecyclerView recyclerView, int firstVisible, int lastVisible) {
        // The range is inclusive at both ends, and positions without a laid-out holder are
        // skipped. Every found holder triggers reportExposure for its type, and only recommend
        // holders become GifItems that carry their layout position.
        List<GifItem> gifItemList = new ArrayList<>();
        for (int i = firstVisible; i <= lastVisible; i++) {
            final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
            if (holder != null) {
                reportExposure(holder.getItemViewType());
                if (holder instanceof RecommendViewHolder) {
                    RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
                    GifItem gifItem = new GifItem();
                    gifItem.setItemView(viewHolder.videoItemView);
                    gifItem.setPosition(i);
                    gifItemList.add(gifItem);
                }
            }
        }
        return gifItemList;
    }

    private void reportExposure(int itemViewType){
        if (dataProvider == null || dataProvider.getParentEntity() == null) {
            return;
        }

        // Only types 5, 1 and 2 with a non-empty list produce a key; an empty key means nothing is
        // reported.
        String key="";
        if(itemViewType==5){
            //推荐视频曝光
            if(dataProvider.getParentEntity().recommendOpusList!=null
                    && dataProvider.getParentEntity().recommendOpusList.size()>0){
                key = "dk_class_recommend_display";
            }
        }else if(itemViewType==1){
            //每日精选曝光
            if(dataProvider.getParentEntity().dayMvList!=null
                    && dataProvider.getParentEntity().dayMvList.size()>0){
                key = "dk_class_dailyEssence_display";
            }
        }else if(itemViewType==2){
            //热门音乐曝光
            if(dataProvider.getParentEntity().musicMvEntityList!=null
                    && dataProvider.getParentEntity().musicMvEntityList.size()>0){
                key = "dk_class_musicHot_display";
            }
        }
        // Checks the buffer's text for the key, appends it with a trailing comma, then sends it,
        // so each key is reported once per adapter. A null fragment suppresses the report without
        // recording the key.
        if(!TextUtils.isEmpty(key) && fragment!=null && !reportedKeys.toString().contains(key)){
            reportedKeys.append(key)
                    .append(",");
            EventReporter.onEvent(key);
        }
    }

    // 分类子项
    public static class SVCategorySubViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fixed four slots; bindSubCategoryItem fills at most mode of them.
         */
        SVSubCategoryChildItemView[] childViews = new SVSubCategoryChildItemView[4];

        public SVCategorySubViewHolder(View itemView) {
            super(itemView);
            childViews[0] = (SVSubCategoryChildItemView)itemView
                    .findViewById(AppResources.IdRes2.fx_sv_sub_category_item_1);
            childViews[1] = (SVSubCategoryChildItemView)itemView
                    .findViewById(AppResources.IdRes2.fx_sv_sub_category_item_2);
            childViews[2] = (SVSubCategoryChildItemView)itemView
                    .findViewById(AppResources.IdRes2.fx_sv_sub_category_item_3);
            childViews[3] = (SVSubCategoryChildItemView)itemView
                    .findViewById(AppResources.IdRes2.fx_sv_sub_category_item_4);
        }

        /**
         * wh holds width then height. It is applied to every child found in the layout when the
         * holder is created, before its first layout pass.
         */
        public void applyChildSize(int[] wh) {
            for (SVSubCategoryChildItemView childItemView : childViews) {
                if (childItemView != null) {
                    ViewGroup.LayoutParams lp = childItemView.getLayoutParams();
                    lp.width = wh[0];
                    lp.height = wh[1];
                }
            }
        }
    }

    // 每日精选
    public static class DayMvViewHolder extends RecyclerView.ViewHolder {
        SVCategoryTitleItemView titleView;
        RecyclerView recyclerView;
        private DayMvAdapter adapter;

        public DayMvViewHolder(View itemView, final StringBuffer keys) {
            super(itemView);
            titleView = (SVCategoryTitleItemView) itemView
                    .findViewById(AppResources.IdRes2.sv_category_day_mv_title_layout);
            recyclerView = (RecyclerView) itemView
                    .findViewById(AppResources.IdRes2.sv_category_day_mv_rv_layout);
            // A horizontal, fixed-size nested list whose change animations take zero time, so
            // rebinding items does not animate.
            recyclerView.setHasFixedSize(true);
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.setLayoutManager(new FixLinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // On every scroll-state change, once the last visible item is at position 4 or beyond
            // (the fifth item), the swipe event is sent and recorded in the shared keys. After
            // that, the contains check stops any further reports from any row sharing the buffer.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (!keys.toString().contains("dk_class_dailyEssence_leftSwipe")
                            && recyclerView.getLayoutManager()
                            instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView
                                .getLayoutManager();
                        //是否滑动到了位置4的item
                        boolean swipeExcuted =
                                layoutManager.findLastVisibleItemPosition() >= 4;
                        if (swipeExcuted) {
                            //每日精选左滑
                            EventReporter.onEvent("dk_class_dailyEssence_leftSwipe");
                            keys.append("dk_class_dailyEssence_leftSwipe").append(",");
                        }
                    }
                }
            });
        }


        /**
         * The list height is the item height wh[1] plus 50 dp, and 5 dp is passed to DayMvAdapter
         * along with the item size; each call replaces the previous adapter.
         */
        public void setupAdapter(int[] wh, ItemClickListener itemClickListener) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            lp.height =wh[1]+ DisplayUtils.dpToPx(itemView.getContext(), 50);
            recyclerView.setLayoutParams(lp);
            adapter = new DayMvAdapter(itemClickListener, wh, DisplayUtils.dpToPx(itemView.getContext(), 5));
            recyclerView.setAdapter(adapter);
        }

        /**
         * Does nothing until setupAdapter has created the adapter.
         */
        public void setData(List<OpusInfo> data, int viewType){
            if(adapter!=null){
                adapter.setData(data,viewType);
            }
        }
    }

    //同城
    public class CityViewHolder extends DayMvViewHolder {
        /**
         * Non-static because the permission click needs the outer fragment. It reuses the parent's
         * horizontal list, scroll listener, setupAdapter and setData.
         */
        View topicLayout;
        View locationPermissionLayout;

        public CityViewHolder(View itemView, StringBuffer keys) {
            super(itemView, keys);
            topicLayout = itemView.findViewById(AppResources.IdRes2.sv_category_topic_layout);
            locationPermissionLayout = itemView
                    .findViewById(AppResources.IdRes2.sv_category_topic_allow_location_permission_layout);

            // Tapping the location-permission prompt opens CityFragment in SVFragContainerActivity
            // from the owning fragment's activity.
            locationPermissionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SVFragContainerActivity.start(fragment.getActivity(), CityFragment.class, null,null);
                }
            });

        }
    }

    // 热门音乐
    public static class MusicMvViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        private MusicMvAdapter adapter;
        private SVCategoryTitleItemView titleView;

        public MusicMvViewHolder(View itemView, final StringBuffer keys) {
            // Same nested-list setup as DayMvViewHolder, but this row reports its own swipe key
            // once position 4 becomes visible.
            super(itemView);
            titleView = (SVCategoryTitleItemView) itemView
                    .findViewById(AppResources.IdRes2.sv_category_music_mv_title_layout);
            recyclerView = (RecyclerView) itemView
                    .findViewById(AppResources.IdRes2.sv_category_music_mv_rv_layout);
            recyclerView.setHasFixedSize(true);
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.setLayoutManager(new FixLinearLayoutManager(itemView.getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (!keys.toString().contains("dk_class_musicHot_leftSwipe")
                            && recyclerView.getLayoutManager()
                            instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView
                                .getLayoutManager();
                        //是否滑动到了位置4的item
                        boolean swipeExcuted =
                                layoutManager.findLastVisibleItemPosition() >= 4;
                        if (swipeExcuted) {
                            EventReporter.onEvent("dk_class_musicHot_leftSwipe");
                            keys.append("dk_class_musicHot_leftSwipe").append(",");
                        }
                    }
                }
            });
        }

        /**
         * The music list is wh[1] plus 34 dp tall, against 50 dp for the day list; items again get
         * a 5 dp spacing.
         */
        public void setupAdapter(int[] wh, ItemClickListener itemClickListener) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            lp.height =wh[1]+ DisplayUtils.dpToPx(itemView.getContext(), 34);
            recyclerView.setLayoutParams(lp);
            adapter = new MusicMvAdapter(itemClickListener, wh, DisplayUtils.dpToPx(itemView.getContext(), 5));
            recyclerView.setAdapter(adapter);
        }

        public void setData(List<SVMusicMVInfoEntity> data, int viewType){
            if(adapter!=null){
                adapter.setData(data,viewType);
            }
        }
    }

    // 一级列表的分割标题
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        private SVCategoryTitleItemView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // The whole inflated item view is cast to the title view, so the layout's root must be
            // an SVCategoryTitleItemView.
            titleView = (SVCategoryTitleItemView)itemView;
        }
    }

    // 推荐视频
    public static class RecommendViewHolder extends RecyclerView.ViewHolder {
        ShortVideoItemView videoItemView;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            videoItemView = (ShortVideoItemView)itemView
                    .findViewById(AppResources.IdRes2.fx_short_video_list_root);
        }

        /**
         * Sets the cover image to wh[0] by wh[1], and skips without error when the item view or
         * the cover view is missing.
         */
        public void applyCoverSize(int[] wh) {
            if (videoItemView != null) {
                View coverIv = videoItemView.getCoverPhotoIv();
                if (coverIv != null) {
                    ViewGroup.LayoutParams coverLayoutParams = coverIv.getLayoutParams();
                    coverLayoutParams.width = wh[0];
                    coverLayoutParams.height = wh[1];
                    coverIv.setLayoutParams(coverLayoutParams);
                }
            }
        }
    }

    // 话题专区
    public static class TopicPagerViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout topicContainer;
        private SVCategoryTitleItemView topicTitleView;

        public TopicPagerViewHolder(View itemView) {
            super(itemView);
            topicContainer = (FrameLayout) itemView
                    .findViewById(AppResources.IdRes2.layout_pager_container);
            topicTitleView = (SVCategoryTitleItemView) itemView
                    .findViewById(AppResources.IdRes2.sv_category_topic_title_layout);
        }

        /**
         * Changes the container's height in place; onCreateViewHolder calls it once, when the
         * holder is created.
         */
        public void setPagerHeight(int height) {
            topicContainer.getLayoutParams().height = height;
        }
    }
}
