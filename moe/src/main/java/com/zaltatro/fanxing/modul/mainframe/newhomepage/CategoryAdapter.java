/*
 * Builds a sectioned category list. setCategoryData flattens a SvNewCategoryEntity into items: one
 * row each for the banner, the template strip and the catalog tab bar, one row per kadian entry,
 * then a closing no-more row. It keeps each section's full list in typeLists and the index where
 * each section starts in typeHeadCounts. getItemViewType takes each row's type,
 * createItemViewHolder picks a holder for it, and bindItem gives header rows their whole section
 * list and grid rows their index within the section. Banner, kadian, tips and no-more rows report
 * clicks with their row type. One shared TabHolder turns catalog taps into the adapter position of
 * the first matching kadian row.
 */
package com.zaltatro.fanxing.modul.mainframe.newhomepage;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.fanxing.category.view.SVCategoryTitleItemView;
import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.modul.mainframe.banner.BannerPagerAdapter;
import com.zaltatro.fanxing.modul.mainframe.banner.ISvBanner;
import com.zaltatro.fanxing.shortvideo.musicmv.view.SVDayMvItemView;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.executor.ThreadExecutor;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideo.common.utils.ViewUtils;
import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.bean.CatalogEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.view.BeatListFragment;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.VideoTemplateHolder;
import com.zaltatro.video.utils.DraweeLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类Adapter
 */

public class CategoryAdapter extends BaseRecyclerAdapter {
    /**
     * Section lists keyed by the same view-type numbers used by createItemViewHolder and bindItem
     * (0 banner, 1 kadian, 2 templates, 3 videos, 5 catalogs), filled by setCategoryData.
     */
    private SparseArray<List<? extends Marker>> typeLists = new SparseArray<List<? extends Marker>>();
    /**
     * Section type to the index in items just past that section's header row, or to the first item
     * for type 1. Read through getTypeHeadCount, which falls back to 0.
     */
    private SparseIntArray typeHeadCounts = new SparseIntArray();
    /**
     * Template card widths in pixels (102dp and 135dp), handed together to each TemplateHolder's
     * inner adapter.
     */
    int smallWidth = DisplayUtils.dip2px(AppFacade.getApplication(), 102);
    int largeWidth = DisplayUtils.dip2px(AppFacade.getApplication(), 135);
    /**
     * Set once in the constructor to 45% of the screen width and applied to every banner row.
     */
    private int bannerHeight;//banner高度
    private RecyclerView recyclerView;
    /**
     * Package-private because the TabHolder inner class calls it directly from its tab clicks and
     * catalog updates.
     */
    TabClickListener<Integer> tabClickListener;

    /**
     * With a 1080 px wide screen, bannerHeight becomes (int) (1080 * 0.45) = 486. The RecyclerView
     * is kept only so setBannersVisible can reach its attached children.
     */
    public CategoryAdapter(RecyclerView recyclerView) {
        int sreenWidth = DisplayUtils.getScreenWidth(AppFacade.getApplication());
        bannerHeight = (int) (sreenWidth * 0.45f);
        this.recyclerView = recyclerView;
    }

    /**
     * Click callback with the row type as a third argument: 0 banner, 1 kadian, 3 tips, 6 no-more.
     * Holders call it only when the listener they hold is this type.
     */
    public interface ItemClickListener extends BaseListAdapter.OnItemClickListener {
        public void onItemClick(View view, int position, int type);

        public void onItemLongClick(View view, int position);

        /** The rows report through the typed form above. */
        @Override
        default void onItemClick(View view, int position) {
        }
    }

    /**
     * Size spec passed to ImageUrlHelper.adjustVideoUrl for every tips cover.
     */
    private static String getCoverSizeSpec() {
        return "373x497";
    }

    @SuppressWarnings("unchecked")
    public <E extends Marker> E getItemAt(int position, int type) {
        if (typeLists != null) {
            // Type 3 items are looked up by their adapter position in items, with a range
            // check. Other types index into their own section list.
            if (type == 3) {
                if (position > -1 && position < items.size())
                    return (E) items.get(position);
            } else {
                List<?> subList = typeLists.get(type);
                if (subList != null)
                    return (E) subList.get(position);
            }
        }
        // Reached when no list is stored for the type, or when a type 3 position is outside items.
        return null;
    }

