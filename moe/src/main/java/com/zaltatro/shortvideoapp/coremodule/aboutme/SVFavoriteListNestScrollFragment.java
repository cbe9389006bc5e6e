/*
 * Shows a paged list of topic entries, loading it through TopicListPresenter and reporting which
 * rows were on screen through an exposure tracker. onCreate builds the tracker, the presenter and
 * the scroll widget. onViewCreated then hooks the scroll widget and item clicks to the list and
 * checks whether to load, as does each change of user visibility. Loaded pages either replace the
 * adapter contents or are merged and appended. A row click opens the player with the whole list, a
 * clamped position and a user id.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.common.entity.BrowesDepthEntity;
import com.zaltatro.shortvideoapp.common.exposure.BrowesHelper;
import com.zaltatro.shortvideoapp.coremodule.aboutme.presenters.TopicListPresenter;
import com.zaltatro.shortvideoapp.module.homepage.entity.TopicEntity;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.widget.PtrPresenterWidget;

import java.util.Iterator;
import java.util.List;

public class SVFavoriteListNestScrollFragment extends SVMineSubNestScrollFragment {


    private TopicListPresenter presenter;
    private PtrPresenterWidget scrollListener;
    private BrowesHelper exposureTracker;

    public static SVFavoriteListNestScrollFragment newInstance(int type, int offset, Bundle outArgs) {
        // Arguments are set before the fragment is returned so that onCreate can hand them to the
        // presenter.
        Bundle args = createArguments(type, offset, outArgs);
        SVFavoriteListNestScrollFragment fragment = new SVFavoriteListNestScrollFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exposureTracker = new BrowesHelper<>("dk_mine_FavOpus_exposure", new BrowesHelper.BrowesInfoProvider<OpusInfo>() {
            @Override
            public int[] getVisibleRange() {
                // Without a layout manager there is no range, and null is returned.
                return layoutManager != null ? new int[]{layoutManager.findFirstVisibleItemPosition(),
                        layoutManager.findLastVisibleItemPosition()} : null;
            }

            @Override
            public BrowesDepthEntity getEntity(OpusInfo info, int position) {
                BrowesDepthEntity depthEntity = null;
                if (info != null) {
                    depthEntity = new BrowesDepthEntity();
                    depthEntity.videoId = info.id;
                    // The position is stored as text, so row 3 becomes "3".
                    depthEntity.position = position + "";
                }
                return depthEntity;
            }

            @Override
            public List<BrowesDepthEntity> getEntities(OpusInfo info, int position, int firstPosition, int lastPosition) {
                return null;
            }
        });
        // The presenter comes after the tracker (with no user it loads an empty page at once) and before the scroll widget built around it.
        presenter = new TopicListPresenter(this,getArguments());
        scrollListener = new PtrPresenterWidget<>(getActivity(), presenter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.addOnScrollListener(scrollListener);
        adapter.setItemClickListener((BaseListAdapter.OnItemClickListener) this);
        checkVisibleLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisibleLoad();
    }

    @Override
    public CharSequence getTitle() {
        CharSequence str;
        final int tabType = getListType();
        // Tab types 0 and 1 get fixed labels; any other type falls back to the superclass title.
        switch (tabType) {
            case 0:
                str = "\u4f5c\u54c1";
                break;
            case 1:
                str = "\u559c\u6b22";
                break;
            default:
                str = super.getTitle();
                break;
        }
        return str;
    }


    @Override
    public void loadData(Bundle customExtra, boolean isCache) {
        loadFirstPage(presenter, customExtra, isCache);
    }

    @Override
    public void onDataLoaded(boolean isCache, List<TopicEntity> data) {
        super.onDataLoaded(isCache, data);
        if (adapter != null) {
            // A cached load replaces the whole list and restarts exposure tracking, with the first
            // report 500 ms later; other loads are merged into the current rows and appended.
            if(isCache){
                adapter.replaceData(data);
                exposureTracker.reset();
                exposureTracker.reportDelayed(data, 500L);
            } else {
                List<TopicEntity> list = mergeTopics(adapter.getData(), data);
                adapter.addAll(list);
            }
        }
        // Load completion is signalled only after the adapter update.
        super.onLoadComplete(isCache);
    }

    @Override
    public void onListScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Every scroll state change reports the rows now visible.
        exposureTracker.reportNow(adapter.getData());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exposureTracker != null) {
            exposureTracker.release();
        }
    }

    // Topics already listed are updated in place and removed from the new page.
    private List<TopicEntity> mergeTopics(List<TopicEntity> src, List<TopicEntity> target) {
        // Null or empty lists on either side return the new page untouched.
        if (target == null || target.isEmpty() || src == null || src.isEmpty()) {
            return target;
        }
        TopicEntity topic;
        Iterator<TopicEntity> iterator = target.iterator();
        while(iterator.hasNext()) {
            topic = iterator.next();
            if (topic != null) {
                // Matching uses indexOf, so TopicEntity equality decides duplicates; listed [A, B]
                // and page [B2, C], with B2 equal to B, leave the list [A, B2] and return [C].
                // Null entries stay in the page.
                int i = src.indexOf(topic);
                if (i >= 0) {
                    src.set(i, topic);
                    iterator.remove();
                }
            }
        }

        return target;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onItemClick(View view, int position) {
        // isHostInvalid is checked first, so the click throttle is consulted only for a valid
        // host; empty data ignores the click.
        if (!isHostInvalid() && ClickThrottle.canClick() && adapter.getData().size() > 0) {
            int viewType = adapter.getItemViewType(position);
            // Rows of view types 0, 1 and 3 do not open the player.
            if (viewType == 0 ||
                    viewType == 3 ||
                    viewType == 1) {
                return;
            }

            Bundle bundle = new Bundle();
            // Header rows are subtracted and the index is clamped to the data; with one header and
            // three items, position 1 maps to 0 and position 5 to 2.
            position -= adapter.getHeaderCount();
            if (position < 0) {
                position = 0;
            }
            if (position >= adapter.getData().size()) {
                position = adapter.getData().size() - 1;
            }
            TopicEntity vo = (TopicEntity) adapter.getData().get(position);
            int kugouId;
            // When presenter.isSelf() is true the session id is used, otherwise the topic's own
            // id, narrowed to int.
            if(presenter.isSelf()) {
                kugouId = (int) UserSession.getKugouId();
            } else {
                kugouId = (int) vo.getKugou_id();
            }
            // The from value is 117 when isSelf() is true and 118 otherwise.
            bundle.putInt("key.from", presenter.isSelf() ? 117 : 118);
            bundle.putInt("key.position", position);
            bundle.putInt("key.user.id" ,kugouId);

            // Only the isSelf() case allows unliking in the player.
            if(presenter.isSelf()) {
                bundle.putBoolean("KEY_VIDEO_CAN_UNLIKE", true);
            }
            PageRouter.openPlayer(getActivity(), bundle, adapter.getData());
            EventReporter.onEventWithParam("dk_mine_like_video_play_enter", presenter.getPageType() + "");
        }
    }
}
