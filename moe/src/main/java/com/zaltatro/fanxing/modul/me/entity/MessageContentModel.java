/*
 * Message model with a type, a timestamp and text, plus a local read flag. It converts to and from
 * org.json objects so that messages can be stored as a JSON array.
 */
package com.zaltatro.fanxing.modul.me.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageContentModel implements Marker {

    public int type;
    public long time;
    public String msg;

    /**
     * A new model starts unread. fromJson overwrites this with the stored value, or with false
     * when the key is absent.
     */
    public boolean hasRead = false;

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public String getMsg() {
        return msg;
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        // A JSONException is swallowed, so a put that fails leaves a partly filled object that is
        // still returned.
        try {
            json.put("type", type);
            json.put("time", time);
            json.put("msg", msg);
            json.put("hasRead", hasRead);
        } catch (JSONException e) {
            //ignore
        }
        return json;
    }

    public static MessageContentModel fromJson(JSONObject json) {
        MessageContentModel msg = new MessageContentModel();
        // A null input yields a default model: type 0, time 0, null msg and unread. Keys that are
        // missing give defaults rather than an exception.
        if (json != null) {
            msg.type = json.optInt("type");
            msg.time = json.optLong("time");
            msg.msg = json.optString("msg");
            msg.hasRead = json.optBoolean("hasRead");
        }
        return msg;
    }
}
