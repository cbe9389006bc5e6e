/*
 * Wraps a like on a comment for its row layout; it adds nothing to the base item view model.
 */
package com.evlevia.moyu.view.fragment.messagegood;

import android.content.Context;

import com.evlevia.moyu.entity.MessageGood;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;

public class GoodItemCommentViewModel extends ListItemViewModel<MessageGood> {
    public GoodItemCommentViewModel(Context context, MessageGood item) {
        super(context, item);
    }
}
