/*
 * Persists song download records in one SQLite table where each row is identified by a unique
 * hash, converting between table rows and DownloadItem objects. Every store instance shares one
 * lazily built helper, so all of them use the same database file at schema version 6. Writes go
 * either through replaceItem, which rewrites a whole row for a hash, or through updateItem,
 * updateStatus and addSingTime, which change only some columns of an existing row. queryItems
 * reads rows back, and onUpgrade adds the three later columns to older databases.
 */
package com.zaltatro.fanxing.common.filemanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.video.route.module.shortvideo.DownloadItem;

import java.util.ArrayList;
import java.util.List;

public class SongDownloadStore {
	/**
	 * Opens the database with the application object from AppFacade, not with a Context that a
	 * caller passes in, so one helper can serve the whole process.
	 */
	private static class SongDbHelper extends SQLiteOpenHelper {

		private SongDbHelper() {
			super(AppFacade.getApplication(), "svapp_song.db", null, 6);
		}
		
		public static SongDbHelper getInstance() {
			return SingletonHolder.INSTANCE;
		}
		
		/**
         * Lazily created single instance of the helper
         */
        private static class SingletonHolder {
            private static final SongDbHelper INSTANCE = new SongDbHelper();
        }

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Removes any table of the same name first, so the CREATE below does not fail.
			String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
			db.execSQL(sql);
			// The UNIQUE constraint on the hash column is what lets replace() in replaceItem
			// overwrite the row for a hash instead of adding a second row.
			sql = "CREATE TABLE " + TABLE_NAME
					+ " (" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ NAME + " TEXT, "
					+ SIZE + " INTEGER, "
					+ PROGRESS + " INTEGER, "
					+ HASH + " VARCHAR UNIQUE, "
					+ PATH + " TEXT, "
					+ DURATION + " INTEGER, "
					+ BITRATE + " INTEGER, "
					+ SINGER + " TEXT, "
					+ DISPLAY_NAME + " TEXT, "
					+ STATUS + " INTEGER, "
					+ SONG_ID + " INTEGER, "
					+ MULTI_TRACK + " INTEGER, "
					+ SING_TIME + " INTEGER, "
					+ SING_COUNT + " INTEGER"
					+ ");";
			db.execSQL(sql);
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Ignores both version numbers and checks each column separately, so an upgrade from
			// any older version, or a repeated run, ends with all three columns while existing
			// rows are kept.
			addColumnIfMissing(db, MULTI_TRACK, "INTEGER");
			addColumnIfMissing(db, SING_TIME, "INTEGER");
			addColumnIfMissing(db, SING_COUNT, "INTEGER");
		}

