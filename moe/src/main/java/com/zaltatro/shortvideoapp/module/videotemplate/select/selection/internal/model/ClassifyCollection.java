/*
 * Loads every image and video through AlbumMediaLoader.createAllLoader under loader id 3. On the
 * IO executor, MaterialLocationCache groups the cursor into MaterialKind categories, statistics
 * are reported, and the list is passed to ClassifyCallbacks. A count event is sent at most once
 * per 24 hours, gated by a timestamp in shared preferences, while a per-category show event is
 * sent on every classification. release destroys the loader, saves the cache if it is dirty and
 * drops the callbacks.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.executor.ThreadExecutor;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.videotemplate.select.launch.MaterialLocationCache;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialKind;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.loader.AlbumMediaLoader;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 加载媒体数据并进行素材分类
 */
public class ClassifyCollection implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER_ID = 3;
    private static final String ARGS_ENABLE_CAPTURE = "args_enable_capture";
    private WeakReference<Context> contextRef;
    private LoaderManager loaderManager;
    private ClassifyCallbacks callbacks;
    /**
     * Preference key that holds the millisecond timestamp of the last daily count report.
     */
    private final String lastClassifyDateKey = "last_classify_date";

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        classify(loader, data);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        // Always the all-media loader, whatever the args bundle contains.
        return AlbumMediaLoader.createAllLoader(context);
    }

    public void classify(Loader<Cursor> loader, final Cursor data) {
        // The context check only decides whether work starts; the task reads callbacks later, when
        // it runs.
        final Context context = contextRef.get();
        if (context == null) {
            return;
        }

        // The cursor is scanned and onClassified is called on the ThreadExecutor.IO thread, not on
        // the thread that delivered the load.
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                List<MaterialKind> list = MaterialLocationCache.getInstance().scanMaterials(data);
                // The default of 0L makes the first run ever look older than a day, so the count
                // event is sent.
                long date = (long) SharedPreferencesUtil.get(AppFacade.getApplication(),lastClassifyDateKey,0L);
                long currentTime = System.currentTimeMillis();
                // 每天统计一次
                if(currentTime - date > 1000 * 60 * 60 * 24){
                    // The timestamp is updated before counting, so a run with zero kinds still
                    // starts a new 24-hour window without sending an event.
                    SharedPreferencesUtil.put(AppFacade.getApplication(),lastClassifyDateKey,currentTime);
                    int count = 0;
                    if(list!=null){
                        count = list.size();
                    }
                    if(count > 0){
                        EventReporter.onEventWithParam("dk_beatpoint_collection",""+count);
                    }
                }

                for (int i = 0; i < list.size(); i++) {
                    MaterialKind mMaterialKind = list.get(i);
                    int total = mMaterialKind.mMaterialItems.size();
                    int video = mMaterialKind.videoCount;
                    // Items that are not videos count as photos; for example, 12 items with 5
                    // videos gives 7 photos.
                    int photo = total - video;
                    EventReporter.onEventWithThreeParams("dk_beatpoint_collection_show",""+mMaterialKind.mCategory,
                            ""+ total,
                            StatsReporter.buildJsonExtra("video",video+"","photo",photo+""));
                }

                // release can null the callbacks while this task is still running, so they are
                // checked just before use.
                if (callbacks != null) {
                    callbacks.onClassified(list);
                }
            }
        });
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    public void init(@NonNull FragmentActivity context, @NonNull ClassifyCallbacks albumCallbacks) {
        contextRef = new WeakReference<>(context);
        loaderManager = context.getSupportLoaderManager();
        callbacks = albumCallbacks;
    }


    public void release() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(LOADER_ID);
        }
        // Persists whatever the cache gathered during scanning before the collection is let go.
        MaterialLocationCache.getInstance().saveIfDirty();
        callbacks = null;
    }

    public void startLoading() {
        Bundle args = new Bundle();
        args.putBoolean(ARGS_ENABLE_CAPTURE, false);
        loaderManager.initLoader(LOADER_ID, args, this);
    }

    public interface ClassifyCallbacks {
        void onClassified(List<MaterialKind> list);
    }
}
