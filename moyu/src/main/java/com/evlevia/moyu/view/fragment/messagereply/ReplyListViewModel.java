/*
 * Pages reply messages from MessageApi and maps each one to a row model and a layout by type: 1 or
 * 3 is comment, 2 or 4 is works, and anything else is line. getItemViewModel and onBind repeat the
 * same type grouping and must be changed together. Each loaded page gets at most one blank
 * MessageReply where the read flag first changes.
 */
package com.evlevia.moyu.view.fragment.messagereply;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.MessageReply;
import com.evlevia.moyu.web.MessageApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ReplyListViewModel extends PageListModel<MessageReply> {

    public ReplyListViewModel(Context context, int emptyTextResId) {
        super(context, emptyTextResId);
    }

    @Override
    public ListItemViewModel<MessageReply> getItemViewModel(MessageReply messageReply) {
        // The same grouping decides the layout in onBind; a blank inserted entry gets the line row
        // unless its default type is 1 to 4.
        if (messageReply.getType() == 1
                ||messageReply.getType() == 3) {
            return new ReplyItemCommentViewModel(context,messageReply);
        } else if (messageReply.getType() == 2
                ||messageReply.getType() == 4){
            return new ReplyItemWorksViewModel(context,messageReply);
        } else {
            return new ReplyItemLineViewModel(context,messageReply);
        }
    }

    @Override
    public int getViewTypeCount() {
        // 视图类型总数，是三种布局，因此返回3
        return 3;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<MessageReply> item) {
        // 按消息类型设置绑定变量和对应布局
        int variableId;
        int layoutId;
        // Mirrors getItemViewModel, so each row model is bound with the variable and layout chosen
        // for the same type group.
        if (item.getItem().getType() == 1
                ||item.getItem().getType() == 3) {
            variableId = BR.ReplyItemCommentViewModel;
            layoutId = R.layout.item_reply_comment_item_view;
        } else if (item.getItem().getType() == 2
                ||item.getItem().getType() == 4) {
            variableId = BR.ReplyItemWorksViewModel;
            layoutId = R.layout.item_reply_works_item_view;
        } else {
            variableId = BR.ReplyItemLineViewModel;
            layoutId = R.layout.item_reply_line_item_view;
        }
        itemBinding.set(variableId,layoutId);
    }

    @Override
    public void onLoad(int page, int pageSize, final OnResponseListener<PageData<MessageReply>> listener) {

        MessageApi.getReplyMessage(context, page, pageSize, new OnResponseListener<PageData<MessageReply>>() {
            @Override
            public void onError(int code, String message) {
                // Both failures are handed to the paging listener unchanged.
                listener.onError(code, message);
            }

            @Override
            public void onServerError(int code) {
                listener.onServerError(code);
            }

            @Override
            public void onSuccess(PageData<MessageReply> result) {
                List<MessageReply> replays = result.getData();
                // Adds one blank MessageReply at the first index where isRead differs from the
                // previous entry, then breaks. For example, flags [read, unread, unread] put it at
                // index 1, giving four entries. A page of fewer than two replies, or one with a
                // uniform flag, is passed on untouched.
                if(replays.size()>1){
                    for(int i=1;i<replays.size();i++){
                        if(replays.get(i).getIsRead()!=replays.get(i-1).getIsRead()){
                            replays.add(i, new MessageReply());
                            break;
                        }
                    }
                }
                // The listener receives result with its data list changed in place.
                listener.onSuccess(result);
            }
        });
    }
}
