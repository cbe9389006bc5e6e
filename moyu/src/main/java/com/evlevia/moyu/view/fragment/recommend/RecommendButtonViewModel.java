/*
 * Button row of the recommend list; it keeps only the context and row marker passed to the base.
 */
package com.evlevia.moyu.view.fragment.recommend;

import android.content.Context;

import com.lanlalin.common.base.viewmodel.ListItemViewModel;

public class RecommendButtonViewModel extends ListItemViewModel<Integer> {
    public RecommendButtonViewModel(Context context,Integer item) {
        super(context, item);
    }
}
