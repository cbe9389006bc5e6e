/*
 * Builds the parameters for the community circle server endpoints and hands each request to
 * RequestDispatcher along with the caller's callback, request code and tag. Each method appends a
 * fixed path to AppConstants.selfmoeBaseUrl and fills a LinkedHashMap with string values. Most
 * methods pass that map through SignedParams.addSignature with the same URL, then call sendMap for
 * fetches or sendWithParams for actions that change data. Methods taking isCommReply choose
 * between a common/ and a circle/ endpoint. No request state is kept between calls, and every
 * result reaches the caller only through the ResponseCallback.
 */
package com.zaltatro.moe.community.circle;

import android.text.TextUtils;

import com.jalratia.wsing.http.RequestDispatcher;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.SignedParams;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.community.entity.SendRecordEntity;
import com.zaltatro.moe.community.entity.VidoeSendEntity;
import com.zaltatro.moe.utils.AppConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so each call depends only on its arguments and on AppConstants.selfmoeBaseUrl
 * at the moment of the call. Every method returns void and forwards reqCode and reqTag unchanged
 * to the dispatcher together with the callback.
 */
public class CircleApi {

    /**
     * Holder idiom: the JVM initializes this nested class the first time getInstance reads its
     * field. The single instance is therefore created lazily, exactly once, without explicit
     * locking.
     */
    private static class InstanceHolder {
        public static CircleApi instance = new CircleApi();
    }

    /**
     * Returns the same instance on each call. Because the class keeps no state, callers share
     * nothing through it except the dispatcher calls it makes.
     */
    public static CircleApi getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 楼层管理
     *
     * @param isCommReply 是否公用
     * @param reply_id    楼层id
     * @param manage_kind 操作类型
     */
    public void manageReply(boolean isCommReply, int reply_id, int manage_kind,
                            int reqCode, String reqTag, ResponseCallback callback) {

        // The flag picks between two endpoint families with the same tail: true gives base +
        // "common/manage_reply/", false gives base + "circle/manage_reply/". The same URL string
        // goes both to addSignature and to the dispatcher, so a path change affects both.
        String url = AppConstants.selfmoeBaseUrl +
                (isCommReply ? "common/manage_reply/" : "circle/manage_reply/");

        // LinkedHashMap keeps insertion order, so the parameters reach addSignature and the
        // dispatcher in exactly the order they are put here.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("reply_id", String.valueOf(reply_id));
        map.put("manage_kind", String.valueOf(manage_kind));
        // Like the other calls here that change data, this one goes through sendWithParams;
        // listing and detail calls use sendMap instead.
        RequestDispatcher.sendWithParams(callback, url, SignedParams.addSignature(map, url), reqCode, reqTag);
    }

    /**
     * 楼层点赞
     *
     * @param isCommReply 是否公用
     * @param reply_id    楼层id
     * @param like_status 点赞状态
     */
    public void likeReply(boolean isCommReply, int reply_id, int like_status,
                          int reqCode, String reqTag, ResponseCallback callback) {

        // Same common/ versus circle/ switch as manageReply, applied to the like_reply path.
        String url = AppConstants.selfmoeBaseUrl +
                (isCommReply ? "common/like_reply/" : "circle/like_reply/");

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("reply_id", String.valueOf(reply_id));
        // like_status is sent as unchecked decimal text, so the meaning of each value is defined
        // by the server, not by this method.
        map.put("like_status", String.valueOf(like_status));
        RequestDispatcher.sendWithParams(callback, url, SignedParams.addSignature(map, url), reqCode, reqTag);
    }

    /**
     * 楼层删除
     *
     * @param isCommReply 是否公用
     * @param reply_id    楼层id
     */
    public void deleteReply(boolean isCommReply, int reply_id, String reason,
                            int reqCode, String reqTag, ResponseCallback callback) {

        String url = AppConstants.selfmoeBaseUrl +
                (isCommReply ? "common/del_reply/" : "circle/del_reply/");

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("reply_id", String.valueOf(reply_id));
        // TextUtils.isEmpty treats null and "" alike, so both are replaced by the fixed default
        // reason text. Any other string, even one made only of spaces, is sent as given.
        if (TextUtils.isEmpty(reason))
            map.put("reason", "与规范不符");
        else
            map.put("reason", reason);

        RequestDispatcher.sendWithParams(callback, url, SignedParams.addSignature(map, url), reqCode, reqTag);
    }

    /**
     * 评论删除
     *
     * @param isCommReply 是否公用
     * @param comment_id  评论id
     * @param reason      删除原因
     */
    public void deleteComment(boolean isCommReply, int comment_id, String reason,
                              int reqCode, String reqTag, ResponseCallback callback) {
        // Unlike deleteReply, no default reason is applied here. The reason is put exactly as
        // passed, including null or empty.
        String url = AppConstants.selfmoeBaseUrl +
                (isCommReply ? "common/del_comment/" : "circle/del_comment/");

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // comment_id is sent as decimal text with no range check, e.g. 42 becomes "42".
        map.put("comment_id", String.valueOf(comment_id));
        map.put("reason", reason);
        RequestDispatcher.sendWithParams(callback, url, SignedParams.addSignature(map, url), reqCode, reqTag);
    }


