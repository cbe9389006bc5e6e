/*
 * Service contract reporting whether hardware decoding is supported.
 */
package com.zaltatro.video.route.module.shortvideo;

import com.zaltatro.route.RouteService;

public interface HardwareDecodeHelper extends RouteService {
    boolean isSupported();
}