    /**
     * Returns the stored list reference as is, which may be null when the entity had no list for
     * that section.
     */
    public List<? extends Marker> getTypeList(int type) {
        return typeLists != null ? typeLists.get(type) : null;
    }


    /**
     * The span lookup is installed only if a GridLayoutManager is already set when the adapter
     * attaches. Kadian (1) and tips (3) rows take 3 spans, so with a span count of 6 two of them
     * share a row. Every other row takes the full width.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    switch (viewType) {
                        case 3:
                        case 1:
                            return 3;
                        default:
                            return gridManager.getSpanCount();
                    }
                }
            });
        }
    }

    /**
     * 设置分类数据
     */
    public void setCategoryData(SvNewCategoryEntity entity) {
        // Rebuilds the whole list. typeHeadCounts maps each section type to items.size() right
        // after that section's header row is added, so the value is the index of the first row
        // after the header. For type 1 it is recorded before the items are added, so it is the
        // index of the first kadian item. Example: with banner, templates, catalogs and 4 kadian
        // items, items is [banner, template, tab, k0..k3, no-more]. typeHeadCounts is then
        // {0:1, 2:2, 5:3, 1:3, 6:8}. Nothing changes when entity is null, but notifyDataSetChanged
        // still runs.
        if (entity != null) {
            // All three structures are cleared together so the header indices in typeHeadCounts
            // always match the current items.
            items.clear();
            typeHeadCounts.clear();
            typeLists.clear();
            // typeLists holds the entity's own list references, which may be null. Types 0, 2 and
            // 5 are bound from here as whole lists, not from items.
            typeLists.put(0, entity.banner);
            typeLists.put(2, entity.templates);
            typeLists.put(5, entity.catalogs);
            typeLists.put(1, entity.kadian);
            typeLists.put(3, entity.videos);
            // The banner section is one row standing for the whole banner list. Its content comes
            // from typeLists at bind time.
            if (!ListUtils.isEmpty(entity.banner)) {
                items.add(new SvHeadMvEntity(0, ""));
                typeHeadCounts.put(0, items.size());
            }
            if (!ListUtils.isEmpty(entity.templates)) {
                items.add(new SvHeadMvEntity(2, "视频模板"));
                typeHeadCounts.put(2, items.size());
            }

            if (!ListUtils.isEmpty(entity.catalogs)) {
                items.add(new SvHeadMvEntity(5, ""));
                typeHeadCounts.put(5, items.size());
            }
            if (!ListUtils.isEmpty(entity.kadian)) {
                // The shared beats list is replaced only when the new kadian list is non-empty, so
                // an empty list leaves the previous beats in place.
                VideoTemplateHolder.beats.clear();
                VideoTemplateHolder.beats.addAll(entity.kadian);
                typeHeadCounts.put(1, items.size());
                items.addAll(entity.kadian);
            }
            // The no-more row is tied to the kadian section: without kadian items the list has no
            // closing row.
            if (!ListUtils.isEmpty(entity.kadian)) {
                items.add(new SvHeadMvEntity(6, ""));
                typeHeadCounts.put(6, items.size());
            }
        }
        // Runs even for a null entity, so the list redraws with whatever it held before.
        notifyDataSetChanged();
        try {
            // tabHolder exists only after a type 5 row has been created once. Before that, the
            // catalogs reach it on its first bind instead.
            if (tabHolder != null) {
                tabHolder.updateCatalogs((List<CatalogEntity>) typeLists.get(5));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tab内容切换监听
     */
    public interface TabClickListener<T> {
        void onCatalogsChanged(List<CatalogEntity> catalogs);

        /**
         * tab选中
         */
        void onTabSelected(T t);
    }

    /**
     * The listener gets catalog changes from TabHolder.updateCatalogs and tab selections as
     * adapter positions.
     */
    public void setTabClickListener(TabClickListener<Integer> tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * One holder for the catalog bar, shared by every type 5 row this adapter creates.
     */
    private TabHolder tabHolder;

    /**
     * Inflates on the first call only. Later calls ignore parent and return the same holder, so
     * the bar keeps its navigator, catalogs and selected tab across list rebuilds.
     */
    public TabHolder getTabHolder(ViewGroup parent) {
        if (tabHolder == null) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_new_category_tabbar_item, parent, false);
            tabHolder = new TabHolder(itemView);
        }
        return tabHolder;
    }

    /**
     * Routes the base adapter's item lookup through the same typed cast used for view types.
     */
    @Override
    public Object getItem(int position) {
        return getItem2(position);
    }

    /**
     * Every holder built by createItemViewHolder, including the super fallback, is cast to
     * ItemViewHolder here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseListAdapter.ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ISvNewCategory getItem2(int position) {
        // Returns null only when items is null. getItemViewType then calls getType on the
        // result.
        return items != null && position <= items.size() ? (ISvNewCategory) items.get(position) : null;
    }

    /**
     * The returned number selects both the holder class in createItemViewHolder and the bind
     * branch in bindItem. The span lookup uses it too.
     */
    @Override
    public int getItemViewType(int position) {
        final ISvNewCategory item = getItem2(position);
        return item.getType();
    }

    /**
     * Missing types return 0. Type 3 is never recorded by setCategoryData, so a tips row's section
     * index equals its adapter position.
     */
    public int getTypeHeadCount(int type) {
        return typeHeadCounts.get(type, 0);
    }

    /**
     * Maps view types to holders: 0 banner, 1 kadian, 2 template strip, 3 tips, 4 title, 5 the
     * shared tab bar, 6 no-more. Unknown types fall back to the base adapter.
     */
    public BaseListAdapter.ItemViewHolder<ISvNewCategory> createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        BaseListAdapter.ItemViewHolder holder;
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.fx_livehall_banner_indicator, parent, false);
            holder = new CategoryBannerHolder(itemView, bannerHeight);
        } else if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_new_category_ka_dian_mv_item, parent, false);
            holder = new KaDianHolder(itemView);
        } else if (viewType == 2) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_new_category_head_mv_item, parent, false);
            holder = new TemplateHolder(itemView, new int[]{smallWidth, largeWidth});
        } else if (viewType == 3) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_new_category_tips_mv_item, parent, false);
            holder = new TipsHolder(itemView);
        } else if (viewType == 4) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_new_category_title_item, parent, false);
            holder = new TitleHolder(itemView);
        } else if (viewType == 5) {
            holder = getTabHolder(parent);
        } else if (viewType == 6) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_new_category_no_more_item, parent, false);
            holder = new NoMoreHolder(itemView);
        } else {
            holder = (BaseListAdapter.ItemViewHolder) super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void bindItem(BaseListAdapter.ItemViewHolder holder, int position) {
        super.bindItem(holder, position);
        // The view type is taken again from the item, so the cast below always matches the holder
        // createItemViewHolder built for that type.
        final int type = getItemViewType(position);
        // Header rows (0, 2, 5) are filled from their whole section list in typeLists. Grid rows
        // (1, 3) get their index inside the section for column padding. For kadian with
        // typeHeadCounts {1:3}, position 4 gives index 1, which is odd, so the row takes the
        // right-hand column. For the tab bar, a head count of 1 means it is the first row, which
        // gets a status-bar-height top margin.
        if (type == 0) {
            ((CategoryBannerHolder) holder).setBanners2((List<ISvBanner>) typeLists.get(type));
        } else if (type == 1) {
            ((KaDianHolder) holder).layoutKaDianItem(position - getTypeHeadCount(type));
            // Layout is applied before the data, so the cover view already has its final size when
            // the image loader reads coverWidth and coverHeight.
            holder.bindData(getItem2(position));
        } else if (type == 2) {
            ((TemplateHolder) holder).updateTemplates((List<SvMvTemplateEntity>) typeLists.get(type));
        } else if (type == 3) {
            ((TipsHolder) holder).layoutTipsItem(position - getTypeHeadCount(type));
            // Tips rows use the same layout-then-data order as kadian rows.
            holder.bindData(getItem2(position));
        } else if (type == 4) {
            ((TitleHolder) holder).layoutTitle(position);
            // Title rows use the raw adapter position, so only positions 0 and 1 get the tighter
            // padding.
            holder.bindData(getItem2(position));
        } else if (type == 5) {
            // 分类栏在首位时留出顶部间距
            if (typeHeadCounts.get(type) == 1)
                ViewUtils.setMargins(((TabHolder) holder).itemView, 0, DisplayUtils.getStatusBarHeight(AppFacade.getApplication()), 0, 0);
            else
                ViewUtils.setMargins(((TabHolder) holder).itemView, 0, 0, 0, 0);
            ((TabHolder) holder).updateCatalogs((List<CatalogEntity>) typeLists.get(type));
        }
    }

    /**
     * Banner row whose height is fixed at creation. Its content arrives through setBanners2 rather
     * than bindData.
     */
    static class CategoryBannerHolder extends com.zaltatro.fanxing.modul.mainframe.banner.BannerHolder<ISvNewCategory> {

        public CategoryBannerHolder(View itemView, int height) {
            super(itemView);
            // Writes the height straight into the layout params that inflate gave the view because
            // it was inflated against parent.
            itemView.getLayoutParams().height = height;
            // A banner page click is forwarded as row type 0 with the page position, provided the
            // row's click listener is an ItemClickListener.
            setItemClickListener(new BannerPagerAdapter.OnBannerItemListener<ISvBanner>() {
                @Override
                public void onItemClick(View view, int position, ISvBanner entity) {
                    BaseListAdapter.OnItemClickListener listener = getItemClickListener();
                    if (listener instanceof ItemClickListener) {
                        ((ItemClickListener) listener).onItemClick(view, position, 0);
                    }
                }

                @Override
                public void onItemSelected(int position, ISvBanner entity) {

                }
            });
        }


        /**
         * Left empty: the banner list is set from typeLists in bindItem, not from the row item.
         */
        @Override
        public void bindData(ISvNewCategory data) {
        }

        public void setBanners2(List<ISvBanner> list) {
            super.setBanners(list);
        }
    }

    /**
     * Section title row. Its top and bottom padding depend on how close it sits to the top of the
     * list.
     */
    static class TitleHolder extends BaseListAdapter.ItemViewHolder<ISvNewCategory> {
        SVCategoryTitleItemView titleView;
        int paddingStart;
        int paddingTopLarge;
        int paddingBottom;

        public TitleHolder(View itemView) {
            super(itemView);
            titleView = (SVCategoryTitleItemView) itemView;
            paddingStart = DisplayUtils.dip2px(context, 15);
            paddingTopLarge = DisplayUtils.dip2px(context, 34);
            paddingBottom = DisplayUtils.dip2px(context, 10);
        }

        /**
         * Positions 0 and 1 get 21dp top and 5dp bottom padding. Every later position gets 34dp
         * and 10dp.
         */
        public void layoutTitle(int position) {
            if (position < 2) {
                titleView.setPadding(paddingStart, DisplayUtils.dip2px(context, 21), 0, DisplayUtils.dip2px(context, 5));
            } else {
                titleView.setPadding(paddingStart, paddingTopLarge, 0, paddingBottom);
            }
        }

        @Override
        public void bindData(ISvNewCategory data) {
            // Rows of other entity types leave the previous title text untouched.
            if (data instanceof SvHeadMvEntity) {
                SvHeadMvEntity svHeadMvEntity = (SvHeadMvEntity) data;
                titleView.getTitleView().setText(svHeadMvEntity.mTitle);
            }
        }
    }

    /**
     * Row holding a horizontal strip of template cards with a fixed title. The template list
     * itself comes from updateTemplates.
     */
    static class TemplateHolder extends BaseListAdapter.ItemViewHolder<ISvNewCategory> {
        private SVCategoryTitleItemView titleView;
        public RecyclerView templateRecycler;
        public TemplateMvAdapter templateAdapter;

        /**
         * wh carries the two card widths, {smallWidth, largeWidth}, on to TemplateMvAdapter.
         */
        public TemplateHolder(View itemView, int[] wh) {
            super(itemView);
            itemView.setPadding(DisplayUtils.dip2px(itemView.getContext(), 15), 0, 0, 0);
            this.titleView = ((SVCategoryTitleItemView) itemView.findViewById(AppResources.IdRes2.sv_new_category_tile_layout));
            this.titleView.getTitleView().setText("视频模板");
            this.templateRecycler = (RecyclerView) itemView.findViewById(AppResources.IdRes2.sv_new_category_rv);
            this.templateRecycler.setHasFixedSize(true);
            // Change animations take no time, so replacing the template data redraws the cards in
            // place.
            templateRecycler.getItemAnimator().setChangeDuration(0);
            LinearLayoutManager layoutManager = new FixLinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            templateRecycler.setLayoutManager(layoutManager);
            initAdapter(wh);
        }

        public void initAdapter(int[] wh) {
            // The inner adapter gets the two card widths and a 5dp spacing.
            this.templateAdapter = new TemplateMvAdapter(wh, DisplayUtils.dip2px(itemView.getContext(), 5));
            this.templateRecycler.setAdapter(this.templateAdapter);
        }

        @Override
        public void bindData(ISvNewCategory data) {
            // Passes this row's click listener down to the inner adapter on every bind, so clicks
            // on template cards reach the outer listener.
            this.templateAdapter.setItemClickListener(getItemClickListener());
        }

        /**
         * Called from bindItem with the type 2 list from typeLists, which may be null. The null
         * check only guards the adapter.
         */
        public void updateTemplates(List<SvMvTemplateEntity> data) {
            if (templateAdapter != null) {
                templateAdapter.replaceData(data);
            }
        }
    }

    /**
     * Half-width square card for one kadian entry. Its left or right padding is set per bind from
     * the item's index in the section.
     */
    static class KaDianHolder extends BaseListAdapter.ItemViewHolder<ISvNewCategory> {
        public SVDayMvItemView dayMvView;
        /**
         * Adapter position recorded at the last bindData.
         */
        public int clickPosition;
        int smallPadding;
        int largePadding;
        int coverWidth;
        int coverHeight;

        public KaDianHolder(View itemView) {
            super(itemView);
            dayMvView = (SVDayMvItemView) itemView;
            smallPadding = DisplayUtils.dip2px(context, 6);
            largePadding = DisplayUtils.dip2px(context, 15);
            // The cover is square. On a 1080 px display at density 3 it is round(540) - 18 - 45 =
            // 477 px per side.
            float coverWidthFloat = DisplayUtils.getDisplayWidth(context) / 2f;
            coverWidth = Math.round(coverWidthFloat) - smallPadding - largePadding;
            coverHeight = coverWidth;
            // Clicks report the current adapter position with row type 1.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseListAdapter.OnItemClickListener listener = getItemClickListener();
                    if (listener instanceof ItemClickListener) {
                        ItemClickListener clickListener = (ItemClickListener) listener;
                        clickListener.onItemClick(v, getAdapterPosition(), 1);
                    }
                }
            });

        }

        /**
         * The cover size is reset on each bind because holders are reused. Even section indices
         * are left cards, with 15dp on the outer left edge. Odd ones are right cards, with 15dp on
         * the right. Both use 6dp on the inner sides.
         */
        public void layoutKaDianItem(int position) {
            View view = dayMvView.getCoverIv();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = coverWidth;
            params.height = coverHeight;
            boolean left = position % 2 == 0;
            if (left) {
                itemView.setPadding(largePadding, smallPadding, smallPadding, smallPadding);
            } else {
                itemView.setPadding(smallPadding, smallPadding, largePadding, smallPadding);
            }
        }

        @Override
        public void bindData(ISvNewCategory data) {
            if (data instanceof SvMvKaDianEntity) {
                // The catalog id is stored as the view tag.
                itemView.setTag(((SvMvKaDianEntity) data).cid);
                SvMvKaDianEntity entity = (SvMvKaDianEntity) data;
                SVDayMvItemView childItemView = dayMvView;
                clickPosition = getAdapterPosition();
                BeatEntity.ConfBean confBean = entity.conf;
                String cover = null;
                childItemView.getPlayNumsTv().setVisibility(View.VISIBLE);
                if (confBean != null) {
                    // Shows the usage count from conf. conf's cover is preferred over the audio
                    // cover.
                    childItemView.getAuthorTv().setText(StringUtils2.formatCount(confBean.users) + "人使用");
                    cover = confBean.cover;
                }
                AudioEntity audioBean = entity.audio;
                if (audioBean != null) {
                    childItemView.getTitleTv().setText(audioBean.audio_name);
                    // Falls back to the audio cover only when conf gave none or an empty one.
                    if (TextUtils.isEmpty(cover))
                        cover = audioBean.cover;
                }
                // The image is decoded at the cover's own size with 4dp corners. The placeholder
                // also shows when cover stays null.
                DraweeLoader.with(childItemView.getCoverIv())
                        .setUrl(cover)
                        .setResize(coverWidth, coverHeight)
                        .setRoundingParams(RoundingParams.fromCornersRadius(DisplayUtils.dip2px(childItemView.getContext(), 4)))
                        .setPlaceholderRes(AppResources.Drawable2.sv_ka_dian_empty)
                        .show();
            }
        }
    }

    /**
     * Closing row of the kadian section. A click reports a home collection stat and then row type
     * 6.
     */
    class NoMoreHolder extends BaseListAdapter.ItemViewHolder<ISvNewCategory> {

        public NoMoreHolder(View itemView) {
            super(itemView);
        }

        /**
         * The click listener is set again on every bind, replacing the previous one.
         */
        @Override
        public void bindData(ISvNewCategory data) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseListAdapter.OnItemClickListener listener = getItemClickListener();
                    if (listener instanceof ItemClickListener) {
                        StatsReporter.reportHomeCollectionClick("3", "");
                        ItemClickListener clickListener = (ItemClickListener) listener;
                        clickListener.onItemClick(v, getAdapterPosition(), 6);
                    }
                }
            });
        }
    }

    /**
     * Half-width video card with a 3:4 cover and a view count.
     */
    static class TipsHolder extends BaseListAdapter.ItemViewHolder<ISvNewCategory> {
        int coverWidth;
        int coverHeight;
        int smallPadding;
        int largePadding;
        SVFrescoImageView cover;
        TextView label;

        public TipsHolder(View itemView) {
            super(itemView);
            // On a 1080 px display the card is 540 px wide and round(540 / 0.75) = 720 px tall.
            coverWidth = DisplayUtils.getDisplayWidth(context) / 2;
            coverHeight = Math.round(coverWidth / 0.75f);
            // Half of 13dp with integer division: at density 3, 39 / 2 = 19 px on each inner side.
            smallPadding = DisplayUtils.dip2px(context, 13) / 2;
            largePadding = DisplayUtils.dip2px(context, 15);
            cover = (SVFrescoImageView) itemView.findViewById(AppResources.IdRes2.sv_tip_mv_iv);
            label = (TextView) itemView.findViewById(AppResources.IdRes2.sv_tips_mv_label_tv);
            // Clicks report the current adapter position with row type 3.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseListAdapter.OnItemClickListener listener = getItemClickListener();
                    if (listener instanceof ItemClickListener) {
                        ItemClickListener clickListener = (ItemClickListener) listener;
                        clickListener.onItemClick(v, getAdapterPosition(), 3);
                    }
                }
            });
        }

        @Override
        public void bindData(ISvNewCategory data) {
            SvMvTipsEntity opusInfo = (SvMvTipsEntity) data;
            if (opusInfo != null) {
                String coverPath = opusInfo.getListShowCover();
                // The list cover URL is rewritten with the fixed size spec before loading.
                coverPath = ImageUrlHelper.adjustVideoUrl(coverPath, getCoverSizeSpec());
                DraweeLoader.with(cover)
                        .setUrl(coverPath)
                        .setRoundingParams(RoundingParams.fromCornersRadius(DisplayUtils.dip2px(cover.getContext(), 4)))
                        .setPlaceholderRes(AppResources.ColorRes2.fx_sv_img_emtry)
                        .show();
                // The view count is shown in the short form StringUtils2.formatCount produces.
                label.setText(StringUtils2.formatCount(opusInfo.views));
            }
        }

        /**
         * Sizes the whole item view, not only the image, and splits the padding by column parity
         * as kadian cards do. Returns this so calls can be chained.
         */
        public TipsHolder layoutTipsItem(int position) {
            if (itemView != null) {
                ViewGroup.LayoutParams imageLp = itemView.getLayoutParams();
                imageLp.width = coverWidth;
                imageLp.height = coverHeight;
                int pos = position % 2;
                if (pos == 0) {
                    itemView.setPadding(largePadding, smallPadding, smallPadding, smallPadding);
                } else {
                    itemView.setPadding(smallPadding, smallPadding, largePadding, smallPadding);
                }
            }
            return this;
        }
    }

    /**
     * Starts or stops auto-scroll on banner holders that are attached now. Holders scrolled off
     * screen are not reached.
     */
    public void setBannersVisible(boolean isUserVisible) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            for (int i = 0; i < layoutManager.getChildCount(); i++) {
                View view = layoutManager.getChildAt(i);
                if (view != null) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                    if (viewHolder instanceof com.zaltatro.fanxing.modul.mainframe.banner.BannerHolder) {
                        com.zaltatro.fanxing.modul.mainframe.banner.BannerHolder svBannerVH = (com.zaltatro.fanxing.modul.mainframe.banner.BannerHolder) viewHolder;
                        if (isUserVisible) {
                            svBannerVH.startAutoScroll();
                        } else {
                            svBannerVH.stopAutoScroll();
                        }
                    }
                }
            }
        }
    }

    //tab
    class TabHolder extends BaseListAdapter.ItemViewHolder<ISvNewCategory> {
        /**
         * One navigator whose adapter reads the catalogs field each time it is asked, so notifying
         * it after catalogs change redraws the titles.
         */
        public CommonNavigator navigator;
        public CommonNavigatorAdapter navigatorAdapter;
        /**
         * Copy of the section's catalogs with an extra "探索更多" entry (id -1) at the end. It is
         * built and rebuilt only by updateCatalogs.
         */
        public List<CatalogEntity> catalogs;
        /**
         * Drives the indicator's selected tab. Tab clicks pass it the new index.
         */
        public FragmentContainerHelper pagerHelper = new FragmentContainerHelper();

        public TabHolder(View itemView) {
            super(itemView);
            MagicIndicator magicIndicator = (MagicIndicator) itemView.findViewById(AppResources.IdRes2.mi_layout);
            magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
            navigator = new CommonNavigator(itemView.getContext());
            navigatorAdapter = new CommonNavigatorAdapter() {
                int lineWidth = DisplayUtils.dip2px(AppFacade.getApplication(), 20);
                int lineHeight = DisplayUtils.dip2px(AppFacade.getApplication(), 3);

                @Override
                public int getCount() {
                    // Zero tabs until updateCatalogs has filled catalogs.
                    return catalogs == null ? 0 : catalogs.size();
                }

                @Override
                public IPagerTitleView getTitleView(final Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                    // Normal titles are 15 gray, selected ones 19 dark and bold.
                    simplePagerTitleView.setText(catalogs.get(index).getName());
                    simplePagerTitleView.setNormalTextSize(15);
                    simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#1F1F1F"));
                    simplePagerTitleView.setSelectedSize(19);
                    simplePagerTitleView.setSelectedBold(true);
                    // The index is captured per title, so each click reads the catalog at that
                    // index in the list as it is at click time.
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CatalogEntity catalogEntity = catalogs.get(index);
                            // The id -1 entry is the one updateCatalogs appends. It opens the beat
                            // list and reports stat "2" instead of selecting a tab.
                            if (catalogEntity.getId() == -1) {
                                StatsReporter.reportHomeCollectionClick("2", "");
                                BeatListFragment.launch(context, null);
                            } else {
                                StatsReporter.reportHomeCollectionClick("1", catalogEntity.getId() + "");
                                // Moves the indicator to the tapped tab before any list scroll is
                                // requested.
                                pagerHelper.handlePageSelected(index, true);
                                if (tabClickListener != null) {
                                    // Finds the first kadian item whose cid equals the catalog id.
                                    // With getTypeHeadCount(5) = 3 and a match at i = 2,
                                    // onTabSelected receives 5, which is that item's adapter
                                    // position because kadian rows follow the tab bar row
                                    // directly.
                                    List<SvMvKaDianEntity> typeList = (List<SvMvKaDianEntity>) getTypeList(1);
                                    for (int i = 0; typeList != null && i < typeList.size(); i++) {
                                        if (catalogEntity.getId() == typeList.get(i).cid) {
                                            int typeHeadCount = getTypeHeadCount(5);
                                            LogUtils.debugFormat("onTabClick " + (typeHeadCount + i));
                                            tabClickListener.onTabSelected(typeHeadCount + i);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // Line indicator 20dp wide and 3dp high, with ends rounded by the line height.
                    indicator.setMode(2);
                    indicator.setColors(Color.parseColor("#ffffdd22"));
                    indicator.setLineWidth(lineWidth);
                    indicator.setLineHeight(lineHeight);
                    indicator.setRoundRadius(lineHeight);
                    return indicator;
                }
            };
            // The navigator needs its adapter before MagicIndicator takes it. Attaching
            // pagerHelper afterwards lets handlePageSelected move the indicator.
            navigator.setAdapter(navigatorAdapter);
            magicIndicator.setNavigator(navigator);
            pagerHelper.attachMagicIndicator(magicIndicator);
        }


        /**
         * Keeps catalogs as the new list plus the trailing "探索更多" entry. An empty or null input
         * clears the tabs. An empty holder is filled and redrawn at once. A non-empty holder is
         * rebuilt, on the main executor after a delay of 50, only when the content differs. Only
         * that delayed path calls onCatalogsChanged.
         */
        public void updateCatalogs(final List<CatalogEntity> newCatalogs) {
            if (navigatorAdapter != null) {
                if (ListUtils.isEmpty(newCatalogs)) {
                    if (catalogs != null) {
                        catalogs.clear();
                        navigator.notifyDataSetChanged();
                    }
                } else {
                    // First fill: a new list is built, so later updates change this copy and not
                    // the caller's list.
                    if (ListUtils.isEmpty(catalogs)) {
                        CatalogEntity moreCatalog = new CatalogEntity();
                        moreCatalog.setId(-1);
                        moreCatalog.setName("探索更多");
                        catalogs = new ArrayList<>();
                        catalogs.addAll(newCatalogs);
                        catalogs.add(moreCatalog);

                        navigator.notifyDataSetChanged();
                    } else {
                        // 最后一项是“探索更多”，只比较前面的分类
                        List<CatalogEntity> catalogEntities = catalogs.subList(0, catalogs.size() - 1);
                        // The comparison leaves out the trailing "探索更多" entry, so identical
                        // catalogs cause no redraw and no callback.
                        if (!ListUtils.sameElements(newCatalogs, catalogEntities)) {
                            ThreadExecutor.MAIN.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CatalogEntity moreCatalog = new CatalogEntity();
                                        moreCatalog.setId(-1);
                                        moreCatalog.setName("探索更多");
                                        // The same list object is cleared and refilled, so the
                                        // navigator adapter keeps reading the current data.
                                        catalogs.clear();
                                        catalogs.addAll(newCatalogs);
                                        catalogs.add(moreCatalog);
                                        navigatorAdapter.notifyDataSetChanged();
                                        if (tabClickListener != null) {
                                            tabClickListener.onCatalogsChanged(catalogs);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 50);
                        }
                    }
                }
            }
        }

        /**
         * Left empty: catalogs arrive through updateCatalogs, from bindItem and from
         * setCategoryData.
         */
        @Override
        public void bindData(ISvNewCategory data) {

        }
    }
}
