/*
 * Backs the topic block shown as one row of a larger list. The constructor builds the layout and
 * list model that the block's nested list binds to, and the more command opens the topic post
 * screen.
 */
package com.evlevia.moyu.view.fragment.home.topic;

import android.content.Context;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.topicpost.TopicPostFragment;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.utils.TemplateUtils;

public class HomeTopicViewModel extends ListItemViewModel<Fish> {
    public HomeTopicViewModel(Context context, Fish item) {
        super(context, item);
        initView();
    }

    private void initView() {
        listLayout = new HomeTopicListLayout();
        // no_data is the string resource the list model receives as its empty text.
        listModel = new HomeTopicListModel(context, R.string.no_data);
    }

    public HomeTopicListModel listModel;
    public HomeTopicListLayout listLayout;

    private void onMoreClick() {
        TemplateUtils.startTemplate(context, TopicPostFragment.class, "话题");
    }

    public ReplyCommand onMoreClickCommand = new ReplyCommand(this::onMoreClick);
}
