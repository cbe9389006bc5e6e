/*
 * Title row entry for the category list that always reports the title data type and carries a
 * display string plus a TitleType. Only the title string goes into a Parcel.
 */
package com.zaltatro.fanxing.category.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 标题 实体类
 * <p>
 * 实现{@link Marker}接口
 */
public class SVCategoryTitleEntity implements Parcelable, CategoryEntry, Marker {

	public String title = "";
	public TitleType type;

	/**
	 * type is neither written nor read here, so an entity rebuilt from a Parcel has a null type.
	 */
	protected SVCategoryTitleEntity(Parcel in) {
		title = in.readString();
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
	}

	public static final Creator<SVCategoryTitleEntity> CREATOR = new Creator<SVCategoryTitleEntity>() {
		@Override public SVCategoryTitleEntity createFromParcel(Parcel in) {
			return new SVCategoryTitleEntity(in);
		}

		@Override public SVCategoryTitleEntity[] newArray(int size) {
			return new SVCategoryTitleEntity[size];
		}
	};

	public SVCategoryTitleEntity(String title, TitleType type) {
		this.title = title;
		this.type = type;
	}

	@Override public String getData_type() {
		return "DATA_TYPE_TITLE";
	}

	/**
	 * Each constant carries a fixed int code from 1 to 5, returned by getType.
	 */
	public enum TitleType {
		DayMv(1), MusicMv(2), Topic(3), HotMv(4),city(5);

		private int type;

		TitleType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}
}
