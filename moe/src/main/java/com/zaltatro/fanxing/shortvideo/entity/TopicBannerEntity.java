/*
 * Holds a banner with id, image, title, a show-title flag, an action type and optional link
 * parameters, and moves it through a Parcel together with its nested ExtrasParams. The action type
 * chooses between topic (0) and H5 (1) handling, and getH5Url reads the link from params, falling
 * back to an empty string.
 */
package com.zaltatro.fanxing.shortvideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class TopicBannerEntity implements Parcelable, Marker {
    private String id = "";
    private String img = "";
    private boolean showTitle;
    private String title = "";
    private int action_type;
    /**
     * No setter exists for params in this class; it is set only by the Parcel constructor and
     * stays null otherwise.
     */
    private ExtrasParams params;

    public static class ExtrasParams implements Parcelable, Marker{
        public String link = "";

        /**
         * ExtrasParams has only this Parcel constructor, so within this code it is created only
         * through its CREATOR when the outer banner is read.
         */
        protected ExtrasParams(Parcel in) {
            this.link = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(link);
        }

        public static final Parcelable.Creator<ExtrasParams> CREATOR = new Parcelable.Creator<ExtrasParams>() {
            @Override
            public ExtrasParams createFromParcel(Parcel in) {
                return new ExtrasParams(in);
            }

            @Override
            public ExtrasParams[] newArray(int size) {
                return new ExtrasParams[size];
            }
        };
    }

    public TopicBannerEntity() {

    }

    /**
     * Reads in writeToParcel order; showTitle is a byte where nonzero means true, and params comes
     * back null if null was written.
     */
    protected TopicBannerEntity(Parcel in) {
        this.id = in.readString();
        this.img = in.readString();
        this.showTitle = in.readByte() != 0;
        this.title = in.readString();
        this.action_type = in.readInt();
        this.params = in.readParcelable(ExtrasParams.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(img);
        dest.writeByte((byte) (this.showTitle ? 1 : 0));
        dest.writeString(this.title);
        dest.writeInt(this.action_type);
        dest.writeParcelable(params, flags);
    }

    public static final Parcelable.Creator<TopicBannerEntity> CREATOR = new Parcelable.Creator<TopicBannerEntity>() {
        @Override
        public TopicBannerEntity createFromParcel(Parcel in) {
            return new TopicBannerEntity(in);
        }

        @Override
        public TopicBannerEntity[] newArray(int size) {
            return new TopicBannerEntity[size];
        }
    };

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getActionType() {
        return action_type;
    }

    public void setActionType(int type) {
        this.action_type = type;
    }

    /**
     * Only 0 counts as topic and only 1 as H5; any other action type makes both checks false.
     */
    public boolean isTopicType(){
        return getActionType() == 0;
    }

    public boolean isH5Type(){
        return getActionType() == 1;
    }

    /**
     * Returns an empty string when params is null, for example for a banner built with the no-arg
     * constructor.
     */
    public String getH5Url(){
        return params != null ? params.link : "";
    }
}
