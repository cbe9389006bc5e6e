/*
 * Wraps each endpoint of the IFishApi Retrofit interface in a static method that a screen calls
 * with itself as the context and a listener for the parsed result. Each call reads the session
 * token, and for user-scoped endpoints the user id, from AccountCenter at the moment of the call,
 * so a change of account takes effect on the next request without rebuilding anything. Responses
 * arrive as raw strings and become typed objects only inside MoYuSubscriber, guided by the Type
 * handed to it. The two write calls that carry an object, comment and uploadFish, first screen it
 * with WrongText and then serialize it to JSON with Gson. Calls with no useful payload parse into
 * Object.
 */
package com.evlevia.moyu.web;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.BannerEntity;
import com.evlevia.moyu.entity.HistoryEntity;
import com.evlevia.moyu.entity.PublishFish;
import com.evlevia.moyu.entity.RedPoint;
import com.evlevia.moyu.entity.Special;
import com.evlevia.moyu.entity.Tags;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.WrongText;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Comment;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.retrofit.RetrofitFactory;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Static facade over IFishApi. Every method follows one pattern: build the request with the stored
 * token, tie it to the calling activity's lifetime, run it on a new thread, deliver the result on
 * the main thread, and parse it through MoYuSubscriber with the target type. The context passed to
 * any method must implement LifecycleProvider. Otherwise the cast throws
 * ClassCastException before any request is sent.
 */
public class FishApi {
    /**
     * One Retrofit proxy is created when the class is first loaded and shared by all the static
     * methods, so each method only supplies its arguments.
     */
    private static final IFishApi api = RetrofitFactory.create("https://api.fishpond.example", IFishApi.class);
    
    /**
     * The anonymous TypeToken subclass is needed because List<BannerEntity> loses its element type
     * at runtime, and Gson needs that type to build BannerEntity objects instead of generic maps.
     */
    public static void fishBanner(Context context, OnResponseListener<List<BannerEntity>> responseListener){
        api.fishBanner(AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<List<BannerEntity>>(responseListener, new TypeToken<List<BannerEntity>>(){}.getType()));
    }
    
    /**
     * Page index and size pass straight through with no range check, so whichever numbering base
     * the server expects is the caller's responsibility; the result is parsed as PageData of
     * Special.
     */
    public static void specialList(Context context, int pageIndex, int pageSize, OnResponseListener<PageData<Special>> responseListener){
        api.specialList(pageIndex, pageSize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Special>>(responseListener, new TypeToken<PageData<Special>>(){}.getType()));
    }
    
    /**
     * specialId goes ahead of the paging values; entries inside one special are parsed as Fish,
     * not Special.
     */
    public static void specialItemList(Context context, String specialId, int pageIndex, int pageSize, OnResponseListener<PageData<Fish>> responseListener){
        api.specialItemList(specialId, pageIndex, pageSize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Fish>>(responseListener, new TypeToken<PageData<Fish>>(){}.getType()));
    }
    
    /**
     * Same shape as specialList but the items are Fish; no user id is sent, so only paging and the
     * token reach the server.
     */
    public static void choicenessList(Context context, int pageIndex, int pageSize, OnResponseListener<PageData<Fish>> responseListener){
        api.choicenessList(pageIndex, pageSize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Fish>>(responseListener, new TypeToken<PageData<Fish>>(){}.getType()));
    }
    
    /**
     * All five arguments are forwarded in the order they arrive; activityId and type are not
     * checked here, so null or empty values go on to IFishApi as given.
     */
    public static void activityFishList(Context context, int pageIndex, int pageSize, String activityId, String type, OnResponseListener<PageData<Fish>> responseListener){
        api.activityFishList(pageIndex, pageSize, activityId, type, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Fish>>(responseListener, new TypeToken<PageData<Fish>>(){}.getType()));
    }
    
    /**
     * The user id is read from AccountCenter instead of taken as a parameter, so this lists only
     * the signed-in account's history; AccountCenter.newInstance() is called once for each of the
     * two values.
     */
    public static void historyList(Context context, int pageIndex, int pageSize, OnResponseListener<PageData<Fish>> responseListener){
        api.historyList(AccountCenter.newInstance().userId.get(), pageIndex, pageSize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Fish>>(responseListener, new TypeToken<PageData<Fish>>(){}.getType()));
    }
    
