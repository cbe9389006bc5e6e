/*
 * Builds the category tab: a three-column RecyclerView whose CategoryParentAdapter shows
 * sub-categories, a daily pick row, music MVs, a same-city row, a topic banner and a paged
 * recommend feed. CategoryListController, an AbsPageDelegate, pages the recommend feed from
 * RecommendTabListProtocol. Whenever it fetches a page while the shared refreshing flag is true,
 * loadAllData also reloads the other sections, and each of those requests has its own in-flight
 * flag. Loading starts only once the view exists and the tab is visible; it is triggered from
 * onViewCreated, setUserVisibleHint, facade event 502 or the retry button. Location feeds the
 * same-city row through LbsHelper and a listener that removes itself after one callback. A
 * ListGifPlayController and a BrowesHelper read the visible items back through this fragment to
 * play GIFs and report recommend exposure.
 */
package com.zaltatro.fanxing.modul.mainframe.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.category.CategoryParentAdapter;
import com.zaltatro.fanxing.category.TopicBannerController;
import com.zaltatro.fanxing.category.entity.CategoryDataEntity;
import com.zaltatro.fanxing.category.entity.CategoryEntry;
import com.zaltatro.fanxing.category.entity.SVCategorySubEntity;
import com.zaltatro.fanxing.category.entity.SVCategoryTitleEntity;
import com.zaltatro.fanxing.common.helper.LbsHelper;
import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.common.widget.LazyFragmentPagerAdapter;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.modul.liveroom.hepler.LocationTask;
import com.zaltatro.fanxing.core.protocol.PagedRequestSender;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.listplaygif.GifItem;
import com.zaltatro.fanxing.modul.listplaygif.ListGifPlayController;
import com.zaltatro.fanxing.shortvideo.category.CategoryManager;
import com.zaltatro.fanxing.shortvideo.entity.ShortVideoLabel;
import com.zaltatro.fanxing.shortvideo.entity.TopicBannerEntity;
import com.zaltatro.fanxing.shortvideo.musicmv.entity.SVMusicMVInfoEntity;
import com.zaltatro.fanxing.shortvideo.musicmv.protocol.MusicMVListProtocol;
import com.zaltatro.fanxing.shortvideo.musicmv.ui.MainMusicMVActivity;
import com.zaltatro.fanxing.shortvideo.protocol.DailyVideoProtocol;
import com.zaltatro.fanxing.shortvideo.protocol.RecommendTabListProtocol;
import com.zaltatro.fanxing.shortvideo.search.ui.SVSearchNewActivity;
import com.zaltatro.fanxing.shortvideo.ui.SVMainSubCategoryActivity;
import com.zaltatro.fanxing.shortvideo.utils.ShortVideoPermissionHelper;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.SameCityStore;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.FacadeHost;
import com.zaltatro.shortvideoapp.common.facade.Presenter;
import com.zaltatro.shortvideoapp.common.entity.BrowesDepthEntity;
import com.zaltatro.shortvideoapp.common.exposure.BrowesHelper;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.homepage.feed.LbsVideoRequest;
import com.zaltatro.shortvideoapp.module.homepage.ui.CityFragment;
import com.zaltatro.shortvideoapp.module.homepage.ui.RefreshFlags;
import com.zaltatro.shortvideoapp.module.homepage.ui.TopicListFragment;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.List;

public class MainCategoryFragment extends CommonTabFragment implements LazyFragmentPagerAdapter.LazyPage, ListGifPlayController.DataSource2 {

    /**
     * Holds the paging state, the loading, empty and error views and the pull-to-refresh layout;
     * it stays null until initViews runs from onViewCreated, which is why most callers check it
     * first.
     */
    private CategoryListController listController;
    private RecyclerView recyclerView;

    /**
     * Taken from the context only when that context is a FacadeHost; when it stays null no refresh
     * events arrive and onDestroy skips removing the presenter.
     */
    private Facade facade;
    interface MainFacadeListener extends Presenter{ }

    /**
     * Set lazily by requestLocation and reassigned by loadLbsRecommend, both through
     * LbsHelper.getInstance.
     */
    private LbsHelper locationHelper;

    /**
     * Created in onCreate, bound to recyclerView in onViewCreated, then switched on or off by
     * updatePlayback and resumed by notifyFirstPage.
     */
    private ListGifPlayController gifPlayer;

    /**
     * Exposure helper for the recommend opus list: reset and reported with a delay after each
     * refreshing page load, reported again whenever scrolling stops, and released in onDestroy.
     */
    private BrowesHelper recommendCache;

