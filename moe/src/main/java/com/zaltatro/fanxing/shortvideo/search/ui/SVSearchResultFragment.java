/*
 * Shows one category of search results, selected by type (1 audio, 2 topic, 3 video, 4 user), in a
 * RecyclerView paged by the inner PageLoader. search stores the keyword, clears the adapter and
 * refreshes. PageLoader.onRefresh raises loading so the first response replaces the list, while
 * pages that scrolling requests are de-duplicated and appended. type, from and count are read once
 * when the view is built, so they must be set before then. With from 1 and type 4, the list is an
 * AtUserAdapter bound to the host activity, and the public follow and selection methods forward to
 * it.
 */
package com.zaltatro.fanxing.shortvideo.search.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.common.refresh.TwoThirdsRefreshStrategy;
import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.base.BaseFragment;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.adapter.ShortVideoAdapter;
import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.fanxing.shortvideo.search.adapter.AudioSearchAdapter;
import com.zaltatro.fanxing.shortvideo.search.adapter.SearchAdapterApi;
import com.zaltatro.fanxing.shortvideo.search.adapter.TopicSearchAdapter;
import com.zaltatro.fanxing.shortvideo.search.adapter.UserSearchAdapter;
import com.zaltatro.fanxing.shortvideo.search.entity.SearchUserEntity;
import com.zaltatro.fanxing.shortvideo.search.protocol.SearchByTypeProtocol;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.atuser.adapter.AtUserAdapter;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.ArrayList;
import java.util.List;

