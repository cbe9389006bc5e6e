/*
 * Holds the editing state of one video-edit session and answers the queries and updates of the
 * VideoEditController interface. Clip data comes from the play param list in the RecordSession's
 * beat entity, so setRecordSession has to run before almost any other call. Transition,
 * dynamic-picture and split-screen data are kept as preview lists of nodes, built from the play
 * params or copied in by callers. applyTranslate, setSplitScreenNode and applyBeats write changes
 * back into the play params. applyBeats sets clip durations first, then refits the beats and
 * rebuilds the preview lists in that order.
 */
package com.zaltatro.shortvideoapp.module.videoedit.editdata;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.resources.R;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.entity.SVFilterDataEntity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videoedit.dynamicpic.DynamicPicManager;
import com.zaltatro.shortvideoapp.module.videoedit.dynamicpic.SvPictureDynamicParamNode;
import com.zaltatro.shortvideoapp.module.videoedit.entity.RecommentCanvas;
import com.zaltatro.shortvideoapp.module.videoedit.entity.SvSplitScreenParamNode;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoCanvasEntity;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditSourceInfo;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoFunEntity;
import com.zaltatro.shortvideoapp.module.videoedit.playback.VideoEditController;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.analysis.BeatUtils;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.video.route.ModuleRouter;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频编辑数据提供类
 */
public class VideoEditDataProvider implements VideoEditController {
    //转场在切换点前后各占的时长（秒）
    public static float TRANSITION_HALF_WINDOW_S = 150f / 2000;

    //有转场时的默认偏移（毫秒）
    public static int DEFAULT_TRANSITION_MS = (int) ((TRANSITION_HALF_WINDOW_S + 0.1f) * 1000);

    /**
     * Derived from the half window of 150 / 2000 = 0.075 s: (0.075 + 0.5) × 1000 gives about 575
     * ms. The same recipe with 0.1 gives DEFAULT_TRANSITION_MS, about 175 ms.
     */
    public static long TIMELINE_OFFSET_MS = (long) ((TRANSITION_HALF_WINDOW_S + 0.5f) * 1000);

    /**
     * setCurrentIndex only stores values inside the play param list at the time of the call, so
     * this is 0 or an index that was valid when set.
     */
    private int selectedIndex = 0;
    private long totalTime = 0;//< 预览视频的总时长
    /**
     * getPlayParams dereferences this session and its beat entity without a null check, so nearly
     * every method needs it set first.
     */
    private RecordSession recordSession;

    //true标识有音乐节拍
    private boolean hasBeats;
    //适配音频得到的最大节拍时间（毫秒）
    private long maxBeatMs = -1;

    //循环播放
    private boolean loopVideo;

    /**
     * 编辑模式
     */
    private int editType;
    /**
     * Toolbar functions, filled once in the constructor according to editType; the order of the
     * adds is the list order.
     */
    private List<VideoFunEntity> editFunctions;

    //画布
    private List<VideoCanvasEntity> canvases;

    //画布选中的下标
    private int canvasIndex = 1;

    //转场效果
    private List<VideoFunEntity> filterFunctions;
    /**
     * Pixel sizes converted from 25 dp and 6 dp when the provider is built.
     */
    private int iconSizePx;
    private int paddingPx;

    //转场效果事件
    private List<TranslateParamNode> translateNodes;
    //动感图片效果对象
    private List<? super PictureDynamicParamNode> dynamicPicNodes;
    //是否手动编辑模式
    private boolean manualEditMode = false;
    //是否是应用到全部的转场特效
    private boolean translateApplyAll;
    //应用到全部的转场特效类型
    private int translateApplyAllType;
    /**
     * Tells whether every item shares one split layout. applySplitScreen recomputes it from the
     * part counts, and enableSplitScreen sets it directly.
     */
    private boolean splitScreenApplyAll;

    /**
     * Options for the split-screen panel, each with its own type number, built once in the
     * constructor.
     */
    private List<VideoFunEntity> ratioFunctions;

    //分屏效果对象
    private List<? super SplitScreenParamNode> splitScreenNodes;

    /**
     * When true and splitScreenNodes is non-empty, getSplitParams returns the stored preview list
     * instead of fresh copies.
     */
    private boolean splitScreenMode;

    /**
     * Holds the part count shared by all items, or -1; applySplitScreen sets it from the first
     * item.
     */
    private int splitScreenType = -1;

    private List<Object> extraList;

    /**
     * Reused by getSourceInfos, which clears and refills it on each call, so a list returned
     * earlier changes too.
     */
    private List<SourceInfo> sourceInfos;

    /**
     * Written by setMusicPath and returned by getVideoPath; hasCustomPath is true only when it is
     * neither null nor empty.
     */
    private String customPath;

