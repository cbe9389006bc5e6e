/*
 * Feeds the paged list of followed designers. onLoad requests each page from UserApi.followList,
 * every Designer is wrapped in a FansItemViewModel, and all items bind to one shared row layout.
 */
package com.evlevia.moyu.view.fragment.follow;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Designer;
import com.evlevia.moyu.view.fragment.fans.FansItemViewModel;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * 关注列表model
 */
public class FollowListModel extends PageListModel<Designer> {
    public FollowListModel(Context context, int emptyTextResId) {
        super(context, emptyTextResId);
    }

    @Override
    public ListItemViewModel<Designer> getItemViewModel(Designer item) {
        // Follow rows reuse the fans item view model.
        return new FansItemViewModel(context, item);
    }

    @Override
    public int getViewTypeCount() {
        // There is one view type, since onBind always sets the same layout.
        return 1;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Designer> item) {
        itemBinding.set(BR.FansItemViewModel,R.layout.item_fans_follow);
    }

    @Override
    public void onLoad(int page, int pageSize, OnResponseListener<PageData<Designer>> listener) {
        // page and pageSize go to the request unchanged, and results come back only through the
        // listener.
        UserApi.followList(context,page,pageSize,listener);
    }
}
