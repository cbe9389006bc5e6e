/*
 * Item view model for one recommended project: the onClickItem command, created in the
 * constructor, opens the project screen for the wrapped item through IntentUtil.
 */
package com.evlevia.moyu.view.activity.project;

import android.content.Context;

import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.utils.IntentUtil;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;

public class ProjectTagRecommendItemViewModel extends ListItemViewModel<Project> {

    public ReplyCommand onClickItem;

    public ProjectTagRecommendItemViewModel(Context context, Project project) {
        super(context, project);
        onClickItem = new ReplyCommand(() -> {
            clickItem();
        });
    }

    @Override
    public Project getItem() {
        // Only delegates to the base class.
        return super.getItem();
    }

    private void clickItem() {
        IntentUtil.startProjectActivity(context, item);
    }
}
