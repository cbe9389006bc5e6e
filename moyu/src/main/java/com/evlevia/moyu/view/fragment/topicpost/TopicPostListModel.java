/*
 * Pages topic entries from TopicApi and turns each into a TopicPostItemViewModel. The layout
 * alternates between two row layouts, with one slot for each.
 */
package com.evlevia.moyu.view.fragment.topicpost;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.TopicListInfo;
import com.evlevia.moyu.web.TopicApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class TopicPostListModel extends PageListModel<TopicListInfo>
{
    public TopicPostListModel(Context context, int empty)
    {
        super(context, empty);
    }

    @Override
    public ListItemViewModel<TopicListInfo> getItemViewModel(TopicListInfo item)
    {
        return new TopicPostItemViewModel(context, item);
    }

    @Override
    public int getViewTypeCount()
    {
        // Matches the two layouts that onBind picks from.
        return 2;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<TopicListInfo> viewModel)
    {
        // Positions 0 and every odd position use item_topic_post, and even positions from 2 up use
        // item_topic_post_big. For example, 0, 1, 3 and 5 are normal rows, while 2, 4 and 6 are
        // big ones.
        itemBinding.set(BR.TopicPostItemViewModel, position == 0 || position % 2 != 0 ? R.layout.item_topic_post : R.layout.item_topic_post_big);
    }

    @Override
    public void onLoad(int start, int pageSize, OnResponseListener<PageData<TopicListInfo>> response)
    {
        // The paging base passes in the offset and page size, and the response listener receives
        // the resulting PageData.
        TopicApi.getTopicList(context, start, pageSize, response);
    }
}
