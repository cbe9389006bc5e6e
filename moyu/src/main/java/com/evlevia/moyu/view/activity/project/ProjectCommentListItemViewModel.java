/*
 * Builds the view model for one top-level comment in a project or fish comment list. The
 * constructor wraps the comment's embedded replies in a ProjectCommentReplyListModel and decides
 * whether the delete option is offered. Each user action goes through a ReplyCommand. Tapping the
 * comment opens a bottom menu that can send a reply request over Messenger, delete the comment or
 * show a report toast. Liking calls the project or fish model depending on isProject and, on
 * success, updates the shared Comment entity in place.
 */
package com.evlevia.moyu.view.activity.project;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.listlayout.ChildCommentListLayout;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.fish.FishModel;
import com.evlevia.moyu.view.dialog.BottomDialog;
import com.evlevia.moyu.view.dialog.TwoButtonDialog;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Comment;
import com.lanlalin.common.messenger.Messenger;

public class ProjectCommentListItemViewModel extends ListItemViewModel<Comment> {
    /**
     * True when the current account may delete this comment; it picks between the three-entry and
     * two-entry menus in onComment.
     */
    public ObservableField<Boolean> isShowDelete = new ObservableField<>(false);
    private String projectId;
    private boolean isProject;
    /**
     * Child list built from the comment's replies. Its item view models receive the same isProject
     * flag and userId, so replies follow the same delete rule.
     */
    public ProjectCommentReplyListModel projectCommentReplyListModel;
    public ChildCommentListLayout projectChildCommentListLayout = new ChildCommentListLayout();

    /**
     * The userId argument is compared with the logged-in account id. Both it and the comment's
     * user id must be non-null, because equals is called on them.
     */
    public ProjectCommentListItemViewModel(Context context, Comment item, String projectId, boolean isProject, String userId) {
        super(context, item);
        this.projectId = projectId;
        this.isProject = isProject;

        projectCommentReplyListModel = new ProjectCommentReplyListModel(
                context, item.getReplies(), R.string.no_data, item.getId(), isProject, userId);

        // Delete is offered when the userId argument or the comment's author matches the logged-in
        // account. For example, with userId "A", author "B" and account "B", the menu gets the
        // delete entry.
        if (userId.equals(AccountCenter.newInstance().userId.get())
                || item.getUserId().equals(AccountCenter.newInstance().userId.get()) ){
            isShowDelete.set(true);
        }else {
            isShowDelete.set(false);
        }
    }

    public ReplyCommand onClickIcon = new ReplyCommand<>(() ->
            IntentUtil.startUserInfoActivity(context, item.getUserId()));


    /**
     * Menu positions match the title array order. With delete shown they are 0 comment, 1 delete,
     * 2 report; without it, 0 comment and 1 report.
     */
    public ReplyCommand onComment = new ReplyCommand<>(() -> {
        BottomDialog bottomDialog ;
        if (isShowDelete.get()) {
             bottomDialog = new BottomDialog(context).setNum(3)
                    .setTitle(new String[]{"评论", "删除评论", "举报"});
            bottomDialog.setOnClickListener((position, dialog) -> {
                switch (position) {
                    case 0:
                        // A blank Comment carries the reply target: this comment as parent, its
                        // author as recipient, and the author's name as the input hint. It is
                        // posted on "token.click.comment" for whichever screen shows the input
                        // box.
                        Comment comment = new Comment();
                        comment.setParentId(item.getId());
                        comment.setToUserId(item.getUserId());
                        comment.setHintName(item.getUserName());
                        Messenger.getDefault().send(comment, "token.click.comment");
                        break;
                    case 1:
                        deletePostCommit() ;
                        break;
                    case 2:
                        // Report only shows a positive toast; no request is made.
                        AppToastUtils.showShortPositiveTipToast(context, "举报成功");
                        break;
                }
            });
        } else {
            bottomDialog = new BottomDialog(context).setNum(2)
                    .setTitle(new String[]{"评论", "举报"});
            bottomDialog.setOnClickListener((position, dialog) -> {
                switch (position) {
                    case 0:
                       Comment comment = new Comment();
                       comment.setParentId(item.getId());
                       comment.setToUserId(item.getUserId());
                       comment.setHintName(item.getUserName());
                       Messenger.getDefault().send(comment, "token.click.comment");
                       break;
                    case 1:
                        AppToastUtils.showShortPositiveTipToast(context, "举报成功");
                        break;
                }
            });
        }
        bottomDialog.show();
    });


