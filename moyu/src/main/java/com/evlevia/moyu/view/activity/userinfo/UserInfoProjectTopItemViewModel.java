/*
 * Header row of the project list. Follow calls ProjectModel.unfollow or follow depending on
 * user.isHasFollow. Change sends true under the token that UserInfoViewModel reads to switch back
 * to the fish list.
 */
package com.evlevia.moyu.view.activity.userinfo;

import android.content.Context;

import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.view.activity.project.ProjectModel;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;

public class UserInfoProjectTopItemViewModel extends ListItemViewModel<Project> {
    public User user;

    public UserInfoProjectTopItemViewModel(Context context, Project item, User user) {
        super(context, item);
        this.user = user;
    }

    /**
     * The lambda reads user only when clicked, after the constructor has set it, even though this
     * field is initialized first.
     */
    public ReplyCommand onClickFollow = new ReplyCommand(() -> {
        if (user.isHasFollow()) {
            new ProjectModel().unfollow(context, user);
        } else {
            new ProjectModel().follow(context, user);
        }
    });

    public ReplyCommand onClickChange = new ReplyCommand(() -> {
        Messenger.getDefault().send(true, "token.change.fish.project");
    });
}
