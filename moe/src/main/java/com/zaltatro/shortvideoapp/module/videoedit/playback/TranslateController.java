package com.zaltatro.shortvideoapp.module.videoedit.playback;

import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoFunEntity;

import java.util.List;

/**
 * Translate effect state. setTranslateRange takes int times, while SvTranslateParam stores its
 * start and end times as floats.
 */
public interface TranslateController {
    List<TranslateParamNode> getTranslateParams();

    List<VideoFunEntity> getTranslateFunEntities();

    List<TranslateParamNode> getTransitionParams();

    void clearTranslate();

    void applyTranslate();

    boolean isTranslateEnabled();

    int getTranslateCount();

    boolean isTranslateActive();

    void setTranslateRange(int startTime, int endTime);

    void setTranslateParams(List<TranslateParamNode> params);

    void setTranslateVisible(boolean visible);

    void setTranslateEnabled(boolean enabled);

    void removeTranslateAt(int index);

    void selectTranslate(int index);

    int getTranslateIndexAt(int position);
}
