/*
 * Holds one posted image's address and "WxH" size text for a normal version and optional small,
 * middle and large variants; Gson maps the JSON key "url" onto path, and the object can also
 * travel by Parcel or Java serialization. Each variant getter falls back to the normal path or
 * size when its own string is empty, so getUrl and getDimension answer for any image type. Size
 * strings are parsed lazily into two-element int arrays and cached in transient fields, so after
 * deserialization they are parsed again on first use.
 */
package com.zaltatro.moe.community.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostImage implements ParcelableMoeImage, Serializable {

    /**
     * Rebuilds an image through the Parcel constructor, which reads the eight strings in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<PostImage> CREATOR = new Parcelable.Creator<PostImage>() {
        @Override
        public PostImage createFromParcel(Parcel in) {
            return new PostImage(in);
        }

        @Override
        public PostImage[] newArray(int size) {
            return new PostImage[size];
        }
    };
    @SerializedName("url")
    protected String path;
    protected String size;
    /**
     * Parsed {width, height} caches, null until their getter first runs; transient keeps them out
     * of Java serialization and Gson alike, so only the source strings are stored.
     */
    private transient int[] normalSize;
    private transient int[] smallSize;
    private transient int[] middleSize;
    private transient int[] largeSize;
    private String small_url;
    private String small_size;
    private String middle_url;
    private String middle_size;
    private String large_url;
    private String large_size;

    public PostImage() {
    }

    /**
     * The read order must match writeToParcel exactly, or every following field would receive its
     * neighbour's value.
     */
    protected PostImage(Parcel in) {
        path = in.readString();
        size = in.readString();
        small_url=in.readString();
        small_size=in.readString();
        middle_url=in.readString();
        middle_size=in.readString();
        large_url=in.readString();
        large_size=in.readString();
    }

    @NonNull
    public int[] getNormalSize() {
        if (normalSize == null) {
            normalSize = parseSize(size);
        }
        return normalSize;
    }

    @NonNull
    public int[] getSmallSize() {
        // An empty or null small_size returns the normal size array itself; otherwise small_size
        // is parsed once and the cached array is reused.
        return TextUtils.isEmpty(small_size)?getNormalSize():smallSize == null ? smallSize = parseSize(small_size) : smallSize;
    }

    @NonNull
    public int[] getMiddleSize() {
        return TextUtils.isEmpty(middle_size)?getNormalSize():middleSize == null ? middleSize = parseSize(middle_size) : middleSize;
    }

    @NonNull
    public int[] getLargeSize() {
        return TextUtils.isEmpty(large_size)?getNormalSize():largeSize == null ? largeSize = parseSize(large_size) : largeSize;
    }

    /**
     * Splits on "x" into width and height, so "640x480" gives {640, 480}; any part that is
     * missing, unparsable or not positive becomes 1, so null or "" gives {1, 1}, "abcx480" gives
     * {1, 480}, and "640x" splits to one piece and gives {1, 1}.
     */
    protected static int[] parseSize(String str) {
        int[] result = new int[2];
        if (!TextUtils.isEmpty(str)) {
            String[] size = str.split("x");
            if (size.length == 2) {
                try {
                    result[0] = Integer.parseInt(size[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    result[1] = Integer.parseInt(size[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // Clamping to 1 means callers never receive a zero or negative dimension.
        if (result[0] <= 0) {
            result[0] = 1;
        }
        if (result[1] <= 0) {
            result[1] = 1;
        }
        return result;
    }

    public String getPath() {
        return this.path;
    }

    /**
     * Width and height always come from the normal size, never from a variant.
     */
    public int getW() {
        return getNormalSize()[0];
    }

    public int getH() {
        return getNormalSize()[1];
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public static String getSuffix()
    {
        // The suffix is appended only to variant URLs; the plain path is returned without it.
        return "?suffix=MOE_IMG_URL_SUFFIX";
    }

    public String getSmall_url() {
        // When small_url is empty, the plain path is returned with no suffix.
        return TextUtils.isEmpty(small_url)?getPath():small_url+getSuffix();
    }

    public String getMiddle_url() {
        return TextUtils.isEmpty(middle_url)?getPath():middle_url+getSuffix();
    }

    public String getLarge_url() {
        return TextUtils.isEmpty(large_url)?getPath():large_url+getSuffix();
    }

    public String getSmall_size() {
        return small_size;
    }

    public String getMiddle_size() {
        return middle_size;
    }

    public String getLarge_size() {
        return large_size;
    }

    // image type: 0 small, 1 middle, 2 large, anything else the normal image
    @NonNull
    @Override
    public int[] getDimension(int imageType) {
        switch (imageType) {
            case 0:
                return getSmallSize();
            case 1:
                return getMiddleSize();
            case 2:
                return getLargeSize();
        }
        return getNormalSize();
    }

    @Override
    public String getUrl(int imageType) {
        // Uses the same type numbering as getDimension, so a URL and a dimension requested with
        // one type describe the same variant.
        switch (imageType) {
            case 0:
                return getSmall_url();
            case 1:
                return getMiddle_url();
            case 2:
                return getLarge_url();
        }
        return getPath();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the source strings; the parsed caches are rebuilt lazily after unparcelling.
        dest.writeString(path);
        dest.writeString(size);
        dest.writeString(small_url);
        dest.writeString(small_size);
        dest.writeString(middle_url);
        dest.writeString(middle_size);
        dest.writeString(large_url);
        dest.writeString(large_size);
    }
}
