/*
 * Row view model for one recommended project. Tapping the row opens the project, the icon opens
 * the owner's profile, and the favourite button toggles the saved state through ProjectModel. The
 * left padding marks the first row.
 */
package com.evlevia.moyu.view.fragment.home;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.project.ProjectModel;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.utils.CommonHelper;

public class HomeProjectItemViewModel extends ListItemViewModel<Project> {
    public ReplyCommand onClickProject = new ReplyCommand(() -> IntentUtil.startProjectActivity(context, item));

    public ObservableField<Integer> paddingLeft = new ObservableField<>();

    /**
     * The current isHasFavorite value decides the call. A saved project is unsaved, otherwise it
     * is saved. Each tap builds a new ProjectModel.
     */
    public ReplyCommand onClickFavorite = new ReplyCommand(() -> {
        if (item.isHasFavorite()) {
            new ProjectModel().fundingDeleteFavourite(context, item);
        } else {
            new ProjectModel().fundingFavorite(context, item);
        }
    });

    public ReplyCommand onClickIcon = new ReplyCommand(() -> {
        IntentUtil.startUserInfoActivity(context, item.getUserId());
    });

    public HomeProjectItemViewModel(Context context, Project item) {
        super(context, item);
        // HomeProjectModel flags only the first project of a load. That row starts 100dp in, while
        // every other row gets 5dp.
        if (item.isFirst()) {
            paddingLeft.set(CommonHelper.dip2px(context, 100));
        }else {
            paddingLeft.set(CommonHelper.dip2px(context, 5));
        }
    }

    @Override
    public Project getItem() {
        return super.getItem();
    }
}
