/*
 * Supplies a paged list of user search results that uses a single view type. Each page is fetched
 * through UserApi.searchUser with the current key, and each Designer is wrapped in a
 * FansItemViewModel bound to the fans-follow item layout. The key changes only through onSearch,
 * which then sends a refresh message under this model's own token.
 */
package com.evlevia.moyu.view.fragment.searchresult;

import android.content.Context;
import android.text.TextUtils;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Designer;
import com.evlevia.moyu.view.fragment.fans.FansItemViewModel;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.widget.rv.msg.RefreshMsg;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class SearchUserListModel  extends PageListModel<Designer> {
    /**
     * Read on every onLoad call, so a key changed by onSearch is used by the next page request.
     */
    private String key;
    public SearchUserListModel(Context context, int emptyViewStubRes, String key) {
        super(context, emptyViewStubRes);
        this.key = key;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }


    @Override
    public void onBind(ItemBinding binding, int position, ListItemViewModel<Designer> viewModel) {
        binding.set(BR.FansItemViewModel, R.layout.item_fans_follow);
    }

    @Override
    public ListItemViewModel<Designer> getItemViewModel(Designer item) {
        return new FansItemViewModel(context,item);
    }

    @Override
    public void onLoad(int start, int pageSize, OnResponseListener<PageData<Designer>> listener) {
        UserApi.searchUser(context,key,start,pageSize,listener);
    }

    @Override
    public String getRefreshToken() {
        return "token.search.user";
    }
    public void onSearch(String key) {
        // Returns early when the key is unchanged, null matching null included. Only a different
        // key is stored and followed by a refresh message on "token.search.user".
        if (TextUtils.equals(key,this.key)) return;

        this.key = key;
        Messenger.getDefault().send(RefreshMsg.create(), getRefreshToken());
    }
}
