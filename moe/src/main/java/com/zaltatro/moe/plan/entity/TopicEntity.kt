/*
 * Parcelable topic: role, brand, image URL, name and a string id, mapped from JSON by Gson.
 */
package com.zaltatro.moe.plan.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TopicEntity(@SerializedName("role") private val role: String?,
                  @SerializedName("brand") private val brand: String?,
                  @SerializedName("img_url") val image: String?,
                  @SerializedName("name") val name: String?,
                  @SerializedName("topic_id") val id: String?) : Parcelable {
    /**
     * Reads the five strings in the exact order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(role)
        parcel.writeString(brand)
        parcel.writeString(image)
        parcel.writeString(name)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the framework finds the static CREATOR field that
     * Parcelable requires without JvmField.
     */
    companion object CREATOR : Parcelable.Creator<TopicEntity> {
        override fun createFromParcel(parcel: Parcel): TopicEntity {
            return TopicEntity(parcel)
        }

        override fun newArray(size: Int): Array<TopicEntity?> {
            return arrayOfNulls(size)
        }
    }
}
