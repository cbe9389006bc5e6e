/*
 * Screen showing hot music MVs in a three-column grid with pull-to-refresh and paged loading.
 * onCreate builds the list in setupList, then requests the first page. MusicMVPageLoader requests
 * each page of 30 through MusicMVListProtocol and either replaces the adapter's data or merges
 * into it. A scroll listener loads the next page early when the view is within six rows of the
 * end. Tapping a cell opens the audio collection page for that entry. The shared forceRefresh flag
 * is set by onRefresh, read by onPageLoaded to choose replace over merge, and cleared after every
 * success, failure or no-network result.
 */
package com.zaltatro.fanxing.shortvideo.musicmv.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.PagedRequestSender;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.musicmv.adapter.MusicMVAdapter;
import com.zaltatro.fanxing.shortvideo.musicmv.entity.SVMusicMVInfoEntity;
import com.zaltatro.fanxing.shortvideo.musicmv.protocol.MusicMVListProtocol;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 音乐MV列表页
 */
public class MainMusicMVActivity extends BaseUIActivity {

    private MusicMVPageLoader pageLoader;

    private MusicMVAdapter adapter;

    /**
     * Set by MusicMVPageLoader.onRefresh. While true, the next loaded page replaces the list
     * instead of being merged into it.
     */
    private boolean forceRefresh = false;

    public static Intent getMusicMVIntent(Context context) {
        return new Intent(context, MainMusicMVActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.sv_main_music_mv_activity);
        setDisplayHomeAsUpEnabled(true);
        setTitle("热门音乐MV");

        setupList();
        loadFirstPage();
    }

