/*
 * Repeats the module startup of an AccountHelper subclass on a BaseApplication superclass that
 * takes Tinker start-up arguments, but creates the helper only when the current process name
 * matches one of three names. In any other process mDkApp stays null, and every lifecycle override
 * calls its superclass first and forwards to the helper only if the helper exists. When it does
 * exist, its onCreate loads three module ApplicationLike classes and sets up FileDownloader in the
 * main and push processes. In the main process it also initializes the media, player,
 * dynamic-resource and encoding subsystems and registers their loggers.
 */
package com.jaltavio;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.zaltatro.route.ModuleRouter;
import com.zaltatro.framework.component.base.BaseApplication;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideo.media.MediaBaseEntry;
import com.zaltatro.shortvideo.media.MediaEffectEntry;
import com.zaltatro.shortvideo.media.SVMediaEntry;
import com.zaltatro.shortvideo.media.SVRecordEntry;
import com.zaltatro.shortvideo.media.effect.dyres.SvResManager;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideoapp.module.dynamicres.DyResPathProvider;
import com.zaltatro.shortvideoapp.module.dynamicres.download.DyResManager;
import com.zaltatro.shortvideoapp.module.videotemplate.model.BeatRecordSupport;
import com.zaltatro.shortvideoapp.provider.MediaEffectLogImpl;
import com.zaltatro.shortvideoapp.provider.PlayerLogImpl;
import com.zaltatro.shortvideoapp.provider.RouteRegistrar;
import com.zaltatro.shortvideoapp.provider.SvRecordLogImpl;
import com.zaltatro.svplayer.SVPlayerEntry;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.fanxing.core.ack.HostConfigManager;
import com.zaltatro.fanxing.shortvideo.protocol.FilterStyleProtocol;
import com.zaltatro.fanxing.shortvideo.utils.HardwareDecodeConfig;
import com.zaltatro.video.config.EncodeModeHelper;
import com.liulishuo.filedownloader.FileDownloader;

public abstract class Moe_DK_BaseApplicationLike extends BaseApplication {

    /**
     * Null until the constructor matches the process name, and null for good in every other
     * process; all forwarders test it.
     */
    private AccountHelper mDkApp = null;

    public Moe_DK_BaseApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);

        // The helper is created in the constructor, before onBaseContextAttached, so the first
        // forwarded callback already finds it.
        String currentProcessName = getCurrentProcessName();
        // Matches "com.zaltatro.moe", "com.zaltatro.moe.support" and
        // "com.zaltatro.moe:filedownloader". An empty name, or a name such as
        // "com.zaltatro.moe:pushcore", leaves mDkApp null, so that process runs only the
        // superclass callbacks.
        if (!TextUtils.isEmpty(currentProcessName) && (TextUtils.equals(currentProcessName, "com.zaltatro.moe") || TextUtils.equals(currentProcessName, "com.zaltatro.moe.support") || TextUtils.equals(currentProcessName, "com.zaltatro.moe:filedownloader"))) {
            initDkApplication(application);
        }
    }

    private void initDkApplication(Application application) {
        // Uses the Application handed to the constructor as the helper's context.
        mDkApp = new AccountHelper(application) {
            @Override
            public void onCreate() {
                // The helper's own startup completes before the three modules below are loaded
                // through ModuleRouter.
                super.onCreate();
                //加载该模块的ApplicationLike.
                ModuleRouter.loadApplicationLike(RouteRegistrar.class.getName());
                ModuleRouter.loadApplicationLike(com.zaltatro.shortvideoapp.ShortVideoAppApplicationLike.class.getName());
                ModuleRouter.loadApplicationLike(com.zaltatro.svmontage.SvMontageApplicationLike.class.getName());
                // FileDownloader is set up in the main and push processes and skipped in any
                // other.
                if (isMainProcess() || isPushProcess()) {
                    FileDownloader.setup(appContext);
                }
                // Media, player, resource and logger setup runs only in the main process.
                if (isMainProcess()) {
                    BeatRecordSupport.getInstance().refresh();
                    HostConfigManager.getInstance().start();
                    MediaBaseEntry.init(appContext);
                    MediaEffectEntry.init(appContext);
                    SVMediaEntry.init(appContext);
                    SVRecordEntry.init(appContext);
                    SvResManager.getInstance().regiter(DyResPathProvider.getInstance());
                    SVLog.registerLogger(SvRecordLogImpl.getInstance());
                    MediaEffectLog.registerLogger(MediaEffectLogImpl.getInstance());
                    SVPlayerEntry.init(appContext);
                    PlayerLog.registerLogger(PlayerLogImpl.getInstance());
                    SvResManager.getInstance().regiter(DyResPathProvider.getInstance());
                    DyResManager.getInstance().init(appContext);
                    HardwareDecodeConfig.fetchDecodeMode();
                    (new FilterStyleProtocol(appContext)).resolveBaseUrl();
                    EncodeModeHelper.getInstance().load(appContext);
                }
            }

            // These four getters return fixed process names for the helper; the main name equals
            // the first name the constructor accepts.
            @Override
            public String getMainProcessName() {
                return "com.zaltatro.moe";
            }

            @Override
            public String getFileDownloaderProcessName() {
                return "com.zaltatro.moe.support";
            }

            @Override
            public String getPushProcessName() {
                return "com.zaltatro.moe:filedownloader";
            }

            @Override
            public String getSecondaryProcessName() {
                return "com.zaltatro.moe:pushcore";
            }
        };
    }

    @Override
    public void onBaseContextAttached(Context base) {
        // Superclass first, then the helper gets the same base context if this process created
        // one.
        super.onBaseContextAttached(base);
        if (mDkApp != null) {
            mDkApp.onBaseContextAttached(base);
        }
    }

    @Override
    public void onCreate() {
        // Superclass startup runs before the helper's module and subsystem initialization.
        super.onCreate();
        if (mDkApp != null) {
            mDkApp.onCreate();
        }
    }

    @Override
    public void onLowMemory() {
        // The remaining callbacks follow the same pattern: superclass first, then the helper only
        // when it is non-null.
        super.onLowMemory();
        if (mDkApp != null) {
            mDkApp.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (mDkApp != null) {
            mDkApp.onTrimMemory(level);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (mDkApp != null) {
            mDkApp.onTerminate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDkApp != null) {
            mDkApp.onConfigurationChanged(newConfig);
        }
    }
}
