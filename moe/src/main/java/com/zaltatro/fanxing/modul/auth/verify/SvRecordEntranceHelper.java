/*
 * Gates each launch of the short-video recorder behind login, entrance checks and runtime
 * permissions, then starts the recorder or the co-star (multi-show) flow. The record-launching
 * entry points first go through performAfterLoginOrJump. It runs the given task at once when the
 * session's user id matches; otherwise it logs in, either from a Base64 JSON payload or by opening
 * the login page, and runs the task afterwards. The task builds an RxJava chain from
 * checkRecordEntrance plus optional co-star, topic or audio lookups. One subscription field holds
 * that chain, so each new launch cancels the previous one. A main-looper Handler, two reusable
 * dialogs and the activity reference are shared state, and release clears the handler queue and
 * the active chain.
 */
package com.zaltatro.fanxing.modul.auth.verify;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.controller.entrance.EntranceCostarDataEntity;
import com.zaltatro.fanxing.shortvideo.controller.impl.EntranceManager;
import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.request.CostarRequest;
import com.zaltatro.fanxing.shortvideo.entity.TopicEntity;
import com.zaltatro.fanxing.shortvideo.song.audio2.AudioByHashProtocol;
import com.zaltatro.fanxing.shortvideo.topic.protocol.TopicDetailRequest;
import com.zaltatro.fanxing.shortvideo.topic.entity.VideoTopicExtraInfoEntity;
import com.zaltatro.fanxing.shortvideo.upload.VideoUploader;
import com.zaltatro.fanxing.shortvideo.utils.ShortVideoPermissionHelper;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideo.common.message.PermissionResultEvent;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideo.core.user.callback.LoginCallback;
import com.zaltatro.shortvideo.core.user.entity.LoginState;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.common.SimpleErrorAction;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.multishow.SVMultiShowStartFragment;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowData;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowVideoEntity;
import com.zaltatro.shortvideoapp.module.player.entity.CostarEnable;
import com.zaltatro.shortvideoapp.module.player.protocol.CostarEntryProtocol;
import com.zaltatro.shortvideoapp.module.record.recordopt.FxShortVideoRecorderActivity;
import com.zaltatro.shortvideoapp.module.topiccollection.entity.TopicDetailListEntity;
import com.zaltatro.video.login.LoginHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 拉起录制页面的入口类，负责校验再进入录制页面
 */
public class SvRecordEntranceHelper {
    /**
     * The host activity; every dialog, toast and page launch uses it, and isActivityAlive reads it
     * so that callbacks arriving after it finishes are dropped.
     */
    private Activity activity;
    /**
     * Main-looper handler: runOnMainThread posts to it from background threads, and it carries the
     * delayed PendingLoginRunnable and startRecordPage posts, so clearing it cancels all of those
     * together.
     */
    private Handler handler;
    /**
     * Created lazily by showLoadingDialog and reused for every later launch from this helper;
     * hideLoadingDialog dismisses it.
     */
    private Dialog loadingDialog;
    /**
     * A second dialog, driven only by showWaitingDialog and hideWaitingDialog, so it never
     * interferes with the loading dialog used by the entrance chains.
     */
    private Dialog waitingDialog;
    /**
     * The chain started by the latest openRecord or openRecordFromExtra call; unsubscribeRequest
     * cancels it before a new one is stored, and release cancels it at teardown.
     */
    private Subscription subscription;

    /**
     * Static, so every helper instance shares it; the constructor seeds it from the
     * SharedPreferences key "last_song_hash_record" and saveLastSongHash writes it back.
     * openRecord looks this hash up for audio whose h5Source is "8" or "9".
     */
    public static String lastSongHash;
    /**
     * Cache of the audio fetched for lastSongHash; openRecord fetches again only when this is null
     * or its hash differs from lastSongHash, so repeated launches with the same hash skip the
     * request.
     */
    private AudioEntity lastAudioEntity;

    /**
     * Preferences are read only while the static hash is null; the read passes "" as its default,
     * so once it yields a non-null value later instances skip the read.
     */
    public SvRecordEntranceHelper(Activity mActivity) {
        this.activity = mActivity;
        handler = new Handler(Looper.getMainLooper());

        if (lastSongHash == null) {
            lastSongHash = (String) SharedPreferencesUtil.get(mActivity, "last_song_hash_record", "");
        }
    }

    /**
     * Only a non-empty hash is written, so an empty or null value never overwrites a stored one;
     * it uses the application context, so no instance is needed.
     */
    public static void saveLastSongHash() {
        if (!TextUtils.isEmpty(lastSongHash)) {
            SharedPreferencesUtil.put(AccountHelper.getAppContext(), "last_song_hash_record",
                    lastSongHash);
        }
    }

    /**
     * Guard used by every callback and dialog helper: a null or finishing activity means results
     * are dropped and no UI is touched.
     */
    private boolean isActivityAlive() {
        return activity != null && !activity.isFinishing();
    }


    /**
     * 确保已登录后再执行 runnable
     */
    public void performAfterLogin(final int requestCode, final String encodeJsonStr, final Runnable runnable) {
        // Same as performAfterLoginOrJump with hasJumpLogin true, so a missing or failed login
        // ends at the login page, opened with requestCode.
        performAfterLoginOrJump(requestCode, encodeJsonStr, true, runnable);
    }

