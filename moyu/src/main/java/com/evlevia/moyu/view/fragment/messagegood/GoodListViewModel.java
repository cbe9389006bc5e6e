/*
 * Pages the user's received likes from MessageApi and picks one of three rows for each like by its
 * type. getItemViewModel and onBind apply the same two tests in the same order, so each like gets
 * the view model its layout expects. The loader passes the listener straight through and adds no
 * head row.
 */
package com.evlevia.moyu.view.fragment.messagegood;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.MessageGood;
import com.evlevia.moyu.web.MessageApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/** The likes the user received: on comments (types 1 and 3), on works (2 and 4), else a divider line. */
public class GoodListViewModel extends PageListModel<MessageGood> {

    public GoodListViewModel(Context context, int emptyTextResId) {
        super(context, emptyTextResId);
    }

    /**
     * Types 1 and 3 are comments, and 2 and 4 are works; any other type, such as 0 or 5, falls to
     * the line row.
     */
    private static boolean isComment(MessageGood good) {
        return good.getType() == 1 || good.getType() == 3;
    }

    private static boolean isWorks(MessageGood good) {
        return good.getType() == 2 || good.getType() == 4;
    }

    @Override
    public ListItemViewModel<MessageGood> getItemViewModel(MessageGood good) {
        if (isComment(good)) {
            return new GoodItemCommentViewModel(context, good);
        } else if (isWorks(good)) {
            return new GoodItemWorksViewModel(context, good);
        }
        return new GoodItemLineViewModel(context, good);
    }

    @Override
    public int getViewTypeCount() {
        // One view type for each branch below.
        return 3;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<MessageGood> item) {
        // The tests must run in the same order as in getItemViewModel, so the bound layout matches
        // the view model class.
        if (isComment(item.getItem())) {
            itemBinding.set(BR.GoodItemCommentViewModel, R.layout.item_good_comment_item_view);
        } else if (isWorks(item.getItem())) {
            itemBinding.set(BR.GoodItemWorksViewModel, R.layout.item_good_works_item_view);
        } else {
            itemBinding.set(BR.GoodItemLineViewModel, R.layout.item_good_line_item_view);
        }
    }

    @Override
    public void onLoad(int page, int pageSize, final OnResponseListener<PageData<MessageGood>> listener) {
        MessageApi.getLikeMessage(context, page, pageSize, listener);
    }
}
