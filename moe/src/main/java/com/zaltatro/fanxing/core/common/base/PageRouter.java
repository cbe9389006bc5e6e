/*
 * Static navigation helpers that build Intents or Bundles and start the app's screens, so callers
 * never assemble extras by hand. Most openers add FLAG_ACTIVITY_NEW_TASK when given a non-Activity
 * Context, because the platform needs a new task to start an activity from outside one. Three
 * dispatchers, openPageFromJson, openSplashJump and handleAction, read a page type or action
 * string and fan out to the specific openers. Routes that need login park a request code, and
 * sometimes extras, in JavascriptMessageHelper statics and open login for result;
 * openPageByLoginFlag accepts the same codes 500 to 507 to finish the jump once a session exists.
 * startVideoEdit fills a RecordSession and hands off to the Navigator route for editing.
 */
package com.zaltatro.fanxing.core.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.liveroom.LiveRoomIntents;
import com.zaltatro.fanxing.core.common.utils.ClipboardUtil;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.fanxing.core.common.utils.TakingUserImageUtil;
import com.zaltatro.fanxing.core.modul.browser.helper.JavascriptMessageHelper;
import com.zaltatro.fanxing.core.modul.browser.ui.BrowserActivity;
import com.zaltatro.fanxing.core.modul.photo.ui.PhotoListActivity;
import com.zaltatro.fanxing.core.modul.photo.ui.PhotoSelectActivity;
import com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager;
import com.zaltatro.fanxing.core.modul.user.ui.NewDeviceVerifyActivity;
import com.zaltatro.fanxing.core.modul.user.ui.UpdateUserInfoActivity;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.auth.ui.AuthReportSuccessActivity;
import com.zaltatro.fanxing.modul.auth.ui.PeopleAuthActivity;
import com.zaltatro.fanxing.modul.auth.ui.ZMAuthActivity;
import com.zaltatro.fanxing.modul.auth.verify.SvRecordEntranceHelper;
import com.zaltatro.fanxing.modul.mainframe.newhomepage.SvTipsMvFragment;
import com.zaltatro.fanxing.modul.setting.helper.SVSettingConstant;
import com.zaltatro.fanxing.modul.setting.ui.DKFeedBackActivity;
import com.zaltatro.fanxing.modul.setting.ui.DKUserReportActivity;
import com.zaltatro.fanxing.modul.setting.ui.SVBindPhoneFragment;
import com.zaltatro.fanxing.modul.setting.ui.SVCommonDragFragmentActivity;
import com.zaltatro.fanxing.modul.setting.ui.SVCommonFragmentActivity;
import com.zaltatro.fanxing.modul.setting.ui.SVModifyPwdFragment;
import com.zaltatro.fanxing.modul.setting.ui.SVUpdatePwdFragment;
import com.zaltatro.fanxing.shortvideo.draft.ui.VideoDraftActivity;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.entity.ShortVideoLabel;
import com.zaltatro.fanxing.shortvideo.localvideo.ui.SVLocalVideoListActivity;
import com.zaltatro.fanxing.shortvideo.ui.BaseSubCategoryVideoListFragment;
import com.zaltatro.fanxing.shortvideo.utils.NumberFormatUtils;
import com.zaltatro.fanxing.splash.entity.SvSplashImageEntity;
import com.zaltatro.route.Navigator;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.SVMineHomeNestScrollFragment;
import com.zaltatro.shortvideoapp.coremodule.login.SVMainLoginActivity;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.audiocollection.ui.AudioCollectionActivity;
import com.zaltatro.shortvideoapp.module.costarcollection.ui.CostarCollectionActivity;
import com.zaltatro.shortvideoapp.module.homepage.ui.FollowRecommendActivity;
import com.zaltatro.shortvideoapp.module.homepage.ui.MainFrameActivity;
import com.zaltatro.shortvideoapp.module.msgcenter.entity.SVMsgEntity;
import com.zaltatro.shortvideoapp.module.player.comment.ActivityCounter;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.helper.OpusInfoCache;
import com.zaltatro.shortvideoapp.module.player.ui.PlayerActivity;
import com.zaltatro.shortvideoapp.module.topiccollection.ui.TopicCollectionActivity;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videotemplate.ImportMaterial;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.tab.VideoBeatFragment;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ============================================================================
 * 文件描述：跳转工具类
 * 
 * 类似于路由的功能，集中提供各页面的跳转方法
 * 
 * ============================================================================
 */
public class PageRouter
{

    /**
     * Opens the system detail screen for this app's own package. NEW_TASK is always added, so any
     * Context works here, including an Application or a Service, not only an Activity.
     */
    public static void openAppSettings(Context mContext)
    {

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 9 and later the public settings action with a package: URI selects the app; the
        // other branch names the settings app's component directly and passes the package name as
        // an extra.
        if (Build.VERSION.SDK_INT >= 9)
        {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        }
        else if (Build.VERSION.SDK_INT <= 8)
        {
            intent.setAction("android.intent.action.VIEW");
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
        }
        mContext.startActivity(intent);
    }

    /**
     * Starts login from a Fragment so the result returns to that fragment's onActivityResult under
     * requestCode. The fragment must be attached, because getActivity() supplies the Context that
     * setClass needs.
     */
    public static void openLoginForResult(Fragment fragment, int requestCode)
    {
        Intent i = new Intent();
        i.setClass(fragment.getActivity(), SVMainLoginActivity.class);
        fragment.startActivityForResult(i, requestCode);
    }

    public static void openFollowRecommend(Context mContext) {
        Intent i = new Intent();
        i.setClass(mContext, FollowRecommendActivity.class);
        mContext.startActivity(i);
    }

