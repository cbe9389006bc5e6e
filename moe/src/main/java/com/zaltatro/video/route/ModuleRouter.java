/*
 * Gives the app one lazily built holder of short-video services. The first getInstance loads the
 * holder class, whose constructor runs every field initializer in order, and each initializer
 * fetches a service by string key from the shared com.zaltatro.route router and casts it to its
 * interface. Later calls return the same object and its final fields, so a service registered
 * after that first call is never seen here.
 */
package com.zaltatro.video.route;

import com.zaltatro.video.route.module.shortvideo.BeatSupportHelper;
import com.zaltatro.video.route.module.shortvideo.ClippingFrameProvider;
import com.zaltatro.video.route.module.shortvideo.FiltersProvider;
import com.zaltatro.video.route.module.shortvideo.HardwareDecodeHelper;
import com.zaltatro.video.route.module.shortvideo.IClippingVideoUtil;
import com.zaltatro.video.route.module.shortvideo.IDownloader;
import com.zaltatro.video.route.module.shortvideo.MaterialSelectUtil;
import com.zaltatro.video.route.module.shortvideo.SVMediaPlayerHelper;
import com.zaltatro.video.route.module.shortvideo.SessionManager;
import com.zaltatro.video.route.module.shortvideo.SplashHelper;
import com.zaltatro.video.route.module.shortvideo.UserHelper;
import com.zaltatro.video.route.module.shortvideo.VerifyCodeHelper;
import com.zaltatro.video.route.module.shortvideo.VideoUploader;

/**
 * 路由跳转
 */
public class ModuleRouter {

    /**
     * Static shortcut so callers can write ModuleRouter.getInstance().userHelper.
     */
    public static ShortVideoModules getInstance() {
        return ShortVideoModules.getInstance();
    }

    public static class ShortVideoModules {
        private ShortVideoModules() {

        }

        public static ShortVideoModules getInstance() {
            return SingletonHolder.INSTANCE;
        }

        /**
         * The router with the same simple name in another package is written fully qualified to
         * avoid a clash with this class. A null result stays null. An object of the wrong type
         * throws ClassCastException during class initialization, which makes this and every later
         * getInstance fail.
         */
        public final UserHelper userHelper = (UserHelper) com.zaltatro.route.ModuleRouter.getInstance().getService("UserHelper");

        public final VerifyCodeHelper verifyCodeHelper = (VerifyCodeHelper) com.zaltatro.route.ModuleRouter.getInstance().getService("VerifyCodeHelper");

        public final SplashHelper splashHelper = (SplashHelper) com.zaltatro.route.ModuleRouter.getInstance().getService("SplashHelper");

        public final MaterialSelectUtil materialSelectUtil = (MaterialSelectUtil) com.zaltatro.route.ModuleRouter.getInstance().getService("MaterialSelectUtil");

        /**
         * The key is ClippingVideoUtil, not the interface name; it must match the name the service
         * is registered under.
         */
        public final IClippingVideoUtil clippingVideoUtil = (IClippingVideoUtil) com.zaltatro.route.ModuleRouter.getInstance().getService("ClippingVideoUtil");

        public final FiltersProvider filtersProvider = (FiltersProvider) com.zaltatro.route.ModuleRouter.getInstance().getService("FiltersProvider");

        public final SessionManager sessionManager = (SessionManager) com.zaltatro.route.ModuleRouter.getInstance().getService("SessionManager");

        public final VideoUploader videoUploader = (VideoUploader) com.zaltatro.route.ModuleRouter.getInstance().getService("VideoUploader");

        public final BeatSupportHelper beatSupportHelper = (BeatSupportHelper) com.zaltatro.route.ModuleRouter.getInstance().getService("BeatSupportHelper");

        public final IDownloader downloader = (IDownloader) com.zaltatro.route.ModuleRouter.getInstance().getService("IDownloader");

        public final ClippingFrameProvider clippingFrameProvider = (ClippingFrameProvider) com.zaltatro.route.ModuleRouter.getInstance().getService("ClippingFrameProvider");

        public final HardwareDecodeHelper hardwareDecodeHelper = (HardwareDecodeHelper) com.zaltatro.route.ModuleRouter.getInstance().getService("HardwareDecodeHelper");

        public final SVMediaPlayerHelper svMediaPlayerHelper = (SVMediaPlayerHelper) com.zaltatro.route.ModuleRouter.getInstance().getService("SVMediaPlayerHelper");

        /** The statistics set-up (its init runs once a process); not a registered service. */
        public final com.zaltatro.fanxing.core.common.base.helper.AnalyticsManager analytics = new com.zaltatro.fanxing.core.common.base.helper.AnalyticsManager();

        /**
         * Holder idiom: the JVM creates INSTANCE once, on first use, and class-initialization
         * locking makes it visible to all threads without explicit synchronization.
         */
        private static class SingletonHolder {
            private static final ShortVideoModules INSTANCE = new ShortVideoModules();
        }
    }
}