    /**
     * Toggles the like state. hasLike picks between like and dislike, and isProject picks
     * ProjectModel or FishModel.
     */
    public ReplyCommand onLikeComment = new ReplyCommand<>(() -> {
        if (isProject) {
            if (item.isHasLike()) {
                dislikeProjectComment();
            } else {
                likeProjectComment();
            }
        } else {
            if (item.isHasLike()) {
                dislikeFishComment();
            } else {
                likeFishComment();
            }
        }
    });

    /**
     * Asks for confirmation first. The delete request runs only when the right-hand "删除" button
     * fires the listener.
     */
    private void deletePostCommit() {
        new TwoButtonDialog(context).setDetailText("是否删除评论").setRightButtonText("删除").setListener(
                () -> {
                    if (isProject) {
                        // The last argument is null for a top-level comment. The reply item view
                        // model passes the reply's id in that slot instead.
                        new ProjectModel().deleteFundingComment(context, item, item.getId(), null) ;
                    } else {
                        new FishModel().deletePostComment(context, item, item.getId(), null);
                    }
                }
        ).show();
    }


    /**
     * On success the entity is updated locally instead of reloading. For example, 5 likes with
     * hasLike true becomes 4 likes with hasLike false, and notifyData pushes the change to
     * bindings. On either error callback only a failure toast is shown, so the state stays as it
     * was.
     */
    private void dislikeFishComment() {
        new FishModel().dislikeComment(context, projectId, item.getId(), new OnResponseListener() {
            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "取消失败");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "取消失败");
            }

            @Override
            public void onSuccess(Object o) {
                AppToastUtils.showShortPositiveTipToast(context, "取消点赞");
                item.setHasLike(false);
                item.setLikes(item.getLikes() - 1);
                item.notifyData(item);
            }
        });
    }


    /**
     * Same local update as dislikeFishComment, but the request goes through ProjectModel.
     */
    private void dislikeProjectComment() {
        new ProjectModel().dislikeComment(context, projectId, item.getId(), new OnResponseListener() {
            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "取消失败");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "取消失败");
            }

            @Override
            public void onSuccess(Object o) {
                AppToastUtils.showShortPositiveTipToast(context, "取消点赞");
                item.setHasLike(false);
                item.setLikes(item.getLikes() - 1);
                item.notifyData(item);
            }
        });
    }


    /**
     * On success hasLike becomes true and the count goes up by one, for example 4 to 5. On failure
     * nothing changes.
     */
    private void likeFishComment() {
        new FishModel().likeComment(context, projectId, item.getId(), new OnResponseListener() {
            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "点赞失败");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "点赞失败");
            }

            @Override
            public void onSuccess(Object o) {
                AppToastUtils.showShortPositiveTipToast(context, "点赞成功");
                item.setHasLike(true);
                item.setLikes(item.getLikes() + 1);
                item.notifyData(item);
            }
        });
    }


    /**
     * Project-side twin of likeFishComment with the same success and failure handling.
     */
    private void likeProjectComment() {
        new ProjectModel().likeComment(context, projectId, item.getId(), new OnResponseListener() {
            @Override
            public void onError(int code, String message) {
                AppToastUtils.showShortNegativeTipToast(context, "点赞失败");
            }

            @Override
            public void onServerError(int code) {
                AppToastUtils.showShortNegativeTipToast(context, "点赞失败");
            }

            @Override
            public void onSuccess(Object o) {
                AppToastUtils.showShortPositiveTipToast(context, "点赞成功");
                item.setHasLike(true);
                item.setLikes(item.getLikes() + 1);
                item.notifyData(item);
            }
        });
    }


    /**
     * Overridden only to narrow the return type to Comment for data binding expressions.
     */
    @Override
    public Comment getItem() {
        return super.getItem();
    }
}
