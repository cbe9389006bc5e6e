/*
 * Application-like base that sorts the running process by its name into back, fore, push or other,
 * then runs per-process setup in a fixed order. onCreate first classifies the process and installs
 * a status-code interceptor on the shared HTTP client. It then calls the subclass's
 * initBaseProcessRes and initProcessRes on the calling thread. Finally it calls
 * delayInitProcessRes on a new thread about half a second later. Subclasses can branch on
 * getProcessType to decide what each process sets up.
 */
package com.zaltatro.moe.base;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jaltavio.Moe_DK_BaseApplicationLike;
import com.zaltatro.framework.http.utils.OkHttpClientUtil;
import com.zaltatro.moe.interceptor.StatusCodeInterceptor;

public abstract class MultiProcessApplication extends Moe_DK_BaseApplicationLike {

    /**
     * 在后台初始化的进程
     */
    public static final int PROCESS_TYPE_BACK = 0;
    /**
     * 在前台初始化的进程
     */
    public static final int PROCESS_TYPE_FORE = 1;
    /**
     * 在app推送进程
     */
    public static final int PROCESS_TYPE_PUSH = 2;
    /**
     * 似是而非的进程
     */
    public static final int PROCESS_TYPE_OTHER = 3;


    public static final String appKey = "YOUR_APP_KEY";
    public static final String proId = "24";

    /**
     * Bound to the main looper whichever thread builds the object, so anything posted here runs on
     * the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Application application;

    public MultiProcessApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before every init hook so that getProcessType is already set when they run. It also
        // fills application, which getForeProcess returns.
        initProcessType();
        // Every response's status code is checked (a lost session signs the user out); the clients
        // already built are built again so that they carry the interceptor.
        OkHttpClientUtil.getInstall().addInterceptors(new StatusCodeInterceptor());
        OkHttpClientUtil.getInstall().reSetOkHttpClient();

        // Base resources come before process resources, and both return before the delayed hook is
        // even scheduled.
        initBaseProcessRes();
        initProcessRes();

        toDelayInitProcessRes();
    }

    /**
     * Stays -1 when the process name matches none of the known names.
     */
    private int processType = -1;

    /**
     * The deferred hook runs off the main thread, so anything it does with views must be posted
     * back, for example through mainHandler.
     */
    private void toDelayInitProcessRes() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // If the sleep is interrupted, the trace is printed and initialisation goes ahead
                // at once rather than being skipped.
                delayInitProcessRes();
            }
        }).start();
    }

    public int getProcessType() {
        return processType;
    }

    private void initProcessType() {
        // 获取当前进程名
        application = getApplication();
        String packageName = getCurrentProcessName();
        // Cases fall through to group names: the release, player and background names all become
        // PROCESS_TYPE_BACK, and both push names become PROCESS_TYPE_PUSH. A null name would throw
        // NullPointerException from the string switch.
        switch (packageName) {
            case "com.zaltatro.moe.find.release.album":
                //发布功能进程
            case "com.zaltatro.moe.player":
                //播放器进程
            case "com.zaltatro.moe.background":
                //后台播放进程
                processType = PROCESS_TYPE_BACK;
                break;
            case "com.zaltatro.moe":
                // 前台进程
                processType = PROCESS_TYPE_FORE;
                break;
            case "com.zaltatro.moe:pushservice":
                //个推独立进程
            case "com.zaltatro.moe:pushcore":
                // push进程
                processType = PROCESS_TYPE_PUSH;
                break;
            case "com.client.sing.guard":
                // 似是而非进程
                processType = PROCESS_TYPE_OTHER;
                break;
            default:
                break;
        }
    }

    public Application getForeProcess() {
        return application;
    }

    /**
     * 进程初始化资源；
     */
    public abstract void initProcessRes();

    /**
     * 进程初始化基础资源；
     */
    public abstract void initBaseProcessRes();

    /**
     * 延时初始化资源；
     * 基本就是一些不用在启动时初始化、可以后台初始化的资源；
     */
    public abstract void delayInitProcessRes();

}
