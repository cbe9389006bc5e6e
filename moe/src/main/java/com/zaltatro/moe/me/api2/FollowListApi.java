/*
 * Builds the fans-list or follow-list request for one user and sends it through RequestDispatcher,
 * with the page parameters passed through SignedParams.addSignature. One shared instance is
 * reached through getInstance.
 */
package com.zaltatro.moe.me.api2;

import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.RequestDispatcher;
import com.jalratia.wsing.http.SignedParams;
import com.zaltatro.moe.utils.AppConstants;

import java.util.LinkedHashMap;

public class FollowListApi {
    public static FollowListApi getInstance() {
        return InstanceHolder.instance;
    }

    private FollowListApi() {
    }

    private static class InstanceHolder {
        static final FollowListApi instance = new FollowListApi();
    }

    /**
     * type must be non-null and either "listfanss" (user/fans_list/) or "listfriends"
     * (user/focus_list/). The user id is then appended as a path segment, so user_id "42" with
     * "listfriends" gives selfmoeBaseUrl + "user/focus_list/42/".
     */
    public void getFollowList(String user_id, int page_index, int page_size,  final String type, final int what, final String tag, ResponseCallback responseCallback) {
        String followUrl = "";
        if(type.equals("listfanss")){
            followUrl = AppConstants.selfmoeBaseUrl + "user/fans_list/";
        }
        if(type.equals("listfriends")){
            followUrl = AppConstants.selfmoeBaseUrl + "user/focus_list/";
        }
        followUrl += (user_id  + "/");

        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("page_index", String.valueOf(page_index));
        params.put("page_size", String.valueOf(page_size));

        // Both page fields are put into the map before addSignature receives it together with the
        // finished URL.
        RequestDispatcher.sendMap(responseCallback, followUrl, SignedParams.addSignature(params, followUrl), what, tag);
    }
}