    /**
     * Takes the same inputs as historyList but parses into PageData of HistoryEntity instead of
     * Fish, so the two cannot share one listener type.
     */
    public static void newHistoryList(Context context,int pageIndex, int pageSize, OnResponseListener<PageData<HistoryEntity>> responseListener){
        api.newHistoryList(AccountCenter.newInstance().userId.get(), pageIndex, pageSize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<HistoryEntity>>(responseListener, new TypeToken<PageData<HistoryEntity>>(){}.getType()));
    }
    
    /**
     * Favourites of the account held in AccountCenter, paged by the caller's index and size.
     */
    public static void favouriteList(Context context, int pageIndex, int pageSize, OnResponseListener<PageData<Fish>> responseListener){
        api.favouriteList(AccountCenter.newInstance().userId.get(), pageIndex, pageSize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Fish>>(responseListener, new TypeToken<PageData<Fish>>(){}.getType()));
    }
    
    /**
     * The type filter string is forwarded unchecked, ahead of the paging values.
     */
    public static void fishList(Context context, String type, int pageIndex, int pageSize, OnResponseListener<PageData<Fish>> responseListener){
        api.fishList(type,pageIndex, pageSize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Fish>>(responseListener, new TypeToken<PageData<Fish>>(){}.getType()));
    }
    
    /**
     * Only a count is sent, with no page index, so this helper cannot ask for a following page;
     * the result still arrives wrapped in PageData, and the user id is the only other input.
     */
    public static void fishRecommend(Context context,  int size, OnResponseListener<PageData<Fish>> responseListener) {
        api.fishRecommend( size, AccountCenter.newInstance().userId.get(), AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Fish>>(responseListener, new TypeToken<PageData<Fish>>(){}.getType()));
    }
    
    /**
     * A single object is expected, and Fish has no type parameters, so the plain Fish.class works
     * as the Type without a TypeToken.
     */
    public static void getFishDetail(Context context, String fishId, OnResponseListener<Fish> responseListener){
        api.getFishDetail(fishId, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<Fish>(responseListener, Fish.class));
    }
    
    /**
     * Parameters are reordered here: this method takes (pageIndex, pageSize, type) but
     * IFishApi.getFishByType receives type first, so changing either signature means checking the
     * positional order on this line.
     */
    public static void getFishByType(Context context, int pageIndex, int pageSize, String type, OnResponseListener<PageData<Fish>> responseListener){
        api.getFishByType(type, pageIndex, pageSize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Fish>>(responseListener, new TypeToken<PageData<Fish>>(){}.getType()));
    }
    
    /**
     * Same reordering as getFishByType, with region moved in front of the paging values.
     */
    public static void getFishRegionHot(Context context, int pageIndex, int pageSize, String region, OnResponseListener<PageData<Fish>> responseListener){
        api.getFishRegionHot(region, pageIndex, pageSize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Fish>>(responseListener, new TypeToken<PageData<Fish>>(){}.getType()));
    }
    
    /**
     * No region or user argument is sent; only paging and the token reach the server.
     */
    public static void getFishRegionLast(Context context, int pageIndex, int pageSize, OnResponseListener<PageData<Fish>> responseListener){
        api.getFishRegionLast(pageIndex, pageSize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Fish>>(responseListener, new TypeToken<PageData<Fish>>(){}.getType()));
    }
    
    /**
     * The listener is raw, so MoYuSubscriber is inferred with Object and the response is parsed
     * only into Object; callers should treat the callback as the success signal and not rely on
     * the payload's shape.
     */
    public static void fishFavorite(Context context, String fishId, OnResponseListener responseListener) {
        api.fishFavorite(fishId, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<>(responseListener, Object.class));
    }
    
    /**
     * Wired identically to fishFavorite; only the IFishApi endpoint differs, and the result is
     * again an untyped Object.
     */
    public static void fishDeleteFavourite(Context context, String fishId, OnResponseListener responseListener) {
        api.fishDeleteFavourite(fishId, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<>(responseListener, Object.class));
    }
    
    /**
     * Sends only fishId and the token, with no user id, unlike markFishHistory.
     */
    public static void fishLike(Context context, String fishId, OnResponseListener responseListener) {
        api.fishLike(fishId, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<>(responseListener, Object.class));
    }
    
