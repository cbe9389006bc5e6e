/*
 * Pages the app's messages from MessageApi, and on page 0 puts a placeholder Message flagged first
 * ahead of the fetched ones. getItemViewModel and onBind both branch on that flag. The placeholder
 * becomes a MessageTopItemViewModel bound to the top-item layout, and every other message becomes
 * a MessageItemViewModel bound to the item layout. Errors and server errors go to the caller's
 * listener untouched.
 */
package com.evlevia.moyu.view.fragment.message;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Message;
import com.evlevia.moyu.web.MessageApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/** The app's messages, headed on the first page by the row of reply, like and notice counts. */
public class MessageListModel extends PageListModel<Message> {

    public MessageListModel(Context context, int emptyTextResId) {
        super(context, emptyTextResId);
    }

    @Override
    public ListItemViewModel<Message> getItemViewModel(Message message) {
        if (message.isFirst()) {
            return new MessageTopItemViewModel(context, message);
        }
        return new MessageItemViewModel(context, message);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two branches of getItemViewModel and onBind: the head row and ordinary
        // messages.
        return 2;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Message> item) {
        if (item.getItem().isFirst()) {
            itemBinding.set(BR.MessageTopItemViewModel, R.layout.item_message_top_item_view);
        } else {
            itemBinding.set(BR.MessageItemViewModel, R.layout.item_message_item_view);
        }
    }

    @Override
    public String getRefreshToken() {
        // Refresh key for this list; MessageTopItemViewModel reloads its counts on its own, longer
        // token.
        return "token.refresh.message";
    }

    @Override
    public void onLoad(int page, int pageSize, final OnResponseListener<PageData<Message>> listener) {
        MessageApi.getAppMessages(context, page, pageSize, new OnResponseListener<PageData<Message>>() {
            @Override
            public void onSuccess(PageData<Message> result) {
                // Only the first page gets the head row, so later pages never repeat it, and the
                // placeholder carries nothing but the isFirst flag. Example: page 0 with 10
                // results yields 11 items; page 1 with 10 results yields 10.
                if (page == 0) {
                    Message top = new Message();
                    top.setFirst(true);
                    List<Message> messages = new ArrayList<>();
                    messages.add(top);
                    // The fetched items are copied in after the head, and the new list replaces
                    // the data in the same PageData before it is passed on.
                    messages.addAll(result.getData());
                    result.setData(messages);
                }
                listener.onSuccess(result);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onServerError(int code) {
                listener.onServerError(code);
            }
        });
    }
}
