/*
 * Wraps one region's paged fish list in a list-item view model, so that the region can be shown as
 * a page item that holds its own list.
 */
package com.evlevia.moyu.view.fragment.fishregionlast;

import android.content.Context;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;

public class FishRegionHotViewModel extends ListItemViewModel<String> {
        private Context context;
        public FishRegionLastListModel model;
        public FishRegionHotViewModel(Context context, String region, ImageWatcherHelper iwHelper) {
                super(context, "");
                this.context = context;
                // Mode 2 sends loading to FishApi.getFishRegionHot.
                model = new FishRegionLastListModel(context, R.string.no_data, 2,
                                region, iwHelper);
        }

}
