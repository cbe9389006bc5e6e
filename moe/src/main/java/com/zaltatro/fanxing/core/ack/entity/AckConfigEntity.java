package com.zaltatro.fanxing.core.ack.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ACK server's answer: status 1 when it holds data; the operator (isp) and area it placed the
 * client in; the services (versionMap) and URL host lists (hostMap) newer than the versions asked
 * for, each a JSON array as text. As JSON: {"status": 1, "data": {"isp": n, "area": n,
 * "version_map": [...], "host_map": [...]}}.
 */
public class AckConfigEntity {
    public int status;
    public int isp;
    public int area;
    public String versionMap;
    public String hostMap;

    /** Reads the JSON form; text that is not JSON gives null. */
    public static AckConfigEntity fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            AckConfigEntity entity = new AckConfigEntity();
            entity.status = obj.optInt("status");
            JSONObject data = obj.optJSONObject("data");
            if (data != null) {
                entity.isp = data.optInt("isp");
                entity.area = data.optInt("area");
                JSONArray services = data.optJSONArray("version_map");
                entity.versionMap = services == null ? null : services.toString();
                JSONArray hosts = data.optJSONArray("host_map");
                entity.hostMap = hosts == null ? null : hosts.toString();
            }
            return entity;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
