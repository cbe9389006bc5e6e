/*
 * Paged list model for the fans list. The base PageListModel asks onLoad for each page, wraps
 * every returned Designer in a FansItemViewModel and binds all rows to one layout. The empty-view
 * string id comes from the caller.
 */
package com.evlevia.moyu.view.fragment.fans;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Designer;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class FansListModel extends PageListModel<Designer> {

    public FansListModel(Context context, int emptyViewId) {
        super(context, emptyViewId);
    }

    @Override
    public ListItemViewModel<Designer> getItemViewModel(Designer item) {
        return new FansItemViewModel(context, item);
    }

    @Override
    public void onLoad(int page, int limit, OnResponseListener<PageData<Designer>> listener) {
        // Passes page and limit to the fans endpoint unchanged, and the listener receives the page
        // data or the error.
        UserApi.fansList(context, page, limit, listener);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Designer> itemViewModel) {
        // There is only one view type, so position and item are ignored and every row gets this
        // layout and variable.
        itemBinding.set(BR.FansItemViewModel, R.layout.item_fans_follow);
    }
}
