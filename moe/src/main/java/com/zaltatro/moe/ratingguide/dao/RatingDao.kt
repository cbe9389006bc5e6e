/*
 * Room data access for per-user rating records keyed by uId. The lookup returns a Maybe that
 * completes empty when no row matches. Insert overwrites any row with the same key. The two
 * targeted updates change one flag plus updatedAt and leave the other columns as they are.
 */
package com.zaltatro.moe.ratingguide.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update
import com.zaltatro.moe.ratingguide.entity.RatingRecord
import io.reactivex.Maybe

@Dao
interface RatingDao {
    @Query("SELECT * FROM RatingRecord WHERE uId = :userId LIMIT 1")
    fun findByUserId(userId: String): Maybe<RatingRecord>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(ratingRecord: RatingRecord)

    @Update
    fun update(ratingRecord: RatingRecord)

    /**
     * If no row has this uId, nothing is written and no error is raised.
     */
    @Query("UPDATE RatingRecord SET rejected = :rejected, updatedAt = :updatedAt WHERE uId = :userId")
    fun updateRejected(userId: String, rejected: Boolean, updatedAt: String)

    @Query("UPDATE RatingRecord SET rated = :rated, updatedAt = :updatedAt WHERE uId = :userId")
    fun updateRated(userId: String, rated: Boolean, updatedAt: String)
}
