/*
 * Shows the home category feed as a lazily paged list: CategoryPageDelegate sends HomePageProtocol
 * requests, parses each JSON body into SvNewCategoryEntity and hands it to CategoryAdapter, which
 * rebuilds the rows. Lifecycle and visibility callbacks decide when to load or refresh, report
 * exposure events, switch status bar light mode and start or stop animated covers of visible rows.
 * A scroll listener prefetches the next page, shows a pinned header tab strip once the in-list tab
 * row reaches the top, and keeps the selected tab matched to the catalog section in view. The
 * refreshing flag is shared across these paths: loads that fail while it is set also clear the
 * adapter.
 */
package com.zaltatro.fanxing.modul.mainframe.newhomepage;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.common.widget.LazyFragmentPagerAdapter;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.PagedRequestSender;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.mainframe.ui.CommonTabFragment;
import com.zaltatro.fanxing.modul.setting.ui.DebugActivity;
import com.zaltatro.fanxing.shortvideo.musicmv.view.SVDayMvItemView;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.helper.SVLightModeHelper;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.FacadeHost;
import com.zaltatro.shortvideoapp.common.facade.Presenter;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videoedit.layoutmanager.OffsetLinearLayoutManger;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.bean.CatalogEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.view.BeatListFragment;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.view.VideoTemplateFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SvNewCategoryPage extends CommonTabFragment implements LazyFragmentPagerAdapter.LazyPage {
    private RecyclerView recyclerView;
    private CategoryPageDelegate pageDelegate;
    private CategoryAdapter adapter;
    /**
     * True from refreshFromServer or onRefresh until a page body is parsed; while set, a failed
     * load empties the adapter and visibility changes leave the status bar mode alone.
     */
    private boolean refreshing = false;
    private FixGridLayoutManager layoutManager;
    /**
     * Null until initTabs runs after the first data with a tab row; while null, tab syncing and
     * header toggling do nothing.
     */
    CategoryAdapter.TabHolder tabHolder;
    /**
     * Pinned tab strip outside the list, switched between VISIBLE and INVISIBLE by
     * setHeaderVisible.
     */
    private View categoryHeaderView;
    /**
     * Set when a tab is tapped and the list smooth-scrolls to its section, cleared when scrolling
     * goes idle, so scroll-driven tab selection does not fight the tap.
     */
    private boolean tabSelecting;
    private boolean headerVisible;
    private Facade facade;
    private CommonNavigator navigator;
    int tabBarHeight = DisplayUtils.dip2px(AppFacade.getContext(), 73);
    /**
     * Starts at construction time, so a resume within 10 seconds of creation does not trigger a
     * refresh.
     */
    public long lastHiddenTime = SystemClock.elapsedRealtime();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is only registered when the host context provides a facade; otherwise
        // facade stays null and event 502 never reaches this page.
        if (getContext() instanceof FacadeHost) {
            FacadeHost facadeHost = (FacadeHost) getContext();
            this.facade = facadeHost.getFacade();
            facadeHost.getFacade().providePresenter(new CategoryPresenter(facade));
        }
        // Light mode is set to the inverse of visibility, the same rule setUserVisibleHint applies
        // later.
        SVLightModeHelper.setLightMode(getActivity(), !getUserVisibleHint());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes2.sv_main_tab_new_catagory_page, container, false);
    }


    private View rootView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for initTabs and for posting delayed work after a page loads.
        this.rootView = view;
        initViews(view);
        updateLoadState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping animations and stamping the time lets refreshIfStale measure how long the page
        // was away.
        toggleGifPlayback(false);
        lastHiddenTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfStale();
        reportExposure();

        // Runs 50 ms later on the list's queue, so the visibility hint at that moment decides
        // whether covers start or stop.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleGifPlayback(getUserVisibleHint());
            }
        }, 50);
    }

    /**
     * Example: paused at 100000 ms, resumed at 112000 ms gives 12000 > 10000 and a silent refresh;
     * resumed at 105000 ms does nothing. The stamp is reset either way.
     */
    private void refreshIfStale() {
        long delta = SystemClock.elapsedRealtime();
        if (delta - lastHiddenTime > 10 * 1000) {
            refreshFromServer(false);
        }
        lastHiddenTime = delta;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // May be called before the view exists; toggleGifPlayback returns early while recyclerView
        // is null and the adapter call is null-guarded.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            toggleGifPlayback(true);
        } else {
            toggleGifPlayback(false);
        }
        reportExposure();//上报曝光

        if (viewCreated && !refreshing) {
            SVLightModeHelper.setLightMode(getActivity(), true ^ isVisibleToUser);//改变状态栏文字颜色
        }
        if (adapter!=null){
            adapter.setBannersVisible(isVisibleToUser);
        }
    }

    /**
     * Sends one page exposure event, then one template exposure event for each visible position
     * whose view is a MagicIndicator; lookup exceptions are only logged.
     */
    private void reportExposure() {
        if (getUserVisibleHint() && viewCreated) {
            if (LogUtils.enableLog) LogUtils.debug("SvNewCategoryPage", "staticExposure: ");
            EventReporter.onEvent("dk_home_exposure");
            if (layoutManager != null) {
                try {
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    int lastVisible = layoutManager.findLastVisibleItemPosition();
                    for (int i = firstVisible; i <= lastVisible; i++) {
                        View viewByPosition = layoutManager.findViewByPosition(i);
                        if (viewByPosition instanceof MagicIndicator){
                            EventReporter.onEvent("dk_home_template_exposure");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 0 before the first load attempt, 1 afterwards; it is not reset in this class, so only the
     * first visible pass shows the bare loading state.
     */
    private int loadStage = 0;

    /**
     * On the first visible pass it starts a load; later passes show or hide loading from the
     * delegate's loaded flag and reload if the list is empty. When not visible, loading is hidden.
     */
    private void updateLoadState() {
        if (getUserVisibleHint() && viewCreated) {
            if (loadStage == 0) {
                loadStage = 1;
                refreshFromServer(false);
                if (pageDelegate != null)
                    pageDelegate.getLoadingHelper().showLoadingOnly();
            } else {
                if (pageDelegate != null) {
                    if (pageDelegate.loaded) {
                        pageDelegate.getLoadingHelper().hideLoading();
                    } else {
                        pageDelegate.getLoadingHelper().showLoadingOnly();
                    }
                    if (pageDelegate.isDataEmpty()) {
                        refreshFromServer(false);
                    }
                }
            }
        } else {
            if (pageDelegate != null) {
                pageDelegate.getLoadingHelper().hideLoading();
            }
        }
    }

    /**
     * Does nothing before initViews builds the delegate; isShowHeader is true only for the
     * presenter's refresh event.
     */
    private void refreshFromServer(boolean isShowHeader) {
        if (pageDelegate != null) {
            refreshing = true;
            pageDelegate.setShowHeader(isShowHeader);
            pageDelegate.refresh(true);
        }
    }

    /**
     * Builds the delegate and list, then wires scroll and click listeners; must run before any
     * load or tab setup because those read pageDelegate, adapter and recyclerView.
     */
    private void initViews(View view) {
        pageDelegate = new CategoryPageDelegate(getActivity());
        pageDelegate.setView(view);
        pageDelegate.setPullRefreshViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        // Pull-to-refresh and normal content share one view id, so the delegate treats the pull
        // layout as the content.
        pageDelegate.setNormalViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        pageDelegate.getLoadingHelper().setEmptyText(this.getString(AppResources.StringRes2.dk_common_list_is_empty));
        pageDelegate.getLoadingHelper().setEmptyImgId(AppResources.Drawable2.dk_pub_empty_img_empty_240x240);
        pageDelegate.getLoadingHelper().setContainerClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshFromServer(false);
            }
        });

        recyclerView = (RecyclerView) pageDelegate.getContentView2();
        recyclerView.setHasFixedSize(true);
        // Bottom padding equals the home tab bar height dimension so the last rows can scroll
        // clear of it.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), getResources().getDimensionPixelOffset(AppResources.DimenRes.fx_homepage_tabbar_height));
        // The scroll listener casts the list's layout manager to LinearLayoutManager and
        // toggleGifPlayback casts it to FixGridLayoutManager; this one instance serves both.
        FixGridLayoutManager fixGridLayoutManager = new OffsetLinearLayoutManger(getActivity(), 6);
        layoutManager = fixGridLayoutManager;
        recyclerView.setLayoutManager(fixGridLayoutManager);

        adapter = new CategoryAdapter(recyclerView);

        // Looked up in the fragment view, not in the list, so it stays pinned while rows scroll
        // under it.
        this.categoryHeaderView = view.findViewById(AppResources.IdRes2.fl_head_view);
        recyclerView.setAdapter(adapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int statusHeight = DisplayUtils.getStatusBarHeight(AppFacade.getContext());
            // Extra 9 dp margin below the status bar used when deciding if the in-list tab row has
            // reached the top.
            int offsetPx = DisplayUtils.dip2px(AppFacade.getContext(), 9);

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.debug("onScrollStateChanged " + newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                //接近最后的一项可见时就预加载
                if (NetworkUtils.isNetworkConnected(getActivity()) && pageDelegate != null && lastVisibleItem + 7 >= totalItemCount) {
                    if (pageDelegate.hasNextPage()) {
                        // Clearing refreshing first means a failed next-page load keeps existing
                        // rows, since the failure handlers only clear data while refreshing.
                        refreshing = false;
                        pageDelegate.loadNextPage(true);
                    }
                }
                // Idle ends any tab-driven scroll and resumes animations; every other state stops
                // them to spare work during movement.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    tabSelecting = false;
                    toggleGifPlayback(true);
                } else {
                    toggleGifPlayback(false);
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.debug("onScrolled " + dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                updateHeaderState(manager);
                updateTabSelection(manager);
            }

            // Two checks run in order and the second wins. Example: position 1 is the tab row at
            // top 50 with status height 60 plus 27 margin, so 50 < 87 shows the header. If the
            // first visible view is itself the tab row or a day MV item, the header shows unless
            // it is position 0 still below the status bar.
            private void updateHeaderState(LinearLayoutManager manager) {
                int firstVisPos = manager.findFirstVisibleItemPosition();
                View viewByPosition = manager.findViewByPosition(firstVisPos + 1);
                if (viewByPosition instanceof MagicIndicator) {
                    if (viewByPosition.getTop() < statusHeight + offsetPx) {
                        setHeaderVisible(true);
                    } else {
                        setHeaderVisible(false);
                    }
                }

                viewByPosition = manager.findViewByPosition(firstVisPos);
                if (viewByPosition instanceof MagicIndicator || viewByPosition instanceof SVDayMvItemView) {
                    if (firstVisPos != 0) {
                        setHeaderVisible(true);
                    } else {
                        if (viewByPosition.getTop() < statusHeight) {
                            setHeaderVisible(true);
                        } else {
                            setHeaderVisible(false);
                        }
                    }
                }
            }

            // Picks the tab to highlight: the second-to-last catalog when the last row is fully
            // visible (5 catalogs gives index 3), the first when the top row is above position 4,
            // otherwise the catalog whose id equals the Integer tag of the first fully visible
            // row.
            private void updateTabSelection(LinearLayoutManager manager) {
                LogUtils.debug("checkSelectTab " + tabSelecting);
                if (tabSelecting || tabHolder == null || ListUtils.isEmpty(tabHolder.catalogs)) {
                    return;
                }

                int top = manager.findFirstCompletelyVisibleItemPosition();
                int bottom = manager.findLastCompletelyVisibleItemPosition();
                int pos = 0;
                int id = -1;
                if (bottom == adapter.getItemCount() - 1) {
                    pos = tabHolder.catalogs.size() - 2;
                } else if (top < 4) {
                    pos = 0;
                } else {
                    View v = manager.findViewByPosition(top);
                    if (v.getTag() instanceof Integer) {
                        id = (int) v.getTag();
                        List<CatalogEntity> catalogs = tabHolder.catalogs;
                        // The last catalog is left out of the search; an unmatched id leaves pos
                        // at 0.
                        for (int i = 0; i < catalogs.size() - 1; i++) {
                            CatalogEntity catalogEntity = catalogs.get(i);
                            if (id == catalogEntity.getId()) {
                                pos = i;
                                break;
                            }
                        }
                    }
                }
                LogUtils.debug("handlePageSelected " + pos + "  id= " + id);
                tabHolder.pagerHelper.handlePageSelected(pos);

            }
        });

        adapter.setItemClickListener(new CategoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, int viewType) {
                // Throttled clicks and negative positions are dropped.
                if (!ClickThrottle.canClick() || position < 0 || position > adapter.getItemCount()) {
                    return;
                }
                switch (viewType) {
                    case 3:
                        Bundle recommendBundle = new Bundle();
                        recommendBundle.putInt("key.from", 130);
                        // Position is made relative to the first row of its type, and the player
                        // receives that type's whole list plus the current page index.
                        recommendBundle.putInt("key.position", position - adapter.getTypeHeadCount(viewType));
                        recommendBundle.putInt("key.page.index", pageDelegate.getCurrentPage());
                        PageRouter.openPlayer(getActivity(), recommendBundle, (List) adapter.getTypeList(viewType));
                        break;
                    case 0:
                        SvNewCategoryBannerEntity entity = null;
                        try {
                            // A row of another class makes the cast throw; it is caught, entity
                            // stays null and the click is ignored.
                            entity = (SvNewCategoryBannerEntity) adapter.getItemAt(position, viewType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (entity != null) {
                            EventReporter.onEventWithParam("dk_home_banner_click_success",entity.action_id+"");
                            PageRouter.openSplashJump(getContext(), entity);
                        }
                        break;
                    case 1:
                        Bundle mvBundle = new Bundle();
                        ISvNewCategory item = adapter.getItem2(position);
                        if (item != null) {
                            BeatEntity selectEntity = (BeatEntity) item;
                            PageRouter.openBeatFragment(getContext(), selectEntity, 2, "6");
                            AudioEntity audioEntity = selectEntity.audio;
                            // Missing audio reports empty strings; the third argument marks the
                            // card type, "1" here and "2" for templates.
                            String audio_id = audioEntity != null ? audioEntity.audio_id + "" : "";
                            String hash = audioEntity != null ? audioEntity.hash : "";
                            EventReporter.onEventWithThreeParams("dk_home_card_point_click_success",audio_id,"1",hash);
                        }
                        break;
                    case 2:
                        SvMvTemplateEntity templateEntity = null;
                        try {
                            templateEntity = (SvMvTemplateEntity) adapter.getItemAt(position, viewType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (templateEntity != null) {
                            AudioEntity audio = templateEntity.audio;
                            String audio_id = audio != null ? audio.audio_id + "" : "";
                            EventReporter.onEventWithThreeParams("dk_home_card_point_click_success",audio_id,"2",audio!= null ? audio.hash : "");
                            Bundle args = new Bundle();
                            args.putInt("KEY_KANDIAN_FROM", 2);
                            args.putParcelable("KEY_BEAT_ENTITY", templateEntity);
                            VideoTemplateFragment.launch(getActivity(), args);
                        }
                        break;
                    // Any view type not listed has no click action.
                    case 6:
                        BeatListFragment.launch(getContext(), null);
                        break;
                }
            }

            @Override
            public void onItemLongClick(View itemView, int position) {
                return;
            }
        });
        return;
    }

    /**
     * Does nothing unless the debug autoGif flag is on. Walks visible positions, clamping a
     * negative first position to 0, and skips positions without a bound holder.
     */
    public void toggleGifPlayback(boolean start) {

        if (recyclerView == null || (adapter == null && !isActive) || !DebugActivity.autoGif) {
            return;
        }
        FixGridLayoutManager layoutManager = ((FixGridLayoutManager) recyclerView.getLayoutManager());
        if (layoutManager == null) {
            return;
        }
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (lastVisible < 0) {
            return;
        }
        if (firstVisible < 0) {
            firstVisible = 0;
        }
        if (firstVisible > lastVisible) {
            return;
        }
        for (int i = firstVisible; i <= lastVisible; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
            if (holder == null) {
                continue;
            }
            if (holder instanceof CategoryAdapter.KaDianHolder) {
                CategoryAdapter.KaDianHolder viewHolder = (CategoryAdapter.KaDianHolder) holder;
                SimpleDraweeView coverIv = viewHolder.dayMvView.getCoverIv();
                if (coverIv == null) {
                    continue;
                }
                DraweeController controller = coverIv.getController();
                if (controller == null) {
                    continue;
                }
                Animatable animation = controller.getAnimatable();
                if (animation != null) {
                    // Start only when not running so a playing cover does not restart; stop is
                    // issued unconditionally.
                    if (start) {
                        if (!animation.isRunning()) {
                            animation.start();
                        }
                    } else {
                        animation.stop();
                    }
                }
            } else if (holder instanceof CategoryAdapter.TemplateHolder) {
                CategoryAdapter.TemplateHolder viewHolder = (CategoryAdapter.TemplateHolder) holder;
                toggleTemplateGif(start, viewHolder);
            }
        }
    }

    /**
     * Same walk over the nested list; every nested holder is cast to TemplateMvViewHolder, so that
     * list must only produce that holder type.
     */
    private void toggleTemplateGif(boolean start, CategoryAdapter.TemplateHolder viewHolder) {
        RecyclerView mRv = viewHolder.templateRecycler;
        LinearLayoutManager manager = (LinearLayoutManager) mRv.getLayoutManager();
        if (manager == null) {
            return;
        }
        int firstVisible = manager.findFirstVisibleItemPosition();
        int lastVisible = manager.findLastVisibleItemPosition();
        if (lastVisible < 0) {
            return;
        }
        if (firstVisible < 0) {
            firstVisible = 0;
        }
        if (firstVisible > lastVisible) {
            return;
        }
        for (int j = firstVisible; j <= lastVisible; j++) {
            RecyclerView.ViewHolder vh = mRv.findViewHolderForLayoutPosition(j);
            if (vh == null) {
                continue;
            }
            final TemplateMvAdapter.TemplateMvViewHolder holder = (TemplateMvAdapter.TemplateMvViewHolder) vh;
            SimpleDraweeView coverIv = holder.childView.getCoverIv();
            if (coverIv == null) {
                continue;
            }
            DraweeController controller = coverIv.getController();
            if (controller == null) {
                continue;
            }
            Animatable animation = controller.getAnimatable();
            if (animation != null) {
                if (start) {
                    if (!animation.isRunning()) {
                        animation.start();
                    }
                } else {
                    animation.stop();
                }
            }
        }
    }

    private void setHeaderVisible(boolean show) {
        // The flag is stored even before the views exist; with no catalogs it is forced false so
        // an empty tab strip is never shown.
        headerVisible = show;
        if (categoryHeaderView != null && tabHolder != null) {
            if (ListUtils.isEmpty(tabHolder.catalogs)) {
                headerVisible = false;
            }
            // INVISIBLE keeps the header's layout space, so toggling it does not shift the list.
            categoryHeaderView.setVisibility(headerVisible ? View.VISIBLE : View.INVISIBLE);
            SVLightModeHelper.setLightMode(getActivity(), headerVisible);
        }

    }

    /**
     * Called from onPageLoaded once data contains a tab row and no holder exists yet. The pinned
     * navigator shares the in-list holder's navigator adapter, and pagerHelper is attached to the
     * pinned indicator so selection reaches both strips.
     */
    private void initTabs(View view) {
        tabHolder = adapter.getTabHolder(recyclerView);
        if (tabHolder != null) {
            MagicIndicator magicIndicator = (MagicIndicator) view.findViewById(AppResources.IdRes2.mi_layout);
            int parseColor = Color.parseColor("#ffffff");
            magicIndicator.setBackgroundColor(parseColor);
            this.navigator = new CommonNavigator(view.getContext());
            navigator.setAdapter(tabHolder.navigatorAdapter);
            magicIndicator.setNavigator(navigator);
            tabHolder.pagerHelper.attachMagicIndicator(magicIndicator);


            // Both tab strips share one listener so scrolling either moves the other.
            tabHolder.navigator.setOnScrollChangeListener(scrollListener);
            navigator.setOnScrollChangeListener(scrollListener);

            adapter.setTabClickListener(new CategoryAdapter.TabClickListener<Integer>() {
                @Override
                public void onTabSelected(Integer index) {
                    // The index is used as an adapter position; tabSelecting is set before the
                    // asynchronous scroll reports movement, so updateTabSelection stays quiet
                    // until idle.
                    recyclerView.smoothScrollToPosition(index);
                    tabSelecting = true;
                    setHeaderVisible(true);
                }

                @Override
                public void onCatalogsChanged(List<CatalogEntity> catalogs) {
                    if (ListUtils.isEmpty(catalogs)) {
                        setHeaderVisible(false);
                    }
                }
            });
        }
    }

    // Keeps the in-list tab strip and the pinned header tab strip scrolled in sync
    View.OnScrollChangeListener scrollListener = new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            try {
                // scrollTo on a view already at that offset reports no change, so mirroring
                // between the two strips stops after one pass.
                if (tabHolder == null || navigator == null) {
                    return;
                }
                tabHolder.navigator.scrollTo(scrollX, scrollY);
                navigator.scrollTo(scrollX, scrollY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Empty marker type that only joins Presenter to this page's presenter.
     */
    interface CategoryPresenterApi extends Presenter {

    }

    /**
     * Inner class so it can call refreshFromServer directly on the enclosing page.
     */
    class CategoryPresenter extends BasePresenter implements CategoryPresenterApi {

        public CategoryPresenter(Facade facade) {
            super(facade);
        }

        @Override
        public void onEvent(int eventId, Bundle bundle) {
            switch (eventId) {
                case 502:
                    // Only event 502 carrying the home page's class name refreshes, and it asks
                    // for the header; every other event is ignored.
                    if (bundle != null && TextUtils.equals(bundle.getString("ICommonConstants.EXTRA_KEY_STRING"), SvNewHomePage.class.getName())) {
                        LogUtils.debug("MainCatgoryPresenter", "refresh");
                        refreshFromServer(true);
                    }
                    break;
            }
        }
    }

    /**
     * Paging delegate that owns the request, response parsing and loading, empty and error states
     * for this page.
     */
    private class CategoryPageDelegate extends AbsPageDelegate {
        /**
         * Page index of the last successful response; onRefresh resumes from it when a next page
         * was reported.
         */
        private int lastConfirmedPage = getFirstPageIndex();
        private boolean hasNext;
        /**
         * Set after the first response of any outcome and not reset; updateLoadState uses it to
         * choose between hiding and showing loading.
         */
        private boolean loaded;

        public CategoryPageDelegate(Activity activity) {
            super(activity, 100);
        }


        @Override
        public boolean isDataEmpty() {
            // A missing adapter counts as empty, which makes updateLoadState ask for another load.
            return adapter == null || adapter.getItemCount() == 0;
        }

        @Override
        protected void onNoMoreData(boolean isFirstPage) {
            super.onNoMoreData(isFirstPage);
        }

        @Override
        protected void reset() {
            super.reset();
        }

        @Override
        protected void onRefresh() {
            refreshing = true;
            // With hasNext, refresh rewinds to the last confirmed page and loads the following
            // one; otherwise the base refresh runs.
            if (hasNext) {
                setCurrentPage(lastConfirmedPage);
                loadNextPage(true);
            } else {
                super.onRefresh();
            }
        }

        @Override
        protected void onPullStart() {
            super.onPullStart();
            // Pulling to refresh hides the pinned header so it does not cover the pull indicator.
            setHeaderVisible(false);
        }

        @Override
        protected void loadPage(PageRequest request) {
            // A new protocol object is made for each request; refresh flag, page and page size
            // come from the request.
            PagedRequestSender protocol = new HomePageProtocol(getActivity2());
            protocol.send(request.isRefresh(), request.getPage(), request.getPageSize(), new CacheableProtocol.ResponseCallback() {
                @Override
                public void onSuccess3(String body) {
                    JSONObject json = null;
                    try {
                        // A body that is not JSON is handled as a load error.
                        json = new JSONObject(body);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onError(null, e.getMessage());
                        return;
                    }
                    // hasNextPage is passed as false, so onPageLoaded reports a total of 0 to
                    // onLoadSuccess; refreshing and loaded change only after it returns.
                    SvNewCategoryEntity entity = SvNewCategoryEntity.parse(json);
                    if (pageDelegate != null) {
                        pageDelegate.getLoadingHelper().hideLoading();
                    }
                    onPageLoaded(false, entity, isFromCache(), getCacheTime(),request);
                    refreshing = false;
                    loaded = true;
                }

                @Override
                public void onNoNetwork() {
                    if (pageDelegate != null) {
                        pageDelegate.getLoadingHelper().hideLoading();
                    }
                    // No-network shows the empty state and a toast, and still marks the page as
                    // loaded.
                    showNetworkFailure();
                    loaded = true;
                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    if (pageDelegate != null) {
                        pageDelegate.getLoadingHelper().hideLoading();
                    }
                    showLoadError(errorCode, errorMessage, isFromCache(), request);
                    loaded = true;
                    // The toast appears only when a code is given and the protocol classes it as a
                    // network error; a JSON parse failure passes null and gets no toast.
                    if (errorCode != null && CacheableProtocol.isNetworkError(errorCode.intValue())) {
                        CustomToast.makeToast(SvNewCategoryPage.this.getContext(), "网络异常");
                    }
                }
            });
            if (refreshing) {
            }
        }

        public void onPageLoaded(boolean hasNextPage, SvNewCategoryEntity entity, boolean fromCache, long cacheUpdateAt, PageRequest pageRequest) {
            // A destroyed activity skips the whole update, including lastConfirmedPage.
            if (isActivityInvalid())
                return;

            lastConfirmedPage = pageRequest.getPage();
            hasNext = hasNextPage;
            if (adapter != null) {
                // Each response replaces the adapter's data instead of appending.
                adapter.setCategoryData(entity);
                // Tabs are built the first time the data holds at least one row of type 5.
                if (adapter.getTypeHeadCount(5) > 0 && tabHolder == null) {
                    initTabs(rootView);
                }
                // Covers are restarted 500 ms later, after the new rows have been laid out.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toggleGifPlayback(true);
                    }
                },500);
            }
            // Example: with a next page the base class gets the full page size as total, otherwise
            // 0.
            int total = hasNextPage ? getPageSize() : 0;
            onLoadSuccess(total, fromCache, cacheUpdateAt);
        }


        private void showNetworkFailure() {
            if (isActivityInvalid())
                return;
            // Only a refresh clears the rows; a failed next-page load keeps what is shown.
            if (refreshing) {
                adapter.setCategoryData((SvNewCategoryEntity) null);
            }
            onLoadEmpty();
            CustomToast.makeToast(SvNewCategoryPage.this.getContext(), "网络异常");
        }

        private void showLoadError(Integer errorCode, String errorMessage, boolean fromCache, PageRequest pageRequest) {
            if (isActivityInvalid())
                return;
            if (refreshing) {
                adapter.setCategoryData((SvNewCategoryEntity) null);
            }
            // The fail text is set before onLoadError so the error view shows it.
            getLoadingHelper().setFailText(getActivity2().getString(AppResources.StringRes2.fx_common_loading_fail));
            onLoadError(fromCache, errorCode, errorMessage);
        }

    }
}
