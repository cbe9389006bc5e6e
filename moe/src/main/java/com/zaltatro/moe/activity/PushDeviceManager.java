/*
 * Sends push bind and unbind requests for a device registration id through one shared instance.
 * Each call appends its endpoint path to the app base URL, puts the id as the only reg_id
 * parameter, and passes URL, parameters, request code and tag to the dispatcher, which answers
 * through the given callback.
 */
package com.zaltatro.moe.activity;

import com.jalratia.wsing.http.RequestDispatcher;
import com.jalratia.wsing.http.ResponseCallback;
import com.zaltatro.moe.utils.AppConstants;

import java.util.LinkedHashMap;

public class PushDeviceManager {


    private PushDeviceManager() {
    }


    public static PushDeviceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public void bindDevice(String reg_id, int reqCode, String reqTag, ResponseCallback callback) {
        String url = AppConstants.selfmoeBaseUrl + "push/bind_device/";
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("reg_id", reg_id);
        RequestDispatcher.sendWithParams(callback, url, params, reqCode, reqTag);
    }


    public void unbindDevice(String reg_id, int reqCode, String reqTag, ResponseCallback callback) {
        String url = AppConstants.selfmoeBaseUrl + "push/unbind_device/";
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("reg_id", reg_id);
        RequestDispatcher.sendWithParams(callback, url, params, reqCode, reqTag);
    }


    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and only once.
     */
    private static class SingletonHolder {
        static final PushDeviceManager INSTANCE = new PushDeviceManager();
    }
}
