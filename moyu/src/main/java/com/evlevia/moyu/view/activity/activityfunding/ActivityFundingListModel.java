/*
 * Lists the projects an event crowdfunds. It reuses the loading of ActivityProjectListModel, which
 * it extends, and changes only how each row is built and which layout draws it.
 */
package com.evlevia.moyu.view.activity.activityfunding;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.view.activity.activityproject.ActivityProjectListModel;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/** The projects of a crowdfunding event, in the larger row. */
public class ActivityFundingListModel extends ActivityProjectListModel {

    public ActivityFundingListModel(Context context, int emptyTextResId, String activityId) {
        super(context, emptyTextResId, activityId);
    }

    @Override
    public ListItemViewModel<Project> getItemViewModel(Project project) {
        return new ActivityFundingItemViewModel(context, project);
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Project> item) {
        // The variable id must match the variable the layout declares, or the row gets no view
        // model.
        itemBinding.set(BR.ActivityFundingItemViewModel, R.layout.item_activity_project_view);
    }
}
