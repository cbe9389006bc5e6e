/*
 * Coordinates verification requests from many callers as one round at a time, through a
 * process-wide singleton. startVerifyCode queues each callback as an observer, and only the first
 * request while no round is active becomes currentObserver and starts a round. The popup reports
 * outcomes through onEvent, which maps them to processVerifyFail. That method either retries once,
 * or on a timeout for a request whose URL had no path closes listed live-room activities, or ends
 * the round and calls onCountdown on every queued observer. The observer list and currentObserver
 * are shared across threads and changed under one lock. retryCount is read and written outside it.
 */
package com.zaltatro.fanxing.modul.verifycode.helper;

import android.app.Activity;
import android.util.Log;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.SingleToast;
import com.zaltatro.fanxing.modul.verifycode.entity.EventVerifyCode;
import com.zaltatro.fanxing.modul.verifycode.entity.ThirdVerifyInfo;
import com.zaltatro.shortvideo.common.base.AppFacade;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VerifyCodeHelper implements com.zaltatro.video.route.module.shortvideo.VerifyCodeHelper {

    /**
     * Weak so the helper never keeps a popup alive; onEvent clears it on every event handled while
     * a round is active.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Guards observers and currentObserver; checkProgramException reads currentObserver once
     * without it, then rechecks inside.
     */
    private final Object lock = new Object();

    /**
     * Every callback queued during the current round, in arrival order; all are notified together
     * on final failure.
     */
    private List<VerifyObserver> observers = new LinkedList<>();

    /**
     * Retries within one round; reset to 0 only when a new round starts.
     */
    private int retryCount;

    /**
     * Non-null means a round is active, so later startVerifyCode calls only join the queue.
     */
    private VerifyObserver currentObserver;

    /**
     * Exact class names that start the range finishSocketActivities closes.
     */
    private Set<String> activityNamesToFinish = new HashSet<>();

    private VerifyCodeHelper() {
        activityNamesToFinish.add("com.zaltatro.fanxing.modul.kugoulive.concertroom.ConcertRoomActivity");
        activityNamesToFinish.add("com.zaltatro.fanxing.modul.kugoulive.chatroom.KugouLiveChatRoomActivity");
        activityNamesToFinish.add("com.zaltatro.fanxing.modul.liveroominone.ui.LiveRoomInOneActivity");
        activityNamesToFinish.add("com.zaltatro.fanxing.core.modul.liveroom.pkroom.ui.PkLiveRoomActivity");
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, with class
     * initialisation making it thread-safe.
     */
    private static class SingletonHolder {
        private static final VerifyCodeHelper INSTANCE = new VerifyCodeHelper();
    }

    public static VerifyCodeHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void attachActivity(Activity activity) {
        Log.d("VerifyCodeTest", "VerifyCodeHelper attachVerifyCodeActivity " +
                "activity:" + activity);
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Resets only when the given activity is the one attached, so destroying an older popup after
     * a newer one attached leaves the newer round intact.
     */
    public void detachActivity(Activity activity) {
        Log.d("VerifyCodeTest", "VerifyCodeHelper detachVerifyCodeActivity " +
                "input activity:" + activity);
        if (activityRef != null) {
            Activity verifyCodeActivity = activityRef.get();
            Log.d("VerifyCodeTest", "VerifyCodeHelper detachVerifyCodeActivity " +
                    "current activity:" + verifyCodeActivity);
            if (verifyCodeActivity != null && activity == verifyCodeActivity) {
                resetObservers();
                clearActivityRef();
            }
        }
    }

    private void clearActivityRef() {
        activityRef = null;
    }

    @Override
    public void requestVerifyCode(String requestUrl, com.zaltatro.video.route.module.shortvideo.VerifyCodeHelper.VerifyCodeCallback verifyCodeResultListener) {
        // Requests arriving through the route interface always use scene id 99.
        startVerifyCode(99, requestUrl, verifyCodeResultListener);
    }

    /**
     * A null callback is ignored entirely. Example: two calls before any result both queue, but
     * only the first resets retryCount and requests the script; the second is answered when the
     * round fails.
     */
    public void startVerifyCode(int sceneId, String requestMethod, com.zaltatro.video.route.module.shortvideo.VerifyCodeHelper.VerifyCodeCallback verifyCodeResultListener) {
        if (verifyCodeResultListener != null) {
            Log.d("VerifyCodeTest", "VerifyCodeHelper startVerifyCode");
            VerifyObserver observer = createObserver(sceneId, requestMethod, verifyCodeResultListener);
            boolean originVerifyStatus;
            synchronized (lock) {
                addObserver(observer);
                // Captured inside the lock so the start decision matches the state this call saw,
                // even if another thread resets the round right after.
                originVerifyStatus = currentObserver != null;
                if (currentObserver == null) {
                    currentObserver = observer;
                }
            }
            if (!originVerifyStatus) {  //如果老的状态是未进行验证时
                // Runs outside the lock; only the thread that installed currentObserver gets here.
                retryCount = 0;
                requestVerifyCodeJs();
            }
        }
    }

    private void addObserver(VerifyObserver observer) {
        observers.add(observer);
    }

    /**
     * Copies then clears, so the caller can iterate the returned list while new requests add to
     * the live one; resetObservers calls it under the lock.
     */
    private List<VerifyObserver> takeObservers() {
        List<VerifyObserver> currentObserverList = new LinkedList<>();
        currentObserverList.addAll(observers);
        clearObservers();
        return currentObserverList;
    }

    private void clearObservers() {
        observers.clear();
    }

    private VerifyObserver createObserver(int sceneId, String requestUrl, VerifyCodeCallback verifyCodeResultListener) {
        VerifyObserver observer = new VerifyObserver();
        observer.sceneId = sceneId;
        observer.sceneMark = getSceneMark(requestUrl);
        observer.listener = verifyCodeResultListener;
        return observer;
    }

    /**
     * Returns the URI path, or null when requestUrl is null or malformed, since the URI
     * constructor throws and the catch swallows it. Example: a URL with path /a/b and query x=1
     * gives /a/b. A null mark selects the special branches in processVerifyFail.
     */
    private String getSceneMark(String requestUrl) {
        String mark = null;
        try {
            URI uri = new URI(requestUrl);
            mark = uri.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("VerifyCodeTest", "VerifyCodeHelper getSceneMark " +
                "requestUrl:" + requestUrl +
                "  sceneMark:" + mark);
        return mark;
    }

    /**
     * Acts only while a round is active; with no current observer, checkProgramException instead
     * drops stray observers.
     */
    private void requestVerifyCodeJs() {
        if (!checkProgramException()) {
            Log.d("VerifyCodeTest", "VerifyCodeHelper requestVerifyCodeJsUrl");
            logApmStart();
        }
    }

    private void startVerifyCheck(String ticket) {
        if (!checkProgramException()) {
            Log.d("VerifyCodeTest", "VerifyCodeHelper startVerifyCheck");
        }
    }

    /**
     * Code 1 passes the ticket on; timeout becomes processVerifyFail(2, 4); failure, cancel and
     * any other code become (2, 2). A null event is ignored, but the activity reference is still
     * cleared first.
     */
    public void onEvent(EventVerifyCode verifyCode) {
        if (!checkProgramException()) {
            clearActivityRef();
            if (verifyCode != null) {
                Log.d("VerifyCodeTest", "VerifyCodeHelper onEvent verifyCode.eventWhat:" + verifyCode.eventWhat);
                if (EventVerifyCode.VERIFY_CODE_BACK_SUCCESSDE == verifyCode.eventWhat) {
                    String ticket = ((ThirdVerifyInfo)verifyCode.eventObj).ticket;
                    startVerifyCheck(ticket);
                } else if (EventVerifyCode.VERIFY_CODE_BACK_TIMEOUT == verifyCode.eventWhat) {
                    processVerifyFail(2, 4);
                } else if (EventVerifyCode.VERIFY_CODE_BACK_FAIL == verifyCode.eventWhat) {
                    processVerifyFail(2, 2);
                } else {
                    processVerifyFail(2, 2);
                }
            }
        }
    }

    /**
     * 处理意外情况：当前被观察者为空时清空所有观察者
     */
    private boolean checkProgramException() {
        // Double-checked: cheap unlocked test first, then a locked recheck so a concurrent
        // startVerifyCode that just set currentObserver is seen. True means leftover observers
        // with no active round were discarded.
        if (currentObserver == null) {
            synchronized (lock) {
                if (currentObserver == null) {
                    Log.d("VerifyCodeTest", "VerifyCodeHelper checkProgramIsException is true, will removeAllObserver");
                    clearObservers();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 验证失败的处理
     */
    private void processVerifyFail(int step, int errorCode) {
        Log.d("VerifyCodeTest", "VerifyCodeHelper processVerifyFail " +
                "step:" + step +
                "  errorCode:" + errorCode
        );
        onVerifyStep(step);
        // Only the current observer's mark decides the branch; other queued observers follow it
        // regardless of their own marks.
        if (currentObserver != null && currentObserver.sceneMark == null) {
            // Timeout on a path-less request: the round ends without any callback and the listed
            // live-room activities are closed.
            if (step == 2 && errorCode == 4) {
                resetObservers();
                finishSocketActivities();
                return;
            } else if (step == 3) {
                requestVerifyCodeJs();
                return;
            }
        }
        // Pre-increment: the first failure makes retryCount 1 and retries; the second makes it 2
        // and takes the final path. A round already reset by another thread also skips the retry.
        if (++retryCount <= 1 && currentObserver != null) {
            requestVerifyCodeJs();
        } else {
            showErrorToast(step);
            // Taken under the lock and iterated outside it, so callbacks run without holding the
            // lock and a new round may start meanwhile.
            List<VerifyObserver> allObserver = resetObservers();
            if (allObserver != null && allObserver.isEmpty() == false) {
                for (VerifyObserver observer : allObserver) {
                    if (observer.listener != null) {
                        observer.listener.onCountdown(step, errorCode);
                    }
                }
            }
        }
    }

    /**
     * Step 1 reports a script load error, 2 an interface error, 3 an API error; any other step
     * keeps the unknown-error text.
     */
    private void showErrorToast(int step) {
        String errorMessage = "验证码未知错误";
        switch (step) {
            case 1:
                errorMessage = "验证码获取JS错误";
                break;
            case 2:
                errorMessage = "验证码界面错误";
                break;
            case 3:
                errorMessage = "验证码接口错误";
                break;
            default:
                break;
        }
        SingleToast.showLongText(AppFacade.getApplication(), errorMessage);
    }

    /**
     * Scans a snapshot of the app's activity stack in list order. From the first entry whose class
     * is listed, it and every later live entry are collected, then finished in reverse. Example:
     * for [A, L, B] with only L listed, B is finished, then L, and A stays.
     */
    private void finishSocketActivities() {
        List<WeakReference<Activity>> activitiesHasStart = AppFacade.getActivityStack();
        if (activitiesHasStart != null && !activitiesHasStart.isEmpty()) {
            List<WeakReference<Activity>> currentActivityStack = new ArrayList<>();
            // Iterates a copy so the loop is not affected if the shared list changes while
            // activities finish.
            currentActivityStack.addAll(activitiesHasStart);
            List<Activity> willFinishActivityList = null;
            for (WeakReference<Activity> activityWeakReference : currentActivityStack) {
                Activity activity = activityWeakReference.get();
                if (activity != null) {
                    FanxingLogger.debug("VerifyCodeTest", "VerifyCodeHelper finishSocketActivityAndAbove activity:" + activity.getClass().getName());
                    // A non-null list means a listed activity was already seen, so everything
                    // after it is collected too; cleared references are skipped.
                    if (activityNamesToFinish.contains(activity.getClass().getName()) || willFinishActivityList != null) {
                        if (willFinishActivityList == null) {
                            willFinishActivityList = new ArrayList<>();
                        }
                        willFinishActivityList.add(activity);
                    }
                }
            }
            if (willFinishActivityList != null && !willFinishActivityList.isEmpty()) {
                for (int i = willFinishActivityList.size() - 1; i >= 0; i--) {
                    Activity activity = willFinishActivityList.get(i);
                    FanxingLogger.debug("VerifyCodeTest", "VerifyCodeHelper finishSocketActivityAndAbove activity:" + activity.getClass().getName() + "  finish!");
                    activity.finish();
                }
            }
        }
    }

    private void onVerifyStep(int step) {
    }

    /**
     * Empties the queue and ends the round in one locked step, returning the removed observers for
     * notification.
     */
    private List<VerifyObserver> resetObservers() {
        synchronized (lock) {
            List<VerifyObserver> allObserver = takeObservers();
            currentObserver = null;
            return allObserver;
        }
    }

    private void logApmStart() {
        Log.d("VerifyCodeTest", "VerifyCodeHelper startApm");
    }

    /**
     * One queued request: sceneId is 99 for route requests, sceneMark is the URL path or null, and
     * listener receives onCountdown on final failure.
     */
    private static class VerifyObserver {
        int sceneId;
        String sceneMark;
        VerifyCodeCallback listener;
    }
}
