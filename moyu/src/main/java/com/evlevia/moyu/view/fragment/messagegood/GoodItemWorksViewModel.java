/*
 * Builds the row for a like on a work. The title string and the tap target both split on the
 * like's type. Type 2 goes to ProjectModel's project detail; every other type goes to FishModel's
 * detail. Both are given the item's project id.
 */
package com.evlevia.moyu.view.fragment.messagegood;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.MessageGood;
import com.evlevia.moyu.view.activity.fish.FishModel;
import com.evlevia.moyu.view.activity.project.ProjectModel;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;

/** A like on one of the user's works: a project (type 2) or a post; a tap opens it. */
public class GoodItemWorksViewModel extends ListItemViewModel<MessageGood> {
    public ObservableField<String> titleText = new ObservableField<>();

    /**
     * Type 4 also reaches this class from GoodListViewModel, so it opens through FishModel.
     */
    public ReplyCommand onProjectClickCommand = new ReplyCommand(() -> {
        if (getItem().getType() == 2) {
            new ProjectModel().projectDetail(context, getItem().getProjectId());
        } else {
            new FishModel().getDetail(context, getItem().getProjectId());
        }
    });

    public GoodItemWorksViewModel(Context context, MessageGood item) {
        super(context, item);
        titleText.set(context.getString(item.getType() == 2 ? R.string.message_like_project : R.string.message_like_fish));
    }
}
