/*
 * Holds the paged topic list for the topic post layout. It creates that list on construction, with
 * R.string.no_data as its empty text.
 */
package com.evlevia.moyu.view.fragment.topicpost;

import android.content.Context;

import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ViewModel;

public class TopicPostViewModel extends ViewModel
{

    public TopicPostListModel listModel;

    private Context context;

    public TopicPostViewModel(Context context)
    {
        this.context = context;
        listModel = new TopicPostListModel(context, R.string.no_data);
    }
}
