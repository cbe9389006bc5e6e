/*
 * Holds the paged list of received likes for the like page; an empty list uses the no_like string.
 */
package com.evlevia.moyu.view.fragment.messagegood;

import android.content.Context;

import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ViewModel;

public class GoodViewModel extends ViewModel {
    public GoodListViewModel model;

    public GoodViewModel(Context context) {
        model = new GoodListViewModel(context, R.string.no_like);
    }
}
