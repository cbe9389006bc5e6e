/*
 * Builds and sends the HTTP requests for the dating (约拍) and coser/photographer list features.
 * Each method appends a path to AppConstants.selfmoeBaseUrl and fills an insertion-ordered
 * LinkedHashMap with string parameters. It passes the map and the same URL through
 * SignedParams.addSignature, then hands the result to RequestDispatcher with the caller's
 * callback, request code and tag. The list and get calls go through sendMap, while subscribe,
 * status change, send and modify go through sendWithParams. Apart from the lazily created
 * singleton the class holds no state, so calls can be made in any order, and results come back
 * only through the ResponseCallback matched by reqCode and reqTag.
 */
package com.zaltatro.moe.promise_shoot.api;

import android.text.TextUtils;

import com.jalratia.wsing.http.RequestDispatcher;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.SignedParams;
import com.zaltatro.moe.utils.AppConstants;

import java.util.LinkedHashMap;

public class ShootApi {
    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation guarantees a single INSTANCE even under concurrent first calls.
     */
    private static class SingletonHolder {
        static final ShootApi INSTANCE = new ShootApi();
    }

    public static ShootApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取约拍广场信息流
     */
    public void listDatingPosts(ResponseCallback responseCallback, int pageIndex, int pageSize, int reqCode, String reqTag) {
        // 获取约拍广场信息流
        String longUrl = AppConstants.selfmoeBaseUrl + "dating/list_dating2_post/";
        // LinkedHashMap keeps insertion order, so addSignature sees the parameters in the order
        // they are put; reordering these puts changes that order.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("page_index", String.valueOf(pageIndex));
        map.put("page_size", String.valueOf(pageSize));

        // The same longUrl string goes to both addSignature and sendMap, so the signed data and
        // the request target stay in step.
        RequestDispatcher.sendMap(responseCallback, longUrl, SignedParams.addSignature(map, longUrl), reqCode, reqTag);
    }

    /**
     * 获取coser列表
     */
    public void listCosers(ResponseCallback responseCallback, int pageIndex, int pageSize, String city, int isfirst, int isOfficial, int reqCode, String reqTag) {
        String longUrl = AppConstants.selfmoeBaseUrl + "user/list_coser/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("page_index", String.valueOf(pageIndex));
        map.put("page_size", String.valueOf(pageSize));
        map.put("is_first", String.valueOf(isfirst));
        // TextUtils.isEmpty is true for both null and "", so either value leaves the city key out
        // of the request entirely rather than sending an empty value.
        if (!TextUtils.isEmpty(city))
            map.put("city", city);

        RequestDispatcher.sendMap(responseCallback, longUrl, SignedParams.addSignature(map, longUrl), reqCode, reqTag);
    }

    /**
     * 获取摄影师信息
     */
    public void listCamerists(ResponseCallback responseCallback, int pageIndex, int pageSize, String city, String level, int isfirst, int reqCode, String reqTag) {
        String longUrl = AppConstants.selfmoeBaseUrl + "user/list_camerist/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("page_index", String.valueOf(pageIndex));
        map.put("page_size", String.valueOf(pageSize));
        if (!TextUtils.isEmpty(city))
            map.put("city", city);
        map.put("is_first", String.valueOf(isfirst));
        // level is added only when non-empty; String.valueOf on a non-null String returns the same
        // text.
        if (!TextUtils.isEmpty(level))
            map.put("level", String.valueOf(level));

        RequestDispatcher.sendMap(responseCallback, longUrl, SignedParams.addSignature(map, longUrl), reqCode, reqTag);
    }

    /**
     * 根据关键词搜索coser
     */
    public void searchCosers(ResponseCallback responseCallback, int pageIndex, int pageSize, String query, int reqCode, String reqTag) {
        String longUrl = AppConstants.selfmoeBaseUrl + "web/user/search_coser/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("page_index", String.valueOf(pageIndex));
        map.put("page_size", String.valueOf(pageSize));
        // The query is put as given with no empty check, so an empty or null query is still sent
        // under "q", unlike the optional city and level filters above.
        map.put("q", query);

        RequestDispatcher.sendMap(responseCallback, longUrl, SignedParams.addSignature(map, longUrl), reqCode, reqTag);
    }

    /**
     * 官方coser列表
     */
    public void listOfficialCosers(ResponseCallback responseCallback, int pageIndex, int pageSize, int reqCode, String reqTag) {
        // Same endpoint as listCosers, but it sends is_official fixed at "1" and no is_first or
        // city keys.
        String longUrl = AppConstants.selfmoeBaseUrl + "user/list_coser/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("page_index", String.valueOf(pageIndex));
        map.put("page_size", String.valueOf(pageSize));
        map.put("is_official", String.valueOf(1));

        RequestDispatcher.sendMap(responseCallback, longUrl, SignedParams.addSignature(map, longUrl), reqCode, reqTag);
    }

