/*
 * Pages the posts under one topic in the given order from TopicApi. It wraps each post in a
 * TopicQuestionItemViewModel that shares the list's ImageWatcherHelper, and every row uses the
 * same layout.
 */
package com.evlevia.moyu.view.fragment.topicqustion;

import android.content.Context;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.web.TopicApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class TopicQuestionListModel extends PageListModel<Fish> {


    /**
     * Sent unchanged with each page request, so one list model always serves a single topic and
     * sort order.
     */
    private String topicId;
    private String order;

    /**
     * A single instance is handed to every row this list creates.
     */
    private ImageWatcherHelper iwHelper;
    public TopicQuestionListModel(Context context, int empty,String id,String order,ImageWatcherHelper iwHelper) {
        super(context, empty);
        this.topicId=id;
        this.order =order;
        this.iwHelper=iwHelper;
    }

    @Override
    public ListItemViewModel<Fish> getItemViewModel(Fish item) {
        return new TopicQuestionItemViewModel(context, item,iwHelper);
    }

    @Override
    public int getViewTypeCount() {
        // Matches onBind, which always returns one layout.
        return 1;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Fish> viewModel) {
        itemBinding.set(BR.TopicQuestionItemViewModel, R.layout.item_topic_detail_quest);
    }

    @Override
    public void onLoad(int start, int pageSize, OnResponseListener<PageData<Fish>> response) {
        // Each page request sends the offset, page size, topic id and order, and the result goes
        // back through the paging listener.
        TopicApi.getTopicQuestionList(context, start, pageSize,topicId,order,response);
    }
}
