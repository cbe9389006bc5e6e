/*
 * Keeps a per-key list of watched video ids in shared preferences, cached in the static records
 * map after the first load. Every public method goes through getRecentRecords, which loads lazily
 * and trims the map to its seven newest keys by insertion order. addRecord then writes the whole
 * map back as JSON, so trimming is only persisted on the next add that saves.
 */
package com.zaltatro.moe.video.data;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.base.utils.json2.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 记录用户观看过的视频
 */

public class LookedRecord {
    /**
     * Null until the first load; afterwards it is the single in-memory copy that all methods read
     * and mutate.
     */
    public static LinkedHashMap<String, List<String>> records;

    public static String toJson() {
        LinkedHashMap<String, List<String>> recordDatas = getRecentRecords();
        if (recordDatas.size() == 0) {
            return "{}";
        }
        return JsonUtils.getGson().toJson(records);
    }

    /**
     * 只保留最近七条记录，清理更早的数据
     */
    public static LinkedHashMap<String, List<String>> getRecentRecords() {
        loadRecords();
        if (records.size() > 7) {
            Iterator<String> iterator = records.keySet().iterator();
            LinkedHashMap<String, List<String>> newRecordMap = new LinkedHashMap<>();
            // Example: with ten keys, startIndex is 3, so the keys at positions 3 to 9 survive and
            // the three oldest are dropped.
            int startIndex = records.size() - 7;
            int tmpIndex = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (tmpIndex >= startIndex) {
                    newRecordMap.put(key, records.get(key));
                }
                tmpIndex++;
            }
            records = newRecordMap;
        }
        return records;
    }

    private static LinkedHashMap<String, List<String>> loadRecords() {
        if (records != null) {
            return records;
        }
        String dataJson = MoePrefs.getSharedString(MyApplication.getContext(), "KEY_RECORD_LOOKED_VIDEO", "");
        // Strings of length two or less, such as an empty JSON object, start an empty map instead
        // of being parsed.
        if (TextUtils.isEmpty(dataJson) || dataJson.length() <= 2) {
            records = new LinkedHashMap<>();
        } else {
            records = JsonUtils.getGson().fromJson(dataJson, new TypeToken<LinkedHashMap<String, List<String>>>() {
            }.getType());
        }
        return records;
    }

    public static void addRecord(String key, String videoId) {
        List<String> toDayRecord = getRecentRecords().get(key);
        if (toDayRecord != null) {
            // A repeated id returns before saving, so no preference write happens.
            if (toDayRecord.contains(videoId)) {
                return;
            } else {
                toDayRecord.add(videoId);
            }
        } else {
            toDayRecord = new ArrayList<>();
            toDayRecord.add(videoId);

            records.put(key, toDayRecord);
        }
        MoePrefs.putSharedString(MyApplication.getContext(), "KEY_RECORD_LOOKED_VIDEO",
                                 JsonUtils.getGson().toJson(records));
    }
}
