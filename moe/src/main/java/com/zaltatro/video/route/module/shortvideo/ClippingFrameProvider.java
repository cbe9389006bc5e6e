/*
 * Service contract that builds a FrameController for clipping the file at a given path.
 */
package com.zaltatro.video.route.module.shortvideo;

import com.zaltatro.fanxing.shortvideo.controller.FrameController;
import com.zaltatro.route.RouteService;

public interface ClippingFrameProvider extends RouteService {
    FrameController createClippingController(String path);
}
