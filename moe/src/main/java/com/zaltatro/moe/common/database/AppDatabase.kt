/*
 * Room database holding the RatingRecord table, reached through one lazily built instance shared
 * by the process; callers get it with getDatabase and then ask it for the RatingDao.
 */
package com.zaltatro.moe.common.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import com.zaltatro.moe.ratingguide.dao.RatingDao
import com.zaltatro.moe.ratingguide.entity.RatingRecord

@Database(entities = [RatingRecord::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getRatingDao(): RatingDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * 请使用此方法获取单例
         */
        fun getDatabase(context: Context): AppDatabase {
            // Double-checked locking: the lock is taken only while no instance exists, and the
            // second check stops two racing threads from each building a database.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).apply {
                    instance = this
                }
            }
        }

        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "AppData.db")
                .build()
    }
}
