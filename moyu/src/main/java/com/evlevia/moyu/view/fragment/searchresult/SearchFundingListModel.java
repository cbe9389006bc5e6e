/*
 * Supplies a paged list of funding-project search results that uses a single view type. Each page
 * is fetched through FundingApi.searchProject with the current key, and each Project is wrapped in
 * a FundingItemViewModel, created with a false flag, and bound to the funding item layout. The key
 * changes only through onSearch, which then sends a refresh message under this model's own token.
 */
package com.evlevia.moyu.view.fragment.searchresult;

import android.content.Context;
import android.text.TextUtils;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.view.fragment.funding.FundingItemViewModel;
import com.evlevia.moyu.web.FundingApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.widget.rv.msg.RefreshMsg;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class SearchFundingListModel extends PageListModel<Project> {
    /**
     * Read on every onLoad call, so after onSearch replaces it, the next page request searches for
     * the new key.
     */
    private String key;
    public SearchFundingListModel(Context context, int emptyViewStubRes, String key) {
        super(context, emptyViewStubRes);
        this.key = key;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onBind(ItemBinding binding, int position, ListItemViewModel<Project> viewModel) {
        binding.set(BR.FundingItemViewModel,R.layout.item_funding_view);
    }

    @Override
    public ListItemViewModel<Project> getItemViewModel(Project item) {
        return new FundingItemViewModel(context,item,false);
    }

    @Override
    public void onLoad(int start, int pageSize, OnResponseListener<PageData<Project>> listener) {
        FundingApi.searchProject(context,key,start,pageSize,listener);
    }

    @Override
    public String getRefreshToken() {
        return "token.search.funding";
    }
    public void onSearch(String key) {
        // An unchanged key, including null after null, returns early, so repeated searches for the
        // same text never trigger a refresh.
        if (TextUtils.equals(key,this.key)) return;

        this.key = key;
        Messenger.getDefault().send(RefreshMsg.create(), getRefreshToken());
    }
}
