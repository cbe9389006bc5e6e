/*
 * Stores download records in a "Download" table through the writable database of its own helper.
 * insert writes one row from a DownloadFile and updateByKey rewrites the rows matching a key.
 * query and queryAll read rows back through cursorToList, which maps each column into a new
 * DownloadFile. One shared instance comes from getInstance.
 */
package com.studio.autoupdate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.studio.autoupdate.download.DownloadFile;

import java.util.ArrayList;
import java.util.List;

public class DownloadDao extends BaseDao<DownloadFile> {

	private DatabaseHelper dbHelper;
	
	/**
	 * Created lazily; the Context passed to the first getInstance call is the one kept.
	 */
	private static DownloadDao instance = null;
	
	private DownloadDao(Context context) {
		super(context);
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; Context arguments on
	 * later calls are ignored.
	 */
	public synchronized static DownloadDao getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDao(context);
		}
		return instance;
	}
	
	
	/**
	 * Copies every field except the id into column values. Returns the new row id, or -1 when
	 * SQLiteDatabase.insert fails.
	 */
	public long insert(DownloadFile t) {
		ContentValues cv = new ContentValues();
		cv.put("filePath", t.getFilePath());
		cv.put("fileName", t.getFileName());
		cv.put("fileSize", t.getFileSize());
		cv.put("mimeType", t.getMimeType());
		cv.put("haveRead", t.getHaveRead());
		cv.put("state", t.getState());
		cv.put("key", t.getKey());
		cv.put("classid", t.getClassId());
		
		cv.put("ext1", t.getExt1());
		cv.put("ext2", t.getExt2());
		cv.put("ext3", t.getExt3());
		cv.put("ext4", t.getExt4());
		cv.put("ext5", t.getExt5());
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return db.insert("Download", null, cv);
	}

	public long update(ContentValues values, String whereClause, String[] whereArgs){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return db.update("Download", values, whereClause, whereArgs);
	}
	
	/**
	 * Passes 0 as the limit, which query ignores anyway, so every matching row comes back.
	 */
	public List<DownloadFile> queryAll(String selection, String[] selectionArgs,String orderBy){
		return query(selection, selectionArgs, orderBy, 0);
	}
	
	// the limit argument is not applied to the query
	public List<DownloadFile> query(String selection, String[] selectionArgs, String orderBy, int limit) {
		// A null column list selects every column, which cursorToList needs because it looks each
		// column up by name.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.query("Download", null, selection, selectionArgs, null, null, orderBy);
		return cursorToList(c);
	}

	/**
	 * Returns null only for a null cursor; otherwise it returns a list, which is empty when there
	 * are no rows. getColumnIndexOrThrow makes any missing column throw.
	 */
	public static List<DownloadFile> cursorToList(Cursor c) {
		List<DownloadFile> list = null;
		if (c != null) {
			list = new ArrayList<DownloadFile>(c.getCount());
			// On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
			// body never runs.
			c.moveToFirst();
			while (!c.isAfterLast()) {
				DownloadFile t = new DownloadFile();
				t.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
				t.setFilePath(c.getString(c.getColumnIndexOrThrow("filePath")));
				t.setFileName(c.getString(c.getColumnIndexOrThrow("fileName")));
				t.setFileSize(c.getLong(c.getColumnIndexOrThrow("fileSize")));
				t.setHaveRead(c.getLong(c.getColumnIndexOrThrow("haveRead")));
				t.setMimeType(c.getString(c.getColumnIndexOrThrow("mimeType")));
				t.setState(c.getInt(c.getColumnIndexOrThrow("state")));
				t.setKey(c.getString(c.getColumnIndexOrThrow("key")));
				t.setClassId(c.getInt(c.getColumnIndexOrThrow("classid")));
				t.setExt1(c.getString(c.getColumnIndexOrThrow("ext1")));
				t.setExt2(c.getString(c.getColumnIndexOrThrow("ext2")));
				t.setExt3(c.getString(c.getColumnIndexOrThrow("ext3")));
				t.setExt4(c.getString(c.getColumnIndexOrThrow("ext4")));
				t.setExt5(c.getString(c.getColumnIndexOrThrow("ext5")));
				list.add(t);
				c.moveToNext();
			}
			// Closed here, so callers must not reuse the cursor they passed in.
			c.close();
		}
		return list;
	}

	
	/**
	 * Unlike insert, this leaves the key and _id columns unchanged and returns the number of rows
	 * changed. A null key skips the update and returns -1.
	 */
	public long updateByKey(DownloadFile stock,String key) {
		long ret = -1;
		if (key != null) {
			String whereClause = "key = ? ";
			String[] whereArgs = { key };
			ContentValues cv = new ContentValues();
			cv.put("filePath", stock.getFilePath());
			cv.put("fileName", stock.getFileName());
			cv.put("fileSize", stock.getFileSize());
			cv.put("mimeType", stock.getMimeType());
			cv.put("haveRead", stock.getHaveRead());
			cv.put("state", stock.getState());
			cv.put("classid", stock.getClassId());
			
			cv.put("ext1", stock.getExt1());
			cv.put("ext2", stock.getExt2());
			cv.put("ext3", stock.getExt3());
			cv.put("ext4", stock.getExt4());
			cv.put("ext5", stock.getExt5());
			ret = update(cv, whereClause, whereArgs);
		}
		return ret;
	}

	
}
