/*
 * Represents one post. Gson fills it from the server's field names, and it can be passed between
 * Android components as a Parcelable. Its status is stored as an int, and it carries a timestamp
 * in seconds.
 */
package com.zaltatro.moe.me.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.zaltatro.moe.base.BaseEntity

import java.util.Date

class WeiboEntity(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("status")
    private var status: Int = 0,
    @SerializedName("cont")
    val content: String? = null,
    @SerializedName("img_url")
    val images: List<String>? = null,
    @SerializedName("data_time")
    val dateTime: Long = 0
) : Parcelable, BaseEntity {

    /**
     * Only a status of 1 counts as published, and setPublished writes only 1 or 0.
     */
    fun isPublished(): Boolean {
        return status == 1
    }

    fun setPublished(publish: Boolean) {
        status = if (publish) 1 else 0
    }

    /**
     * dateTime is in seconds, so it is multiplied by 1000 to get the milliseconds that Date
     * expects.
     */
    fun getDate(): Date {
        return Date(dateTime * 1000)
    }

    /**
     * This constructor reads the five fields in exactly the order writeToParcel writes them:
     * string, int, string, string list, long. If one order changes and the other does not, the
     * fields are read into the wrong slots.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(status)
        parcel.writeString(content)
        parcel.writeStringList(images)
        parcel.writeLong(dateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the creator through the static CREATOR field, which this named companion
     * object provides.
     */
    companion object CREATOR : Parcelable.Creator<WeiboEntity> {
        override fun createFromParcel(parcel: Parcel): WeiboEntity {
            return WeiboEntity(parcel)
        }

        override fun newArray(size: Int): Array<WeiboEntity?> {
            return arrayOfNulls(size)
        }
    }
}