    /**
     * Mirror of fishLike; each call subscribes on its own new thread, so two calls in quick
     * succession give no ordering guarantee between their responses.
     */
    public static void fishDisLike(Context context, String fishId, OnResponseListener responseListener) {
        api.fishDisLike(fishId, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<>(responseListener, Object.class));
    }
    
    /**
     * The first argument is a fixed literal rather than a caller value, so this helper always asks
     * for that one tag category; the result parses into a list of plain strings.
     */
    public static void getHotTags(Context context, OnResponseListener<List<String>> responseListener) {
        api.getHotTags("post", AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<>(responseListener, new TypeToken<List<String>>(){}.getType()));
    }
    
    /**
     * The caller's tag list is handed to IFishApi.getFishByTags as a List ahead of the paging
     * values; how it is encoded in the request is set by the interface, not here.
     */
    public static void getFishByTag(Context context, int page, int pageSize, List<String> tags, OnResponseListener<PageData<Fish>> responseListener) {
        api.getFishByTags(tags, page, pageSize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Fish>>(responseListener, new TypeToken<PageData<Fish>>(){}.getType()));
    }
    
    /**
     * No paging parameters at all, yet the result is parsed as PageData; the user id and token are
     * the only inputs.
     */
    public static void getHomeRecommendFish(Context context, OnResponseListener<PageData<Fish>> responseListener) {
        api.getHomeRecommendFish(AccountCenter.newInstance().userId.get(), AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Fish>>(responseListener, new TypeToken<PageData<Fish>>(){}.getType()));
    }
    
    /**
     * Records a view of fishId for the signed-in user. The subscription ends at DESTROY, so a mark
     * sent while a screen is closing may never reach the listener.
     */
    public static void markFishHistory(Context context, String fishId, OnResponseListener responseListener) {
        api.markFishHistory(fishId, AccountCenter.newInstance().userId.get(), AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<>(responseListener, Object.class));
    }
    
    /**
     * The keyword is forwarded as given; an empty keyword is not filtered here and is sent to the
     * server.
     */
    public static void searchFish(Context context, String keyword, int page, int size, OnResponseListener<PageData<Fish>> responseListener) {
        api.searchFish(keyword, page, size, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Fish>>(responseListener, new TypeToken<PageData<Fish>>(){}.getType()));
    }
    
    /**
     * Sends only the token, with no user or paging values, and parses into List<String> like
     * getHotTags.
     */
    public static void getHotSearch(Context context, OnResponseListener<List<String>> responseListener) {
        api.getHotSearch(AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<>(responseListener, new TypeToken<List<String>>(){}.getType()));
    }
    
    /**
     * Per-user suggestions; the TypeToken keeps the element type so each entry is built as a Tags
     * object instead of a map.
     */
    public static void recommendTags(Context context, OnResponseListener<List<Tags>> responseListener) {
        api.recommendTags(AccountCenter.newInstance().userId.get(), AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<>(responseListener, new TypeToken<List<Tags>>(){}.getType()));
    }
    
    /**
     * Comments for one fish, paged; fishId leads, paging follows and the token goes last.
     */
    public static void commentList(Context context, String fishId, int pageIndex, int pageSize, OnResponseListener<PageData<Comment>> responseListener) {
        api.commentList(fishId,pageIndex,pageSize,AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Comment>>(responseListener,new TypeToken<PageData<Comment>>(){}.getType()));
    }
    
    /**
     * Same paging inputs as fishList, but the signed-in user id is sent as well, just before the
     * token.
     */
    public static void fishPostList(Context context, int pageIndex, int pageSize, OnResponseListener<PageData<Fish>> responseListener){
        api.fishPostList(pageIndex, pageSize, AccountCenter.newInstance().userId.get(), AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Fish>>(responseListener, new TypeToken<PageData<Fish>>(){}.getType()));
    }
    
    /**
     * Both fishId and commentId are sent, so a comment is addressed within its fish, not by its
     * own id alone.
     */
    public static void likeComment(Context context,String fishId, String commentId, OnResponseListener responseListener) {
        api.likeComment(fishId, commentId, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<>(responseListener, Object.class));
    }
    
    /**
     * Mirror of likeComment with the same arguments and an untyped result.
     */
    public static void dislikeComment(Context context, String fishId, String commentId, OnResponseListener responseListener) {
        api.dislikeComment(fishId, commentId, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<>(responseListener, Object.class));
    }
    
