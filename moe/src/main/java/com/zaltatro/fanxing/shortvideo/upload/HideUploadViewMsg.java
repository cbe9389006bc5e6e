/*
 * Carries no data; an instance is only a Marker-typed signal value.
 */
package com.zaltatro.fanxing.shortvideo.upload;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class HideUploadViewMsg implements Marker {

    public HideUploadViewMsg() {
    }
}
