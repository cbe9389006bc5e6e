/*
 * Supplies one region's fish to a paged list. onLoad fetches each page from FishApi,
 * getItemViewModel wraps each Fish in a FindItemViewModel, and onBind binds every item to the same
 * find layout. A mode number given at construction picks the FishApi query, and the string is
 * passed through to it unchanged as the filter.
 */
package com.evlevia.moyu.view.fragment.fishregionlast;

import android.content.Context;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.find.FindItemViewModel;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class FishRegionLastListModel extends PageListModel<Fish> {
        /**
         * A value of 1 selects the by-type query; any other value selects the region-hot query.
         */
        private int modelType;
        private String type;
        /**
         * One shared image viewer, handed to every item view model.
         */
        private ImageWatcherHelper iwHelper;

        public FishRegionLastListModel(Context context, int emptyTextResId,
                        int modelType, String type, ImageWatcherHelper iwHelper) {
                super(context, emptyTextResId);
                this.modelType = modelType;
                this.type = type;
                this.iwHelper = iwHelper;
        }

        @Override
        public ListItemViewModel<Fish> getItemViewModel(Fish item) {
                // The true flag and iwHelper are forwarded unchanged to each item.
                return new FindItemViewModel(context, item, true, iwHelper);
        }

        @Override
        public int getViewTypeCount() {
                // There is one view type, matching the single layout bound in onBind.
                return 1;
        }

        @Override
        public void onBind(ItemBinding itemBinding, int position,
                        ListItemViewModel<Fish> item) {
                itemBinding.set(BR.FindItemViewModel, R.layout.item_find_view);
        }

        @Override
        public void onLoad(int page, int pageSize,
                        OnResponseListener<PageData<Fish>> listener) {
                if (modelType == 1) {
                        // page and pageSize pass straight through, and results arrive only through
                        // the listener.
                        FishApi.getFishByType(context, page, pageSize, type, listener);
                } else {
                        FishApi.getFishRegionHot(context, page, pageSize, type, listener);
                }
        }
}
