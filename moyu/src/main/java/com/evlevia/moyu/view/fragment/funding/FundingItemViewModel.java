/*
 * Wraps one Project for a funding list row. At construction it builds a formatted
 * completion-percent label and a tag adapter. It also exposes click commands that open the
 * project, open the owner's user page, or toggle the follow state through ProjectModel.
 */
package com.evlevia.moyu.view.fragment.funding;

import android.content.Context;

import com.evlevia.moyu.R;
import com.evlevia.moyu.adapter.MiniTagAdapter;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.project.ProjectModel;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;

public class FundingItemViewModel extends ListItemViewModel<Project> {

    public String finishPercent = "";
    public boolean isUserInfo;
    public MiniTagAdapter adapter;

    public FundingItemViewModel(Context context, Project project, boolean isUserInfo) {
        super(context, project);
        this.isUserInfo = isUserInfo;
        // The string resource is a format pattern, and the project's total maturity is substituted
        // into it as text once, so later changes to the project do not refresh this label.
        finishPercent = String.format(context.getResources().getString(R.string.project_list_finish_percent),
                String.valueOf(project.getTotalMaturity()));
        adapter = new MiniTagAdapter(context, project.getTags());
    }

    @Override
    public Project getItem() {
        return super.getItem();
    }

    public ReplyCommand onClickProject = new ReplyCommand<>(() -> IntentUtil.startProjectActivity(context, getItem()));

    public ReplyCommand onClickIcon = new ReplyCommand<>(() -> IntentUtil.startUserInfoActivity(context, getItem().getUserId()));

    /**
     * The action depends on the item's follow flag at click time: a followed project is
     * unfollowed, any other is followed, and a new ProjectModel is created per click.
     */
    public ReplyCommand onClickFollow = new ReplyCommand<>(() -> {
        if (getItem().isFollow()) {
            new ProjectModel().unfollow(context, getItem());
        } else {
            new ProjectModel().follow(context, getItem());
        }
    });
}