    /**
     * Decides whether runnable can run now or needs a login first. The expected user id comes from
     * the "userid" field of the Base64 JSON payload when one is given, else from the current
     * session. The task runs at once only when a session exists and that id matches. Otherwise the
     * current account is logged out, and then one of three things happens: an in-progress login is
     * joined, the login page is opened or the task runs directly, or a login is made from the
     * payload.
     */
    public void performAfterLoginOrJump(final int requestCode, final String encodeJsonStr,
            final boolean hasJumpLogin, final Runnable runnable) {
        long kugoId = UserSession.getKugouId();
        if (!TextUtils.isEmpty(encodeJsonStr)) {
            try {
                // Decodes the Base64 text, then parses it as JSON. A malformed JSON body only
                // prints the trace and keeps the session id, which then acts as if the payload
                // carried no id.
                JSONObject jsonObject = new JSONObject(new String(Base64.decode(encodeJsonStr, Base64.DEFAULT)));
                kugoId = jsonObject.optLong("userid", kugoId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Example: a payload {"userid": 42} while the session holds 7 fails this test, so the code
        // below logs out and logs in again as 42. With no payload the ids always match, and only
        // session availability matters.
        if (UserSession.isAvailable() && kugoId == UserSession.getKugouId()) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            // Shared by both login paths below. Each callback ignores results once the activity is
            // finishing, and first clears the handler so the 2-second PendingLoginRunnable can't
            // run the task a second time.
            LoginCallback loginCallback = new LoginCallback() {
                @Override
                public void onSuccess(LoginState loginState) {
                    if (isActivityAlive()) {
                        if (handler != null) {
                            // Removes every message on the handler, not only the pending login
                            // retry, including any delayed startRecordPage post still waiting.
                            handler.removeCallbacksAndMessages(null);
                        }
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                }

                @Override
                public void onFail(int code, String errMsg, String token) {
                    if (isActivityAlive()) {
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }

                        // hasJumpLogin true sends the user to the login page; false runs the task
                        // anyway, leaving it to cope without a login.
                        if (hasJumpLogin) {
                            // 失败则跳转登录界面
                            PageRouter.openLoginForResult(activity, requestCode);
                        } else {
                            if (runnable != null) {
                                runnable.run();
                            }
                        }
                    }
                }

                @Override
                public void onNetworkError() {
                    // Only clears pending work; the task is not run and no login page is opened.
                    if (isActivityAlive()) {
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                }
            };

            // Logs out before any login attempt, so an account that doesn't match the expected id
            // is dropped first.
            UserAccountManager.logout(AccountHelper.getAppContext());

            // When a login is already under way, the task is retried after 2000 ms by
            // PendingLoginRunnable. That retry runs the task if a session exists by then, or opens
            // the login page. If the login callback fires first, it clears the retry.
            if (LoginHelper.isLoggingIn()) {
                Log.d("SvRecordEntranceHelper", "preformAfterLogin: isRequestingLogin");
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                handler.postDelayed(new PendingLoginRunnable(runnable, requestCode), 2000);
                LoginHelper.login(activity, loginCallback);
            } else { // 没有登录请求
                // Without a payload there is nothing to log in with, so the outcome depends only
                // on hasJumpLogin.
                if (TextUtils.isEmpty(encodeJsonStr)) { // 登录检测
                    if (hasJumpLogin) {
                        PageRouter.openLoginForResult(activity, requestCode);
                    } else {
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                } else { // 补登录
                    // With a payload the account is restored from it, and loginCallback then
                    // decides whether the task runs.
                    loginFromEncodedJson(activity, encodeJsonStr, loginCallback);
                }
            }
        }
    }

    /**
     * 登录后入口校验
     */
    private Observable<Boolean> checkRecordEntrance() {
        // Builds the entrance check as a chain in which each step either passes true on or drops
        // the item after a message, so a subscriber only ever sees true, or nothing when a step
        // fails. The order is: no upload running, primary entrance state loaded, camera entry
        // allowed after the secondary state loads, and finally no ban. Steps may run off the main
        // thread, so their UI work is routed there.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Recording is refused while VideoUploader reports an upload in progress; the next
                // filter drops false with a toast.
                boolean checkResult = !VideoUploader.getInstance().isUploading();
                FanxingLogger.debug("SvRecordEntranceHelper",
                        "VideoUploader.getInstance().isUploading() -> " + VideoUploader.getInstance().isUploading());
                subscriber.onNext(checkResult);
                subscriber.onCompleted();
            }
        }).filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean enable) {
                if (!enable) {
                    // This filter can run on an io thread, so dialog and toast work goes through
                    // runOnMainThread.
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingDialog();
                            CustomToast.makeTextToastWithDuration(activity,
                                    activity.getString(AppResources.StringRes2.sv_video_uploading),
                                    Toast.LENGTH_SHORT);
                        }
                    });
                }
                return enable;
            }
        }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(final Boolean pass) {
                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(final Subscriber<? super Boolean> subscriber) {

                        // Loads the primary entrance state once. When it isn't enabled yet, the
                        // step waits for startPrimaryCheck to complete. Its result is not
                        // inspected here: the chain continues with true either way.
                        if (!EntranceManager.getInstance().isPrimaryEnabled()) {
                            FanxingLogger.debug("SvRecordEntranceHelper",
                                    "FxRecorderEntranceHelper.getInstance().isHasRequestEntry() false");

                            EntranceManager.getInstance().startPrimaryCheck(AppFacade.getApplication(),
                                    new EntranceManager.Callback2() {
                                        @Override
                                        public void onComplete() {
                                            subscriber.onNext(true);
                                            subscriber.onCompleted();
                                        }
                                    });

                        } else {
                            FanxingLogger.debug("SvRecordEntranceHelper",
                                    "FxRecorderEntranceHelper.getInstance().isHasRequestEntry() true");
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean enable) { // 检查录制入口是否有权限
                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(final Subscriber<? super Boolean> subscriber) {

                        // Same lazy pattern for the secondary state: it is loaded when needed,
                        // then canEnterCamera() is emitted, and the next filter turns false into a
                        // toast.
                        if (!EntranceManager.getInstance().isSecondaryLoaded()) {
                            FanxingLogger.debug("SvRecordEntranceHelper",
                                    "FxRecorderEntranceHelper.getInstance().isInit() false");

                            EntranceManager.getInstance().startSecondaryCheck(AppFacade.getApplication(),
                                    new EntranceManager.Callback2() {
                                        @Override
                                        public void onComplete() {
                                            boolean enable = EntranceManager.getInstance().canEnterCamera();
                                            FanxingLogger.debug("SvRecordEntranceHelper",
                                                    "mCheckHelper init end enable = " + enable);
                                            subscriber.onNext(enable);
                                            subscriber.onCompleted();
                                        }
                                    });
                        } else {
                            boolean enable = EntranceManager.getInstance().canEnterCamera();
                            FanxingLogger.debug("SvRecordEntranceHelper",
                                    "FxRecorderEntranceHelper.getInstance().isInit() true    enable = " + enable);
                            subscriber.onNext(enable);
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        }).filter(new Func1<Boolean, Boolean>() {
            // When isSecondaryEnabled() returns true, the ban dialog is shown and the item is
            // dropped even if camera entry was allowed. Otherwise a false value gets the
            // recording-unsupported toast.
            @Override
            public Boolean call(Boolean enable) {
                //显示禁用浮层
                boolean forbidden = EntranceManager.getInstance().isSecondaryEnabled();
                boolean result = enable;
                if (forbidden) {
                    hideLoadingDialog();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            EntranceManager.getInstance().showBanDialog(activity);
                        }
                    });
                    result = false;
                } else if (!enable) {
                    hideLoadingDialog();
                    showToast("暂不支持录制功能");
                }
                // Posted on every pass, the banned case included, and it carries the camera-entry
                // value rather than the filtered result.
                EventBus.getDefault().post(new PermissionResultEvent(enable));
                return result;
            }
        });
    }


    /**
     * 打开录制页面的入口
     */
    public void openRecordPage() {
        // Opens the recorder with no topic, audio or co-star data, comeFrom 0 and request code 0.
        openRecord(0, null, null, null, 0);
    }

    /**
     * Logs in if needed, runs checkRecordEntrance, may swap in a cached audio for sources "8" and
     * "9", then starts the recorder with no extra delay. The loading dialog stays up from the
     * start of the task until the page starts or a check drops the item.
     */
    public void openRecord(final int comeFrom, final VideoTopicExtraInfoEntity entity,
            final AudioEntity audioEntity, final SVMultiShowData svMultiShowData, int requestCode) {
        FanxingLogger.debug("SvRecordEntranceHelper", "------openRecord-------");
        performAfterLogin(requestCode, null, new Runnable() {
            @Override
            public void run() {
                showLoadingDialog();

                // Cancels any previous chain, so two launches from the same helper can't both
                // start the recorder.
                unsubscribeRequest();

                subscription = checkRecordEntrance().filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean enable) {
                        FanxingLogger.debug("SvRecordEntranceHelper", "------checkEntrance-------" + enable);
                        if (!enable) {
                            hideLoadingDialog();
                        }
                        return enable;
                    }

                }).observeOn(Schedulers.io()).flatMap(new Func1<Boolean, Observable<AudioEntity>>() {
                    @Override
                    public Observable<AudioEntity> call(Boolean aBoolean) {
                        // Only audio whose h5Source is "8" or "9", and only with a network
                        // connection, is changed; everything else passes through as given.
                        if (audioEntity != null) {
                            switch (audioEntity.h5Source) {
                                case "8":
                                case "9":
                                    if (NetworkUtils.isNetworkConnected(activity)) {
                                        // Runs on an io thread (see observeOn above), so the
                                        // lookup below, whose result is read straight from
                                        // buildUrl, stays off the main thread.
                                        String hash = lastSongHash;

                                        FanxingLogger.debug("SvRecordEntranceHelper",
                                                "------just hash-------" + hash);

                                        // Example: lastSongHash "abc" with no cached entity
                                        // triggers a lookup, and a later launch with "abc" reuses
                                        // lastAudioEntity. An empty hash keeps the caller's entity
                                        // and only marks it as a beat-point tab.
                                        if (!TextUtils.isEmpty(hash)) {
                                            if (lastAudioEntity == null || !TextUtils.equals(lastAudioEntity.hash,
                                                    hash)) {
                                                AudioByHashProtocol protocol = new AudioByHashProtocol(activity);
                                                CacheableProtocol.ResultCallback callback = protocol.buildUrl(hash);
                                                if (callback.isSuccess()) {
                                                    try {
                                                        FanxingLogger.debug("SvRecordEntranceHelper",
                                                                "------just callback-------" + callback.getData());
                                                        // On a failed request or parse, lastAudioEntity
                                                        // keeps its earlier value.
                                                        lastAudioEntity =
                                                                JsonUtils.fromJson(callback.getData(), AudioEntity.class);

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            } else {
                                                FanxingLogger.debug("SvRecordEntranceHelper",
                                                        "------just mLastAudioEntity-------" + lastAudioEntity);
                                            }
                                            // With no fetched entity, the caller's audio is used
                                            // unchanged.
                                            if (lastAudioEntity == null) {
                                                return Observable.just(audioEntity);
                                            }
                                            // The cached entity takes the caller's h5Source.
                                            // downloadMatrialInRecordPage becomes true for "9" and
                                            // false for "8", and both cases are marked as a
                                            // beat-point tab.
                                            lastAudioEntity.h5Source = audioEntity.h5Source;

                                            if (lastAudioEntity.h5Source.equals("9")) {
                                                lastAudioEntity.downloadMatrialInRecordPage = true;
                                            } else {
                                                lastAudioEntity.downloadMatrialInRecordPage = false;
                                            }
                                            lastAudioEntity.isBeatPointTab = true;
                                            return Observable.just(lastAudioEntity);
                                        } else {
                                            audioEntity.isBeatPointTab = true;
                                        }
                                    }
                                // Cases "8" and "9" fall through to here when offline or when the
                                // hash is empty.
                                default:
                                    break;
                            }
                        }
                        FanxingLogger.debug("SvRecordEntranceHelper",
                                "------just audioEntity-------" + audioEntity);

                        return Observable.just(audioEntity);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AudioEntity>() {
                    @Override
                    public void call(AudioEntity check) {
                        // Runs on the main thread because of observeOn; it dismisses the dialog,
                        // then starts the recorder with pullupExtra false, so with no delay.
                        hideLoadingDialog();
                        startRecordPage(activity, entity, check, svMultiShowData, false);
                    }
                }, new SimpleErrorAction());
            }
        });
    }

    /**
     * 根据 extra 数据（合演、话题或音频）打开录制页面
     */
    public void openRecordFromExtra(final String extraData, final String encodeJsonStr, final int requestCode) {
        FanxingLogger.debug("SvRecordEntranceHelper", "------openRecordFromExtra-------");
        // The payload may log in a different account before the task runs. extraData then picks
        // the branch: co-star video id, topic id, or plain audio.
        performAfterLogin(requestCode, encodeJsonStr, new Runnable() {
            @Override
            public void run() {
                showLoadingDialog();

                unsubscribeRequest();

                // Returns "" unless extraData is JSON with type "4" and a non-empty costarVideoId,
                // so an empty result selects the topic or plain-audio branch.
                final String costarVideoId = parseCostarVideoId(extraData);
                if (!TextUtils.isEmpty(costarVideoId)) {//合演分支
                    subscription = checkRecordEntrance().filter(new Func1<Boolean, Boolean>() {
                        @Override
                        public Boolean call(Boolean enable) {
                            if (!enable) {
                                hideLoadingDialog();
                            }
                            return enable;
                        }
                    }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(Boolean pass) {
                            // The co-star switch is requested only after the entrance checks pass.
                            return requestCostarEnable();
                        }
                    }).filter(new Func1<Boolean, Boolean>() {
                        @Override
                        public Boolean call(Boolean enableCostar) { // 检查合演权限
                            // A false switch shows the device-unsupported toast and ends the
                            // chain.
                            if (!enableCostar) {
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CustomToast.makeToast(activity, "你的机型暂不支持合演");
                                        hideLoadingDialog();
                                    }
                                });
                            }
                            return enableCostar;
                        }
                    }).flatMap(new Func1<Boolean, Observable<EntranceCostarDataEntity>>() {
                        @Override
                        public Observable<EntranceCostarDataEntity> call(Boolean aBoolean) {
                            // Fetches the source work's co-star data; see requestCostarData.
                            return requestCostarData(costarVideoId);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<EntranceCostarDataEntity>() {
                        @Override
                        public void call(EntranceCostarDataEntity entity) {
                            FanxingLogger.debug("SvRecordEntranceHelper", "openCostarRecordPage");
                            // When data is set it is a usable co-star source; otherwise errorMsg,
                            // if any, is shown. The dialog closes either way.
                            if (entity != null && entity.data != null) {
                                startMultiShow(activity, entity.data);
                            } else if (entity != null && !TextUtils.isEmpty(entity.errorMsg)) {
                                showToast(entity.errorMsg);
                            }
                            hideLoadingDialog();
                        }
                    }, new SimpleErrorAction());

                } else {// 话题分支
                    // parseTopicId can return null or "", and both are treated as no topic.
                    final String topicId = parseTopicId(extraData);
                    if (!TextUtils.isEmpty(topicId)) {
                        subscription = checkRecordEntrance().filter(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean enable) {
                                if (!enable) {
                                    hideLoadingDialog();
                                }
                                return enable;
                            }
                        }).flatMap(new Func1<Boolean, Observable<VideoTopicExtraInfoEntity>>() {
                            @Override
                            public Observable<VideoTopicExtraInfoEntity> call(Boolean pass) {
                                return requestTopicInfo(topicId);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                                new Action1<VideoTopicExtraInfoEntity>() {
                                    @Override
                                    public void call(VideoTopicExtraInfoEntity entity) {

                                        FanxingLogger.debug("SvRecordEntranceHelper", "start entrance record!!!!");
                                        // Audio comes from extraData in both outcomes, so a null
                                        // topic (request failed or empty) still opens the recorder
                                        // with that audio.
                                        AudioEntity audioEntity = parseAudioEntity(extraData);

                                        if (entity == null) {
                                            startRecordPage(activity, null, audioEntity, null, true);
                                        } else {
                                            // The topic's first audio hash replaces the payload
                                            // hash, and the recorder is told to download the
                                            // material itself.
                                            if (entity.getAudioInfoList().size() > 0) {
                                                audioEntity.hash = entity.getAudioInfoList().get(0).hash;
                                                audioEntity.downloadMatrialInRecordPage = true;
                                            }
                                            startRecordPage(activity, entity, audioEntity, null, true);
                                        }


                                        hideLoadingDialog();
                                    }
                                }, new SimpleErrorAction());
                    } else {
                        // Neither co-star nor topic: only the entrance checks run, then the audio
                        // parsed from extraData is used.
                        subscription = checkRecordEntrance().filter(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean enable) {
                                if (!enable) {
                                    hideLoadingDialog();
                                }
                                return enable;
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean check) {
                                hideLoadingDialog();
                                FanxingLogger.debug("SvRecordEntranceHelper",
                                        "-----FxShortVideoRecorderActivity.start  mainLooper = " + (Looper.myLooper()
                                                == Looper.getMainLooper()));
                                AudioEntity audioEntity = parseAudioEntity(extraData);
                                // pullupExtra true delays the launch by 500 ms.
                                startRecordPage(activity, null, audioEntity, null, true);
                            }
                        }, new SimpleErrorAction());
                    }
                }
            }
        });
    }

    /**
     * 解析合演视频 id
     */
    private String parseCostarVideoId(String extra) {
        // Any exception, null or non-JSON input included, yields "". A missing type defaults to
        // "0", so only type "4" with a non-empty costarVideoId returns an id.
        try {
            JSONObject jsonObject = new JSONObject(extra);
            if (TextUtils.equals(jsonObject.optString("type", "0"), "4")) {
                String costarVideoId = jsonObject.optString("costarVideoId", "");
                if (!TextUtils.isEmpty(costarVideoId)) {
                    return costarVideoId;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 解析话题 id
     */
    private String parseTopicId(String extra) {
        // Null when extra is empty or isn't valid JSON; a JSON object without topicId gives ""
        // from optString.
        String topicId = null;
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject e = new JSONObject(extra);
                topicId = e.optString("topicId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return topicId;
    }

    /**
     * Posts the launch on the main handler after 0 ms, or 500 ms when pullupExtra is true. The
     * "has_record_permission" preference picks the path. When it is false, capture permissions are
     * requested, and on success the flag is stored before the recorder starts. When it is true,
     * the four permissions are checked again, with a request as fallback if any is missing. A
     * denial runs an empty runnable, so nothing starts. Because the launch waits on the handler,
     * release or a login callback that clears the handler cancels it.
     */
    private void startRecordPage(final Context context, final VideoTopicExtraInfoEntity topicInfo,
            final AudioEntity audioEntity, final SVMultiShowData svMultiShowData, boolean pullupExtra) {
        long delayMillis = pullupExtra ? 500 : 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The preference defaults to false, so the first launch always goes through
                // requestCapturePermissions.
                boolean has_permission = (boolean) SharedPreferencesUtil.get(context,
                        "has_record_permission", false);
                if (!has_permission) {
                    ShortVideoPermissionHelper.requestCapturePermissions(context,
                            context.getString(AppResources.StringRes2.permission_denied_record), new Runnable() {
                                @Override
                                public void run() {
                                    SharedPreferencesUtil.put(context, "has_record_permission",
                                            Boolean.valueOf(true));
                                    FxShortVideoRecorderActivity.start(context, topicInfo, audioEntity,
                                            svMultiShowData);
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                } else {
                    String[] permissions = {
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };
                    boolean allGranted = true;
                    for (String permission : permissions) {
                        // Below API 23 no runtime check is made, so allGranted stays true and the
                        // recorder starts directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Example: camera granted but audio denied makes allGranted false at
                            // the second permission, and &= keeps it false for the rest.
                            allGranted &= context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                        }
                    }

                    if (allGranted) {
                        FxShortVideoRecorderActivity.start(context, topicInfo, audioEntity, svMultiShowData);
                    } else {
                        // Resets the flag before asking, so a denial leaves it false and the next
                        // launch asks again.
                        SharedPreferencesUtil.put(context, "has_record_permission", Boolean.valueOf(false));
                        ShortVideoPermissionHelper.requestCapturePermissions(context, context.getString(
                                AppResources.StringRes2.permission_denied_record),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        SharedPreferencesUtil.put(context, "has_record_permission",
                                                Boolean.valueOf(true));
                                        FxShortVideoRecorderActivity.start(context, topicInfo, audioEntity,
                                                svMultiShowData);
                                    }
                                }, new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                    }
                }
            }
        }, delayMillis);
    }


    /**
     * 请求合演开关
     */
    private Observable<Boolean> requestCostarEnable() {
        // Emits one Boolean while the activity is alive: true only when the result's enable equals
        // 1. A null result, an error or no network gives false. If the activity is finishing when
        // the answer arrives, nothing is emitted and the chain stops without a message.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                CostarEntryProtocol costarEntryProtocol = new CostarEntryProtocol(AppFacade.getApplication());
                costarEntryProtocol.loadCostarEntry(UserSession.getKugouId(),
                        new CacheableProtocol.TypedObjectHandler<CostarEnable>() {
                            @Override
                            public void onResult(CostarEnable costarEnable) {
                                if (isActivityAlive()) {
                                    if (costarEnable != null) {
                                        subscriber.onNext(costarEnable.enable == 1);
                                    } else {
                                        subscriber.onNext(false);
                                    }
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onNoNetwork() {
                                // No network is handled like any error, so it yields false.
                                onError(-1, "");
                            }

                            @Override
                            public void onError(Integer errorCode, String errorMessage) {
                                if (isActivityAlive()) {
                                    subscriber.onNext(false);
                                    subscriber.onCompleted();
                                }
                            }
                        });
            }
        });
    }

    /**
     * 合演数据请求
     */
    private Observable<EntranceCostarDataEntity> requestCostarData(final String videoId) {
        // Wraps the cached co-star request. A non-empty result becomes an entity whose data
        // carries the parent video id and passes through subMultiShowVideos(4) when it holds more
        // than four videos. An empty result or a failure becomes an entity with only errorMsg set.
        // Either way the subscriber receives an entity while the activity is alive.
        return Observable.create(new Observable.OnSubscribe<EntranceCostarDataEntity>() {
            @Override
            public void call(final Subscriber<? super EntranceCostarDataEntity> subscriber) {
                // 进行合演数据请求
                new CostarRequest(AppFacade.getApplication()).deliverCached(videoId,
                        new CacheableProtocol.ObjectHandler<SVMultiShowData>() {
                            @Override
                            public void onResult(SVMultiShowData data) {
                                if (isActivityAlive()) {
                                    if (data != null && data.getMultiShowVideoSize() > 0) {
                                        data.parent_video_id = videoId;
                                        // Trimming is applied only above four; a result with four
                                        // or fewer videos is passed on as it came.
                                        if (data.getMultiShowVideoSize() > 4) {
                                            data.subMultiShowVideos(4);
                                        }
                                        EntranceCostarDataEntity entity = new EntranceCostarDataEntity();
                                        entity.data = data;
                                        subscriber.onNext(entity);
                                    } else {
                                        // An empty result reuses the error path with code -1,
                                        // which gives the not-allowed message.
                                        onError(-1, "视频制作人设置了不允许合演");
                                    }

                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                if (isActivityAlive()) {
                                    EntranceCostarDataEntity entity = new EntranceCostarDataEntity();
                                    String errorMsg = "获取合演信息失败，无法合演";
                                    // Codes -1, 1170004 and 1170005 share the not-allowed message.
                                    // Every other code, 100000 from onNoNetwork included, gets the
                                    // generic failure message.
                                    switch (errorCode) {
                                        case -1:
                                        case 1170004:
                                        case 1170005:
                                            errorMsg = "视频制作人设置了不允许合演";
                                            break;
                                        default:
                                            break;
                                    }
                                    entity.errorMsg = errorMsg;

                                    subscriber.onNext(entity);
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onNoNetwork() {
                                // Fed into onError, where 100000 falls to the default case.
                                onError(100000, "");
                            }
                        });
            }
        });
    }

    /**
     * Wraps the cached topic detail request. A result becomes a VideoTopicExtraInfoEntity with id,
     * title, mark, participants and an AudioInfo list built from each audio's id and hash. A
     * result without audios still passes an empty list rather than null. A null result, an error
     * or no network emits null, which openRecordFromExtra treats as no topic.
     */
    private Observable<VideoTopicExtraInfoEntity> requestTopicInfo(final String topicId) {
        return Observable.create(new Observable.OnSubscribe<VideoTopicExtraInfoEntity>() {
            @Override
            public void call(final Subscriber<? super VideoTopicExtraInfoEntity> subscriber) {
                FanxingLogger.debug("SvRecordEntranceHelper", "requestTopicInfo start");
                new TopicDetailRequest(AppFacade.getApplication()).deliverCached(topicId,
                        new CacheableProtocol.TypedObjectHandler<TopicDetailListEntity>() {
                            @Override
                            public void onResult(TopicDetailListEntity result) {
                                if (isActivityAlive()) {
                                    FanxingLogger.debug("SvRecordEntranceHelper", "requestTopicInfo success");

                                    List<TopicEntity.AudioInfo> audioInfos = new ArrayList<>();
                                    if (result != null && result.audios != null && result.audios.size() > 0) {
                                        for (int i = 0; i < result.audios.size(); i++) {
                                            audioInfos.add(new TopicEntity.AudioInfo(result.audios.get(i).audio_id,
                                                    result.audios.get(i).hash));
                                        }
                                    }
                                    // 无话题数据时按失败处理，发送 null
                                    VideoTopicExtraInfoEntity entity = result == null ? null
                                            : new VideoTopicExtraInfoEntity(result.getId(),
                                            result.getTitle(), result.getMark(), result.getParticipants(), audioInfos);
                                    subscriber.onNext(entity);
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onError(Integer errorCode, String errorMessage) {
                                if (isActivityAlive()) {
                                    FanxingLogger.debug("SvRecordEntranceHelper", "requestTopicInfo fail");
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onNoNetwork() {
                                // Handled like a failed request, so null is emitted.
                                onError(-1, "");
                            }
                        });
            }
        });
    }

    /**
     * 解析音频实体
     */
    private AudioEntity parseAudioEntity(String extra) {
        // Always returns a non-null entity. With empty extra it stays blank; if JSON parsing fails
        // midway, the fields read before the failure are still applied below.
        AudioEntity audioEntity = new AudioEntity();

        if (!TextUtils.isEmpty(extra)) {
            String songName = null;
            String songHash = null;
            String songId = null;
            String userAudioId = null;
            String albumAudioId = "";
            String h5Source = "";

            try {
                JSONObject jsonObject = new JSONObject(extra);


                boolean formH5 = false;
                if (jsonObject.has("fromH5")) {
                    formH5 = jsonObject.getBoolean("fromH5");
                }
                // Payloads marked fromH5 or carrying type read audioId and fileHash; all others
                // read songId and songHash. Both forms read songName, userAudioId and
                // albumAudioId.
                if (formH5 || jsonObject.has("type")) {
                    songName = jsonObject.optString("songName");
                    songId = jsonObject.optString("audioId");
                    songHash = jsonObject.optString("fileHash");
                    userAudioId = jsonObject.optString("userAudioId");
                    albumAudioId = jsonObject.optString("albumAudioId");
                } else {
                    songName = jsonObject.optString("songName");
                    songHash = jsonObject.optString("songHash");
                    songId = jsonObject.optString("songId");
                    userAudioId = jsonObject.optString("userAudioId");
                    albumAudioId = jsonObject.optString("albumAudioId");
                }

                h5Source = jsonObject.optString("h5Source", "");
                audioEntity.h5Source = h5Source;

                boolean isBeatPointTab = jsonObject.optBoolean("isBpt", false);
                audioEntity.isBeatPointTab = isBeatPointTab;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(songId)) {
                audioEntity.audio_id = Integer.parseInt(songId);
            }
            // The name goes into audio_name when a hash exists, and into song_name otherwise.
            if (!TextUtils.isEmpty(songHash)) {
                audioEntity.audio_name = songName;
            } else {
                audioEntity.song_name = songName;
            }
            audioEntity.hash = songHash;
            audioEntity.user_audio_id = userAudioId;

            // A non-empty user audio id sets is_user_audio to 1.
            if (!TextUtils.isEmpty(audioEntity.user_audio_id)) {
                audioEntity.is_user_audio = 1;
            }
            audioEntity.albumAudioId = albumAudioId;

            // Either a hash or a user audio id sets downloadMatrialInRecordPage; with neither, the
            // flag keeps its default.
            if (!TextUtils.isEmpty(audioEntity.hash) || !TextUtils.isEmpty(audioEntity.user_audio_id)) {
                audioEntity.downloadMatrialInRecordPage = true;
            }
        }

        return audioEntity;
    }


    /**
     * 显示loading
     */
    public void showLoadingDialog() {
        // Creates the dialog on first use (cancelable, no tip text, outside touches ignored). It
        // is shown on the main thread only if not already showing, so repeated calls don't stack
        // dialogs.
        if (isActivityAlive()) {
            if (loadingDialog == null) {
                loadingDialog = createLoadingDialog(activity, null, false, true, true);

                // A back press cancels the dialog and this listener dismisses it; the running
                // chain is not cancelled by it.
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }

            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (isActivityAlive()) {
                        FanxingLogger.debug("SvRecordEntranceHelper",
                                "showLoadingDialog mLoadingDialog -> " + loadingDialog);
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Mirrors showLoadingDialog, but with a second dialog instance of its own.
     */
    public void showWaitingDialog() {
        if (isActivityAlive()) {
            if (waitingDialog == null) {
                waitingDialog = createLoadingDialog(activity, null, false, true, true);

                waitingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }

            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (isActivityAlive()) {
                        FanxingLogger.debug("SvRecordEntranceHelper",
                                "showLoadingDialog mLoadingDialog -> " + waitingDialog);
                        if (waitingDialog != null && !waitingDialog.isShowing()) {
                            waitingDialog.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Dismisses only the waiting dialog, and only while it is showing; does nothing once the
     * activity finishes.
     */
    public void hideWaitingDialog() {
        if (isActivityAlive()) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (isActivityAlive()) {
                        FanxingLogger.debug("SvRecordEntranceHelper",
                                "hideLoadingDialog mLoadingDialog -> " + waitingDialog);
                        if (waitingDialog != null && waitingDialog.isShowing()) {
                            waitingDialog.dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * 隐藏loading
     */
    public void hideLoadingDialog() {
        // Called from io-thread operators as well as the main thread. It dismisses on the main
        // thread only while the dialog is showing, so calling it twice in one chain, as a filter
        // and then the subscriber may, has no extra effect.
        if (isActivityAlive()) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (isActivityAlive()) {
                        FanxingLogger.debug("SvRecordEntranceHelper",
                                "hideLoadingDialog mLoadingDialog -> " + loadingDialog);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs inline on the main looper and posts to the handler otherwise; posted work is lost if
     * the handler is cleared before it runs.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Drops the toast once the activity is finishing.
     */
    private void showToast(String message) {
        if (isActivityAlive()) {
            CustomToast.makeToast(activity, message);
        }
    }

    /**
     * Clears every handler message (delayed launches, login retries, posted UI work) and cancels
     * the current chain; it does not null the activity or dismiss dialogs.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        unsubscribeRequest();
    }

    /**
     * The field is not cleared, so a later call only repeats unsubscribe on the same subscription.
     */
    private void unsubscribeRequest() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }


    /**
     * Retry posted 2000 ms after joining a login already in progress; as an inner class it uses
     * the helper's activity and hideLoadingDialog.
     */
    private class PendingLoginRunnable implements Runnable {
        private Runnable task;
        private int requestCode;

        public PendingLoginRunnable(Runnable realTask, int requestCode) {
            this.task = realTask;
            this.requestCode = requestCode;
        }

        @Override
        public void run() {
            // Checks only that a session exists, not which user id it holds.
            if (UserSession.isAvailable()) {
                if (task != null) {
                    task.run();
                }
            } else { // 仍未登录
                hideLoadingDialog();
                // 跳转登录界面
                PageRouter.openLoginForResult(activity, requestCode);
            }
        }
    }

    /**
     * Restores an account from a Base64 JSON payload, reading "userid" (default 0) and "appid"
     * (default "1005"). It shows the loading dialog and hides it again before forwarding the
     * third-party login result to loginCallback. An empty payload or invalid JSON reports
     * onFail(-1, "", "") without making a request. A network error is forwarded as onCancel.
     */
    public void loginFromEncodedJson(Context context, String encodedJsonStr, LoginCallback loginCallback) {
        if (encodedJsonStr != null && encodedJsonStr.length() > 0) {
            String jsonStr = new String(Base64.decode(encodedJsonStr, Base64.DEFAULT));
            long kugouId = 0;
            String appId = "1005";
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                kugouId = jsonObject.optLong("userid", 0);
                appId = jsonObject.optString("appid", appId);
            } catch (Exception e) {
                if (loginCallback != null) {
                    loginCallback.onFail(-1, "", "");
                }
                return;
            }

            showLoadingDialog();
            // The whole decoded JSON string goes to loginByThirdPartyToken together with the
            // parsed id and app id.
            UserAccountManager.loginByThirdPartyToken(context, kugouId, jsonStr, appId, new LoginCallback() {
                @Override
                public void onSuccess(LoginState loginState) {
                    hideLoadingDialog();
                    if (loginCallback != null) {
                        loginCallback.onSuccess(loginState);
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg, String token) {
                    hideLoadingDialog();
                    if (loginCallback != null) {
                        loginCallback.onFail(errCode, errMsg, token);
                    }
                }

                @Override
                public void onNetworkError() {
                    hideLoadingDialog();
                    if (loginCallback != null) {
                        loginCallback.onCancel();
                    }
                }
            });
        } else {
            if (loginCallback != null) {
                loginCallback.onFail(-1, "", "");
            }
        }
    }

    /**
     * With more than one source video, SVMultiShowStartFragment opens in a container activity.
     * With one or none, a copy from SVMultiShowData.from gets an entity from
     * SVMultiShowVideoEntity.from(2) appended, and the recorder starts with that copy after the
     * 500 ms pullup delay.
     */
    private void startMultiShow(Activity activity, SVMultiShowData data) {
        if (data != null) {
            int size = data.getMultiShowVideoSize();
            if (size > 1) {
                SVFragContainerActivity.start(activity, SVMultiShowStartFragment.class,
                        SVMultiShowStartFragment.createArguments(data));
            } else {
                SVMultiShowData copyedData = SVMultiShowData.from(data);
                SVMultiShowVideoEntity videoEntity = SVMultiShowVideoEntity.from(2);
                copyedData.addMultiShowVideo(videoEntity);
                // Set after adding, so it equals the new size: with one source video, the added
                // entity gets video_index 2.
                videoEntity.video_index = copyedData.getMultiShowVideoSize();

                startRecordPage(this.activity, null, null, copyedData, true);
            }
        }
    }

    /**
     * Builds the loading dialog. isActive sets cancelable, outside touches never cancel, and
     * isFloating false clears the dim-behind flag on the window attributes. With showTips, empty
     * tips show the default wait text and non-empty tips show as given; without showTips the text
     * view is hidden. Both dialogs in this class pass showTips false, so no text appears.
     */
    public static Dialog createLoadingDialog(final Context context, CharSequence tips,
            boolean showTips, boolean isActive, boolean isFloating) {
        Dialog loadingDialog = new SafeDialog(context, AppResources.StyleRes2.Fanxing_Dialog);
        loadingDialog.setContentView(AppResources.LayoutRes2.fx_loading_dialog_layout);
        loadingDialog.setCancelable(isActive);
        loadingDialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (!isFloating) {
            lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }
        TextView mTitleTxtv = (TextView) loadingDialog.findViewById(AppResources.IdRes2.tvLoad);
        if (TextUtils.isEmpty(tips) && showTips) {
            mTitleTxtv.setText(
                    AppResources.StringRes2.fx_common_wait_tips);
        } else if (showTips) {
            mTitleTxtv.setText(tips);
        } else {
            mTitleTxtv.setVisibility(View.GONE);
        }
        return loadingDialog;
    }
}
