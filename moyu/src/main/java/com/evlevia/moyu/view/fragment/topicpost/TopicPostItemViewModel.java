/*
 * Wraps one TopicListInfo as a list row whose command opens the topic detail screen for that
 * entry.
 */
package com.evlevia.moyu.view.fragment.topicpost;

import android.content.Context;
import android.os.Bundle;

import com.evlevia.moyu.entity.TopicListInfo;
import com.evlevia.moyu.view.fragment.topicdetail.TopicDetailFragment;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.utils.TemplateUtils;

public class TopicPostItemViewModel extends ListItemViewModel<TopicListInfo>
{

    public ReplyCommand onGoTopicDetailCommand = new ReplyCommand(this::onGoTopicDetail);

    public TopicPostItemViewModel(Context context, TopicListInfo item)
    {
        super(context, item);
    }

    /**
     * Passes the whole item to the detail screen as a Serializable under the "topic_list_info"
     * key, with "话题" as the template's title.
     */
    private void onGoTopicDetail()
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic_list_info", item);
        TemplateUtils.startTemplate(context, TopicDetailFragment.class, "话题", bundle);
    }
}
