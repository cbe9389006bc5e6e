/*
 * Wraps a like whose type is neither comment nor works, for the line row; it adds nothing of its
 * own.
 */
package com.evlevia.moyu.view.fragment.messagegood;

import android.content.Context;

import com.evlevia.moyu.entity.MessageGood;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;

public class GoodItemLineViewModel extends ListItemViewModel<MessageGood> {
    public GoodItemLineViewModel(Context context, MessageGood item) {
        super(context, item);
    }
}
