/*
 * Opens the app's screens and dialogs by building an explicit Intent for each target class and
 * attaching the data it needs as extras. Extras are keyed by plain strings such as "fish",
 * "project" or "banner.target.url". A target screen finds a value only under exactly the same key,
 * so renaming either side breaks the hand-off without any error. Some methods also set task flags
 * or play a fade transition, and the main-screen method sends a login event through Messenger.
 */
package com.evlevia.moyu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.HomeInformation;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.view.activity.account.AccountActivity;
import com.evlevia.moyu.view.activity.activityfunding.ActivityFundingActivity;
import com.evlevia.moyu.view.activity.activityproject.ActivityProjectActivity;
import com.evlevia.moyu.view.activity.fish.FishActivity;
import com.evlevia.moyu.view.activity.follow.FollowActivity;
import com.evlevia.moyu.view.activity.guidance.GuidanceActivity;
import com.evlevia.moyu.view.activity.guide.GuideActivity;
import com.evlevia.moyu.view.activity.html.HtmlActivity;
import com.evlevia.moyu.view.activity.main.MainActivity;
import com.evlevia.moyu.view.activity.project.ProjectActivity;
import com.evlevia.moyu.view.activity.search.SearchActivity;
import com.evlevia.moyu.view.activity.userinfo.UserInfoActivity;
import com.evlevia.moyu.view.dialog.RepeatLoginDialog;
import com.evlevia.moyu.view.dialog.UploadSoDialog;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.messenger.Messenger;

public class IntentUtil {

    /**
     * 去登录
     * @param context
     */
    public static void startAccountActivity(Activity context) {
        Intent intent = new Intent(context, AccountActivity.class);
        // With CLEAR_TOP, if AccountActivity is already in the task, the screens above it are
        // finished instead of a second login screen being stacked. setFlags replaces any flags
        // already set.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 去活动
     * @param context
     */
    public static void startActivityFundingActivity(Context context, HomeInformation homeInformation) {
        Intent intent = new Intent(context, ActivityFundingActivity.class);
        // ActivityFundingActivity must read the key "homeInformation"; ActivityProjectActivity
        // below uses the same key.
        intent.putExtra("homeInformation", homeInformation);
        context.startActivity(intent);
    }

    /**
     * 去话题
     * @param context
     */
    public static void startActivityProjectActivity(Context context, HomeInformation homeInformation) {
        Intent intent = new Intent(context, ActivityProjectActivity.class);
        intent.putExtra("homeInformation", homeInformation);
        context.startActivity(intent);
    }

    /**
     * 去Fish详情
     * @param context
     * @param fish
     */
    public static void startFishActivity(Context context, Fish fish) {
        Intent intent = new Intent(context, FishActivity.class);
        // This overload sends no "isShare" extra, so FishActivity gets whatever default it
        // supplies when reading that boolean.
        intent.putExtra("fish", fish);
        context.startActivity(intent);
    }

    public static void startFishActivity(Context context, Fish fish, boolean isShare) {
        Intent intent = new Intent(context, FishActivity.class);
        intent.putExtra("fish", fish);
        intent.putExtra("isShare", isShare);
        context.startActivity(intent);
    }



    /**
     * 关注- - 粉丝列表
     * @param context
     */
    public static void startFollowListActivity(Context context) {
        Intent intent = new Intent(context, FollowActivity.class);
        context.startActivity(intent);
    }

    /**
     * 指南
     * @param context
     */
    public static void startGuidanceActivity(Activity context) {
        Intent intent = new Intent(context, GuidanceActivity.class);
        context.startActivity(intent);
        // overridePendingTransition has to come right after startActivity to swap in the alpha
        // fade. It exists only on Activity, which is why this method takes an Activity.
        context.overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
    }

    /**
     * 引导页
     * @param context
     */
    public static void startGuideActivity(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    /**
     * Html加载activity
     * @param context
     * @param sContent 内容
     * @param mSpecificsUrl html网址
     */
    public static void startHtmlActivity(Context context, String sContent, String mSpecificsUrl,
                                         HomeInformation homeInformation, boolean isShowRightBtn) {

        Intent intent = new Intent(context,HtmlActivity.class);

        // All four keys share the "banner." prefix and must match what HtmlActivity reads.
        // sContent is sent as the title text and mSpecificsUrl as the target URL.
        intent.putExtra("banner.title.text",sContent);

        intent.putExtra("banner.target.url",mSpecificsUrl);

        intent.putExtra("banner.home.information",homeInformation);

        intent.putExtra("banner.show.right.btn",isShowRightBtn);

        context.startActivity(intent);
    }

    /**
     * 主页
     * @param context
     * @param isRegister 是否是注册登录
     */
    public static void startMainActivity(Context context, boolean isRegister, boolean isPublish) {
        try {
            Intent intent = new Intent(context,MainActivity.class);
            // setFlags comes before addFlags because setFlags overwrites every flag; in the other
            // order NEW_TASK would be lost.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!(context instanceof Activity)) {
                // a receiver's context has no task of its own to start the screen in
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("isRegister", isRegister);
            intent.putExtra("isPublish", isPublish);
            context.startActivity(intent);
            // The login event is sent only after startActivity returns. If anything in the block
            // throws, the exception is printed and swallowed, the event is skipped and the caller
            // sees no failure.
            Messenger.getDefault().sendNoMsg("token.login.success");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 去项目
     * @param context
     * @param project
     */
    public static void startProjectActivity(Context context, Project project) {
        Intent intent = new Intent(context, ProjectActivity.class);
        // As with the Fish overloads, this one leaves "isShare" unset.
        intent.putExtra("project", project);
        context.startActivity(intent);
    }

    /**
     * 去项目
     * @param context
     * @param project
     */
    public static void startProjectActivity(Context context, Project project, boolean isShare) {
        Intent intent = new Intent(context, ProjectActivity.class);
        intent.putExtra("project", project);
        intent.putExtra("isShare", isShare);
        context.startActivity(intent);
    }

    /**
     * 重复登录
     * @param context
     */
    public static void startRepeatLoginDialog(Activity context) {
        Intent intent = new Intent(context, RepeatLoginDialog.class);
        // The dialog is an activity started with NEW_TASK, and then it gets the same fade as the
        // guidance screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
    }

    /**
     * 去搜索
     * @param context
     */
    public static void startSearchActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * 升级Dialog
     * @param context
     * @param sUrl
     * @param isForceUpdate
     */
    public static void startUploadSoDialog(Context context, String sUrl, boolean isForceUpdate,
                                           String sUploadDetail, String sUploadPackageSize) {
        Intent intent = new Intent(context, UploadSoDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The URL, the force flag, the detail text and the package size go under four string keys
        // that UploadSoDialog must read with the same names.
        intent.putExtra("upload.so.url",sUrl);
        intent.putExtra("is.force.update",isForceUpdate);
        intent.putExtra("upload.details", sUploadDetail);
        intent.putExtra("upload.package.size", sUploadPackageSize);
        // context must be an Activity. Any other Context throws ClassCastException on the cast
        // below, after the dialog has already started.
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
    }

    /**
     * 用户信息
     * @param context
     * @param sUserId
     */
    public static void startUserInfoActivity(Context context, String sUserId) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        // The id goes as a String under "user.id", and a null id is passed on unchanged.
        intent.putExtra("user.id", sUserId);
        context.startActivity(intent);
    }
}
