/*
 * Scans the device's external audio and video media stores on an io thread, keeps only items whose
 * duration lies strictly between two bounds, attaches each video's thumbnail path, and hands one
 * combined list sorted by mDate to the view on the main thread. loadMedia drives the pipeline:
 * scanAudio, scanVideo, scanVideoThumbs, bindCoversToVideos and mergeAndSort run in that order
 * under the presenter's monitor, each step filling a field a later one reads. release takes the
 * same monitor to clear those fields, so it waits for a scan that is inside its synchronized
 * block. A non-empty allList is reused unless forceUpdate is set.
 */
package com.zaltatro.shortvideoapp.module.ugc.choice;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.shortvideoapp.common.SimpleErrorAction;
import com.zaltatro.shortvideoapp.module.ugc.entity.SvUgcMediaEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SvUgcMediaListPresenter implements ScannerContract.Presenter {
    /**
     * scanVideo reads these by position, so the order matters: index 0 is the id, 1 the path, 2
     * the duration, 3 the size, 4 the display name and 5 the modification date.
     */
    private static final String[] videoProjection = new String[]{
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.VideoColumns.SIZE,
            MediaStore.Video.VideoColumns.DISPLAY_NAME,
            MediaStore.Audio.AudioColumns.DATE_MODIFIED,
    };
    /**
     * Bounds for the "duration>? AND duration<?" selection in both scans; they evaluate to 5000
     * and 6010000, and both comparisons are strict, so an item lasting exactly 5000 is left out.
     */
    public static final String[] durationArgs = new String[]{
            String.valueOf(5000),
            String.valueOf(100 * 60000 + 10000),
    };
    /**
     * scanAudio reads by position and skips index 2 (the album id), so duration is index 3, size
     * 4, name 5 and date 6.
     */
    public static final String[] audioProjection = new String[]{
            MediaStore.Audio.AudioColumns._ID,
            MediaStore.Audio.AudioColumns.DATA,
            MediaStore.Audio.AudioColumns.ALBUM_ID,
            MediaStore.Audio.AudioColumns.DURATION,
            MediaStore.Audio.AudioColumns.SIZE,
            MediaStore.Audio.AudioColumns.DISPLAY_NAME,
            MediaStore.Audio.AudioColumns.DATE_MODIFIED,
    };
    public static final String[] albumArtProjection = new String[]{
            MediaStore.Audio.AlbumColumns.ALBUM_ART
    };

    /**
     * Supplies the ContentResolver for every query and receives the results; isDestroyed treats a
     * null view as destroyed.
     */
    private com.zaltatro.shortvideoapp.module.ugc.choice.ScannerContract.View2<SvUgcMediaEntity> view;
    /**
     * Per-scan results; each scan clears its list only when its query returns a cursor, so a null
     * cursor leaves the previous scan's items in place.
     */
    private List<SvUgcMediaEntity> videoList;
    private List<SvUgcMediaEntity> audioList;
    /**
     * Replaced rather than refilled by mergeAndSort, so a list already handed to the view is not
     * reordered by a later scan; release clears whichever list is current.
     */
    private List<SvUgcMediaEntity> allList;
    /**
     * Maps video id to thumbnail path; rebuilt by scanVideoThumbs and read by bindCoversToVideos.
     */
    private SparseArray<String> videoCovers;
    private SparseArray<String> coverCache;
    /**
     * The running scan; loadMedia unsubscribes it before starting another, and release
     * unsubscribes it.
     */
    private Subscription subscription;

    public SvUgcMediaListPresenter(com.zaltatro.shortvideoapp.module.ugc.choice.ScannerContract.View2<SvUgcMediaEntity> view, Bundle bundle) {
        this.view = view;
        videoList = new ArrayList<>();
        audioList = new ArrayList<>();
        allList = new ArrayList<>();
        coverCache = new SparseArray<>();
        videoCovers = new SparseArray<>();
        // onRestoreState does nothing here, so the bundle has no effect.
        onRestoreState(bundle);
    }

    @Override
    public void loadMedia(boolean forceUpdate) {
        // Passing this check also means view is non-null, which the scan steps rely on when they
        // call view.getContentResolver3() without checking.
        if (isDestroyed()) {
            return;
        }

        // With forceUpdate false, an earlier non-empty result is redelivered synchronously without
        // querying again.
        if (!forceUpdate && !allList.isEmpty()) {
            if (view != null) {
                view.onDataLoaded(true, allList);
            }
            return;
        }

        // Unsubscribing the earlier scan stops its result from reaching the view, so only the
        // latest request reports.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Holding the monitor keeps release from clearing lists between steps; the order
                // is required because bindCoversToVideos needs both videoList and videoCovers, and
                // mergeAndSort needs both media lists.
                synchronized (SvUgcMediaListPresenter.this) {
                    scanAudio();
                    scanVideo();
                    scanVideoThumbs();
                    bindCoversToVideos();
                    mergeAndSort();
                    subscriber.onNext(allList);
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        FanxingLogger.debug("SvUgcMediaScannerPresenter", "call: onUpdateView");
                        // The emitted value is ignored; the field allList, set by mergeAndSort, is
                        // what gets delivered.
                        if (view != null) {
                            view.onDataLoaded(true, allList);
                        }
                    }
                }, new SimpleErrorAction())
        ;
    }

    @Override
    public void release() {
        // Clearing under the monitor waits for a scan that is inside its synchronized block.
        synchronized (this) {
            allList.clear();
            videoList.clear();
            videoCovers.clear();
            coverCache.clear();
            audioList.clear();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public boolean isDestroyed() {
        return view == null || view.isHostGone();
    }

    @Override
    public void onRestoreState(Bundle args) {

    }

    private void scanAudio() {
        Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = view.getContentResolver3();
        Cursor cursor = mContentResolver.query(audioUri,
                audioProjection,
                "duration>? AND duration<?",
                durationArgs,
                MediaStore.Audio.AudioColumns.DATE_MODIFIED + " desc"
        );
        // A null cursor skips this block, so audioList keeps its earlier contents.
        if (cursor != null) {
            audioList.clear();
            while (cursor.moveToNext()) {
                SvUgcMediaEntity bean = new SvUgcMediaEntity();
                audioList.add(bean);
                bean.mId = cursor.getInt(0);
                bean.mPath = cursor.getString(1);
                bean.mDuration = cursor.getInt(3);
                bean.mSize = cursor.getLong(4);
                bean.mName = cursor.getString(5);
                bean.mDate = cursor.getLong(6);
                // type 2 marks audio, next to 1 for video in scanVideo.
                bean.type = 2;
            }
            cursor.close();
            FanxingLogger.debug("SvUgcMediaScannerPresenter", "scannerAudio: " + JsonUtils.toJson(audioList));
        }
    }

    private void scanVideo() {
        Uri VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = view.getContentResolver3();
        Cursor cursor = mContentResolver.query(VIDEO_URI,
                videoProjection,
                "duration>? AND duration<?",
                durationArgs,
                MediaStore.Video.VideoColumns.DATE_MODIFIED + " desc"
        );
        if (cursor != null) {
            videoList.clear();
            while (cursor.moveToNext()) {
                SvUgcMediaEntity bean = new SvUgcMediaEntity();
                videoList.add(bean);
                bean.mId = cursor.getInt(0);
                bean.mPath = cursor.getString(1);
                bean.mDuration = cursor.getInt(2);
                bean.mSize = cursor.getLong(3);
                bean.mName = cursor.getString(4);
                bean.mDate = cursor.getLong(5);
                bean.type = 1;
            }
            cursor.close();
            FanxingLogger.debug("SvUgcMediaScannerPresenter", "scannerVideo: " + JsonUtils.toJson(videoList));
        }
    }

    private void scanVideoThumbs() {
        Uri THUMB_URI = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = view.getContentResolver3();
        final String[] proj = {MediaStore.Video.Thumbnails.VIDEO_ID, MediaStore.Video.Thumbnails.DATA};
        Cursor cursor = mContentResolver.query(THUMB_URI,
                proj,
                null,
                null,
                MediaStore.Video.Thumbnails.VIDEO_ID + " ASC");
        if (cursor != null) {
            // Rows arrive in ascending VIDEO_ID order, and put overwrites, so if several
            // thumbnails share a video id the last row read wins.
            videoCovers.clear();
            while (cursor.moveToNext()) {
                int mId = cursor.getInt(0);
                String mPath = cursor.getString(1);
                videoCovers.put(mId, mPath);
            }
            cursor.close();
        }
        FanxingLogger.debug("SvUgcMediaScannerPresenter", "scanVideoThumb: " + videoCovers.toString());
    }

    private void bindCoversToVideos() {
        for (SvUgcMediaEntity bean : videoList) {
            // SparseArray.get returns null for a video with no thumbnail row, so mCoverPath
            // becomes null.
            bean.mCoverPath = videoCovers.get(bean.mId);
        }
    }

    private void mergeAndSort() {
        // Videos go in before audio, and because Collections.sort is stable, items with equal
        // mDate keep that order.
        List<SvUgcMediaEntity> merged = new ArrayList<>();
        merged.addAll(videoList);
        merged.addAll(audioList);
        Collections.sort(merged, new Comparator<SvUgcMediaEntity>() {
            @Override
            public int compare(SvUgcMediaEntity lhs, SvUgcMediaEntity rhs) {
                // Orders ascending by mDate, oldest first: lhs 100 and rhs 200 give -100, putting
                // lhs first.
                return (int) (lhs.mDate - rhs.mDate);
            }
        });
        allList = merged;
    }
}