public class SVSearchResultFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Chooses the layout manager, adapter, page size and response item type. Values outside 1 to 4
     * leave the adapter null.
     */
    private int type;
    private PageLoader pageLoader;
    private BaseRecyclerAdapter adapter;
    private String keyword;
    /**
     * Used only when building an AtUserAdapter, so it must be set before the view is created.
     */
    private int count;
    /**
     * True from onRefresh until the first result, failure or empty response. It tells
     * fillList to replace the list instead of appending to it.
     */
    private boolean loading = false;
    /**
     * A value of 1 switches the user results to at-user selection mode. Every at-user method below
     * checks it.
     */
    private int from;
    /**
     * Applied to the PageLoader only in initViews, so setRefreshEnabled must run before the view
     * exists.
     */
    private boolean refreshEnabled = true;

    /**
     * Keeps the "no more data" toast to once per arrival at the bottom. It is cleared when the
     * list can scroll down again.
     */
    private boolean noDataTipShown = false;

    /**
     * On every scroll state change this hides the keyboard and asks TwoThirdsRefreshStrategy
     * whether the last visible item is far enough down to fetch the next page. Once scrolling
     * stops at the very bottom with no next page, it shows a one-time toast.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            DisplayUtils.hideSoftInput(getActivity());
            int totalItemCount = layoutManager.getItemCount();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            if (pageLoader != null && TwoThirdsRefreshStrategy.INSTANCE.canRefreshToNextPage(lastVisibleItemPosition, totalItemCount, pageLoader.hasNextPage())) {
                pageLoader.loadNextPage(true);
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (!SVSearchResultFragment.this.recyclerView.canScrollVertically(1)) {
                    if (pageLoader != null && !pageLoader.hasNextPage() && !noDataTipShown) {
                        noDataTipShown = true;
                        CustomToast.makeResToastWithDuration(getContext(), AppResources.StringRes2.sv_common_has_no_data, 0);
                    }
                } else {
                    noDataTipShown = false;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * The type is set before the fragment is attached, so initViews sees it.
     */
    public static SVSearchResultFragment newInstance(int type) {
        SVSearchResultFragment svSearchResultFragment = new SVSearchResultFragment();
        svSearchResultFragment.setType(type);
        return svSearchResultFragment;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Returns null for any type outside 1 to 4.
     */
    public String getTypeName() {
        if (type == 1) {
            return "音乐";
        } else if (type == 2) {
            return "话题";
        } else if (type == 3) {
            return "视频";
        } else if (type == 4) {
            return "用户";
        }
        return null;
    }

    /**
     * Clears the keyword and the shown items without starting a request.
     */
    public void clearKeyword() {
        keyword = null;
        if (adapter != null) {
            adapter.clear();
        }
    }

    /**
     * Before the view is created the adapter is null, so only the keyword is stored and no request
     * is made.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        if (adapter != null) {
            adapter.clear();
            if (adapter instanceof SearchAdapterApi) {
                ((SearchAdapterApi) adapter).setKeyword(keyword);
            }
            // The refresh goes through onRefresh, which sets loading, so the first page
            // replaces the data.
            pageLoader.refresh(true);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes2.dk_search_result_fragment_layout, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageLoader != null)
            pageLoader.release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (pageLoader != null)
            pageLoader.recycle();
    }
    private void initViews(View view) {

        // Audio results load 45 per page and all other types load 30. The normal and
        // pull-to-refresh views share one id.
        pageLoader = new PageLoader(getActivity(), type == 1 ? 45 : 30);
        pageLoader.setNormalViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        pageLoader.setPullRefreshViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        pageLoader.setView(view);
        pageLoader.setRefreshEnabled(refreshEnabled);
        // Videos use a two-column grid and the rest use a single column. Both managers are
        // LinearLayoutManager subclasses, so the scroll listener's findLastVisibleItemPosition
        // works for each.
        if (type == 3) {
            layoutManager = new FixGridLayoutManager(activity, 2,
                    GridLayoutManager.VERTICAL, false);
            ((FixGridLayoutManager) layoutManager).setLogTag("SVSearchResultFragment##RecyclerView");
        } else {
            layoutManager = new FixLinearLayoutManager(getActivity());
        }
        recyclerView = (RecyclerView) view.findViewById(AppResources.IdRes2.recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(scrollListener);
        initAdapter();
        recyclerView.setAdapter(adapter);
        // Starts with the loading and refresh indicators hidden. Nothing loads until search calls
        // refresh.
        hideStateView();
    }

    /**
     * In at-user mode, if the activity does not implement OnItemSelectListener, adapter stays
     * null. search then does nothing beyond storing the keyword.
     */
    private void initAdapter() {
        switch (type) {
            case 1:
                adapter = new AudioSearchAdapter(getContext());
                adapter.setItemClickListener(new BaseListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        AudioEntity audioEntity = (AudioEntity) adapter.getItem(position);
                        PageRouter.openAudioCollection(getContext(), audioEntity, 9);
                    }
                });
                break;
            case 2:
                adapter = new TopicSearchAdapter(getContext());
                adapter.setItemClickListener(new BaseListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        TopicEntity topicEntity = (TopicEntity) adapter.getItem(position);
                        PageRouter.openTopicCollection(getContext(), topicEntity.getId());
                    }
                });
                break;
            case 3:
                adapter = new ShortVideoAdapter(getActivity());
                adapter.setItemClickListener(new ShortVideoAdapter.ItemClickListener() {
                    @Override
                    public void onAuthorClick(OpusInfo entity) {
                        PageRouter.openUserHome(getActivity(), entity.getKugou_id());
                    }

                    @Override
                    public void onItemClick(OpusInfo entity, int position) {
                        if (!ClickThrottle.canClick()) {
                            return;
                        }
                        if (entity == null || adapter == null)
                            return;

                        // The player receives the whole loaded list, the tapped item's index
                        // within it, the current page number and the keyword.
                        ArrayList<OpusInfo> itemEntityList = (ArrayList<OpusInfo>) adapter.getData();

                        Bundle bundle = new Bundle();
                        bundle.putInt("key.from", 124);
                        bundle.putInt("key.position", itemEntityList.indexOf(entity));
                        bundle.putInt("key.page.index", pageLoader.getCurrentPage());
                        bundle.putString("key.keyword", keyword);
                        PageRouter.openPlayer(activity, bundle, itemEntityList);
                    }

                    @Override
                    public void onItemClick(View view, int position) {
                    }
                });
                break;
            case 4:
                if (from == 1) {
                    if (activity instanceof AtUserAdapter.OnItemSelectListener) {
                        adapter = new AtUserAdapter(2, count, (AtUserAdapter.OnItemSelectListener) activity);
                    }
                } else {
                    adapter = new UserSearchAdapter(getContext());
                    adapter.setItemClickListener(new BaseListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            SearchUserEntity searchUserEntity = (SearchUserEntity) adapter.getItem(position);
                            // The user id field is widened to long for openUserHome.
                            PageRouter.openUserHome(getActivity(), (long) searchUserEntity.kugou_id);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Removing the container listener stops the empty view from retrying on tap.
     */
    private void showEmptyView() {
        pageLoader.getLoadingHelper().setEmptyText(getActivity().getString(AppResources.StringRes2.dk_search_result_empty_tip));
        pageLoader.getLoadingHelper().setEmptyImgId(AppResources.Drawable2.dk_pub_empty_img_empty_240x240);
        pageLoader.getLoadingHelper().setContainerClickListener((View.OnClickListener) null);
    }

    /**
     * Tapping the error container retries the refresh only when a network is connected. Otherwise
     * it shows an offline toast. The separate refresh button listener is removed, so the container
     * is the only retry path.
     */
    private void showErrorView(){
        pageLoader.getLoadingHelper().setEmptyText("");
        pageLoader.getLoadingHelper().setContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    Context application = activity.getApplicationContext();
                    // 判断是否有网络
                    boolean isNetWork = NetworkUtils.isNetworkConnected(application);
                    if (!isNetWork) {
                        CustomToast.makeToast(activity,
                                activity.getResources()
                                        .getString(AppResources.StringRes2.fx_network_error_off));
                    }
                    else {
                        pageLoader.refresh(true);
                    }
                }
            }
        });
        pageLoader.getLoadingHelper().setRefreshBtnClickListener((View.OnClickListener) null);
    }

    /**
     * Each at-user method below acts only when from is 1 and the adapter really is an
     * AtUserAdapter. Otherwise it is silently ignored.
     */
    public void setAtUserShow(boolean isSelect) {
        if (from == 1) {
            if (adapter instanceof AtUserAdapter) {
                ((AtUserAdapter) adapter).refreshAll(isSelect);
            }
        }
    }
    public void setFansList(List<SVMineFansFollowListEntity.SVMineFansFollowEntity> data) {
        if (from == 1) {
            if (adapter instanceof AtUserAdapter) {
                ((AtUserAdapter) adapter).setSelectedList(data);
            }
        }
    }

    public void addFollow(SVMineFansFollowListEntity.SVMineFansFollowEntity entity) {
        if (from == 1 && adapter instanceof AtUserAdapter) {
            ((AtUserAdapter) adapter).deselectUser(entity);
        }
    }

    public void removeFollow(SVMineFansFollowListEntity.SVMineFansFollowEntity entity) {
        if (from == 1 && adapter instanceof AtUserAdapter) {
            ((AtUserAdapter) adapter).selectUser(entity);
        }
    }

    /**
     * Pages requests for the enclosing fragment and writes the results into its adapter.
     */
    class PageLoader extends AbsPageDelegate {

        public PageLoader(Activity activity, int pageSize) {
            super(activity, pageSize);
        }

        @Override
        public boolean isDataEmpty() {
            // A missing adapter counts as empty.
            return adapter == null || adapter.getData().isEmpty();
        }

        @Override
        protected void showEmpty() {
            showEmptyView();
            super.showEmpty();
        }

        @Override
        protected void onRefresh() {
            // Set before the parent starts the request, so the first response knows to replace the
            // list.
            loading = true;
            super.onRefresh();
        }

        @Override
        protected void loadPage(PageRequest page) {
            // A fresh protocol is built per page. Types 1 to 4 each get a typed callback, and any
            // other type passes a null callback.
            final SearchByTypeProtocol protocol = new SearchByTypeProtocol(getHostActivity());
            SearchCallback<?> callback = null;
            if (type == 1) {
                // SearchCallback is abstract, so the empty body is needed to create an instance.
                callback = new SearchCallback<AudioEntity>(){};
            } else if (type == 2) {
                callback = new SearchCallback<TopicEntity>(){};
            } else if (type == 4) {
                if (from == 1) {
                    callback = new SearchCallback<SVMineFansFollowListEntity.SVMineFansFollowEntity>(){};
                } else {
                    callback = new SearchCallback<SearchUserEntity>(){};
                    }
            } else if (type == 3) {
                callback = new SearchCallback<OpusInfo>(){};
                }
            protocol.searchByType(type, page.getPage(), page.getPageSize(), keyword, callback);
        }


        /**
         * Sends one page's response back into the fragment. Each path first checks isHostInvalid,
         * so nothing touches views after the host is gone.
         */
        abstract class SearchCallback<T extends Marker> extends CacheableProtocol.HasNextListHandler<T> {

            public SearchCallback() {
                super("hasNext", "list");
            }

            /**
             * On a refresh the data replaces the list and loading is lowered. Otherwise only items
             * not already present are appended.
             */
            public void fillList(List<T> data) {
                List<T> list = null;
                if (loading) {
                    loading = false;
                    adapter.replaceData(data);
                } else {
                    list = DisplayUtils.removeDuplicates(adapter.getData(), data);
                    adapter.addAll(list);
                }
            }

            @Override
            public void onHasNextResult(boolean hasNext, List<T> data) {
                if (!isHostInvalid()) {
                    fillList(data);
                    getLoadingHelper().setEmptyText("");
                    // The count tells the delegate whether more exists. With hasNext and a page
                    // size of 30 it reports 30, and without hasNext it reports 0.
                    onLoadSuccess(hasNext ? getPageSize() : 0, isFromCache(), getCacheTime());
                }
            }

            /**
             * Lowers loading so a later page appends rather than replaces, then shows the
             * retry-capable error view.
             */
            private void handleEmpty() {
                if (!isHostInvalid())
                {
                    loading = false;
                    showErrorView();
                    onLoadEmpty();
                }
            }

            /**
             * A lack of network is handled the same way as an empty result.
             */
            @Override
            public void onNoNetwork() {
                getLoadingHelper().setEmptyText("");
                handleEmpty();
            }

            private void showError(Integer code, String msg, boolean fromCache) {
                if (!isHostInvalid())
                {
                    loading = false;
                    // The server message is shown only when a code is present and the message is
                    // non-empty. Otherwise the generic failure string is used.
                    if (code != null && !TextUtils.isEmpty(msg)) {
                        getLoadingHelper().setFailText(msg);
                    } else {
                        getLoadingHelper().setFailText(getHostActivity().getString(AppResources.StringRes2.fx_common_loading_fail));
                    }
                    showErrorView();
                    onLoadError(fromCache, code, msg);
                }
            }

            @Override
            public void onError(Integer code, String msg) {
                getLoadingHelper().setEmptyText("");
                showError(code, msg, isFromCache());
            }
        }

    }

    public void setCount(int size) {
        this.count = size;
    }

    /**
     * pageLoader is created in initViews, so this needs the view to exist first.
     */
    public void hideStateView() {
        pageLoader.getLoadingHelper().hideLoadingAndRefresh();
    }

    public void setRefreshEnabled(boolean loadMore) {
        this.refreshEnabled = loadMore;
    }
}
