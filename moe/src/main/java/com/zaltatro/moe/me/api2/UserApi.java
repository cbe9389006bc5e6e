/*
 * Wraps user-related endpoints under AppConstants.selfmoeBaseUrl, one method each. Every method
 * formats its URL, builds a parameter map and hands both to RequestDispatcher with the caller's
 * task code, tag and callback. Methods that use sendMap either sign the bare URL with signUrl or
 * pass a filled map through addSignature. Methods that use sendWithParams pass their map with no
 * SignedParams step here, and listBill alone uses sendSigned. Results arrive only through the
 * ResponseCallback; no method returns data, and the class keeps no fields.
 */
package com.zaltatro.moe.me.api2;

import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.RequestDispatcher;
import com.jalratia.wsing.http.SignedParams;
import com.zaltatro.moe.utils.AppConstants;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserApi {

    /**
     * Holder-class idiom: the nested class is loaded, and the single instance created, on the
     * first getInstance call, and JVM class initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        static final UserApi instance = new UserApi();
    }

    public static UserApi getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The user id goes into the path rather than the parameters, giving for example selfmoeBaseUrl
     * + "user/coser_info/7/" for userId "7". The map sent is whatever signUrl returns for that
     * URL.
     */
    public void getCoserInfo(String userId, int taskCode, String tag, ResponseCallback responseCallback) {
        String getCoserInfoUrl = String.format("%s%s%s%s", AppConstants.selfmoeBaseUrl, "user/coser_info/", userId, "/");
        Map<String, String> params = SignedParams.signUrl(getCoserInfoUrl);
        RequestDispatcher.sendMap(responseCallback, getCoserInfoUrl, params, taskCode, tag);
    }

    public void applyCoser(String userId, int taskCode, String tag, ResponseCallback responseCallback) {
        String getUserInfoUrl = String.format("%s%s%s%s", AppConstants.selfmoeBaseUrl, "user/coser_apply/", userId, "/");
        Map<String, String> params = SignedParams.signUrl(getUserInfoUrl);
        RequestDispatcher.sendMap(responseCallback, getUserInfoUrl, params, taskCode, tag);
    }

    /**
     * The caller's map is copied into a fresh LinkedHashMap. The dispatcher therefore gets a
     * different object from the caller's map, while keeping the caller's iteration order.
     */
    public void applyCoserCertificate(LinkedHashMap<String, String> param, int taskCode, String tag, ResponseCallback responseCallback) {
        String getUserInfoUrl = String.format("%s%s", AppConstants.selfmoeBaseUrl, "user/apply_coser_certificate/");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.putAll(param);
        RequestDispatcher.sendWithParams(responseCallback, getUserInfoUrl, params, taskCode, tag);
    }

    public void getCameristApply(LinkedHashMap<String, String> param, int taskCode, String tag, ResponseCallback responseCallback) {
        String getUserInfoUrl = String.format("%s%s", AppConstants.selfmoeBaseUrl, "user/get_camerist_apply/");
        Map<String, String> params = SignedParams.signUrl(getUserInfoUrl);
        RequestDispatcher.sendMap(responseCallback, getUserInfoUrl, params, taskCode, tag);
    }

    /**
     * Same copy-then-sendWithParams path as applyCoserCertificate, sent to user/camerist_apply/.
     */
    public void applyCamerist(LinkedHashMap<String, String> param, int taskCode, String tag, ResponseCallback responseCallback) {
        String getUserInfoUrl = String.format("%s%s", AppConstants.selfmoeBaseUrl, "user/camerist_apply/");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.putAll(param);
        RequestDispatcher.sendWithParams(responseCallback, getUserInfoUrl, params, taskCode, tag);
    }

    /**
     * 点赞的帖子
     * @param user_id
     * @param pageIndex
     * @param pageSize
     * @param taskCode
     * @param tag
     * @param responseCallback
     */
    public void getLikedPosts(String user_id, int pageIndex, int pageSize, int taskCode, String tag, ResponseCallback responseCallback) {
        // Unlike the path-based info calls, the user id travels as a parameter. The map holds
        // page_index, page_size and user_id in that insertion order before it is passed to
        // addSignature with the URL.
        String getUserInfoUrl = String.format("%s%s", AppConstants.selfmoeBaseUrl, "circle/liked_post/");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("page_index", String.valueOf(pageIndex));
        params.put("page_size", String.valueOf(pageSize));
        params.put("user_id", user_id);
        RequestDispatcher.sendMap(responseCallback, getUserInfoUrl, SignedParams.addSignature(params, getUserInfoUrl), taskCode, tag);
    }

    /**
     * 回复的帖子
     * @param user_id
     * @param pageIndex
     * @param pageSize
     * @param taskCode
     * @param tag
     * @param responseCallback
     */
    public void getRepliedPosts(String user_id, int pageIndex, int pageSize, int taskCode, String tag, ResponseCallback responseCallback) {
        // Same parameter layout and order as getLikedPosts, sent to circle/replied_post/.
        String getUserInfoUrl = String.format("%s%s", AppConstants.selfmoeBaseUrl, "circle/replied_post/");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("page_index", String.valueOf(pageIndex));
        params.put("page_size", String.valueOf(pageSize));
        params.put("user_id", user_id);
        RequestDispatcher.sendMap(responseCallback, getUserInfoUrl, SignedParams.addSignature(params, getUserInfoUrl), taskCode, tag);
    }

    /**
     * The target user id sits in the path, for example selfmoeBaseUrl + "user/update_info/7/",
     * while the fields come from param. That map is copied, so later edits to the caller's map do
     * not change the map given to the dispatcher.
     */
    public void updateUserInfo(LinkedHashMap<String, String> param, String userId, int taskCode, String tag, ResponseCallback responseCallback) {
        String getUserInfoUrl = String.format("%s%s%s%s", AppConstants.selfmoeBaseUrl, "user/update_info/", userId, "/");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.putAll(param);
        RequestDispatcher.sendWithParams(responseCallback, getUserInfoUrl, params, taskCode, tag);
    }

    /**
     * Here and in the next two methods the callback is the first argument, unlike elsewhere in the
     * class. The three differ only in the signed path segment: self_info, self_info_v2 or info.
     */
    public void getSelfInfo(ResponseCallback responseCallback, String userId, int taskCode, String tag) {
        String getUserInfoUrl = String.format("%s%s%s%s", AppConstants.selfmoeBaseUrl, "user/self_info/", userId, "/");
        Map<String, String> params = SignedParams.signUrl(getUserInfoUrl);
        RequestDispatcher.sendMap(responseCallback, getUserInfoUrl, params, taskCode, tag);
    }

    public void getSelfInfoV2(ResponseCallback responseCallback,String userId, int taskCode, String tag) {
        String getUserInfoUrl = String.format("%s%s%s%s", AppConstants.selfmoeBaseUrl, "user/self_info_v2/", userId, "/");
        Map<String, String> params = SignedParams.signUrl(getUserInfoUrl);
        RequestDispatcher.sendMap(responseCallback, getUserInfoUrl, params, taskCode, tag);
    }

    public void getUserInfo(ResponseCallback responseCallback, String userId, int taskCode, String tag) {
        String getUserInfoUrl = String.format("%s%s%s%s", AppConstants.selfmoeBaseUrl, "user/info/", userId, "/");
        Map<String, String> params = SignedParams.signUrl(getUserInfoUrl);
        RequestDispatcher.sendMap(responseCallback, getUserInfoUrl, params, taskCode, tag);
    }

    public void addUserToBlacklist(String userId, int taskCode, String tag, ResponseCallback responseCallback) {
        String url = String.format("%s%s", AppConstants.selfmoeBaseUrl, "user/make_user_black/");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("user_id", userId);
        // term is always sent as "0"; no argument changes it.
        params.put("term", "0");
        RequestDispatcher.sendWithParams(responseCallback, url, params, taskCode, tag);
    }

    /**
     * Sends user_id alone, without the term field that addUserToBlacklist adds.
     */
    public void removeUserFromBlacklist(String userId, int taskCode, String tag, ResponseCallback responseCallback) {
        String url = String.format("%s%s", AppConstants.selfmoeBaseUrl, "user/release_user_black/");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("user_id", userId);
        RequestDispatcher.sendWithParams(responseCallback, url, params, taskCode, tag);
    }


    /**
     * user_id is put before the page fields here, so the map handed to addSignature is ordered
     * differently from getLikedPosts.
     */
    public void getBlacklist(String userId, int pageIndex, int pageSize, int taskCode, String tag, ResponseCallback responseCallback) {
        String url = String.format("%s%s", AppConstants.selfmoeBaseUrl, "user/black_user_list/");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("user_id", userId);
        params.put("page_index", String.valueOf(pageIndex));
        params.put("page_size", String.valueOf(pageSize));
        RequestDispatcher.sendMap(responseCallback, url, SignedParams.addSignature(params, url), taskCode, tag);
    }

    /**
     * Static, unlike the other methods, so it is called on the class without getInstance.
     * base_type is optional and 0 leaves it out. For example, money_type 1, base_type 0, page 1,
     * size 20 sends only money_type, page_index and page_size. base_type 3 would insert base_type
     * between money_type and page_index.
     */
    public static void listBill(int money_type, int base_type, int page_index, int page_size, int taskCode, String tag, ResponseCallback responseCallback) {
        String url = String.format("%s%s", AppConstants.selfmoeBaseUrl, "user/list_bill/");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("money_type", String.valueOf(money_type));
        if(base_type!=0){
            params.put("base_type", String.valueOf(base_type));
        }
        params.put("page_index", String.valueOf(page_index));
        params.put("page_size", String.valueOf(page_size));
        RequestDispatcher.sendSigned(responseCallback, url, SignedParams.addSignature(params, url), taskCode, tag);
    }
}
