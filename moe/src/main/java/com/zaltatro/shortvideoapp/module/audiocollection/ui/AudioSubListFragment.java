/*
 * Base for music-collection sub-list fragments. It gets the Facade from a host context that must
 * implement FacadeHost, reads the shared AudioSelectionState and builds an exposure tracker for
 * the grid. Loading is lazy: loadData runs once, when the view exists and the page is user
 * visible, whichever comes last. Animated covers in fully visible cells run while the page is
 * visible and idle, and stop on pause, on scrolling or when hidden. The scroll listener asks the
 * subclass's page controller for the next page, shows a one-time no-more-data toast, reports
 * scroll depth and reports exposure when scrolling stops.
 */
package com.zaltatro.shortvideoapp.module.audiocollection.ui;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zaltatro.fanxing.common.refresh.TwoThirdsRefreshStrategy;
import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.base.AbsFragment;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.entity.BrowesDepthEntity;
import com.zaltatro.shortvideoapp.common.exposure.BrowesHelper;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.common.facade.FacadeHost;
import com.zaltatro.shortvideoapp.module.audiocollection.adapter.MusicDetailAdapter;
import com.zaltatro.shortvideoapp.module.audiocollection.provider.AudioSelectionState;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 音乐集子列表页面基类
 */

public abstract class AudioSubListFragment extends AbsFragment {
    protected Facade facade;
    protected AudioSelectionState listSource;
    protected BrowesHelper exposureTracker;
    protected FixGridLayoutManager layoutManager;
    protected RecyclerView recyclerView;
    protected MusicDetailAdapter adapter;
    /**
     * Created in onCreate. Its pending messages are cleared in onDestroy.
     */
    protected FragmentHandler handler;

