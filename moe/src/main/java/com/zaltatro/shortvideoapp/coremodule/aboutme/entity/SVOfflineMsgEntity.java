/*
 * Summary of one offline message group: a count, the latest time and a list of recent
 * MsgContentEntity items. update merges a newer summary into this one, either replacing the count
 * (isClean) or adding to it. It then either replaces the item list outright or, when isMuiltNick
 * is set, merges the items by nick name through removeMuiltItem. Because items compare by nick
 * name, the merged list holds one entry per nick name, with incoming items at the front, capped at
 * five.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SVOfflineMsgEntity implements Parcelable, Marker {

    public int count = 0;

    public long latest_time;

    /**
     * Null until getItems or the Parcel constructor sets it; createTypedArrayList gives null if a
     * null list was written.
     */
    private List<MsgContentEntity> items;

    public SVOfflineMsgEntity() {
    }

    /**
     * Creates the list on first call, so callers always get a usable list.
     */
    public List<MsgContentEntity> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    protected SVOfflineMsgEntity(Parcel in) {
        count = in.readInt();
        latest_time = in.readLong();
        items = in.createTypedArrayList(MsgContentEntity.CREATOR);
    }

    public static final Creator<SVOfflineMsgEntity> CREATOR = new Creator<SVOfflineMsgEntity>() {
        @Override
        public SVOfflineMsgEntity createFromParcel(Parcel in) {
            return new SVOfflineMsgEntity(in);
        }

        @Override
        public SVOfflineMsgEntity[] newArray(int size) {
            return new SVOfflineMsgEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeLong(latest_time);
        dest.writeTypedList(items);
    }

    /**
     * With isClean, a positive incoming count replaces ours, and a count of 0 or below resets ours
     * to 0 without touching latest_time or the items. Without isClean, a count of 0 or below is
     * ignored and a positive one is added; for example, a count of 3 plus an incoming 2 gives 5.
     */
    public void update(boolean isClean, boolean isMuiltNick, SVOfflineMsgEntity entity) {

        if (entity != null) {
            if (isClean) {
                if (entity.count <= 0) {
                    count = 0;
                } else {
                    count = entity.count;
                    latest_time = entity.latest_time;
                    // A positive count with no items updates count and time but keeps the current
                    // list.
                    if (entity.getItems() == null || entity.getItems().isEmpty()) {
                        return;
                    }
                    if (isMuiltNick) {
                        removeMuiltItem(entity.getItems());
                    } else {
                        if (!entity.getItems().isEmpty()) {
                            // Without nick merging, the list is replaced wholesale by the incoming
                            // items in their own order.
                            getItems().clear();
                            getItems().addAll(0, entity.getItems());
                        }
                    }
                }
            } else {
                if (entity.count <= 0) {
                    return;
                }
                count += entity.count;
                latest_time = entity.latest_time;

                if (entity.getItems() == null || entity.getItems().isEmpty()) {
                    return;
                }

                if (isMuiltNick) {
                    removeMuiltItem(entity.getItems());
                } else {
                    if (!entity.getItems().isEmpty()) {
                        getItems().clear();
                        getItems().addAll(0, entity.getItems());
                    }
                }

            }
        }
    }

    /**
     * Merges list into the stored items using MsgContentEntity equality, which compares nick
     * names. For example, stored [A, C] and incoming [B, A'], where A' shares A's nick name, give
     * [B, A', C]. If list itself repeats a nick name, only its last occurrence is inserted.
     */
    public void removeMuiltItem(List<MsgContentEntity> list) {
        Iterator<MsgContentEntity> it = getItems().iterator();
        // Removal goes through the iterator so the list can shrink while it is being walked.
        while (it.hasNext()) {
            MsgContentEntity msg = it.next();
            if (list.contains(msg)) {
                it.remove();
            }
        }

        // Walking backwards while inserting at index 0 keeps the incoming items in their incoming
        // order at the front.
        for (int i = list.size() - 1; i >= 0; i--) {
            MsgContentEntity msg = list.get(i);
            if (!getItems().contains(msg)) {
                getItems().add(0, msg);
            }
        }
        // keep at most the first 5 entries that have a nick name
        Iterator<MsgContentEntity> trimIterator = getItems().iterator();
        // Only entries actually kept count toward the cap, so nameless entries don't use a slot;
        // for example, [X, "", Y, Z, W, V, U] keeps X, Y, Z, W and V.
        int keptCount = 0;
        while (trimIterator.hasNext()) {
            MsgContentEntity msg = trimIterator.next();
            if (msg == null || TextUtils.isEmpty(msg.nick_name) || keptCount >= 5) {
                trimIterator.remove();
            } else {
                keptCount++;
            }
        }
    }

}
