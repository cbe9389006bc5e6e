/*
 * Opens the local media picker in several preset forms: beat-template selection, plain video
 * upload, video by duration range, image picking, beat-entity editing, and an embeddable list
 * fragment. Each entry point builds a SelectionCreator through SelectionEntry.from, chains
 * settings into it, and ends with start, which opens a new screen, or createFragment, which
 * returns the fragment. The beat and upload paths first stop with a toast when dynamic resources
 * are not ready or a video is still uploading, and the beat path then waits on an asynchronous
 * device-support query before opening. Upload limits come from DKConfigHelper with fallback
 * defaults.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.launch;

import android.app.Activity;
import android.content.Context;

import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.upload.VideoUploader;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.module.dynamicres.download.DyResManager;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.protocol.DeviceCheckProtocol;
import com.zaltatro.shortvideoapp.module.videotemplate.model.BeatRecordSupport;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.MimeType;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.SelectionEntry;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback.SelectionCallback;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.engine.FrescoImageLoader;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.engine.ImageLoader;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.filter.DurationFilter;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.filter.SizeFilter;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.ui.LocalMaterialListFragment;

import java.util.Set;

/**
 * 开始本地素材列表，包括节拍和视频
 */
public class MaterialPicker {

    /**
     * Shared by every launch that adds it; the same instance goes into each builder's filter list.
     */
    private static final SizeFilter sizeFilter = new SizeFilter(320, 320, 15728640);
    /**
     * Bounds are in the same units as the config path in launchVideoPicker, which multiplies its
     * doubles by 1000: the default 1.5 becomes 1500, matching this lower bound, and the upper
     * bound here is 60*60*1000 = 3600000.
     */
    private static final DurationFilter durationFilter = new DurationFilter(1500, 60 * 60 * 1000);
    /**
     * One image loader instance is handed to every picker this class opens.
     */
    private static final ImageLoader imageEngine = new FrescoImageLoader();

    /**
     * 开始素材选择(包含图片/视频/智能筛选)
     *
     * @param maxSelectable       支持选择的最大值
     * @param minSelectable       最少支持选择数量
     * @param recommendSelectable 推荐选中的最大数量
     * @param exData              之前选中数据
     * @param existCount          已经选中的素材数量
     * @param isFinishForResult   是否当前页面接收一次回调，选中素材时退出时为true
     * @param listener            列表页面回调
     */
    public static void launchBeatSelection(final Context context, final int maxSelectable,
                                           final int minSelectable, final int recommendSelectable, final BeatEntity exData,
                                           final int existCount, final boolean isFinishForResult,
                                           SelectionCallback listener) {
        // Same as the full variant with the smart-filter tab forced on.
        launchBeatSelectionWithSmart(context, maxSelectable,
                minSelectable,
                recommendSelectable,
                exData,
                existCount,
                isFinishForResult,
                true,
                listener);
    }

