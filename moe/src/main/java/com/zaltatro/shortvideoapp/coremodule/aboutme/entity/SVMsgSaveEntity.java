/*
 * Per-account container of six offline message groups, held together with a kugouId. Each getter
 * creates its group on first access, so callers never receive null, but a group that was never
 * accessed stays null and is written to the Parcel as null. The whole container can be written to
 * a Parcel, with each group as a nested Parcelable, and toString renders it as JSON through
 * JsonUtils.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SVMsgSaveEntity implements Parcelable, Marker {

    public long kugouId;

    /**
     * Null until getLikes or the Parcel constructor sets it; the five group fields below follow
     * the same pattern.
     */
    private SVOfflineMsgEntity likes;

    private SVOfflineMsgEntity comments;

    private SVOfflineMsgEntity focus;

    private SVOfflineMsgEntity costar;

    private SVOfflineMsgEntity zhushou;

    private SVOfflineMsgEntity atme;

    public SVMsgSaveEntity(long kugouId) {
        this.kugouId = kugouId;
    }

    /**
     * Lazily creates an empty group (count 0, no items), so callers can call update on the result
     * directly.
     */
    public SVOfflineMsgEntity getLikes() {
        if (likes == null) {
            likes = new SVOfflineMsgEntity();
        }
        return likes;
    }

    public SVOfflineMsgEntity getComments() {
        if (comments == null) {
            comments = new SVOfflineMsgEntity();
        }
        return comments;
    }

    public SVOfflineMsgEntity getFocus() {
        if (focus == null) {
            focus = new SVOfflineMsgEntity();
        }
        return focus;
    }

    public SVOfflineMsgEntity getCostar() {
        if (costar == null) {
            costar = new SVOfflineMsgEntity();
        }
        return costar;
    }

    public SVOfflineMsgEntity getZhushou() {
        if (zhushou == null) {
            zhushou = new SVOfflineMsgEntity();
        }
        return zhushou;
    }

    public SVOfflineMsgEntity getAtme() {
        if (atme == null) {
            atme = new SVOfflineMsgEntity();
        }
        return atme;
    }

    /**
     * Returns JSON text from JsonUtils instead of the default identity string.
     */
    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }

    /**
     * Each readParcelable call restores a group with SVOfflineMsgEntity's class loader, or null
     * where null was written; the six reads follow writeToParcel's order.
     */
    protected SVMsgSaveEntity(Parcel in) {
        kugouId = in.readLong();
        likes = in.readParcelable(SVOfflineMsgEntity.class.getClassLoader());
        comments = in.readParcelable(SVOfflineMsgEntity.class.getClassLoader());
        focus = in.readParcelable(SVOfflineMsgEntity.class.getClassLoader());
        costar = in.readParcelable(SVOfflineMsgEntity.class.getClassLoader());
        zhushou = in.readParcelable(SVOfflineMsgEntity.class.getClassLoader());
        atme = in.readParcelable(SVOfflineMsgEntity.class.getClassLoader());
    }

    public static final Creator<SVMsgSaveEntity> CREATOR = new Creator<SVMsgSaveEntity>() {
        @Override
        public SVMsgSaveEntity createFromParcel(Parcel in) {
            return new SVMsgSaveEntity(in);
        }

        @Override
        public SVMsgSaveEntity[] newArray(int size) {
            return new SVMsgSaveEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable writes the class name before the data and writes a null group as a null
     * marker, which lets the reader restore that group as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(kugouId);
        dest.writeParcelable(likes, flags);
        dest.writeParcelable(comments, flags);
        dest.writeParcelable(focus, flags);
        dest.writeParcelable(costar, flags);
        dest.writeParcelable(zhushou, flags);
        dest.writeParcelable(atme, flags);
    }


}
