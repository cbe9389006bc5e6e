/*
 * Static wrappers that read and write drafts through the app context's ContentResolver and the
 * drafts provider URI, converting between DraftsEntity objects and provider rows.
 */
package com.zaltatro.moe.community.drafts;

import android.database.Cursor;

import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.community.entity.DraftsEntity;

import java.util.ArrayList;

public class DraftsDao {

    public static void insertDraft(DraftsEntity draftsEntity) {
        MyApplication.getContext().getContentResolver().insert(DraftsContentProvider.contentUri, draftsEntity.getContentValues());
    }

    public static ArrayList<DraftsEntity> queryDrafts() {
        ArrayList<DraftsEntity> arrayList = new ArrayList<>();
        // A null projection returns all columns, and rows come newest write_time first; the list
        // stays empty when the cursor is null or has no rows.
        Cursor c = MyApplication.getContext().getContentResolver().query(DraftsContentProvider.contentUri, null, null, null, "write_time DESC");
        if (c != null) {
            while (c.moveToNext()) {
                arrayList.add(new DraftsEntity(c));
            }
        }

        if (c != null) {
            c.close();
        }

        return arrayList;
    }

    public static void deleteDraft(DraftsEntity draftsEntity) {
        // Matches by file path, so every row with that path is removed, not just one.
        String where = "file_path =? ";
        String[] strings = new String[]{draftsEntity.path};
        MyApplication.getContext().getContentResolver().delete(DraftsContentProvider.contentUri, where, strings);
    }

}
