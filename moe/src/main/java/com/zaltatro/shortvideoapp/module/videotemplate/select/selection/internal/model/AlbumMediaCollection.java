/*
 * Wraps one loader slot. onCreate binds the activity's LoaderManager and the callbacks, and load
 * stores the album and restarts the loader. The loader callbacks build an AlbumMediaLoader for
 * that album and pass each finished cursor on, and onDestroy drops the loader and the callbacks.
 * onCreate must run before load.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.Album;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.loader.AlbumMediaLoader;

import java.lang.ref.WeakReference;

/**
 * Loads the pictures and videos of one album through the activity's loaders and hands the cursor
 * to its callbacks.
 */
public class AlbumMediaCollection implements LoaderManager.LoaderCallbacks<Cursor> {
    /** Apart from AlbumCollection's 1 and ClassifyCollection's 3 in the same LoaderManager. */
    private static final int LOADER_ID = 2;
    /**
     * Held weakly so this object does not keep a finished activity alive; a cleared reference
     * stops both loading and delivery.
     */
    private WeakReference<Context> contextRef;
    private LoaderManager loaderManager;
    private AlbumCallbacks callbacks;
    private Album album;
    private boolean enableCapture;

    public void onCreate(FragmentActivity context, AlbumCallbacks callbacks) {
        contextRef = new WeakReference<Context>(context);
        loaderManager = context.getSupportLoaderManager();
        this.callbacks = callbacks;
    }

    public void onDestroy() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(LOADER_ID);
        }
        callbacks = null;
    }

    public void load(Album album, boolean enableCapture) {
        this.album = album;
        this.enableCapture = enableCapture;
        // restartLoader drops any load running for this id, so picking a new album replaces the
        // old result.
        loaderManager.restartLoader(LOADER_ID, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = contextRef.get();
        if (context == null || album == null) {
            return null;
        }
        // The camera row is asked for only in the all-media album, and only when capture is
        // enabled.
        return AlbumMediaLoader.createAlbumLoader(context, album, album.isAll() && enableCapture);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // After onDestroy, callbacks is null, so a late result is ignored.
        if (contextRef.get() != null && callbacks != null) {
            callbacks.onAlbumMediaLoad(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (contextRef.get() != null && callbacks != null) {
            callbacks.onAlbumMediaReset();
        }
    }

    public interface AlbumCallbacks {
        void onAlbumMediaLoad(Cursor cursor);

        void onAlbumMediaReset();
    }
}
