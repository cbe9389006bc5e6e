/*
 * Holds one favorite folder, filled by Gson from the JSON keys named in each @SerializedName, and
 * passes it between Android components as a Parcelable. The raw is_private integer stays private
 * and is read or set only through isPrivate. isDefault compares the folder type with the companion
 * constant. The Parcel constructor reads fields in exactly the order that writeToParcel writes
 * them, so both methods must change together.
 */
package com.zaltatro.moe.favorite.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zaltatro.moe.base.BaseEntity

/**
 * 收藏夹实体
 */
data class FavoriteEntity(
    @SerializedName("id")
    var id: Int = -1,

    /**
     * 名称
     */
    @SerializedName("title")
    var title: String? = null,
    /**
     * 封面图片
     */
    @SerializedName("cover_img")
    var cover: String? = null,

    /**
     * 是否隐私
     */
    @SerializedName("is_private")
    private var private: Int = 0,

    /**
     * 数量
     */
    @SerializedName("collect_post_num")
    var count: Int = 0,

    /**
     * 类型
     */
    @SerializedName("folder_type")
    var type: Int = -1,

    /**
     * 最大数量
     */
    @SerializedName("max_folder_num")
    var max_folder_num: Int = 6
) : Parcelable, BaseEntity {

    /**
     * Only 1 reads as true, so a stored value such as 2 reads as false. Setting true stores 1 and
     * setting false stores 0.
     */
    var isPrivate: Boolean
        set(value) {
            private = if (value) 1 else 0
        }
        get() = private == 1

    /**
     * 是否是默认类型
     */
    fun isDefault(): Boolean {
        // A newly constructed entity has type -1, so it does not count as default until its type
        // is set to 1.
        return defaultType == type
    }

    override fun toString(): String {
        return "FavoriteEntity(id=$id, title=$title, cover=$cover, private=$private, count=$count, type=$type, max_folder_num=$max_folder_num)"
    }

    /**
     * The companion is named CREATOR so that Android's Parcelable loading finds it as the static
     * CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<FavoriteEntity> {
        /**
         * 默认收藏夹type
         */
        const val defaultType = 1

        override fun createFromParcel(parcel: Parcel): FavoriteEntity {
            return FavoriteEntity(parcel)
        }

        override fun newArray(size: Int): Array<FavoriteEntity?> = arrayOfNulls(size)
    }

    /**
     * This delegates to the no-argument constructor so every field starts at its default, with
     * max_folder_num at 6. It then overwrites the six fields that were parceled.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        title = parcel.readString()
        cover = parcel.readString()
        private = parcel.readInt()
        count = parcel.readInt()
        type = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(cover)
        parcel.writeInt(private)
        parcel.writeInt(count)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }
}
