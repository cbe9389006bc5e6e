/*
 * Wraps a time-top HistoryEntity as the view model for a fish-history section header cell, adding
 * nothing to the base item model.
 */
package com.evlevia.moyu.view.fragment.history;

import android.content.Context;

import com.evlevia.moyu.entity.HistoryEntity;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;

public class HistoryFishTimeItemViewModel extends ListItemViewModel<HistoryEntity> {

    public HistoryFishTimeItemViewModel(Context context, HistoryEntity historyEntity) {
        super(context, historyEntity);
    }
}
