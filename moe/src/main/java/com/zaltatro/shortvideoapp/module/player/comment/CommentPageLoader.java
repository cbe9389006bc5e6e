/*
 * Holds the in-memory comment list for one video and pages it in through CommentApiManager.
 * loadComments gates each request with the loading and needLoad flags; its callback updates paging
 * state, merges new items while dropping ids already held, parses @-user data and posts a
 * CommentListEvent with the outcome. loadNextPage advances from currentPage, insertComment and
 * removeComment edit the list locally, and reset returns to the state before the first page.
 * getComments hands out the live list, so callers see later changes.
 */
package com.zaltatro.shortvideoapp.module.player.comment;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.AtUserEntity;
import com.zaltatro.shortvideoapp.module.player.entity.SVComment;
import com.zaltatro.shortvideoapp.module.player.entity.SVCommentListResult;
import com.zaltatro.shortvideoapp.module.player.event.CommentListEvent;
import com.zaltatro.shortvideoapp.module.player.protocol.CommentPageProtocol;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CommentPageLoader {

    private boolean loading = false;                        // 是否正在加载数据
    private String childrenId;                                 // 服务端返回的内容唯一标识（childrenid）
    private int currentPage = 0;                            // 当前已经加载的页码，默认为0，第一页为1
    private int totalCount; // 总条数
    private boolean hasMore = true;                         // 是否还有更多内容
    private int pageSize = 20;                              // 每页显示的条数
    private boolean needLoad = true;                           // 是否需要允许加载数据，true时如果需要加载就加载，false则不允许加载数据
    private List<SVComment> comments = new ArrayList<SVComment>();

    public void loadComments(String id, final int page) {
        // A request starts only when none is in flight, the id is non-empty and needLoad is set;
        // clearing needLoad here ignores repeat calls until onError, setNeedLoad, loadNextPage or
        // reset sets it again.
        if (!loading && !TextUtils.isEmpty(id) && needLoad) {
            loading = true;
            needLoad = false;
            CommentApiManager.getInstance().loadComments(id, page, pageSize, new CommentPageProtocol.CommentPageCallback<SVCommentListResult>() {
                @Override
                public void onNoNetwork() {
                    // No network clears only loading and posts no event; needLoad stays false, so
                    // a plain loadComments retry is ignored until something sets it again.
                    loading = false;
                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    loading = false;
                    needLoad = true;
                    EventBus.getDefault().post(new CommentListEvent(childrenId, 2, page, 0));
                }

                @Override
                public void onResult(SVCommentListResult result) {
                    loading = false;
                    currentPage = page;
                    totalCount = result.count;
                    childrenId = result.childrenid;
                    // The first page always reports more; later pages compare with maxPage, so
                    // with maxPage 3, page 2 keeps hasMore true and page 3 sets it false.
                    if (page > 1){
                        hasMore = page < result.maxPage;
                    }else{
                        hasMore = true;
                    }

                    if (page == 1) {
                        if (result.list == null || result.list.isEmpty()) {
                            // An empty first page returns before the clear below, so previously
                            // held comments stay in the list.
                            EventBus.getDefault().post(new CommentListEvent(childrenId, 4, page, 0));
                            return;
                        }
                        comments.clear();
                    } else {
                        if (result.list == null || result.list.isEmpty()) {
                            // An empty later page posts status 3 if nothing is held and 4
                            // otherwise.
                            if (comments.isEmpty()) {
                                EventBus.getDefault().post(new CommentListEvent(childrenId, 3, page, 0));
                            } else {
                                EventBus.getDefault().post(new CommentListEvent(childrenId, 4, page, 0));
                            }
                            return;
                        }
                    }
                    // Taken before duplicates are dropped, so the event reports how many items the
                    // server returned, not how many were added.
                    int resultSize = result.list.size();
                    // 已有评论的ID集合
                    HashSet<String> dataSet = new HashSet<>();
                    for (SVComment entity : comments) {
                        if (entity != null) {
                            dataSet.add(entity.id);
                        }
                    }
                    // 移除数据源中重复的评论数据，同id
                    Iterator<SVComment> iterator = result.list.iterator();
                    while (iterator.hasNext()) {
                        SVComment entity = iterator.next();
                        if (entity != null && dataSet.contains(entity.id)) {
                            iterator.remove();
                        }
                    }
                    if (result.list != null && result.list.size() > 0) {
                        comments.addAll(result.list);
                    }

                    // Parses @-user data for every held comment, so earlier entries are parsed
                    // again on each page.
                    for (int i = 0; i < comments.size(); i++) {
                        SVComment entity = comments.get(i);
                        parseAtUsers(entity);
                    }

                    EventBus.getDefault().post(new CommentListEvent(childrenId, 1, page, resultSize));
                }
            });
        }
    }

    public void setNeedLoad(boolean shouldLoadData){

        needLoad = shouldLoadData;
    }

    /**
     * Requests the page after currentPage, which moves only when a result arrives; forcing
     * needLoad means only the loading flag can block this call.
     */
    public void loadNextPage( String id) {
        needLoad = true;
        loadComments(id, currentPage + 1);
    }

    public List<SVComment> getComments() {
        return comments;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isLoading() {
        return loading;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public String getChildrenId() {
        return childrenId;
    }

    /**
     * Fills mAtUserList from the JSON array in shortvideo.at; a parse failure sets it to null, and
     * an empty at leaves the field untouched.
     */
    private void parseAtUsers(SVComment comment){
        if(comment.shortvideo != null && !TextUtils.isEmpty(comment.shortvideo.at)){
            Type token = new TypeToken<List<AtUserEntity>>() {}.getType();
            List<AtUserEntity> atUserEntityList = null;
            try {
                atUserEntityList = JsonUtils.fromJson(comment.shortvideo.at, token);
            } catch (Exception e) {
                e.printStackTrace();
            }
            comment.mAtUserList = atUserEntityList;
        }
    }

    public void insertComment(int position, SVComment comment) {
        parseAtUsers(comment);
        // A held comment with the same id is removed first, so inserting an updated comment does
        // not duplicate it; with several matches only the last is removed. position applies to the
        // list after that removal and must lie in 0..size, or add throws
        // IndexOutOfBoundsException.
        if (comments != null && comments.size() > 0) {
            int pos = -1;
            for (int i = 0; i < comments.size(); i++) {
                SVComment entity = comments.get(i);
                if (entity.id.equals(comment.id)) {
                    pos = i;
                }
            }
            if (pos >= 0) {
                comments.remove(pos);
            }
        }
        comments.add(position, comment);
    }
    
    public void removeComment(String commentId) {
        Iterator<SVComment> iterator = comments.iterator();
        while (iterator.hasNext()) {
            SVComment comment = iterator.next();
            // Removes only the first comment with a matching id.
            if (TextUtils.equals(comment.id, commentId)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Clears paging state and the held list and sets needLoad, so the next loadComments call is
     * accepted; hasMore keeps its last value until a result arrives.
     */
    public void reset() {
        loading = false;
        currentPage = 0;
        totalCount = 0;
        childrenId = null;
        needLoad = true;
        if (comments != null) {
            comments.clear();
        }
    }
}
