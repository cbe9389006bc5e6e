/*
 * Parcelable payload for publishing: an id, two string fields and an ordered list of items, each
 * with a video id, a sequence number and a duration. Both classes write and read their fields in
 * the same fixed order, and any added field must follow that order on both sides.
 */
package com.zaltatro.svmontage.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

public class SMLvVideoBody implements Parcelable, Marker {

  public long lvid;
  public String mixsongid;
  public String hash;
  public List<SMLvItem> items;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.lvid);
    dest.writeString(this.mixsongid);
    dest.writeString(this.hash);
    // The items are written as a typed list so the constructor can rebuild them with
    // SMLvItem.CREATOR; a null list round-trips as null.
    dest.writeTypedList(this.items);
  }

  public SMLvVideoBody() {
  }

  /**
   * Reads must mirror writeToParcel: long, string, string, then the item list.
   */
  protected SMLvVideoBody(Parcel in) {
    this.lvid = in.readLong();
    this.mixsongid = in.readString();
    this.hash = in.readString();
    this.items = in.createTypedArrayList(SMLvItem.CREATOR);
  }

  /**
   * Parcel uses this static CREATOR to rebuild bodies, including bodies carried inside intents.
   */
  public static final Parcelable.Creator<SMLvVideoBody> CREATOR = new Parcelable.Creator<SMLvVideoBody>() {
    @Override
    public SMLvVideoBody createFromParcel(Parcel source) {
      return new SMLvVideoBody(source);
    }

    @Override
    public SMLvVideoBody[] newArray(int size) {
      return new SMLvVideoBody[size];
    }
  };

  public static class SMLvItem implements Parcelable, Marker {
    /* 视频ID */
    public String video_id;
    /* 顺序 */
    public int seq;
    /* 顺序时长 */
    public long seq_duration;

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.video_id);
      dest.writeInt(this.seq);
      dest.writeLong(this.seq_duration);
    }

    public SMLvItem() {
    }

    /**
     * Reads follow the writeToParcel order: string, int, long.
     */
    protected SMLvItem(Parcel in) {
      this.video_id = in.readString();
      this.seq = in.readInt();
      this.seq_duration = in.readLong();
    }

    public static final Parcelable.Creator<SMLvItem> CREATOR = new Parcelable.Creator<SMLvItem>() {
      @Override
      public SMLvItem createFromParcel(Parcel source) {
        return new SMLvItem(source);
      }

      @Override
      public SMLvItem[] newArray(int size) {
        return new SMLvItem[size];
      }
    };
  }
}