    /**
     * 楼层详情
     *
     * @param isCommReply 是否公用
     * @param reply_id    楼层id
     */
    public void getReplyDetail(boolean isCommReply, int reply_id,
                               int reqCode, String reqTag, ResponseCallback callback) {

        // Fetches one reply's details from either the common/ or the circle/ endpoint, chosen by
        // the flag.
        String url = AppConstants.selfmoeBaseUrl +
                (isCommReply ? "common/reply_detail/" : "circle/reply_detail/");

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("reply_id", String.valueOf(reply_id));
        // As a fetch, this goes through sendMap rather than sendWithParams.
        RequestDispatcher.sendMap(callback, url, SignedParams.addSignature(map, url), reqCode, reqTag);
    }

    /**
     * 楼层评论获取
     *
     * @param isCommReply 是否公用
     * @param reply_id    楼层id
     * @param comment_id  评论id
     * @param page_size   分页数量
     */
    public void listComments(boolean isCommReply, int reply_id, int comment_id, int page_size,
                            int reqCode, String reqTag, ResponseCallback callback) {

        String url = AppConstants.selfmoeBaseUrl +
                (isCommReply ? "common/list_comment/" : "circle/list_comment/");

        // Here reply_id, page_size and comment_id are all sent unconditionally, even a comment_id
        // of zero or less. sendCommComment instead drops comment_id when it is not above zero.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("reply_id", String.valueOf(reply_id));
        map.put("page_size", String.valueOf(page_size));
        map.put("comment_id", String.valueOf(comment_id));
        RequestDispatcher.sendMap(callback, url, SignedParams.addSignature(map,url), reqCode, reqTag);
    }




    /**
     * 主贴楼层获取
     *
     * @param post_id        主贴id
     * @param level          楼层起始
     * @param page_size      分页数量
     * @param is_good        是否只获取高赞
     * @param order_type     获取方向
     * @param filter_user_id 过滤某个用户
     */
    public void listReplies(int post_id, int level, int page_size, int is_good,
                            int order_type, int filter_user_id,
                            int reqCode, String reqTag, ResponseCallback callback) {

        // There is no isCommReply switch here: replies under a post are listed only from the
        // circle/ endpoint.
        String url = AppConstants.selfmoeBaseUrl + "circle/list_reply/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("post_id", String.valueOf(post_id));
        // Paging here uses level as a starting point plus page_size, rather than the page_index
        // used by the block listing calls.
        map.put("level", String.valueOf(level));
        map.put("page_size", String.valueOf(page_size));
        map.put("is_good", String.valueOf(is_good));
        map.put("order_type", String.valueOf(order_type));
        // All six values are sent unconditionally as decimal text, so a caller that wants no user
        // filter must pass whatever value the server treats as "none".
        map.put("filter_user_id", String.valueOf(filter_user_id));
        RequestDispatcher.sendMap(callback, url, SignedParams.addSignature(map, url), reqCode, reqTag);
    }


    /**
     * 楼层评论发送
     *
     * @param isCommReply 是否公用
     * @param reply_id    楼层id
     * @param comment_id  评论id
     * @param content     评论内容
     */
    public void sendCommComment(boolean isCommReply, int reply_id, int comment_id, String content,
                                int reqCode, String reqTag, ResponseCallback callback) {

        // The two paths differ in more than their prefix: true gives "common/send_comm_comment/",
        // false gives "circle/send_comment/".
        String url = AppConstants.selfmoeBaseUrl +
                (isCommReply ? "common/send_comm_comment/" : "circle/send_comment/");

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("reply_id", String.valueOf(reply_id));
        // A comment_id of zero or less leaves the key out entirely. For example, reply_id 7 with
        // comment_id 0 sends only reply_id "7" and content.
        if (comment_id > 0)
            map.put("comment_id", String.valueOf(comment_id));
        // content is put as passed, without emptyIfNull, unlike the text fields in sendReply and
        // sendPost.
        map.put("content", content);
        RequestDispatcher.sendWithParams(callback, url, SignedParams.addSignature(map, url), reqCode, reqTag);
    }

    /**
     * Shortcut that fixes isCommReply to false. It always posts to circle/send_comment/, with the
     * same comment_id rule as sendCommComment.
     */
    public void sendComment(int reply_id, int comment_id, String content,
                            int reqCode, String reqTag, ResponseCallback callback) {
        sendCommComment(false, reply_id, comment_id, content, reqCode, reqTag, callback);
    }


