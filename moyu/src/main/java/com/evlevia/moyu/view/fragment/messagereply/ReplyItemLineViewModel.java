/*
 * Row model for reply types other than 1 to 4; it holds only its base class's item and context.
 */
package com.evlevia.moyu.view.fragment.messagereply;

import android.content.Context;

import com.evlevia.moyu.entity.MessageReply;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;

public class ReplyItemLineViewModel extends ListItemViewModel<MessageReply>{

    public ReplyItemLineViewModel(Context context, MessageReply item) {
        super(context, item);

    }

}
