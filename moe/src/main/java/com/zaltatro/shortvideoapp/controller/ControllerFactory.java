/*
 * Process-wide singleton implementing FiltersProvider that returns a new FilterListController for
 * the given activity on each call.
 */
package com.zaltatro.shortvideoapp.controller;

import android.app.Activity;

import com.zaltatro.fanxing.shortvideo.controller.FilterController;
import com.zaltatro.fanxing.shortvideo.controller.impl.FilterListController;
import com.zaltatro.video.route.module.shortvideo.FiltersProvider;

/**
 * 方便其它模块获取sdk创建的controller
 */
public class ControllerFactory implements FiltersProvider {

    /**
     * The holder class loads on the first getInstance call, so the instance is created lazily, and
     * JVM class initialization runs it exactly once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final ControllerFactory instance = new ControllerFactory();
    }

    private ControllerFactory() {
    }

    public static ControllerFactory getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public FilterController createFiltersPanel(Activity mActivity) {
        return new FilterListController(mActivity);
    }

}