    /**
     * editMode picks the toolbar. 1 gives function ids 1, 2, 4, 5 and 6; 2 gives 2 and 5; 3 gives
     * 1, 9, 2, 4 and 6; any other value leaves editFunctions empty. The same value later steers
     * applyBeats, updateBeats and the media count limits.
     */
    public VideoEditDataProvider(int editMode) {
        editType = editMode;
        sourceInfos = new ArrayList<>();
        editFunctions = new ArrayList<>();
        canvases = new ArrayList<>();
        filterFunctions = new ArrayList<>();
        translateNodes = new ArrayList<>();
        dynamicPicNodes = new ArrayList<>();
        splitScreenNodes = new ArrayList<>();
        ratioFunctions = new ArrayList<>();
        extraList = new ArrayList<>();
        iconSizePx = DisplayUtils.dpToPx(AppFacade.getApplication(), 25.0F);
        paddingPx = DisplayUtils.dpToPx(AppFacade.getApplication(), 6.0F);
        // The bitmap cache gets 15% of the maximum heap in bytes, cast to int; a 256 MB heap gives
        // about 38.4 MB.
        long MAX_SIZE = Runtime.getRuntime().maxMemory();
        cacheSize = (int) (0.15F * MAX_SIZE);
        bitmapCache = new LruMemoryCache(cacheSize);

        VideoFunEntity mode1 = new VideoFunEntity(R.drawable.dk_edit_icon_lens, "滤镜", 1);
        VideoFunEntity mode2 = new VideoFunEntity(R.drawable.dk_edit_icon_jiequ, "截取", 2);
        VideoFunEntity mode4 = new VideoFunEntity(R.drawable.dk_edit_icon_swap, "调序", 4);
        VideoFunEntity mode5 = new VideoFunEntity(R.drawable.dk_edit_icon_replace, "替换", 5);
        VideoFunEntity mode6 = new VideoFunEntity(R.drawable.dk_edit_icon_delete, "删除", 6);
        new VideoFunEntity(R.drawable.dk_edit_icon_meihua_60x60, "美化", 7);
        new VideoFunEntity(R.drawable.dk_edit_icon_texiao_60x60, "特效", 8);
        new VideoFunEntity(R.drawable.dk_edit_icon_rotate, "旋转", 3);

        VideoFunEntity mode9 = new VideoFunEntity(R.drawable.dk_edit_icon_qiege_60x60, "切割", 9);

        if (editType == 1) {
            editFunctions.add(mode1);
            editFunctions.add(mode2);
            editFunctions.add(mode4);
            editFunctions.add(mode5);
            editFunctions.add(mode6);
        } else if (editType == 2) {
            editFunctions.add(mode2);
            editFunctions.add(mode5);
        } else if (editType == 3) {
            editFunctions.add(mode1);
            editFunctions.add(mode9);
            editFunctions.add(mode2);
            editFunctions.add(mode4);
            editFunctions.add(mode6);
        }
        // Two entries of kinds 1 and 2 (ids "11" and "12") come first, then six colour entries of
        // kind 4. canvasIndex starts at 1, the "12" entry, and setRecommendCanvases inserts at
        // position 2, between these groups.
        canvases.add(new VideoCanvasEntity(1, 1, R.drawable.dk_edit_icon_zidingyi_50x66, "", 1f, "11"));
        canvases.add(new VideoCanvasEntity(2, 2, R.drawable.dk_edit_icon_zidingyi_50x66, "", 1f, "12"));
        canvases.add(new VideoCanvasEntity(4, 0, R.color.fx_c_FFE090, "", 0f, "13"));
        canvases.add(new VideoCanvasEntity(4, 0, R.color.fx_c_9EE684, "", 0f, "14"));
        canvases.add(new VideoCanvasEntity(4, 0, R.color.fx_c_FFA9A9, "", 0f, "15"));
        canvases.add(new VideoCanvasEntity(4, 0, R.color.fx_c_C2A1FF, "", 0f, "16"));
        canvases.add(new VideoCanvasEntity(4, 0, R.color.fx_c_484D97, "", 0f, "17"));
        canvases.add(new VideoCanvasEntity(4, 0, R.color.fx_c_45535E, "", 0f, "18"));

        // -1 means no transition and -2 means dynamic picture. findCanvasIndex and
        // applyTranslate test for these values.
        filterFunctions.add(new VideoFunEntity(R.drawable.dk_edit_icon_none_60x60, R.drawable.dk_edit_icon_none_l_60x60, "无", -1));
        // The last three entries carry the type numbers that end up in
        // TranslateParamNode.filterType and VideoEditPlayParam.transformType.
        filterFunctions.add(new VideoFunEntity(R.drawable.dk_edit_icon_dgtp_60x60, R.drawable.dk_edit_icon_dgtp_l_60x60, "动感图片", -2));
        filterFunctions.add(new VideoFunEntity(R.drawable.dk_edit_icon_cc_60x60, R.drawable.dk_edit_icon_cc_l_60x60, "抽出", 2));
        filterFunctions.add(new VideoFunEntity(R.drawable.dk_edit_icon_sf_60x60, R.drawable.dk_edit_icon_sf_l_60x60, "缩放", 1));
        filterFunctions.add(new VideoFunEntity(R.drawable.dk_edit_icon_xz_60x60, R.drawable.dk_edit_icon_xz_l_60x60, "旋转", 0));


        ratioFunctions.add(new VideoFunEntity(R.drawable.dk_edit_icon_yuanchicun_60x60, R.drawable.dk_edit_icon_yuanchicun_l_60x60, "原尺寸", -1));
        ratioFunctions.add(new VideoFunEntity(R.drawable.dk_edit_icon_dqby_60x60, R.drawable.dk_edit_icon_dqby_l_60x60, "对齐边缘", 1));
        ratioFunctions.add(new VideoFunEntity(R.drawable.dk_edit_icon_efp_60x60, R.drawable.dk_edit_icon_efp_l_60x60, "二分屏幕", 2));
        ratioFunctions.add(new VideoFunEntity(R.drawable.dk_edit_icon_sfp_60x60, R.drawable.dk_edit_icon_sfp_l_60x60, "三分屏幕", 3));

    }

