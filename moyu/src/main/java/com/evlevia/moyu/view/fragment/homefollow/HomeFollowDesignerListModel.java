/*
 * Loads the recommended designers as a single data list. onLoad hands its listener straight to
 * UserApi.recUsers, so results and errors pass through unchanged. Each designer is wrapped in
 * HomeFollowDesignerItemViewModel and drawn with item_home_follow_designer_view.
 */
package com.evlevia.moyu.view.fragment.homefollow;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Designer;
import com.evlevia.moyu.web.UserApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.datarv.DataListModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class HomeFollowDesignerListModel extends DataListModel<Designer> {
    public HomeFollowDesignerListModel(Context context, int emptyString) {
        super(context, emptyString);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Designer> item) {
        // position and item are not read because every row shares one variable and layout,
        // matching getViewTypeCount returning 1.
        itemBinding.set(BR.HomeFollowDesignerItemViewModel, R.layout.item_home_follow_designer_view);
    }

    @Override
    public ListItemViewModel<Designer> getItemViewModel(Designer designer) {
        return new HomeFollowDesignerItemViewModel(context, designer);
    }

    @Override
    public void onLoad(OnResponseListener<List<Designer>> listener) {
        UserApi.recUsers(context, listener);
    }
}
