/*
 * Item view model for a date-title entry; it only wraps the Fish entry so that the title layout
 * can bind to it.
 */
package com.evlevia.moyu.view.fragment.collection;

import android.content.Context;

import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.entity.Fish;

public class CollectionFishTimeItemViewModel extends ListItemViewModel<Fish> {
    public CollectionFishTimeItemViewModel(Context context, Fish item) {
        super(context, item);

    }

}