    /**
     * Starts login without waiting for a result. When the Context is not an Activity, NEW_TASK is
     * added, as the platform needs for a launch from outside an Activity.
     */
    public static void openLogin(Context mContext)
    {
        Intent i = new Intent();
        i.setClass(mContext, SVMainLoginActivity.class);
        if (!(mContext instanceof Activity))
        {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(i);
    }

    /**
     * Same outcome as openLoginForResult(Fragment, int); only the Intent is built through the
     * two-argument constructor instead of setClass.
     */
    public static void openLoginForResult2(Fragment fragment, int requestCode)
    {
        Intent i = new Intent(fragment.getActivity(), SVMainLoginActivity.class);
        fragment.startActivityForResult(i, requestCode);
    }

    /**
     * Activity variant: the result returns to the Activity's onActivityResult. openMessageOrLogin,
     * openLiveRoomOrLogin and several dispatch branches cast their Context to Activity and call
     * this, so those routes need an Activity Context.
     */
    public static void openLoginForResult(Activity activity, int requestCode)
    {
        Intent i = new Intent(activity, SVMainLoginActivity.class);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Hands the phone number, account name and pwdMd5 value to the verification screen under the
     * keys mobile, account and pwdmd.
     */
    public static void openNewDeviceVerify(Context mContext, String mobile, String userName, String pwdMd5)
    {
        Intent i = new Intent(mContext, NewDeviceVerifyActivity.class);
        i.putExtra("mobile", mobile);
        i.putExtra("account", userName);
        i.putExtra("pwdmd", pwdMd5);
        if (!(mContext instanceof Activity))
        {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(i);
    }

    /**
     * Returns to MainFrameActivity at tab index 0 with the upload flag. CLEAR_TOP finishes any
     * activities above an existing instance in the task. Unlike most openers here, no NEW_TASK
     * flag is added for a non-Activity Context.
     */
    public static void openMainFrame(Context mContext, boolean shouldShowUploadVideo)
    {
        Intent i = new Intent(mContext, MainFrameActivity.class);
        i.putExtra("main_tabhost_index", 0);
        i.putExtra("upload_short_video", shouldShowUploadVideo);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(i);
    }

    /**
     * 打开草稿箱 ,未登陆则打开登录页
     * @param mContext
     */
    public static void openVideoDraft(Context mContext) {
        // UserSession.isAvailable() gates the draft box; a signed-out user gets the plain login
        // screen, opened with no request code, so nothing in this class resumes the draft page
        // afterwards.
        if(UserSession.isAvailable()) {
            Intent i = new Intent(mContext, VideoDraftActivity.class);
            mContext.startActivity(i);
        }else{
            PageRouter.openLogin(mContext);
        }
    }

    /**
     * Hosts SVBindPhoneFragment in the generic SVCommonFragmentActivity, which receives the
     * fragment class name under KEY_EXTRA_CLASS together with the title, source and phone extras.
     */
    public static void openBindPhone(Context mContext, String title, @SVSettingConstant.BindPhoneSource int fromSource,
	    String userPhone)
    {
        Intent i = new Intent(mContext, SVCommonFragmentActivity.class);
        if (!(mContext instanceof Activity))
        {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra("KEY_EXTRA_CLASS", SVBindPhoneFragment.class.getName());
        i.putExtra("KEY_EXTRA_TITLE", title);
        i.putExtra("KEY_FROM_SOURCE", fromSource);
        i.putExtra("KEY_USER_PHONE", userPhone);
        mContext.startActivity(i);
    }


    /**
     * 打开支持拖动的绑定手机页
     *
     * @param mContext
     * @param title
     * @param fromSource
     * @param userPhone
     */
    public static void openBindPhoneDrag(Context mContext, String title, @SVSettingConstant.BindPhoneSource int fromSource,
                                         String userPhone) {
        // Same four extras as openBindPhone; only the host activity differs, here the draggable
        // SVCommonDragFragmentActivity.
        Intent i = new Intent(mContext, SVCommonDragFragmentActivity.class);
        if (!(mContext instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra("KEY_EXTRA_CLASS", SVBindPhoneFragment.class.getName());
        i.putExtra("KEY_EXTRA_TITLE", title);
        i.putExtra("KEY_FROM_SOURCE", fromSource);
        i.putExtra("KEY_USER_PHONE", userPhone);
        mContext.startActivity(i);
    }


    /**
     * Always uses the draggable host and sends an empty string for KEY_USER_PHONE rather than a
     * caller value; the result returns to the activity under requestCode.
     */
    public static void openBindPhoneForResult(Activity activity, String title, @SVSettingConstant.BindPhoneSource int fromSource,
            int requestCode)
    {
        Intent i = new Intent(activity, SVCommonDragFragmentActivity.class);
        i.putExtra("KEY_EXTRA_CLASS", SVBindPhoneFragment.class.getName());
        i.putExtra("KEY_EXTRA_TITLE", title);
        i.putExtra("KEY_FROM_SOURCE", fromSource);
        i.putExtra("KEY_USER_PHONE", "");
        activity.startActivityForResult(i, requestCode);
    }


    public static void openUserPage(Context mContext, long userId, int fromSource, boolean hasFollowed)
    {
	
    }

    /**
     * 打开短视频意见反馈
     * @param mContext
     */
    public static void openFeedback(Context mContext) {
        // DKFeedBackActivity builds the Intent itself, given -1 as its second argument; this
        // method only adds the task flag when needed and starts it.
        Intent i = DKFeedBackActivity.toFeedbackAdvise(mContext, -1);
        if (!(mContext instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(i);
    }

    public static void openPhotoPage(Context mContext, int value)
    {

    }

    /**
     * The cast picks the Parcelable overload of putExtra, so the report screen finds the video
     * under key.video.info as a Parcelable, with the source under key.from.
     */
    public static void openUserReportWithOpus(Context context, OpusInfo opusInfo, int from) {
        Intent intent = new Intent(context, DKUserReportActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("key.from", from);
        intent.putExtra("key.video.info", (Parcelable) opusInfo);
        context.startActivity(intent);
    }

    /**
     * key.video.info carries a long id here but a Parcelable in openUserReportWithOpus, so whoever
     * reads that extra sees one of two types depending on which opener ran.
     */
    public static void openUserReport(Context context, long kugouID, int from) {
        Intent intent = new Intent(context, DKUserReportActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("key.from", from);
        intent.putExtra("key.video.info", kugouID);
        context.startActivity(intent);
    }

    /**
     * Routes a notice payload shaped as {pageType, params, subPageId, redirectUrl} to a page.
     * pageType is required: a missing or non-integer value logs and returns without navigating.
     * Errors inside any branch are caught at the end, so a malformed notice only abandons that one
     * jump. Example: {"pageType":111,"params":{"topicId":"42"}} reaches openTopicCollection, which
     * reports an event with "42" and opens TopicCollectionActivity for that topic.
     */
    public static void openPageFromJson(Context mContext, boolean hasPermission, JSONObject noticeContent) {
        if (noticeContent == null) {
            return;
        }
        int pageType = 0;
        JSONObject params = null;
        int subPageId = 0;
        try {
            pageType = noticeContent.getInt("pageType");
            params = noticeContent.optJSONObject("params");
            subPageId = noticeContent.optInt("subPageId");
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }
        // Without permission only the two login-opening types, 1007 and 1103, are suppressed;
        // every other type still navigates as usual.
        if (!hasPermission && (pageType == 1007 || pageType == 1103)) {
            return;
        }
        try {
            if (1007 == pageType) {
                openLogin(mContext);
            } else if (1009 == pageType) {
                if (params == null) {
                    return;
                }
                params.getInt("fxUserId");
            } else if (1102 == pageType) {
                if (params != null) {
                    // The fxUserId field is used as the user id for the photo list; openPhotoList
                    // widens it to long. A missing field throws into the outer catch.
                    int photoId = params.getInt("fxUserId");
                    openPhotoList(mContext, photoId);
                }
            } else if (1103 == pageType) {
                openLogin(mContext);
            } else if (1107 == pageType) {
                if (params != null) {
                    // getString throws when url is missing, which lands in the outer catch and
                    // skips the jump entirely.
                    String url = params.getString("url");
                    int actionView = 0;
                    // actionView is optional; any read failure leaves it at 0, and only the value
                    // 1 forces the system chooser dialog instead of a direct browser launch.
                    try {
                        actionView = params.getInt("actionView");
                    } catch (Exception e){
                    }
                    openWebUrlWithChooser(mContext, url, actionView == 1);
                }
            } else if (1019 == pageType) {
                // redirectUrl is read from the top level of the notice, not from params; a missing
                // key throws into the outer catch, and an empty value opens nothing.
                String redirectUrl = noticeContent.getString("redirectUrl");
                if (!TextUtils.isEmpty(redirectUrl)) {
                    openUrl(mContext, redirectUrl);
                }
            } else if (1042 == pageType) {
                // This type opens no page; it passes null account info to
                // UserAccountManager.saveAccountInfo.
                UserAccountManager.saveAccountInfo(mContext, null);
            } else if (111 == pageType) {
                if (params != null) {
                    String topicId = params.optString("topicId");
                    if(!TextUtils.isEmpty(topicId)) {
                        openTopicCollection(mContext, topicId);
                    }
                }
            } else if (112 == pageType) {
                // Builds a player list from params; apiUrl, type, index and apiParams travel with
                // it so the player can request further videos and start at the right position.
                String videoId = params.optString("videoId");
                String URL = params.optString("apiUrl");
                boolean load = params.optBoolean("loadHotList");
                String type = params.optString("type");
                int index = params.optInt("index");
                Map<String, String> apiParams = new HashMap<>();
                JSONObject obj = params.optJSONObject("apiParams");
                if (obj != null) {
                    apiParams = JsonUtils.toMap(obj);
                    // sign, version and platform are removed from the converted map before it is
                    // handed on to the player.
                    apiParams.remove("sign");
                    apiParams.remove("version");
                    apiParams.remove("platform");
                }

                List<String> videoIds = new ArrayList<>();
                // Each videoList element is cast to String; a non-string entry throws
                // ClassCastException, is logged and skipped, so the list keeps only string ids in
                // their original order.
                JSONArray ids = params.optJSONArray("videoList");
                if (ids != null) {
                    for (int i = 0; i < ids.length(); i++) {
                        try {
                            String id = (String) ids.get(i);
                            videoIds.add(id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Without a videoList array, loading the hot list is forced on regardless of
                    // the loadHotList field.
                    load = true;
                }
                // The single videoId is only a fallback when the array gave no ids. Example:
                // videoList ["a",7] with videoId "b" yields ["a"], since 7 fails the cast; with
                // videoList absent and videoId "b" it yields ["b"] and load becomes true.
                if (videoIds.isEmpty() && !TextUtils.isEmpty(videoId)){
                    videoIds.add(videoId);
                }

                // openVideoList returns without navigating when the id list ends up empty, so a
                // payload with neither array nor videoId does nothing.
                openVideoList(mContext, videoIds, apiParams, URL, type, load, index);
            } else if (115 == pageType) {
                if (params != null) {
                    // Type 115 reads the costar id from the videoId field and opens the collection
                    // with from-page 105.
                    String audioId = params.optString("videoId");
                    if (!TextUtils.isEmpty(audioId)) {
                        openCostarCollection(mContext, audioId, 105);
                    }
                }
            } else if (116 == pageType) {
                if (params != null) {
                    // audio_id wins over audioId; the route aborts only when both that id and
                    // user_audio_id are empty. The hash is passed as an empty string and the
                    // from-page is 4.
                    String audioId = params.optString("audio_id");
                    if (TextUtils.isEmpty(audioId)) {
                        audioId = params.optString("audioId");
                    }
                    String user_audio_id = params.optString("user_audio_id");
                    if (TextUtils.isEmpty(audioId) && TextUtils.isEmpty(user_audio_id)){
                        return;
                    }
                    openAudioCollectionById(mContext, audioId, "", user_audio_id, 4);
                }
            } else if (20004 == pageType) {
                // 作品列表tab
                Bundle bundle = LiveRoomIntents.createMineArgs();
                // Bundles from LiveRoomIntents reach MainFrameActivity through openHomePage,
                // nested under extra_datas with ACTION_HOME_PAGE.
                openHomePage(mContext, bundle);
            } else if (20005 == pageType || 114 == pageType) {
                // 听歌必识
                Bundle bundle = LiveRoomIntents.createCategoryArgs();
                openHomePage(mContext, bundle);
            } else if (20006 == pageType) {
                // 登陆页面
                openLoginForResult((Activity) mContext, 0);
            } else if (20007 == pageType) {
                // 原创明星
                Bundle bundle = LiveRoomIntents.createCategoryArgs();
                openHomePage(mContext, bundle);
            } else if (20008 == pageType) {
                // 回声
                Bundle bundle = LiveRoomIntents.createCategoryArgs();
                openHomePage(mContext, bundle);
            } else if (20009 == pageType) {
                //直播间
                String pid = "";
                // pid stays an empty string when params is null or has no pid key.
                if (params != null && params.has("pid")) {
                    pid = params.getString("pid");
                }
                // Request code 506 and, when signed out, the pid bundle are parked in
                // JavascriptMessageHelper statics; the 506 branch of openPageByLoginFlag rebuilds
                // the same live-room bundle from a pid extra.
                JavascriptMessageHelper.requestCode = 506;
                if (!UserSession.isAvailable()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pid", pid);
                    JavascriptMessageHelper.launchExtras = bundle;
                }
                // A signed-in user goes straight to the home page with the live-room bundle; a
                // signed-out user gets login for result with request code 200.
                openLiveRoomOrLogin(mContext, pid, 200);
            } else if (20017 == pageType) {
                //hot
                Bundle bundle = LiveRoomIntents.createHomeRecommendArgs();
                openHomePage(mContext, bundle);

            } else if (20010 == pageType) {
                //点赞分类页
                JavascriptMessageHelper.requestCode = 500;
                // Codes 500 to 505 set in these branches pair with the openPageByLoginFlag
                // branches that open the same tab index; here 500 goes with index 0. Login, when
                // needed, uses request code 200.
                openMessageOrLogin(mContext, 0, 200);
            } else if (20011 == pageType) {
                //粉丝分类页
                JavascriptMessageHelper.requestCode = 501;
                openMessageOrLogin(mContext, 2, 200);
            } else if (20012 == pageType) {
                //评论分类页
                JavascriptMessageHelper.requestCode = 502;
                openMessageOrLogin(mContext, 1, 200);
            } else if (20013 == pageType) {
                //我的分类页
                JavascriptMessageHelper.requestCode = 503;
                openMessageOrLogin(mContext, 7, 200);
            } else if (20014 == pageType) {
                //有人合唱
                JavascriptMessageHelper.requestCode = 504;
                openMessageOrLogin(mContext, 3, 200);
            } else if (20015 == pageType) {
                //dk动态
                JavascriptMessageHelper.requestCode = 505;
                openMessageOrLogin(mContext, 4, 200);
            } else if (20016 == pageType) {
                //通知详情页
                String url = params.optString("activityUrl");
                // activityUrl opens in the in-app browser with the share button shown; an empty
                // value opens nothing.
                if (!TextUtils.isEmpty(url))
                    openUrl(mContext, url);
            }else if (20001 == pageType){
                //挑战赛
                if(params!=null){
                    // fromH5 true is written into params before serialising, and the JSON travels
                    // under KEY_JSON with action_open_sv_rec. loginWithJson then passes it to
                    // SvRecordEntranceHelper with request code 507, the code handled by the
                    // recording branch of openPageByLoginFlag.
                    params.put("fromH5", true);
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_JSON",params.toString());
                    bundle.putString("extra_action", "action_open_sv_rec");
                    JavascriptMessageHelper.launchExtras = bundle;
                    JavascriptMessageHelper.requestCode = 507;
                    // The cast needs an Activity Context; any other Context throws
                    // ClassCastException, which the outer catch logs.
                    loginWithJson((Activity)mContext, bundle);
                }
            }else if (20002 == pageType){
                // Bind phone opens with source 1, a fixed title and no prefilled phone number.
                openBindPhone(mContext, "绑定手机",1,"");
            }else if (20003 == pageType){
                //小视频用户详情页
                if(params!=null){
                    // getLong throws when pid is missing and ends in the outer catch; ids of zero
                    // or below are ignored.
                    long pId = params.getLong("pid");
                    if(pId > 0){
                        openUserHome(mContext,pId);
                    }
                }
            }
        } catch (Exception e) {
            // Catches any failure from the branches, including the Activity casts and missing JSON
            // keys, so the caller never sees an exception from this method.
            e.printStackTrace();
        }
    }


    public static void openPhotoList(Context mContext, long userId)
    {
        Intent i = new Intent(mContext, PhotoListActivity.class);
        if (!(mContext instanceof Activity))
        {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // user_id is attached only for someone other than the signed-in user; for the current user
        // no user_id extra is sent at all.
        if (!UserSession.isAvailable() || UserSession.getUserId() != userId)
        {
            i.putExtra("user_id", userId);
        }
        mContext.startActivity(i);
    }

    /**
     * Opens a URL in an external app. forceDialog shows the system chooser; otherwise it tries the
     * stock browser package first and then the first activity that resolves the view intent.
     */
    public static void openWebUrlWithChooser(Context context, String targetUrl, boolean forceDialog)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(targetUrl));
        // setFlags replaces every flag with NEW_TASK, so any Context can launch this Intent,
        // including the chooser wrapper.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (forceDialog)
        {
            try {
                context.startActivity(Intent.createChooser(intent, "选择浏览器打开"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else
        {
            // A copy is pinned to the stock browser package; if that package is absent,
            // startActivity throws, the exception is caught, and the fallback below runs.
            Intent sysBrowser = new Intent(intent);
            try{
                sysBrowser.setPackage("com.android.browser");
                context.startActivity(sysBrowser);
                // Returning after a successful launch keeps the fallback from opening a second
                // browser.
                return;
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, as
                // startActivity needs; the first match is pinned so no chooser appears. With no
                // match nothing is opened.
                List<ResolveInfo> rList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (rList != null && rList.size() > 0) {
                    ResolveInfo resolveInfo = rList.get(0);
                    String packageName = resolveInfo.activityInfo.packageName;
                    intent.setPackage(packageName);
                    context.startActivity(intent);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes token and the source under zm_auth_from to ZMAuthActivity, adding NEW_TASK for a
     * non-Activity Context.
     */
    public static void openZmAuth(Context mContext, String token, int fromSource) {
        Intent zmIntent = new Intent(mContext, ZMAuthActivity.class);
        zmIntent.putExtra("token", token);
        zmIntent.putExtra("zm_auth_from", fromSource);
        if (!(mContext instanceof Activity))
        {
            zmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(zmIntent);
    }

    /**
     * Result variant of openZmAuth; the caller's onActivityResult receives requestCode.
     */
    public static void openZmAuthForResult(Activity activity, String token, int fromSource, int requestCode) {
        Intent zmIntent = new Intent(activity, ZMAuthActivity.class);
        zmIntent.putExtra("token", token);
        zmIntent.putExtra("zm_auth_from", fromSource);
        activity.startActivityForResult(zmIntent, requestCode);
    }

    /**
     * Carries the name, cardNo and token extras to PeopleAuthActivity.
     */
    public static void openPeopleAuth(Context mContext, String realName, String cardId, String token){
        Intent peopleAuthIntent = new Intent(mContext, PeopleAuthActivity.class);
        if (!(mContext instanceof Activity))
        {
            peopleAuthIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        peopleAuthIntent.putExtra("name", realName);
        peopleAuthIntent.putExtra("cardNo", cardId);
        peopleAuthIntent.putExtra("token", token);
        mContext.startActivity(peopleAuthIntent);
    }

    /**
     * AuthReportSuccessActivity.createIntent builds the Intent; no task flag is added here, so the
     * Context is expected to be an Activity.
     */
    public static void openAuthReportSuccess(Context mContext, String msg, boolean isHaveOpusId, int videoLimit){
        Intent intent = AuthReportSuccessActivity.createIntent(mContext, msg, isHaveOpusId, videoLimit);
        mContext.startActivity(intent);
    }

    public static void openLocalVideoList(Context mContext, boolean showTip) {
        Intent intent = new Intent(mContext, SVLocalVideoListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_EXTRA_SHOW_TIP", showTip);
        intent.putExtras(bundle);
        // An Activity Context gets a result under the fixed request code 8700; any other Context
        // starts the list without a result and without NEW_TASK.
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, 8700);
        } else {
            mContext.startActivity(intent);
        }
    }

    /**
     * Handles the copy action of a notice: type 1002 copies params.copyStr to the clipboard when
     * it is non-empty. Type 1001 and any other type do nothing; optInt gives 0 for a missing
     * noticeType, which matches neither branch.
     */
    public static void copyNoticeText(Context mContext, JSONObject noticeContent) {
        if (noticeContent == null) {
            return;
        }
        int noticeType = noticeContent.optInt("noticeType");
        JSONObject params = noticeContent.optJSONObject("params");
        if (1001 == noticeType) {
            // 不处理
        } else
            if (1002 == noticeType) {
                // 复制内容到剪切板
                if (params != null && mContext != null) {
                    try {
                        String copyStr = params.optString("copyStr");
                        if (!TextUtils.isEmpty(copyStr)) {
                            ClipboardUtil.copyToClipboard(mContext, copyStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
    }

    /**
     * Parses the splash entity's jumpJson and routes it like openPageFromJson, with its own set of
     * page types and from-pages 128 or 6. A null entity, empty JSON, invalid JSON or missing
     * pageType returns silently; errors inside branches are caught and logged.
     */
    public static void openSplashJump(Context mContext, SvSplashImageEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.jumpJson)) {
            return;
        }
        JSONObject content = null;
        try {
            // A parse failure leaves content null, which the check below turns into a return.
            content = new JSONObject(entity.jumpJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(content == null){
            return;
        }
        int pageType = 0;
        JSONObject params = null;
        try {
            pageType = content.getInt("pageType");
            params = content.optJSONObject("params");
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }
        try {
            if (2001 == pageType) {
                // Type 2001 starts SvTipsMvFragment and reads nothing from params.
                SvTipsMvFragment.start(mContext);
            }else if (111 == pageType) {
                if (params == null) {
                    return;
                }
                String topicId = params.optString("topicId");
                if(!TextUtils.isEmpty(topicId)) {
                    openTopicCollection(mContext, topicId);
                }
            } else if (112 == pageType) {
                // Unlike type 112 in openPageFromJson, only the single videoId is played, through
                // openVideoPlayer with from-page 128.
                String videoId = params.optString("videoId");
                if (!TextUtils.isEmpty(videoId)){
                    openVideoPlayer(mContext, videoId, "", "", 128);
                }
            } else if (115 == pageType) {
                if (params != null) {
                    String audioId = params.optString("videoId");
                    if (!TextUtils.isEmpty(audioId)){
                        openCostarCollection(mContext, audioId, 128);
                    }
                }
            } else if (116 == pageType) {
                if (params != null) {
                    String audioId = params.optString("audio_id");
                    if (TextUtils.isEmpty(audioId)) {
                        audioId = params.optString("audioId");
                    }
                    String user_audio_id = params.optString("user_audio_id");
                    if (TextUtils.isEmpty(audioId) && TextUtils.isEmpty(user_audio_id)){
                        return;
                    }
                    openAudioCollectionById(mContext, audioId, "", user_audio_id, 6);
                }
            }else if (20001 == pageType){
                //默认h5广告
                if(params!=null){
                    // fromH5 is set to false here, and the bundle goes straight to the home page
                    // instead of through loginWithJson.
                    params.put("fromH5", false);
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_JSON",params.toString());
                    bundle.putString("extra_action", "action_open_sv_rec");
                    openHomePage(mContext, bundle);
                }
            }else if (20002 == pageType){
                openBindPhone(mContext, "绑定手机",1, "");
            }else if (20003 == pageType){
                //用户详情页
                if(params != null){
                    long pId = params.getLong("pid");
                    if(pId > 0){
                        openUserHome(mContext, pId);
                    }
                }
            } else if (103 == pageType) {
                // activityUrl opens in the in-app browser with the share button; an empty value
                // opens nothing.
                String url = params.optString("activityUrl");
                if (!TextUtils.isEmpty(url))
                    openUrl(mContext, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The entity travels as a Parcelable under key.audio.entity, with the from-page under
     * key.audio.collection.from.
     */
    public static void openAudioCollection(Context context, AudioEntity mAudioItem, int fromPage) {
        Intent intent = new Intent(context, AudioCollectionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key.audio.entity", mAudioItem);
        bundle.putInt("key.audio.collection.from", fromPage);
        intent.putExtras(bundle);
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Builds a minimal AudioEntity from string ids; audio_id is parsed to an int by
     * NumberFormatUtils, and fields other than audio_id, hash and user_audio_id keep their
     * defaults.
     */
    public static void openAudioCollectionById(Context context, String audio_id, String hash, String user_audio_id, int fromPage){
        AudioEntity item = new AudioEntity();
        item.audio_id = NumberFormatUtils.parseInt(audio_id);
        item.hash = hash;
        item.user_audio_id = user_audio_id;
        openAudioCollection(context, item, fromPage);
    }

    /**
     * An empty videoId returns with no navigation; the id travels under key.audio.id with the
     * from-page under key.audio.collection.from.
     */
    public static void openCostarCollection(Context mContext, String videoId, int fromPage)
    {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        Intent intent = new Intent(mContext, CostarCollectionActivity.class);
        if (!(mContext instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("key.audio.id", videoId);
        intent.putExtra("key.audio.collection.from", fromPage);
        mContext.startActivity(intent);
    }

    /**
     * Delegates to openTopicCollection with the Activity as Context, so no NEW_TASK flag is added.
     */
    public static void openTopicFromActivity(Activity activity, String topicId, String topicUrl) {
        openTopicCollection(activity, topicId);
    }

    /**
     * The video list goes through the static OpusInfoCache rather than the Intent, so the bundle
     * only carries position and paging keys. A null or empty list returns before the cache is
     * touched.
     */
    public static void openPlayer(Context context, Bundle bundle, List<? extends OpusInfo> videoList) {
        if (videoList == null || videoList.size() == 0) {
            return;
        }
        OpusInfoCache.setOpusList(videoList);
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtras(bundle);
        // When ActivityCounter reports PlayerActivity instances against the threshold 2, CLEAR_TOP
        // is set so the launch clears back to an existing player instead of stacking another.
        // setFlags runs before the NEW_TASK addFlags, so NEW_TASK is not lost.
        if (ActivityCounter.hasActivityInstances(PlayerActivity.class, 2)){
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    /**
     * Wraps the id and link into a one-item list and opens the player at position 0 and page index
     * 0; an empty videoId returns at once.
     */
    public static void openVideoPlayer(Context mContext, String videoId, String videoGif, String videoLink, int fromPage) {
        if (TextUtils.isEmpty(videoId)){
            return;
        }
        List<OpusInfo> mVideoList = new ArrayList<>();
        OpusInfo vInfo = new OpusInfo();
        vInfo.id = videoId;
        vInfo.link = videoLink;
        mVideoList.add(vInfo);

        Bundle bundle = new Bundle();
        bundle.putInt("key.from", fromPage);
        bundle.putInt("key.position", 0);
        bundle.putInt("key.page.index", 0);

        openPlayer(mContext, bundle, mVideoList);
    }

    /**
     * Each id becomes a bare OpusInfo; from-page is fixed at 129 and index sets the start
     * position. param is cast to Serializable for the bundle, so a Map implementation that is not
     * Serializable throws ClassCastException here.
     */
    public static void openVideoList(Context mContext, List<String> idList,Map param, String url,String type, boolean loadHot, int index) {
        if (idList == null || idList.isEmpty()) {
            return;
        }
        List<OpusInfo> mVideoList = new ArrayList<>();
        for (int i = 0; i < idList.size(); i++) {
            OpusInfo info = new OpusInfo();
            String id = idList.get(i);
            info.id = id;
            mVideoList.add(info);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("key.from", 129);
        bundle.putInt("key.position", index);
        bundle.putString("key.url",url);
        bundle.putString("key.request.type",type);
        bundle.putBoolean("key.load.hotlist", loadHot);
        bundle.putSerializable("key.params", (Serializable) param);

        openPlayer(mContext, bundle, mVideoList);
    }

    public static void openVideoPlayerWithComment(Context mContext, String videoId, String videoGif, String videoLink, String commentId, int fromPage) {
        if (TextUtils.isEmpty(videoId)){
            return;
        }
        List<OpusInfo> mVideoList = new ArrayList<>();
        OpusInfo vInfo = new OpusInfo();
        vInfo.id = videoId;
        vInfo.link = videoLink;
        mVideoList.add(vInfo);

        Bundle bundle = new Bundle();
        bundle.putInt("key.from", fromPage);
        bundle.putInt("key.position", 0);
        bundle.putInt("key.page.index", 0);

        // A non-empty commentId marks the video to show comments and stores the target comment id
        // on the OpusInfo itself, which reaches the player through OpusInfoCache.
        if(!TextUtils.isEmpty(commentId)){
            vInfo.isShowComment = true;
            vInfo.topCommentId = commentId;
        }

        openPlayer(mContext, bundle, mVideoList);
    }

    /**
     * Opens the in-app browser with the share button always shown.
     */
    public static void openUrl(Context context, String url) {
        openBrowser(context, url, true);
    }

/**
 * A null Context is ignored. The URL becomes the Intent data and show_more_button carries
 * showShareBtn to BrowserActivity.
 */
public static void openBrowser(Context context, String url, boolean showShareBtn) {
       if(context != null) {
       	Intent intent = new Intent(context, BrowserActivity.class);
        	if(!(context instanceof Activity)) {
        		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	}

        	Uri uri = Uri.parse(url);
        	intent.setData(uri);
        	intent.putExtra("show_more_button", showShareBtn);
			context.startActivity(intent);
		}
    }

    /**
     * Reuses the common fragment host with SVUpdatePwdFragment and a fixed title.
     */
    public static void openUpdatePwd(Context mContext)
    {
        Intent i = new Intent(mContext, SVCommonFragmentActivity.class);
        if (!(mContext instanceof Activity))
        {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra("KEY_EXTRA_CLASS", SVUpdatePwdFragment.class.getName());
        i.putExtra("KEY_EXTRA_TITLE", "修改密码");
        mContext.startActivity(i);
    }

    /**
     * Same host as openUpdatePwd but with SVModifyPwdFragment and its own title.
     */
    public static void openSetPwd(Context mContext)
    {
        Intent i = new Intent(mContext, SVCommonFragmentActivity.class);
        if (!(mContext instanceof Activity))
        {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra("KEY_EXTRA_CLASS", SVModifyPwdFragment.class.getName());
        i.putExtra("KEY_EXTRA_TITLE", "设置密码");
        mContext.startActivity(i);
    }

    /**
     * Every open reports an event carrying the topic id before the Intent is built, so each
     * dispatcher route that lands here is counted too.
     */
    public static void openTopicCollection(Context context, String topicId) {
        EventReporter.onEventWithParam("dk_topic_detail_show ",topicId);
        Intent intent = new Intent(context, TopicCollectionActivity.class);
        intent.putExtra("key.topic.collection.id", topicId);
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * PhotoSelectActivity builds the no-crop Intent for filePath; the result returns under
     * requestCode.
     */
    public static void openPhotoSelect(Activity activity, int requestCode, String filePath){
        Intent intent = PhotoSelectActivity.makeIntentNoCrop(activity, filePath);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Crop variant: PhotoSelectActivity builds the Intent from the crop options and the save flag;
     * the result returns under requestCode.
     */
    public static void openPhotoSelectWithCrop(Activity activity, int requestCode, boolean shouldSaveLostPhoto,
                                               TakingUserImageUtil.CropOptions options) {
        Intent intent = PhotoSelectActivity.makeIntentWithCrop(activity, shouldSaveLostPhoto, options);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Hosts SVMineHomeNestScrollFragment in SVFragContainerActivity, with arguments built from
     * userId and the source value 4.
     */
    public static void openUserHome(Context mContext, long userId) {
        SVFragContainerActivity.start(mContext,
                SVMineHomeNestScrollFragment.class,
                SVMineHomeNestScrollFragment.createArguments(userId, 4));
    }

    public static void openUpdateUserInfo(Context mContext) {
        mContext.startActivity(new Intent(mContext, UpdateUserInfoActivity.class));
    }

    /**
     * Hosts BaseSubCategoryVideoListFragment in the common fragment host and passes the label
     * under KEY_CATEGORY_INFO.
     */
    public static void openDailyPick(Activity activity, ShortVideoLabel shortVideoLabel) {
        Intent intent = new Intent(activity, SVCommonFragmentActivity.class);
        intent.putExtra("KEY_EXTRA_CLASS" , BaseSubCategoryVideoListFragment.class.getName());
        intent.putExtra("KEY_EXTRA_TITLE" , "每日精选");
        intent.putExtra("KEY_CATEGORY_INFO" , shortVideoLabel);
        activity.startActivity(intent);
    }
    
    /**
     * A non-null bundle sets ACTION_HOME_PAGE and nests the bundle under extra_datas; a null
     * bundle only brings MainFrameActivity forward. CLEAR_TOP with NO_ANIMATION returns to an
     * existing main frame without a transition.
     */
    public static void openHomePage(Context mContext, Bundle bundle) {
        Intent intent = new Intent(mContext, MainFrameActivity.class);
        if(bundle != null){
            intent.setAction("com.zaltatro.fanxing.ACTION_HOME_PAGE");
            intent.putExtra("extra_datas", bundle);
        }
        if (!(mContext instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mContext.startActivity(intent);
    }

    
    /**
     * Dispatches an action string with its arguments in bundle. Returns true for an empty or
     * unknown action and for most handled ones; only the message actions can return false, when
     * the user is signed out and login opened instead. Example: action_open_message_fans while
     * signed out opens login with request code 100 and returns false.
     */
    public static boolean handleAction(Context context, String action, Bundle bundle) {
        if (TextUtils.isEmpty(action)) {
            return true;
        } else if ("KEY_ACTION_OPEN_USER_INFO".equals(action)){
            String svUserId = "";
            if(bundle != null) {
                svUserId = bundle.getString("KEY_SV_USER_ID");
            }
            if (!TextUtils.isEmpty(svUserId)){
                // A parsed id of 0 or below skips navigation, so an empty or non-positive
                // KEY_SV_USER_ID does nothing.
                long userId = StringUtils2.parseLongOrDefault(svUserId,0);
                if (userId > 0){
                    openUserHome(context, userId);
                }
            }
        } else if ("action_open_sv_audio_type".equals(action)) {
            // The audio id, hash and user audio id go to openAudioCollectionById with from-page 4.
            String audioId = bundle.getString("KEY_SV_AUDIO_ID");
            String hash = bundle.getString("KEY_SV_AUDIO_HASH");
            String user_audio = bundle.getString("KEY_SV_USER_AUDIO_ID");
            openAudioCollectionById(context, audioId, hash, user_audio, 4);
        }else if("action_open_sv_topic".equals(action)) {
            String topicId = bundle.getString("key_sv_topic_id");
            if(!TextUtils.isEmpty(topicId)) {
                openTopicCollection(context, topicId);
            }
        } else if ("action_open_sv_player".equals(action)) {
            String videoId = bundle.getString("KEY_SV_VIDEO_ID");
            String videoGif = bundle.getString("KEY_SV_VIDEO_GIF");
            String videoLink = bundle.getString("KEY_SV_VIDEO_LINK");
            String commentId = bundle.getString("KEY_SV_TARGET_COMMENT_ID");
            int fromPage = bundle.getInt("KEY_SV_VIDEO_FROM");
            if (!TextUtils.isEmpty(videoId)){
                // A target comment id selects the comment-aware player; without one the plain
                // player opens. An empty video id opens neither.
                if(!TextUtils.isEmpty(commentId)) {
                    openVideoPlayerWithComment(context, videoId, videoGif, videoLink, commentId, fromPage);
                }else {
                    openVideoPlayer(context, videoId, videoGif, videoLink, fromPage);
                }
            }
        } else if ("action_open_music_collection".equals(action)) {
            String audioId = bundle.getString("KEY_COLLECTION_AUDIO_ID");
            String user_audio = bundle.getString("KEY_COLLECTION_USER_AUDIO_ID");
            openAudioCollectionById(context, audioId, "", user_audio, 7);
        } else if ("action_open_h5".equals(action)){
            String url = bundle.getString("KEY_H5_URL");
            if(!TextUtils.isEmpty(url)){
                openUrl(context, url);
            }
        }  else if ("action_open_single_costar_list".equals(action)){
            String videoId = bundle.getString("KEY_SV_VIDEO_ID");
            if(!TextUtils.isEmpty(videoId)){
                openCostarCollection(context, videoId, 105);
            }
        } else if ("action_open_login".equals(action)) {
            // The cast needs an Activity Context; the login result returns with request code 0.
            openLoginForResult((Activity) context, 0);
        } else if ("action_open_message_praise".equals(action)) {
            // Message actions pass request code 100, whereas the notice routes in openPageFromJson
            // pass 200.
            return openMessageOrLogin(context, 0, 100);
        } else if ("action_open_message_fans".equals(action)) {
            return openMessageOrLogin(context, 2, 100);
        } else if ("action_open_message_comment".equals(action)) {
            return openMessageOrLogin(context, 1, 100);
        } else if ("action_open_message_mine".equals(action)) {
            return openMessageOrLogin(context, 7, 100);
        } else if ("action_open_message_costar_assistant".equals(action)) {
            return openMessageOrLogin(context, 3, 100);
        } else if ("action_open_message_dk_assistant".equals(action)) {
            return openMessageOrLogin(context, 4, 100);
        }else if ("action_open_kadian_select".equals(action)){
            openKadianSelect(context, bundle);
        }


        return true;
    }


    /**
     * Reads songHash, songId, h5Source and topicId from bundle, then lets SvRecordEntranceHelper
     * run the Runnable through its login-or-jump handling. The Runnable opens the beat page with
     * from value 3 and reports two events; when h5Source is empty the source event uses "3". The
     * Context must be an Activity for the cast.
     */
    public static void openKadianSelect(final Context context, Bundle bundle) {
        final String songHash = bundle.getString("songHash");
        final String albumAudioId = bundle.getString("songId");
        final String h5Label = bundle.getString("h5Source");
        final String topicId = bundle.getString("topicId");
        String loginParam = null;
        try {
             loginParam = bundle.getString("loginParam");
        }catch (Exception e1){
            e1.printStackTrace();
        }
        new SvRecordEntranceHelper((Activity) context).performAfterLoginOrJump(0, loginParam, false, new Runnable() {
            @Override
            public void run() {
                openBeatVideo(context, songHash, albumAudioId, h5Label, topicId, 3);
                EventReporter.onEventWithParam("dk_beatpoint_from_kg_h5", h5Label);
                EventReporter.onEventWithTwoParams("dk_record_kadian_source",
                        TextUtils.isEmpty(h5Label) ? "3" : h5Label , songHash);
            }
        });
    }

    /**
     * Besides building the bundle, stores h5Label in the static DKConfigHelper.cachedValue;
     * startVideoEdit later copies that value into the RecordSession as its H5 source, so the label
     * set here carries into editing.
     */
    public static void openBeatVideo(Context context ,String songHash, String albumAudioId,String h5Label, String topicId, @VideoBeatFragment.From int from) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_SONG_HASH", songHash);
        bundle.putString("KEY_ALBUM_AUDIO_ID", albumAudioId);
        bundle.putString("KEY_H5SOURCE", h5Label);
        bundle.putString("topicId", topicId);
        bundle.putInt("KEY_KANDIAN_FROM" , from);
        DKConfigHelper.cachedValue = h5Label;// 缓存
        VideoBeatFragment.start(context, bundle);
    }

    /**
     * Unlike openBeatVideo, this does not update DKConfigHelper.cachedValue, so a later
     * startVideoEdit keeps whatever label was cached last.
     */
    public static void openBeatFragment(Context context ,BeatEntity beatEntity, @VideoBeatFragment.From int from, String h5Label) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_BEAT_ENTITY", beatEntity);
        bundle.putInt("KEY_KANDIAN_FROM" , from);
        bundle.putString("KEY_H5SOURCE", h5Label);
        VideoBeatFragment.start(context, bundle);
    }


    /**
     * SVMsgEntity maps the index to a fragment class and title; an index with no fragment opens
     * nothing. The current session's account id is passed under KEY_KG_ID.
     */
    public static void openMsgCategory(Context context, int index) {
        Class fragClazz = SVMsgEntity.getMsgTagFragment(index);
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_KG_ID", UserSession.getKugouId());
        if (fragClazz != null) {
            String title = SVMsgEntity.getTitleStr(index);
            SVFragContainerActivity.start(context, fragClazz, title, bundle);
        }
    }

    /**
     * Returns true only when the user is signed in and the tab was opened; otherwise it opens
     * login for result on the cast Activity and returns false.
     */
    private static boolean openMessageOrLogin(Context context, int index, int requestCode) {
        if (UserSession.isAvailable()) {
            openMsgCategory(context, index);
            return true;
        } else {
            openLoginForResult((Activity) context, requestCode);
        }
        return false;
    }

    /**
     * Finishes a jump deferred by login: codes 500 to 505 map to message tab indexes 0, 2, 1, 7, 3
     * and 4, the same pairs openPageFromJson sets; 506 reopens the live room from a pid extra; 507
     * starts recording from the KEY_JSON extra. It does nothing when signed out or for any other
     * code.
     */
    public static void openPageByLoginFlag(Context context, int requestCode, Bundle extras ) {
        if (UserSession.isAvailable()) {
            if (requestCode == 500) {// 消息中心的点赞未读消息数
                openMsgCategory(context, 0);
            } else if (requestCode == 501) {// 消息中心的粉丝未读消息数
                openMsgCategory(context, 2);
            } else if (requestCode == 501) {// 消息中心的粉丝未读消息数
                openMsgCategory(context, 2);
            } else if (requestCode == 502) {// 消息中心的评论未读消息数
                openMsgCategory(context, 1);
            } else if (requestCode == 503) {//消息中心的我的消息
                openMsgCategory(context, 7);
            } else if (requestCode == 504) {//消息中心的有人合唱消息
                openMsgCategory(context, 3);
            }else if (requestCode == 505) {//消息中心的DK消息
                openMsgCategory(context, 4);
            }else if (requestCode == 506) {//直播间
                String pid = "";
                // An absent pid becomes an empty string, the same default openPageFromJson uses.
                if (extras != null && extras.containsKey("pid")) {
                    pid = extras.getString("pid");
                }
                Bundle bundle = LiveRoomIntents.createUserInfoArgs(pid);
                openHomePage(context, bundle);
            } else if (requestCode == 507) {//h5跳到挑战拍摄
                SvRecordEntranceHelper svRecordEntranceHelper = new SvRecordEntranceHelper((Activity) context);
                if(extras!=null) {
                    String mSvExtraData = null;
                    try {
                        mSvExtraData = extras.getString("KEY_JSON");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Passes a null login param and request code 0 here, while loginWithJson
                    // passes its parsed loginParam and 507.
                    svRecordEntranceHelper.openRecordFromExtra(mSvExtraData, null ,0 );
                }
            }
        }
    }

    /**
     * Signed in, the live-room bundle goes to the home page; signed out, login opens for result on
     * the cast Activity with requestCode.
     */
    private static void openLiveRoomOrLogin(Context context, String pid, int requestCode) {
        if (UserSession.isAvailable()) {
            Bundle bundle = LiveRoomIntents.createUserInfoArgs(pid);
            openHomePage(context, bundle);
        } else {
            openLoginForResult((Activity) context, requestCode);
        }
    }


    /**
     * Pulls KEY_JSON from bundle and its loginParam field. If the JSON is missing or invalid the
     * exception is logged and the helper still runs with whatever was read, so either value can be
     * null. Request code 507 matches the recording branch of openPageByLoginFlag.
     */
    public static void loginWithJson(Activity activity, Bundle bundle) {
        String mSvExtraData = null;
        String loginParam= null;
        try {
            mSvExtraData = bundle.getString("KEY_JSON");
           loginParam = new JSONObject(mSvExtraData).optString("loginParam");
        }catch (Exception e){
            e.printStackTrace();
        }
        SvRecordEntranceHelper svRecordEntranceHelper = new SvRecordEntranceHelper(activity);
        svRecordEntranceHelper.openRecordFromExtra(mSvExtraData, loginParam ,507);
    }

    /**
     * 跳转到视频编辑页 **beatEntity打点传入null则为视频导入**
     *
     */
    public static void startVideoEdit(Context context, RecordSession mRecordSession, List<ImportMaterial> mImportItemList,
                                      BeatEntity beatEntity, int fromPage) {
        // Delegates with no AudioEntity, so a plain import gets no audio attached.
        startVideoEdit(context, mRecordSession, mImportItemList, beatEntity, fromPage, null);
    }

    /**
     * 跳转到视频编辑页 **beatEntity打点传入null则为视频导入**
     *
     */
    public static void startVideoEdit(Context context, RecordSession mRecordSession, List<ImportMaterial> mImportItemList,
                                      BeatEntity beatEntity, int fromPage, AudioEntity audioEntity) {
        // Builds edit state on mRecordSession from the imported materials, then opens the
        // VideoEditActivity route. An empty list returns at once. If any material file is
        // unusable, a toast is shown and nothing opens, though the origin has already been set on
        // the session by then.
        if (ListUtils.isEmpty(mImportItemList)) {
            return;
        }

        // A null beatEntity means a plain import: a synthetic entity with beatType -1 and 1 to 20
        // materials, and origin 2; a real beat entity gives origin 10.
        if (beatEntity == null) {
            beatEntity = new BeatEntity();
            beatEntity.beatType = -1;
            beatEntity.conf = new BeatEntity.ConfBean();
            beatEntity.conf.min_media = 1; // 不是打点，默认唯一值
            beatEntity.conf.max_media = 20;
            // Audio is attached only when it has a hash or a user audio id; otherwise the
            // synthetic entity stays without audio and the session's audio fields are left
            // unchanged below.
            if (audioEntity != null && (!TextUtils.isEmpty(audioEntity.hash) || !TextUtils.isEmpty(audioEntity.user_audio_id))) {
                beatEntity.audio = audioEntity;
            }

            mRecordSession.setOrigin(2);
        } else {
            mRecordSession.setOrigin(10);
        }

        List<VideoEditPlayParam> originList = new ArrayList<>();
        for (int i = 0; i < mImportItemList.size(); i++) {
            ImportMaterial item = mImportItemList.get(i);
            // Images use mergePath and videos use originalPath. Example: an image with both paths
            // set is checked and played from mergePath.
            String path = item.isImageType ? item.mergePath : item.originalPath;
            if (!FileUtils2.isUsableFile(path)) {
                CustomToast.makeToast(AppFacade.getApplication(), "素材加载失败");
                return;
            }
            VideoEditPlayParam params = new VideoEditPlayParam();
            // Only the first material starts selected; itemIndex equals the position in
            // originList, so three items get 0, 1 and 2.
            if (i == 0) {
                params.isSelect = true;
            }

            params.itemIndex = originList.size();
            params.update(item);
            // Each param gets its dynamic picture nodes from beatEntity, so the entity has to be
            // fully set up before this loop.
            params.initDynamicPicNode(beatEntity);
            originList.add(params);
        }

        beatEntity.mEditPlayParamList = originList;
        beatEntity.mFrom = fromPage;

        mRecordSession.setBeatEntity(beatEntity);
        // Session audio fields are copied from beatEntity.audio, which is either the beat's own
        // audio or the audioEntity accepted above.
        if (beatEntity.audio != null) {
            AudioEntity _audioEntity = beatEntity.audio;
            mRecordSession.setAudioEntity(_audioEntity);
            mRecordSession.setAudioId(_audioEntity.audio_id);
            mRecordSession.setAudioName(_audioEntity.audio_name);
            mRecordSession.setAudioCover(_audioEntity.cover);
            mRecordSession.setAudioAuthor(_audioEntity.author_name);
            mRecordSession.setAudioHash(_audioEntity.hash);
            mRecordSession.setAudioPath(_audioEntity.path);
        }

        mRecordSession.setRemoveCache(true);
        // The H5 source comes from DKConfigHelper.cachedValue, last written by openBeatVideo.
        mRecordSession.setH5Source(DKConfigHelper.cachedValue);
        mRecordSession.setTranslateApplyAllType(-2); // 默认不填充

        // The launch goes by route name through Navigator, so every session field above has to be
        // set before this call.
        Navigator.getInstance().open(context, "VideoEditActivity");
    }

}
