/*
 * Shows the "newest" grid of a music collection (list type 2) in three columns, loaded in pages of
 * 30 by NewestListLoader through AudioListRequest. onCreate derives matchType and banzouFlag from
 * the shared AudioSelectionState, registers NewestEventHandler with the facade and reports an
 * exposure event. Resume, pause and visibility changes start and stop a display-duration timer
 * chosen by collectionType. Tapping an item opens the player with a bundle that describes the
 * position, page and audio. The handler resizes the layouts on event 1512 and forces a refresh on
 * event 1508. The loader dispatches event 1509 after every result, missing network or error.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.exposure.StatisticsTimer;
import com.zaltatro.shortvideoapp.common.facade.BasePresenter;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.Presenter;
import com.zaltatro.shortvideoapp.module.audiocollection.adapter.MusicDetailAdapter;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioDetailListEntity;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.audiocollection.request.AudioListRequest;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 音乐集最新列表子页面界面
 */

public class AudioNewestListFragment extends AudioSubListFragment implements MusicDetailAdapter.OnOpusClickListener {
    /**
     * Created in initViews, so getPageController returns null until the view exists.
     */
    private NewestListLoader pageController;
    private NewestEventHandler eventHandler;
    /**
     * Source code for statistics: fromType 2 gives "1", 3 gives "2", 1 gives "3", and any other
     * value keeps "0".
     */
    private String fromStatistic = "0";
    private AudioEntity audioEntity;
    private View refreshLayout;
    private View loadingLayout;
    private int matchType;
    private int banzouFlag;
    /**
     * True from onRefresh or event 1508 until the next result is applied. While true, applyList
     * replaces the list instead of merging, and onResult resets exposure reporting. The no-network
     * and error paths clear it as well, so a failed refresh does not make a later page replace the
     * list.
     */
    private boolean forceRefresh = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (facade != null) {
            // Runs after super.onCreate, which fills facade, listSource, fromType and
            // collectionType.
            listSource.setListType(2);
            // For example, from 9 gives matchType 1, and then type 2 gives banzouFlag 1. From 9
            // with type 1 gives banzouFlag 0, and any other from gives 0 for both.
            matchType = listSource.getFrom() == 9 ? 1 : 0;
            banzouFlag = listSource.getType() == 2 && matchType == 1 ? 1 : 0;
            audioEntity = listSource.getAudio();
            eventHandler = new NewestEventHandler(facade);
            // Once registered, the facade can deliver events 1512 and 1508 to this fragment.
            facade.providePresenter(eventHandler);
            //播放来源
            if (fromType == 2) {
                fromStatistic = "1";
            } else if (fromType == 3) {
                fromStatistic = "2";
            } else if (fromType == 1) {
                fromStatistic = "3";
            }
            //上报：音乐集-最新列表曝光
            if (collectionType == 1) {
                EventReporter.onEventWithTwoParams("dk_music_collection_last_show", "", fromStatistic);
                StatisticsTimer.start("dk_music_collection_last_display_duration");
            } else if (collectionType == 2) {
                //上报：个人中心-歌曲设置详情页 最新 曝光
                EventReporter.onEventWithTwoParams("dk_personal_music_collection_last_show", "", fromStatistic);
                StatisticsTimer.start("dk_personal_music_collection_last_display_duration");
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer restarts only when this page is the visible tab, so hidden pages in a pager do
        // not count display time.
        if (getUserVisibleHint()) {
            //上报：音乐集-最新列表曝光时长
            if (collectionType == 1) {
                StatisticsTimer.start("dk_music_collection_last_display_duration");
            } else if (collectionType == 2) {
                //上报：个人中心-歌曲设置详情页 最新 曝光时长
                StatisticsTimer.start("dk_personal_music_collection_last_display_duration");
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            if (collectionType == 1) {
                StatisticsTimer.stop("dk_music_collection_last_display_duration");
            } else if (collectionType == 2) {
                StatisticsTimer.stop("dk_personal_music_collection_last_display_duration");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes start and stop the same timer that onResume and onPause use. A
        // collectionType other than 1 or 2 times nothing.
        if (isVisibleToUser) {
            if (collectionType == 1) {
                StatisticsTimer.start("dk_music_collection_last_display_duration");
            } else if (collectionType == 2) {
                StatisticsTimer.start("dk_personal_music_collection_last_display_duration");
            }
        } else {
            if (collectionType == 1) {
                StatisticsTimer.stop("dk_music_collection_last_display_duration");
            } else if (collectionType == 2) {
                StatisticsTimer.stop("dk_personal_music_collection_last_display_duration");
            }
        }

    }

    @Override
    public AbsPageDelegate getPageController() {
        return pageController;
    }

    @Override
    protected int getLayoutResId() {
        return AppResources.LayoutRes.sv_audio_sublist_fragment;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        refreshLayout = rootView.findViewById(AppResources.IdRes.fx_common_refresh_layout);
        loadingLayout = rootView.findViewById(AppResources.IdRes.fx_common_loading_layout);
        pageController = new NewestListLoader(getActivity());
        pageController.setNormalViewId(AppResources.IdRes.recyclerview);
        // Pull-to-refresh is off. The only in-page retry is a tap on the loading container, which
        // refreshes.
        pageController.setPullToRefreshEnabled(false);
        pageController.setView(rootView);
        pageController.getLoadingHelper().setEmptyText(getActivity().getString(AppResources.StringRes.dk_audio_collection_empty_tip));
        pageController.getLoadingHelper().setEmptyImgId(AppResources.DrawableRes.dk_pub_empty_img_follow_240x240);
        pageController.getLoadingHelper().setContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageController.refresh(true);
            }
        });
        // layoutManager, recyclerView and adapter are base-class fields that the scroll listener,
        // the exposure tracker and toggleAnimations also use. The listener added here is removed
        // in the base onDestroy.
        layoutManager = new FixGridLayoutManager(getActivity(), 3);
        recyclerView = rootView.findViewById(AppResources.IdRes.recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(scrollListener);
        adapter = new MusicDetailAdapter(getActivity(), MusicDetailAdapter.TYPE_NEW);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // The base class calls this once, after the view exists and the page is visible.
        pageController.refresh(true);
    }

    @Override
    public void onOpusClick(ArrayList<OpusInfo> list, int position) {
        // ClickThrottle drops taps that come too quickly, so no second player is opened.
        if (ClickThrottle.canClick()) {
            // Reads the audio again from listSource rather than using the cached field. audio_id
            // is sent as a string, and the page index is the loader's current page.
            AudioEntity audioEntity = listSource.getAudio();
            Bundle bundle = new Bundle();
            bundle.putInt("key.from", 108);
            bundle.putInt("key.position", position);
            bundle.putInt("key.matchtype", matchType);
            bundle.putInt("key.page.index", pageController.getCurrentPage());
            bundle.putString("key.audio.id", "" + audioEntity.audio_id);
            bundle.putString("key.user.audio.id", audioEntity.user_audio_id);
            bundle.putInt("key.audio.sory.type", 1);
            bundle.putInt("key.banzou", banzouFlag);
            PageRouter.openPlayer(facade.getActivity(), bundle, list);
            //上报：音乐集-最新列表进入短视频播放页面
            if (collectionType == 1) {
                EventReporter.onEventWithTwoParams("dk_music_collection_last_enter_player", "", fromStatistic);
            } else if (collectionType == 2) {
                //上报：个人中心-歌曲设置详情页 最新 得到点击量
                EventReporter.onEventWithTwoParams("dk_personal_music_collection_last_enter_player", "", fromStatistic);
            }
        }

    }

    private class NewestListLoader extends AbsPageDelegate {
        /**
         * Keeps the last request so onResult can tell whether the result is for page 1.
         */
        public PageRequest pageCallback;
        /**
         * Set from the last non-empty response and returned by hasNextPage. It stays false until
         * the first result arrives.
         */
        public boolean hasNext;
        private CacheableProtocol.TypedObjectHandler<AudioDetailListEntity> listCallback = new CacheableProtocol.TypedObjectHandler<AudioDetailListEntity>() {
            @Override
            public void onResult(AudioDetailListEntity result) {
                if (facade != null && !facade.isActivityGone()) {
                    // An empty or missing list shows the empty view only when the adapter holds
                    // nothing, so an empty later page keeps the items already shown. onLoadSuccess
                    // is not called on that path.
                    if (result != null && result.videos != null && result.videos.getList() != null && result.videos.getList().size() != 0) {
                        hasNext = result.videos.isHasNext();
                        // 刷新或第一页时重新上报曝光
                        if (forceRefresh || pageCallback.getPage() == 1) {
                            exposureTracker.reset();
                            exposureTracker.reportDelayed(result.videos.getList(), 500L);
                        }
                        applyList(result.videos.getList());
                        // Message 1 reaches FragmentHandler, which calls toggleAnimations(true)
                        // after 500 ms so covers animate once the new cells are laid out.
                        handler.sendEmptyMessageDelayed(1, 500);
                        // The loader is told the page size when more pages exist, or 0 when they
                        // do not. For example, hasNext true gives 30 and hasNext false gives 0.
                        onLoadSuccess(hasNextPage() ? getPageSize() : 0, isFromCache(), getCacheTime());
                    } else {
                        if (adapter.isListEmpty()) {
                            showEmpty();
                        }
                    }
                    //下拉刷新完成
                    facade.dispatchEvent(1509, null);
                }
            }

            private void applyList(List<OpusInfo> list) {
                // A refresh replaces the items. Otherwise the result of DisplayUtils.mergeList on
                // the old and new lists is appended. The flag is cleared afterwards in both cases.
                if (forceRefresh) {
                    adapter.setItems(list);
                } else {
                    List<OpusInfo> old = adapter.getItems();
                    List<OpusInfo> news = DisplayUtils.mergeList(old, list);
                    adapter.appendItems(news);
                }
                forceRefresh = false;
            }

            @Override
            public void onNoNetwork() {
                if (facade != null && !facade.isActivityGone()) {
                    //无网络
                    forceRefresh = false;
                    onLoadEmpty();
                    facade.dispatchEvent(1509, null);
                }

            }

            @Override
            public void onError(Integer code, String msg) {
                if (facade != null && !facade.isActivityGone()) {
                    //请求错误
                    forceRefresh = false;
                    // The server message is shown only when there is a code and the message is
                    // non-empty. Otherwise the generic loading-failure text is used.
                    if (code != null && !TextUtils.isEmpty(msg)) {
                        getLoadingHelper().setFailText(msg);
                    } else {
                        getLoadingHelper().setFailText(getHostActivity().getString(AppResources.StringRes.fx_common_loading_fail));
                    }
                    //下拉刷新失败
                    onLoadError(isFromCache(), code, msg);
                    facade.dispatchEvent(1509, null);
                }

            }
        };

        public NewestListLoader(Activity activity) {
            // 30 is the page size passed to the paging delegate.
            super(activity, 30);
        }

        @Override
        protected void onRefresh() {
            // The flag is set before super.onRefresh so it is already true when the result handler
            // runs, even if the result comes back at once.
            forceRefresh = true;
            super.onRefresh();
        }

        @Override
        public boolean hasNextPage() {
            return hasNext;
        }

        @Override
        protected boolean isDataEmpty() {
            // Counts as empty before initViews creates the adapter.
            return adapter == null || adapter.isListEmpty();
        }

        @Override
        public boolean canLoad() {
            // No request is made once the facade is gone or its activity has finished.
            if (facade != null && !facade.isActivityGone()) {
                return true;
            }
            return false;
        }

        @Override
        protected void onNoMoreData(boolean isFirstPage) {
            if (facade != null && !facade.isActivityGone()) {
                // Only later pages show the toast. An empty first page is covered by the empty
                // view instead.
                if (!isFirstPage) {
                    CustomToast.makeToast(activity, "没有更多数据了");
                }
            }
        }

        @Override
        protected void loadPage(PageRequest request) {
            // The request is stored before sending so that onResult sees the page it belongs to.
            // The arguments are matchType, banzouFlag, audio_id as a string, user_audio_id, the
            // constant 1 (also sent as key.audio.sory.type in onOpusClick), the page and the page
            // size.
            pageCallback = request;
            new AudioListRequest(getHostActivity()).requestAudioList(matchType, banzouFlag, "" + audioEntity.audio_id, audioEntity.user_audio_id, 1, request.getPage(), request.getPageSize(), listCallback);
        }
    }

    /**
     * 根据显示范围动态改变容器高度
     *
     * @param topBarHeight
     */
    private void adjustContentHeight(int topBarHeight) {
        // Both layouts get the screen height minus the top bar. For example, a 1920 px screen with
        // a 300 px bar gives 1620 px. initViews must have run, or the layout fields are null.
        ViewGroup.LayoutParams params = refreshLayout.getLayoutParams();
        params.height = DisplayUtils.getScreenHeight(activity) - topBarHeight;
        refreshLayout.setLayoutParams(params);

        params = loadingLayout.getLayoutParams();
        params.height = DisplayUtils.getScreenHeight(activity) - topBarHeight;
        loadingLayout.setLayoutParams(params);
    }

    /**
     * 事件处理
     */
    interface FragmentEventListener extends Presenter {

    }

    /**
     * Registered with the facade in onCreate and reached through the facade's event dispatch.
     */
    class NewestEventHandler extends BasePresenter implements FragmentEventListener {

        public NewestEventHandler(Facade facade) {
            super(facade);
        }

        @Override
        public void onEvent(int event, Bundle data) {
            switch (event) {
                case 1512: {
                    // Event 1512 carries the top bar height under extra_key_int.
                    int height = data.getInt("extra_key_int");
                    adjustContentHeight(height);
                    break;
                }
                case 1508: {
                    // Event 1508 refreshes only the visible page, and only once its loader exists.
                    // forceRefresh is set afterwards so the next result replaces the list.
                    if (pageController != null && getUserVisibleHint()) {
                        pageController.refresh(true);
                        forceRefresh = true;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader is null if the view was never created.
        if (pageController != null) {
            pageController.recycle();
        }
    }
}