    /**
     * 开始素材选择，如果显示智能筛选页签(包含图片/视频/ 可能包含智能筛选)
     *
     * @param maxSelectable       支持选择的最大值
     * @param minSelectable       最少支持选择数量
     * @param recommendSelectable 推荐选中的最大数量
     * @param exData              之前选中数据
     * @param existCount          已经选中的素材数量
     * @param isFinishForResult   是否当前页面接收一次回调，选中素材时退出时为true
     * @param isShowSmart         是否显示智能筛选页签
     * @param listener            列表页面回调
     */
    public static void launchBeatSelectionWithSmart(final Context context, final int maxSelectable,
                                                    final int minSelectable, final int recommendSelectable,
                                                    final BeatEntity exData,
                                                    final int existCount, final boolean isFinishForResult,
                                                    final boolean isShowSmart,
                                                    SelectionCallback listener) {
        //是否加载资源，如果不加载则去加载
        if (!DyResManager.getInstance().isAllReady2()) {
            // Only starts loading and returns; nothing is queued, so the user has to trigger the
            // launch again once loading is done.
            DyResManager.getInstance().init(context);

            CustomToast.makeTextToastWithDuration(context, "正在加载资源", 0);
            return;
        }

        //是否正在上传
        if (VideoUploader.getInstance().isUploading()) {
            // Blocks a new selection while an upload is running, and no callback fires on this
            // path.
            CustomToast.makeToast(context, "当前视频发布完成后才可以继续录制哦");
            return;
        }

        //判断是否支持节拍器
        BeatRecordSupport.getInstance().queryBeatRecordSupport(new BeatRecordSupport.BeatRecordSupportListener() {
            @Override
            public void onResult(boolean support) {
                // Runs asynchronously, so the picker opens after this method has already returned.
                // The captured context must still be an Activity at that point, because
                // startBeatSelection casts it.
                if (support) {
                    //支持
                    EventReporter.onEventWithParam("dk_opus_beatpoint_device", "1");

                    //启动
                    startBeatSelection(context, maxSelectable, minSelectable, recommendSelectable, exData, existCount, isFinishForResult, isShowSmart, listener);
                } else {
                    //不支持
                    EventReporter.onEventWithThreeParams(
                            "dk_opus_beatpoint_device", "2",
                            "",
                            StatsReporter.escapeJson(DeviceCheckProtocol.resolveBaseUrl().toString()));

                    // Uses the application context for the toast instead of the caller's context.
                    // The unsupported event also carries the escaped base URL of the device-check
                    // protocol.
                    CustomToast.makeToast(AppFacade.getApplication(), "当前设备性能不支持此功能。");
                }
            }

            // Nothing is shown and the picker is not opened in this case.
            @Override
            public void onUnavailable() {
            }

            @Override
            public void onFailure() {
                // A failed query only shows a toast; the picker stays closed.
                CustomToast.makeToast(AppFacade.getApplication(), "网络异常。");
            }
        });

    }

    /**
     * 添加视频
     */
    public static void launchVideoPicker(Context context, boolean isFinishForResult,
                                         SelectionCallback listener) {
        //是否加载资源，如果不加载则去加载
        if (!DyResManager.getInstance().isAllReady2()) {
            // Same resource guard as the beat path: it triggers loading, shows a toast and returns
            // without opening anything.
            DyResManager.getInstance().init(context);

            CustomToast.makeTextToastWithDuration(context, "正在加载资源", 0);
            return;
        }

        //是否正在上传
        if (VideoUploader.getInstance().isUploading()) {
            CustomToast.makeToast(context, "当前视频发布完成后才可以继续录制哦");
            return;
        }

        // Counts and durations come from remote config, with these defaults used when a key is
        // absent.
        int maxSelectable = DKConfigHelper.getInt("sv_upload_video_max_count", 20);
        int minSelectable = DKConfigHelper.getInt("sv_upload_video_min_count", 1);
        // The durations are doubles that are scaled by 1000 below; the cast truncates, so 1.5005
        // becomes 1500.
        double maxDuration = DKConfigHelper.getDouble("sv_upload_video_max_duration", 180.0);
        double minDuration = DKConfigHelper.getDouble("sv_upload_video_min_duration", 1.5);

        // A zero or negative limit from config makes the method return silently, with no toast and
        // no callback.
        if (maxSelectable <= 0 || minSelectable <= 0) {
            return;
        }
        // Raises the maximum rather than failing; for example min 5 and max 3 become min 5 and max
        // 5. After start, the preload timer is started unconditionally, even when start returned
        // early because the activity or listener was null.
        if (minSelectable > maxSelectable) {
            maxSelectable = minSelectable;
        }

        //默认支持选取
        Set<MimeType> mimeTypes = getDefaultMimeTypes();

        //启动视频选择
        SelectionEntry.from((Activity) context)
                .newCreator(mimeTypes, false, true)
                .setShowSingleMediaType(true)
                .setCountable(false)
                .setShowTypeBar(true)
                .setSelectMode(0)
                .addFilter(sizeFilter)
                .addFilter(new DurationFilter((long) (minDuration * 1000), (long) (maxDuration * 1000)))
                .setMaxSelectable(maxSelectable)
                .setMinSelectable(minSelectable)
                .setRecommendSelectable(10)
                .setSpanCount(4)
                .setShowSmart(false)
                .setShowCamera(true)
                .setEnabled(true)
                .setImageEngine(imageEngine)
                .start(listener, isFinishForResult);

        //开始上传
        VideoUploader.getInstance().preloadTimer.start();
    }