    /**
     * Presenter registered with the facade in onCreate and removed by class in onDestroy; it turns
     * facade broadcasts into reloads of this tab.
     */
    class RefreshEventHandler extends BasePresenter implements MainFacadeListener{

        public RefreshEventHandler(Facade facade) {
            super(facade);
        }

        @Override
        public void onEvent(int facadeType, Bundle extra) {
            switch (facadeType){
                // Event 502 acts only when its extra names this class, so the same broadcast aimed
                // at other tabs is ignored; passing true makes the list controller show its header
                // for this reload.
                case 502:
                    if(extra != null && TextUtils.equals(extra.getString("ICommonConstants.EXTRA_KEY_STRING"), MainCategoryFragment.class.getName())) {
                        LogUtils.debug("MainCatgoryPresenter", "refresh");
                        loadData(true);
                    }
                    break;
            }
        }
    }

    private FixGridLayoutManager layoutManager;
    private CategoryParentAdapter categoryAdapter;
    private TopicBannerController topicBanner;
    /**
     * Set true only after a usable location has been saved, and set false on any location error;
     * loadAllData uses it to choose between loading the same-city row at once and asking for
     * permission.
     */
    private boolean hasLocation = false;

    /**
     * Only a page load that arrives while refreshing moves this to 2; loadIfVisible tests only for
     * 0 to decide whether this is the very first load.
     */
    private int loadState = 0;
    /**
     * Shared by the fragment and CategoryListController: true for a full reload, false for a
     * scroll-triggered next page. The value it has when a response arrives decides whether
     * updateRecommendList or updateOpusList gets the page, and loadPage reads it to decide whether
     * the other sections reload, so it must be set before calling into the controller.
     */
    private boolean refreshing = false;
    // 分类列表
    private boolean loadingSubCategories = false;
    /**
     * Each in-flight flag is set before its request and cleared in every callback of that request,
     * so a second refresh while a request is pending skips that section instead of sending it
     * twice.
     */
    private boolean loadingRecommend = false;
    // 音乐MV

    private boolean loadingMusicMv = false;

    private boolean hasPendingLoad = false;
    /**
     * Guards loadLbsRecommend in the same way and is cleared in all three of its response
     * callbacks.
     */
    private boolean loadingLbs = false;

    /**
     * Runs before any view exists: it registers the refresh presenter and builds the GIF
     * controller and exposure helper. The helper's provider reads layoutManager and
     * categoryAdapter only when it is called, and returns null while layoutManager is still unset.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(this.getContext() instanceof FacadeHost){
            FacadeHost host = (FacadeHost) this.getContext();

            // The facade is stored so that onDestroy can remove the same presenter type that is
            // registered here.
            this.facade = host.getFacade();
            ((FacadeHost) this.getContext()).getFacade().providePresenter(new RefreshEventHandler(facade));
        }

        gifPlayer = new ListGifPlayController();
        gifPlayer.setDataSource(this);

        recommendCache = new BrowesHelper<>("dk_category_video_recommend", new BrowesHelper.BrowesInfoProvider<OpusInfo>() {
            // Scans from the first visible position up to, but not including, the last, for the
            // first item typed DATA_TYPE_NORMAL_MV. It returns that item's own position field and
            // the last visible item's position field, not adapter positions. Example: with rows 4
            // to 12 visible and row 6 the first such item, the result is {row 6 position, row 12
            // position}; with no match it is null.
            @Override
            public int[] getVisibleRange() {
                int[] r = null;
                if (layoutManager == null) {
                    return r;
                }
                List<CategoryEntry> list = categoryAdapter.getItems();
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                for (int i = first; i < last; i++) {
                    if (TextUtils.equals(list.get(i).getData_type(), "DATA_TYPE_NORMAL_MV")) {
                        CategoryDataEntity start = (CategoryDataEntity) list.get(i);
                        // The last visible item is cast without a type check, so every item from
                        // the first match to the end of the visible range must be a
                        // CategoryDataEntity.
                        CategoryDataEntity end = (CategoryDataEntity) list.get(last);
                        return new int[]{start.position, end.position};
                    }
                }
                return r;
            }

            // Maps one opus to a depth record holding its id and the given position as text; null
            // info yields null.
            @Override
            public BrowesDepthEntity getEntity(OpusInfo info, int position) {
                BrowesDepthEntity entity = null;
                if (info != null) {
                    entity = new BrowesDepthEntity();
                    entity.videoId = info.id;
                    entity.position = String.valueOf(position);
                }
                return entity;
            }

            @Override
            public List<BrowesDepthEntity> getEntities(OpusInfo info, int viewHolderPosition, int firstPosition, int lastPosition) {
                return null;
            }
        });
    }

    /**
     * Playback resumes only if the tab is also visible. Location is requested again only when the
     * tab is visible, RefreshFlags.needRefresh is set (this fragment sets it when it shows the
     * permission dialog) and the permission is now granted.
     */
    @Override
    public void onResume() {
        super.onResume();
        updatePlayback(true);
        // 从设置返回后，自动获取一次地理位置
        if (getUserVisibleHint() && RefreshFlags.needRefresh && ShortVideoPermissionHelper.hasLocationPermissions()) {
            requestLocation();
        }
    }