    /**
     * The WrongText check runs before anything else, including the LifecycleProvider cast; a
     * rejected comment only shows a toast and returns, so the listener is never called and a
     * caller waiting on it to hide a spinner gets no callback.
     */
    public static void comment(Context context, Comment comment, String fishId, OnResponseListener responseListener) {
        if (WrongText.isWrongComment(comment)) {
            // The message comes from the app's R.string.wrong resource, resolved through the same
            // context that shows the toast.
            AppToastUtils.showLongNegativeTipToast(context,context.getString(R.string.wrong));
            return;
        }
        // The whole Comment is serialized to one JSON string by a fresh Gson instance and sent as
        // a single argument, so a field added to Comment is included unless Gson excludes it.
        api.comment(new Gson().toJson(comment), fishId, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<>(responseListener, Object.class));
    }
    
    /**
     * Same guard as comment: an invalid PublishFish yields a toast and an early return, with no
     * request and no listener callback.
     */
    public static void uploadFish(Context context, PublishFish publishFish, OnResponseListener responseListener) {
        if (WrongText.isWrongPublishFish(publishFish)) {
            AppToastUtils.showLongNegativeTipToast(context,context.getString(R.string.wrong));
            return;
        }
        // publishFish is turned into JSON text the same way as in comment and sent alongside the
        // token only.
        api.uploadFish(new Gson().toJson(publishFish),AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<>(responseListener, Object.class));
    }
    
    /**
     * Arguments are swapped on the way in: this method takes reason before fishId, while
     * IFishApi.report receives fishId first, so call sites and the interface each keep their own
     * order.
     */
    public static void report(Context context, String reason, String fishId, OnResponseListener responseListener) {
        api.report(fishId, reason, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<>(responseListener, Object.class));
    }
    
    /**
     * RedPoint has no type parameters, so its Class object serves as the Type for MoYuSubscriber.
     */
    public static void redPoint(Context context, OnResponseListener<RedPoint> responseListener) {
        api.redPoint(AccountCenter.newInstance().userId.get(), AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<>(responseListener, RedPoint.class));
    }
    
    /**
     * Sends the user id, fishId and commentId; the user id comes from AccountCenter, not from the
     * caller.
     */
    public static void deletePostComment(Context context, String fishId, String commentId, OnResponseListener responseListener) {
        api.deletePostComment(AccountCenter.newInstance().userId.get(), fishId, commentId, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<>(responseListener, Object.class));
    }
    
    /**
     * Deletion by fishId, sent together with the signed-in user id, which comes first.
     */
    public static void deleteMyFish(Context context, String fishId, OnResponseListener responseListener) {
        api.deleteMyFish(AccountCenter.newInstance().userId.get(), fishId, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<>(responseListener, Object.class));
    }
    
    /**
     * Counterpart of redPoint with the same user id and token inputs, but the result is untyped.
     */
    public static void cancelRedPoint(Context context, OnResponseListener responseListener) {
        api.cancelRedPoint(AccountCenter.newInstance().userId.get(), AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<>(responseListener, Object.class));
    }
    
    /**
     * Unlike homePostList, no user id is sent; the result depends on paging and the token.
     */
    public static void getRecommendFish(Context context, int pageIndex, int pageSize, OnResponseListener<PageData<Fish>> responseListener) {
        api.getRecommendFish(pageIndex, pageSize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<>(responseListener,new TypeToken<PageData<Fish>>(){}.getType()));
    }
    
    /**
     * The user id is placed after the paging values here, whereas getAllFollowUserPost puts it
     * first; each matches its own IFishApi signature.
     */
    public static void homePostList(Context context, int pageIndex, int pageSize, OnResponseListener<PageData<Fish>> responseListener) {
        api.homePostList(pageIndex, pageSize, AccountCenter.newInstance().userId.get(), AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<>(responseListener,new TypeToken<PageData<Fish>>(){}.getType()));
    }
    
    /**
     * Posts from users the signed-in account follows; the user id precedes the paging values.
     */
    public static void getAllFollowUserPost(Context context, int pageIndex, int pageSize, OnResponseListener<PageData<Fish>> responseListener) {
        api.getAllFollowUserPost(AccountCenter.newInstance().userId.get(), pageIndex, pageSize, AccountCenter.newInstance().token.get())
                .compose(((LifecycleProvider<ActivityEvent>) context).<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoYuSubscriber<PageData<Fish>>(responseListener,new TypeToken<PageData<Fish>>(){}.getType()));
    }
    
}
