/*
 * Serves as a page entry whose base item is an empty string. All of its useful state is the
 * question list it builds for one topic id and sort order.
 */
package com.evlevia.moyu.view.fragment.topicqustion;

import android.content.Context;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;

public class TopicQuestionPageViewModel extends ListItemViewModel<String> {

    public TopicQuestionListModel listModel;

    public TopicQuestionPageViewModel(Context context,String id,String order,ImageWatcherHelper iwHelper) {
        super(context, "");
        // Uses R.string.no_data as the empty text and passes the image helper through to every
        // row.
        listModel=new TopicQuestionListModel(context, R.string.no_data,id,order,iwHelper);
    }
}
