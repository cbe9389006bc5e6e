/*
 * Routes a tap on a banner or capsule to the screen its click_type names, sending tracking events
 * on the way. The two public jump overloads first set the static bannerTag and then hand off to
 * one private dispatcher that reads it. Because the tag is shared static state, the capsule
 * overload resets it to -1, so a tag left by an earlier Banner tap cannot carry over into a later
 * capsule tap. Type 0 opens nothing, and types with no case show an upgrade toast.
 */
package com.zaltatro.moe.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.stats.HomeTrack;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.stats.UserTrack;
import com.zaltatro.moe.authentication.ui.AuthenticationActivity;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.utils.ActivityLauncher;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.community.CreatePlateActivity;
import com.zaltatro.moe.community.ui.RecentLookPostActivity;
import com.zaltatro.moe.followedcircle.ui.FollowedCircleActivity;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.me.ui.MoeSetActivity;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.me.ui.RewardSettingActivity;
import com.zaltatro.moe.promise_shoot.ui.ShootCoserListActivity;
import com.zaltatro.moe.self.entity.CapsuleEntity;
import com.zaltatro.moe.promise_shoot.ui.ShootPhotoListActivity;
import com.zaltatro.moe.promise_shoot.ui.ShootSquareActivity;
import com.zaltatro.moe.subject.ui.HotActivityListActivity;
import com.zaltatro.moe.subject.ui.HotSubjectListActivity;
import com.zaltatro.moe.subject.ui.RecCircleListActivity;
import com.zaltatro.moe.subject.ui.SubjectFaceActivity;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.utils.sina_move.SinaMoveManager;

public class BannerJumpUtils {

    /**
     * The only bannerTag value the dispatcher singles out: with it, community (type 3) and post
     * (type 4) taps send the alternate tracking code.
     */
    private static final int BANNER_TAG_REC_CICLE = 27;
    /**
     * Static, so it holds whatever the last public call stored; -1 matches no tag and gives the
     * default codes.
     */
    private static int bannerTag = -1;

    /**
     * Entry for capsules, which carry no tag: it resets bannerTag so that type 3 and 4 tracking
     * uses the default codes.
     */
    public static void jump(final Context context, CapsuleEntity banner) {
        bannerTag = -1;
        jump(context, banner, null);
    }

    /**
     * Entry for Banner taps with a caller-supplied tag; LoopBannerView passes its where value
     * here.
     */
    public static void jump(final Context context, Banner banner, int tmpBannerTag) {
        bannerTag = tmpBannerTag;
        jump(context, banner, null);
    }

    /**
     * Guards, tracks, then switches on click_type; each case reads only the extra field it needs,
     * such as getUrl for 1 or getBlock_id for 3.
     */
    private static void jump(final Context context, CapsuleEntity banner, final JumpCallback jumpCallback) {

        // An entry with no extra or no image URL is dropped before any tracking, so such taps send
        // nothing.
        if (banner == null || banner.getExtra() == null || TextUtils.isEmpty(banner.getImg_url()))
            return;
        // Sent for every valid banner, including click_type 0, which opens nothing.
        // A capsule has no name of its own.
        HomeTrack.trackHome1029(banner instanceof Banner ? ((Banner) banner).getName() : null);
        switch (banner.getClick_type()) {
            case 0:
                break;
            case 1:    //打开h5
                H5Activity.startActivity(context, banner.getExtra().getUrl(), "");
                break;
            case 2://跳转到用户主页,参数user_id
                MoeVisitorActivity.startActivity(context, banner.getExtra().getUser_id());
                break;
            case 3://跳转到社区详情,参数block_id
                // Example: a tap routed through jump(context, banner, 27) sends code 27 here, and
                // any other tag sends 10; the block id goes as a string either way.
                if (bannerTag == BANNER_TAG_REC_CICLE) {
                    PostTrack.trackPostQzClick11("27", String.valueOf(banner.getExtra().getBlock_id()));
                } else {
                    PostTrack.trackPostQzClick11("10", String.valueOf(banner.getExtra().getBlock_id()));
                }
                Navigator.openCommunityInfoList(context, "", banner.getExtra().getBlock_id(), "", null);
                break;
            case 4://跳转到社区卡片/帖子,参数id
                if (bannerTag == BANNER_TAG_REC_CICLE) {
                    PostTrack.trackPostTzClick21("26", String.valueOf(banner.getExtra().getPost_id()));
                } else {
                    PostTrack.trackPostTzClick21("8", String.valueOf(banner.getExtra().getPost_id()));
                }
                Navigator.openCommunityDetailFromPath(context, banner.getExtra().getPost_id(), null, banner.getExtra().getPost_type(), null);
                break;
            case 5:  //跳转到评论(二级评论),参数reply_id
                Navigator.openCommentDetailFromReply(context, banner.getExtra().getReply_id(), "", null, 1);
                break;
            case 6://跳转到建社区,参数block_apply_id
                // Starts the screen directly, passing the apply id under the apply_id extra key.
                Intent intent = new Intent(context, CreatePlateActivity.class);
                intent.putExtra("apply_id", banner.getExtra().getBlock_apply_id());
                context.startActivity(intent);
                break;
            case 7:
                Navigator.openSearchByTagZero(context, banner.getExtra().getQuery());
                break;
            // Types 101 to 114 open fixed screens without reading extra, except 112, which passes
            // the stored user entity; 109 has no case and falls to default.
            case 101:
                RecCircleListActivity.startActivity(context);
                break;
            case 102:
                HotActivityListActivity.startActivtiy(context);
                break;
            case 103:
                HotSubjectListActivity.startActivtiy(context);
                break;
            case 104:
                SubjectFaceActivity.startActivtiy(context);
                break;
            case 105:
                ShootSquareActivity.toStartActivity(context);
                break;
            case 106:
                ShootCoserListActivity.toStartActivity(context);
                break;
            case 107:
                ShootPhotoListActivity.toStartActivity(context);
                break;
            case 108:
                UserTrack.trackUser1430("个人页主态");
                FollowedCircleActivity.toStartActivity(context);
                break;
            case 110:
                RecentLookPostActivity.toStart(context);
                break;
            case 111:
                UserTrack.trackUser1431();
                AuthenticationActivity.start(context);
                break;
            case 112:
                UserTrack.trackUser1442();
                MoeSetActivity.startActivity(context, MoeUserDao.getMoeUserEntity());
                break;
            case 113:
                UserTrack.trackUser1433("个人页主态");
                SinaMoveManager.INSTANCE.openByStatus(context);
                break;
            case 114:
                UserTrack.trackUser20001("个人页主态");
                // Launches through the foreground activity rather than the given context, so the
                // current activity must be a FragmentActivity or the cast throws; the callback
                // sets KEY_OPEN_REWARD only when the screen returns RESULT_OK.
                ActivityLauncher.from((FragmentActivity) MyApplication.getInstance().getCurrentActivity())
                        .startActivity(RewardSettingActivity.class, new ActivityLauncher.ResultCallback() {
                            @Override
                            public void onActivityResult(int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    MoePrefs.putSharedBoolean(context, "KEY_OPEN_REWARD", true);
                                }
                            }
                        });
                break;
            // Any type without a case, for example 8 or 109, shows a toast asking the user to
            // upgrade the app.
            default:
                ToastUtils.showToast(context, "请升级最新版本app");
                break;
        }
    }

    /**
     * Callback type accepted by the private jump; both public overloads pass null for it.
     */
    public interface JumpCallback {
        void jumpCallback(int type);
    }
}
