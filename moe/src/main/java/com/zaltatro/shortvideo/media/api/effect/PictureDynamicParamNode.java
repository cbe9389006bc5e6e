package com.zaltatro.shortvideo.media.api.effect;

import android.os.Parcelable;

/**
 * A moving-picture effect: its kind (-1 none), speed and duration. The editor's subclass gives the parcel form
 * that a record session writes its list in.
 */
public abstract class PictureDynamicParamNode implements Parcelable {
    public int type;
    public int speed;
    public int duration;
}
