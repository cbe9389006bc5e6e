/*
 * Declares the split-screen operations an editing player exposes: reading the effect entries and
 * parameter nodes, enabling, showing, applying or clearing the effect, and setting or removing
 * nodes at a position or over a range. It holds no state of its own, and VideoEditController
 * inherits it.
 */
package com.zaltatro.shortvideoapp.module.videoedit.playback;

import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideoapp.module.videoedit.entity.SvSplitScreenParamNode;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoFunEntity;

import java.util.List;

public interface SplitScreenController {
    List<VideoFunEntity> getSplitFunEntities();

    List<? extends SplitScreenParamNode> getSplitParams();

    void clearSplitScreen();

    void applySplitScreen();

    int getSplitScreenCount();

    boolean isSplitScreenEnabled();

    void setSplitScreenRegion(int start, int end, boolean refresh);

    void setSplitScreenNode(int position, SvSplitScreenParamNode appendParam, boolean refresh);

    void enableSplitScreen(boolean enabled);

    void setSplitScreenParams(List<? extends SplitScreenParamNode> params);

    void setSplitScreenVisible(boolean visible);

    SplitScreenParamNode getSplitScreenParam(int position);

    void removeSplitScreenParam(int index);
}
