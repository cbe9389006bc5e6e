/*
 * Holds the result of a song match and can be passed through an Android Parcel. writeToParcel and
 * the Parcel constructor must use the same field order: scid, score, songname, hash_128,
 * singername, cover, albumAudioId.
 */
package com.zaltatro.shortvideoapp.module.distinguishsong;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class TrackSongEntity implements Parcelable, Marker {

	public String scid;
	public float score;
	//歌名
	public String songname;
	//歌曲hash
	public String hash_128;
	//歌手名
	public String singername;
	//封面
	public String cover;
	public String albumAudioId;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any field added here must be read at the same position in the Parcel constructor, or the
		// later fields will be read wrongly.
		dest.writeString(this.scid);
		dest.writeFloat(this.score);
		dest.writeString(this.songname);
		dest.writeString(this.hash_128);
		dest.writeString(this.singername);
		dest.writeString(this.cover);
		dest.writeString(this.albumAudioId);
	}

	public TrackSongEntity() {
	}

	protected TrackSongEntity(Parcel in) {
		this.scid = in.readString();
		this.score = in.readFloat();
		this.songname = in.readString();
		this.hash_128 = in.readString();
		this.singername = in.readString();
		this.cover = in.readString();
		this.albumAudioId = in.readString();
	}

	/**
	 * Android uses CREATOR to rebuild single entities and arrays from a Parcel.
	 */
	public static final Creator<TrackSongEntity> CREATOR = new Creator<TrackSongEntity>() {
		@Override
		public TrackSongEntity createFromParcel(Parcel source) {
			return new TrackSongEntity(source);
		}

		@Override
		public TrackSongEntity[] newArray(int size) {
			return new TrackSongEntity[size];
		}
	};
}
