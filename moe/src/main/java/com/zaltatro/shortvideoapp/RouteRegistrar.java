/*
 * Registers the video edit screen with the shared Navigator under the name "VideoEditActivity", so
 * other modules can open it by that string.
 */
package com.zaltatro.shortvideoapp;

import com.zaltatro.route.ApplicationLike;
import com.zaltatro.route.Navigator;
import com.zaltatro.shortvideoapp.module.videoedit.ui.VideoEditActivity;

public class RouteRegistrar implements ApplicationLike {
    @Override
    public void registerComponents() {
        Navigator.getInstance().register("VideoEditActivity", VideoEditActivity.class);
    }
}
