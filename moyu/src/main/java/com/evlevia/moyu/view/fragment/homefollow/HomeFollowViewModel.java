/*
 * Builds the follow feed's list model once, giving it the fragment's image viewer helper and
 * no_fish_data as empty text; the context itself is not stored.
 */
package com.evlevia.moyu.view.fragment.homefollow;

import android.content.Context;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ViewModel;

public class HomeFollowViewModel extends ViewModel {
    public HomeFollowListModel model;
    public HomeFollowViewModel(Context context, ImageWatcherHelper iwHelper) {
        model = new HomeFollowListModel(context, R.string.no_fish_data, iwHelper);
    }
}
