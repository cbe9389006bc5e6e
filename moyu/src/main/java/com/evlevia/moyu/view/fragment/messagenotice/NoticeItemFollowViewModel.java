/*
 * Row model NoticeListViewModel uses for type 1 notices; it adds no state or commands to the base
 * item model and only restates getItem's return type.
 */
package com.evlevia.moyu.view.fragment.messagenotice;

import android.content.Context;

import com.evlevia.moyu.entity.MessageNotice;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;

public class NoticeItemFollowViewModel extends ListItemViewModel<MessageNotice>{

    public NoticeItemFollowViewModel(Context context, MessageNotice item) {
        super(context, item);

    }


    @Override
    public MessageNotice getItem(){
        return super.getItem();
    }

}
