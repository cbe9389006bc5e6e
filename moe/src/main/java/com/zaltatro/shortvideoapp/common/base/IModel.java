package com.zaltatro.shortvideoapp.common.base;

import com.zaltatro.shortvideo.common.model.marker.Marker;

/**
 * A piece of the screens' data, read from and written to the server's JSON as it stands.
 */
public interface IModel extends Marker {
}
