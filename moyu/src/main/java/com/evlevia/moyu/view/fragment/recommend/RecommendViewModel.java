/*
 * View model of the recommend fragment; it creates a HomeProjectModel with the no_data string
 * resource and exposes it as a public field for the layout binding.
 */
package com.evlevia.moyu.view.fragment.recommend;

import android.content.Context;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.home.HomeProjectModel;
import com.lanlalin.common.base.viewmodel.ViewModel;

public class RecommendViewModel extends ViewModel {
    private Context context;
    public HomeProjectModel homeProjectModel;
    public RecommendViewModel(Context context){
        this.context = context;
        homeProjectModel = new HomeProjectModel(context, R.string.no_data);
    }

}
