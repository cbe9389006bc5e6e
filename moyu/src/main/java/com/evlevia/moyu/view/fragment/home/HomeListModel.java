/*
 * Builds the paged home feed. The first page gets six header sections (banner, buttons, topic,
 * project, course, designer) placed ahead of the recommended items. Header items are placeholder
 * Fish objects whose item type chooses both their view model and their layout. The two switches on
 * item type must stay in step, or a row would bind a view model to the wrong layout. Later pages
 * hold only recommended items, shown with the stagger row.
 */
package com.evlevia.moyu.view.fragment.home;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.view.fragment.home.topic.HomeTopicViewModel;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class HomeListModel extends PageListModel<Fish> {
    /**
     * Holds the page index of the latest onLoad call. The response callback reads it to stamp the
     * returned page.
     */
    private int requestedPage = 0;

    public HomeListModel(Context context, int emptyTip) {
        super(context, emptyTip);

    }


    /**
     * Types 1 to 4, 6 and 7 map to header view models. Any other type, including 5, falls through
     * to the stagger item.
     */
    @Override
    public ListItemViewModel<Fish> getItemViewModel(Fish item) {
        if (item.getItemType() == 1) {
            return HomeBannerViewModel.newInstance(context, item);
        } else if (item.getItemType() == 2) {
            return new HomeButtonViewModel(context, item);
        } else if (item.getItemType() == 3) {
            return new HomeTopicViewModel(context, item);
        } else if (item.getItemType() == 4) {
            return new HomeProjectViewModel(context, item);
        } else if (item.getItemType() == 6) {
            return new HomeCourseViewModel(context, item);
        } else if (item.getItemType() == 7) {
            return new HomeDesignerViewModel(context, item);
        } else {
            return new HomeStaggerItemViewModel(context, item);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Counts six header types plus the stagger row.
        return 7;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Fish> item) {
        // Keep this in the same order as getItemViewModel. A type added there needs its binding
        // here and a higher view type count.
        if (item.getItem().getItemType() == 1) {
            itemBinding.set(BR.HomeBannerViewModel, R.layout.item_home_banner);
        } else if (item.getItem().getItemType() == 2) {
            itemBinding.set(BR.HomeButtonViewModel, R.layout.item_home_button);
        } else if (item.getItem().getItemType() == 3) {
            itemBinding.set(BR.HomeTopicViewModel, R.layout.item_home_topic);
        } else if (item.getItem().getItemType() == 4) {
            itemBinding.set(BR.HomeProjectViewModel, R.layout.item_home_project);
        } else if (item.getItem().getItemType() == 6) {
            itemBinding.set(BR.HomeCourseViewModel, R.layout.item_home_course);
        } else if (item.getItem().getItemType() == 7) {
            itemBinding.set(BR.HomeDesignerViewModel, R.layout.item_home_designer);
        } else {
            itemBinding.set(BR.HomeStaggerItemViewModel, R.layout.item_home_stagger_item);
        }
    }

    @Override
    public void onLoad(final int nextPageIndex, final int pageSize, final OnResponseListener<PageData<Fish>> listener) {
        // These Fish are built from nothing but a type code. They act only as markers that pick a
        // header section.
        final List<Fish> homeItem = new ArrayList<>();
        homeItem.add(new Fish(1));
        homeItem.add(new Fish(2));
        homeItem.add(new Fish(3));
        homeItem.add(new Fish(4));
        homeItem.add(new Fish(6));
        homeItem.add(new Fish(7));
        requestedPage = nextPageIndex;
        FishApi.getHomeRecommendFish(context, new OnResponseListener<PageData<Fish>>() {

            @Override
            public void onSuccess(PageData<Fish> result) {
                // The page number in the response is replaced by the requested index. The
                // first-page check therefore follows what was asked for, not what the server
                // reports.
                result.setPageNo(requestedPage);
                // Headers are added only on page 0. A 10-item first response becomes 16 rows, with
                // the six headers first.
                if (result.getPageNo() == 0) {
                    List<Fish> fishList = new ArrayList<>();
                    fishList.addAll(homeItem);
                    fishList.addAll(result.getData());
                    result.setData(fishList);
                }
                listener.onSuccess(result);
                // On page 0 the list holds at least the six headers, so the "no more content"
                // toast can only appear on later pages that come back empty.
                if (result.getData().size() == 0)
                    AppToastUtils.showShortPositiveTipToast(context, "┭┮﹏┭┮没内容了…");
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onServerError(int err) {
                listener.onServerError(err);
            }

        });
    }


}
