/*
 * Pages system notices from MessageApi into a list and maps each notice to a row model and a
 * layout by its type: 1 is follow, 2 is detail and anything else is line. getItemViewModel and
 * onBind each test the same type values, so both must change together. Each loaded page gets at
 * most one blank entry, placed where the read flag first changes.
 */
package com.evlevia.moyu.view.fragment.messagenotice;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.MessageNotice;
import com.evlevia.moyu.web.MessageApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class NoticeListViewModel extends PageListModel<MessageNotice> {

    public NoticeListViewModel(Context context, int emptyTextResId) {
        super(context, emptyTextResId);
    }

    @Override
    public ListItemViewModel<MessageNotice> getItemViewModel(MessageNotice messageNotice) {
        // A blank inserted entry also lands here and gets the line row, unless its default type
        // happens to be 1 or 2.
        if (messageNotice.getType() == 1) {
            return new NoticeItemFollowViewModel(context,messageNotice);
        } else if (messageNotice.getType() == 2) {
            return new NoticeItemDetailViewModel(context,messageNotice);
        } else {
            return new NoticeItemLineViewModel(context,messageNotice);
        }
    }

    @Override
    public int getViewTypeCount() {
        // 视图类型总数，是三种布局，因此返回3
        return 3;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<MessageNotice> item) {
        // 按消息类型设置绑定变量和对应布局
        int variableId;
        int layoutId;
        // Must mirror getItemViewModel's branches, so each row model is bound with the variable
        // and layout chosen for the same type.
        if (item.getItem().getType() == 1) {
            variableId = BR.NoticeItemFollowViewModel;
            layoutId = R.layout.item_notice_follow_item_view;
        } else if (item.getItem().getType() == 2) {
            variableId = BR.NoticeItemDetailViewModel;
            layoutId = R.layout.item_notice_detail_item_view;
        } else {
            variableId = BR.NoticeItemLineViewModel;
            layoutId = R.layout.item_notice_line_item_view;
        }
        itemBinding.set(variableId,layoutId);
    }

    @Override
    public void onLoad(int page, int pageSize, final OnResponseListener<PageData<MessageNotice>> listener) {
        MessageApi.getSystemMessages(context, page, pageSize, new OnResponseListener<PageData<MessageNotice>>() {
            @Override
            public void onError(int code, String message) {
                // Both error callbacks pass through to the paging listener unchanged.
                listener.onError(code, message);
            }

            @Override
            public void onServerError(int code) {
                listener.onServerError(code);
            }

            @Override
            public void onSuccess(PageData<MessageNotice> result) {
                List<MessageNotice> messages = result.getData();
                // Inserts one blank MessageNotice at the first index where isRead differs from the
                // item before it, then stops. For example, flags [unread, unread, read, read] put
                // it at index 2 and give five entries. With fewer than two items, or no change in
                // the flag, nothing is added.
                if(messages.size()>1){
                    for(int i=1;i<messages.size();i++){
                        if(messages.get(i).getIsRead()!=messages.get(i-1).getIsRead()){
                            messages.add(i, new MessageNotice());
                            break;
                        }
                    }
                }
                // result goes on with its data list changed in place.
                listener.onSuccess(result);
            }
        });
    }

}
