/*
 * A process-wide singleton with two independent jobs. prefetchEntranceData asks MeitiEntryProtocol
 * for entry data, keeps the parsed JSON in memory and posts an EntranceDataEvent on the default
 * EventBus when it arrives. The loading flag stops a second request from starting while one is in
 * flight. reportBeautyData probes a video file with Ffprobe on an io-scheduler thread and uploads
 * the shared SvBeautyReportEntity. The upload only happens when isBeautyReportEnabled passes, and
 * that check combines SharedPreferences flags with a server config switch.
 */
package com.zaltatro.fanxing.shortvideo.controller.entrance;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.controller.entrance.event.EntranceDataEvent;
import com.zaltatro.fanxing.shortvideo.controller.entrance.protocol.MeitiEntryProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.Ffprobe;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideoapp.common.SimpleErrorAction;
import com.zaltatro.shortvideoapp.module.record.beauty.report.SvBeautyReportEntity;
import com.zaltatro.shortvideoapp.module.record.beauty.report.SvBeautyReportUploader;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Actions;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class EntranceDataManager {
    /**
     * volatile lets the unsynchronized first null check in getInstance see a fully constructed
     * object, which double-checked locking needs to work.
     */
    private static volatile EntranceDataManager instance = null;

    /**
     * Set before a request is sent and cleared on every callback path, so a failed attempt allows
     * a later call to retry.
     */
    private boolean loading = false;

    /**
     * Once parsing succeeds this class never sets it back to null, so later prefetch calls do
     * nothing.
     */
    private JSONObject cachedEntranceData = null;

    public static EntranceDataManager getInstance() {
        if (instance == null) {
            synchronized (EntranceDataManager.class) {
                if (instance == null) {
                    instance = new EntranceDataManager();
                }
            }
        }
        return instance;
    }

    public boolean isSupported() {
        return false;
    }

    public void prefetchEntranceData(Context ctx) {
        // Both conditions must hold: no parsed data yet and no request outstanding.
        if (cachedEntranceData == null && !loading) {
            loading = true;
            MeitiEntryProtocol prot = new MeitiEntryProtocol(ctx);
            prot.requestMeitiEntry(new CacheableProtocol.ResponseCallback() {

                @Override
                public void onSuccess3(String data) {
                    // Cleared before parsing, so a parse failure that is routed to onError still
                    // ends in the not-loading state.
                    loading = false;
                    try {
                        cachedEntranceData = new JSONObject(data);
                        // The event carries no data; subscribers only learn that the entry data
                        // has arrived.
                        EventBus.getDefault().post(new EntranceDataEvent());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON is reported through the same onError path with code
                        // 200001, which only resets loading.
                        onError(200001, "数据格式返回异常");
                    }
                }

                @Override
                public void onNoNetwork() {
                    // Loss of network is treated as an ordinary error with code 600001.
                    onError(600001, "无网络连接");
                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    loading = false;
                }
            });
        }
    }

    public void reportBeautyData(String file) {
        // Every call goes through isBeautyReportEnabled, which can flip a stored flag, so calling
        // this method consumes the one-time permission.
        if (isBeautyReportEnabled()) {
            // The work runs on Schedulers.io(); nothing is emitted, success is ignored through
            // Actions.empty(), and any thrown error goes to SimpleErrorAction.
            Observable.create(new Observable.OnSubscribe() {
                @Override
                public void call(Object o) {
                    reportInBackground((Subscriber<? super Void>) o);
                }

                public void reportInBackground(Subscriber<? super Void> subscriber) {
                    // The entity comes from getInstance, so fields that are not overwritten below
                    // keep whatever values they already held.
                    SvBeautyReportEntity reportEntity = SvBeautyReportEntity.getInstance();
                    // The default of 0 means an empty path or a failed probe leaves the entity's
                    // fps untouched.
                    float fps = 0.0f;
                    if (!TextUtils.isEmpty(file)) {
                        MediaInfo info = Ffprobe.getMediaInfo(file);
                        if (info != null) {
                            // mediaInfo is replaced only when Ffprobe returns a result; with a
                            // null result the earlier value stays.
                            fps = info.frame_rate;
                            reportEntity.mediaInfo = info;
                        }
                    }
                    // Only a positive frame rate is stored, as text; for example, 29.97 becomes
                    // "29.97".
                    if (fps > 0) {
                        reportEntity.fps = String.valueOf(fps);
                    }
                    SvBeautyReportUploader uploader = new SvBeautyReportUploader(AppFacade.getApplication());
                    uploader.uploadEntity(reportEntity);
                }
            }).subscribeOn(Schedulers.io()).subscribe(Actions.empty(), new SimpleErrorAction<Throwable>());
        }
    }

    // True only once after the stored flag was reset while the server switch is on
    private boolean isBeautyReportEnabled() {
        // The stored version defaults to 1, so a fresh install or an older store takes the reset
        // branch exactly once.
        int ver = (int) SharedPreferencesUtil.get(AppFacade.getApplication(), "key_for_beauty_report_ver", 1);
        if (ver < 2) {
            // The reset clears the one-time flag, and writing version 2 keeps this reset from
            // happening again.
            SharedPreferencesUtil.put(AppFacade.getApplication(), "key_for_beauty_report", false);
            SharedPreferencesUtil.put(AppFacade.getApplication(), "key_for_beauty_report_ver", 2);
        }
        boolean enabled = (boolean) SharedPreferencesUtil.get(AppFacade.getApplication(), "key_for_beauty_report", false);
        // A missing server value counts as 1, so the switch is on unless the config explicitly
        // sets a different number.
        boolean serverEnabled = DKConfigHelper.getInt("dk_sv_beauty_report", 1) == 1;
        boolean result = false;
        if (serverEnabled) {
            if (!enabled) {
                SharedPreferencesUtil.put(AppFacade.getApplication(), "key_for_beauty_report", true);
            }
            // Trace: after the reset, enabled is false, the flag is written true and true is
            // returned; the next call reads true and returns false. When the server switch is off,
            // the flag is left alone, so a later call made with the switch on still gets its one
            // true.
            result = !enabled;
        }
        return result;
    }
}
