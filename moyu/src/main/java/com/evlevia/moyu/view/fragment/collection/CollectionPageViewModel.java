/*
 * Backs one page of the collection pager. Type 1 builds the fish list model with three columns,
 * and type 2 builds the funding list model with two. staggerCount is set before the fish model is
 * created and is handed to it by reference, so the padding logic and anything bound to this field
 * see the same column count.
 */
package com.evlevia.moyu.view.fragment.collection;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

public class CollectionPageViewModel extends ListItemViewModel<String> {
    public CollectionFishListModel collectionFishListModel;
    public CollectionFundingListModel collectionFundingListModel;
    private int type;
    public ObservableField<Integer> staggerCount = new ObservableField<>(3);

    public CollectionPageViewModel(Context context, int type) {
        super(context, "");
        this.type = type;
        if (type == 1) {
            staggerCount.set(3);
            collectionFishListModel = new CollectionFishListModel(context, R.string.no_fish_data, staggerCount);
        } else if (type == 2) {
            staggerCount.set(2);
            collectionFundingListModel = new CollectionFundingListModel(context, R.string.no_fish_data);
        }
    }

    /**
     * Returns the model the constructor built for this page's type; only the field matching the
     * type is assigned.
     */
    public PageListModel getListModel() {
        if (type == 1) {
            return collectionFishListModel;
        } else if (type == 2) {
            return collectionFundingListModel;
        } else {
            return collectionFishListModel;
        }
    }
}
