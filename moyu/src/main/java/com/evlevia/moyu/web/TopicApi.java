/*
 * Wraps the topic endpoints of one Retrofit service: the topic list, a single topic's detail and
 * the posts under a topic. Each call sends the current token from AccountCenter but, unlike the
 * message calls, no user id. Each call is bound to the calling Activity until DESTROY and runs on
 * a new thread. MoYuSubscriber then parses the body on the main thread.
 */
package com.evlevia.moyu.web;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.TopicDetail;
import com.evlevia.moyu.entity.TopicListInfo;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.retrofit.RetrofitFactory;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.LifecycleProvider;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 主题
 */

public class TopicApi {

    /**
     * Created once when the class loads and shared by all three methods.
     */
    private static final ITopicApi api = RetrofitFactory.create("https://api.demo-app.example", ITopicApi.class);

    /**
     * The context must implement LifecycleProvider<ActivityEvent> or the cast throws; pageNum and
     * pageSize go to the service in that same order.
     */
    public static void getTopicList(Context context, int pageNum, int pageSize, OnResponseListener<PageData<TopicListInfo>> listener) {
        api.getTopicList(pageNum,pageSize,AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber(listener, new TypeToken< PageData<TopicListInfo> >(){}.getType()));
    }


    /**
     * The topic string is passed after the token, and since TopicDetail is not generic a plain
     * Class serves as the parse target.
     */
    public static void getTopicDetail(Context context, String topic, OnResponseListener<TopicDetail> listener) {
        api.getTopicDetail(AccountCenter.newInstance().token.get(),topic)
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber(listener, TopicDetail.class));
    }

    /**
     * sort and topicId are passed through as given. The TypeToken keeps PageData<Fish>, so the
     * page elements are parsed as Fish objects.
     */
    public static void getTopicQuestionList(Context context, int page, int pageSize, String topicId, String sort, OnResponseListener<PageData<Fish>> onResponseListener) {
        // pageSize goes before the page number, the opposite of this method's own parameter
        // order.
        api.getTopicPostList(pageSize,page, AccountCenter.newInstance().token.get(),topicId,sort)
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber(onResponseListener, new TypeToken< PageData<Fish> >(){}.getType()));
    }
}
