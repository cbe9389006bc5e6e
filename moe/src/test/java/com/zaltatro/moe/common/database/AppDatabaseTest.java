/*
 * Builds an in-memory Room database and checks one rating record through its DAO. The record is
 * inserted, its rejected flag and update stamp are changed, and it is then found by user id with
 * its other fields unchanged, while an unknown user finds nothing.
 */
package com.zaltatro.moe.common.database;

import android.arch.persistence.room.Room;

import com.zaltatro.moe.ratingguide.dao.RatingDao;
import com.zaltatro.moe.ratingguide.entity.RatingRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Test
    public void ratingRecordsAreStoredUpdatedAndFoundByUser() {
        // allowMainThreadQueries lets the DAO calls run on the test thread, and the in-memory data
        // is gone once the database is closed.
        AppDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        RatingDao dao = db.getRatingDao();
        dao.insert(new RatingRecord("u1", 7, false, false, "2026-01-01", "2026-01-01"));
        // Only the rejected flag and the update stamp change here; the checks below confirm that
        // versionCode, rated and the creation stamp keep their inserted values.
        dao.updateRejected("u1", true, "2026-02-02");

        RatingRecord record = dao.findByUserId("u1").blockingGet();
        assertEquals(7, record.getVersionCode());
        assertTrue(record.getRejected());
        assertFalse(record.getRated());
        assertEquals("2026-01-01", record.getCreatedAt());
        assertEquals("2026-02-02", record.getUpdatedAt());
        // A user with no row makes the lookup yield null, as this assertion requires.
        assertNull(dao.findByUserId("u2").blockingGet());
        db.close();
    }
}
