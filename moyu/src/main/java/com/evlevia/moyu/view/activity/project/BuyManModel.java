/*
 * Feeds a fixed list of users into a data-list widget. onLoad passes the constructor's list
 * straight to the listener without fetching anything. Each User is wrapped in a BuyManViewModel,
 * and every row uses the one view type bound to the buy-man item layout.
 */
package com.evlevia.moyu.view.activity.project;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.User;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.datarv.DataListModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class BuyManModel extends DataListModel<User> {
    private List<User> userList;

    public BuyManModel(Context context, int emptyText, List<User> list) {
        super(context, emptyText);
        userList = list;
    }

    @Override
    public ListItemViewModel<User> getItemViewModel(User item) {
        return new BuyManViewModel(context, item);
    }

    @Override
    public void onLoad(OnResponseListener<List<User>> listener) {
        // Success is reported at once with the same list reference, and a null list is passed on
        // unchanged.
        listener.onSuccess(userList);
    }

    @Override
    public String getReplaceToken() {
        return "token.replace.user.list";
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onBind(ItemBinding binder, int position, ListItemViewModel<User> item) {
        binder.set(BR.BuyManViewModel, R.layout.item_project_detail_buy_man_view);
    }
}
