/*
 * Pages the Project entries that match one tag. The tag is fixed at construction and sent as a
 * one-element list to FundingApi.getFundingByTags with the page number and size. Each project row
 * uses FundingItemViewModel in the item_funding_view layout.
 */
package com.evlevia.moyu.view.fragment.tag;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.view.fragment.funding.FundingItemViewModel;
import com.evlevia.moyu.web.FundingApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class FundingByTagListModel extends PageListModel<Project> {
    private final String tag;
    public FundingByTagListModel(Context context, int defaultEmptyViewItem,String tag) {
        super(context, defaultEmptyViewItem);
        this.tag=tag;
    }

    @Override
    public ListItemViewModel<Project> getItemViewModel(Project item) {
        // Every row is built with false as the third argument, whatever the project.
        return new FundingItemViewModel(context,item,false);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Project> viewModel) {
        // A single layout and binding variable serve all positions, which agrees with the count of
        // one returned by getViewTypeCount.
        itemBinding.set(BR.FundingItemViewModel, R.layout.item_funding_view);
    }

    @Override
    public void onLoad(int currentPage, int pageSize, OnResponseListener<PageData<Project>> listener) {
        // The final tag is rewrapped on each load, so page 1 and page 2 both send the same
        // one-element list, such as ["x"].
        List<String>tag_array=new ArrayList<>();
        tag_array.add(tag);
        FundingApi.getFundingByTags(context,currentPage,pageSize,tag_array,listener);
    }
}
