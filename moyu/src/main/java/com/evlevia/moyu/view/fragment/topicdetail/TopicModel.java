/*
 * Fetches a topic's detail and, on success, opens TopicDetailFragment with it under the
 * "topic_list_info" key, the key that TopicDetailFragment reads. Error callbacks do nothing, so
 * nothing opens and no tip appears on failure.
 */
package com.evlevia.moyu.view.fragment.topicdetail;

import android.content.Context;
import android.os.Bundle;

import com.evlevia.moyu.entity.TopicDetail;
import com.evlevia.moyu.entity.TopicListInfo;
import com.evlevia.moyu.web.TopicApi;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.utils.TemplateUtils;

public class TopicModel {
    public void getTopicDetail(Context context, String id) {
        TopicApi.getTopicDetail(context, id, new OnResponseListener<TopicDetail>() {
            @Override
            public void onSuccess(TopicDetail data) {
                // Only content image, cover image, description, id and title are copied; any other
                // TopicListInfo fields keep the values a new instance has.
                TopicListInfo info = new TopicListInfo();
                info.setContentImg(data.getContentImg());
                info.setCoverImg(data.getCoverImg());
                info.setDesc(data.getDesc());
                info.setId(data.getId());
                info.setTitle(data.getTitle());
                Bundle bundle = new Bundle();
                bundle.putSerializable("topic_list_info", info);
                TemplateUtils.startTemplate(context, TopicDetailFragment.class, "话题", bundle);
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onServerError(int code) {

            }
        });
    }
}
