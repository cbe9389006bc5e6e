/*
 * Row model for notices whose type is neither 1 nor 2; it holds only the item and context kept by
 * its base class.
 */
package com.evlevia.moyu.view.fragment.messagenotice;

import android.content.Context;

import com.evlevia.moyu.entity.MessageNotice;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;

public class NoticeItemLineViewModel extends ListItemViewModel<MessageNotice>{

    public NoticeItemLineViewModel(Context context, MessageNotice item) {
        super(context, item);

    }

}
