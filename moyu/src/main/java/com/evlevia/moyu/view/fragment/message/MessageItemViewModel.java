package com.evlevia.moyu.view.fragment.message;

import android.content.Context;

import com.evlevia.moyu.entity.Message;
import com.evlevia.moyu.view.activity.project.ProjectModel;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;

/** One message of the app: who did what on which project; a tap opens the project. */
public class MessageItemViewModel extends ListItemViewModel<Message> {

    public ReplyCommand onProjectClickCommand = new ReplyCommand(() -> new ProjectModel().projectDetail(context, getItem().getProjectId()));

    public MessageItemViewModel(Context context, Message item) {
        super(context, item);
    }

    public String getNickName() {
        return getItem().getBuyerUserName();
    }
}
