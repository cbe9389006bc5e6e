/*
 * Service contract that builds a FilterController, the filters panel, for a given Activity.
 */
package com.zaltatro.video.route.module.shortvideo;

import android.app.Activity;

import com.zaltatro.fanxing.shortvideo.controller.FilterController;
import com.zaltatro.route.RouteService;

public interface FiltersProvider extends RouteService {
    FilterController createFiltersPanel(Activity activity);
}
