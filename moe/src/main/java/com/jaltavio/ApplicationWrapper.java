/*
 * Forwards the Android application lifecycle callbacks it overrides to an AccountHelper held in a
 * field, each time after the Tinker superclass has handled the callback. The helper's onCreate
 * loads three module ApplicationLike classes through ModuleRouter and sets up FileDownloader in
 * the main and push processes. In the main process only, it also starts the media, recording,
 * effect, player, dynamic-resource and encoding subsystems and registers their loggers. The
 * helper's process-name getters return fixed names. Once the helper has started, onCreate also
 * registers a development logger with SVLog that routes to ObjectLogger.
 */
package com.jaltavio;

import android.content.Context;
import android.content.res.Configuration;

import com.zaltatro.route.ModuleRouter;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideo.media.MediaBaseEntry;
import com.zaltatro.shortvideo.media.MediaEffectEntry;
import com.zaltatro.shortvideo.media.SVMediaEntry;
import com.zaltatro.shortvideo.media.SVRecordEntry;
import com.zaltatro.shortvideo.media.effect.dyres.SvResManager;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.log.ILog;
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
import com.zaltatro.video.utils.ObjectLogger;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.tinker.loader.app.TinkerApplication;

public abstract class ApplicationWrapper extends TinkerApplication {

    /**
     * Hands the Tinker flags, the delegate and loader class names and the verify flag straight to
     * TinkerApplication; subclasses choose the values.
     */
    public ApplicationWrapper(int tinkerFlags, String delegateClassName, String loaderClassName, boolean tinkerLoadVerifyFlag) {
        super(tinkerFlags, delegateClassName, loaderClassName, tinkerLoadVerifyFlag);
    }

    /**
     * Built as a field initializer, so it already exists during construction, before
     * attachBaseContext forwards the base context to it; the anonymous subclass supplies the
     * module startup and the process names.
     */
    private AccountHelper mDkApp = new AccountHelper(this) {
        @Override
        public void onCreate() {
            // The helper's own startup runs before any module is loaded.
            super.onCreate();
            //加载该模块的ApplicationLike.
            ModuleRouter.loadApplicationLike(RouteRegistrar.class.getName());
            ModuleRouter.loadApplicationLike(com.zaltatro.shortvideoapp.ShortVideoAppApplicationLike.class.getName());
            ModuleRouter.loadApplicationLike(com.zaltatro.svmontage.SvMontageApplicationLike.class.getName());
            // Only the main and push processes set up FileDownloader; any other process skips it.
            if (isMainProcess() || isPushProcess()) {
                FileDownloader.setup(appContext);
            }
            // Everything below runs in the main process only, so secondary processes do not
            // initialize the media stack or the player.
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


    @Override
    protected void attachBaseContext(Context base) {
        // Tinker attaches first, then the helper receives the same base context.
        super.attachBaseContext(base);
        mDkApp.onBaseContextAttached(base);
    }


    @Override
    public void onCreate() {
        // Tinker's onCreate runs before the helper's, and the development logger below is
        // registered last.
        super.onCreate();
        mDkApp.onCreate();
        // Runs in every process; in the main process it comes after the helper has registered
        // SvRecordLogImpl with SVLog.
        SVLog.registerLogger(new ILog() {
            @Override
            public void e(String tag, String s) {
                // Each level wraps the tag the same way, so tag "Rec" is logged under "[dev][Rec]"
                // and the message is passed unchanged.
                ObjectLogger.error("[dev][" + tag + "]", s);
            }

            @Override
            public void d(String tag, String s) {
                ObjectLogger.debug("[dev][" + tag + "]", s);
            }

            @Override
            public void i(String tag, String s) {
                ObjectLogger.info("[dev][" + tag + "]", s);
            }

            @Override
            public void w(String tag, String s) {
                ObjectLogger.warn("[dev][" + tag + "]", s);
            }

            @Override
            public void v(String tag, String s) {
                ObjectLogger.verbose("[dev][" + tag + "]", s);
            }
        });
    }


    @Override
    public void onLowMemory() {
        // This and the following overrides forward each callback to the helper only after the
        // superclass has handled it.
        super.onLowMemory();
        mDkApp.onLowMemory();
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        mDkApp.onTrimMemory(level);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        mDkApp.onTerminate();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDkApp.onConfigurationChanged(newConfig);
    }
}
