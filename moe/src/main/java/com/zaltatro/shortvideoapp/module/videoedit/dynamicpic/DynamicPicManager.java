package com.zaltatro.shortvideoapp.module.videoedit.dynamicpic;

/**
 * Makes the moving-picture nodes of the editor's clips and switches their effect on and off. Only
 * a picture takes the effect: switching it on for a picture without an effect kind gives it the
 * first kind (0); a video's node stays without one.
 */
public final class DynamicPicManager {
    private static final DynamicPicManager INSTANCE = new DynamicPicManager();

    private DynamicPicManager() {
    }

    public static DynamicPicManager getInstance() {
        return INSTANCE;
    }

    /** A node for a clip of the given length (milliseconds), with no effect yet. */
    public SvPictureDynamicParamNode createParamNode(long duration) {
        SvPictureDynamicParamNode node = new SvPictureDynamicParamNode();
        node.duration = (int) duration;
        return node;
    }

    public void setDynamic(SvPictureDynamicParamNode node, boolean dynamic) {
        if (node == null) {
            return;
        }
        node.dynamicEnabled = dynamic && node.isImage;
        if (node.dynamicEnabled && node.type < 0) {
            node.type = 0;
        }
    }
}
