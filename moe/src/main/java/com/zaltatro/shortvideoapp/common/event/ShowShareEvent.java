/*
 * Marker type without fields, with an empty public constructor.
 */
package com.zaltatro.shortvideoapp.common.event;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class ShowShareEvent implements Marker {

    public ShowShareEvent() {

    }
}
