/*
 * Builds the short-video home tab as a three-column grid whose adapter holds several sections:
 * sub-categories, a daily pick list, hot music MVs, nearby videos, a topic banner and a paged
 * recommended feed. HomeListHelper pages the recommended feed. Whenever it loads a page while the
 * shared refreshing flag is set, it also calls loadHomeData, which reloads the other sections in
 * parallel, each behind its own in-flight flag. The first load waits until the view exists and the
 * tab is visible. A facade event can also start a user refresh, and location lookup fills the
 * nearby section. GIF playback and browse-depth reporting follow visibility, scrolling and page
 * loads.
 */
package com.zaltatro.fanxing.modul.mainframe.newhomepage;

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
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.PagedRequestSender;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.listplaygif.GifItem;
import com.zaltatro.fanxing.modul.listplaygif.ListGifPlayController;
import com.zaltatro.fanxing.modul.mainframe.ui.CommonTabFragment;
import com.zaltatro.fanxing.shortvideo.category.CategoryManager;
import com.zaltatro.fanxing.shortvideo.entity.ShortVideoLabel;
import com.zaltatro.fanxing.shortvideo.entity.TopicBannerEntity;
import com.zaltatro.fanxing.shortvideo.musicmv.entity.SVMusicMVInfoEntity;
import com.zaltatro.fanxing.shortvideo.musicmv.protocol.MusicMVListProtocol;
import com.zaltatro.fanxing.shortvideo.musicmv.ui.MainMusicMVActivity;
import com.zaltatro.fanxing.shortvideo.protocol.DailyVideoProtocol;
import com.zaltatro.fanxing.shortvideo.protocol.RecommendVideoProtocol;
import com.zaltatro.fanxing.shortvideo.search.ui.SVSearchNewActivity;
import com.zaltatro.fanxing.shortvideo.ui.SVMainSubCategoryActivity;
import com.zaltatro.fanxing.shortvideo.utils.ShortVideoPermissionHelper;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.SameCityStore;
import com.zaltatro.shortvideoapp.AppResources;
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

/**
 * 新首页
 */

public class SvNewHomePage extends CommonTabFragment implements LazyFragmentPagerAdapter.LazyPage, ListGifPlayController.DataSource2 {

  /**
   * Values stored in loadStage, where 0 means nothing has been requested yet. Only the comparison
   * with 0 changes behaviour.
   */
  private static final int STATE_NORMAL = 1;
  private static final int STATE_REFRESHED = 2;
  private HomeListHelper listHelper;
  private TopicBannerController categoryHelper;
  private RecyclerView recyclerView;
  private CategoryParentAdapter adapter;
  private BrowesHelper videoDepthTracker;//上报recommend visible depth

  private LbsHelper locationHelper;
  /**
   * Set once a location callback yields a complete code/name pair. When true, loadHomeData goes
   * straight to the nearby request instead of asking for permission again.
   */
  private boolean locationResolved = false;
  private Facade facade;
  private ListGifPlayController playGifHelper;
  private FixGridLayoutManager gridLayoutManager;
  private int loadStage = 0;
  /**
   * True when the next recommended page is a refresh (first load, retry button, facade event or
   * the helper's own refresh) rather than a load-more. It decides whether results replace the
   * recommended list and whether the other sections reload. The scroll listener clears it before
   * loading the next page.
   */
  private boolean refreshing = false;
  /**
   * In-flight flags, one per section request, so a refresh that arrives while a request is pending
   * does not start a second one. Each flag is cleared in the callbacks of its own request.
   */
  private boolean subCategoryLoading = false;
  private boolean opusLoading = false;
  private boolean musicMvLoading = false;
  private boolean extraLoading = false;
  private boolean nearbyLoading = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The presenter is registered only when the hosting context is a FacadeHost. The facade is
    // kept so onDestroy can remove the same presenter by class.
    if (getContext() instanceof FacadeHost) {
      FacadeHost facadeHost = (FacadeHost) getContext();
      facade = facadeHost.getFacade();
      facadeHost.getFacade().providePresenter(new RefreshEventReceiver(facade));
    }
    playGifHelper = new ListGifPlayController();
    // The GIF controller pulls the currently visible items from getItems through the DataSource2
    // callback.
    playGifHelper.setDataSource(this);

