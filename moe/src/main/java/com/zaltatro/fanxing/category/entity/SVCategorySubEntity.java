/*
 * Parcelable sub-category item with a name, an icon string and a numeric id; its equality and hash
 * code depend on id alone.
 */
package com.zaltatro.fanxing.category.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * 子分类 实体类
 * <p>
 * 实现{@link Marker}接口
 */
public class SVCategorySubEntity implements Parcelable, Marker {

	public String name = "";
	public String ico = "";
	public int id;

	/**
	 * Reads in the order writeToParcel writes, name then ico then id; the two methods must change
	 * together or fields get swapped.
	 */
	protected SVCategorySubEntity(Parcel in) {
		name = in.readString();
		ico = in.readString();
		id = in.readInt();
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(ico);
		dest.writeInt(id);
	}

	public static final Creator<SVCategorySubEntity> CREATOR = new Creator<SVCategorySubEntity>() {
		@Override public SVCategorySubEntity createFromParcel(Parcel in) {
			return new SVCategorySubEntity(in);
		}

		@Override public SVCategorySubEntity[] newArray(int size) {
			return new SVCategorySubEntity[size];
		}
	};

	/**
	 * Entities with the same id are equal even when name or ico differ, so list lookups such as
	 * indexOf match by id.
	 */
	@Override public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SVCategorySubEntity)) {
			return false;
		}

		SVCategorySubEntity that = (SVCategorySubEntity) o;

		return id == that.id;

	}

	@Override public int hashCode() {
		return id;
	}
}