    /**
     * 官方摄影师列表
     */
    public void listOfficialCamerists(ResponseCallback responseCallback, int pageIndex, int pageSize, int reqCode, String reqTag) {
        // Same endpoint as listCamerists, with is_official fixed at "1" and no city, level or
        // is_first keys.
        String longUrl = AppConstants.selfmoeBaseUrl + "user/list_camerist/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("page_index", String.valueOf(pageIndex));
        map.put("page_size", String.valueOf(pageSize));
        map.put("is_official", String.valueOf(1));

        RequestDispatcher.sendMap(responseCallback, longUrl, SignedParams.addSignature(map, longUrl), reqCode, reqTag);
    }

    /**
     * 获取约拍信息
     */
    public void listDatings(ResponseCallback responseCallback, int datingType, int pageIndex, int pageSize, int reqCode, String reqTag) {
        String longUrl = AppConstants.selfmoeBaseUrl + "dating/list_dating2/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // dating_type is put first, so it leads the parameter order before the paging keys.
        map.put("dating_type", String.valueOf(datingType));
        map.put("page_index", String.valueOf(pageIndex));
        map.put("page_size", String.valueOf(pageSize));

        RequestDispatcher.sendMap(responseCallback, longUrl, SignedParams.addSignature(map, longUrl), reqCode, reqTag);
    }

    /**
     * Sends only dating_id, converted from int to its decimal string, through sendWithParams.
     */
    public void subscribeDating(ResponseCallback responseCallback, int dating_id, int reqCode, String reqTag) {
        String longUrl = AppConstants.selfmoeBaseUrl + "dating/subscribe_dating2/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("dating_id", String.valueOf(dating_id));

        RequestDispatcher.sendWithParams(responseCallback, longUrl, SignedParams.addSignature(map, longUrl), reqCode, reqTag);
    }

    /**
     * Both the id and the new status are sent as decimal strings, for example id 42 and status 2
     * become "42" and "2".
     */
    public void changeDatingStatus(ResponseCallback responseCallback, int dating_id, int status, int reqCode, String reqTag) {
        String longUrl = AppConstants.selfmoeBaseUrl + "dating/chg_dating2_status/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("dating_id", String.valueOf(dating_id));
        map.put("status", String.valueOf(status));

        RequestDispatcher.sendWithParams(responseCallback, longUrl, SignedParams.addSignature(map, longUrl), reqCode, reqTag);
    }

    /**
     * 发布约拍
     */
    public void sendDating(ResponseCallback responseCallback, int datingType, String title, String content, String images, String city, String time, int other_id, int reqCode, String reqTag) {
        // Every field is put without a null or empty check; other_id is converted with
        // String.valueOf, so 0 is sent as "0".
        String longUrl = AppConstants.selfmoeBaseUrl + "dating/send_dating2/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("dating_type", String.valueOf(datingType));
        map.put("title", title);
        map.put("content", content);
        map.put("images", images);
        map.put("city", city);
        map.put("time", time);
        map.put("other_id", String.valueOf(other_id));

        RequestDispatcher.sendWithParams(responseCallback, longUrl, SignedParams.addSignature(map, longUrl), reqCode, reqTag);
    }

    /**
     * 编辑约拍
     */
    public void modifyDating(ResponseCallback responseCallback, long dating_id, String content, String images, String city, String time, int reqCode, String reqTag) {
        // Takes a long dating_id, unlike subscribeDating and changeDatingStatus which take int,
        // and sends no title or dating_type.
        String longUrl = AppConstants.selfmoeBaseUrl + "dating/modify_dating2/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("dating_id", String.valueOf(dating_id));
        map.put("content", content);
        map.put("images", images);
        map.put("city", city);
        map.put("time", time);

        RequestDispatcher.sendWithParams(responseCallback, longUrl, SignedParams.addSignature(map, longUrl), reqCode, reqTag);
    }

    /**
     * 根据dating id 获取约拍信息
     */
    public void getDating(ResponseCallback responseCallback, long datingId, int reqCode, String reqTag) {
        // The long id is sent as its decimal string under dating_id, the only parameter.
        String longUrl = AppConstants.selfmoeBaseUrl + "dating/get_dating2/";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("dating_id", String.valueOf(datingId));

        RequestDispatcher.sendMap(responseCallback, longUrl, SignedParams.addSignature(map, longUrl), reqCode, reqTag);
    }
}