    /**
     * Merges downloaded recommended canvases into the list without losing the user's current
     * choice. It does this by remembering the chosen canvas's id and finding that id again after
     * the insert.
     */
    @Override
    public void setRecommendCanvases(List<RecommentCanvas> recommentCanvas) {
        // The current canvas must be read before the insert, because insertion shifts positions;
        // canvasIndex must be a valid index here.
        VideoCanvasEntity curCanvas = canvases.get(canvasIndex);
        String canvasId = curCanvas.canvasId;

        List<VideoCanvasEntity> extraData = new ArrayList<>();
        for (int i = 0; i < recommentCanvas.size(); i++) {
            RecommentCanvas canvas = recommentCanvas.get(i);

            // Duplicates are checked only against the canvases already in the list, not against
            // extraData, so an id that appears twice in the input is added twice.
            boolean duplicateCanvas = false;
            for (VideoCanvasEntity entity : canvases) {
                if (entity.canvasId != null && entity.canvasId.equals(canvas.id)) {
                    duplicateCanvas = true;
                    break;
                }
            }
            // A recommendation becomes a kind-3 entry only when its id is new and its target file
            // exists on disk. Its thumb replaces the default only when non-empty.
            if (!duplicateCanvas && FileUtils2.fileExists(canvas.targetPath)) {
                VideoCanvasEntity entity = new VideoCanvasEntity(3, 1, R.drawable.dk_edit_icon_zidingyi_50x66, canvas.targetPath, 1f, canvas.id);
                if (!TextUtils.isEmpty(canvas.thumb)) {
                    entity.thumb = canvas.thumb;
                }
                extraData.add(entity);
            }
        }
        //插入到前两个画布之后
        canvases.addAll(2, extraData);

        //寻找原来的画布位置
        for (int i = 0; i < canvases.size(); i++) {
            String id = canvases.get(i).canvasId;
            if (!TextUtils.isEmpty(id) && id.equals(canvasId)) {
                canvasIndex = i;
            }
        }
    }

    /**
     * Out-of-range values are ignored. With 4 play params, -1 and 4 leave selectedIndex as it was.
     */
    @Override
    public void setCurrentIndex(int index) {
        List<VideoEditPlayParam> playParamList = getPlayParams();
        if (index > -1 && index < playParamList.size()) {
            selectedIndex = index;
        }
    }

    @Override
    public int getCurrentIndex() {
        return selectedIndex;
    }

    @Override
    public void setTotalTime(long mTotalTime) {
        this.totalTime = mTotalTime;
    }

    @Override
    public List<VideoFunEntity> getFunEntities() {
        return editFunctions;
    }

    @Override
    public List<VideoEditPlayParam> getPlayParams() {
        // Returns the session's live list, so changes to its elements change the session's data.
        return recordSession.getBeatEntity().mEditPlayParamList;
    }

    /**
     * Rebuilds one VideoEditSourceInfo per play param, in list order, for the media engine.
     */
    @Override
    public List<SourceInfo> getSourceInfos() {
        sourceInfos.clear();
        List<VideoEditPlayParam> playParamList = getPlayParams();
        for (int i = 0; i < playParamList.size(); i++) {
            VideoEditPlayParam param = playParamList.get(i);
            VideoEditSourceInfo info = new VideoEditSourceInfo();
            // Images get media type 1 and their merged path; videos get 0 and their own path.
            info.meidaType = param.isImageType ? 1 : 0;
            info.sourceDuration = param.sourceDuration;
            info.mSourcePath = param.isImageType ? param.mergePath : param.path;
            // Milliseconds to seconds: startTime 1500 becomes 1.5 and duration 3000 becomes 3.0.
            info.mStartTimeS = param.startTime / 1000f;
            info.mDurationS = param.duration / 1000f;
            // Every source gets transition type 0 here; transition data is held in the
            // TranslateParamNode lists.
            info.mTransitionType = 0;
            //设置图片循环次数
            info.scale = param.loopCount;

            sourceInfos.add(info);
        }
        return sourceInfos;
    }

    @Override
    public List<VideoFunEntity> getFilterFunctions() {
        return filterFunctions;
    }

