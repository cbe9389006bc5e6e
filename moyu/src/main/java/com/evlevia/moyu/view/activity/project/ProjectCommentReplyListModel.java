/*
 * Serves a top-level comment's already-fetched replies as a list without any network call. onLoad
 * returns the copied list at once. Each entry becomes a ProjectCommentReplyListItemViewModel bound
 * to item_comment_reply, and inserts are keyed by the parent comment id.
 */
package com.evlevia.moyu.view.activity.project;

import android.content.Context;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Comment;
import com.lanlalin.common.widget.rv.datarv.DataListModel;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ProjectCommentReplyListModel extends DataListModel<Comment> {
    private String userId;
    private String parentId;
    private boolean isProject;
    private List<Comment> replies = new ArrayList<>();

    public ProjectCommentReplyListModel(Context context, List<Comment> replies, int emptyText, String parentId, boolean isProject, String userId) {
        super(context, emptyText);
        // A null replies list is treated as empty. The entries are copied into this model's own
        // list, so the caller's list object is not the one handed to onLoad.
        this.replies.addAll(replies == null ? new ArrayList<>() : replies);
        this.userId = userId;
        this.parentId = parentId;
        this.isProject = isProject;
    }

    @Override
    public void onLoad(OnResponseListener<List<Comment>> listener) {
        // Delivers the stored replies synchronously, so loading never fails or pages.
        listener.onSuccess(replies);
    }

    @Override
    public ListItemViewModel<Comment> getItemViewModel(Comment item) {
        return new ProjectCommentReplyListItemViewModel(context, item, parentId, isProject, userId);
    }

    @Override
    public String getRemoveToken() {
        // Shares the remove token with the top-level comment list.
        return "token.replace.comment.list";
    }


    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Comment> item) {
        itemBinding.set(BR.ProjectCommentReplyListItemViewModel, R.layout.item_comment_reply);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public String getInsertToken() {
        // The insert token includes the parent id, for example "token.insert.comment.list.42", so
        // only the reply list of comment 42 reacts to a new reply there.
        return String.format("token.insert.comment.list.%s", parentId);
    }


}
