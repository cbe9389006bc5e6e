/*
 * Holds the special-topic screen state, creating its paging list model at construction with
 * no_data as the text resource for an empty list.
 */
package com.evlevia.moyu.view.fragment.homespecial;

import android.content.Context;

import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ViewModel;

public class HomeSpecialViewModel extends ViewModel {
    private Context context;
    public HomeSpecialListModel homeSpecialListModel;

    public HomeSpecialViewModel(Context context) {
        this.context = context;
        homeSpecialListModel = new HomeSpecialListModel(context, R.string.no_data);
    }
}
