/*
 * Wraps one Designer row in the fans list with two click commands: one toggles following that
 * designer, and the other opens the designer's user page by user id.
 */
package com.evlevia.moyu.view.fragment.fans;

import android.content.Context;

import com.evlevia.moyu.entity.Designer;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.project.ProjectModel;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;

public class FansItemViewModel extends ListItemViewModel<Designer> {

    public ReplyCommand onClickFollow = new ReplyCommand(() -> {
        // The current follow flag picks the action: a followed designer is unfollowed, and any
        // other is followed.
        if (item.isHasFollow()){
            new ProjectModel().unfollow(context, item);
        } else {
            new ProjectModel().follow(context, item);
        }
    });

    public ReplyCommand onClickIcon = new ReplyCommand(() -> IntentUtil.startUserInfoActivity(context, item.getUserId()));

    @Override
    public Designer getItem() {
        return super.getItem();
    }

    public FansItemViewModel(Context context, Designer item) {
        super(context, item);
    }
}