    /**
     * 按时长范围选择视频
     */
    public static void launchVideoPickerInRange(Context context, long minDuration, long maxDuration, boolean isFinishForResult,

                                                SelectionCallback listener) {
        // Skips the resource and upload guards and sets no selectable counts. The duration bounds
        // are passed unscaled, so the caller must already supply them in DurationFilter's units.
        // The builder is created with backup false.
        SelectionEntry.from((Activity) context)
                .newCreator(MimeType.ofVideo(), false, false)
                .setShowSingleMediaType(true)
                .setShowTypeBar(false)
                .setSelectMode(2)
                .addFilter(new DurationFilter(minDuration, maxDuration))
                .setSpanCount(4)
                .setShowSmart(false)
                .setShowCamera(false)
                .setEnabled(true)
                .setImageEngine(imageEngine)
                .start(listener, isFinishForResult);
    }

    /**
     * 开始素材选择
     */
    private static void startBeatSelection(Context context, int maxSelectable, int minSelectable,
                                           int recommendSelectable, BeatEntity exData,
                                           int existCount, boolean isFinishForResult, boolean isShowSmart,
                                           SelectionCallback listener) {
        // These limits reach SelectionCreator, whose setters throw for values below 1, so invalid
        // input is dropped here instead.
        if (maxSelectable <= 0 || minSelectable <= 0) {
            return;
        }
        // Makes the range consistent before the recommendation is clamped against it.
        if (minSelectable > maxSelectable) {
            maxSelectable = minSelectable;
        }
        // Clamps the recommendation into [min, max]. With min 3 and max 10, a recommendation of 15
        // becomes 10 and 1 becomes 3. With min 12 and max 10, max is first raised to 12, so a
        // recommendation of 5 becomes 12. When existCount is 0, the builder uses the shared spec
        // instance and the preload timer starts.
        if (recommendSelectable > maxSelectable) {
            recommendSelectable = maxSelectable;
        } else if (recommendSelectable < minSelectable) {
            recommendSelectable = minSelectable;
        }

        //默认支持选取
        Set<MimeType> mimeTypes = getDefaultMimeTypes();

        //启动视频选择
        SelectionEntry.from((Activity) context)
                .newCreator(mimeTypes, false, existCount == 0)
                .setShowSingleMediaType(true)
                .setCountable(false)
                .setShowTypeBar(true)
                .setSelectMode(0)
                .addFilter(sizeFilter)
                .addFilter(durationFilter)
                .setMaxSelectable(maxSelectable)
                .setMinSelectable(minSelectable)
                .setRecommendSelectable(recommendSelectable)
                .setSpanCount(4)
                .setShowSmart(isShowSmart)
                .setShowCamera(true)
                .setEnabled(true)
                .setExData(exData)
                .setExistCount(existCount)
                .setImageEngine(imageEngine)
                .start(listener, isFinishForResult);

        //第一次打开素材列表，这里开始上传
        if (existCount == 0) {
            // Starts preloading only on the first open; later openings with existing items skip
            // it.
            VideoUploader.getInstance().preloadTimer.start();
        }
    }

