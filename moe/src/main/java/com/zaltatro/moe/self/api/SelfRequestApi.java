/*
 * Builds endpoint URLs on AppConstants.selfmoeBaseUrl and passes each, with a parameter map, to
 * RequestDispatcher.sendWithParams; the caller's callback, what and resCode go through unchanged.
 * One shared instance is reached through getInstance. The three requests differ only in how the
 * map is built: left empty, produced by SignedParams.signUrl from the URL, or filled with paging
 * values and then passed through SignedParams.addSignature.
 */
package com.zaltatro.moe.self.api;

import com.jalratia.wsing.http.RequestDispatcher;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.SignedParams;
import com.zaltatro.moe.utils.AppConstants;

import java.util.LinkedHashMap;
import java.util.Map;

public class SelfRequestApi {


    /**
     * The JVM creates INSTANCE once, when this holder class is first used, which is the first
     * getInstance call.
     */
    private static class SingletonHolder {
        static final SelfRequestApi INSTANCE = new SelfRequestApi();
    }


    public static SelfRequestApi getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public void reportActive(int what, String resCode, ResponseCallback callback) {
        // Sends an empty parameter map; no SignedParams call is made for this request.
        String url = String.format("%s%s", AppConstants.selfmoeBaseUrl, "user/report_active/");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        RequestDispatcher.sendWithParams(callback, url, params, what, resCode);
    }


    public void getHotCoserAndBlock(String userid, int what, String resCode, ResponseCallback callback) {
        // The user id becomes a path segment with a trailing slash, so userid "42" gives
        // ".../user/hot_coser_and_block/42/"; it is inserted as given, with no encoding.
        String url = String.format("%s%s%s%s", AppConstants.selfmoeBaseUrl, "user/hot_coser_and_block/", userid, "/");
        LinkedHashMap<String, String> params = SignedParams.signUrl(url);
        RequestDispatcher.sendWithParams(callback, url, params, what, resCode);
    }


    public void listAttendUserPost(ResponseCallback callback, int page_index, int page_size, int what, String resCode) {
        String url = AppConstants.selfmoeBaseUrl + "circle/list_attend_user_post/";
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("page_index", String.valueOf(page_index));
        params.put("page_size", String.valueOf(page_size));
        // The map returned by addSignature, built from the paging values and the URL, is the one
        // sent, not params itself.
        LinkedHashMap<String, String> map = SignedParams.addSignature(params, url);
        RequestDispatcher.sendWithParams(callback, url, map, what, resCode);
    }
}
