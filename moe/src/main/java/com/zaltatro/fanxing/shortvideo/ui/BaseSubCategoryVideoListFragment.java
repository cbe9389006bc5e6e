/*
 * Shows one category's short-video list, using a ShortVideoLabel read from the fragment arguments.
 * A SubCategoryListPresenter built in onCreate picks the request protocol from the category type,
 * opens the player on tap and reports entry events. The presenter's view is kept through a
 * WeakReference and reused on later onCreateView calls. The first load is done once, by whichever
 * of onViewCreated or onPageVisible runs first. For the focus category, bus and follow events
 * reload the list at once when visible, or mark a refresh for the next time the page becomes
 * visible. Playback runs only while the fragment is both visible and resumed.
 */
package com.zaltatro.fanxing.shortvideo.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.core.common.base.BasePagerFragment;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.modul.liveroom.follow.FollowStatus;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.entity.ShortVideoLabel;
import com.zaltatro.fanxing.shortvideo.protocol.CatalogVideoListProtocol;
import com.zaltatro.fanxing.shortvideo.protocol.DailyVideoProtocol;
import com.zaltatro.fanxing.shortvideo.protocol.LatestVideoProtocol;
import com.zaltatro.fanxing.shortvideo.ui.presenter.SubCategoryListPresenter;
import com.zaltatro.shortvideo.common.message.BusEvent;
import com.zaltatro.shortvideoapp.module.homepage.feed.FocusVideoRequest;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BaseSubCategoryVideoListFragment extends BasePagerFragment {

    /**
     * Built once in onCreate and kept across view re-creation, together with its data.
     */
    private SubCategoryListPresenter listController;
    private ShortVideoLabel category;
    /**
     * onCreate appends the category, so each instance logs under its own tag.
     */
    private String logTag = "ShortVideoSubCategoryFragment";
    /**
     * Elapsed-realtime stamp of the last completed load.
     */
    private long lastLoadTime = 0;
    /**
     * Set by events that arrive while the page is hidden; onPageVisible uses and clears it.
     */
    private boolean pendingRefresh = false;
    private boolean dataLoaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments the category falls back to an empty ShortVideoLabel, so category
            // is never null after onCreate.
            category = (ShortVideoLabel) bundle.getParcelable("KEY_CATEGORY_INFO");
        }
        if (category == null) {
            category = new ShortVideoLabel();
        }
        if (listController == null) {
            listController = createController();
        }
        logTag += category;
    }

    private SubCategoryListPresenter createController() {
        return new SubCategoryListPresenter(getActivity(), category) {

            @Override
            public CacheableProtocol getProtocol() {
                // Returns null when the activity is gone, or when the category passes none of the
                // four type checks.
                CacheableProtocol protocol = null;
                if (getActivity() != null) {
                    if (category.isNewsMv()) {
                        protocol = new LatestVideoProtocol(getActivity());
                    } else if (category.isFocusMv()) {
                        protocol = new FocusVideoRequest(getActivity());
                    } else if (category.isDayMv()) {
                        protocol = new DailyVideoProtocol(getActivity(), 30);
                    } else if (category.isSubCategoryMv()) {
                        protocol = new CatalogVideoListProtocol(getActivity(), category.getId());
                    }
                }
                return protocol;
            }

            @Override
            public void onOpusClick(ArrayList<OpusInfo> itemEntityList, OpusInfo entity, int page) {
                Bundle bundle = new Bundle();
                // The sub-category id travels to the player only for sub-category lists.
                if (category.isSubCategoryMv()) {
                    bundle.putInt("key.sub.category.id", category.getId());
                }
                bundle.putInt("key.from", getFrom());
                // indexOf gives -1 if the tapped entity is not in the list.
                bundle.putInt("key.position", itemEntityList.indexOf(entity));
                bundle.putInt("key.page.index", page);
                // The player gets a new ArrayList holding the same entries, so later changes to
                // the presenter's list do not reach it.
                PageRouter.openPlayer(getContext(), bundle, new ArrayList<OpusInfo>(itemEntityList));

                String label = "";
                String content = "";
                // Only sub-category lists (with the id as content) and daily lists (with empty
                // content) report an entry event; other types report nothing.
                if (category.isSubCategoryMv()) {
                    label = "dk_class_item_list_video_enter";
                    content = category.getId() + "";
                } else if (category.isDayMv()) {
                    label = "dk_class_dailyEssence_video_enter";
                }
                String identifier = entity.getId();
                if (!TextUtils.isEmpty(label)) {
                    EventReporter.onEventWithTwoParams(label, identifier, content);
                }
            }

            private int getFrom() {
                // The checks run in order and the first match wins, with city first; a category
                // matching none gives 100.
                return category.isCityMv() ? 102 :
                        category.isNewsMv() ? 122 :
                                category.isFocusMv() ? 101 :
                                        category.isDayMv() ? 104 :
                                                category.isSubCategoryMv() ? 103 :
                                                        100;
            }
        };
    }

    /**
     * Held weakly so the view can be collected once nothing else holds it; while it is still alive
     * it is reused instead of rebuilt.
     */
    private WeakReference<View> cachedView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // Without a presenter the base class builds the view.
        if (listController == null) {
            view = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            if (cachedView != null) {
                view = cachedView.get();
            } else {
                view = null;
            }
            if (view == null) {
                view = listController.createView(inflater, container);
                cachedView = new WeakReference<>(view);
            } else {
                // A reused view can still be attached to its old container, and a view with a
                // parent cannot be added again. Note that removeAllViews also clears any siblings
                // in that parent.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FanxingLogger.debug(logTag, "onViewCreated");
        // dataLoaded is shared with onPageVisible, so whichever runs first does the single initial
        // load.
        if (getUserVisibleHint() && !dataLoaded) {
            dataLoaded = true;
            AbsPageDelegate pageDelegate = listController.getPageList();
            if (pageDelegate != null) {
                // Shows the loading indicator for the first load only.
                pageDelegate.getLoadingHelper().setLoadingVisible(true);
            }
            loadVideoList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FanxingLogger.debug(logTag, "onResume");
        // Resuming re-checks whether playback may start.
        updatePlayback(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPageVisible() {
        // The first visit loads and also absorbs any pending refresh. Later visits reload only
        // when the list is empty or an event asked for a refresh.
        if (!dataLoaded) {
            dataLoaded = true;
            pendingRefresh = false;
            loadVideoList();
        } else if (listController != null && (listController.isEmpty() || pendingRefresh)) {
            pendingRefresh = false;
            loadVideoList();
        }
        updatePlayback(true);
    }

    @Override
    public void onPageInvisible() {
        updatePlayback(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        updatePlayback(false);
    }

    private void updatePlayback(boolean isStartPlay) {
        if (listController != null) {
            // Example: visible but paused passes false, so playback is not allowed even when
            // isStartPlay is true.
            listController.onFocusChanged(getUserVisibleHint() && isResumed(), isStartPlay);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listController != null) {
            // Releases the presenter and drops the cached view, so a later attach starts fresh.
            listController.release();
        }
        if (cachedView != null) {
            cachedView.clear();
            cachedView = null;
        }
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);
        // Only the focus category reacts. When visible, the list reloads now; otherwise, or when
        // the event is null, the reload waits for onPageVisible.
        if (!isHostInvalid() && category.isFocusMv()) {
            if (event != null && listController != null && getUserVisibleHint()) {
                loadVideoList();
            } else {
                pendingRefresh = true;
            }
        }
    }

    public void onEventMainThread(FollowStatus event) {
        // Same rule as the bus event: a follow change reloads the focus list now or when it is
        // next shown.
        if (!isHostInvalid() && category.isFocusMv()) {
            if (event != null && listController != null && getUserVisibleHint()) {
                loadVideoList();
            } else {
                pendingRefresh = true;
            }
        }
    }

    private void loadVideoList() {
        if (listController != null) {
            // 加载数据
            listController.refreshData(true, new SubCategoryListPresenter.DataLoadCallback() {
                @Override
                public void onDataLoaded() {
                    lastLoadTime = SystemClock.elapsedRealtime();
                }
            });
        }
    }

}