    /**
     * 主贴评论发送
     *
     * @param post_id          主贴id
     * @param content          内容
     * @param record_hash      录音地址hash
     * @param record_len       录音时长
     * @param images           图片列表
     * @param notify_user_ids  提醒用户id列表
     */
    public void sendReply(int post_id, String content, String record_hash, long record_len,
                          JSONArray images, String notify_user_ids,
                          int reqCode, String reqTag, ResponseCallback callback) {

        // Sends a reply under a post. Text, voice recording, images and notified users all go in a
        // single request.
        String url = AppConstants.selfmoeBaseUrl + "circle/send_reply/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("post_id", String.valueOf(post_id));

        // content, record_hash and notify_user_ids are each passed through
        // SignedParams.emptyIfNull before being put.
        map.put("content", SignedParams.emptyIfNull(content));

        map.put("record_hash", SignedParams.emptyIfNull(record_hash));
        // record_len is a long sent as decimal text, e.g. 15000 becomes "15000". It is sent even
        // when record_hash is empty.
        map.put("record_len", String.valueOf(record_len));
        // A null or zero-length image array is sent as an empty string, not as "[]" or an absent
        // key. Otherwise String.valueOf produces the array's JSON text, e.g. two URLs give a
        // two-element JSON array string.
        if (images != null && images.length() > 0) {
            map.put("images", String.valueOf(images));
        } else {
            map.put("images", "");
        }
        map.put("notify_user_ids", SignedParams.emptyIfNull(notify_user_ids));
        RequestDispatcher.sendWithParams(callback, url, SignedParams.addSignature(map, url), reqCode, reqTag);
    }


