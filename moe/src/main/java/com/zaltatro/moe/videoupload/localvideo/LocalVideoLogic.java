/*
 * Builds the local video list straight from MediaStore instead of parsing a JSON response.
 * loadData starts a worker thread that queries external videos, turns each row whose file still
 * exists into a LocalVideoEntity, and reports back through logicCallback. A non-empty result goes
 * out with code 32500 and the list as the return object; an empty one goes out with code 32503.
 * logicCallback is called on that worker thread.
 */
package com.zaltatro.moe.videoupload.localvideo;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.MyApplication;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

public class LocalVideoLogic extends JsonListRequest<LocalVideoEntity> {

    public LocalVideoLogic(String TAG, BaseLogic.LogicCallback mLogicCallback) {
        super(TAG, mLogicCallback);
    }

    /**
     * The arguments are ignored; each call starts a new query thread.
     */
    public void loadData(Object... args) {
        loadVideos();
    }

    private void loadVideos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<LocalVideoEntity> mList = new ArrayList<>();
                ArrayList<Integer> videoIds = new ArrayList<>();
                Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                String[] proj = {
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DATE_MODIFIED
                };
                // Only video/mp4 rows of at least 3000 ms come back, newest modification first, so
                // the list order is also the display order.
                Cursor mCursor = MyApplication.getContext().getContentResolver().query(mImageUri,
                        proj,
                        MediaStore.Video.Media.MIME_TYPE + "=? and " + MediaStore.Video.Media.DURATION + ">=" + "? ",
                        new String[]{"video/mp4", String.valueOf(3000)},
                        MediaStore.Video.Media.DATE_MODIFIED + " desc");

                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        int videoId = mCursor.getInt(mCursor.getColumnIndex(
                                MediaStore.Video.Media._ID));
                        videoIds.add(videoId);
                        String path = mCursor.getString(mCursor.getColumnIndex(
                                MediaStore.Video.Media.DATA));
                        int duration = mCursor.getInt(mCursor.getColumnIndex(
                                MediaStore.Video.Media.DURATION));
                        // SIZE is in bytes; dividing by 1024 stores kilobytes, e.g. 2097152 bytes
                        // becomes 2048.
                        long size = mCursor.getLong(mCursor.getColumnIndex(
                                MediaStore.Video.Media.SIZE)) / 1024;
                        File file = new File(path);

                        String displayName = mCursor.getString(mCursor.getColumnIndex(
                                MediaStore.Video.Media.DISPLAY_NAME
                        ));
                        long modifyTime = mCursor.getLong(mCursor.getColumnIndex(
                                MediaStore.Video.Media.DATE_MODIFIED
                        ));
                        mCursor.getString(mCursor.getColumnIndex(
                                MediaStore.Video.Media.DATA
                        ));
                        // MediaStore rows can outlive their files, so rows whose DATA path is not
                        // an existing file are dropped.
                        if (file.isFile()) {
                            // thumbPath starts empty; LocalVideoListActivity fills it in later
                            // from the thumbnails table.
                            mList.add(new LocalVideoEntity(path, "", duration, size, displayName, modifyTime, videoId));
                        }
                    }
                    mCursor.close();
                }

                UIGeter geter = new UIGeter();
                // An empty result reports failure with code 32503 and passes the UIGeter's message
                // rather than the UIGeter itself.
                if (mList.size() == 0) {
                    geter.setSuccess(false);
                    logicCallback(geter.getMessage(), 32503);
                } else {
                    geter.setSuccess(true);
                    geter.setReturnObject(mList);
                    logicCallback(geter, 32500);
                }
            }
        }).start();
    }

    @Override
    protected ArrayList<LocalVideoEntity> parseData(String result, UIGeter uiGeter) throws JSONException {
        return null;
    }
}
