/*
 * Builds signed search requests for users and block posts against the base URL from AppConstants
 * and hands them to RequestDispatcher, which reports back through the given ResponseCallback with
 * the supplied reqCode and reqTag. One shared instance is reached through getInstance.
 */
package com.zaltatro.moe.search.api;

import com.jalratia.wsing.http.RequestDispatcher;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.SignedParams;
import com.zaltatro.moe.utils.AppConstants;

import java.util.LinkedHashMap;

public class SearchApi {

    public static SearchApi getInstance() {
        return SearchApiHolder.instance;
    }

    /**
     * The JVM initializes this holder only on the first getInstance call, so the shared instance
     * is created lazily and once.
     */
    private static class SearchApiHolder {
        static final SearchApi instance = new SearchApi();
    }


    public void searchUsers(String keyWord, int page_size, int page_index, int reqCode, String reqTag, ResponseCallback responseCallback) {
        String url = String.format("%s%s", AppConstants.selfmoeBaseUrl, "search/user_info/");
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("q", keyWord);
        params.put("page_index", String.valueOf(page_index));
        params.put("page_size", String.valueOf(page_size));
        // The signature is computed over the params as filled so far together with the url, so
        // every query value has to be put before this call.
        RequestDispatcher.sendSigned(responseCallback, url, SignedParams.addSignature(params, url), reqCode, reqTag);
    }

    public void searchBlockPosts(String keyWord, int page_size, int page_index, int reqCode, String reqTag, ResponseCallback responseCallback) {
        String url = String.format("%s%s", AppConstants.selfmoeBaseUrl, "search/block_post/");
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("q", keyWord);
        params.put("page_index", String.valueOf(page_index));
        params.put("page_size", String.valueOf(page_size));
        RequestDispatcher.sendSigned(responseCallback, url, SignedParams.addSignature(params, url), reqCode, reqTag);
    }
}