    /**
     * 获取本地列表片段
     *
     * @param listener            列表页面回调
     */
    public static LocalMaterialListFragment createMaterialListFragment(Context context, boolean isFinishForResult,

                                                                       SelectionCallback listener) {
        // Reads the same config keys and defaults as launchVideoPicker, so both produce the same
        // limits.
        int maxSelectable = DKConfigHelper.getInt("sv_upload_video_max_count", 20);
        int minSelectable = DKConfigHelper.getInt("sv_upload_video_min_count", 1);
        // Scaled by 1000 and truncated below, in the same way as launchVideoPicker.
        double maxDuration = DKConfigHelper.getDouble("sv_upload_video_max_duration", 180.0);
        double minDuration = DKConfigHelper.getDouble("sv_upload_video_min_duration", 1.5);

        // Callers must handle null, which is returned here for invalid config limits.
        if (maxSelectable <= 0 || minSelectable <= 0) {
            return null;
        }
        // For example, min 4 and max 2 become max 4.
        if (minSelectable > maxSelectable) {
            maxSelectable = minSelectable;
        }

        //默认支持选取
        Set<MimeType> mimeTypes = getDefaultMimeTypes();

        //启动视频选择
        LocalMaterialListFragment localMaterialListFragment = SelectionEntry.from((Activity) context)
                .newCreator(mimeTypes, false, true)
                .setShowSingleMediaType(true)
                .setCountable(false)
                .setShowTypeBar(true)
                .setSelectMode(0)
                .addFilter(sizeFilter)
                .addFilter(new DurationFilter((long) (minDuration * 1000), (long) (maxDuration * 1000)))
                .setMaxSelectable(maxSelectable)
                .setMinSelectable(minSelectable)
                .setRecommendSelectable(10)
                .setSpanCount(4)
                .setShowCamera(true)
                .setEnabled(true)
                .setPageMode(true)
                .setShowSmart(false)
                .setImageEngine(imageEngine)
                .createFragment(listener, isFinishForResult);

        // Can also be null when createFragment found the activity reclaimed or the listener null.
        // This path checks neither resource readiness nor upload state and does not start the
        // preload timer.
        return localMaterialListFragment;
    }

    /**
     * 从配置获取默认的素材类型
     */
    private static Set<MimeType> getDefaultMimeTypes() {
        // Config value 1, video only, is the default when the key is missing.
        int type = DKConfigHelper.getInt("def_mime_type", 1);
        // Any value other than 0 to 3 keeps this initial set; for example, 7 yields all types.
        Set<MimeType> mimeTypes = MimeType.ofAll();
        switch (type) {
            case 0:
                mimeTypes = MimeType.ofAll();
                break;
            case 1:
                mimeTypes = MimeType.ofVideo();
                break;
            case 2:
                mimeTypes = MimeType.ofImage();
                break;
            case 3:
                mimeTypes = MimeType.ofIntelligentImage();
                break;
        }
        return mimeTypes;
    }

    /**
     * 用于选取图片
     */
    public static void launchImagePicker(Context activity, SelectionCallback listener) {
        // Opens an images-only picker with no filters or count limits, and closes after a
        // selection is made. The result is always delivered in finish-for-result mode.
        SelectionEntry.from((Activity) activity)
                .newCreator(MimeType.ofImage(), false, false)
                .setShowSingleMediaType(true)
                .setFinishAfterSelect(true)
                .setShowTypeBar(false)
                .setCountable(false)
                .setSelectMode(2)
                .setSpanCount(4)
                .setEnabled(true)
                .setImageEngine(imageEngine)
                .start(listener, true);
    }

    /**
     * 用于选取节拍和视频
     */
    public static void launchBeatEntityPicker(Context activity, BeatEntity beatEntity, SelectionCallback listener) {
        //默认支持选取
        Set<MimeType> mimeTypes = getDefaultMimeTypes();
        // Uses the config-driven media types, the shared size and duration filters, and the given
        // beat entity as prior data. It does not check resources or upload state before opening.
        SelectionEntry.from((Activity) activity)
                .newCreator(mimeTypes, false, false)
                .setShowSingleMediaType(true)
                .setShowTypeBar(true)
                .setCountable(false)
                .setSelectMode(2)
                .addFilter(sizeFilter)
                .addFilter(durationFilter)
                .setSpanCount(4)
                .setEnabled(true)
                .setExData(beatEntity)
                .setImageEngine(imageEngine)
                .start(listener, true);
    }

}
