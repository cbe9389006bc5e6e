/*
 * Parcelable wrapper for a single participant avatar URL. PlanEntity puts it into its participant
 * lists through this CREATOR.
 */
package com.zaltatro.moe.plan.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TopicParticipantEntity(
        @SerializedName("avatar")
        val avatar: String?) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatar)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A named companion object produces the static CREATOR field that createTypedArrayList needs.
     */
    companion object CREATOR : Parcelable.Creator<TopicParticipantEntity> {
        override fun createFromParcel(parcel: Parcel): TopicParticipantEntity {
            return TopicParticipantEntity(parcel)
        }

        override fun newArray(size: Int): Array<TopicParticipantEntity?> {
            return arrayOfNulls(size)
        }
    }
}
