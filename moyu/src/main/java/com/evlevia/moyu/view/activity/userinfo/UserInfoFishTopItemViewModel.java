/*
 * Header row of the fish list. Follow calls ProjectModel.unfollow or follow depending on
 * user.isHasFollow. Change sends false under the token that UserInfoViewModel reads to switch to
 * the project list.
 */
package com.evlevia.moyu.view.activity.userinfo;

import android.content.Context;

import com.evlevia.moyu.entity.User;
import com.evlevia.moyu.view.activity.project.ProjectModel;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.messenger.Messenger;

public class UserInfoFishTopItemViewModel extends ListItemViewModel<Fish> {
    public User user;

    public UserInfoFishTopItemViewModel(Context context, Fish item, User user) {
        super(context, item);
        this.user = user;
    }

    /**
     * user is read at click time, so the constructor's assignment, which runs after this
     * initializer, is already seen.
     */
    public ReplyCommand onClickFollow = new ReplyCommand(() -> {
        if (user.isHasFollow()) {
            new ProjectModel().unfollow(context, user);
        } else {
            new ProjectModel().follow(context, user);
        }
    });

    public ReplyCommand onClickChange = new ReplyCommand(() -> {
        Messenger.getDefault().send(false, "token.change.fish.project");
    });
}
