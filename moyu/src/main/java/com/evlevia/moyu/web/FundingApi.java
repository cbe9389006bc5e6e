/*
 * Wraps the funding, comment, follow, course, payment and upload endpoints in static calls. Each
 * call reads the signed-in user's token from AccountCenter, and for some calls the user id too,
 * then sends the request through a shared Retrofit interface and reports back through an
 * OnResponseListener. Every request is tied to the calling activity's lifecycle, runs off the main
 * thread and is observed on the Android main thread. Replies go to MoYuSubscriber, or to
 * OrderSubscriber for createAliOrder, along with the Type to parse into. Comments, orders and
 * projects are turned into JSON strings with Gson before they are sent.
 */
package com.evlevia.moyu.web;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.CourseEntity;
import com.evlevia.moyu.entity.FileEntity;
import com.evlevia.moyu.entity.PayOrderRequest;
import com.evlevia.moyu.entity.Plan;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.entity.WxOrder;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.WrongText;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Comment;
import com.lanlalin.common.retrofit.RetrofitFactory;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no instance state. All methods are static and share the two Retrofit clients below, which
 * are built once when the class is first loaded.
 */
public class FundingApi {

    /**
     * Base URL given to RetrofitFactory for both clients, so every path in IFundingApi is resolved
     * against it.
     */
    private static final String HOST = "https://api.sample-service.example";

    /**
     * Client used by every call in this class except uploadFiles.
     */
    private static final IFundingApi api = RetrofitFactory.create(HOST, IFundingApi.class);
    /**
     * Built by RetrofitFactory.createSuper over the same host and interface. Only uploadFiles
     * sends through it.
     */
    private static final IFundingApi superApi = RetrofitFactory.createSuper(HOST, IFundingApi.class);

    /**
     * 获取活动的活动项目列表
     * @param context
     * @param activityId
     * @param listener
     */
    public static void activityFundingList(Context context, String activityId, OnResponseListener<PageData<Project>> listener){
        // The cast requires context to be an activity that implements
        // LifecycleProvider<ActivityEvent>; any other Context throws ClassCastException here
        // before a request is made. bindUntilEvent(DESTROY) ends the stream when that activity is
        // destroyed, so the listener is not called for a dead screen. The request runs on a new
        // thread and is observed on the main thread, so listener callbacks may update views. The
        // anonymous TypeToken keeps PageData<Project> available at runtime, which a class literal
        // cannot do because of erasure.
        api.activityFundingList(activityId, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Project>>(listener, new TypeToken<PageData<Project>>(){}.getType()));
    }

    /**
     * 获取某个用户的收藏列表
     * @param context
     * @param userId
     * @param page
     * @param pageSize
     * @param listener
     */
    public static void collectionList(Context context, String userId, int page, int pageSize, OnResponseListener<PageData<Project>> listener){
        // The user id comes from the caller rather than AccountCenter, so any user's collection
        // can be fetched. favouriteList is the signed-in-user version. page and pageSize are
        // passed on unchecked.
        api.collectionList(userId, page, pageSize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Project>>(listener, new TypeToken<PageData<Project>>(){}.getType()));
    }

    /**
     * 项目添加评论
     * @param context
     * @param comment
     * @param projectId
     * @param listener
     */
    public static void comment(Context context, Comment comment, String projectId, OnResponseListener listener){
        // The Comment is serialised with a new Gson instance and sent as a JSON string. The reply
        // is parsed as a plain Object, so callers learn only success or failure.
        api.comment(new Gson().toJson(comment), projectId, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<Object>(listener, Object.class));
    }

