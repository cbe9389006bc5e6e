/*
 * Collects share fields into one Bundle through chained setters and hands out a copy. A builder
 * can go on being changed or built again without touching Bundles it has already returned.
 */
package com.zaltatro.fanxing.core.common.share;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Builds the Bundle that a share target reads: "type", "title", "desc", "url", "imgUrl", "imgPath",
 * "videoPath", the low-band URLs and the bitmap under "image" (the keys of BaseShareAction and BaseWxShare).
 */
public class ShareBuilder {
    /**
     * Setting a key twice keeps the last value; keys never set are absent from the built Bundle.
     */
    private final Bundle datas = new Bundle();

    /**
     * Each call gives a fresh, empty builder.
     */
    public static ShareBuilder create() {
        return new ShareBuilder();
    }

    /**
     * type is stored as an int; the other fields go in as strings, except the bitmap.
     */
    public ShareBuilder setType(int type) {
        datas.putInt("type", type);
        return this;
    }

    public ShareBuilder setTitle(String title) {
        datas.putString("title", title);
        return this;
    }

    public ShareBuilder setDescription(String description) {
        datas.putString("desc", description);
        return this;
    }

    public ShareBuilder setUrl(String url) {
        datas.putString("url", url);
        return this;
    }

    public ShareBuilder setImageUrl(String imageUrl) {
        datas.putString("imgUrl", imageUrl);
        return this;
    }

    public ShareBuilder setMusicLowBandUrl(String musicLowBandUrl) {
        datas.putString("musicLowBandUrl", musicLowBandUrl);
        return this;
    }

    public ShareBuilder setVideoLowBandUrl(String videoLowBandUrl) {
        datas.putString("videoLowBandUrl", videoLowBandUrl);
        return this;
    }

    public ShareBuilder setImagePath(String imagePath) {
        datas.putString("imgPath", imagePath);
        return this;
    }

    public ShareBuilder setVideoPath(String videoPath) {
        datas.putString("videoPath", videoPath);
        return this;
    }

    public ShareBuilder setBitmap(Bitmap bitmap) {
        // The Bitmap object itself goes into the Bundle as a Parcelable, not a path to it.
        datas.putParcelable("image", bitmap);
        return this;
    }

    /**
     * The copy is shallow: the Bitmap object is shared with the builder's own Bundle.
     */
    public Bundle build() {
        return new Bundle(datas);
    }
}
