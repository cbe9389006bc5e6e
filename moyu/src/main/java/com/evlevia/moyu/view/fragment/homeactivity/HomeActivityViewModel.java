/*
 * Holds the activity screen's state: it keeps the context and builds the list model the layout
 * binds to, with no_data as empty text.
 */
package com.evlevia.moyu.view.fragment.homeactivity;

import android.content.Context;

import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ViewModel;

public class HomeActivityViewModel extends ViewModel {
    private Context context;
    public HomeActivityListModel homeActivityListModel;

    public HomeActivityViewModel(Context context) {
        this.context = context;
        homeActivityListModel = new HomeActivityListModel(context, R.string.no_data);
    }
}