    /**
     * 获取项目评论列表
     * @param context
     * @param fundingId
     * @param page
     * @param pageSize
     * @param listener
     */
    public static void commentList(Context context, String fundingId, int page, int pageSize, OnResponseListener<PageData<Comment>> listener){
        // fundingId is the project whose comments are listed. The reply is parsed into
        // PageData<Comment> for the paged list.
        api.commentList(fundingId, page, pageSize, AccountCenter.newInstance().token.get())
            .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MoYuSubscriber<PageData<Comment>>(listener, new TypeToken<PageData<Comment>>(){}.getType()));
    }

    /**
     * 创建阿里订单
     * @param context
     * @param request
     * @param listener
     */
    public static void createAliOrder(Context context, PayOrderRequest request, OnResponseListener<String> listener){
        // This is the only call that uses OrderSubscriber instead of MoYuSubscriber. It parses the
        // reply as a String, so the listener receives the order as text rather than an object.
        api.createAliOrder(new Gson().toJson(request), AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OrderSubscriber<String>(listener, String.class));
    }

    /**
     * 创建微信订单
     * @param context
     * @param request
     * @param listener
     */
    public static void createWeChatOrder(Context context, PayOrderRequest request, OnResponseListener<WxOrder> listener){
        // Sends the same PayOrderRequest JSON as createAliOrder, but the reply is parsed by
        // MoYuSubscriber into a WxOrder.
        api.createWeChatOrder(new Gson().toJson(request), AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<WxOrder>(listener, WxOrder.class));
    }

    /**
     * 删除项目评论
     * @param context
     * @param projectId
     * @param commentId
     * @param listener
     */
    public static void deleteFundingComment(Context context, String projectId, String commentId, OnResponseListener listener){
        // Both the user id and the token are read from AccountCenter at call time, so they belong
        // to whoever is signed in when the call is made.
        api.deleteFundingComment(AccountCenter.newInstance().userId.get(), projectId, commentId, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<Object>(listener, Object.class));
    }

    /**
     * 对评论不赞同
     * @param context
     * @param projectId
     * @param commentId
     * @param listener
     */
    public static void dislikeComment(Context context, String projectId, String commentId, OnResponseListener listener){
        // Unlike deleteFundingComment, no user id is sent. Only the token goes with the project
        // and comment ids. likeComment has the same shape.
        api.dislikeComment(projectId, commentId, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<Object>(listener, Object.class));
    }

    /**
     * 获取用户收藏的项目列表
     * @param context
     * @param page
     * @param pageSize
     * @param listener
     */
    public static void favouriteList(Context context, int page, int pageSize, OnResponseListener<PageData<Project>> listener){
        // The user id comes from AccountCenter, so this lists only the signed-in user's
        // favourites. Use collectionList for anyone else.
        api.favouriteList(AccountCenter.newInstance().userId.get(), page, pageSize, AccountCenter.newInstance().token.get())
            .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MoYuSubscriber<PageData<Project>>(listener, new TypeToken<PageData<Project>>(){}.getType()));
    }

    /**
     * 关注某个用户
     * @param context
     * @param followId
     * @param listener
     */
    public static void follow(Context context, String followId, OnResponseListener listener){
        // The signed-in user from AccountCenter is the follower and followId is the target.
        // unfollow passes its arguments in the same order.
        api.follow(AccountCenter.newInstance().userId.get(), followId, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<Object>(listener, Object.class));
    }

    /**
     * 删除项目收藏
     * @param context
     * @param fundingId
     * @param listener
     */
    public static void fundingDeleteFavourite(Context context, String fundingId, OnResponseListener listener){
        // Counterpart of fundingFavorite. Both send only the project id and the token.
        api.fundingDeleteFavourite(fundingId, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<Object>(listener, Object.class));
    }

    /**
     * 项目详情
     * @param context
     * @param fundingId
     * @param listener
     */
    public static void fundingDetail(Context context, String fundingId, OnResponseListener<Project> listener){
        // Parsed through the Project class literal; no TypeToken is needed because Project is not
        // generic.
        api.fundingDetail(fundingId, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<Project>(listener, Project.class));
    }

    /**
     * 收藏项目
     * @param context
     * @param projectId
     * @param listener
     */
    public static void fundingFavorite(Context context, String projectId, OnResponseListener listener){
        api.fundingFavorite(projectId, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<Object>(listener, Object.class));
    }

    /**
     * 获取项目列表
     * @param context
     * @param page
     * @param pageSize
     * @param sort
     * @param listener
     */
    public static void fundingList(Context context, int page, int pageSize, String sort, OnResponseListener<PageData<Project>> listener){
        // sort is passed through as given. page and pageSize are not validated here, so the server
        // decides what zero or out-of-range values return.
        api.fundingList(page, pageSize, sort, AccountCenter.newInstance().token.get())
            .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MoYuSubscriber<PageData<Project>>(listener, new TypeToken<PageData<Project>>(){}.getType()));
    }

    /**
     * 获取项目支持的档次
     * @param context
     * @param fundingId
     * @param listener
     */
    public static void fundingPlans(Context context, String fundingId, OnResponseListener<List<Plan>> listener){
        // Not paged: the whole List<Plan> comes back in one reply, so a TypeToken for the list is
        // used instead of PageData.
        api.fundingPlans(fundingId, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<List<Plan>>(listener, new TypeToken<List<Plan>>(){}.getType()));
    }

    /**
     * 获取带有某些标签的项目列表
     * @param context
     * @param page
     * @param pageSize
     * @param tags
     * @param listener
     */
    public static void getFundingByTags(Context context, int page, int pageSize, List<String> tags, OnResponseListener<PageData<Project>> listener){
        // tags is passed first to the interface even though it comes last in this signature. How
        // the list is encoded in the request is decided by IFundingApi.
        api.getFundingByTags(tags, page, pageSize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Project>>(listener, new TypeToken<PageData<Project>>(){}.getType()));
    }

    /**
     * 获取用户发布的项目列表
     * @param context
     * @param page
     * @param pageSize
     * @param listener
     */
    public static void historyList(Context context, int page, int pageSize, OnResponseListener<PageData<Project>> listener){
        // Lists the projects published by the signed-in user, whose id is taken from
        // AccountCenter.
        api.historyList(AccountCenter.newInstance().userId.get(), page, pageSize, AccountCenter.newInstance().token.get())
           .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
           .subscribeOn(Schedulers.newThread())
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(new MoYuSubscriber<PageData<Project>>(listener, new TypeToken<PageData<Project>>(){}.getType()));
    }

    /**
     * 获取首页的课程列表
     * @param context
     * @param page
     * @param pageSize
     * @param listener
     */
    public static void homeCourseList(Context context, int page, int pageSize, OnResponseListener<PageData<CourseEntity>> listener){
        // Same pipeline as the project lists, but the reply is parsed into PageData<CourseEntity>.
        api.homeCourseList(page, pageSize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<CourseEntity>>(listener, new TypeToken<PageData<CourseEntity>>(){}.getType()));
    }

    /**
     * 对评论赞同
     * @param context
     * @param projectId
     * @param commentId
     * @param listener
     */
    public static void likeComment(Context context, String projectId, String commentId, OnResponseListener listener){
        api.likeComment(projectId, commentId, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<Object>(listener, Object.class));
    }

    /**
     * 支持过的项目列表
     * @param context
     * @param page
     * @param pageSize
     * @param listener
     */
    public static void myPayedProject(Context context, int page, int pageSize, OnResponseListener<PageData<Project>> listener){
        // Uses the signed-in user's id from AccountCenter, so only that user's supported projects
        // are listed.
        api.myPayedProject(AccountCenter.newInstance().userId.get(), page, pageSize, AccountCenter.newInstance().token.get())
            .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MoYuSubscriber<PageData<Project>>(listener, new TypeToken<PageData<Project>>(){}.getType()));
    }

    /**
     * 获取推荐项目列表
     * @param context
     * @param listener
     */
    public static void recommendProject(Context context, OnResponseListener<List<Project>> listener){
        // Sends only the token. The reply is an unpaged List<Project>.
        api.recommendProject(AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<List<Project>>(listener, new TypeToken<List<Project>>(){}.getType()));
    }

    /**
     * 举报项目
     * @param context
     * @param reportBody
     * @param fundingId
     * @param listener
     */
    public static void report(Context context, String reportBody, String fundingId, OnResponseListener listener){
        // The arguments are swapped when passed on: fundingId goes first, then reportBody. The
        // report text is sent as given and is not serialised with Gson.
        api.report(fundingId, reportBody, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<Object>(listener, Object.class));
    }

    /**
     * 搜索项目
     * @param context
     * @param info
     * @param page
     * @param pageSize
     * @param listener
     */
    public static void searchProject(Context context, String info, int page, int pageSize, OnResponseListener<PageData<Project>> listener){
        // The search text info is passed through unchanged, together with the paging values.
        api.searchProject(info, page, pageSize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Project>>(listener, new TypeToken<PageData<Project>>(){}.getType()));
    }

    /**
     * 获取与某个项目有相同标签的项目列表
     * @param context
     * @param tag
     * @param page
     * @param pageSize
     * @param listener
     */
    public static void tagRecommendProject(Context context, String tag, int page, int pageSize, OnResponseListener<PageData<Project>> listener){
        // Takes a single tag, unlike getFundingByTags, which takes a list.
        api.tagRecommendProject(tag, page, pageSize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Project>>(listener, new TypeToken<PageData<Project>>(){}.getType()));
    }

    /**
     * 取消关注某个用户
     * @param context
     * @param unfollowId
     * @param listener
     */
    public static void unfollow(Context context, String unfollowId, OnResponseListener listener){
        // Mirrors follow: the signed-in user id first, then the user to stop following.
        api.unfollow(AccountCenter.newInstance().userId.get(), unfollowId, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<Object>(listener, Object.class));
    }

    /**
     * 上传多个文件
     * @param context
     * @param files
     * @param listener
     */
    public static void uploadFiles(Context context, List<FileEntity> files, OnResponseListener<List<String>> listener){

        // URLs are collected here as replies arrive. Because flatMap merges the uploads, their
        // order follows the order of the replies, not the order of files. failed is a one-element
        // array so the anonymous listener and the lambdas can change it while it stays effectively
        // final. If files is empty, results stays empty, failed stays false, and onSuccess
        // receives an empty list.
        final List<String> results = new ArrayList<>();
        // Set when any upload reports an error, so the partial results list is not delivered.
        final boolean[] failed = {false};

        // doOnNext runs its own inner subscription over the files and waits for it (on the io
        // thread), so the flatMap below emits the results list once every upload has answered.
        Observable.just(files)
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .doOnNext(files1 -> Observable.from(files1)
                        .flatMap(file -> {
                            // Each FileEntity becomes a form part named "file", using file.name as
                            // its file name and MultipartBody.FORM as the content type. uploadPic
                            // instead takes the name from the File itself.
                            RequestBody requestFile = RequestBody.create(MultipartBody.FORM, file.file);
                            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.name, requestFile);
                            // retry(3) resubscribes up to three more times on error, so a failing
                            // file can be sent four times before its error reaches the inner
                            // subscriber.
                            return superApi.uploaderFile(body, AccountCenter.newInstance().token.get()).retry(3);
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .toBlocking()
                        .subscribe(new MoYuSubscriber<Map<String, String>>(new OnResponseListener<Map<String, String>>() {
                            @Override
                            public void onSuccess(Map<String, String> result) {
                                // A reply without a "url" key is skipped silently. The final list
                                // can then hold fewer entries than files, and no error is
                                // reported.
                                if (result.containsKey("url")){
                                    results.add(result.get("url"));
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                // This fires once per failing upload, so listener.onError can be
                                // called several times. It also stops listener.onSuccess from
                                // being called.
                                failed[0] = true;
                                listener.onError(code, message);
                            }

                            @Override
                            public void onServerError(int responseCode) {
                                // Same effect as onError, but for HTTP-level failures: it marks
                                // the batch failed and forwards the response code, possibly once
                                // for each failing file.
                                failed[0] = true;
                                listener.onServerError(responseCode);
                            }
                        }, new TypeToken<Map<String, String>>(){}.getType()
                        )))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(files1 -> Observable.just(results))
                .subscribe(new Subscriber<List<String>>() {
                    // Nothing to do here; success is reported from onNext, which fires once with
                    // the single results list.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors raised in the outer chain, such as an exception thrown from the
                        // doOnNext step, are reported with code 2 and the throwable's message,
                        // which may be null.
                        listener.onError(2, e.getMessage());
                    }

                    @Override
                    public void onNext(List<String> info) {
                        // By the time this runs, the blocking inner subscription has finished, so
                        // results is complete. If any upload failed, the listener has already had
                        // onError or onServerError and gets no success call.
                        if (!failed[0]) {
                            listener.onSuccess(info);
                        }
                    }
                });
    }

    /**
     * 上传项目图片
     * @param context
     * @param pic
     * @param isCover
     * @param listener
     */
    public static void uploadPic(Context context, FileEntity pic, boolean isCover, OnResponseListener<Project> listener){
        // The part uses the multipart/form-data content type. isCover is passed through to the
        // server, and the reply is parsed into the updated Project.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), pic.getFile());
        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", pic.getFile().getName(), requestFile);
        api.uploadPic(body, isCover, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<Project>(listener, Project.class));
    }

    /**
     * 上传项目
     * @param context
     * @param project
     * @param listener
     */
    public static void uploadProject(Context context, Project project, OnResponseListener listener){

        // Validation runs before any request. If the project is rejected, a negative toast with
        // R.string.wrong is shown and neither the server nor the listener is contacted, so callers
        // get no callback in that case.
        if (WrongText.isWrongProject(project)){
            AppToastUtils.showLongNegativeTipToast(context, context.getString(R.string.wrong));
            return;
        }

        // Reached only for a project that passed the check. The whole project is serialised with
        // Gson and sent as one JSON string.
        api.uploadProject(new Gson().toJson(project), AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<Object>(listener, Object.class));
    }
}
