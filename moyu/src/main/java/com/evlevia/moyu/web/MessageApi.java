/*
 * Wraps the message endpoints of one Retrofit service so callers get parsed results on the main
 * thread. Each method reads the user id and token from AccountCenter at call time and builds the
 * request. It binds the request to the calling Activity's lifecycle until DESTROY and runs it on a
 * new thread. The response string then goes to a MoYuSubscriber, which parses it with Gson into
 * the type the listener expects and maps failures to the listener's error callbacks.
 */
package com.evlevia.moyu.web;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.Message;
import com.evlevia.moyu.entity.MessageGood;
import com.evlevia.moyu.entity.MessageNotice;
import com.evlevia.moyu.entity.MessageReply;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.retrofit.RetrofitFactory;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息相关接口
 */

public class MessageApi {

    /**
     * One service instance is created when the class loads and is shared by every method, so all
     * request paths resolve against this base URL.
     */
    private static final IMessageApi api = RetrofitFactory.create("https://api.demo-app.example", IMessageApi.class);

    /**
     * The context must implement LifecycleProvider<ActivityEvent>, otherwise the cast throws
     * ClassCastException before any request is sent. Once the Activity reaches DESTROY the stream
     * ends, and since onCompleted in MoYuSubscriber does nothing, the listener then gets no
     * callback.
     */
    public static void getAppMessages(Context context,int  page,int pagesize,OnResponseListener<PageData<Message>> listener){
        // The user id and token are read fresh on each call, so a re-login between calls changes
        // what is sent. The anonymous TypeToken subclass keeps the generic argument, so Gson
        // builds PageData<Message> with Message elements instead of a raw PageData.
        api.getAppMessages(AccountCenter.newInstance().userId.get(),page, pagesize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber(listener, new TypeToken<PageData<Message> >(){}.getType()));
    }

    /**
     * Same pipeline as getAppMessages; only the endpoint and the element type of the parsed page
     * differ.
     */
    public static void getLikeMessage(Context context, int page, int pageSize, OnResponseListener<PageData<MessageGood>> listener) {
        api.getLikeMessage(AccountCenter.newInstance().userId.get(),page, pageSize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber(listener, new TypeToken<PageData<MessageGood> >(){}.getType()));
    }
    /**
     * Same pipeline again, with replies parsed as PageData<MessageReply>.
     */
    public static void getReplyMessage(Context context, int page, int pageSize, OnResponseListener<PageData<MessageReply>> listener) {
        api.getReplyMessage(AccountCenter.newInstance().userId.get(),page, pageSize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber(listener, new TypeToken<PageData<MessageReply> >(){}.getType()));
    }
    /**
     * Same pipeline again, with system notices parsed as PageData<MessageNotice>.
     */
    public static void getSystemMessages(Context context, int page, int pageSize, OnResponseListener<PageData<MessageNotice>> listener) {
        api.getSystemMessages(AccountCenter.newInstance().userId.get(),page, pageSize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber(listener, new TypeToken<PageData<MessageNotice> >(){}.getType()));
    }

    /**
     * Takes no paging arguments, and the body is parsed as a plain Boolean, so a body of true
     * reaches the listener as Boolean.TRUE.
     */
    public static void hasNewMessage(Context context, OnResponseListener<Boolean> listener) {
        api.hasNewMessage( AccountCenter.newInstance().userId.get(), AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber(listener, Boolean.class));
    }

    /**
     * Gson reads a JSON object into Map<String,Long>; for example {"reply":3} becomes one entry
     * with key reply and value 3L, and the key names come from the server.
     */
    public static void getUnreadMessageCount(Context context, OnResponseListener<Map<String,Long> > listener) {
        api.unreadCount( AccountCenter.newInstance().userId.get(), AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber(listener, new TypeToken<Map<String,Long> >(){}.getType()));
    }
}
