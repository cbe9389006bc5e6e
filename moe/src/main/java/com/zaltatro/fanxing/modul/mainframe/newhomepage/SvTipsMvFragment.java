/*
 * A two-column grid of tutorial videos, loaded page by page from a cached network request.
 * SvTipsMvLoader drives the paging. For each page it builds a SvTipsMvProtocol request, then calls
 * back into the fragment through a weak reference with onDataLoaded or onLoadError, which update
 * the adapter and the loading state. SvTipsMvAdapter sizes each cell from the screen width and
 * pads it by column. Tapping a cell opens the player with the whole loaded list and the tapped
 * position.
 */
package com.zaltatro.fanxing.modul.mainframe.newhomepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.fanxing.core.protocol.PagedRequestSender;
import com.zaltatro.fanxing.core.protocol.cache.CacheProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.ImageUrlUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.DelegateFragment;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.common.TopBarDelegate;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.shortvideoapp.widget.SvRoundRectRatioRelativeLayout;
import com.zaltatro.shortvideoapp.widget.SvShadowDrawable;
import com.zaltatro.video.utils.DraweeLoader;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SvTipsMvFragment extends DelegateFragment {

    /**
     * Opens a container activity that hosts this fragment, with no arguments.
     */
    public static void start(Context ctx) {
        Intent intent = SVFragContainerActivity.getIntent(ctx, SvTipsMvFragment.class, "", null);
        ctx.startActivity(intent);
    }

    private RecyclerView recyclerView;
    private SvTipsMvAdapter adapter;
    private SvTipsMvLoader pageLoader;
    private FixGridLayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater
                .inflate(AppResources.LayoutRes2.sv_tips_mv_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Must run after initViews, because loadData does nothing while pageLoader is null.
        loadData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, not just on the first display.
        EventReporter.onEvent("dk_home_ketang_exposure");
    }

    private void initViews(View view) {
        TopBarDelegate delegate = getPresenter();
        if (delegate != null) {
            delegate.setTitle("示例视频小课堂");
            delegate.setTitleColor(AppResources.ColorRes2.fx_c_1F1F1F);
            delegate.getTopBar().getTopLeftImage().setImageResource(AppResources.Drawable2.sv_new_back_iv);
        }
        pageLoader = new SvTipsMvLoader(this);
        pageLoader.setView(view);
        // The same view id serves as both the normal content view and the pull-to-refresh view.
        pageLoader.setNormalViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        pageLoader.setPullRefreshViewId(AppResources.IdRes2.fx_common_pulltorefresh_layout);
        pageLoader.getLoadingHelper().setEmptyText(
                getString(AppResources.StringRes2.dk_common_list_is_empty));
        pageLoader.getLoadingHelper().setEmptyImgId(
                AppResources.Drawable2.dk_pub_empty_img_empty_240x240);
        pageLoader.getLoadingHelper().setRefreshBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData(false);
            }
        });
        // The content view must be a RecyclerView for this cast to succeed.
        recyclerView = (RecyclerView) pageLoader.getContentView2();
        recyclerView.setHasFixedSize(true);
        layoutManager = new FixGridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SvTipsMvAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new BaseListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View itemView, int position) {
                // ClickThrottle drops rapid repeat taps so the player is not opened twice.
                if (ClickThrottle.canClick()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("key.from", 130);
                    bundle.putInt("key.position", position);
                    // The current page index goes to the player along with the full adapter data,
                    // so playback can start at the tapped position within the loaded list.
                    bundle.putInt("key.page.index", pageLoader.getCurrentPage());
                    PageRouter.openPlayer(getActivity(), bundle, adapter.getData());
                    SvMvTipsEntity entity = (SvMvTipsEntity) adapter.getItem(position);
                    // An empty string is reported when no entity exists at the position.
                    EventReporter.onEventWithParam("dk_home_ketang_click_success", entity != null ? String.valueOf(entity.id) : "");
                }
            }
        });
    }

    public boolean isEmpty() {
        // Also counts as empty before the adapter has been created.
        return adapter != null ? adapter.isDataEmpty() : true;
    }

    private void loadData(boolean isShowHeader) {
        if (pageLoader != null) {
            pageLoader.setShowHeader(isShowHeader);
            // Always starts a refresh, so a retry from the refresh button reloads from the first
            // page.
            pageLoader.refresh(true);
        }
    }

    public void onDataLoaded(boolean hasNextPage, List<SvMvTipsEntity> list,
                             boolean isCached, long updateTime, AbsPageDelegate.PageRequest page) {
        // Callbacks that arrive after the view is destroyed are ignored.
        if (getView() != null) {
            if (adapter != null) {
                // The adapter's data is replaced, not appended, on every successful load.
                adapter.replaceData(list);
            }
            // Passes the current page number when more pages exist and 0 otherwise. For example, a
            // full page 2 passes 2, while a short page passes 0.
            pageLoader.onLoadSuccess(hasNextPage ? page.getPage() : 0, isCached, updateTime);
        }
    }

    private void onLoadError(int errorNo, String msg, boolean isCached, AbsPageDelegate.PageRequest page) {
        if (getView() != null) {
            // Only a refresh that did not fall back to cached data clears the list. A failure
            // while paging, or a failure with cached data, keeps what is already shown.
            if (page.isRefresh()) {
                if (!isCached) {
                    adapter.replaceData(null);
                }
            }
            pageLoader.getLoadingHelper().setFailText(getActivity().getString(AppResources.StringRes2.fx_common_loading_fail));
            pageLoader.onLoadError(isCached, errorNo, msg);
        }
    }

    static class SvTipsMvLoader extends AbsPageDelegate {
        /**
         * Held weakly so that a pending request does not keep a closed fragment alive. Each
         * callback checks for null before using it.
         */
        WeakReference<SvTipsMvFragment> fragmentRef;

        public SvTipsMvLoader(SvTipsMvFragment fragment) {
            // 30 is the page size, which is used both for the request and for the full-page test
            // in onListResult.
            super(fragment.getActivity(), 30);
            this.fragmentRef = new WeakReference<SvTipsMvFragment>(fragment);
        }

        @Override
        protected void loadPage(final PageRequest page) {
            // A new protocol object is built for each page request.
            PagedRequestSender protocol = new SvTipsMvProtocol(getActivity2());
            protocol.send(page.isRefresh(), page.getPage(), page.getPageSize(),
                    new CacheableProtocol.ListHandler<SvMvTipsEntity>() {
                        @Override
                        public void onListResult(List<SvMvTipsEntity> list) {
                            SvTipsMvFragment fragment = fragmentRef.get();
                            if (fragment != null) {
                                // hasNextPage is true only when a non-null list has exactly
                                // getPageSize() entries. A null list counts as the last
                                // page.
                                fragment.onDataLoaded(list != null
                                                && list.size() == getPageSize(), list,
                                        isFromCache(), getCacheTime(), page);
                            }
                        }

                        @Override
                        public void onNoNetwork() {
                            // A missing network is reported through the same error path, with
                            // error number 600001.
                            onError(600001, "网络异常");
                        }

                        @Override
                        public void onError(Integer errorCode, String message) {
                            SvTipsMvFragment fragment = fragmentRef.get();
                            if (fragment != null) {
                                fragment.onLoadError(
                                        errorCode == null ? 200000
                                                : errorCode, message, isFromCache() || isDisasterRecovery(), page);
                            }
                        }
                    });
        }

        @Override
        protected boolean isDataEmpty() {
            SvTipsMvFragment fragment = fragmentRef.get();
            // Reports empty once the fragment has been collected.
            return fragment != null ? fragment.isEmpty() : true;
        }
    }

    static class SvTipsMvProtocol extends CacheableProtocol implements PagedRequestSender {
        public SvTipsMvProtocol(Context ctx) {
            super(ctx);
        }

        @Override
        protected FxConfigKey onAttach() {
            // Selects the config key this protocol is bound to.
            return FxConfigKeys.shortvideoKetangVideos;
        }


        @Override
        public void send(boolean isRefresh, int page, int pageSize, ResponseCallback callback) {
            JSONObject params = new JSONObject();
            // Page numbers start at 1, so page 1 with a size of 30 gives offset 0 and page 3 gives
            // offset 60. Page 0 would give -30, which the check below clamps to 0.
            int offset = (page - 1) * pageSize;
            if (offset < 0) {
                offset = 0;
            }
            try {
                params.put("offset", offset);
                params.put("size", pageSize);
            }
            catch (JSONException e) {
                // A JSON failure is only logged; the request is still sent with whatever
                // parameters were set.
                e.printStackTrace();
            }
            final String url = "http://api.example/mfx-shortvideo/ketang/videos";
            // Turned off because the URL passed below is already complete.
            setNeedBaseUrl(false);
            // The callback is wrapped in a CacheProtocol under the key _ketang_mv, so responses
            // are stored and served by that cache layer.
            super.dispatchCdnOnExecutor(false, url, params, new CacheProtocol(callback, "_ketang_mv", true));
        }
    }


    static class SvTipsMvAdapter extends BaseRecyclerAdapter {
        public BaseListAdapter.ItemViewHolder<SvMvTipsEntity> createItemViewHolder(ViewGroup parent,
                                                                               int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    AppResources.LayoutRes2.sv_tips_mv_item, parent, false);
            SvTipsMvViewHolder holder = new SvTipsMvViewHolder(v);
            return holder;
        }

        @Override
        public void bindItem(BaseListAdapter.ItemViewHolder holder, int position) {
            ((SvTipsMvViewHolder) holder).bindPosition(position);
            super.bindItem(holder, position);
        }

        static class SvTipsMvViewHolder extends BaseListAdapter.ItemViewHolder<SvMvTipsEntity> {

            SVFrescoImageView coverIv;
            /**
             * All four values are pixels computed once in the constructor: the gap between
             * columns, the outer side margin, and the cover size derived from those two.
             */
            int itemWidth, itemHeight, gapPx, sidePx;
            SvRoundRectRatioRelativeLayout cardLayout;
            TextView labelTv;
            SVFrescoImageView headerIv;

            public SvTipsMvViewHolder(View itemView) {
                super(itemView);
                coverIv = (SVFrescoImageView) itemView.findViewById(AppResources.IdRes2.sv_tip_mv_iv);
                headerIv = (SVFrescoImageView) itemView.findViewById(AppResources.IdRes2.sv_tips_mv_header_iv);
                labelTv = (TextView) itemView.findViewById(AppResources.IdRes2.sv_tips_mv_label_tv);
                cardLayout = (SvRoundRectRatioRelativeLayout) itemView.findViewById(AppResources.IdRes2.sv_tips_mv_rrl);
                gapPx = DisplayUtils.dpToPx(context, 13.0F);
                sidePx = DisplayUtils.dpToPx(context, 15.0F);
                // The cover width is half of the screen width minus one side margin, then minus
                // the gap. On a 1080px screen at density 3 (gap 39, side 45), this gives 1035 / 2
                // = 517 with integer division, and 517 - 39 = 478. The height is then round(478 /
                // 0.75) = 637.
                itemWidth = ((DisplayUtils.screenWidth(context)
                        - sidePx) / 2) - gapPx;
                itemHeight = Math.round(itemWidth / 0.75F);
                ViewGroup.LayoutParams params = coverIv.getLayoutParams();
                params.width = itemWidth;
                params.height = itemHeight;

                // Extra height under the cover, inside the card.
                int extraHeight = DisplayUtils.dpToPx(context, 42.0F);
                cardLayout.setSize(itemWidth, itemHeight + extraHeight);
                ViewGroup.LayoutParams cellParams = itemView.getLayoutParams();
                // Continuing the 1080px example, the cell width is 478 + 19 - 2 + 45 = 540, which
                // is half the screen. The cell height is 637 + 126 + 39 = 802.
                cellParams.width = itemWidth + gapPx / 2 - 2 + sidePx;
                cellParams.height = itemHeight + extraHeight + gapPx;

                //阴影
                DisplayUtils.dpToPx(context, 4.0F);
                // The shadow corner radius is half the column gap, 19.5px in the example above.
                SvShadowDrawable.attachTo(itemView,
                        new SvShadowDrawable.ShadowParams(1289279704)
                                .setDx(0)
                                .setDy(0)
                                .setRadius(gapPx / 2.0F)
                                .setMode(13));
            }

            public void bindPosition(int position) {
                // Even positions form the left column: they get the side margin on the left and
                // half the gap on the right. Odd positions are mirrored. With a gap of 39, the
                // inner padding is 19.
                boolean isLeft = position % 2 == 0;
                if (isLeft) {
                    itemView.setPadding(sidePx, 0, gapPx / 2, 0);
                }
                else {
                    itemView.setPadding(gapPx / 2, 0, sidePx, 0);
                }
            }

            @Override
            public void bindData(SvMvTipsEntity data) {
                // A null entity leaves the previous images and text on the recycled view.
                if (data != null) {
                    DraweeLoader.with(coverIv).setPlaceholderRes(
                            AppResources.Drawable2.fx_sv_img_emtry).setUrl(
                            data.getListShowCover()).setResize(itemWidth, itemHeight).show();
                    // The header image path is converted to an absolute URL before loading.
                    String headerPath = ImageUrlUtils.toAbsoluteUrl(data.img);
                    DraweeLoader.with(headerIv).setPlaceholderRes(
                            AppResources.Drawable2.fx_sv_img_emtry).setUrl(
                            headerPath).show();
                    labelTv.setText(data.nick_name);
                }
            }

        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Routes RecyclerView binding through bindItem, so the column padding is applied
            // before the data is bound.
            bindItem((BaseListAdapter.ItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type gets the same holder layout.
            return createItemViewHolder(parent, viewType);
        }
    }
}
