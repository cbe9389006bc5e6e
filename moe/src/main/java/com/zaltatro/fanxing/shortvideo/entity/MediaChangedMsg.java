/*
 * An empty Marker type with no fields or methods of its own.
 */
package com.zaltatro.fanxing.shortvideo.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class MediaChangedMsg implements Marker {
}
