/*
 * Contract for reading and storing the splash image entity, with each call given a Context.
 */
package com.zaltatro.video.route.module.shortvideo;

import android.content.Context;

import com.zaltatro.fanxing.splash.entity.SvSplashImageEntity;
import com.zaltatro.route.RouteService;

public interface SplashHelper extends RouteService {
    SvSplashImageEntity getSplashImage(Context context);
    void saveSplashImage(Context context, SvSplashImageEntity imageEntity);
}
