/*
 * Gathers what an edit screen needs from its playback layer into one interface, extending the
 * dynamic-picture, split-screen and transition controllers. Its methods cover source and audio
 * paths, per-clip play parameters and the current index, canvas choice and recommended canvases,
 * filter data, music and beats, volume, looping, playback state, durations, and the smallest and
 * largest number of media items. The interface holds no state, so any required order of calls
 * belongs to the implementing class.
 */
package com.zaltatro.shortvideoapp.module.videoedit.playback;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.entity.SVFilterDataEntity;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videoedit.dynamicpic.controller.DynamicPicController;
import com.zaltatro.shortvideoapp.module.videoedit.entity.RecommentCanvas;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoCanvasEntity;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoFunEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;

import java.util.List;

public interface VideoEditController extends DynamicPicController, SplitScreenController, TranslateController {
    String getVideoPath();

    String getAudioPath();

    int getEditType();

    int findCanvasIndex(int index, int count);

    VideoEditPlayParam getPlayParam(int index);

    String formatTime(long timeMs);

    void setRecordSession(RecordSession session);

    void setFilterData(SVFilterDataEntity filterData);

    void setCanvas(VideoCanvasEntity canvas);

    void setPlayParam(VideoEditPlayParam params);

    void setMusicPath(String path);

    void setLoopVideo(boolean loop);

    long getFrameTimeUs(int index);

    void setTotalTime(long totalTime);

    /**
     * RecommentCanvas records compare equal by link only, so two entries with the same link are
     * treated as the same canvas in hash-based lookups.
     */
    void setRecommendCanvases(List<RecommentCanvas> canvases);

    List<VideoFunEntity> getFunEntities();

    void setCurrentIndex(int index);

    List<VideoEditPlayParam> getPlayParams();

    void setCanvasIndex(int index);

    List<SourceInfo> getSourceInfos();

    int getCurrentIndex();

    int getBeatStartOffsetMs();

    long getTotalDuration();

    void applyBeats();

    AudioEntity getAudioEntity();

    BeatEntity.ConfBean getBeatConfig();

    int getPlayParamCount();

    SVFilterDataEntity getFilterData();

    VideoEditPlayParam getCurrentPlayParam();

    long getPlaybackPosition();

    void updateBeats();

    RecordSession getRecordSession();

    boolean hasBeats();

    List<VideoCanvasEntity> getCanvases();

    int getCanvasType();

    /**
     * Returns the concrete image loader LRU memory cache type, not the MemoryCache interface that
     * VideoFrameCache reaches through AppFacade.
     */
    com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache getImageCache();

    boolean isLooping();

    int getVolume();

    boolean isPlaying();

    void setPlaying(boolean playing);

    long getTotalPlayDuration();

    void resetVoiceTrackVolume();

    boolean hasCustomPath();

    /** The transitions offered between clips (none, moving picture, pull, zoom, rotate). */
    List<VideoFunEntity> getFilterFunctions();

    /** The transition after the clip at position, as its type. */
    int getTransformType(int position);

    void setPreviewTranslateType(int position, int type);

    void setAllPreviewTranslateType(int type);

    int getMaxMediaCount();

    int getMinMediaCount();
}
