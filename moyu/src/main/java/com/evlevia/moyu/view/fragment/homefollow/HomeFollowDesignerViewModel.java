/*
 * Backs the designer block that the follow feed shows for its top marker row, supplying a
 * HomeListLayout container and a designer list model with no_data as empty text.
 */
package com.evlevia.moyu.view.fragment.homefollow;

import android.content.Context;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.recommend.HomeListLayout;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.entity.Fish;

public class HomeFollowDesignerViewModel extends ListItemViewModel<Fish> {
    public HomeFollowDesignerViewModel(Context context, Fish item) {
        super(context, item);

        model = new HomeFollowDesignerListModel(context, R.string.no_data);
    }

    public HomeListLayout homeListLayout = new HomeListLayout();
    public HomeFollowDesignerListModel model;
}