    // Tracks how deep the user browses the recommended videos under this event key. It asks the
    // provider below for the visible range and for one record per video.
    videoDepthTracker = new BrowesHelper<OpusInfo>("dk_category_video_recommend",
        new BrowesHelper.BrowesInfoProvider<OpusInfo>() {
          @Override
          public int[] getVisibleRange() {
            // Scans visible adapter rows from firstVisible up to, but not including, lastVisible
            // for the first row typed "DATA_TYPE_NORMAL_MV". It returns that row's position field
            // paired with the last visible row's position field. For example, rows 3..12 visible
            // with row 5 the first normal MV (position 0) and row 12 at position 20 give {0, 20}.
            // The result is null when no such row is found or the grid is not built yet.
            int[] ret = null;

            if (gridLayoutManager != null) {
              List<CategoryEntry> categoryTypes = adapter.getCategories();
              int firstVisible = gridLayoutManager.findFirstVisibleItemPosition();
              int lastVisible = gridLayoutManager.findLastVisibleItemPosition();
              for (int i = firstVisible; i < lastVisible; i++) {
                if (TextUtils.equals(categoryTypes.get(i).getData_type(),
                    "DATA_TYPE_NORMAL_MV")) {
                  CategoryDataEntity first = (CategoryDataEntity) categoryTypes.get(i);
                  CategoryDataEntity last = (CategoryDataEntity) categoryTypes.get(lastVisible);
                  ret = new int[]{first.position, last.position};
                  break;
                }
              }
            }
            return ret;
          }

          @Override
          public BrowesDepthEntity getEntity(OpusInfo opusInfo, int pos) {
            // Builds one depth record from the video id and its position as a string. A null video
            // yields null.
            BrowesDepthEntity entity = null;
            if (opusInfo != null) {
              entity = new BrowesDepthEntity();
              entity.videoId = opusInfo.id;
              entity.position = String.valueOf(pos);
            }
            return entity;

          }

          @Override
          public List<BrowesDepthEntity> getEntities(OpusInfo opusInfo, int localStart, int itemLength,
              int showEnd) {

            return null;
          }
        });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Playback only really starts if the tab is also visible; see updatePlayback.
    updatePlayback(true);
    if (getUserVisibleHint()) {
      //首页再次可见时，检查是否需要刷新
      if (RefreshFlags.needRefresh && ShortVideoPermissionHelper.hasLocationPermissions()) {
        requestLocation();
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    updatePlayback(false);
  }

  @Override
  public void onDestroy() {
    if (facade != null) {
      // Removes the presenter registered in onCreate, by the same class.
      facade.removePresenter(RefreshEventReceiver.class);
    }
    if (videoDepthTracker != null) {
      videoDepthTracker.release();
    }

    super.onDestroy();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater
        .inflate(AppResources.LayoutRes2.sv_main_tab_new_home_fragment, container, false);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Sizes the status-bar placeholder to the real status bar height. A height of 0 or less leaves
    // the layout value unchanged.
    int height = DisplayUtils.getStatusBarHeight(getActivity());
    if (height > 0) {
      View stub = findView(view, AppResources.IdRes2.dk_status_bar_stub);
      ViewGroup.LayoutParams lp = stub.getLayoutParams();
      lp.height = height;
      stub.setLayoutParams(lp);
    }
    findView(view, AppResources.IdRes2.fx_sv_main_category_search)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SVSearchNewActivity.class);
            startActivity(intent);
            EventReporter.onEvent("dk_home_search_click_success");
          }
        });

    // initViews must run first: it creates the list helper, recycler view and adapter that the GIF
    // binding, refreshAdapter and updateLoadStage rely on.
    initViews(view);
    if (playGifHelper != null) {
      playGifHelper.bindRecyclerView(recyclerView);
    }
    refreshAdapter();
    updateLoadStage();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // This can be called before the view exists; updateLoadStage checks viewCreated, and the other
    // calls check for null. The banner auto-scrolls only while the tab is visible.
    super.setUserVisibleHint(isVisibleToUser);
    updateLoadStage();
    updatePlayback(true);
    if (isVisibleToUser) {
      if (categoryHelper != null) {
        categoryHelper.startAutoPlay();
      }
    } else {
      if (categoryHelper != null) {
        categoryHelper.stopAutoPlay();
      }
    }
  }

  /**
   * Activates GIF playback only when the fragment is both resumed and visible, and passes the flag
   * through to activate. In every other case it deactivates, whatever the argument.
   */
  private void updatePlayback(boolean isStartPlay) {
    if (playGifHelper != null) {
      if (isResumed() && getUserVisibleHint()) {
        playGifHelper.activate(isStartPlay);
      } else {
        playGifHelper.deactivate();
      }
    }
  }

  /**
   * Called after each recommended page with the refreshing flag, so GIF playback resumes only
   * after a refresh, not after a load-more.
   */
  public void onFirstPageVisible(boolean isFirstVisible) {
    if (isFirstVisible && playGifHelper != null) {
      playGifHelper.resume();
    }
  }

  private void refreshAdapter() {
    if (adapter != null) {
      adapter.refresh();
    }
  }

  /**
   * On the first visible pass after the view exists, loadStage moves from 0 to STATE_NORMAL and a
   * silent refresh starts behind a loading view. On later visible passes it shows content if any
   * response has arrived, else the loading view. It requests again while the list is still empty.
   * When hidden, content is shown so no loading view is left behind.
   */
  private void updateLoadStage() {
    if (getUserVisibleHint() && viewCreated) {
      if (loadStage == 0) {//没有加载过数据
        loadStage = STATE_NORMAL;
        requestData(false);
        if (listHelper != null) {
          listHelper.getLoadingHelper().showLoadingOnly();
        }
      } else if (listHelper != null) {
        if (listHelper.dataLoaded) {
          listHelper.getLoadingHelper().showContent();
        } else {
          listHelper.getLoadingHelper().showLoadingOnly();
        }
        // isDataEmpty returns true when the adapter is null or empty, so this re-requests only while
        // the list is still empty.
        if (listHelper.isDataEmpty()) {
          //double check if page need refresh
          requestData(false);
        }
      }
    } else {
      if (listHelper != null) {
        listHelper.getLoadingHelper().showContent();
      }
    }
  }

  private void requestData(boolean isFromUser) {
    if (listHelper != null) {
      // Marks the load as a refresh, so the recommended list is replaced and loadHomeData runs
      // from loadPage.
      refreshing = true;
      listHelper.setShowHeader(isFromUser);//只有用户主动刷新才显示刷新头部
      listHelper.refresh(true);
    }
  }

  private void initViews(View contentView) {
    listHelper = new HomeListHelper(getActivity());
    listHelper.setView(contentView);
    listHelper.setNormalViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
    listHelper.setPullRefreshViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
    listHelper.getLoadingHelper()
        .setEmptyText(getString(AppResources.StringRes2.dk_common_list_is_empty));
    listHelper.getLoadingHelper().setEmptyImgId(AppResources.Drawable2.dk_pub_empty_img_empty_240x240);
    listHelper.getLoadingHelper().setRefreshBtnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        requestData(false);
      }
    });

    recyclerView = (RecyclerView) listHelper.getContentView2();
    recyclerView.setHasFixedSize(true);
    // Bottom padding equal to the tab bar height lets the last rows scroll clear of it.
    recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
        recyclerView.getPaddingRight(),
        getResources().getDimensionPixelOffset(AppResources.DimenRes.fx_homepage_tabbar_height));
    gridLayoutManager = new FixGridLayoutManager(getActivity(), 3);
    recyclerView.setLayoutManager(gridLayoutManager);

    adapter = new CategoryParentAdapter(this);
    adapter.setItemClickListener(itemClickListener);
    categoryHelper = new TopicBannerController(getActivity());
    categoryHelper.setOnBannerListener(bannerClickListener);
    adapter.setBannerController(categoryHelper);
    recyclerView.setAdapter(adapter);

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Near-end check for paging. For example, 60 items with last visible 53 gives 53 + 7 >=
        // 60, so the next page loads. It runs on every scroll-state change, but only when the
        // network is up and the helper reports a next page.
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int totalCount = lm.getItemCount();
        int lastVisibleItem = lm.findLastVisibleItemPosition();

        // 接近底部时加载下一页
        if (NetworkUtils.isNetworkConnected(getActivity()) && listHelper != null
            && lastVisibleItem + 7 >= totalCount) {
          if (listHelper.hasNextPage()) {
            // Cleared so the result is appended through setOpusList and the other sections are not
            // reloaded.
            refreshing = false;
            listHelper.loadNextPage(true);
          }
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          // Reports browse depth once scrolling settles, using the recommended list currently held
          // by the adapter.
          videoDepthTracker.reportNow(adapter.getParentEntity().recommendOpusList);
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });

  }

  /**
   * Runs only from loadPage during a refresh. It starts the sub-category, daily pick and music MV
   * requests, each skipped while its previous request is still in flight, and then handles the
   * nearby section.
   */
  private void loadHomeData() {
    if (!subCategoryLoading) {
      subCategoryLoading = true;
      CategoryManager.getInstance().loadCategories(getContext(), new CategoryManager.LoadCallback() {
        @Override
        public void onFinished() {
          subCategoryLoading = false;
          List<SVCategorySubEntity> categories = CategoryManager.getInstance().getCategories();
          adapter.setSubCategories(categories);
        }
      });
    }
    if (!opusLoading) {
      opusLoading = true;
      // Asks for 30 daily videos, but at most 10 are shown.
      DailyVideoProtocol protocol = new DailyVideoProtocol(getContext(), 30);
      protocol
          .send(true, new CacheableProtocol.ListHandler<OpusInfo>() {

            @Override
            public void onListResult(List<OpusInfo> list) {
              opusLoading = false;
              // Trims the section to 10 items: 30 results become 10, while 7 results or null are
              // passed on unchanged. Failures clear the section with null.
              if (list != null && list.size() >= 10) {
                adapter.setDayMvData(list.subList(0, 10));
              } else {
                adapter.setDayMvData(list);
              }
            }

            @Override
            public void onNoNetwork() {
              opusLoading = false;
              adapter.setDayMvData(null);
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
              opusLoading = false;
              adapter.setDayMvData(null);
            }
          });
    }
    if (!musicMvLoading) {
      musicMvLoading = true;
      MusicMVListProtocol musicMvProtocol = new MusicMVListProtocol(getContext());
      musicMvProtocol
          .send(true, 1, 30, new CacheableProtocol.PagedListHandler<SVMusicMVInfoEntity>() {
            @Override
            public void onPagedResult(int nextPage, boolean hasNext, List<SVMusicMVInfoEntity> list) {
              musicMvLoading = false;
              if (list != null && list.size() >= 10) {
                adapter.setMusicMvData(list.subList(0, 10));
              } else {
                adapter.setMusicMvData(list);
              }
            }

            @Override
            public void onNoNetwork() {
              musicMvLoading = false;
              adapter.setMusicMvData(null);
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
              musicMvLoading = false;
              adapter.setMusicMvData(null);
            }
          });
    }

    // With a known location, nearby videos load directly. Otherwise, only when permission was not
    // refused before, permission is requested: if granted, the location is fetched; if refused,
    // the flag is set, the dialog shows once and the city section is cleared. When the flag is
    // already set, nothing happens here, and onResume retries later.
    if (locationResolved) {
      loadNearbyOpus();
    } else if (!RefreshFlags.needRefresh) {
      ShortVideoPermissionHelper.requestLocationPermissions(
          getContext(),
          new Runnable() {
            @Override
            public void run() {
              requestLocation();
            }
          },
          new Runnable() {
            @Override
            public void run() {
              if (!RefreshFlags.needRefresh) {
                RefreshFlags.needRefresh = true;
                showLocationPermissionDialog();
              }
              adapter.setCityData(null, false);
            }
          });
    }
  }

  @Override
  public void onFocusChanged(boolean isTopFragment) {
    super.onFocusChanged(isTopFragment);
    // Redraws every section when this page becomes the top fragment.
    if (isFocused()) {
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Dispatches clicks by adapter view type: 0 sub-category, 1 daily pick, 2 hot music MV, 4
   * section title, 5 recommended video. Other types are ignored. Each cast relies on the adapter
   * pairing that type with that item class.
   */
  CategoryParentAdapter.OnItemClickListener itemClickListener =
      new CategoryParentAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, Marker item, int position, int itemViewType) {
          switch (itemViewType) {
            case 0:
              if (ClickThrottle.canClick()) {
                Intent intent = new Intent(getActivity(), SVMainSubCategoryActivity.class);
                intent.putExtra("KEY_SUB_CATEGORY_DATA", (Parcelable) item);
                startActivity(intent);
                EventReporter.onEventWithTwoParams("dk_class_item_click_success",
                    String.valueOf(position), String.valueOf(((SVCategorySubEntity) item).id));
              }
              break;
            case 1:
              // Opens the player on the whole daily list at the clicked position with page index
              // 0. This happens only when the list is non-empty and the click is not throttled.
              if (ClickThrottle.canClick() && adapter.getParentEntity() != null && !adapter.getParentEntity().dayMvList
                  .isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putInt("key.from", 104);
                bundle.putInt("key.position", position);
                bundle.putInt("key.page.index", 0);
                PageRouter.openPlayer(getContext(), bundle,
                    adapter.getParentEntity().dayMvList);
                EventReporter.onEventWithTwoParams("dk_class_dailyEssence_click_success",
                    ((OpusInfo) item).id, String.valueOf(position));
              }
              break;
            case 2:
              if (ClickThrottle.canClick()) {
                SVMusicMVInfoEntity infoEntity = (SVMusicMVInfoEntity) item;
                // Copies the four fields the audio collection page needs from the MV entry.
                AudioEntity audioEntity = new AudioEntity();
                audioEntity.audio_id = infoEntity.audio_id;
                audioEntity.cover = infoEntity.cover;
                audioEntity.hash = infoEntity.hash;
                audioEntity.song_name = infoEntity.song_name;
                PageRouter.openAudioCollection(getContext(), audioEntity, 10);
                EventReporter.onEventWithTwoParams("dk_class_musicHot_click_success",
                    String.valueOf(infoEntity.audio_id), String.valueOf(position));
              }
              break;
            case 4:
              handleTitleClick(view, item);
              break;
            case 5:
              // Opens the player on the full recommended list, passing the helper's current page
              // index along with the clicked position.
              if (ClickThrottle.canClick() && adapter.getParentEntity() != null && !adapter.getParentEntity().recommendOpusList
                  .isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putInt("key.from", 107);
                bundle.putInt("key.position", position);
                bundle.putInt("key.page.index", listHelper.getCurrentPage());
                PageRouter.openPlayer(getContext(), bundle,
                    adapter.getParentEntity().recommendOpusList);
              }
              break;
            default:
              break;
          }
        }

        // Non-title items are ignored. Title types not listed in the switch do nothing.
        private void handleTitleClick(View itemView, Marker item) {
          if (!(item instanceof SVCategoryTitleEntity)) {
            return;
          }
          if (ClickThrottle.canClick()) {
            SVCategoryTitleEntity title = (SVCategoryTitleEntity) item;
            switch (title.type) {
              case DayMv:
                PageRouter.openDailyPick(getActivity(), new ShortVideoLabel(5, "每日精选"));
                break;
              case Topic:
                SVFragContainerActivity.start(getActivity(), TopicListFragment.class, "话题", null);
                EventReporter.onEvent("dk_class_topic_more_click_success");
                break;
              case MusicMv:
                startActivity(MainMusicMVActivity.getMusicMVIntent(getContext()));
                break;
              case city:
                SVFragContainerActivity.start(getActivity(), CityFragment.class, null, null);
                break;
            }
          }
        }
      };

  TopicBannerController.OnBannerListener bannerClickListener =
      new TopicBannerController.OnBannerListener() {
        @Override
        public void onBannerClick(View view, int position, TopicBannerEntity banner) {
          // Opens the topic collection for the clicked banner's id. Selection changes are ignored.
          PageRouter.openTopicCollection(getActivity(), banner.getId());
        }

        @Override
        public void onBannerSelected(int position, TopicBannerEntity banner) {

        }
      };

  @Override
  public List<GifItem> getItems() {
    if (recyclerView != null) {
      FixGridLayoutManager lm = (FixGridLayoutManager) recyclerView.getLayoutManager();
      if (lm != null && adapter != null) {
        int firstVisibleItem = lm.findFirstVisibleItemPosition();

        int lastVisibleItem = lm.findLastVisibleItemPosition();
        if (firstVisibleItem < 0) {
          firstVisibleItem = 0;
        }
        if (firstVisibleItem <= lastVisibleItem) {
          return adapter.collectGifItems(recyclerView, firstVisibleItem, lastVisibleItem);
        }
      }
    }
    return null;
  }

  /**
   * The listener is one-shot: both callbacks remove it first and then ignore the result if the
   * host is gone.
   */
  private void requestLocation() {
    if (locationHelper == null) {
      locationHelper = LbsHelper.getInstance(getActivity());
    }
    locationHelper.addLocationListener(new LocationTask.LocationCallback() {
      @Override
      public void onLocationResult(LocationTask.LocationInfo locationInfo, int localtionStatus) {
        locationHelper.removeLocationListener(this);
        if (isHostInvalid()) {
          return;
        }
        // A missing location result is handled like an error with code -1, so the nearby section
        // still loads.
        if (locationHelper.getLocationInfo() == null) {
          onLocationError(-1);
          return;
        }
        String provinceCode = "";
        String provinceName = locationHelper.getProvinceName();
        String cityCode = locationHelper.getCityCode();
        String cityName = locationHelper.getCityName();
        // The selection is saved and nearby videos load only when the province pair or the city
        // pair has both a code and a name. Otherwise it falls to the error path with -1.
        if ((!TextUtils.isEmpty(provinceCode) && !TextUtils.isEmpty(provinceName)) || (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(cityName))) {
          SameCityStore.saveSelection(getContext(), 0, provinceCode, provinceName, cityCode, cityName);
          locationResolved = true;
          loadNearbyOpus();
        } else {
          onLocationError(-1);
        }
      }

      @Override
      public void onLocationError(int errorCode) {
        locationHelper.removeLocationListener(this);
        if (isHostInvalid()) {
          return;
        }
        // Errors other than 12 and 13 still load nearby videos, using whatever LbsHelper holds.
        locationResolved = false;
        // 错误码 12/13 时提示开启定位权限
        if (errorCode == 12 || errorCode == 13) {
          if (!RefreshFlags.needRefresh) {
            RefreshFlags.needRefresh = true;
            showLocationPermissionDialog();
          }
          adapter.setCityData(null, false);
          return;
        }
        loadNearbyOpus();
      }
    });
    // The listener is registered before starting, so a result delivered at once still reaches it.
    locationHelper.startLocation();
  }


  /**
   * Skipped while a nearby request is pending. Coordinates are attached only when neither equals
   * -99999 nor is NaN, while the city code is always sent. It requests page 1 with 10 items, and
   * the result is trimmed to 10 as with the other sections.
   */
  private void loadNearbyOpus() {
    if (!nearbyLoading) {
      nearbyLoading = true;

      LbsVideoRequest lbsProtocol = new LbsVideoRequest(getActivity());
      LbsHelper lbsHelper = LbsHelper.getInstance(getActivity());
      // Keeps the shared LbsHelper in locationHelper, so requestLocation reuses it.
      locationHelper = lbsHelper;
      double lon = lbsHelper.getLongitude();
      double lat = lbsHelper.getLatitude();
      if (lat != -99999 && !Double.isNaN(lat) && lon != -99999 && !Double.isNaN(lon)) {
        lbsProtocol.setLongitude(lon);
        lbsProtocol.setLatitude(lat);
      }
      lbsProtocol.setCityCode(lbsHelper.getCityCode());
      lbsProtocol.send(
          true,
          1,
          10,
          new CacheableProtocol.HasNextListHandler<OpusInfo>("hasNext", "list") {

            @Override
            public void onNoNetwork() {
              nearbyLoading = false;
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
              nearbyLoading = false;
            }

            @Override
            public void onHasNextResult(boolean hasNext, List<OpusInfo> list) {
              nearbyLoading = false;
              if (isHostInvalid()) {
                return;
              }

              if (list != null && list.size() >= 10) {
                adapter.setCityData(list.subList(0, 10), true);
              } else {
                adapter.setCityData(list, true);
              }
            }
          });

    }
  }


  /**
   * Paging delegate for the recommended feed with a page size of 30. It remembers the last loaded
   * page index and the server's hasNext for onRefresh.
   */
  private class HomeListHelper extends AbsPageDelegate {

    private int pageIndex = getFirstPageIndex();
    private boolean hasNextPage;
    /**
     * Set after any response, including errors and no-network. updateLoadStage uses it to choose
     * between content and the loading view.
     */
    private boolean dataLoaded;

    public HomeListHelper(Activity activity) {
      super(activity, 30);
    }

    @Override
    public boolean isDataEmpty() {
      return adapter == null || adapter.getItemCount() == 0;
    }

    @Override
    protected void onNoMoreData(boolean isFirstPage) {
      super.onNoMoreData(isFirstPage);
    }

    @Override
    protected void onRefresh() {
      refreshing = true;
      if (hasNextPage) {
        setCurrentPage(pageIndex);
        loadNextPage(true);
      } else {
        super.onRefresh();
      }
    }

    @Override
    protected void loadPage(PageRequest page) {
      // Every callback swaps the loading view for content and sets dataLoaded, whatever the
      // outcome.
      PagedRequestSender protocol = new RecommendVideoProtocol(getActivity());
      protocol.send(
          page.isRefresh(),
          page.getPage(),
          page.getPageSize(),
          new CacheableProtocol.HasNextListHandler<OpusInfo>() {
            @Override
            public void onNoNetwork() {
              if (listHelper != null) {
                listHelper.getLoadingHelper().showContent();
              }
              showEmptyPage();
              dataLoaded = true;
            }

            @Override
            public void onError(Integer errorCode, String message) {
              if (listHelper != null) {
                listHelper.getLoadingHelper().showContent();
              }
              showLoadError(errorCode, message, isFromCache(), page);
              dataLoaded = true;
            }

            @Override
            public void onHasNextResult(boolean hasNext, List<OpusInfo> list) {
              if (listHelper != null) {
                listHelper.getLoadingHelper().showContent();
              }
              onPageLoaded(hasNext, list, isFromCache(), getCacheTime(), page);
              dataLoaded = true;
            }
          });
      // The section reloads start right after the feed request is sent, so they run in parallel
      // with it, and only for refresh loads.
      if (refreshing) {
        loadHomeData();
      }
    }

    public void onPageLoaded(boolean hasNext, List<OpusInfo> list, boolean showRefreshHeader,
        long finishRefresh, PageRequest page) {
      // Nothing is applied once the activity is gone, not even the page index.
      if (isActivityInvalid()) {
        return;
      }
      this.pageIndex = page.getPage();
      this.hasNextPage = hasNext;

      // A refresh replaces the list and restarts depth tracking with a report after 500 ms. A
      // load-more appends through setOpusList.
      if (refreshing) {
        adapter.setRecommendOpusList(list);
        videoDepthTracker.reset();
        videoDepthTracker.reportDelayed(adapter.getParentEntity().recommendOpusList, 500);
        loadStage = STATE_REFRESHED;
      } else {
        adapter.setOpusList(list);
      }
      // Passes the page size (30) when more pages exist, and 0 when this was the last page.
      int refreshType = hasNext ? getPageSize() : 0;
      onLoadSuccess(refreshType, showRefreshHeader, finishRefresh);
      onFirstPageVisible(refreshing);
    }

    private void showEmptyPage() {
      if (isActivityInvalid()) {
        return;
      }
      // Only a refresh clears the recommended list; a failed load-more keeps what is already
      // shown.
      if (refreshing) {
        adapter.setRecommendOpusList(null);
      }
      onLoadEmpty();
    }

    private void showLoadError(Integer result, String msg, boolean showRefreshHeader,
        PageRequest page) {
      if (isActivityInvalid()) {
        return;
      }
      if (refreshing) {
        adapter.setRecommendOpusList(null);
      }
      // Sets the failure text before handing the error to the base class.
      getLoadingHelper().setFailText(getActivity().getString(AppResources.StringRes2.fx_common_loading_fail));
      onLoadError(showRefreshHeader, result, msg);
    }

  }

  /**
   * Marker type under which the refresh presenter is provided to the facade.
   */
  interface EventFacadeListener extends Presenter {

  }

  class RefreshEventReceiver extends BasePresenter implements EventFacadeListener {

    public RefreshEventReceiver(Facade facade) {
      super(facade);
    }

    @Override
    public void onEvent(int event, Bundle data) {
      switch (event) {
        case 502://refresh
          if (data != null) {
            if (TextUtils.equals(data.getString("ICommonConstants.EXTRA_KEY_STRING"), SvNewHomePage.class.getName())) {
              LogUtils.debug("MainCatgoryPresenter", "refresh");
              requestData(true);
            }
          }
          break;
      }
    }


  }

  /**
   * Callers set RefreshFlags.needRefresh just before calling this, so the dialog shows at most
   * once while that flag stays set. Confirm opens the app settings, and touches outside the dialog
   * do not close it.
   */
  private void showLocationPermissionDialog() {
    LogUtils.debug("MainCategoryFragment", "LocationTask getLocationPermissionDialog ");
    DialogUtils
        .showInflatedDialog(getActivity(),
            AppResources.LayoutRes2.dk_homepage_city_open_loaction_dailog_layout,
            AppResources.IdRes2.fx_custom_dialog_right_btn, AppResources.IdRes2.fx_custom_dialog_left_btn,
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
