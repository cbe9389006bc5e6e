/*
 * A Room table row for each user id. It holds the app version code, the rejected and rated flags
 * (both false by default) and string timestamps.
 */
package com.zaltatro.moe.ratingguide.entity

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity
data class RatingRecord(@PrimaryKey val uId: String,
                        val versionCode: Int,
                        val rejected: Boolean = false,
                        val rated: Boolean = false,
                        val createdAt: String,
                        val updatedAt: String)
