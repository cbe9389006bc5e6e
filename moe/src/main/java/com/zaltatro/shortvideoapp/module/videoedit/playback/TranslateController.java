/*
 * Declares the transition operations an editing player exposes: reading the parameter lists and
 * their count, replacing them, selecting one by index, and enabling, showing, applying or clearing
 * them. VideoEditController inherits it alongside the split-screen and dynamic-picture
 * controllers.
 */
package com.zaltatro.shortvideoapp.module.videoedit.playback;

import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoFunEntity;

import java.util.List;

public interface TranslateController {
    List<TranslateParamNode> getTranslateParams();

    List<TranslateParamNode> getTransitionParams();

    void clearTranslate();

    void applyTranslate();

    boolean isTranslateEnabled();

    int getTranslateCount();

    boolean isTranslateActive();

    void setTranslateParams(List<TranslateParamNode> params);

    void setTranslateVisible(boolean visible);

    void setTranslateEnabled(boolean enabled);

    void selectTranslate(int index);

}