    /**
     * Hands the pause to updatePlayback; the false argument matters only if that method still
     * takes its activate branch.
     */
    @Override
    public void onPause() {
        super.onPause();
        updatePlayback(false);
    }

    /**
     * Removes the presenter by class, matching the one registered in onCreate, and releases the
     * exposure helper before the base teardown.
     */
    @Override
    public void onDestroy() {
        if(this.facade != null){
            this.facade.removePresenter(RefreshEventHandler.class);
        }
        if (recommendCache != null) {
            recommendCache.release();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fx_sv_main_category_fragment, container, false);
    }

    /**
     * The order matters here: initViews creates recyclerView, listController and categoryAdapter,
     * and the GIF binding, refreshAdapter and loadIfVisible all need them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int h = DisplayUtils.getStatusBarHeight(getActivity());
        // The stub takes the status bar height so that content starts below the bar; if the height
        // is 0 or less, the stub keeps the height from its layout.
        if (h > 0) {
            View statusBarStub = findView(view, R.id.dk_status_bar_stub);
            ViewGroup.LayoutParams lp = statusBarStub.getLayoutParams();
            lp.height = h;
            statusBarStub.setLayoutParams(lp);
        }

        findView(view, R.id.fx_sv_main_category_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SVSearchNewActivity.class);
                startActivity(intent);
                //dk_home_search_click_success
                EventReporter.onEvent("dk_home_search_click_success");
            }
        });
        initViews(view);

        if (gifPlayer != null) {
            gifPlayer.bindRecyclerView(recyclerView);
        }

        refreshAdapter();
        loadIfVisible();
    }

    /**
     * The pager may call this before the view or even onCreate has run; loadIfVisible ignores the
     * call until viewCreated is set, and updatePlayback ignores it while gifPlayer is null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
        updatePlayback(true);
    }

    /**
     * GIFs play only while the fragment is both resumed and visible; any other combination
     * deactivates them, and needRefresh is passed straight to activate.
     */
    private void updatePlayback(boolean needRefresh){
        if (gifPlayer != null) {
            if (isResumed() && getUserVisibleHint()) {
                gifPlayer.activate(needRefresh);
            } else {
                gifPlayer.deactivate();
            }
        }
    }

    /**
     * Called after each successful page with the refreshing flag, so only a refreshing load
     * resumes GIF playback.
     */
    public void notifyFirstPage(boolean needRefresh){
        if (needRefresh && gifPlayer != null) {
            gifPlayer.resume();
        }
    }

    /**
     * Resets the adapter once initViews has created it; before that it does nothing.
     */
    private void refreshAdapter(){
        if (categoryAdapter != null) {
            categoryAdapter.reset();
        }
    }

    /**
     * Works only when the tab is visible and its view exists. On the first such call, loadState
     * goes from 0 to 1 and a full load starts; later calls only adjust the status views and load
     * again if the list is still empty. When the tab is hidden, the status views are cleared and
     * the banner stops auto-playing.
     */
    private void loadIfVisible(){
        if(getUserVisibleHint() && viewCreated){
            if(loadState == 0){
                // 0 未加载 -> 1 正在加载（还没有任何数据返回） -> 2 已加载
                loadState = 1;
                loadData(false);

                if (listController != null) {
                    // 首次加载前显示加载状态
                    listController.getLoadingHelper().showLoadingOnly();
                }
            }else{
                if (listController != null) {
                    if (listController.hasLoaded) {
                        // 加载过了就隐藏所有的状态视图，显示空的占位View
                        listController.getLoadingHelper().hideLoadingAndRefresh();
                    } else{
                        // 还没有执行过首次加载，则显示加载状态
                        listController.getLoadingHelper().showLoadingOnly();
                    }

                    // isDataEmpty() is true when the adapter is missing or has no items. So an empty
                    // list triggers another load each time the tab becomes visible.
                    if (listController.isDataEmpty()) {
                        // 如果没有任何的数据，直接重新触发一次加载
                        loadData(false);
                    }
                }
            }
        }else{
            if (listController != null) {
                // 隐藏所有的状态视图，显示空的占位View
                listController.getLoadingHelper().hideLoadingAndRefresh();
            }
            if (topicBanner != null) {
                topicBanner.stopAutoPlay();
            }
        }
    }

