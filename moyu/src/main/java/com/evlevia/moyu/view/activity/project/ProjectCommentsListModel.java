/*
 * Pages top-level comments for one project from FundingApi.commentList. Each comment becomes a
 * ProjectCommentListItemViewModel with isProject set to true, bound to item_comment_list.
 * Load-more, remove and refresh are driven by fixed Messenger tokens.
 * getChildCommentSizeByParentId reads the loaded data to count a comment's embedded replies.
 */
package com.evlevia.moyu.view.activity.project;

import android.content.Context;
import android.text.TextUtils;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.web.FundingApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Comment;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ProjectCommentsListModel extends PageListModel<Comment> {
    private String projectId;
    private String userId;

    public ProjectCommentsListModel(Context context, String projectId, int emptyText, String userId) {
        super(context, emptyText);
        this.userId = userId;
        this.projectId = projectId;
    }

    @Override
    public void onLoad(int pageIndex, int pageSize, OnResponseListener<PageData<Comment>> listener) {
        // pageIndex and pageSize are passed straight to the API, and the listener receives the
        // PageData result.
        FundingApi.commentList(context, projectId, pageIndex, pageSize, listener);
    }

    @Override
    public ListItemViewModel<Comment> getItemViewModel(Comment item) {
        // Hard-codes the project branch, so likes and deletes from this list go through
        // ProjectModel.
        return new ProjectCommentListItemViewModel(context, item, projectId, true,userId );
    }

    @Override
    public String getLoadMoreToken() {
        return "token.load.more.project.comment";
    }

    @Override
    public String getRemoveToken() {
        return "token.replace.comment.list";
    }

    @Override
    public String getRefreshToken() {
        return "token.refresh.comment.list";
    }

    @Override
    public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Comment> item) {
        itemBinding.set(BR.ProjectCommentListItemViewModel, R.layout.item_comment_list);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }


    /**
     * Returns the reply count of the first loaded comment whose id equals id. For example, id "7"
     * whose comment holds 3 replies gives 3.
     */
    public int getChildCommentSizeByParentId(String id) {
        // An empty or null id returns 0 without scanning.
        if (TextUtils.isEmpty(id)) {
            return 0;
        }
        int replySize = 0;
        List<Comment> comments = getData();
        for (Comment comment : comments) {
           if (!TextUtils.equals(comment.getId(), id)) {
               continue;
           }
            // A matching comment with null replies counts as 0, and no match at all also leaves 0.
            replySize = comment.getReplies() != null ? comment.getReplies().size() : 0;
            break;
        }
        return replySize;
    }
}
