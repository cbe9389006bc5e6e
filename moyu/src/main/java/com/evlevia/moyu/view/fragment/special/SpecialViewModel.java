/*
 * Holds the state for a special's screen: a HomePageListLayout and a SpecialListModel that loads
 * the special's fish, with R.string.no_data as its empty-view item.
 */
package com.evlevia.moyu.view.fragment.special;

import android.content.Context;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.home.HomePageListLayout;
import com.lanlalin.common.base.viewmodel.ViewModel;

public class SpecialViewModel extends ViewModel {
    private Context context;
    public HomePageListLayout listLayout = new HomePageListLayout();
    public SpecialListModel specialListModel;
    public SpecialViewModel(Context context, String special_id){
        this.context=context;
        specialListModel=new SpecialListModel(context, R.string.no_data,special_id);
    }
}
