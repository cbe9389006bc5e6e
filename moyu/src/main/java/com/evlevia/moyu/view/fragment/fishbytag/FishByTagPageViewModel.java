/*
 * Backs one page of the tag screen with a paging list model chosen by the page type. MY_FISH
 * builds a FishByTagListModel and SA_FUNDING builds a FundingByTagListModel, both filtered by the
 * same tag. getListModel returns whichever one the constructor created, so the page layout can
 * bind a single list whatever the type.
 */
package com.evlevia.moyu.view.fragment.fishbytag;

import android.content.Context;

import com.evlevia.moyu.R;
import com.evlevia.moyu.view.fragment.tag.FishByTagListModel;
import com.evlevia.moyu.view.fragment.tag.FundingByTagListModel;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

public class FishByTagPageViewModel extends ListItemViewModel<String> {
    //页面Type
    public static final int MY_FISH = 1;
    public static final int SA_FUNDING = 2;

    /**
     * Fixed at construction. getListModel branches on it, and the constructor creates only the
     * list model that matches it.
     */
    private int type;

    public FishByTagListModel fishByTagListModel;
    public FundingByTagListModel fundingByTagListModel;

    public FishByTagPageViewModel(Context context, int type, String tag) {
        super(context, "");

        this.type = type;
        if (type == MY_FISH) {
            fishByTagListModel = new FishByTagListModel(context, R.string.no_funding, tag);
        }

        if (type == SA_FUNDING) {
            fundingByTagListModel = new FundingByTagListModel(context, R.string.no_funding, tag);
        }
    }

    public PageListModel getListModel() {
        if (type == MY_FISH) {
            return fishByTagListModel;
        }

        if (type == SA_FUNDING) {
            return fundingByTagListModel;
        }

        // Reached for any type other than the two constants, and in that case the constructor
        // built neither model, so this returns null.
        return fishByTagListModel;
    }
}
