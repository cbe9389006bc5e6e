/*
 * Drives the album-list loader (id 1) through the activity's LoaderManager and forwards the result
 * to AlbumCallbacks. init must run first to store a weak context, the LoaderManager and the
 * callbacks. startLoading then starts or reuses the loader. The cursor is delivered once per
 * created loader, and the selected album index is kept in a Bundle by saveState and restoreState.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.loader.AlbumLoader;

import java.lang.ref.WeakReference;

/**
 * 加载专辑数据集合
 */
public class AlbumCollection implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER_ID = 1;
    private static final String STATE_CURRENT_SELECTION = "state_current_selection";
    private WeakReference<Context> contextRef;
    private LoaderManager loaderManager;
    private AlbumCallbacks callbacks;
    private int currentSelection;
    private boolean resultDelivered;

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        deliverCursor(loader, data);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The context is held weakly, so a collected activity yields a null loader instead of
        // being kept alive.
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        // A fresh loader re-arms delivery so that its first result reaches the callbacks.
        resultDelivered = false;
        return AlbumLoader.newInstance(context);
    }

    /**
     * Forwards only the first cursor after onCreateLoader; later results from the same loader are
     * dropped while resultDelivered stays true.
     */
    public void deliverCursor(Loader<Cursor> loader, Cursor data) {
        Context context = contextRef.get();
        if (context == null || resultDelivered) {
            return;
        }
        resultDelivered = true;
        callbacks.onCursorLoaded(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        callbacks.onCursorReset();
    }

    /**
     * Must be called before startLoading, which uses loaderManager without a null check.
     */
    public void init(FragmentActivity context, AlbumCallbacks albumCallbacks) {
        contextRef = new WeakReference<>(context);
        loaderManager = context.getSupportLoaderManager();
        callbacks = albumCallbacks;
    }

    /**
     * A null bundle leaves currentSelection as it is, which is 0 on a new instance.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentSelection = savedInstanceState.getInt(STATE_CURRENT_SELECTION);
        }
    }

    public void saveState(Bundle outState) {
        outState.putInt(STATE_CURRENT_SELECTION, currentSelection);
    }

    public void release() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(LOADER_ID);
        }
        callbacks = null;
    }

    public void startLoading() {
        // initLoader reuses an existing loader with id 1 if there is one, rather than creating a
        // new one.
        loaderManager.initLoader(LOADER_ID, null, this);
    }

    public int getCurrentSelection() {
        return currentSelection;
    }

    public void setCurrentSelection(int currentSelection) {
        this.currentSelection = currentSelection;
    }

    public interface AlbumCallbacks {
        void onCursorLoaded(Cursor cursor);

        void onCursorReset();
    }
}
