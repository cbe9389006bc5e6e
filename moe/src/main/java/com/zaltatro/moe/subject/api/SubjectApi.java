/*
 * Builds and sends signed requests for subject, topic and circle lists through one shared
 * instance. Each method joins the base URL with an endpoint path, collects any query parameters
 * and signs them. It then hands everything to RequestDispatcher with the caller's request code and
 * tag, so the response reaches responseCallback. Signing differs by method: some sign the URL
 * alone, some sign parameters together with the URL, and the hot-topic call signs parameters
 * without the URL.
 */
package com.zaltatro.moe.subject.api;

import com.jalratia.wsing.http.RequestDispatcher;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.SignedParams;
import com.zaltatro.moe.utils.AppConstants;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * desc : 主题相关接口
 */

public class SubjectApi {
    public static SubjectApi getInstance() {
        // The holder class is initialised on first access, so the instance is created lazily and
        // once, as the JVM guarantees for class initialisation.
        return SubjectApi.SingletonHolder.INSTANCE;
    }

    public void getCosBlockList(int page_index, int page_size, int reqCode, String reqTag, ResponseCallback responseCallback) {
        String url = String.format("%s%s", AppConstants.selfmoeBaseUrl, "circle/list_cos_block/");
        Map<String, String> params = SignedParams.signUrl(url);
        RequestDispatcher.sendMap(responseCallback, url, params, reqCode, reqTag);
    }

    public void getActivityList(int page_index, int page_size, int reqCode, String reqTag, ResponseCallback responseCallback) {
        String url = String.format("%s%s", AppConstants.selfmoeBaseUrl, "circle/list_activity/");
        // A LinkedHashMap keeps the parameters in the order they were put, with page_index before
        // page_size.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("page_index", String.valueOf(page_index));
        params.put("page_size", String.valueOf(page_size));
        Map<String, String> signedParams = SignedParams.addSignature(params, url);
        RequestDispatcher.sendMap(responseCallback, url, signedParams, reqCode, reqTag);
    }

    public void searchBlockTopic(String keyword, int page_index, int page_size, int reqCode, String reqTag, ResponseCallback responseCallback) {
        String url = String.format("%s%s", AppConstants.selfmoeBaseUrl, "search/block_topic/");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The search text goes in as q, unchanged, ahead of the paging values.
        params.put("q", keyword);
        params.put("page_index", String.valueOf(page_index));
        params.put("page_size", String.valueOf(page_size));
        Map<String, String> signedParams = SignedParams.addSignature(params, url);
        RequestDispatcher.sendMap(responseCallback, url, signedParams, reqCode, reqTag);
    }


    /**
     * 热门话题
     */
    public void getHotTopicList(int pageSize, int reqCode, String reqTag, ResponseCallback responseCallback) {
        String url = String.format("%s%s", AppConstants.selfmoeBaseUrl, "topic/list_hot_topic/");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("page_size", String.valueOf(pageSize));
        // Unlike the paged calls, this one signs the parameters without the URL.
        Map<String, String> signedParams = SignedParams.signParams(params);
        RequestDispatcher.sendMap(responseCallback, url, signedParams, reqCode, reqTag);
    }

    /**
     * 推荐话题
     */
    public void getRecommendTopicList(int reqCode, String reqTag, ResponseCallback responseCallback) {
        String url = String.format("%s%s", AppConstants.selfmoeBaseUrl, "topic/list_rec_topic/");
        // Takes no paging input; the request carries only what signing the URL produces.
        Map<String, String> params = SignedParams.signUrl(url);
        RequestDispatcher.sendMap(responseCallback, url, params, reqCode, reqTag);
    }

    public void getAppointmentPostList(int pageIndex, int pageSize, int reqCode, String reqTag, ResponseCallback responseCallback) {
        String url = String.format("%s%s", AppConstants.selfmoeBaseUrl, "circle/list_appointment_post/");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("page_index", String.valueOf(pageIndex));
        params.put("page_size", String.valueOf(pageSize));
        Map<String, String> signedParams = SignedParams.addSignature(params, url);
        RequestDispatcher.sendMap(responseCallback, url, signedParams, reqCode, reqTag);
    }

    private static class SingletonHolder {
        static final SubjectApi INSTANCE = new SubjectApi();
    }
}
