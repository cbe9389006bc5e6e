/*
 * Service contract that starts login from a given Context.
 */
package com.zaltatro.video.route.module.shortvideo;

import android.content.Context;

import com.zaltatro.route.RouteService;

public interface UserHelper extends RouteService {
    void login(Context context);
}
