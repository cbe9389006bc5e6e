/*
 * Registers this module's screens and services with two string-keyed registries, so other modules
 * can reach them by name. Activities and fragments go to Navigator as classes, while services go
 * to ModuleRouter as already created singletons. registerComponents has to run before any module
 * looks up these names, and each key must match the string callers pass exactly.
 */
package com.zaltatro.shortvideoapp.provider;

import com.zaltatro.fanxing.core.modul.user.helper.LogoutRouter;
import com.zaltatro.fanxing.modul.verifycode.helper.VerifyCodeHelper;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.song.audio.AudioPlayer;
import com.zaltatro.fanxing.splash.image.SplashImageManager;
import com.zaltatro.route.ApplicationLike;
import com.zaltatro.route.ModuleRouter;
import com.zaltatro.route.Navigator;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.common.SVFragContainerFullActivity;
import com.zaltatro.shortvideoapp.controller.ControllerFactory;
import com.zaltatro.shortvideoapp.module.fromting.SvChoseAudioFragment;
import com.zaltatro.shortvideoapp.module.homepage.ui.MainFrameActivity;
import com.zaltatro.shortvideoapp.module.preupload.SvPreUploadFragment;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.view.BeatListFragment;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.tab.VideoBeatFragment;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.SelectedMaterialPreviewActivity;

public class RouteRegistrar implements ApplicationLike {

    @Override
    public void registerComponents() {
        //key为注册名， value为对应的类
        Navigator.getInstance().register("MainFrameActivity", MainFrameActivity.class);
        Navigator.getInstance().register("BeatListFragment", BeatListFragment.class);
        Navigator.getInstance().register("VideoBeatFragment", VideoBeatFragment.class);
        Navigator.getInstance().register("SvChoseAudioFragment", SvChoseAudioFragment.class);
        Navigator.getInstance().register("SvPreUploadFragment", SvPreUploadFragment.class);
        Navigator.getInstance().register("SelectedMaterialPreviewActivity", SelectedMaterialPreviewActivity.class);

        Navigator.getInstance().register("SVFragContainerActivity", SVFragContainerActivity.class);
        Navigator.getInstance().register("SVFragContainerFullActivity", SVFragContainerFullActivity.class);

        // Each getInstance call here creates that singleton now if it does not exist yet. For the
        // holder-based providers in this package, registration is what first initialises them.
        ModuleRouter.getInstance().register("UserHelper", LogoutRouter.getInstance());
        ModuleRouter.getInstance().register("SessionManager", RecordSessionManager.getInstance());
        // Several keys differ from the registered class, for example "FiltersProvider" resolves to
        // ControllerFactory and "SVMediaPlayerHelper" to AudioPlayer, so searching by class name
        // will not find the key.
        ModuleRouter.getInstance().register("FiltersProvider", ControllerFactory.getInstance());
        ModuleRouter.getInstance().register("SplashHelper", SplashImageManager.getInstance());
        ModuleRouter.getInstance().register("VerifyCodeHelper", VerifyCodeHelper.getInstance());
        // From here down to VideoTemplateProvider the unqualified names are classes in this
        // package, not the route interfaces that share their simple names.
        ModuleRouter.getInstance().register("MaterialSelectUtil", MaterialSelectUtil.getInstance());
        ModuleRouter.getInstance().register("HardwareDecodeHelper", HardwareDecodeHelper.getInstance());
        ModuleRouter.getInstance().register("IDownloader", DownloaderProvider.getInstance());
        ModuleRouter.getInstance().register("ClippingVideoUtil", ClippingVideoUtil.getInstance());
        ModuleRouter.getInstance().register("ClippingFrameProvider", ClippingFrameProvider.getInstance());
        ModuleRouter.getInstance().register("VideoUploader", VideoUploader.getInstance());
        // Lookups of "BeatSupportHelper" receive the VideoTemplateProvider instance.
        ModuleRouter.getInstance().register("BeatSupportHelper", VideoTemplateProvider.getInstance());
        ModuleRouter.getInstance().register("SVMediaPlayerHelper", AudioPlayer.getInstance());
    }


}
