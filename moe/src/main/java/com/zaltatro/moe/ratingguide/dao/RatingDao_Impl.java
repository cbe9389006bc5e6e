/*
 * Stores and reads RatingRecord rows through Room's SQLite layer. Each row has a user id, a
 * version code, rejected and rated flags, and created and updated timestamps kept as strings.
 * insert and update bind a whole record through entity adapters inside a transaction.
 * updateRejected and updateRated change one flag plus updatedAt through shared prepared
 * statements, which are acquired and released around each call. findByUserId returns an RxJava
 * Maybe that runs its query when subscribed. Booleans are written as 1/0 and read back as
 * nonzero/zero.
 */
package com.zaltatro.moe.ratingguide.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.zaltatro.moe.ratingguide.entity.RatingRecord;

import io.reactivex.Maybe;

import java.util.concurrent.Callable;

public class RatingDao_Impl implements RatingDao {
    /**
     * Shared by every adapter and statement below. Each write method opens its own transaction on
     * it.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final SharedSQLiteStatement updateRatedStatement;
    private final SharedSQLiteStatement updateRejectedStatement;
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Only prepares the SQL holders. No statement runs until one of the methods below is called.
     */
    public RatingDao_Impl(RoomDatabase db) {
        this.database = db;
        this.insertionAdapter = new EntityInsertionAdapter<RatingRecord>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes the insert replace the existing row instead of failing when the
                // new row breaks a unique or primary-key constraint.
                return "INSERT OR REPLACE INTO `RatingRecord`(`uId`,`versionCode`,`rejected`,`rated`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RatingRecord value) {
                // Placeholders are 1-based and follow the column list order. Null strings go
                // through bindNull, so bindString only ever receives non-null values.
                if (value.getUId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getUId());
                }
                statement.bindLong(2, value.getVersionCode());
                // Flags are stored as integers. For example, rejected true binds 1 and false binds
                // 0.
                statement.bindLong(3, value.getRejected() ? 1 : 0);
                statement.bindLong(4, value.getRated() ? 1 : 0);
                if (value.getCreatedAt() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getCreatedAt());
                }
                if (value.getUpdatedAt() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getUpdatedAt());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<RatingRecord>(db) {

            @Override
            public String createQuery() {
                // All six columns are overwritten, and the row is found by uId. A record whose uId
                // matches no row changes nothing.
                return "UPDATE OR ABORT `RatingRecord` SET `uId` = ?,`versionCode` = ?,`rejected` = ?,`rated` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `uId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RatingRecord value) {
                if (value.getUId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getUId());
                }
                statement.bindLong(2, value.getVersionCode());
                statement.bindLong(3, value.getRejected() ? 1 : 0);
                statement.bindLong(4, value.getRated() ? 1 : 0);
                if (value.getCreatedAt() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getCreatedAt());
                }
                if (value.getUpdatedAt() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getUpdatedAt());
                }
                // Placeholder 7 is the uId in the WHERE clause, so it repeats the value bound to
                // placeholder 1.
                if (value.getUId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getUId());
                }
            }
        };
        // Compiled once and reused across calls. acquire hands out the statement and release gives
        // it back.
        this.updateRejectedStatement = new SharedSQLiteStatement(db) {

            @Override
            public String createQuery() {
                return "UPDATE RatingRecord SET rejected = ?, updatedAt = ? WHERE uId = ?";
            }
        };
        this.updateRatedStatement = new SharedSQLiteStatement(db) {

            @Override
            public String createQuery() {
                return "UPDATE RatingRecord SET rated = ?, updatedAt = ? WHERE uId = ?";
            }
        };
    }

    @Override
    public void insert(RatingRecord record) {
        // If the insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the
        // change back.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(record);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(RatingRecord record) {
        this.database.beginTransaction();
        try {
            // handle runs the UPDATE with values bound from the record.
            this.updateAdapter.handle(record);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateRejected(String userId, boolean rejected, String updatedAt) {
        // The statement is acquired before the transaction begins. It is released in the finally
        // block after endTransaction, so it is returned even when the update fails.
        SupportSQLiteStatement stmt = this.updateRejectedStatement.acquire();
        this.database.beginTransaction();
        try {
            // Binding order is flag, then updatedAt, then userId. For example,
            // updateRejected("u1", true, t) sets rejected = 1 and updatedAt = t where uId = 'u1'.
            // A null userId binds NULL, and "uId = NULL" matches no row in SQL.
            stmt.bindLong(1, rejected ? 1 : 0);
            if (updatedAt == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindString(2, updatedAt);
            }
            if (userId == null) {
                stmt.bindNull(3);
            } else {
                stmt.bindString(3, userId);
            }
            // The count of changed rows is discarded, so a call that matches no row finishes
            // silently.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateRejectedStatement.release(stmt);
        }
    }

    @Override
    public void updateRated(String userId, boolean rated, String updatedAt) {
        // Works the same as updateRejected, but writes the rated column.
        SupportSQLiteStatement stmt = this.updateRatedStatement.acquire();
        this.database.beginTransaction();
        try {
            stmt.bindLong(1, rated ? 1 : 0);
            if (updatedAt == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindString(2, updatedAt);
            }
            if (userId == null) {
                stmt.bindNull(3);
            } else {
                stmt.bindString(3, userId);
            }
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateRatedStatement.release(stmt);
        }
    }

    @Override
    public Maybe<RatingRecord> findByUserId(String userId) {
        // The query is acquired and bound as soon as this method is called, but it runs only when
        // the Maybe is subscribed. LIMIT 1 means at most one row comes back.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM RatingRecord WHERE uId = ? LIMIT 1", 1);
        if (userId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, userId);
        }
        return Maybe.fromCallable(new Callable<RatingRecord>() {

            // The query object is released only when this callable is garbage-collected, not after
            // each run. The same bound query is reused if the Maybe is subscribed more than once.
            @Override
            protected void finalize() {
                statement.release();
            }

            @Override
            public RatingRecord call() throws Exception {
                RatingRecord _result;
                Cursor _cursor = RatingDao_Impl.this.database.query(statement);
                try {
                    // Column positions are looked up by name. getColumnIndexOrThrow throws if a
                    // column is absent from the result.
                    int _cursorIndexOfUId = _cursor.getColumnIndexOrThrow("uId");
                    int _cursorIndexOfVersionCode = _cursor.getColumnIndexOrThrow("versionCode");
                    int _cursorIndexOfRejected = _cursor.getColumnIndexOrThrow("rejected");
                    int _cursorIndexOfRated = _cursor.getColumnIndexOrThrow("rated");
                    int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
                    // When no row matches, null is returned. RxJava 2's Maybe.fromCallable turns a
                    // null result into an empty completion rather than a value.
                    if (_cursor.moveToFirst()) {
                        String _tmpUId = _cursor.getString(_cursorIndexOfUId);
                        int _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
                        // Any nonzero stored integer reads as true.
                        boolean _tmpRejected = _cursor.getInt(_cursorIndexOfRejected) != 0;
                        boolean _tmpRated = _cursor.getInt(_cursorIndexOfRated) != 0;
                        String _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                        String _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
                        _result = new RatingRecord(_tmpUId, _tmpVersionCode, _tmpRejected, _tmpRated, _tmpCreatedAt, _tmpUpdatedAt);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed in finally, even if reading a column throws.
                    _cursor.close();
                }
            }
        });
    }
}
