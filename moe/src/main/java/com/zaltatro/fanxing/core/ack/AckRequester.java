package com.zaltatro.fanxing.core.ack;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaltatro.fanxing.core.ack.entity.AckConfigEntity;
import com.zaltatro.fanxing.core.ack.entity.AckRequestConfig;
import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.fanxing.core.common.http.HttpRequests;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.Map;

/**
 * Asks one ACK server for the host lists and services newer than those the app holds. It is called
 * on the ACK thread, where the request runs to its end before request() returns.
 */
public class AckRequester {

    /**
     * @param ackServer host[:port] or a URL; null asks the default ACK server.
     * @return the answer, or null when the request or its parsing failed.
     */
    public AckConfigEntity request(AckRequestConfig config, String ackServer) {
        String url = TextUtils.isEmpty(ackServer) ? AppPaths.getDefaultAckServer() : ackServer;
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        RequestParams params = new RequestParams();
        try {
            params.put("network", config.getNetworkName());
            params.put("isp", String.valueOf(config.getIsp()));
            params.put("area", String.valueOf(config.getArea()));
            JSONObject hosts = new JSONObject();
            for (Map.Entry<String, Integer> entry : config.getHostVersions().entrySet()) {
                hosts.put(entry.getKey(), entry.getValue());
            }
            params.put("host_versions", hosts.toString());
            JSONObject services = new JSONObject();
            SparseIntArray serviceIds = config.getServiceIds();
            for (int i = 0; i < serviceIds.size(); i++) {
                services.put(String.valueOf(serviceIds.keyAt(i)), serviceIds.valueAt(i));
            }
            params.put("service_versions", services.toString());
        } catch (Exception e) {
            return null;
        }
        final AckConfigEntity[] result = new AckConfigEntity[1];
        HttpRequests.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    result[0] = AckConfigEntity.fromJson(new String(responseBody));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                result[0] = null;
            }
        });
        return result[0];
    }
}
