/*
 * Queries the device's external video MediaStore for clips within a duration window, newest
 * modified first, and watches the same collection for changes. queryVideos runs the query at once
 * and wraps the resulting cursor in an Observable. register and unregister toggle a content
 * observer whose notifications go to the listener set through setOnChangeListener.
 */
package com.zaltatro.shortvideoapp.module.videomedia;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zaltatro.shortvideo.common.application.AccountHelper;

import rx.Observable;

public class VideoMediaObserver extends ContentObserver implements VideoUris {
    /**
     * Guards against registering or unregistering twice; it flips even when no resolver is
     * available, so a later call does not retry.
     */
    private boolean registered = false;
    private OnMediaChangeListener listener;
    private static final String[] projection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED};
    /**
     * Exclusive bounds in milliseconds, passed as strings because selection arguments are strings:
     * longer than 5,000 and shorter than 6,010,000.
     */
    public static final String[] durationRange = new String[]{String.valueOf(5*1000), String.valueOf(6010000)};

    public VideoMediaObserver() {
        // No Handler is given, so onChange runs on the thread that delivers the notification
        // instead of being posted to a looper.
        super(null);
    }

    public ContentResolver getContentResolver2(){
        return AccountHelper.getAppContext().getContentResolver();
    }

    /**
     * Sizes above 100 are capped, so 250 becomes 100, and zero or negative means no limit. Returns
     * null, not an Observable, when no resolver is available. The cursor itself may be null, and
     * the subscriber owns it and must close it.
     */
    public Observable<Cursor> queryVideos(int pageSize){
        if (pageSize > 100) {
            pageSize = 100;
        }
        Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = getContentResolver2();
        if(contentResolver == null){
            return null;
        }
        String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " desc";
        String selection = MediaStore.Video.Media.DURATION + ">? AND " + MediaStore.Video.Media.DURATION + "<?";
        Cursor cursor;
        if (pageSize > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Newer platforms take the page size as a query argument.
            Bundle queryArgs = new Bundle();
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, durationRange);
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
            queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, pageSize);
            cursor = contentResolver.query(queryUri, projection, queryArgs, null);
        } else {
            // On older platforms the page size is appended to the sort order string as a LIMIT
            // clause, e.g. "date_modified desc limit 20".
            if (pageSize > 0) sortOrder += " limit " + pageSize;
            cursor = contentResolver.query(
                    queryUri,
                    projection,
                    selection,
                    durationRange,
                    sortOrder);
        }
        // The query has already run on the calling thread; just only emits its result.
        return Observable.just(cursor);
    }

    @Override
    public void onChange(boolean selfChange) {
        // Callers without a URI reach the listener with a null uri.
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if(listener != null){
            listener.onChanged(selfChange, uri);
        }
    }
    public void register(){
        if(!registered){
            registered = true;
            ContentResolver contentResolver = getContentResolver2();
            if(contentResolver != null){
                // notifyForDescendants is false, so only changes reported for exactly this URI
                // arrive.
                contentResolver.registerContentObserver(VideoUris.mediaUri, false, this);
            }
        }
    }

    public void unregister(){
        if(registered){
            registered = false;
            ContentResolver contentResolver = getContentResolver2();
            if(contentResolver != null){
                contentResolver.unregisterContentObserver(this);
            }
        }
    }
    public void setOnChangeListener(OnMediaChangeListener onChangedCallback){
        this.listener = onChangedCallback;
    }
}
