/*
 * Backs one project row in a crowdfunding event's list. Tapping the row opens that project's
 * screen with the context and item kept by the list item base class.
 */
package com.evlevia.moyu.view.activity.activityfunding;

import android.content.Context;

import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.utils.IntentUtil;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;

public class ActivityFundingItemViewModel extends ListItemViewModel<Project> {

    public ReplyCommand onClickProject = new ReplyCommand(() -> IntentUtil.startProjectActivity(context, getItem()));

    public ActivityFundingItemViewModel(Context context, Project item) {
        super(context, item);
    }
}
