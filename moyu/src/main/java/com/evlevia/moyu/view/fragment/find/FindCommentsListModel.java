/*
 * Supplies the comment rows nested inside one post in the find feed. It uses a list handed in at
 * construction instead of a network call. Each Comment becomes a FindCommentItemViewModel, and
 * every row is bound to the same layout.
 */
package com.evlevia.moyu.view.fragment.find;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Comment;
import com.lanlalin.common.widget.rv.datarv.DataListModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class FindCommentsListModel extends DataListModel<Comment> {

    private String fishId;
    private List<Comment> comments;

    public FindCommentsListModel(Context context, String fishId, int messageId, List<Comment> comments) {
        // messageId goes to the base list model; FindItemViewModel passes R.string.no_data here.
        super(context, messageId);
        this.fishId = fishId;
        this.comments = comments;
    }

    @Override
    public ListItemViewModel<Comment> getItemViewModel(Comment item) {
        return new FindCommentItemViewModel(context, item);
    }

    @Override
    public int getViewTypeCount() {
        // Only one row type exists, so this must agree with onBind, which always picks the same
        // layout.
        return 1;
    }

    @Override
    public void onBind(ItemBinding itemBinding, int pos, ListItemViewModel<Comment> item) {
        itemBinding.set(BR.FindCommentItemViewModel, R.layout.item_find_comment_view);
    }

    @Override
    public void onLoad(OnResponseListener<List<Comment>> listener) {
        // The list is handed to the listener synchronously and as it is, with no paging or fetch.
        // It is the same List object the owning Fish holds, so replies added to that Fish later
        // share this list.
        listener.onSuccess(comments);
    }
}
