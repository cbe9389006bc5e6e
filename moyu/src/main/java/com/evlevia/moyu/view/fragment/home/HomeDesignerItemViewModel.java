/*
 * Wraps one recommended designer in a list row with two actions: toggling the follow state through
 * ProjectModel, and opening the designer's user info screen by user id. Both actions read the item
 * and context from the ListItemViewModel base at click time.
 */
package com.evlevia.moyu.view.fragment.home;

import android.content.Context;

import com.evlevia.moyu.entity.RecommendDesigner;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.project.ProjectModel;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;

public class HomeDesignerItemViewModel extends ListItemViewModel<RecommendDesigner> {

    public ReplyCommand onClickFollow;
    public ReplyCommand onClickIcon;

    public HomeDesignerItemViewModel(Context context, RecommendDesigner item) {
        super(context, item);

        onClickFollow = new ReplyCommand(() -> {
            // The current isHasFollow value picks the call: a followed designer is unfollowed, any
            // other is followed.
            if (this.item.isHasFollow()) {
                new ProjectModel().unfollow(this.context, this.item);
            } else {
                new ProjectModel().follow(this.context, this.item);
            }
        });

        onClickIcon = new ReplyCommand(() -> {
            IntentUtil.startUserInfoActivity(this.context, this.item.getUserId());
        });
    }

    @Override
    public RecommendDesigner getItem() {
        return super.getItem();
    }
}