    @Override
    public List<VideoFunEntity> getSplitFunEntities() {
        return ratioFunctions;
    }

    /**
     * Probes the audio file through FfprobeApi and returns its audio_duration. The result is -1
     * when there is no audio entity, the file is missing or the probe returns null.
     */
    private float getAudioDuration() {
        if (getAudioEntity() != null && FileUtils2.fileExists(getAudioEntity().path)) {
            MediaInfo minfo = FfprobeApi.getMediaInfo(getAudioEntity().path);
            if (minfo != null) {
                if (LogUtils.enableLog) {
                    LogUtils.debug("VideoEditDataProvider", "audio_duration = " + minfo.audio_duration);
                }
                return (float) minfo.audio_duration;
            }
        }
        //表示使用不确定时长音乐！
        return -1;
    }

    @Override
    public long getPlaybackPosition() {
        if (LogUtils.enableLog) {
            LogUtils.debug("VideoEditDataProvider", "start = " + getBeatStartOffsetMs() + ",maxBeatMs = " + maxBeatMs);
        }
        //maxBeatMs小于0时返回-1
        return maxBeatMs < 0 ? -1 : getBeatStartOffsetMs() + maxBeatMs;
    }

    @Override
    public void updateBeats() {
        // The last argument is false only for edit type 3. hasBeats is true only for a positive
        // result, so 0 and -1 both mean no beats.
        this.maxBeatMs = BeatUtils.fitPlayParamsToAudio(getPlayParams(), getAudioDuration(), editType != 3);
        hasBeats = maxBeatMs > 0;
    }

    @Override
    public VideoEditPlayParam getPlayParam(int itemIndex) {
        List<VideoEditPlayParam> playParamList = getPlayParams();
        // Returns null for a negative index or one past the end, so callers must check for it.
        return itemIndex >= 0 && (itemIndex <= (playParamList.size() - 1)) ? playParamList.get(itemIndex) : null;
    }

    @Override
    public int getBeatStartOffsetMs() {
        int time = 0;
        if (getAudioEntity() != null) {
            // Seconds truncated to milliseconds: 0.4567 s becomes 456 ms. Without audio the offset
            // is 0.
            time = (int) (getAudioEntity().getBeatStartOffset() * 1000);
        }
        return time;
    }

    @Override
    public long getTotalDuration() {
        // Play length plus the beat offset: 5000 + 500 = 5500. The sum passes through an int cast.
        return (int) (getTotalPlayDuration() + getBeatStartOffsetMs());
    }

    @Override
    public long getTotalPlayDuration() {
        // Sum of all play durations in milliseconds; an empty list gives 0.
        long totalPlayDuration = 0;
        List<VideoEditPlayParam> playParamList = getPlayParams();
        for (VideoEditPlayParam playParam : playParamList) {
            totalPlayDuration += playParam.duration;
        }
        return totalPlayDuration;
    }

    @Override
    public String formatTime(long timeMs) {
        // Example: 1234 ms becomes 1.234 s, which goes to StringUtils2.roundToPlaces with one
        // place before "s" is appended.
        float totalSeconds = timeMs / 1000f;
        String timeStamp = StringUtils2.roundToPlaces(totalSeconds, 1) + "s";
        return timeStamp;
    }

    @Override
    public void applyBeats() {
        // Edit type 3 keeps each item's duration and only repairs its start, loop count and
        // dynamic-picture duration.
        if (editType == 3) {
            List<VideoEditPlayParam> playParamList = getPlayParams();
            for (int i = 0; i < playParamList.size(); i++) {
                VideoEditPlayParam editPlayParam = playParamList.get(i);
                // itemIndex is reset to the list position, which setPlayParam uses to find an
                // entry.
                editPlayParam.itemIndex = i;
                //源时长足够时保证截取区间不越界，否则从头开始
                if (editPlayParam.sourceDuration > editPlayParam.duration) {
                    // Example: sourceDuration 5000, duration 2000 and startTime 4000 would end at
                    // 6000, so the start moves back to 3000.
                    if (editPlayParam.startTime + editPlayParam.duration > editPlayParam.sourceDuration) {
                        editPlayParam.startTime = editPlayParam.sourceDuration - editPlayParam.duration;
                    }
                } else {
                    // A source no longer than the clip, for example 1500 against 2000, always
                    // starts at 0.
                    editPlayParam.startTime = 0;
                }
                // The loop count is computed only after duration and start are final, since both
                // may have just changed.
                BeatUtils.computeLoopCount(editPlayParam);
                editPlayParam.updateDynamicPicDuration(editPlayParam.duration);
            }
        } else {
            // Other edit types give each item the length of one beat interval of the music,
            // counted from the beat start offset.
            BeatEntity beatEntity = recordSession.getBeatEntity();
            AudioEntity audio = beatEntity.audio;
            // Without audio it returns at once, skipping updateBeats, clearTranslate and
            // applySplitScreen as well.
            if (audio == null) {
                return;
            }
            List<VideoEditPlayParam> playParamList = getPlayParams();
            List<Float> beats = BeatUtils.getBeatsFromOffset(audio, 1, audio.getBeatStartOffset());
            float old = beatEntity.audio.getBeatStartOffset();

            int count = playParamList.size();
            List<Float> durations = BeatUtils.getBeatIntervals(beats, old, count);
            for (int i = 0; i < playParamList.size(); i++) {
                VideoEditPlayParam editPlayParam = playParamList.get(i);
                editPlayParam.itemIndex = i;
                // Items beyond the intervals returned, or all items when none come back, get 3000
                // ms.
                long duration = 3000;
                if (durations != null && durations.size() > i) {
                    duration = (long) (durations.get(i) * 1000);
                }
                // The start is clamped against the new duration before that duration is stored.
                if (editPlayParam.sourceDuration > duration) {
                    if (editPlayParam.startTime + duration > editPlayParam.sourceDuration) {
                        editPlayParam.startTime = editPlayParam.sourceDuration - duration;
                    }
                } else {
                    editPlayParam.startTime = 0;
                }
                editPlayParam.duration = duration;
                BeatUtils.computeLoopCount(editPlayParam);
                editPlayParam.updateDynamicPicDuration(editPlayParam.duration);
            }
        }
        //重新计算节拍并刷新预览数据
        updateBeats();
        // Runs after updateBeats: transition times come from the new durations, and the
        // dynamic-picture and split-screen previews are copied again from the updated play params.
        clearTranslate();
        applySplitScreen();
    }


