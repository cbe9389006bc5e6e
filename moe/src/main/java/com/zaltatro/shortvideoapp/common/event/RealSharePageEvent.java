/*
 * Marker type holding one public int page type, set by its constructor.
 */
package com.zaltatro.shortvideoapp.common.event;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class RealSharePageEvent implements Marker {

    public int pageType;

    public RealSharePageEvent(int pageType) {
        this.pageType = pageType;
    }
}
