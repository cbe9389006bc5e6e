/*
 * Holds the paged fans list model that the fans layout binds to, built with the no-fans text as
 * its empty view.
 */
package com.evlevia.moyu.view.fragment.fans;

import android.content.Context;

import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ViewModel;

public class FansViewModel extends ViewModel {

    public FansListModel fansListModel;

    public FansViewModel(Context context) {
        fansListModel = new FansListModel(context, R.string.no_fans);
    }
}
