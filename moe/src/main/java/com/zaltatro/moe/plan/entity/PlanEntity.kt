/*
 * Models one pick between two topics, mapped from JSON by Gson through the SerializedName keys. It
 * carries status, each topic's participant avatars, vote counts per topic and in total, timing
 * values and the owning user. It is Parcelable so it can be handed between Android components. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them, since a
 * Parcel carries no field names. Nested topics and participants use their own Parcelable code,
 * while the user goes through Java serialization.
 */
package com.zaltatro.moe.plan.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zaltatro.moe.user.MoeUserEntity

open class PlanEntity(
        @SerializedName("status")
        val status: Int,
        @SerializedName("user_id")
        val userId: String?,
        @SerializedName("user_list1")
        val topic1Participants: List<TopicParticipantEntity>?,
        @SerializedName("user_list2")
        val topic2Participants: List<TopicParticipantEntity>?,
        @SerializedName("topic1")
        val topic1: TopicEntity?,
        @SerializedName("topic2")
        val topic2: TopicEntity?,
        @SerializedName("is_follow")
        private val isFollow: Int,
        @SerializedName("topic1_poll")
        var vote1: Int,
        @SerializedName("topic2_poll")
        var vote2: Int,
        @SerializedName("total_poll")
        var totalVote: Int,
        @SerializedName("reason")
        private val reason: String?,
        @SerializedName("create_time")
        private val createAt: Long,
        @SerializedName("end_time")
        private val endAt: Long,
        @SerializedName("end_time_sec")
        val leftTime: Long,
        @SerializedName("train_id")
        val id: String?,
        @SerializedName("vote_ret")
        val vote_ret: Int?,
        @SerializedName("user")
        val user: MoeUserEntity?) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes; reordering one side without the other shifts
     * every later field into the wrong slot.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.createTypedArrayList(TopicParticipantEntity.CREATOR),
            source.createTypedArrayList(TopicParticipantEntity.CREATOR),
            source.readParcelable<TopicEntity>(TopicEntity::class.java.classLoader),
            source.readParcelable<TopicEntity>(TopicEntity::class.java.classLoader),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readLong(),
            source.readLong(),
            source.readLong(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readSerializable() as MoeUserEntity?
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(status)
            writeString(userId)
            // A null list is written as a marker that makes createTypedArrayList return null, so a
            // missing participant list stays null.
            writeTypedList(topic1Participants)
            writeTypedList(topic2Participants)
            // Writes the class name before the topic's data so readParcelable can rebuild it with
            // TopicEntity's class loader; a null topic reads back as null.
            writeParcelable(topic1, 0)
            writeParcelable(topic2, 0)
            writeInt(isFollow)
            writeInt(vote1)
            writeInt(vote2)
            writeInt(totalVote)
            writeString(reason)
            writeLong(createAt)
            writeLong(endAt)
            writeLong(leftTime)
            writeString(id)
            // writeValue stores a type tag with the value, so a null vote_ret survives the round
            // trip and comes back through readValue and the Int? cast.
            writeValue(vote_ret)
            // writeSerializable requires MoeUserEntity to be Serializable, and the constructor
            // casts the result of readSerializable back to it.
            writeSerializable(user)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android framework looks
         * for it when it unparcels this class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PlanEntity> = object : Parcelable.Creator<PlanEntity> {
            override fun createFromParcel(source: Parcel): PlanEntity {
                return PlanEntity(source)
            }

            override fun newArray(size: Int): Array<PlanEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
