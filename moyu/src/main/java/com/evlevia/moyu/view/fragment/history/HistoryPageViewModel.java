/*
 * Holds one history page whose type picks its content. Type 1 builds a fish-history list with 3
 * columns, type 2 a funding-history list with 2 columns, and getListModel returns the one that
 * matches.
 */
package com.evlevia.moyu.view.fragment.history;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

public class HistoryPageViewModel extends ListItemViewModel<String> {

    public HistoryFishListModel historyFishListModel;
    public HistoryFundingListModel historyFundingListModel;
    /**
     * The same field object is handed to the list model, which reads it on each load to size
     * headers and padding.
     */
    public ObservableField<Integer> staggerCount = new ObservableField<>(3);
    private int type;

    public HistoryPageViewModel(Context context, int type) {
        super(context, "");
        this.type = type;
        if (type == 1) {
            staggerCount.set(3);
            historyFishListModel = new HistoryFishListModel(context, R.string.no_fish_data, staggerCount);
        } else if (type == 2) {
            staggerCount.set(2);
            historyFundingListModel = new HistoryFundingListModel(context, R.string.no_fish_data, staggerCount);
        }
    }

    public PageListModel getListModel() {
        if (type == 1) {
            return historyFishListModel;
        } else if (type == 2) {
            return historyFundingListModel;
        }
        // Any other type falls through to the fish-history field.
        return historyFishListModel;
    }
}
