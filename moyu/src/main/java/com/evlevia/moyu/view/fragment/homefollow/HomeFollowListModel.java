package com.evlevia.moyu.view.fragment.homefollow;

import android.content.Context;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.find.FindItemViewModel;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * 最新动态
 */
public class HomeFollowListModel extends PageListModel<Fish> {
    public HomeFollowListModel(Context context, int emptyString, ImageWatcherHelper iwHelper) {
        super(context, emptyString);
        this.iwHelper = iwHelper;
    }

    /**
     * Set only until the first load has run.
     */
    private boolean isFirst = true;

    /**
     * Page that last received the top marker, or -1 before any.
     */
    private int topPage = -1;

    /**
     * A refreshed first page, also when its request failed, gets a top marker Fish at index 0;
     * later pages get none. The marker renders as the recommended designer block. When the page holds only the marker, with no
     * posts, and the list so far has at most 2 items, a second marker is appended, which shows the
     * "no posts" row.
     */
    private void addTopMarkers(List<Fish> page, int pageIndex) {
        if (topPage >= 0 && pageIndex > topPage) {
            return;
        }
        topPage = pageIndex;
        Fish item = new Fish();
        item.setTop(true);
        page.add(0, item);
        if (page.size() == 1 && getData().size() <= 2) {
            page.add(item = new Fish());
            item.setSecond(true);
        }
    }

    @Override
    public void onLoad(int currentPage, int pageSize, OnResponseListener<PageData<Fish>> listener) {
        // The first load returns an empty page with no request. Real posts arrive only from the
        // next load on.
        if (isFirst) {
            listener.onSuccess(new PageData<>());
            isFirst = false;
        } else
            FishApi.getAllFollowUserPost(context, currentPage, pageSize, new OnResponseListener<PageData<Fish>>() {
                @Override
                public void onSuccess(PageData<Fish> data) {
                    addTopMarkers(data.getData(), currentPage);
                    // The hint is cleared only after a successful fetch. Its result is ignored.
                    cancelRedPoint();
                    listener.onSuccess(data);
                }

                @Override
                public void onError(int code, String message) {
                    // Failures report success with a marker-only page on the first page. The size
                    // check always sees 1 here, so only the current list size decides.
                    PageData<Fish> fishPageData = new PageData<>();
                    fishPageData.setData(new ArrayList<>());
                    addTopMarkers(fishPageData.getData(), currentPage);
                    listener.onSuccess(fishPageData);
                }

                @Override
                public void onServerError(int code) {
                    PageData<Fish> fishPageData = new PageData<>();
                    fishPageData.setData(new ArrayList<>());
                    addTopMarkers(fishPageData.getData(), currentPage);
                    listener.onSuccess(fishPageData);
                }
            });
    }

    /**
     * Three row types: top marker, second marker, normal post. This count must match the branches
     * in onBind.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * 去掉提示
     */
    private void cancelRedPoint() {
        FishApi.cancelRedPoint(context, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onServerError(int code) {
            }
        });
    }

    @Override
    public String getRefreshToken() {
        return "first.time.open.home.follow";
    }

    /**
     * isTop is checked before isSecond. A Fish with both flags renders as the top row, the same
     * order as getItemViewModel.
     */
    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Fish> item) {
        int id;
        int viewType;
        if (item.getItem().isTop()) {
            id = BR.HomeFollowDesignerViewModel;
            viewType = R.layout.item_fish_top_designer_view;
        } else
        if (item.getItem().isSecond()) {
            id = BR.HomeFollowLoadingViewModel;
            viewType = R.layout.item_loading_view;
        } else {
            id = BR.FindItemViewModel;
            viewType = R.layout.item_find_view;
        }
        itemBinding.set(id, viewType);
    }

    public ImageWatcherHelper iwHelper;

    @Override
    public ListItemViewModel<Fish> getItemViewModel(Fish fish) {
        // Dispatch order and flags must stay in step with onBind, or a row binds a layout its view
        // model does not fit.
        return fish.isTop() ? new HomeFollowDesignerViewModel(context, fish):
        fish.isSecond()?new HomeFollowLoadingViewModel(context, fish):new FindItemViewModel(context, fish, false, true, iwHelper);
    }
}
