/*
 * Wraps a time-top Project as the view model for a funding-history section header cell, with no
 * added behaviour.
 */
package com.evlevia.moyu.view.fragment.history;

import android.content.Context;

import com.evlevia.moyu.entity.Project;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;

public class HistoryFundingTimeItemViewModel extends ListItemViewModel<Project> {

    public HistoryFundingTimeItemViewModel(Context context, Project data) {
        super(context, data);
    }
}
