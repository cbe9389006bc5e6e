package com.zaltatro.fanxing.core.ack.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosts that serve one class of URLs (hostKey), in the order to try them, with the version of
 * that list. As JSON: {"url_class": key, "version": n, "url_hosts": [host, ...]}.
 */
public class HostConfigEntity {

    public String hostKey;

    public int version = -1;

    public List<String> hosts = new ArrayList<>();

    public HostConfigEntity(String hostKey, int version, List<String> hosts) {
        this.hostKey = hostKey;
        this.version = version;
        if (hosts != null) {
            this.hosts.addAll(hosts);
        }
    }

    /** Reads the JSON form; text that is not JSON gives an entity without key or hosts. */
    public HostConfigEntity(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            hostKey = obj.optString("url_class", null);
            version = obj.optInt("version", -1);
            JSONArray array = obj.optJSONArray("url_hosts");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String host = array.optString(i);
                    if (!host.isEmpty()) {
                        hosts.add(host);
                    }
                }
            }
        } catch (JSONException | NullPointerException e) {
            hostKey = null;
        }
    }

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("url_class", hostKey);
            obj.put("version", version);
            obj.put("url_hosts", new JSONArray(hosts));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
