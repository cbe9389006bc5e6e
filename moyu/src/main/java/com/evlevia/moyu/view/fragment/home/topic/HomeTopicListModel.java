/*
 * Feeds the topic list as a paged model that only ever fetches one page. Page 0 comes from
 * TopicApi, and each topic is numbered by its position before the page is handed on. Any later
 * page request is answered at once with an empty PageData. All rows share one layout and are
 * wrapped in HomeTopicItemViewModel.
 */
package com.evlevia.moyu.view.fragment.home.topic;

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

public class HomeTopicListModel extends PageListModel<TopicListInfo> {

    public HomeTopicListModel(Context context, int emptyString) {
        super(context, emptyString);
    }

    @Override
    public void onLoad(int currentPage, int pageSize, OnResponseListener<PageData<TopicListInfo>> listener) {
        // Only currentPage 0 reaches the server; every other page takes the else branch below.
        if(currentPage == 0)
            TopicApi.getTopicList(context, currentPage, pageSize,
                    new OnResponseListener<PageData<TopicListInfo>>() {
                        @Override
                        public void onSuccess(PageData<TopicListInfo> data) {
                            // Numbering starts at 1, so a page of three topics gets counts 1, 2
                            // and 3; the row's click event name reuses this number.
                            for(int i =1;i<=data.getData().size();i++){
                                data.getData().get(i-1).setCount(i);
                            }
                            listener.onSuccess(data);
                        }

                        @Override
                        public void onError(int code, String message) {
                            // Both failure paths forward code and message unchanged to the
                            // caller's listener.
                            listener.onError(code, message);
                        }

                        @Override
                        public void onServerError(int code) {
                            listener.onServerError(code);
                        }
                    });
        else listener.onSuccess(new PageData<>());
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<TopicListInfo> item) {
        // position and item are not read because every row uses the same variable and layout,
        // matching the single view type.
        itemBinding.set(BR.HomeTopicItemViewModel, R.layout.item_home_topic_list);
    }

    @Override
    public ListItemViewModel<TopicListInfo> getItemViewModel(TopicListInfo topicListInfo) {
        return new HomeTopicItemViewModel(context, topicListInfo);
    }

}
