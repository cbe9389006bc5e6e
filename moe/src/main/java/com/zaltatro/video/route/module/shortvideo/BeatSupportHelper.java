/*
 * Service contract reporting whether beat features are supported.
 */
package com.zaltatro.video.route.module.shortvideo;

import com.zaltatro.route.RouteService;

/**
 * 节拍支持
 */
public interface BeatSupportHelper extends RouteService {

    boolean isBeatSupported();
}
