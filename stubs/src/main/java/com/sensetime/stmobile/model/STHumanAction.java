/* Stand-in for SenseTime's STMobile SDK model: the bodies found in a frame. */
package com.sensetime.stmobile.model;

public class STHumanAction {
    public int bodyCount;
    public STMobileBody[] bodys;

    /** The same result mirrored left to right across an image of the given width (null stays null). */
    public static STHumanAction humanActionMirror(int width, STHumanAction action) {
        if (action == null) {
            return null;
        }
        STHumanAction mirrored = new STHumanAction();
        mirrored.bodyCount = action.bodyCount;
        if (action.bodys != null) {
            mirrored.bodys = new STMobileBody[action.bodys.length];
            for (int i = 0; i < action.bodys.length; i++) {
                STMobileBody body = action.bodys[i];
                STMobileBody copy = new STMobileBody();
                copy.keyPointsCount = body.keyPointsCount;
                if (body.keyPoints != null) {
                    copy.keyPoints = new STPoint[body.keyPoints.length];
                    for (int k = 0; k < body.keyPoints.length; k++) {
                        STPoint p = body.keyPoints[k];
                        copy.keyPoints[k] = p == null ? null : new STPoint(width - p.getX(), p.getY());
                    }
                }
                mirrored.bodys[i] = copy;
            }
        }
        return mirrored;
    }
}