    private void loadFirstPage() {
        // The first load goes through the same refresh call as the retry tap on the loading
        // container.
        pageLoader.refresh(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pageLoader is assigned only in setupList, hence the null check before recycling it.
        if (pageLoader != null) {
            pageLoader.recycle();
        }
    }

    private void setupList() {
        pageLoader = new MusicMVPageLoader(getActivity());
        pageLoader.setView(getContentView());
        pageLoader.setNormalViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        pageLoader.setPullRefreshViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        pageLoader.getLoadingHelper().setEmptyText(getString(AppResources.StringRes2.dk_common_list_is_empty));
        // Tapping the loading, empty or error container retries with a refresh.
        pageLoader.getLoadingHelper().setContainerClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pageLoader.refresh(true);
            }

        });
        adapter = new MusicMVAdapter();

        // The loader's content view must be a RecyclerView for this cast to succeed.
        final RecyclerView recyclerView = (RecyclerView) pageLoader.getContentView2();

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        // With a 2.5dp outer margin plus 2.5dp left and right offsets on each item, the screen
        // edge to the first cell is 5dp and two neighbouring cells are 5dp apart. This matches the
        // four 5dp gaps the adapter subtracts when sizing cells.
        final int spacing = DisplayUtils.dip2px(getActivity(), 2.5F);
        lp.leftMargin = spacing;
        lp.rightMargin = spacing;

        FixGridLayoutManager layoutManager = new FixGridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager((layoutManager));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // No top offset. The bottom offset is 2 × 2.5dp = 5dp under each row.
                outRect.set(spacing, 0, spacing, 2 * spacing);
            }
        });
        adapter.setItemClickListener(new MusicMVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Marker data, int position) {
                // Assumes the adapter holds only SVMusicMVInfoEntity items. Only the id, cover,
                // hash and song name are copied into the AudioEntity passed to the audio
                // collection page.
                SVMusicMVInfoEntity musicItemInfo = (SVMusicMVInfoEntity) data;
                AudioEntity audioEntity = new AudioEntity();
                audioEntity.audio_id = musicItemInfo.audio_id;
                audioEntity.cover = musicItemInfo.cover;
                audioEntity.hash = musicItemInfo.hash;
                audioEntity.song_name = musicItemInfo.song_name;
                PageRouter.openAudioCollection(getActivity(), audioEntity, 10);

                // Reports the entry event, using the tapped entry's hash as the parameter.
                EventReporter.onEventWithParam("dk_class_musicHot_audio_collection_enter", musicItemInfo.hash);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // 距离列表末尾不足六行时预加载下一页
                if (NetworkUtils.isNetworkConnected(getActivity()) && pageLoader != null) {
                    // This check runs only when the scroll state changes, not on every onScrolled.
                    // With 3 columns the threshold is 3 × 6 = 18 items: with 30 items loaded, the
                    // next page is requested once the last visible position reaches 12, since 12 +
                    // 18 ≥ 30.
                    if ((lastVisibleItem + layoutManager.getSpanCount() * 6) >= totalItemCount) {
                        if (pageLoader.hasNextPage()) {
                            pageLoader.loadNextPage(true);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    private class MusicMVPageLoader extends AbsPageDelegate {

        private boolean hasMore2;
        /**
         * Starts at the delegate's first page index and is overwritten with the page number on
         * each refresh result.
         */
        private int pageCursor;

        public MusicMVPageLoader(Activity activity) {
            // 30 is the page size passed to AbsPageDelegate and sent to the server as the size
            // parameter.
            super(activity, 30);
            pageCursor = getFirstPageIndex();
        }

        @Override
        public boolean isDataEmpty() {
            // Counts as empty before the adapter exists or when it holds no items.
            return adapter == null || adapter.getData().isEmpty();
        }

        @Override
        protected void onNoMoreData(boolean isRefresh) {
            super.onNoMoreData(isRefresh);
            // The last-page toast appears only when loading more, not on a refresh, and only while
            // the activity is still valid.
            if (!isRefresh && !isActivityInvalid()) {
                CustomToast.makeLongToast(getActivity2(), "最后一页了");
            }
        }

        @Override
        protected void showServerError() {
            super.showServerError();
        }

        @Override
        protected void onRefresh() {
            // Marks the next onPageLoaded as a replace rather than a merge.
            forceRefresh = true;
        }

        @Override
        protected void loadPage(PageRequest page) {
            PagedRequestSender protocol = new MusicMVListProtocol(getActivity2());

            showLoadingState();
            if (protocol == null) {
                onLoadFailed(null, null, false, page);
                return;
            }

            // The page's refresh flag becomes the protocol's forceRefresh argument.
            protocol.send(page.isRefresh(), page.getPage(), page.getPageSize(),
                    new CacheableProtocol.PagedListHandler<SVMusicMVInfoEntity>() {
                        @Override
                        public void onNoNetwork() {
                            // A missing network is reported as an empty load rather than an error.
                            finishRefresh2();
                        }

                        @Override
                        public void onError(Integer code, String msg) {
                            onLoadFailed(code, msg, isFromCache(), page);
                        }

                        @Override
                        public void onPagedResult(int total, boolean hasNext, List<SVMusicMVInfoEntity> list) {
                            // Results that arrive after the activity is no longer valid are
                            // dropped.
                            if (!isActivityInvalid()) {
                                onPageLoaded(hasNext, list, isFromCache(), getCacheTime(), page);
                            }
                        }
                    });
        }

        public void onPageLoaded(boolean hasNext, List<SVMusicMVInfoEntity> list, boolean cacheLoaded, long updateTime, PageRequest page) {
            if (!isActivityInvalid()) {
                if (list == null) {
                    // A null list is treated as empty: a refresh then clears the adapter, and a
                    // merge adds nothing.
                    list = new ArrayList<SVMusicMVInfoEntity>();
                }
                if (forceRefresh) {
                    hasMore2 = hasNext;
                    pageCursor = page.getPage();
                    adapter.clear();
                    adapter.replaceData(list);
                } else {
                    // adapter.getData() must return an ArrayList for this cast to succeed.
                    List<SVMusicMVInfoEntity> datas = mergeData((ArrayList<SVMusicMVInfoEntity>) adapter.getData(), list);
                    adapter.clear();
                    adapter.replaceData(datas);
                }
                // Cleared after every result, so only the load that follows onRefresh replaces the
                // list.
                forceRefresh = false;
                // Passes the full page size when the server reports a next page, and 0 when it
                // does not.
                onLoadSuccess(hasNext ? getPageSize() : 0, cacheLoaded, updateTime);
            }
        }

        private void finishRefresh2() {
            if (!isActivityInvalid()) {
                forceRefresh = false;
                onLoadEmpty();
            }
        }

        private void onLoadFailed(Integer errCode, String errMsg, boolean hasCache, PageRequest page) {
            if (!isActivityInvalid()) {
                forceRefresh = false;
                // The fail text is set before onLoadError so the error state shows this message.
                getLoadingHelper().setFailText(getActivity2().getString(AppResources.StringRes2.fx_common_loading_fail));
                onLoadError(hasCache, errCode, errMsg);

            }
        }

        /**
         * 将新列表数据合并到旧列表中
         */
        private List<SVMusicMVInfoEntity> mergeData(ArrayList<SVMusicMVInfoEntity> oldList, List<SVMusicMVInfoEntity> newList) {
            // Merging into a copy leaves the adapter's current list untouched until replaceData
            // runs.
            List<SVMusicMVInfoEntity> elements = new ArrayList<SVMusicMVInfoEntity>(oldList);
            if (!newList.isEmpty()) {
                if (elements.isEmpty()) {
                    elements.addAll(newList);
                } else {
                    Iterator<SVMusicMVInfoEntity> it = newList.iterator();
                    while (it.hasNext()) {
                        SVMusicMVInfoEntity item = it.next();
                        if (item != null) {
                            // indexOf relies on equality by audio_id. A matching entry is replaced
                            // in place, keeping its position but taking the new fields, and is
                            // removed from newList itself, which is the caller's list. For
                            // example, old [A1, B2] merged with new [B2', C3] gives [A1, B2', C3].
                            int index = elements.indexOf(item);
                            if (index >= 0) {
                                elements.set(index, item);
                                it.remove();
                            }
                        }
                    }
                    //将新列表追加到之前的列表数据后面
                    elements.addAll(newList);
                }
            }
            return elements;
        }
    }
}
