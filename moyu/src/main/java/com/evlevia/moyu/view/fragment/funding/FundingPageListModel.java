/*
 * Pages the funding projects of one category from FundingApi. On the first page it prepends a
 * blank marker project so the list can show a distinct top row. Every item, the marker included,
 * is wrapped in FundingItemViewModel, and onBind picks the top layout for the marker and the small
 * layout for the rest. Errors are relayed to the listener unchanged.
 */
package com.evlevia.moyu.view.fragment.funding;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.web.FundingApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class FundingPageListModel extends PageListModel<Project> {

    /**
     * Category key sent with every page request to FundingApi.fundingList.
     */
    private String type;

    public FundingPageListModel(Context context, int tipsRes, String type) {
        super(context, tipsRes);
        this.type = type;
    }

    @Override
    public ListItemViewModel<Project> getItemViewModel(Project project) {
        return new FundingItemViewModel(context, project, false);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two layouts that onBind chooses between.
        return 2;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Project> item) {
        itemBinding.set(BR.FundingItemViewModel, item.getItem().isFirst() ? R.layout.item_top_funding_view :
                R.layout.item_little_funding_view);
    }

    @Override
    public void onLoad(final int page, int pageSize, final OnResponseListener<PageData<Project>> listener) {
        FundingApi.fundingList(context, page, pageSize, type, new OnResponseListener<PageData<Project>>() {
            @Override
            public void onSuccess(PageData<Project> pageData) {
                // This tests the page number reported in the response, not the requested page, so
                // only a response marked page 0 gets the marker. The marker goes in at index 0,
                // which the two-column grid in FundingPageViewModel stretches across both columns.
                if (pageData.getPageNo() == 0) {
                    Project blankProject = new Project();
                    blankProject.setFirst(true);
                    pageData.getData().add(0, blankProject);
                }
                listener.onSuccess(pageData);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onServerError(int code) {
                listener.onServerError(code);
            }
        });
    }
}
