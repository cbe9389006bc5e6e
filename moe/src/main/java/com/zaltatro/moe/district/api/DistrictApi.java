/*
 * Builds the request for recommended blocks and hands it to RequestDispatcher.sendSigned, which
 * reports back through the given callback with requestCode and requestTag.
 */
package com.zaltatro.moe.district.api;

import com.jalratia.wsing.http.RequestDispatcher;
import com.jalratia.wsing.http.ResponseCallback;
import com.zaltatro.moe.utils.AppConstants;

import java.util.LinkedHashMap;

public class DistrictApi {
    /**
     * 推荐界面cardinfo
     */
    public static void requestBlocks(int ishead,int page_index,int page_size,int requestCode, final String requestTag, final ResponseCallback callback) {
        String url = AppConstants.selfmoeBaseUrl + "circle/list_block_rec/";
        // LinkedHashMap keeps the fields in insertion order; each int is sent as its decimal
        // string.
        LinkedHashMap<String, String> postData = new LinkedHashMap<>();
        postData.put("is_header", String.valueOf(ishead));
        postData.put("page_index", String.valueOf(page_index));
        postData.put("page_size", String.valueOf(page_size));
        RequestDispatcher.sendSigned(callback, url, postData, requestCode, requestTag);
    }
}