    @Override
    public long getFrameTimeUs(int itemIndex) {
        // Sums the durations of all items before itemIndex, in the same milliseconds as duration.
        // Durations 2000, 3000 and 1500 give 5000 for index 2 and 0 for index 0; any index past
        // the end gives the total.
        long time = 0;
        List<VideoEditPlayParam> playParamList = getPlayParams();
        for (int i = 0; i < playParamList.size(); i++) {
            if (i < itemIndex) {
                time += playParamList.get(i).duration;
            }
        }
        return time;
    }

    @Override
    public int findCanvasIndex(int itemIndex, int defaultValue) {
        int result = defaultValue;
        // The first item never has a transition before it, so it always gets defaultValue.
        if (itemIndex > 0) {
            List<TranslateParamNode> transData = getTranslateParams();
            int preIndex = itemIndex - 1;
            VideoEditPlayParam playParam = getPlayParam(itemIndex);
            if (preIndex >= 0 && preIndex < transData.size()) {
                TranslateParamNode node = transData.get(preIndex);
                if (node.filterType != -1) {
                    result = DEFAULT_TRANSITION_MS;
                    // An item no longer than the offset gets 0: duration 150 gives 0, while 3000
                    // keeps about 175.
                    if (result >= playParam.duration) {
                        result = 0;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public AudioEntity getAudioEntity() {
        // Unlike getPlayParams, this returns null instead of throwing when the session or its beat
        // entity is missing.
        return recordSession != null && recordSession.getBeatEntity() != null ? recordSession.getBeatEntity().audio : null;
    }

    @Override
    public BeatEntity.ConfBean getBeatConfig() {
        // Read by the media count limits for every edit type except 3.
        return recordSession.getBeatEntity().conf;
    }

    @Override
    public void setPlayParam(VideoEditPlayParam playParam) {
        List<VideoEditPlayParam> playParamList = getPlayParams();
        for (int i = 0; i < playParamList.size(); i++) {
            VideoEditPlayParam param = playParamList.get(i);
            if (param.itemIndex == playParam.itemIndex) {
                param.update(playParam);
                break;
            }
        }
    }

    @Override
    public int getPlayParamCount() {
        List<VideoEditPlayParam> playParamList = getPlayParams();
        // The null check covers only a missing list; getPlayParams still needs a session.
        return (playParamList != null) ? playParamList.size() : 0;
    }

    @Override
    public void setFilterData(SVFilterDataEntity filterDataEntity) {
        // Filter data lives on the session, not in this provider.
        recordSession.setFilterData(filterDataEntity);
    }

    @Override
    public SVFilterDataEntity getFilterData() {
        return recordSession.getFilterData();
    }

    @Override
    public VideoEditPlayParam getCurrentPlayParam() {
        // Returns null when the list has shrunk below the selected index.
        return getPlayParam(getCurrentIndex());
    }


    @Override
    public RecordSession getRecordSession() {
        return recordSession;
    }

    @Override
    public void setRecordSession(RecordSession recordSession) {
        this.recordSession = recordSession;

        // No setting keeps the voice track's volume (the program registers none), so it is reset.
        resetVoiceTrackVolume();
        updateBeats();
    }

    @Override
    public void resetVoiceTrackVolume() {
        // Upload mode gives 2 with audio and 5 without; other sessions get 0. Through
        // toDisplayVolume these show as -3, 0 and -5.
        int volume = recordSession.isUploadMode() ? getAudioEntity() != null ? 2 : 5 : 0;
        recordSession.setVoiceTrackVolume(volume);
    }

    @Override
    public boolean hasBeats() {
        return hasBeats;
    }

    @Override
    public List<VideoCanvasEntity> getCanvases() {
        return canvases;
    }

    @Override
    public void setCanvasIndex(int index) {
        this.canvasIndex = index;
    }

    @Override
    public int getCanvasType() {
        return canvasIndex;
    }

    @Override
    public void setCanvas(VideoCanvasEntity entity) {
        // indexOf matches by equals; an entity not in the list leaves the selection unchanged.
        int index = canvases.indexOf(entity);
        if (index != -1) {
            this.canvasIndex = index;
        }
    }

    /**
     * Cache limit in bytes, computed in the constructor from the heap size.
     */
    private final int cacheSize;
    private LruMemoryCache bitmapCache;

    @Override
    public LruMemoryCache getImageCache() {
        return bitmapCache;
    }

    @Override
    public void setLoopVideo(boolean isLoopVideo) {
        this.loopVideo = isLoopVideo;
    }

    @Override
    public boolean isLooping() {
        return this.loopVideo;
    }

    /** Whether the editor's preview is playing, as the panels set it. */
    private boolean playing;

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }


    @Override
    public void selectTranslate(int applyAllType) {
        this.translateApplyAllType = applyAllType;
    }

    @Override
    public int getTranslateCount() {
        return this.translateApplyAllType;
    }

    @Override
    public int getEditType() {
        return editType;
    }

    @Override
    public boolean hasCustomPath() {
        return !TextUtils.isEmpty(customPath);
    }

    @Override
    public String getVideoPath() {
        return this.customPath;
    }

    @Override
    public void setMusicPath(String path) {
        this.customPath = path;
    }

    @Override
    public String getAudioPath() {
        // Returns the audio entity's hash, or an empty string when there is no audio.
        return getAudioEntity() != null ? getAudioEntity().hash : "";
    }


    @Override
    public List<TranslateParamNode> getTranslateParams() {
        List<TranslateParamNode> nodeList;
        if (manualEditMode) {
            nodeList = this.translateNodes;
        } else {
            nodeList = new ArrayList<>();
            List<VideoEditPlayParam> playParams = getPlayParams();
            if (!playParams.isEmpty()) {
                // n items give n − 1 nodes, one per boundary between clips; an empty list gives no
                // nodes.
                for (int i = 0; i < playParams.size() - 1; i++) {
                    TranslateParamNode node = new TranslateParamNode();
                    long startTime = getFrameTimeUs(i + 1);
                    // Each window is centred on the boundary. Durations 2000 and 3000 give a node
                    // from 1.925 s to 2.075 s.
                    node.startTime = startTime * 1f / 1000 - TRANSITION_HALF_WINDOW_S;
                    node.endTime = startTime * 1f / 1000 + TRANSITION_HALF_WINDOW_S;
                    // Node i takes the transform type of item i, the clip before the boundary.
                    node.filterType = playParams.get(i).transformType;
                    nodeList.add(node);
                }
            }
        }
        return nodeList;
    }

    @Override
    public void setTranslateVisible(boolean mode) {
        this.translateApplyAll = mode;
    }

    @Override
    public boolean isTranslateEnabled() {
        return this.translateApplyAll;
    }

    @Override
    public void applyTranslate() {
        List<VideoEditPlayParam> list = getPlayParams();
        if (translateApplyAll) {
            for (int i = 0; i < list.size(); i++) {
                VideoEditPlayParam param = list.get(i);
                param.transformType = translateApplyAllType;
                // Type -2 turns the item's dynamic picture on; any other type turns it off.
                applyDynamicPic(i, param.mDynamicParamNode, param.transformType == -2);
            }
            recordSession.setTranslateApplyAllType(translateApplyAllType);
        } else {
            for (int i = 0; i < list.size(); i++) {
                VideoEditPlayParam param = list.get(i);
                // Items with no preview node, such as the last of n items against n − 1 nodes, get
                // -1.
                if (i < translateNodes.size()) {
                    TranslateParamNode node = translateNodes.get(i);
                    param.transformType = node.filterType;
                    applyDynamicPic(i, param.mDynamicParamNode, param.transformType == -2);
                } else {
                    param.transformType = -1;
                }

                //同时设置最后一张图片的动感效果
                int nextIndex = i + 1;
                // The last item has no boundary after it, so it takes the dynamic-picture setting
                // of the boundary before it, read from node i.
                if (nextIndex == list.size() - 1) {
                    VideoEditPlayParam lastNode = list.get(nextIndex);
                    applyDynamicPic(i, lastNode.mDynamicParamNode, param.transformType == -2);
                }
            }
            recordSession.setTranslateApplyAllType(-1);
        }
    }

    @Override
    public void setSplitScreenNode(int index, SvSplitScreenParamNode splitScreenNode, boolean applyAll) {
        List<VideoEditPlayParam> list = getPlayParams();
        if (applyAll) {
            for (VideoEditPlayParam playParam : list) {
                if (playParam.mSplitScreenParamNode != null) {
                    playParam.mSplitScreenParamNode.update(splitScreenNode);
                }
            }
        } else {
            if (index >= 0 && index < list.size()) {
                VideoEditPlayParam playParam = list.get(index);
                if (playParam.mSplitScreenParamNode != null) {
                    playParam.mSplitScreenParamNode.update(splitScreenNode);
                }
            }
        }
    }

    /**
     * Sets the preview dynamic node at index on or off through DynamicPicManager, then copies it
     * into target when target is not null. An index past the preview list does nothing.
     */
    private void applyDynamicPic(int index, SvPictureDynamicParamNode target, boolean isDynamicPic) {
        int size = this.dynamicPicNodes.size();
        if (index < size) {
            SvPictureDynamicParamNode node = (SvPictureDynamicParamNode) dynamicPicNodes.get(index);
            DynamicPicManager.getInstance().setDynamic(node, isDynamicPic);
            if (target != null) {
                target.update(node);
            }
        }
    }

    @Override
    public int getTransformType(int position) {
        if (manualEditMode) {
            if (position >= 0 && position < translateNodes.size()) {
                return translateNodes.get(position).filterType;
            }
        } else {
            List<VideoEditPlayParam> playParamslist = getPlayParams();
            if (position >= 0 && position < playParamslist.size()) {
                return playParamslist.get(position).transformType;
            }
        }
        return -1;
    }

    @Override
    public synchronized void setTranslateParams(List<TranslateParamNode> nodeList) {
        // The identity check matters, because clearing the list when it is also the argument would
        // leave it empty; clearTranslate passes it in that way in manual mode.
        if (nodeList != null && this.translateNodes != nodeList) {
            if (LogUtils.enableStackLog) {
                LogUtils.debugFormat("setPreviewTranslateData step1: " + nodeList.size());
            }
            this.translateNodes.clear();
            if (LogUtils.enableStackLog) {
                LogUtils.debugFormat("setPreviewTranslateData step2: " + nodeList.size());
            }
            this.translateNodes.addAll(nodeList);
        }
    }

    @Override
    public List<TranslateParamNode> getTransitionParams() {
        //正常情况不可能为null。
        return translateNodes;
    }

    @Override
    public void clearTranslate() {
        setTranslateParams(getTranslateParams());
        setDynamicPicNodes(buildDynamicPicNodes());
    }

    @Override
    public void setTranslateEnabled(boolean isEditMode) {
        this.manualEditMode = isEditMode;
    }

    @Override
    public boolean isTranslateActive() {
        return manualEditMode;
    }

    @Override
    public synchronized void setPreviewTranslateType(int position, int type) {
        if (position >= 0 && position < translateNodes.size()) {
            TranslateParamNode paramNode = translateNodes.get(position);
            paramNode.filterType = type;
        }
    }

    @Override
    public synchronized void setAllPreviewTranslateType(int type) {
        for (TranslateParamNode node : translateNodes) {
            node.filterType = type;
        }
    }

    /**
     * Same identity guard as setTranslateParams. Clearing the list when it is also the
     * argument would lose every entry.
     */
    @Override
    public void setDynamicPicNodes(List<? extends PictureDynamicParamNode> nodeList) {
        if (nodeList != null && dynamicPicNodes != nodeList) {
            this.dynamicPicNodes.clear();
            this.dynamicPicNodes.addAll(nodeList);
        }
    }

    @Override
    public List<PictureDynamicParamNode> getPreviewDynamicPicNodes() {
        int transSize = translateNodes.size();
        int dynamicPicSize = dynamicPicNodes.size();
        for (int i = 0; i < transSize; i++) {
            int nextIndex = i + 1;
            TranslateParamNode node = translateNodes.get(i);
            boolean isDynamicPic = node.filterType == -2;
            if (i < dynamicPicSize) {
                SvPictureDynamicParamNode dynamicParamNode = (SvPictureDynamicParamNode) dynamicPicNodes.get(i);
                DynamicPicManager.getInstance().setDynamic(dynamicParamNode, isDynamicPic);

                //最后一张图片使用同样的动感效果
                if (nextIndex == dynamicPicSize - 1) {
                    if (dynamicParamNode.dynamicEnabled && !isDynamicPic) {
                    }
                    SvPictureDynamicParamNode lastNode = (SvPictureDynamicParamNode) dynamicPicNodes.get(nextIndex);
                    DynamicPicManager.getInstance().setDynamic(lastNode, isDynamicPic);
                }
            }
        }
        Log.d("DynamicPicDebug", "getPreviewDynamicPicNodes: " + JsonUtils.toJson(dynamicPicNodes));
        // The unchecked cast returns the stored list itself, not a copy.
        return (List<PictureDynamicParamNode>) dynamicPicNodes;
    }

    @Override
    public List<? extends PictureDynamicParamNode> buildDynamicPicNodes() {
        List nodeList;
        if (manualEditMode) {
            nodeList = this.dynamicPicNodes;
        } else {
            nodeList = new ArrayList<>();
            List<VideoEditPlayParam> playParams = getPlayParams();
            if (!playParams.isEmpty()) {
                for (VideoEditPlayParam param : playParams) {
                    nodeList.add(new SvPictureDynamicParamNode(param.mDynamicParamNode));
                }
            }
        }
        return nodeList;
    }

    @Override
    public List<? extends SplitScreenParamNode> getSplitParams() {
        List nodeList;
        if (!splitScreenMode || splitScreenNodes.isEmpty()) {
            nodeList = new ArrayList<>();
            List<VideoEditPlayParam> playParams = getPlayParams();
            if (!playParams.isEmpty()) {
                for (VideoEditPlayParam param : playParams) {
                    nodeList.add(new SvSplitScreenParamNode(param.mSplitScreenParamNode));
                }
            }
        } else {
            nodeList = this.splitScreenNodes;
        }
        return nodeList;
    }

    @Override
    public void setSplitScreenParams(List<? extends SplitScreenParamNode> nodes) {
        if (nodes != null && splitScreenNodes != nodes) {
            this.splitScreenNodes.clear();
            this.splitScreenNodes.addAll(nodes);
        }
    }

    @Override
    public void clearSplitScreen() {
        if (splitScreenNodes != null) {
            splitScreenNodes.clear();
        }
    }

    /**
     * Changes only the preview nodes, not the play params; setSplitScreenNode writes the play
     * params. With applyAll the index is ignored. An out-of-range index does nothing.
     */
    @Override
    public void setSplitScreenRegion(int index, int partCount, boolean applyAll) {
        if (applyAll) {
            for (Object object : splitScreenNodes) {
                // Each element is cast, so the list must hold only SplitScreenParamNode objects.
                SplitScreenParamNode paramNode = (SplitScreenParamNode) object;
                paramNode.partCount = partCount;
            }
        } else {
            if (index >= 0 && index < splitScreenNodes.size()) {
                SplitScreenParamNode paramNode = (SplitScreenParamNode) splitScreenNodes.get(index);
                paramNode.partCount = partCount;
            }
        }
    }

    @Override
    public void setSplitScreenVisible(boolean isSplitScreenMode) {
        this.splitScreenMode = isSplitScreenMode;
    }

    @Override
    public void removeSplitScreenParam(int applyAllType) {
        this.splitScreenType = applyAllType;
    }

    @Override
    public int getSplitScreenCount() {
        return this.splitScreenType;
    }

    @Override
    public void enableSplitScreen(boolean applyAll) {
        this.splitScreenApplyAll = applyAll;
    }

    @Override
    public boolean isSplitScreenEnabled() {
        return splitScreenApplyAll;
    }

    @Override
    public SplitScreenParamNode getSplitScreenParam(int index) {
        if (index >= 0 && index < splitScreenNodes.size()) {
            return (SplitScreenParamNode) splitScreenNodes.get(index);
        }
        return null;
    }

    @Override
    public void applySplitScreen() {
        List<SvSplitScreenParamNode> nodeList = new ArrayList<>();
        List<VideoEditPlayParam> playParams = getPlayParams();
        boolean splitScreenApplyAll = true;
        int splitScreenType = -1;
        if (!playParams.isEmpty()) {
            for (int i = 0; i < playParams.size(); i++) {
                VideoEditPlayParam param = playParams.get(i);
                if (i == 0) {
                    // Each play param must have a non-null split node here, since partCount is
                    // read without a check.
                    splitScreenType = param.mSplitScreenParamNode.partCount;
                } else {
                    if (splitScreenType != param.mSplitScreenParamNode.partCount) {
                        splitScreenApplyAll = false;
                    }
                }
                nodeList.add(new SvSplitScreenParamNode(param.mSplitScreenParamNode));
            }
        }
        // The locals are stored into the fields of the same name directly, not through
        // enableSplitScreen.
        this.splitScreenApplyAll = splitScreenApplyAll;
        this.splitScreenType = splitScreenType;
        setSplitScreenParams(nodeList);
    }

    @Override
    public int getVolume() {
        // Shows the session's 0 to 10 volume centred on 5: a stored 7 shows as 2.
        return toDisplayVolume(recordSession.getVoiceTrackVolume());
    }



    @Override
    public int getMaxMediaCount() {
        // Edit type 3 allows up to 20 media; other types read max_media from the beat config.
        int max = getEditType() == 3 ? 20 : getBeatConfig().max_media;
        return max;
    }

    @Override
    public int getMinMediaCount() {
        // Edit type 3 needs at least 1 medium; other types read min_media from the beat config.
        int min = editType == 3 ? 1 : getBeatConfig().min_media;
        return min;
    }


    //把0~10的音量转换为以5为中心的值
    public static int toDisplayVolume(int volume) {
        // Values are clamped to 0 to 10 before 5 is subtracted: 12 gives 5, -3 gives -5 and 10
        // gives 5.
        int tmpVol = volume;
        if (tmpVol > 10)
            tmpVol = 10;
        if (tmpVol < 0)
            tmpVol = 0;
        return (tmpVol - 5);
    }
}
