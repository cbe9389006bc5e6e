/*
 * Makes one pager page: its position becomes the category type of its own fish list model, and the
 * item value is an empty string.
 */
package com.evlevia.moyu.view.fragment.fish;

import android.content.Context;

import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;

public class FishPageViewModel extends ListItemViewModel<String> {
    public FishPageFishListModel fishPageFishListModel;

    public FishPageViewModel(Context context, int position) {
        super(context,"");
        fishPageFishListModel = new FishPageFishListModel(context, R.string.no_fish_data, position);
    }


}
