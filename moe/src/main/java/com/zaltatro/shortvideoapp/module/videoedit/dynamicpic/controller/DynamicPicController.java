package com.zaltatro.shortvideoapp.module.videoedit.dynamicpic.controller;

import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;

import java.util.List;

/**
 * The editor's moving-picture effects: one node per clip, and the preview's working copy.
 */
public interface DynamicPicController {

    List<? extends PictureDynamicParamNode> buildDynamicPicNodes();

    void setDynamicPicNodes(List<? extends PictureDynamicParamNode> nodeList);

    List<PictureDynamicParamNode> getPreviewDynamicPicNodes();
}
