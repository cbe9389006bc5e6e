/*
 * Holds one service's address entries, read from the JSON text form and written back to it by
 * toJson in the same shape, so that text from toJson reads back to equal fields.
 * ServiceCacheManager stores that text, ServiceManager the parsed entity. A service is made of
 * items, each with its own list of host and port addresses.
 */
package com.zaltatro.fanxing.core.ack.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One service's addresses from the ACK data, with its version and how often (seconds) to ask
 * again. As JSON: {"service_id": id, "version": n, "interval": s, "items": [{"addresses":
 * [{"host": h, "port": p}, ...]}, ...]}.
 */
public class ServiceEntity {

    public int serviceId;

    public int version;

    public long interval;

    /** Null when the JSON has no items. */
    public List<Item> items;

    public static class Item {
        public List<Address> addresses = new ArrayList<>();
    }

    public static class Address {
        public String host;

        public int port;
    }

    /** Reads the JSON form; empty or broken text gives an entity without items. */
    public ServiceEntity(String json) {
        // Null or empty text leaves every field at its default: serviceId, version and interval 0,
        // and items null.
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            // Only this constructor call can throw; the opt readers below give defaults for
            // missing or mistyped keys, e.g. a missing or non-numeric "interval" gives 0.
            JSONObject obj = new JSONObject(json);
            serviceId = obj.optInt("service_id");
            version = obj.optInt("version");
            interval = obj.optLong("interval");
            JSONArray itemArray = obj.optJSONArray("items");
            if (itemArray != null) {
                // items is set as soon as the array exists, so "items": [] gives an empty list,
                // unlike a missing key, which leaves it null.
                items = new ArrayList<>();
                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject itemObj = itemArray.optJSONObject(i);
                    // Entries that are not objects are skipped, so items can be shorter than the
                    // JSON array.
                    if (itemObj == null) {
                        continue;
                    }
                    Item item = new Item();
                    JSONArray addressArray = itemObj.optJSONArray("addresses");
                    for (int j = 0; addressArray != null && j < addressArray.length(); j++) {
                        JSONObject addressObj = addressArray.optJSONObject(j);
                        if (addressObj != null) {
                            Address address = new Address();
                            // A missing host stays null, and a missing port reads as 0.
                            address.host = addressObj.optString("host", null);
                            address.port = addressObj.optInt("port");
                            item.addresses.add(address);
                        }
                    }
                    // An item without an "addresses" array is still added, with an empty address
                    // list.
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            // Reached only when the text is not a JSON object, so no field has been set yet.
            items = null;
        }
    }

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("service_id", serviceId);
            obj.put("version", version);
            obj.put("interval", interval);
            // Null items leave the key out, so the text reads back with null items; an empty list
            // is written as [] and reads back empty.
            if (items != null) {
                JSONArray itemArray = new JSONArray();
                for (Item item : items) {
                    JSONArray addressArray = new JSONArray();
                    for (Address address : item.addresses) {
                        addressArray.put(new JSONObject().put("host", address.host).put("port", address.port));
                    }
                    itemArray.put(new JSONObject().put("addresses", addressArray));
                }
                obj.put("items", itemArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
