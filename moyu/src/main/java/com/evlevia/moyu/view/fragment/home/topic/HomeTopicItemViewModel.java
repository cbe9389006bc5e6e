/*
 * Wraps one TopicListInfo as a list row. Its command opens the topic detail screen with the item
 * passed in a Bundle, then logs a click event whose name includes the item's count.
 */
package com.evlevia.moyu.view.fragment.home.topic;

import android.content.Context;
import android.os.Bundle;

import com.evlevia.moyu.entity.TopicListInfo;
import com.evlevia.moyu.view.fragment.topicdetail.TopicDetailFragment;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.utils.TemplateUtils;
import com.tendcloud.tenddata.TCAgent;

public class HomeTopicItemViewModel extends ListItemViewModel<TopicListInfo> {
    public HomeTopicItemViewModel(Context context, TopicListInfo item) {
        super(context, item);
    }

    public ReplyCommand onGoTopicDetailCommand = new ReplyCommand(this::onGoTopicDetail);

    private void onGoTopicDetail() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic_list_info", item);
        TemplateUtils.startTemplate(context, TopicDetailFragment.class, "话题", bundle);
        // The count is the 1-based position that HomeTopicListModel set when the page loaded, so
        // the third topic logs ANDROID_CLICK_THEME3.
        TCAgent.onEvent(context, "ANDROID_CLICK_THEME" + item.getCount());
    }

    @Override
    public TopicListInfo getItem() {
        return super.getItem();
    }
}
