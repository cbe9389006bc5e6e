/*
 * Pages the comments of one work from FishApi and wraps each in a ProjectCommentListItemViewModel,
 * using a single view type and a single item layout. The three tokens name the messenger channels
 * for replacing, refreshing and loading more. The load-more token matches the one FishActivity
 * sends when scrolled to the bottom.
 */
package com.evlevia.moyu.view.activity.fish;

import android.content.Context;
import android.text.TextUtils;

import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.view.activity.project.ProjectCommentListItemViewModel;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.entity.Comment;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * 回复信息实体列表
 */
public class FishCommentsListModel extends PageListModel<Comment> {

    private String fishId;
    private String userId;

    public FishCommentsListModel(Context context, String fishId, int emptyStringRes, String userId) {
        super(context, emptyStringRes);
        this.fishId = fishId;
        this.userId = userId;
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
    public String getLoadMoreToken() {
        return "token.load.more.fish.comment";
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public ListItemViewModel<Comment> getItemViewModel(Comment item) {
        // The false flag and userId are passed unchanged to every item.
        return new ProjectCommentListItemViewModel(context, item, fishId, false, userId);
    }

    public int getChildCommentSizeByParentId(String parentId) {
        // An empty or null parent id returns 0 without scanning.
        if (TextUtils.isEmpty(parentId)) {
            return 0;
        }
        List<Comment> commentList = getData();
        int size = 0;
        // Only comments already loaded are searched, and the first id match wins. A parent with 3
        // replies gives 3; a parent with null replies, or no match at all, gives 0.
        for (Comment comment : commentList) {
            if (TextUtils.equals(comment.getId(), parentId)) {
                size = comment.getReplies() == null ? 0 : comment.getReplies().size();
                break;
            }
        }
        return size;
    }

    @Override
    public void onBind(ItemBinding binder, int position, ListItemViewModel<Comment> item) {
        binder.set(BR.ProjectCommentListItemViewModel, R.layout.item_comment_list);
    }

    @Override
    public void onLoad(int startPosition, int pageSize, OnResponseListener<PageData<Comment>> listener) {
        // startPosition and pageSize go straight to the API, and each callback is forwarded
        // unchanged to the paging listener.
        FishApi.commentList(context, fishId, startPosition, pageSize, new OnResponseListener<PageData<Comment>>() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onServerError(int code) {
                listener.onServerError(code);
            }

            @Override
            public void onSuccess(PageData<Comment> pageData) {
                listener.onSuccess(pageData);
            }
        });
    }
}
