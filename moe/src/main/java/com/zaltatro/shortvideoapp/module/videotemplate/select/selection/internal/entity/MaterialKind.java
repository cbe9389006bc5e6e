/*
 * Groups one place's items for display. The two list methods filter by media type into fresh
 * lists. getSubClassifyData uses getMaterialDataInMap for the grouping and flattens the items into
 * day label rows, each followed by that day's items. Every call rebuilds its result from
 * mMaterialItems, so changes to that list show up on the next call.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pictures and videos taken at one place (addressStr), newest first; mDate is the newest
 * item's date.
 */
public class MaterialKind {
    public String addressStr;
    public int mCategory;
    public long mDate;
    public int videoCount;
    public List<MaterialItem> mMaterialItems = new ArrayList<>();

    public List<MaterialItem> getImageList() {
        List<MaterialItem> list = new ArrayList<>();
        for (MaterialItem item : mMaterialItems) {
            if (item.isImage()) {
                list.add(item);
            }
        }
        return list;
    }

    public List<MaterialItem> getVideoList() {
        List<MaterialItem> list = new ArrayList<>();
        for (MaterialItem item : mMaterialItems) {
            if (item.isVideo()) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * The items by the start of the day they were taken on, in the order of mMaterialItems.
     */
    public Map<Long, List<MaterialItem>> getMaterialDataInMap() {
        // LinkedHashMap keeps the days in the order they are first met, so with items newest first
        // the days come out newest first.
        Map<Long, List<MaterialItem>> days = new LinkedHashMap<>();
        for (MaterialItem item : mMaterialItems) {
            // Items taken at 08:00 and 22:00 on the same day share one key, the midnight before
            // them.
            long day = startOfDay(item.date);
            List<MaterialItem> list = days.get(day);
            if (list == null) {
                list = new ArrayList<>();
                days.put(day, list);
            }
            list.add(item);
        }
        return days;
    }

    /**
     * Each day's label followed by that day's items.
     */
    public List<MaterialSubKind> getSubClassifyData() {
        // Two days holding 3 and 1 items give 6 rows: a label, 3 items, a label, then 1 item.
        List<MaterialSubKind> rows = new ArrayList<>();
        for (Map.Entry<Long, List<MaterialItem>> day : getMaterialDataInMap().entrySet()) {
            MaterialSubKind label = new MaterialSubKind();
            label.isDateLabel = true;
            label.dateTime = day.getKey();
            rows.add(label);
            for (MaterialItem item : day.getValue()) {
                MaterialSubKind row = new MaterialSubKind();
                row.dateTime = day.getKey();
                row.materialItem = item;
                rows.add(row);
            }
        }
        return rows;
    }

    private static long startOfDay(long time) {
        // Calendar.getInstance uses the device's default time zone, so the day boundaries follow
        // the phone's zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