		private static void addColumnIfMissing(SQLiteDatabase db, String column, String type) {
			Cursor c = db.rawQuery("PRAGMA table_info(" + TABLE_NAME + ")", null);
			try {
				int nameIndex = c.getColumnIndex("name");
				while (c.moveToNext()) {
					if (column.equalsIgnoreCase(c.getString(nameIndex))) {
						return;
					}
				}
			} finally {
				c.close();
			}
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + column + " " + type);
		}
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion){
			// The default behaviour throws when the stored version is newer than 6.
			super.onDowngrade(db, oldVersion, newVersion);
		}

	}
	
	private final static String TABLE_NAME = "svapp_song";
	private final static String NAME = "name";
	private final static String SIZE = "size";
	private final static String PROGRESS = "progress";
	private final static String HASH = "hash";
	private final static String STATUS = "status";
	private final static String PATH = "path";
	private final static String DURATION = "duration";
	private final static String BITRATE = "bitRate";
	private final static String SINGER = "singer";
	private final static String DISPLAY_NAME = "display_name";
	private final static String SONG_ID = "song_id";
	private final static String MULTI_TRACK = "multi_track";
	private final static String SING_TIME = "sing_time";
	private final static String SING_COUNT = "sing_count";
	/**
	 * Every store holds the same helper, so close() on any one store closes the database that all
	 * of them use, and the next get*Database call reopens it.
	 */
	private SongDbHelper dbHelper = SongDbHelper.getInstance();
	
	public SongDownloadStore(Context context) {
	}
	
	public void save(DownloadItem item) {
		replaceItem(item.getName(), item.getSize(), item.getProgress(), item.getHash(), item.getPath(), 
				item.getStatus(), item.getDuration(), item.getBitRate(), item.getSinger(), item.getDisplayName(), item.getSongId(),
				item.getMultiTrack());
	}
	
	/**
	 * replace() deletes the old row with the same hash and inserts a new one. Columns left out of
	 * values, such as a zero progress, a null path, sing_time and sing_count, become NULL rather
	 * than keeping their old values. For example, a row with progress 50 that is replaced with
	 * progress 0 reads back as 0.
	 */
	public void replaceItem(String name, int size, int progress, String hash, String path, int status, int duration,
			 int bitRate, String singer, String displayName, int songId, int multiTrack) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		if(name!=null){
			values.put(NAME, name);
		}
		if(size!=0){
			values.put(SIZE, size);
		}
		if(progress!=0){
			values.put(PROGRESS, progress);
		}
		if(path!=null){
			values.put(PATH, path);
		}
		if(duration!=0){
			values.put(DURATION, duration);
		}
		if(bitRate!=0){
			values.put(BITRATE, bitRate);
		}
		if(singer!=null){
			values.put(SINGER, singer);
		}
		if(displayName!=null){
			values.put(DISPLAY_NAME, displayName);
		}
		if(songId!=0){
			values.put(SONG_ID, songId);
		}
		
		// These three values are written unconditionally, so a status or multiTrack of 0 is stored
		// instead of being skipped.
		values.put(HASH, hash);
		values.put(STATUS, status);
		values.put(MULTI_TRACK, multiTrack);

		db.replace(TABLE_NAME, null, values);
	}

	/**
	 * Changes only the columns given non-null or non-zero values and never touches progress or
	 * status. Returns the number of rows changed: 0 when no row has the hash, and at most 1
	 * because the hash is unique.
	 */
	public int updateItem(String hash, String name, int size, String path, int duration,
			 int bitRate, String singer, String displayName, int songId, int multiTrack) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		if(name!=null){
			values.put(NAME, name);
		}
		if(size!=0){
			values.put(SIZE, size);
		}
		if(path!=null){
			values.put(PATH, path);
		}
		if(duration!=0){
			values.put(DURATION, duration);
		}
		if(bitRate!=0){
			values.put(BITRATE, bitRate);
		}
		if(singer!=null){
			values.put(SINGER, singer);
		}
		if(displayName!=null){
			values.put(DISPLAY_NAME, displayName);
		}
		if(songId!=0){
			values.put(SONG_ID, songId);
		}
		values.put(MULTI_TRACK, multiTrack);

		return db.update(TABLE_NAME, values, HASH + "=?", new String[] {hash});
	}
	
	public void addSingTime(String hash, long singtime) {
		ContentValues values = new ContentValues();
		values.put(SING_TIME, singtime);
		StringBuilder sql = new StringBuilder(120);
		sql.append("UPDATE ").append(TABLE_NAME).append(" SET ").append(SING_TIME + "=" + singtime).append(",");
		// IFNULL treats a NULL count, as on rows created before the column existed or rewritten by
		// replaceItem, as 0. A NULL count therefore becomes 1 and a count of 3 becomes 4, while
		// sing_time is overwritten with the given value.
		sql.append(SING_COUNT).append("=").append("IFNULL(" + SING_COUNT + ",0)+1").append(" WHERE ").append(HASH + "=?");
		String sqlStr = sql.toString();
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(sqlStr, new Object[] {hash});
	}
	
	/**
	 * A hash with no matching row changes nothing, and no count is returned.
	 */
	public void updateStatus(String hash, int newStatus) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(STATUS, newStatus);

		db.update(TABLE_NAME, values, HASH + "=?", new String[] {hash});
	}
	
	public int deleteItem(String hash) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return db.delete(TABLE_NAME, HASH + "=?", new String[] {hash});
	}
	
	/**
	 * An empty or null hash selects every row, and any other hash selects at most one row. Any
	 * exception is swallowed, and the items collected up to that point, possibly none, are
	 * returned.
	 */
	public List<DownloadItem> queryItems(String hash) {
		List<DownloadItem> list = new ArrayList<DownloadItem>();
		try {
			Cursor c;
			if (TextUtils.isEmpty(hash)) {
				c = dbHelper.getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, null);
			} else {
				c = dbHelper.getReadableDatabase().query(TABLE_NAME, null, HASH + "=?", new String[]{hash}, null, null, null);
			}
			int nameIndex = c.getColumnIndex(NAME);
			int sizeIndex = c.getColumnIndex(SIZE);
			int progressIndex = c.getColumnIndex(PROGRESS);
			int hashIndex = c.getColumnIndex(HASH);
			int pathIndex = c.getColumnIndex(PATH);
			int statusIndex = c.getColumnIndex(STATUS);
			int durationIndex = c.getColumnIndex(DURATION);
			int bitRateIndex = c.getColumnIndex(BITRATE);
			int singerIndex = c.getColumnIndex(SINGER);
			int displayNameIndex = c.getColumnIndex(DISPLAY_NAME);
			int idIndex = c.getColumnIndex(SONG_ID);
			int multiTrackIndex = c.getColumnIndex(MULTI_TRACK);
			int singTimeIndex = c.getColumnIndex(SING_TIME);
			int singCountIndex = c.getColumnIndex(SING_COUNT);

			// moveToFirst returns false for an empty result, which leaves the list empty. getInt
			// reads a NULL column as 0.
			if (c.moveToFirst()) {
				do {
					DownloadItem item = new DownloadItem();
					item.setName(c.getString(nameIndex));
					item.setSize(c.getInt(sizeIndex));
					item.setProgress(c.getInt(progressIndex));
					item.setHash(c.getString(hashIndex));
					item.setPath(c.getString(pathIndex));
					item.setStatus(c.getInt(statusIndex));
					item.setDuration(c.getInt(durationIndex));
					item.setSinger(c.getString(singerIndex));
					item.setDisplayName(c.getString(displayNameIndex));
					item.setBitRate(c.getInt(bitRateIndex));
					item.setSongId(c.getInt(idIndex));
					// Columns added in later schema versions may be missing
					item.setMultiTrack(multiTrackIndex >= 0 ? c.getInt(multiTrackIndex) : 0);
					item.setSingTime(singTimeIndex >= 0 ? c.getLong(singTimeIndex) : 0);
					item.setSingCount(singCountIndex >= 0 ? c.getInt(singCountIndex) : 0);
					
					list.add(item);
				} while (c.moveToNext() && (!c.isAfterLast()));
			}
			c.close();
		} catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * Passes null, which TextUtils.isEmpty treats as empty, so every row is returned.
	 */
	public List<DownloadItem> queryAll() {
		return queryItems(null);
	}
	
	/**
	 * Exceptions from closing are ignored.
	 */
	public void close() {
		try {
			dbHelper.close();
		} catch (Exception e) {
		}
	}
	
}
