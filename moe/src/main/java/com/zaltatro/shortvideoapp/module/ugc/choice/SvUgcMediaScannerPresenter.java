/*
 * Scans the device's external image, audio and video media stores on an io thread, wraps each row
 * in an AudioEntity holding an SvUgcMediaEntity, attaches thumbnail paths to videos and delivers
 * one list, newest first, to the view on the main thread. loadMedia runs scanImages, scanAudio,
 * scanVideo, scanVideoThumbs, bindCoversToVideos and mergeAndSort in that order under the
 * presenter's monitor, each step filling a field a later one reads. The audio and video scans take
 * their lower duration bound from recordDuration, set by onRestoreState, and their upper bound
 * from EntranceManager. The image and video scans also geocode each file's EXIF location into
 * addressCache, and release shares the monitor with the scan.
 */
package com.zaltatro.shortvideoapp.module.ugc.choice;

import android.content.ContentResolver;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.shortvideo.controller.impl.EntranceManager;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideoapp.common.SimpleErrorAction;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.ugc.entity.SvUgcMediaEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SvUgcMediaScannerPresenter implements ScannerContract.Presenter {
    /**
     * Read by position in scanVideo: 0 id, 1 path, 2 duration, 3 size, 4 name, 5 date.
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
     * Read by position in scanAudio, which skips index 2 (album id): duration is index 3, size 4,
     * name 5, date 6 and artist 7.
     */
    public static final String[] audioProjection = new String[]{
            MediaStore.Audio.AudioColumns._ID,
            MediaStore.Audio.AudioColumns.DATA,
            MediaStore.Audio.AudioColumns.ALBUM_ID,
            MediaStore.Audio.AudioColumns.DURATION,
            MediaStore.Audio.AudioColumns.SIZE,
            MediaStore.Audio.AudioColumns.DISPLAY_NAME,
            MediaStore.Audio.AudioColumns.DATE_MODIFIED,
            MediaStore.Audio.AudioColumns.ARTIST,
    };
    /**
     * Read by position in scanImages, which copies id (0), path (1), name (3) and date (4) but not
     * size (2).
     */
    private static final String[] imageProjection = new String[]{
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.SIZE,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_MODIFIED,
    };
    public static final String[] albumArtProjection = new String[]{
            MediaStore.Audio.AlbumColumns.ALBUM_ART
    };

    private com.zaltatro.shortvideoapp.module.ugc.choice.ScannerContract.View2<AudioEntity> view;
    /**
     * Per-scan results, each cleared only when its query returns a cursor; mergeAndSort copies
     * them into allList.
     */
    List<AudioEntity> videoList;
    List<AudioEntity> audioList;
    List<AudioEntity> imageList;
    /**
     * Refilled in place by mergeAndSort and cleared by release, so the list object the view
     * received earlier changes with each scan.
     */
    List<AudioEntity> allList;
    SparseArray<String> videoThumbs;
    SparseArray<String> videoCovers;
    private Subscription subscription;
    /**
     * Exclusive lower duration bound for audio and video; stays 0 unless onRestoreState gets a
     * non-null bundle.
     */
    private int recordDuration;
    /**
     * Keyed by latitude and longitude rounded to two decimals; kept across scans, since release
     * does not clear it.
     */
    private HashMap<String, Address> addressCache = new HashMap<>();
    private Geocoder geocoder;
    /**
     * Output buffer reused by every resolveAddress call for ExifInterface.getLatLong, filled with
     * latitude then longitude.
     */
    private float[] latLong = new float[2];

    public SvUgcMediaScannerPresenter(com.zaltatro.shortvideoapp.module.ugc.choice.ScannerContract.View2<AudioEntity> view, Bundle bundle) {
        this.view = view;
        videoList = new ArrayList<>();
        audioList = new ArrayList<>();
        imageList = new ArrayList<>();
        allList = new ArrayList<>();
        videoThumbs = new SparseArray<>();
        videoCovers = new SparseArray<>();
        onRestoreState(bundle);
        // Registers this presenter with the view before any load can run.
        view.setPresenter(this);
        geocoder = new Geocoder(AccountHelper.getAppContext());
    }

    @Override
    public void loadMedia(boolean forceUpdate) {
        if (isDestroyed()) {
            return;
        }
        // A scan already running delivers its own result to the view.
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        // An inactive view gets the current allList, possibly empty, and no scan starts; a later
        // call while the view is active performs the scan.
        if (!view.isActive()) {
            view.onDataLoaded(true, allList);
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

        subscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                FanxingLogger.debug("SvUgcMediaScannerPresenter", "start scanner: onUpdateView");
                // The lock keeps release from clearing lists mid-scan; the order matters because
                // covers need videoList and videoCovers, and mergeAndSort needs all three media
                // lists.
                synchronized (SvUgcMediaScannerPresenter.this) {
                    scanImages();
                    scanAudio();
                    scanVideo();
                    scanVideoThumbs();
                    bindCoversToVideos();
                    mergeAndSort();
                }
                // Emitted outside the lock; the main-thread callback reads the field allList
                // rather than this emitted value.
                subscriber.onNext(allList);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        FanxingLogger.debug("SvUgcMediaScannerPresenter", "end scanner: onUpdateView");
                        if (view != null) {
                            view.onDataLoaded(true, allList);
                        }
                    }
                }, new SimpleErrorAction<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the view is still told the load finished, with whatever
                        // allList holds at that moment.
                        super.call(throwable);
                        FanxingLogger.debug("SvUgcMediaScannerPresenter", "call: onUpdateView");
                        if (view != null) {
                            view.onDataLoaded(true, allList);
                        }
                    }
                })
        ;
    }

    @Override
    public synchronized void release() {
        videoList.clear();
        audioList.clear();
        allList.clear();
        videoThumbs.clear();
        videoCovers.clear();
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
        // A null bundle leaves recordDuration at 0; a bundle without the key gives 5000.
        if (args != null) {
            recordDuration = args.getInt("cur_record_duration", 5 * 1000);
        }
    }

    private void scanAudio() {
        Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = view.getContentResolver3();
        // The upper bound is the remote int times 1000: the default 600 gives 600000, so with
        // recordDuration 5000 only audio strictly between 5000 and 600000 is kept.
        final String[] SEL_ARGS_AUDIO = {String.valueOf(recordDuration), String.valueOf(EntranceManager.getInstance().getSecondaryInt("selectAudioDuration", 600) * 1000)};
        Cursor cursor = mContentResolver.query(audioUri,
                audioProjection,
                "duration>? AND duration<?",
                SEL_ARGS_AUDIO,
                MediaStore.Audio.AudioColumns.DATE_MODIFIED + " desc"
        );
        if (cursor != null) {
            audioList.clear();
            while (cursor.moveToNext()) {
                AudioEntity audioEntity = new AudioEntity();
                SvUgcMediaEntity audioBean = new SvUgcMediaEntity();
                // The wrapper is added before the bean's fields are set; it holds the same bean
                // object, so the later assignments show through it.
                audioEntity.mUgcMediaEntity = audioBean;

                audioList.add(audioEntity);
                audioBean.mId = cursor.getInt(0);
                audioBean.mPath = cursor.getString(1);
                audioBean.mDuration = cursor.getInt(3);
                audioBean.mSize = cursor.getLong(4);
                audioBean.mName = cursor.getString(5);
                audioBean.mDate = cursor.getLong(6);
                audioBean.mAuthor = cursor.getString(7);
                audioBean.type = 2;
                // MediaStore's "<unknown>" artist marker, matched in any case, is replaced with a
                // fixed display label.
                if ("<unknown>".equalsIgnoreCase(audioBean.mAuthor)) {
                    audioBean.mAuthor = "未知歌手";
                }
            }
            cursor.close();
            FanxingLogger.debug("SvUgcMediaScannerPresenter", "scannerAudio: " + JsonUtils.toJson(audioList));
        }
    }

    private void scanVideo() {
        Uri VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = view.getContentResolver3();
        // Same bounds as scanAudio, but the upper one comes from the "selectVideoDuration" key.
        final String[] SEL_ARGS_VIDEO = {String.valueOf(recordDuration), String.valueOf(EntranceManager.getInstance().getSecondaryInt("selectVideoDuration", 600) * 1000)};
        Cursor cursor = mContentResolver.query(VIDEO_URI,
                videoProjection,
                "duration>? AND duration<?",
                SEL_ARGS_VIDEO,
                MediaStore.Video.VideoColumns.DATE_MODIFIED + " desc"
        );
        if (cursor != null) {
            videoList.clear();
            while (cursor.moveToNext()) {
                AudioEntity audioEntity = new AudioEntity();
                SvUgcMediaEntity bean = new SvUgcMediaEntity();
                audioEntity.mUgcMediaEntity = bean;
                videoList.add(audioEntity);
                bean.mId = cursor.getInt(0);
                bean.mPath = cursor.getString(1);
                bean.mDuration = cursor.getInt(2);
                bean.mSize = cursor.getLong(3);
                bean.mName = cursor.getString(4);
                bean.mDate = cursor.getLong(5);
                bean.type = 1;
                // Geocodes on the io thread as each row is read, so videos with EXIF locations
                // lengthen the scan; the address only lands in addressCache.
                resolveAddress(bean.mPath);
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
            // A null cursor leaves earlier covers in place; duplicate video ids keep the last row
            // read.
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
        for (AudioEntity audioEntity : videoList) {
            SvUgcMediaEntity bean = audioEntity.mUgcMediaEntity;
            // Guards wrappers without a bean; every wrapper built by scanVideo has one.
            if (bean != null) {
                bean.mCoverPath = videoCovers.get(bean.mId);
            }
        }
    }

    private void mergeAndSort() {
        // Refilled in place with videos, then audio, then images; Collections.sort is stable, so
        // equal dates keep that order.
        allList.clear();
        allList.addAll(videoList);
        allList.addAll(audioList);
        allList.addAll(imageList);
        if (FanxingLogger.enableLog) {
            FanxingLogger.debug("SvUgcMediaScannerPresenter", "total size: " + allList.size());
        }
        // newest first
        Collections.sort(allList, new Comparator<AudioEntity>() {
            @Override
            public int compare(AudioEntity lhs, AudioEntity rhs) {
                SvUgcMediaEntity bLeft = lhs.mUgcMediaEntity;
                SvUgcMediaEntity bRight = rhs.mUgcMediaEntity;
                // Example: lhs 200 and rhs 100 give ret 100 and a result of -100, so lhs sorts
                // first.
                int ret = (int) (bLeft.mDate - bRight.mDate);
                return -ret;
            }
        });
    }

    private void scanImages() {
        // With no selection every image is listed, regardless of the duration bounds, ordered by
        // the date_modified column.
        Uri VIDEO_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = view.getContentResolver3();
        Cursor cursor = mContentResolver.query(VIDEO_URI,
                imageProjection,
                null,
                null,
                MediaStore.Video.VideoColumns.DATE_MODIFIED + " desc"
        );
        if (cursor != null) {
            imageList.clear();
            if (FanxingLogger.enableLog) {
                FanxingLogger.debug("SvUgcMediaScannerPresenter", "start scanImages: " + imageList.size());
            }
            while (cursor.moveToNext()) {
                AudioEntity audioEntity = new AudioEntity();
                SvUgcMediaEntity bean = new SvUgcMediaEntity();
                audioEntity.mUgcMediaEntity = bean;
                imageList.add(audioEntity);
                bean.mId = cursor.getInt(0);
                bean.mPath = cursor.getString(1);
                bean.mName = cursor.getString(3);
                bean.mDate = cursor.getLong(4);
                // type 3 marks images, next to 1 for video and 2 for audio.
                bean.type = 3;
                resolveAddress(bean.mPath);
            }
            cursor.close();
            if (FanxingLogger.enableLog) {
                FanxingLogger.debug("SvUgcMediaScannerPresenter", "end scanImages: " + imageList.size());
            }
        }
    }

    // Reads the EXIF location of a file and caches its geocoded address
    private void resolveAddress(String filePath) {
        // Empty or null paths are skipped.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                ExifInterface exif = new ExifInterface(filePath);
                // getLatLong returns false when the file has no GPS tags, and then nothing is
                // cached.
                boolean exist = exif.getLatLong(latLong);
                if (exist) {
                    // Rounding to two decimals makes nearby points share one entry: 10.126, 20.454
                    // gives the key "10.13,20.45" under a locale that uses a dot.
                    String key = String.format(Locale.getDefault(), "%.2f,%.2f", latLong[0], latLong[1]);
                    Address desc = addressCache.get(key);
                    if (desc == null) {
                        // Asks for at most one address; a lookup returning nothing is not cached,
                        // so that location is queried again on the next scan.
                        List<Address> addresses = geocoder.getFromLocation(latLong[0], latLong[1], 1);
                        if (addresses != null && addresses.size() > 0) {
                            desc = addresses.get(0);
                            addressCache.put(key, desc);
                        }
                        if (FanxingLogger.enableLog) {
                            FanxingLogger.debug("SvUgcMediaScannerPresenter", "addresses: " + addresses);
                        }
                    }
                }
            } catch (IOException e) {
                // An unreadable file or failed geocoder lookup is only printed; the scan moves on
                // to the next row.
                e.printStackTrace();
            }
        }
    }
}
