/*
 * Wraps one region's paged fish list in a list-item view model, so that the region can be shown as
 * a page item.
 */
package com.evlevia.moyu.view.fragment.fishregionlast;

import android.content.Context;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;

public class FishRegionLastViewModel extends ListItemViewModel<String> {
        private Context context;
        public FishRegionLastListModel model;
        public FishRegionLastViewModel(Context context, String region, ImageWatcherHelper iwHelper) {
                super(context, "");
                this.context = context;
                // Mode 1 loads through FishApi.getFishByType, using the region string as the type.
                model = new FishRegionLastListModel(context, R.string.no_data, 1,
                                region, iwHelper);
        }

}
