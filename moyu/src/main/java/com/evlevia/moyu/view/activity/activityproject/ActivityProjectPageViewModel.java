/*
 * Pairs one event's paged post list with its layout, so that a page can be an item in a list of
 * pages. It gives the base class a null item.
 */
package com.evlevia.moyu.view.activity.activityproject;

import android.content.Context;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.home.HomePageListLayout;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;

/** One page of an event's posts, in the given order ("hot" or "createAt"). */
public class ActivityProjectPageViewModel extends ListItemViewModel<ActivityProjectPageViewModel> {
    public HomePageListLayout listLayout = new HomePageListLayout();
    public ActivityPageListModel listModel;

    public ActivityProjectPageViewModel(Context context, String activityId, String order) {
        super(context, null);
        listModel = new ActivityPageListModel(context, R.string.no_fish_data, activityId, order);
    }
}