    /**
     * 文章详情
     *
     * @param post_id   主贴id
     * @param page_size 分页
     * @param isReply   是否获取楼层信息
     */
    public void getPostDetail(int post_id, int page_size, int isReply,
                              int reqCode, String reqTag, ResponseCallback callback) {
        // isReply is an int forwarded under the snake_case key is_reply; page_size is sent next to
        // it unconditionally.
        String base_url = AppConstants.selfmoeBaseUrl + "circle/post_detail/";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("post_id", String.valueOf(post_id));
        map.put("page_size", String.valueOf(page_size));
        map.put("is_reply", String.valueOf(isReply));
        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * 板块音频贴子列表获取
     *
     * @param audio_type  音频类型
     * @param block_id    板块id
     * @param page_index  分页索引
     * @param page_size   分页内容数量
     */

    public void listBlockAudioPosts(int audio_type, int block_id, int page_index, int page_size,
                                    int reqCode, String reqTag, ResponseCallback callback) {
        // The audio post list pages by page_index and page_size, and filters by audio_type within
        // the given block.
        String base_url = AppConstants.selfmoeBaseUrl + "circle/list_block_audio_post/";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("audio_type", String.valueOf(audio_type));
        map.put("block_id", String.valueOf(block_id));
        map.put("page_index", String.valueOf(page_index));
        map.put("page_size", String.valueOf(page_size));
        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * 板块贴子列表获取
     *
     * @param tab_type    标签ID
     * @param block_id    板块id
     * @param page_index  分页索引
     * @param page_size   分页内容数量
     */

    public void listBlockPosts(int tab_type, int block_id, int page_index, int page_size,
                               int reqCode, String reqTag, ResponseCallback callback) {
        // Same shape as listBlockAudioPosts, but filters by tab_type instead of audio_type.
        String base_url = AppConstants.selfmoeBaseUrl + "circle/list_block_post/";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("tab_type", String.valueOf(tab_type));
        map.put("block_id", String.valueOf(block_id));
        map.put("page_index", String.valueOf(page_index));
        map.put("page_size", String.valueOf(page_size));
        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * 回收站贴子列表获取
     *
     * @param page_index  分页索引
     * @param page_size   分页内容数量
     */
    public void listRecyclePosts(int page_index, int page_size,
                                 int reqCode, String reqTag, ResponseCallback callback) {
        // Only paging values are sent; no block or user is named in the parameters.
        String base_url = AppConstants.selfmoeBaseUrl + "circle/list_recycle_post/";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("page_index", String.valueOf(page_index));
        map.put("page_size", String.valueOf(page_size));
        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * 板块话题贴子列表获取
     *
     * @param page_index  分页索引
     * @param page_size   分页内容数量
     */
    public void listBlockTopicPosts(int block_id, int topic_id, int page_index, int page_size,
                                 int reqCode, String reqTag, ResponseCallback callback) {
        // Both block_id and topic_id are sent, so a topic listing is scoped to one block.
        String base_url = AppConstants.selfmoeBaseUrl + "circle/list_block_topic_post/";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("block_id", String.valueOf(block_id));
        map.put("topic_id", String.valueOf(topic_id));
        map.put("page_index", String.valueOf(page_index));
        map.put("page_size", String.valueOf(page_size));
        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * 板块详情
     *
     * @param block_id 板块id
     * @param page_size   分页内容数量
     */
    public void getBlockDetail(int block_id, int page_size,
                                       int reqCode, String reqTag, ResponseCallback callback) {
        // page_size is sent together with block_id, so one detail request also carries a page
        // size.
        String base_url = AppConstants.selfmoeBaseUrl + "circle/block_detail/";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("block_id", String.valueOf(block_id));
        map.put("page_size", String.valueOf(page_size));
        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    // 获取板块置顶的贴子
    public void getBlockTopFine(int block_id,
                               int reqCode, String reqTag, ResponseCallback callback) {
        // Only the block id is sent; the server decides which posts are returned as top or
        // featured.
        String base_url = AppConstants.selfmoeBaseUrl + "circle/get_block_top_fine/";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("block_id", String.valueOf(block_id));
        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * 举报接口
     * @param operate_type	操作类型
     * @param source_type	举报内容源类型
     * @param source_id	举报内容id
     * @param reason		原因
     */
    public void complainUser(int user_id, int operate_type, int source_type, int source_id,
                                String reason, int reqCode, String reqTag, ResponseCallback callback) {
        // The report endpoint lives under user/ rather than circle/, unlike the rest of this
        // class.
        String base_url = AppConstants.selfmoeBaseUrl + "user/complaint_user/";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("user_id", String.valueOf(user_id));
        map.put("operate_type", String.valueOf(operate_type));
        map.put("source_type", String.valueOf(source_type));
        map.put("source_id", String.valueOf(source_id));
        // reason is put exactly as passed, null included.
        map.put("reason", reason);

        // The map is handed over directly, without SignedParams.addSignature. The same holds for
        // cancelBlockApply, attendBlock, managePost, appAwake and modifyBlock.
        RequestDispatcher.sendWithParams(callback, base_url, map, reqCode, reqTag);
    }

    /**
     * 发贴板块列表获取
     *
     */
    public void listSendPostBlocks(int reqCode, String reqTag, ResponseCallback callback) {
        String base_url = AppConstants.selfmoeBaseUrl + "circle/list_send_post_block/";
        // With no parameters, null is passed to addSignature in place of a map, whereas
        // listBlockGroups and listRecBlocks pass an empty map.
        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(null, base_url), reqCode, reqTag);
    }

    /**
     * 关注版块列表获取
     */
    public void listAttendBlocks(ResponseCallback callback, int reqCode, String reqTag) {

        String base_url = AppConstants.selfmoeBaseUrl + "circle/attend_block_list/";
        // Same null-map call as listSendPostBlocks. listUserAttendBlocks reuses this URL with a
        // user_id added.
        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(null, base_url), reqCode, reqTag);
    }
    /**
     * Uses the same URL as listAttendBlocks. The only difference is the user_id parameter added to
     * the map before signing.
     */
    public void listUserAttendBlocks(ResponseCallback callback,
                                     String userId, int reqCode, String reqTag) {

        String base_url = AppConstants.selfmoeBaseUrl + "circle/attend_block_list/";
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        // userId is a String put unconverted, so a null value enters the map as null.
        param.put("user_id", userId);
        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(param, base_url), reqCode, reqTag);
    }

    /**
     * 板块列表
     */
    public void listBlocks(ResponseCallback callback, int reqCode, String reqTag) {

        String base_url = AppConstants.selfmoeBaseUrl + "circle/list_block/";
        // Parameterless call signed with a null map, like listSendPostBlocks and listAttendBlocks.
        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(null, base_url), reqCode, reqTag);
    }

    /**
     * 推荐贴获取
     *
     * @param page_index 分页索引
     * @param page_size  分页的内容数量
     */
    public void listRecPosts(ResponseCallback callback, int page_index, int page_size, int reqCode, String reqTag) {
        // Recommended posts page by page_index and page_size. Here the callback comes first in the
        // parameter list, unlike the reply methods above.
        String base_url = AppConstants.selfmoeBaseUrl + "circle/list_rec_post/";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("page_index", String.valueOf(page_index));
        map.put("page_size", String.valueOf(page_size));
        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }


    /**
     * 用户贴子列表获取
     * @param user_id     用户id
     * @param page_index    分页索引
     * @param page_size    分页内容数量
     */
    public void listMyPosts(ResponseCallback callback, String user_id, int page_index, int page_size,
                            int reqCode, String reqTag) {
        String base_url = AppConstants.selfmoeBaseUrl + "circle/my_post/";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // user_id is a String put as is, while page_index and page_size are converted from int.
        map.put("user_id", user_id);
        map.put("page_index", String.valueOf(page_index));
        map.put("page_size", String.valueOf(page_size));

        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }
    /**
     * 板块分组列表获取
     */
    public void listBlockGroups(ResponseCallback callback,  int reqCode, String reqTag) {

        String base_url = AppConstants.selfmoeBaseUrl + "circle/list_block_group/";
        // An empty map, not null, is signed here, even though no parameters are added.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * Identical to listBlockGroups except for the "list_block_group_v2/" path.
     */
    public void listBlockGroupsV2(ResponseCallback callback,  int reqCode, String reqTag) {

        String base_url = AppConstants.selfmoeBaseUrl + "circle/list_block_group_v2/";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * 板块申请信息获取
     * @param apply_id 申请id，不大于0时不传
     */
    public void getBlockApply(ResponseCallback callback, int apply_id, int reqCode, String reqTag) {
        String base_url = AppConstants.selfmoeBaseUrl + "circle/get_block_apply/";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // apply_id is omitted when it is zero or less. For example, 0 signs and sends an empty
        // map, while 12 sends apply_id "12".
        if (apply_id > 0) {
            map.put("apply_id", String.valueOf(apply_id));
        }
        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * 版块申请人列表
     * @param apply_id 申请id
     */
    public void listBlockApplyFounder(ResponseCallback callback, int apply_id, int page_index, int reqCode, String reqTag) {
        String base_url = AppConstants.selfmoeBaseUrl + "circle/list_block_apply_founder/";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // apply_id is always sent here, even when zero. Only page_index is sent for paging; there
        // is no page_size.
        map.put("apply_id", String.valueOf(apply_id));
        map.put("page_index", String.valueOf(page_index));
        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }


    /**
     * 板块申请取消
     * @param apply_id 申请id
     */
    public void cancelBlockApply(ResponseCallback callback, int apply_id, int reqCode, String reqTag) {
        String base_url = AppConstants.selfmoeBaseUrl + "circle/cancel_block_apply/";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("apply_id", String.valueOf(apply_id));

        // Sent without addSignature, like complainUser.
        RequestDispatcher.sendWithParams(callback, base_url, map, reqCode, reqTag);
    }


    /**
     * 创建版块
     * @param group_id 分组id
     * @param name 名称
     * @param img_url 图像地址
     * @param description 描述
     */
    public void createBlock(ResponseCallback callback, String name, String img_url, String reason,
                            String description, String group_id,
                            int reqCode, String reqTag) {
        // Creates a block from its name, image URL, description and group id, all passed as
        // strings.
        String base_url = AppConstants.selfmoeBaseUrl + "circle/create_block/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("name", name);
        map.put("img_url", img_url);
        // The reason argument travels under the key member_name, and only when it is non-empty;
        // null or "" leaves the key out. The other four fields are put unconditionally.
        if (!TextUtils.isEmpty(reason)) {
            map.put("member_name", reason);
        }
        map.put("description", description);
        map.put("group_id", group_id);

        RequestDispatcher.sendWithParams(callback, base_url,
                SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * 版块申请审核
     *
     * @param group_id 分组id
     * @param name 名称
     * @param img_url 图像地址
     * @param description 描述
     */
    public void auditBlockApply(ResponseCallback callback, String name, String img_url, String reason,
                                String description, String group_id, String apply_id,
                                int reqCode, String reqTag) {

        String base_url = AppConstants.selfmoeBaseUrl + "circle/block_apply_audit/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("name", name);
        map.put("img_url", img_url);
        // Unlike createBlock, member_name is put here whatever the reason value, including null or
        // empty.
        map.put("member_name", reason);
        map.put("description", description);

        map.put("group_id", group_id);
        // apply_id is a String here, whereas getBlockApply and cancelBlockApply take it as an int.
        map.put("apply_id", apply_id);
        RequestDispatcher.sendWithParams(callback, base_url,
                SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * 用户关注贴子列表获取
     *
     * @param page 分页索引
     */
    public void listAttendPosts(ResponseCallback callback, int page, int reqCode, String reqTag) {

        String base_url = AppConstants.selfmoeBaseUrl + "circle/list_attend_post/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("page_index", String.valueOf(page));
        // The page size is fixed at 20, so the caller only chooses the page index. Page 3, for
        // example, asks for items of the fourth page of 20 if indexing starts at zero, or the
        // third if it starts at one.
        map.put("page_size", String.valueOf(20));
        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * 获取板块管理员
     *
     * @param block_id 版块ID
     */
    public void getBlockManagers(ResponseCallback callback, String block_id, int reqCode, String reqTag) {

        String base_url = AppConstants.selfmoeBaseUrl + "circle/get_block_manager/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // block_id is a String put unconverted.
        map.put("block_id", block_id);

        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * 推荐版块列表获取
     *
     */
    public void listRecBlocks(ResponseCallback callback, int reqCode, String reqTag) {

        String base_url = AppConstants.selfmoeBaseUrl + "circle/list_rec_block/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Signed with an empty map because no parameters are sent.
        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * 关注板块
     *
     * @param block_id    版块ID
     * @param attend_status 关注状态
     */
    public void attendBlock(ResponseCallback callback, String block_id, int attend_status, int reqCode, String reqTag) {
        String base_url = AppConstants.selfmoeBaseUrl + "circle/attend_block/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("block_id", block_id);
        map.put("attend_status", String.valueOf(attend_status));
        // attend_status is converted to text. The map goes out without addSignature.
        RequestDispatcher.sendWithParams(callback, base_url, map, reqCode, reqTag);
    }


    /**
     * 贴子点赞
     *
     * @param post_id     主贴id
     * @param like_status 点赞状态
     */
    public void likePost(ResponseCallback callback, int post_id, int like_status, int reqCode, String reqTag) {

        String base_url = AppConstants.selfmoeBaseUrl + "circle/like_post/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // post_id and like_status are both converted to decimal text and signed together with the
        // URL.
        map.put("post_id", String.valueOf(post_id));
        map.put("like_status", String.valueOf(like_status));

        RequestDispatcher.sendWithParams(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * 贴子分享
     *
     * @param post_id 主贴id
     */
    public void shareEvent(ResponseCallback callback, int post_id, int reqCode, String reqTag) {

        String base_url = AppConstants.selfmoeBaseUrl + "circle/share_event/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Only post_id is sent; the call records a share for that post.
        map.put("post_id", String.valueOf(post_id));

        RequestDispatcher.sendWithParams(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * 用户管理操作
     * @param block_id     板块id
     * @param post_id   主贴id
     * @param user_id    用户id
     * @param act_type 操作类型
     * @param term    时长
     * @param reason   操作原因
     */
    public void manageUser(ResponseCallback callback, int block_id, int post_id,
                           int user_id, int act_type, int term,
                           String reason, int reqCode, String reqTag) {
        // The path is "manager_user/", not "manage_user/".
        String base_url = AppConstants.selfmoeBaseUrl + "circle/manager_user/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("block_id", String.valueOf(block_id));
        map.put("post_id", String.valueOf(post_id));
        map.put("user_id", String.valueOf(user_id));
        map.put("act_type", String.valueOf(act_type));
        // term is sent as plain decimal text; its unit is decided by the server.
        map.put("term", String.valueOf(term));
        // reason is put as passed, null included, after the five numeric fields.
        map.put("reason", reason);

        RequestDispatcher.sendWithParams(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * 贴子管理
     * @param post_id   主贴id
     * @param manage_kind    操作类型
     */
    public void managePost(ResponseCallback callback, int post_id, int manage_kind,
                           int reqCode, String reqTag) {
        String base_url = AppConstants.selfmoeBaseUrl + "circle/manage_post/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("post_id", String.valueOf(post_id));
        map.put("manage_kind", String.valueOf(manage_kind));

        // The unsigned map goes to sendWithParams.
        RequestDispatcher.sendWithParams(callback, base_url, map, reqCode, reqTag);
    }

    /**
     * 最新板块列表获取
     *
     * @param pageSize 分页内容数量
     */
    public void listNewBlocks(ResponseCallback callback, int pageSize, int pageIndex, int reqCode, String reqTag) {

        String base_url = AppConstants.selfmoeBaseUrl + "circle/list_new_block/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // order_type is fixed at "0" here, while listHotBlocks and searchBlocks send "1". The
        // method takes pageSize before pageIndex, but puts page_index into the map first.
        map.put("order_type", "0");
        map.put("page_index", String.valueOf(pageIndex));
        map.put("page_size", String.valueOf(pageSize));
        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * 热门板块列表获取
     *
     * @param pageSize 分页内容数量
     */
    public void listHotBlocks(ResponseCallback callback, int pageSize, int pageIndex, int reqCode, String reqTag) {

        String base_url = AppConstants.selfmoeBaseUrl + "circle/list_hot_block/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Same request shape as listNewBlocks, with order_type fixed at "1" and the list_hot_block
        // path.
        map.put("order_type", "1");
        map.put("page_index", String.valueOf(pageIndex));
        map.put("page_size", String.valueOf(pageSize));
        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * 搜索板块
     *
     * @param key 关键词
     * @param groupId 分组ID
     * @param pageSize 搜索结果数量
     * @param pageIndex 页码
     */
    public void searchBlocks(ResponseCallback callback, String key, String groupId, int pageSize,
                             int pageIndex, int reqCode, String reqTag) {

        String base_url = AppConstants.selfmoeBaseUrl + "circle/search_block/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The search keyword is sent under the key content. Null or empty key and groupId are each
        // left out, so an empty search sends only order_type, page_size and page_index.
        if (!TextUtils.isEmpty(key)) {
            map.put("content", key);
        }
        if (!TextUtils.isEmpty(groupId))
            map.put("group_id", groupId);
        // The sort is fixed at "1", the same value listHotBlocks sends.
        map.put("order_type", "1");
        map.put("page_size", String.valueOf(pageSize));
        map.put("page_index", String.valueOf(pageIndex));
        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * 主贴发送
     *
     * @param block_id           板块id
     * @param title              标题
     * @param content            内容
     * @param sendRecordEntities 录音列表
     * @param vidoeSendEntity    视频
     * @param images             图片列表
     * @param ats                提醒用户id列表
     * @param subjectIds         话题id列表
     * @param can_down           是否可下载
     * @param is_mixpic          是否为混合图片
     */
    public void sendPost(ResponseCallback callback, String moeveDataId, String block_id, JSONArray images,
                         ArrayList<SendRecordEntity> sendRecordEntities, String title, String content, String ats,
                         String subjectIds, boolean isOriginal, boolean isCopy, boolean isReward,
                         VidoeSendEntity vidoeSendEntity, String musics, int image_type, String imagesCover, String camerist,
                         String actor, int can_down, int is_mixpic, int reqCode, String reqTag) {

        // Assembles every part of a new post into one flat string map. Lists become JSON text and
        // flags become "0"/"1" strings before signing.
        String base_url = AppConstants.selfmoeBaseUrl + "circle/send_post/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("block_id", block_id);

        // move_data_id is added only when moeveDataId is non-empty; the key name differs from the
        // parameter name.
        if (!TextUtils.isEmpty(moeveDataId))
            map.put("move_data_id", moeveDataId);

        // Same image rule as sendReply: a null or empty array becomes "", otherwise the array's
        // JSON text is sent.
        if (images != null && images.length() > 0) {
            map.put("images", String.valueOf(images));
        } else {
            map.put("images", "");
        }
        // Records become a JSON array of {hash, len} objects. For example, two entries give
        // [{"hash":h1,"len":l1},{"hash":h2,"len":l2}] in list order.
        JSONArray array = new JSONArray();
        if (sendRecordEntities != null && sendRecordEntities.size() > 0) {
            for (int i = 0; i < sendRecordEntities.size(); i++) {
                JSONObject object = new JSONObject();
                try {
                    object.put("hash", sendRecordEntities.get(i).recordHash);
                    object.put("len", sendRecordEntities.get(i).recordLen);
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // A null or empty record list, or one whose entries all failed, is sent as "" rather than
        // "[]".
        map.put("records", array.length() == 0 ? "" : array.toString());

        // With no video, the "videos" key is absent altogether, unlike images and records, which
        // are sent as "".
        if (vidoeSendEntity != null) {
            JSONArray videoArray = new JSONArray();
            try {

                // Gson turns the entity's fields into JSON text, which org.json then parses so it
                // can sit in a one-element array. If parsing fails, "videos" stays unset and the
                // post is still sent.
                JSONObject object = new JSONObject(JsonUtils.getGson().toJson(vidoeSendEntity));
                videoArray.put(object);
                map.put("videos", videoArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        map.put("title", SignedParams.emptyIfNull(title));

        map.put("content", SignedParams.emptyIfNull(content));

        map.put("notify_user_ids", SignedParams.emptyIfNull(ats));
        map.put("topics", SignedParams.emptyIfNull(subjectIds));

        // isOriginal takes precedence over isCopy: true with anything gives "1", false with isCopy
        // true gives "2", and both false gives "0".
        map.put("create_type", isOriginal ? "1" : (isCopy ? "2" : "0"));
        // isReward becomes "1" or "0".
        map.put("is_reward", isReward ? "1" : "0");

        // musics, camerist and actor, and cover below, are put without emptyIfNull, so a null
        // argument enters the map as a null value.
        map.put("musics", musics);
        map.put("camerist", camerist);
        map.put("actor", actor);

        // A negative image_type leaves the key out. sendPostSimple passes -1, so its posts carry
        // no image_type.
        if (image_type >= 0)
            map.put("image_type", String.valueOf(image_type));

        map.put("cover", imagesCover);

        // can_down and is_mixpic are always sent as decimal text.
        map.put("can_down", String.valueOf(can_down));
        map.put("is_mixpic", String.valueOf(is_mixpic));

        RequestDispatcher.sendWithParams(callback, base_url,
                SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * Delegates to sendPost with musics, cover, camerist and actor set to "". image_type is -1, so
     * it is omitted, can_down is 1 and is_mixpic is 0.
     */
    public void sendPostSimple(ResponseCallback callback, String moeveDataId, String block_id, JSONArray images,
                               ArrayList<SendRecordEntity> sendRecordEntities, String title, String content, String ats,
                               String subjectIds, boolean isOriginal, boolean isCopy, boolean isReward,
                               VidoeSendEntity vidoeSendEntity, int reqCode, String reqTag) {

        sendPost(callback, moeveDataId ,block_id, images, sendRecordEntities, title, content, ats, subjectIds,
                isOriginal, isCopy, isReward, vidoeSendEntity, "", -1, "", "", "", 1, 0, reqCode, reqTag);
    }

    /**
     * 主贴编辑
     *
     * @param block_id           板块id
     * @param title              标题
     * @param content            内容
     * @param sendRecordEntities 录音列表
     * @param vidoeSendEntity    视频
     * @param images             图片列表
     * @param ats                提醒用户id列表
     * @param subjectIds         话题id列表
     * @param is_mixpic          是否为混合图片
     */
    public void editPost(ResponseCallback callback, String block_id, String post_id, JSONArray images,
                         ArrayList<SendRecordEntity> sendRecordEntities, String title, String content, String ats,
                         String subjectIds, boolean isOriginal, boolean isCopy, VidoeSendEntity vidoeSendEntity,
                         String musics, int image_type, String imagesCover, String camerist, String actor,
                         int isSaveImg, int is_mixpic, int reqCode, String reqTag) {

        // Builds the same kind of map as sendPost, plus post_id and isSaveImg. It has no
        // move_data_id, is_reward or can_down. The map is filled in a different order.
        String base_url = AppConstants.selfmoeBaseUrl + "circle/edit_post/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        JSONArray array = new JSONArray();

        // Same {hash, len} record array as sendPost; a failing entry is dropped after printing its
        // trace.
        if (sendRecordEntities != null && sendRecordEntities.size() > 0) {
            for (int i = 0; i < sendRecordEntities.size(); i++) {
                JSONObject object = new JSONObject();
                try {
                    object.put("hash", sendRecordEntities.get(i).recordHash);
                    object.put("len", sendRecordEntities.get(i).recordLen);
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        // As in sendPost, "videos" is present only when an entity is given and parses
        // successfully.
        if (vidoeSendEntity != null) {
            JSONArray videoArray = new JSONArray();
            try {

                JSONObject object = new JSONObject(JsonUtils.getGson().toJson(vidoeSendEntity));
                videoArray.put(object);
                map.put("videos", videoArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (images != null && images.length() > 0) {
            // For a non-null array this gives the same JSON text that String.valueOf gives in
            // sendPost.
            map.put("images", images.toString());
        } else {
            map.put("images", "");
        }

        map.put("block_id", block_id);
        map.put("post_id", post_id);
        // An empty record array is sent as "", matching sendPost.
        map.put("records", array.length() == 0 ? "" : array.toString());
        map.put("title", SignedParams.emptyIfNull(title));

        map.put("content", SignedParams.emptyIfNull(content));
        map.put("notify_user_ids", SignedParams.emptyIfNull(ats));
        map.put("topics", SignedParams.emptyIfNull(subjectIds));
        // Same create_type rule as sendPost: isOriginal wins over isCopy, and both false gives
        // "0".
        map.put("create_type", isOriginal ? "1" : (isCopy ? "2" : "0"));

        map.put("musics", musics);
        map.put("camerist", camerist);
        map.put("actor", actor);

        // As in sendPost, a negative image_type omits the key.
        if (image_type >= 0)
            map.put("image_type", String.valueOf(image_type));

        map.put("cover", imagesCover);

        // This key is camelCase ("isSaveImg"), unlike the snake_case keys around it.
        map.put("isSaveImg", String.valueOf(isSaveImg));
        map.put("is_mixpic", String.valueOf(is_mixpic));

        RequestDispatcher.sendWithParams(callback, base_url,
                SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * 获取板块榜单内容
     *
     * @param block_id 板块id
     * @param type     榜单类型
     */
    public void getRankingList(ResponseCallback callback, String block_id, int type, int reqCode, String reqTag) {

        // Fetches one ranking for a block, chosen by type.
        String base_url = AppConstants.selfmoeBaseUrl + "circle/get_ranking_list/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // String.valueOf on a String returns it unchanged, except that null becomes the text
        // "null".
        map.put("block_id", String.valueOf(block_id));
        map.put("type", String.valueOf(type));

        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    /**
     * 板块管理员操作
     *
     * @param block_id    板块id
     * @param manager_type   管理员类型
     * @param action_type  操作类型
     * @param content 操作内容
     * @param user_id 被操作的用户id，可选
     */
    public void operateManager(ResponseCallback callback,  String block_id, int manager_type,
                               int action_type, String content, int user_id, int reqCode, String reqTag) {

        // Sends one manager action for a block; manager_type and action_type are numeric codes
        // converted to text.
        String base_url = AppConstants.selfmoeBaseUrl + "circle/operate_manager/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("block_id", String.valueOf(block_id));
        map.put("manager_type", String.valueOf(manager_type));
        map.put("action_type", String.valueOf(action_type));
        map.put("action_type", String.valueOf(action_type));
        // user_id is added only when above zero, so actions that target no user leave it out.
        if (user_id > 0)
            map.put("user_id", String.valueOf(user_id));
        // String.valueOf turns a null content into the text "null" rather than a null map value.
        map.put("content", String.valueOf(content));
        RequestDispatcher.sendWithParams(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    // 获取板块的管理员列表
    public void listBlockManagers(ResponseCallback callback, String block_id, int reqCode, String reqTag) {

        // Uses a different path ("block_manager_list/") from getBlockManagers
        // ("get_block_manager/"), with the same single block_id parameter.
        String base_url = AppConstants.selfmoeBaseUrl + "circle/block_manager_list/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("block_id", String.valueOf(block_id));

        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

    // 应用唤醒
    public void appAwake(ResponseCallback callback,  int reqCode, String reqTag) {

        // An empty, unsigned map is sent through sendWithParams; nothing but the URL identifies
        // the call.
        String base_url = AppConstants.selfmoeBaseUrl + "circle/app_awake/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        RequestDispatcher.sendWithParams(callback, base_url, map, reqCode, reqTag);
    }

    // 修改板块描述
    public void modifyBlock(ResponseCallback callback,  String block_id, String description, int reqCode, String reqTag) {
        String base_url = AppConstants.selfmoeBaseUrl + "circle/modify_block/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("block_id", block_id);
        // block_id is put as passed, while description goes through emptyIfNull; the map is sent
        // without addSignature.
        map.put("description", SignedParams.emptyIfNull(description));

        RequestDispatcher.sendWithParams(callback, base_url, map, reqCode, reqTag);
    }

    /**
     * In this method the callback comes after the paging values, unlike most methods in this
     * class. Callers must pass arguments in this order.
     */
    public void listAttendBlockUsers(String block_id, int page_index, int page_size, ResponseCallback callback, int reqCode, String reqTag) {
        String base_url = AppConstants.selfmoeBaseUrl + "circle/list_attend_block_user/";

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("block_id", block_id);
        map.put("page_index", String.valueOf(page_index));
        map.put("page_size", String.valueOf(page_size));
        RequestDispatcher.sendMap(callback, base_url, SignedParams.addSignature(map, base_url), reqCode, reqTag);
    }

}
