/*
 * Wraps one recommended Designer as a row with two commands. Follow toggles through a new
 * ProjectModel based on the designer's current hasFollow flag, and the icon opens that user's
 * profile by user id.
 */
package com.evlevia.moyu.view.fragment.homefollow;

import android.content.Context;

import com.evlevia.moyu.entity.Designer;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.project.ProjectModel;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;

public class HomeFollowDesignerItemViewModel extends ListItemViewModel<Designer> {

    public HomeFollowDesignerItemViewModel(Context context, Designer designer) {
        super(context, designer);
    }

    public ReplyCommand onClickFollow = new ReplyCommand(() -> {
        // Which call runs is decided by hasFollow as it stands at tap time.
        if (item.isHasFollow()) {
            new ProjectModel().unfollow(context, item);
        } else {
            new ProjectModel().follow(context, item);
        }
    });

    public ReplyCommand onClickIcon = new ReplyCommand(()->{
        IntentUtil.startUserInfoActivity(context, item.getUserId());
    });

    @Override
    public Designer getItem() {
        return super.getItem();
    }
}
