/*
 * Holds the layout and the paged model that the message tab's list binds to; an empty list uses
 * the no_message string.
 */
package com.evlevia.moyu.view.fragment.message;

import android.content.Context;

import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ViewModel;

public class MessageViewModel extends ViewModel {
    public MessageListLayout layout = new MessageListLayout();
    public MessageListModel model;

    public MessageViewModel(Context context) {
        model = new MessageListModel(context, R.string.no_message);
    }
}
