/*
 * Builds Bundles that tell the app's launcher screen which page to open, and relaunches that
 * screen with them. Every builder stores an "extra_action" string naming the target page, plus
 * that page's own keys. Some builders also set "extra_clean_task" to false, and the rest leave
 * that key absent. The builders only build: a caller passes the result to launchWithArgs, which
 * wraps it under "extra_datas" in the package's launch intent. launchWithJson is the one path that
 * builds a bundle and launches with it in a single call.
 */
package com.zaltatro.fanxing.core.common.liveroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.fanxing.shortvideo.upload.VideoUploader;

import org.json.JSONObject;

public class LiveRoomIntents {

    /**
     * 重新拉起应用启动页（清除其上的页面），并携带参数
     */
    public static void launchWithArgs(Context context, Bundle args) {
        // Everything below runs inside one try, so any exception ends the method with no result
        // and nothing rethrown. That includes the null that getLaunchIntentForPackage returns when
        // the package has no launcher activity.
        try {
            // The screens above the launcher close, so the upload view they showed is let go first,
            // even when the launch then fails.
            VideoUploader.getInstance().detachView();
            // The package's own launch intent is used, so the target is whichever activity the
            // manifest marks as the launcher, not a fixed class.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // With CLEAR_TOP, if the launcher activity is already in the task, the activities
            // above it are finished. The intent then goes to that activity or to a fresh instance,
            // depending on its launch mode.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A null args is allowed: the app is still brought forward, just with no bundle
            // attached.
            if (args != null)
                intent.putExtra("extra_datas", args);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 携带json数据跳转页面
     */
    public static void launchWithJson(Context context, String jsonData) {
        // The JSON goes through as a raw string under "KEY_JSON"; nothing here parses or checks
        // it, and this path sets no "extra_clean_task".
        Bundle args = new Bundle();
        args.putString("KEY_JSON", jsonData);
        args.putString("extra_action", "action_jump_page");
        launchWithArgs(context, args);
    }


    /**
     * 短视频播放页
     */
    public static Bundle createSvPlayerArgs(String videoId, String gifUrl, String qid) {
        Bundle args = new Bundle();
        args.putString("extra_action", "action_open_sv_player");
        // KEY_SV_VIDEO_FROM is always 123 for this builder; the caller cannot change it.
        args.putInt("KEY_SV_VIDEO_FROM", 123);
        args.putString("KEY_SV_VIDEO_ID", videoId);
        args.putString("KEY_SV_VIDEO_GIF", gifUrl);
        // The qid argument is stored under the link key, so readers must look it up as
        // "KEY_SV_VIDEO_LINK", not under a qid name.
        args.putString("KEY_SV_VIDEO_LINK", qid);
        args.putBoolean("extra_clean_task", false);
        return args;
    }

    /**
     * 话题页
     */
    public static Bundle createSvTopicArgs(String topicId) {
        Bundle args = new Bundle();
        args.putString("extra_action", "action_open_sv_topic");
        args.putString("key_sv_topic_id", topicId);
        args.putBoolean("extra_clean_task", false);
        return args;
    }

    /**
     * 音频页
     */
    public static Bundle createSvAudioTypeArgs(String audioId, String fileHash, String userAudioId) {
        Bundle args = new Bundle();
        args.putString("extra_action", "action_open_sv_audio_type");
        args.putString("KEY_SV_AUDIO_ID", audioId);
        args.putString("KEY_SV_AUDIO_HASH", fileHash);
        args.putString("KEY_SV_USER_AUDIO_ID", userAudioId);
        args.putBoolean("extra_clean_task", false);
        return args;
    }

    /**
     * 短视频录制
     */
    public static Bundle createSvRecArgs(String type, String audioId, String fileHash, String userAudioId, String topicId, String topicName, String costarVideoId, String isCostarSinger, String loginParam, boolean fromH5) {
        Bundle args = new Bundle();

        // json starts empty, so if building the object throws, "KEY_JSON" is still written as an
        // empty string and the action key is still set.
        String json = "";
        try {
            JSONObject obj = new JSONObject();
            // TextUtils.isEmpty is true for both null and "", so a missing value becomes "" and
            // its key stays in the JSON. For example, a null audioId yields "audioId":"" rather
            // than no audioId key.
            obj.put("type", TextUtils.isEmpty(type) ? "" : type);
            obj.put("audioId", TextUtils.isEmpty(audioId) ? "" : audioId);
            obj.put("fileHash", TextUtils.isEmpty(fileHash) ? "" : fileHash);
            obj.put("userAudioId", TextUtils.isEmpty(userAudioId) ? "" : userAudioId);
            obj.put("topicId", TextUtils.isEmpty(topicId) ? "" : topicId);
            obj.put("title", TextUtils.isEmpty(topicName) ? "" : topicName);
            obj.put("costarVideoId", TextUtils.isEmpty(costarVideoId) ? "" : costarVideoId);
            // Only isCostarSinger goes in without the empty check, and it is stored under the name
            // "isCostarVideo". org.json removes a key whose value is null, so a null here leaves
            // "isCostarVideo" out of the JSON.
            obj.put("isCostarVideo", isCostarSinger);
            obj.put("loginParam", TextUtils.isEmpty(loginParam) ? "" : loginParam);
            // fromH5 is a JSON boolean here, while createKadianSelectArgs stores its H5 flag as a
            // string.
            obj.put("fromH5", fromH5);
            json = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        args.putString("KEY_JSON", json);

        // This builder and createSongRecArgs set the same action, so only the fields inside
        // "KEY_JSON" tell the two bundles apart. Neither of them sets "extra_clean_task".
        args.putString("extra_action", "action_open_sv_rec");
        return args;
    }

    /**
     * 歌曲录制短视频
     */
    public static Bundle createSongRecArgs(String songName, String songHash, String songId, String userAudioId, String topicName, String topicId, String loginParam) {
        Bundle args = new Bundle();

        String json = "";
        try {
            JSONObject obj = new JSONObject();
            // The song fields use their own key names (songName, songHash, songId, topicName),
            // where createSvRecArgs uses audioId, fileHash and title. So the same kind of value
            // sits under different keys depending on which builder made the bundle.
            obj.put("songName", TextUtils.isEmpty(songName) ? "" : songName);
            obj.put("songHash", TextUtils.isEmpty(songHash) ? "" : songHash);
            obj.put("songId", TextUtils.isEmpty(songId) ? "" : songId);
            obj.put("userAudioId", TextUtils.isEmpty(userAudioId) ? "" : userAudioId);
            obj.put("topicName", TextUtils.isEmpty(topicName) ? "" : topicName);
            obj.put("topicId", TextUtils.isEmpty(topicId) ? "" : topicId);
            obj.put("loginParam", TextUtils.isEmpty(loginParam) ? "" : loginParam);
            json = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        args.putString("KEY_JSON", json);

        args.putString("extra_action", "action_open_sv_rec");
        return args;
    }

    /**
     * 用户主页
     */
    public static Bundle createUserInfoArgs(String userId) {
        Bundle args = new Bundle();
        // This action value, like the one in createFocusArgs, is in upper-case KEY_ style, not the
        // lower-case action_ style of the other builders; the receiver has to match it exactly.
        args.putString("extra_action", "KEY_ACTION_OPEN_USER_INFO");
        args.putBoolean("extra_clean_task", false);
        args.putString("KEY_SV_USER_ID", userId);
        return args;
    }

    /**
     * 关注列表
     */
    public static Bundle createFocusArgs() {
        Bundle args = new Bundle();
        args.putString("extra_action", "KEY_ACTION_OPEN_FOCUS");
        return args;
    }

    /**
     * 话题列表
     */
    public static Bundle createTopicListArgs() {
        Bundle args = new Bundle();
        args.putString("extra_action", "action_open_topic_list");
        return args;
    }

    /**
     * 登录页
     */
    public static Bundle createLoginArgs() {
        Bundle args = new Bundle();
        args.putString("extra_action", "action_open_login");
        args.putBoolean("extra_clean_task", false);
        return args;
    }

    public static Bundle createHomeRecommendArgs() {
        Bundle args = new Bundle();
        args.putString("extra_action", "action_open_home_recommend");
        return args;
    }

    public static Bundle createCategoryArgs() {
        Bundle args = new Bundle();
        args.putString("extra_action", "action_open_category");
        return args;
    }

    /**
     * Unlike the other message builders, this one leaves "extra_clean_task" unset.
     */
    public static Bundle createMessageArgs(String userId) {
        Bundle args = new Bundle();
        args.putString("extra_action", "action_open_message");
        args.putString("KEY_SV_USER_ID", userId);
        return args;
    }

    /**
     * 跳转h5页面
     */
    public static Bundle createH5Args(String url) {
        Bundle args = new Bundle();
        args.putString("extra_action", "action_open_h5");
        // The URL is stored as given, with no null check and no format check here.
        args.putString("KEY_H5_URL", url);
        return args;
    }

    public static Bundle createMessagePraiseArgs(String userId) {
        Bundle args = new Bundle();
        args.putString("extra_action", "action_open_message_praise");
        args.putString("KEY_SV_USER_ID", userId);
        args.putBoolean("extra_clean_task", false);
        return args;
    }

    public static Bundle createMessageFansArgs(String userId) {
        Bundle args = new Bundle();
        args.putString("extra_action", "action_open_message_fans");
        args.putString("KEY_SV_USER_ID", userId);
        args.putBoolean("extra_clean_task", false);
        return args;
    }

    public static Bundle createMessageCommentArgs(String userId) {
        Bundle args = new Bundle();
        args.putString("extra_action", "action_open_message_comment");
        args.putString("KEY_SV_USER_ID", userId);
        args.putBoolean("extra_clean_task", false);
        return args;
    }

    public static Bundle createMessageMineArgs(String userId) {
        Bundle args = new Bundle();
        args.putString("extra_action", "action_open_message_mine");
        args.putString("KEY_SV_USER_ID", userId);
        args.putBoolean("extra_clean_task", false);
        return args;
    }

    public static Bundle createMessageCostarAssistantArgs(String userId) {
        Bundle args = new Bundle();
        args.putString("extra_action", "action_open_message_costar_assistant");
        args.putString("KEY_SV_USER_ID", userId);
        args.putBoolean("extra_clean_task", false);
        return args;
    }

    public static Bundle createMessageDkAssistantArgs(String userId) {
        Bundle args = new Bundle();
        args.putString("extra_action", "action_open_message_dk_assistant");
        args.putString("KEY_SV_USER_ID", userId);
        args.putBoolean("extra_clean_task", false);
        return args;
    }

    /**
     * 我的页面
     */
    public static Bundle createMineArgs() {
        Bundle args = new Bundle();
        args.putString("extra_action", "action_open_mine");
        return args;
    }

    /**
     * 卡点精选页面
     */
    public static Bundle createKadianSelectArgs(String audioHashStr, String audioIdStr, String fromH5Str, String loginParamStr) {
        Bundle args = new Bundle();
        args.putString("extra_action", "action_open_kadian_select");
        // These keys are plain names, not the KEY_-prefixed ones the other builders use. All four
        // values are stored as given, so a null or an empty string passes straight through.
        args.putString("songHash", audioHashStr);
        args.putString("songId", audioIdStr);
        args.putString("h5Source", fromH5Str);
        args.putString("loginParam", loginParamStr);
        return args;
    }

}