    /**
     * Marks the request as a full reload before refreshing, so loadPage also calls loadAllData and
     * the response goes to updateRecommendList; dataChanged only controls the header.
     */
    private void loadData(boolean dataChanged){
        if (listController != null) {
            refreshing = true;
            listController.setShowHeader(dataChanged);
            listController.refresh(true);
        }
    }

    /**
     * Dispatches on the adapter's view type: 0 sub-category, 1 daily pick, 2 music MV, 3 same
     * city, 4 section title, 5 recommend. The player cases pass the whole parent list plus the
     * tapped position. They drop the click when ClickThrottle.canClick() is false, when there is
     * no parent entity, or when its list for that section is empty.
     */
    CategoryParentAdapter.ItemClickListener itemClickListener = new CategoryParentAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, Marker data, int position, int viewType) {
            switch (viewType) {
                case 0: // 组件
                    if(ClickThrottle.canClick()) {
                        Intent intent = new Intent(getActivity(), SVMainSubCategoryActivity.class);
                        // The marker is cast here to Parcelable and below to SVCategorySubEntity,
                        // so items of this view type must be both.
                        intent.putExtra("KEY_SUB_CATEGORY_DATA", (Parcelable) data);
                        startActivity(intent);

                        //dk_class_item_click_success
                        EventReporter.onEventWithTwoParams("dk_class_item_click_success", position + "", ((SVCategorySubEntity) data).id + "");
                    }
                    break;
                case 1: // 每日精选点击事件
                    if (!ClickThrottle.canClick() || categoryAdapter.getParentEntity() == null ||
                            categoryAdapter.getParentEntity().dayMvList.isEmpty()) {
                        break;
                    }
                    Bundle bundle = new Bundle();
                    // key.page.index is 0 for the daily and city rows; only the recommend case
                    // passes the controller's current page instead.
                    bundle.putInt("key.from", 104);
                    bundle.putInt("key.position", position);
                    bundle.putInt("key.page.index", 0);
                    PageRouter.openPlayer(getActivity(), bundle,
                            categoryAdapter.getParentEntity().dayMvList);

                    //dk_class_dailyEssence_click_success
                    EventReporter.onEventWithTwoParams("dk_class_dailyEssence_click_success", ((OpusInfo) data).id, position + "");
                    break;

                case 2: // 音乐热门MV详情
                    if (!ClickThrottle.canClick()) {
                        break;
                    }
                    // Copies id, cover, hash and song name from the MV into a new AudioEntity for
                    // openAudioCollection.
                    SVMusicMVInfoEntity mv = (SVMusicMVInfoEntity) data;
                    AudioEntity attachment = new AudioEntity();
                    attachment.audio_id = mv.audio_id;
                    attachment.cover = mv.cover;
                    attachment.hash = mv.hash;
                    attachment.song_name = mv.song_name;
                    PageRouter.openAudioCollection(getContext(), attachment, 10);

                    //dk_class_musicHot_click_success
                    EventReporter.onEventWithTwoParams("dk_class_musicHot_click_success", mv.audio_id + "", position + "");
                    break;
                case 3: // 同城精选
                    if (!ClickThrottle.canClick() || categoryAdapter.getParentEntity() == null ||
                            categoryAdapter.getParentEntity().cityList.isEmpty()) {
                        break;
                    }

                    Bundle cityBundle = new Bundle();
                    cityBundle.putInt("key.from", 102);
                    cityBundle.putInt("key.position", position);
                    cityBundle.putInt("key.page.index", 0);
                    PageRouter.openPlayer(getActivity(), cityBundle,
                            categoryAdapter.getParentEntity().cityList);
                    break;
                case 4: // 标题
                    handleTitleClick(view, data);
                    break;
                case 5: // 推荐
                    if (!ClickThrottle.canClick() || categoryAdapter.getParentEntity() == null ||
                            categoryAdapter.getParentEntity().recommendOpusList.isEmpty()) {
                        break;
                    }

                    Bundle recommendBundle = new Bundle();
                    recommendBundle.putInt("key.from", 107);
                    recommendBundle.putInt("key.position", position);
                    // Unlike the other player cases, this one passes
                    // listController.getCurrentPage() rather than 0.
                    recommendBundle.putInt("key.page.index", listController.getCurrentPage());
                    PageRouter.openPlayer(getActivity(), recommendBundle,
                            categoryAdapter.getParentEntity().recommendOpusList);
                    break;
            }
        }

        // Ignores markers that are not title entities; otherwise it opens the page for the title's
        // section type, and types not listed do nothing.
        private void handleTitleClick(View view, Marker data){
            if (data instanceof SVCategoryTitleEntity) {
                if (!ClickThrottle.canClick()) {
                    return;
                }
                SVCategoryTitleEntity entity = (SVCategoryTitleEntity) data;
                switch (entity.type) {

                    case DayMv: // 每日精选
                        PageRouter.openDailyPick(getActivity(), new ShortVideoLabel(5, "每日精选"));
                        break;
                    case MusicMv: // 音乐MV
                        Intent intent = MainMusicMVActivity.getMusicMVIntent(getContext());
                        startActivity(intent);
                        break;
                    case Topic: // 话题
                        SVFragContainerActivity.start(getActivity(), TopicListFragment.class, "话题", null);
                        //dk_class_topic_more_click_success
                        EventReporter.onEvent("dk_class_topic_more_click_success");
                        break;
                    case city: // 同城精选
                        SVFragContainerActivity.start(getActivity(), CityFragment.class, null, null);
                        break;
                }
            }
        }
    };

    /**
     * A banner tap opens the topic collection for that topic's id; selection changes do nothing.
     */
    TopicBannerController.OnBannerListener bannerListener = new TopicBannerController.OnBannerListener() {

        StringBuffer buffer = new StringBuffer("");

        @Override
        public void onBannerClick(View view, int position, TopicBannerEntity topic) {
            PageRouter.openTopicCollection(getActivity(), topic.getId());
        }

        @Override
        public void onBannerSelected(int position, TopicBannerEntity topic) {
        }
    };

    /**
     * Connects the list controller to the pull-to-refresh layout, its empty and failure views and
     * the retry button, then builds the grid, adapter and banner controller. The bottom padding
     * equals the tab bar height so the last rows can scroll clear of the bar.
     */
    private void initViews(View view){
        listController = new CategoryListController(getActivity());
        listController.setView(view);
        listController.setNormalViewId(R.id.fx_common_pulltorefresh_layout);
        listController.setPullRefreshViewId(R.id.fx_common_pulltorefresh_layout);
        listController.getLoadingHelper().setEmptyText(getString(R.string.dk_common_list_is_empty));
        listController.getLoadingHelper().setEmptyImgId(R.drawable.dk_pub_empty_img_empty_240x240);
        listController.getLoadingHelper().setRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(false);
            }
        });
        recyclerView = (RecyclerView) listController.getContentView2();
        recyclerView.setHasFixedSize(true);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(),
                getResources().getDimensionPixelOffset(R.dimen.fx_homepage_tabbar_height));
        // Three columns; the scroll listener casts this manager to LinearLayoutManager and
        // getItems casts it to FixGridLayoutManager.
        layoutManager = new FixGridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        categoryAdapter = new CategoryParentAdapter(this);
        categoryAdapter.setItemClickListener(itemClickListener);
        topicBanner = new TopicBannerController(getActivity());
        topicBanner.setOnBannerListener(bannerListener);
        categoryAdapter.setBannerHelper(topicBanner);
        recyclerView.setAdapter(categoryAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            // The next-page check runs on each scroll state change, not on each scroll offset.
            // Example: with 40 items and last visible position 33, 33 + 7 = 40 is at least 40, so
            // the next page loads; at position 32 it does not.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // 判断是否是滚到了底部状态  提前7个加载下一页
                if (NetworkUtils.isNetworkConnected(getActivity()) && listController != null && lastVisibleItem + 7 >= totalItemCount && listController.hasNextPage()) {
                    // Clearing the flag sends the coming response to updateOpusList and keeps
                    // loadAllData from running for this page.
                    refreshing = false;
                    listController.loadNextPage(true);
                }

                // Once scrolling settles, exposure is reported for the current recommend list;
                // this needs the adapter to have a parent entity by then.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    recommendCache.reportNow(categoryAdapter.getParentEntity().recommendOpusList);
                }
            }
        });
    }

    /**
     * Paged loader for the recommend feed with a page size of 30. pageIndex and hasMore record the
     * last loaded page for onRefresh. hasLoaded becomes true after the first response of any kind,
     * and loadIfVisible then stops showing the loading view.
     */
    private class CategoryListController extends AbsPageDelegate {
        private int pageIndex;
        private boolean hasMore;
        private boolean hasLoaded;

        public CategoryListController(Activity activity) {
            super(activity, 30);
            pageIndex = getFirstPageIndex();
        }

        @Override
        public boolean isDataEmpty() {
            // true when there is nothing to show.
            return categoryAdapter == null || categoryAdapter.getItemCount() == 0;
        }

        @Override
        protected void onNoMoreData(boolean isLoadMore) {
            super.onNoMoreData(isLoadMore);

        }

        @Override
        protected void showServerError() {
            super.showServerError();
        }

        /**
         * With more pages known, a refresh sets the current page to the last loaded one and calls
         * loadNextPage instead of restarting through the base refresh. In both paths refreshing is
         * true, so the response goes to updateRecommendList and the other sections reload.
         */
        @Override
        protected void onRefresh() {
            refreshing = true;
            if(hasMore){
                setCurrentPage(pageIndex);
                loadNextPage(true);
            }else{
                super.onRefresh();
            }
        }

        /**
         * Sends the recommend request and, for refreshing loads, starts loadAllData right away
         * without waiting for the response. All three callbacks clear the status views, hand off
         * to the matching handler and set hasLoaded.
         */
        @Override
        protected void loadPage(PageRequest page) {
            PagedRequestSender protocol = new RecommendTabListProtocol(getActivity2());
            protocol.send(page.isRefresh(), page.getPage(), page.getPageSize(), new CacheableProtocol.HasNextListHandler<OpusInfo>() {
                @Override
                public void onHasNextResult(boolean hasNext, List<OpusInfo> list) {
                    if (listController != null) {
                        // 隐藏所有的状态视图，显示空的占位View
                        listController.getLoadingHelper().hideLoadingAndRefresh();
                    }
                    // isFromCache and getCacheTime are read from the handler and describe this
                    // response.
                    onPageLoaded(hasNext, list, isFromCache(), getCacheTime(), page);

                    hasLoaded = true;
                }

                @Override
                public void onNoNetwork() {
                    if (listController != null) {
                        // 隐藏所有的状态视图，显示空的占位View
                        listController.getLoadingHelper().hideLoadingAndRefresh();
                    }
                    onLoadEmpty2();

                    hasLoaded = true;
                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    if (listController != null) {
                        // 隐藏所有的状态视图，显示空的占位View
                        listController.getLoadingHelper().hideLoadingAndRefresh();
                    }
                    onLoadError(errorCode, errorMessage, isFromCache(), page);

                    hasLoaded = true;
                }
            });

            // This check runs right after sending, so it sees refreshing as set by whatever
            // triggered this page.
            if(refreshing){
                loadAllData();
            }
        }

        /**
         * Ignored once the activity is invalid. It records the page number and hasNext for
         * onRefresh; onLoadSuccess receives getPageSize() when hasNext is true and 0 otherwise,
         * for example 30 or 0.
         */
        public void onPageLoaded(boolean hasNext, List<OpusInfo> list, boolean fromCache, long lastModified, PageRequest page) {
            if (!isActivityInvalid()) {
                pageIndex = page.getPage();
                hasMore = hasNext;

                if (refreshing) {
                    categoryAdapter.updateRecommendList(list);
                    recommendCache.reset();
                    // Exposure state is reset for the new list and then reported after a 500 ms
                    // delay.
                    recommendCache.reportDelayed(categoryAdapter.getParentEntity().recommendOpusList, 500L);
                    // Only a successful refreshing load marks the tab as loaded.
                    loadState = 2;
                }else{
                    categoryAdapter.updateOpusList(list);
                }

                onLoadSuccess(hasNext ? getPageSize() : 0, fromCache, lastModified);
                notifyFirstPage(refreshing);
            }
        }

        /**
         * No-network path: a refreshing load passes null to updateRecommendList before the
         * delegate shows its empty state, while a failed next page leaves the existing items
         * alone.
         */
        private void onLoadEmpty2(){
            if(!isActivityInvalid()){
                if (refreshing) {
                    categoryAdapter.updateRecommendList(null);
                }
                onLoadEmpty();
            }
        }

        /**
         * Error path with the same refreshing rule; it sets the failure text before delegating to
         * the base overload that takes fromCache first.
         */
        private void onLoadError(Integer errorCode, String errorMessage, boolean fromCache, PageRequest page){
            if(!isActivityInvalid()){
                if (refreshing) {
                    categoryAdapter.updateRecommendList(null);
                }
                getLoadingHelper().setFailText(getActivity2().getString(R.string.fx_common_loading_fail));
                onLoadError(fromCache, errorCode, errorMessage);
            }
        }
    }

    /**
     * Reloads the sections that are not paged: sub-categories from CategoryManager, up to 10 daily
     * picks, up to 10 music MVs and the same-city row. Each request goes out only if its own flag
     * shows none is in flight.
     */
    private void loadAllData(){
        if(!loadingSubCategories){
            loadingSubCategories = true;
            CategoryManager.getInstance().loadCategories(getContext(), new CategoryManager.LoadCallback() {
                @Override
                public void onFinished() {
                    loadingSubCategories = false;
                    List<SVCategorySubEntity> list = CategoryManager.getInstance().getCategories();
                    categoryAdapter.updateSubEntities(list);
                }
            });
        }

        if(!loadingRecommend){
            loadingRecommend = true;
            DailyVideoProtocol requestSender = new DailyVideoProtocol(getContext(), 30);
            requestSender.send(true, new CacheableProtocol.ListHandler<OpusInfo>() {
                @Override
                public void onListResult(List<OpusInfo> list) {
                    loadingRecommend = false;
                    // A list of 10 or more is cut to its first 10 items, while shorter lists and
                    // null pass through unchanged. Example: 30 daily videos become the first 10,
                    // and 7 stay as all 7.
                    if (list != null && list.size() >= 10) {
                        categoryAdapter.updateDayMvList(list.subList(0, 10));
                    }else{
                        categoryAdapter.updateDayMvList(list);
                    }
                }

                @Override
                public void onNoNetwork() {
                    loadingRecommend = false;
                    // Both failure paths pass null to the adapter for this row.
                    categoryAdapter.updateDayMvList(null);
                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    loadingRecommend = false;
                    categoryAdapter.updateDayMvList(null);
                }
            });
        }

        if(!loadingMusicMv){
            loadingMusicMv = true;
            MusicMVListProtocol requestSender = new MusicMVListProtocol(getContext());
            // Always asks for page 1 with 30 items and keeps at most 10 of them.
            requestSender.send(true, 1, 30, new CacheableProtocol.PagedListHandler<SVMusicMVInfoEntity>() {
                @Override
                public void onPagedResult(int pagedIndex, boolean hasNext, List<SVMusicMVInfoEntity> list) {
                    loadingMusicMv = false;
                    if (list != null && list.size() >= 10) {
                        categoryAdapter.updateMusicMvList(list.subList(0, 10));
                    }else{
                        categoryAdapter.updateMusicMvList(list);
                    }
                }

                @Override
                public void onNoNetwork() {
                    loadingMusicMv = false;
                    categoryAdapter.updateMusicMvList(null);
                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    loadingMusicMv = false;
                    categoryAdapter.updateMusicMvList(null);
                }
            });
        }

        //请求本地数据
        if (hasLocation) {
            // With a saved location, the same-city row loads directly.
            loadLbsRecommend();
        }else if(!RefreshFlags.needRefresh){

            // Runs only while needRefresh is false: if permission is granted, requestLocation
            // follows; if it is refused, the settings dialog is shown and the city row is cleared.
            // When needRefresh is already true, nothing happens here and onResume retries instead.
            ShortVideoPermissionHelper.requestLocationPermissions(getContext(), new Runnable() {
                @Override
                public void run() {
                    requestLocation();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    //没有位置，则显示异常文案（提示去开启定位权限
                    if (!RefreshFlags.needRefresh) {
                        RefreshFlags.needRefresh = true;
                        showLocationPermissionDialog();
                    }
                    // The city row is cleared on refusal even if the dialog was shown before.
                    categoryAdapter.updateCityList(null, false);
                }
            });
        }
    }

    /**
     * Rebinds every row when the tab regains focus.
     */
    @Override
    public void onFocusChanged(boolean focused){
        super.onFocusChanged(focused);
        if(isFocused()){
            if(categoryAdapter != null){
                categoryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Data source for the GIF controller: returns the GIF items among the visible rows, or null
     * when the view, layout manager or adapter is missing. When nothing is laid out,
     * findFirstVisibleItemPosition gives -1 (RecyclerView.NO_POSITION); start is clamped to 0, end
     * stays -1, and the start > end check returns null.
     */
    @Override
    public List<GifItem> getItems() {
        if (recyclerView == null) {
            return null;
        }
        FixGridLayoutManager lm = (FixGridLayoutManager) recyclerView.getLayoutManager();
        if (lm == null) {
            return null;
        }
        if (categoryAdapter == null) {
            return null;
        }
        int start = lm.findFirstVisibleItemPosition();
        int end = lm.findLastVisibleItemPosition();
        if (start < 0) {
            start = 0;
        }
        if (start > end) {
            return null;
        }
        return categoryAdapter.collectVisibleGifItems(recyclerView, start, end);
    }

    /**
     * Registers a listener that removes itself in whichever callback fires first, then starts
     * locating.
     */
    private void requestLocation(){
        if (locationHelper == null) {
            locationHelper = LbsHelper.getInstance(getActivity());
        }
        locationHelper.addLocationListener(new LocationTask.LocationCallback() {
            @Override
            public void onLocationResult(LocationTask.LocationInfo locationInfo, int count) {
                locationHelper.removeLocationListener(this);
                // Results that arrive after the host is gone are dropped.
                if(!isHostInvalid()){
                    // A result with no location info is handled as error code -1, which takes the
                    // branch that still loads the same-city row.
                    if (locationHelper.getLocationInfo() == null) {
                        onLocationError(-1);
                        return;
                    }
                    String provinceCode = "";
                    String provinceName = locationHelper.getProvinceName();
                    String cityCode = locationHelper.getCityCode();
                    String cityName = locationHelper.getCityName();
                    // A result is accepted only if both province code and name, or both city code
                    // and city name, are non-empty; otherwise it too becomes error -1.
                    if (!((!TextUtils.isEmpty(provinceCode) && !TextUtils.isEmpty(provinceName)) ||
                            (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(cityName)))) {
                        onLocationError(-1);
                        return;
                    }
                    // The selection is stored and hasLocation set before the row is requested, so
                    // later loadAllData calls skip permission handling.
                    SameCityStore.saveSelection(getContext(), 0,
                            provinceCode, provinceName, cityCode, cityName);
                    hasLocation = true;
                    loadLbsRecommend();
                }
            }

            @Override
            public void onLocationError(int count) {
                locationHelper.removeLocationListener(this);
                // 返回码：12-定位无权限，13-定位服务未开启
                if (!isHostInvalid()) {
                    hasLocation = false;
                    // Only these two codes lead to the dialog, which appears only if needRefresh
                    // was still false, and to an empty city row. Any other code still requests the
                    // row, and that request omits coordinates that are -99999 or NaN.
                    if(count == 12 || count == 13){
                        if (!RefreshFlags.needRefresh) {
                            RefreshFlags.needRefresh = true;
                            showLocationPermissionDialog();
                        }
                        categoryAdapter.updateCityList(null, false);
                    }else{
                        loadLbsRecommend();
                    }
                }
            }
        });
        locationHelper.startLocation();
    }

    /**
     * Requests 10 same-city videos for page 1. Coordinates are attached only when neither is
     * -99999 or NaN, and the city code is always set.
     */
    private void loadLbsRecommend(){
        if (!loadingLbs) {
            loadingLbs = true;
            LbsVideoRequest requestSender = new LbsVideoRequest(getActivity());

            locationHelper = LbsHelper.getInstance(getActivity());
            double longitude = locationHelper.getLongitude();
            double latitude = locationHelper.getLatitude();
            if(latitude != -99999 && !Double.isNaN(latitude) && longitude != -99999 && !Double.isNaN(longitude)){
                requestSender.setLongitude(longitude);
                requestSender.setLatitude(latitude);
            }
            requestSender.setCityCode(locationHelper.getCityCode());

            requestSender.send(true, 1, 10, new CacheableProtocol.HasNextListHandler<OpusInfo>("hasNext", "list") {
                @Override
                public void onNoNetwork() {
                    // Failures only clear the in-flight flag, so the current city row is left as
                    // it is.
                    loadingLbs = false;
                }
                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    loadingLbs = false;
                }
                @Override
                public void onHasNextResult(boolean hasNextPage, List<OpusInfo> list) {
                    loadingLbs = false;
                    if (!isHostInvalid()) {
                        // Trims to 10 items like the other rows; every successful list is passed
                        // with true, while the permission failure paths pass false with null.
                        if (list != null && list.size() >= 10) {
                            categoryAdapter.updateCityList(list.subList(0, 10), true);
                            return;
                        }
                        categoryAdapter.updateCityList(list, true);
                    }
                }
            });
        }

    }

    /**
     * Shows the location prompt: confirm opens this app's system settings, both buttons dismiss
     * it, and touches outside do not close it.
     */
    private void showLocationPermissionDialog(){
        LogUtils.debug("MainCategoryFragment", "LocationTask getLocationPermissionDialog ");
        DialogUtils.showInflatedDialog(getActivity(), R.layout.dk_homepage_city_open_loaction_dailog_layout,
                R.id.fx_custom_dialog_right_btn,
                R.id.fx_custom_dialog_left_btn,
                new DialogUtils.DialogButtonListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        PageRouter.openAppSettings(getActivity());
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).setCanceledOnTouchOutside(false);
    }
}