    /**
     * viewCreated and userVisible together gate loadIfReady, and dataLoaded keeps the load to a
     * single run.
     */
    protected boolean viewCreated;
    protected boolean userVisible;
    protected int fromType;
    protected int collectionType;
    /**
     * Highest last-visible position already reported. Depth is reported again only when a scroll
     * passes it.
     */
    protected int lastDepthPosition = 0;
    protected boolean dataLoaded;
    /**
     * Makes the no-more-data toast show once per visit to the bottom. The flag is cleared when the
     * list can scroll down again.
     */
    private boolean noMoreDataShown = false;
    /**
     * Cached so a recreated view reuses the same root and initViews runs only once.
     */
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new FragmentHandler(this);
        // The cast throws ClassCastException if the host context does not implement FacadeHost.
        FacadeHost host = (FacadeHost) getContext();
        facade = host.getFacade();
        if (facade != null) {
            listSource = facade.getService(AudioSelectionState.class);
            fromType = listSource.getFrom();
            collectionType= listSource.getAudioType();
            // Fixed when onCreate runs: list type 1 gives "0" and anything else gives "1".
            final String type = listSource.getListType() == 1 ? "0" : "1";
            String audioid = "";
            // The id is audio_id when it is positive, otherwise user_audio_id when that is
            // non-empty, otherwise an empty string. For example, audio_id 0 with a non-empty
            // user_audio_id reports the user id.
            if (listSource.getAudio().audio_id > 0) {
                audioid = "" + listSource.getAudio().audio_id;
            } else if (!TextUtils.isEmpty(listSource.getAudio().user_audio_id)) {
                audioid = listSource.getAudio().user_audio_id;
            }
            final String audio_id = audioid;
            exposureTracker = new BrowesHelper<>("dk_music_exposure", new BrowesHelper.BrowesInfoProvider<OpusInfo>() {
                @Override
                public int[] getVisibleRange() {
                    // Returns null until a subclass sets layoutManager in initViews.
                    int[] range = null;
                    if (layoutManager != null) {
                        range = new int[]{layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()};
                    }
                    return range;
                }

                @Override
                public List<BrowesDepthEntity> getEntities(OpusInfo info, int position, int start, int end) {
                    return null;
                }

                @Override
                public BrowesDepthEntity getEntity(OpusInfo info, int position) {
                    // Builds one record per item, with its position as a string. A null item gives
                    // null.
                    BrowesDepthEntity browesDepthEntity = null;
                    if (info != null) {
                        browesDepthEntity = new BrowesDepthEntity();
                        browesDepthEntity.videoId = info.id;
                        browesDepthEntity.type = type;
                        browesDepthEntity.audioId = audio_id;
                        browesDepthEntity.position = "" + position;
                    }
                    return browesDepthEntity;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        toggleAnimations(true);
    }

    public void setActive(boolean active) {
        // Animations run only when the page is both active and user visible.
        toggleAnimations(active && getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        toggleAnimations(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later calls the cached view is returned without inflating again or running initViews.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), container, false);
            viewCreated = true;
            initViews(rootView, savedInstanceState);
            loadIfReady();
        }
        return rootView;
    }

    private void loadIfReady() {
        // For example, setUserVisibleHint(true) before the view exists does nothing; onCreateView
        // then finds both flags set and loads. Later calls do nothing because dataLoaded is true.
        if (userVisible && viewCreated && !dataLoaded) {
            dataLoaded = true;
            loadData();
        }
    }

    protected abstract void initViews(View rootView, @Nullable Bundle savedInstanceState);

    protected abstract int getLayoutResId();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        toggleAnimations(isVisibleToUser);
        loadIfReady();
    }

    public void toggleAnimations(boolean show) {
        if (recyclerView != null) {
            // adapter is assumed to be set whenever recyclerView is, because subclasses create
            // both in initViews.
            adapter.setAutoPlay(show);
            FixGridLayoutManager gridLayoutManager = (FixGridLayoutManager) recyclerView.getLayoutManager();
            if (gridLayoutManager != null) {
                // Only completely visible cells are touched. right < 0 means none are visible, a
                // negative left is clamped to 0, and an inverted range is skipped.
                int left = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                int right = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                if (right < 0) {
                    return;
                }
                if (left < 0) {
                    left = 0;
                }
                if (left > right) {
                    return;
                }
                for (int pos = left; pos <= right; pos++) {
                    RecyclerView.ViewHolder viewByPosition = recyclerView.findViewHolderForLayoutPosition(pos);
                    // Only item holders whose cover has a controller with an Animatable are
                    // handled. start is called only if the animation is not running, while stop is
                    // called every time.
                    if (viewByPosition != null && viewByPosition instanceof MusicDetailAdapter.ItemViewHolder) {
                        MusicDetailAdapter.ItemViewHolder viewHolder = (MusicDetailAdapter.ItemViewHolder) viewByPosition;
                        if (viewHolder.coverImage.getController() != null) {
                            Animatable animatable = viewHolder.coverImage.getController().getAnimatable();
                            if (animatable != null) {
                                if (show) {
                                    if (!animatable.isRunning()) {
                                        animatable.start();
                                    }
                                } else {
                                    animatable.stop();
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if (exposureTracker != null) {
            exposureTracker.release();
        }
        // Removes pending message 1 so toggleAnimations cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Every scroll-state change asks TwoThirdsRefreshStrategy whether the last visible
            // position is far enough into the total for loadNextPage.
            int total = layoutManager.getItemCount();
            int position = layoutManager.findLastVisibleItemPosition();
            //单列滑动底部的判断
            if (getPageController() != null && TwoThirdsRefreshStrategy.INSTANCE.canRefreshToNextPage(
                    position,
                    total,
                    getPageController().hasNextPage())) {
                getPageController().loadNextPage(true);
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // When the list is at the bottom and no next page exists, the toast is shown once.
                // Being able to scroll down again clears the flag.
                if (!AudioSubListFragment.this.recyclerView.canScrollVertically(1)) {//竖直方向不可以滑动
                    if (getPageController() != null && !getPageController().hasNextPage()) {
                        if (!noMoreDataShown) {
                            noMoreDataShown = true;
                            CustomToast.makeResToastWithDuration(getContext(), AppResources.StringRes.sv_common_has_no_data, Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    noMoreDataShown = false;
                }
                // Depth is reported only when the last visible position grows. For example, 11
                // then 20 reports "20", and a scroll back to 15 reports nothing. The index uses
                // the same fromType mapping as fromStatistic. The event name depends on
                // collectionType (1 or anything else) and list type (1 or 2).
                if (position > lastDepthPosition) {
                    String index = "0";
                    if (fromType == 2) {
                        index = "1";
                    } else if (fromType == 3) {
                        index = "2";
                    } else if (fromType == 1) {
                        index = "3";
                    }
                    lastDepthPosition = position;
                    int type = listSource.getListType();
                    if (collectionType == 1) {//音乐集
                        if (type == 1) {
                            EventReporter.onEventWithTwoParams("dk_music_collection_rec_depth",
                                    "" + lastDepthPosition, index);
                        } else if (type == 2) {
                            EventReporter.onEventWithTwoParams("dk_music_collection_last_rec_depth",
                                    "" + lastDepthPosition, index);
                        }
                    } else {
                        if (type == 1) {
                            //上报：个人中心-歌曲设置详情页 推荐 曝光深度 ,歌曲
                            EventReporter.onEventWithTwoParams("dk_personal_music_collection_rec_depth",
                                    "" + lastDepthPosition, index);
                        } else if (type == 2) {
                            //上报：个人中心-歌曲设置详情页 最新 曝光深度 ,歌曲
                            EventReporter.onEventWithTwoParams("dk_personal_music_collection_last_rec_depth",
                                    "" + lastDepthPosition, index);
                        }
                    }

                }

                //滑动停止后，上报可视范围
                exposureTracker.reportNow(adapter.getItems());

            }
            // Covers animate only while the list is idle and pause during a drag or fling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //滑动停止时播放动图，滑动中暂停
                toggleAnimations(true);
            } else {
                toggleAnimations(false);
            }
        }
    };

    protected abstract void loadData();

    public abstract AbsPageDelegate getPageController();

    public static class FragmentHandler extends Handler {

        /**
         * A weak reference, so delayed messages do not keep a destroyed fragment alive.
         */
        private final WeakReference<AudioSubListFragment> fragmentRef;

        public FragmentHandler(AudioSubListFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has been collected are ignored.
            AudioSubListFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 1: {
                        fragment.toggleAnimations(true);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }
}
