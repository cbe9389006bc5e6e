/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear.hotlink;

import android.graphics.Point;

/** Tells which tappable area of the shown materials a tap falls in. */
public class HotLinkDetector {

    /**
     * Maps the tap from view to frame pixels (matrix: scale x, scale y; pivot: the view's origin
     * in the frame), then looks for the area holding it; its material id goes to outputMaterialId[0].
     */
    public boolean hitTest(int[] matrix, int[] pivot, Point tap, Point viewSize, SenseArHotLinkInfo[] infos,
                           String[] outputMaterialId) {
        if (tap == null || infos == null) {
            return false;
        }
        float scaleX = matrix != null && matrix.length > 0 && matrix[0] != 0 ? matrix[0] : 1;
        float scaleY = matrix != null && matrix.length > 1 && matrix[1] != 0 ? matrix[1] : 1;
        float x = tap.x * scaleX + (pivot != null && pivot.length > 0 ? pivot[0] : 0);
        float y = tap.y * scaleY + (pivot != null && pivot.length > 1 ? pivot[1] : 0);
        for (SenseArHotLinkInfo info : infos) {
            if (info != null && x >= info.left && x <= info.right && y >= info.top && y <= info.bottom) {
                outputMaterialId[0] = info.materialId;
                return true;
            }
        }
        return false;
    }
}
