/*
 * Implements the Room database holding one table, RatingRecord, and supplies its DAO.
 * createOpenHelper hands a RoomOpenHelper delegate for schema version 1 to the configured factory;
 * the delegate creates, drops and checks the table, and its onOpen stores the opened database and
 * starts the invalidation tracker before registered callbacks run. clearAllTables empties the
 * table, and getRatingDao builds one RatingDao_Impl on its first call and returns that instance to
 * every later caller.
 */
package com.zaltatro.moe.common.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.zaltatro.moe.ratingguide.dao.RatingDao;
import com.zaltatro.moe.ratingguide.dao.RatingDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile so that the unlocked read in getRatingDao sees an instance fully built by another
     * thread.
     */
    private volatile RatingDao ratingDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper compares the first hash string against the one stored in
        // room_master_table to tell whether the database file matches this schema.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // All six columns are NOT NULL, with uId as primary key; validateMigration expects
                // exactly this shape.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `RatingRecord` (`uId` TEXT NOT NULL, `versionCode` INTEGER NOT NULL, `rejected` INTEGER NOT NULL, `rated` INTEGER NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, PRIMARY KEY(`uId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the same hash string that is passed to RoomOpenHelper below, so a later
                // open can compare the two.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"60044da1bc6c8bc8823f65990888c1f7\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `RatingRecord`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }

            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the invalidation tracker initialised before user
                // callbacks run, so their onOpen can already use both.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }

            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Describes the expected table, with each column's name, type, NOT NULL flag and
                // primary key position (1 for uId, 0 otherwise), and compares it with what
                // TableInfo.read finds in the file; any difference, such as a missing column or a
                // changed type, throws at once.
                HashMap<String, TableInfo.Column> _columnsRatingRecord = new HashMap<>(6);
                _columnsRatingRecord.put("uId", new TableInfo.Column("uId", "TEXT", true, 1));
                _columnsRatingRecord.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", true, 0));
                _columnsRatingRecord.put("rejected", new TableInfo.Column("rejected", "INTEGER", true, 0));
                _columnsRatingRecord.put("rated", new TableInfo.Column("rated", "INTEGER", true, 0));
                _columnsRatingRecord.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0));
                _columnsRatingRecord.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysRatingRecord = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesRatingRecord = new HashSet<>(0);
                TableInfo _infoRatingRecord = new TableInfo("RatingRecord", _columnsRatingRecord, _foreignKeysRatingRecord, _indicesRatingRecord);
                TableInfo _existingRatingRecord = TableInfo.read(_db, "RatingRecord");
                if (!_infoRatingRecord.equals(_existingRatingRecord)) {
                    throw new IllegalStateException("Migration didn't properly handle RatingRecord(com.zaltatro.moe.ratingguide.entity.RatingRecord).\n Expected:\n" + _infoRatingRecord + "\n Found:\n" + _existingRatingRecord);
                }
            }
        }, "60044da1bc6c8bc8823f65990888c1f7", "fda938d115b152208dc56015a56bd521");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(_openCallback).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Guards against main-thread use, since the delete, checkpoint and VACUUM below block on
        // disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `RatingRecord`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction so the delete is already committed; the write-ahead log is
            // checkpointed, and VACUUM, which SQLite refuses inside a transaction, runs only when
            // no outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only RatingRecord is watched, so observers hear of changes to that table alone.
        return new InvalidationTracker(this, "RatingRecord");
    }

    @Override
    public RatingDao getRatingDao() {
        // Double-checked locking: the fast path skips the lock once the DAO is set, and the second
        // check inside the lock stops two racing threads from building two instances.
        if (this.ratingDao != null) {
            return this.ratingDao;
        } else {
            synchronized (this) {
                if (this.ratingDao == null) {
                    this.ratingDao = new RatingDao_Impl(this);
                }

                return this.ratingDao;
            }
        }
    }
}
