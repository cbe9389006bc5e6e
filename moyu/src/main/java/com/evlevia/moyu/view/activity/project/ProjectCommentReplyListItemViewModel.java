/*
 * Builds the view model for one reply shown under a top-level comment. It renders the reply as an
 * HTML-formatted string and offers the same bottom menu as the parent comment. Replies, deletes
 * and reports are addressed to the parent id held in parentId. It listens on a Messenger token
 * tied to that parent id to rebuild its text, and unregisters in onDestroy.
 */
package com.evlevia.moyu.view.activity.project;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.view.activity.fish.FishModel;
import com.evlevia.moyu.view.dialog.BottomDialog;
import com.evlevia.moyu.view.dialog.TwoButtonDialog;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Comment;
import com.lanlalin.common.messenger.Messenger;

public class ProjectCommentReplyListItemViewModel extends ListItemViewModel<Comment> {

    /**
     * HTML text for the reply row, holding names, content and time text. It is rebuilt by
     * initData.
     */
    public ObservableField<String> reply = new ObservableField<>("");
    public ObservableField<Boolean> isShowDelete = new ObservableField<Boolean>(false);
    public String userId;
    public String parentId;
    private boolean isProject;

    /**
     * The userId argument is only used for the delete check and must be non-null. The field of the
     * same name is not set here.
     */
    public ProjectCommentReplyListItemViewModel(Context context, Comment item, String parentId, boolean isProject, String userId) {
        super(context, item);
        this.parentId = parentId;
        this.isProject = isProject;
        initData();
        // Each reply under the same parent registers on the same token, so one message re-renders
        // every reply row of that parent.
        Messenger.getDefault().register(this, String.format("token.refresh.comment.child.list.%s", parentId), () -> {
            initData();
        });

        // Same rule as the top-level comment: delete is offered when the userId argument or the
        // reply author matches the logged-in account.
        if (userId.equals(AccountCenter.newInstance().userId.get())
                || item.getUserId().equals(AccountCenter.newInstance().userId.get())) {
            isShowDelete.set(true);
        } else {
            isShowDelete.set(false);
        }
    }

    public ReplyCommand onComment = new ReplyCommand<>(() -> {
        BottomDialog bottomDialog;
        if (isShowDelete.get()) {
            bottomDialog = new BottomDialog(context).setNum(3)
                    .setTitle(new String[]{"评论", "删除评论", "举报"});
            bottomDialog.setOnClickListener((position, dialog) -> {
                switch (position) {
                    case 0:
                        Comment comment = new Comment();
                        // The new comment is always attached to the top-level parent, so the
                        // thread stays one level deep.
                        comment.setParentId(parentId);
                        // Recipient fields are filled only when replying to someone else's reply.
                        // Replying to your own reply leaves them null, so the reply is addressed
                        // to the parent alone, although the hint still shows the name.
                        if (!item.getUserId().equals(AccountCenter.newInstance().userId.get())) {
                            comment.setToUserName(item.getUserName());
                            comment.setToUserId(item.getUserId());
                            comment.setCommentId(item.getId());
                        }
                        comment.setHintName(item.getUserName());
                        Messenger.getDefault().send(comment, "token.click.comment");
                        break;
                    case 1:
                        deletePostCommit();
                        break;
                    case 2:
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
                        comment.setParentId(parentId);
                        if (!item.getUserId().equals(AccountCenter.newInstance().userId.get())) {
                            comment.setToUserName(item.getUserName());
                            comment.setToUserId(item.getUserId());
                            comment.setCommentId(item.getId());
                        }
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
     * Passes both the parent id and this reply's id so the model can identify a nested reply. The
     * top-level comment passes null for the second id.
     */
    private void deletePostCommit() {
        if (item != null) {
            new TwoButtonDialog(context).setDetailText("是否删除评论").setRightButtonText("删除").setListener(
                    () -> {
                        if (isProject) {
                            new ProjectModel().deleteFundingComment(context, item, parentId, item.getId());
                        } else {
                            new FishModel().deletePostComment(context, item, parentId, item.getId());
                        }
                    }
            ).show();
        }
    }


    /**
     * A null toUserName means a direct reply to the parent, formatted as "name：content time".
     * Otherwise it becomes "name回复target：content time". For example, user "A" answering "B" with
     * "hi" renders A and B in blue and the time in small grey text.
     */
    private void initData() {
        if (item.getToUserName() == null) {
            reply.set(String.format("<font color=#4dabe5>%1$s</font>：%2$s &nbsp; &nbsp; &nbsp;<font color=#aaaaaa><small>%3$s</small></font>",
                    item.getUserName(), item.getContent(), item.getTimeText()));
        } else {
            reply.set(String.format("<font color=#4dabe5>%1$s</font>回复<font color=#4dabe5>%2$s</font>：%3$s &nbsp; &nbsp; &nbsp;<font color=#aaaaaa><small>%4$s</small></font>",
                    item.getUserName(), item.getToUserName(), item.getContent(), item.getTimeText()));
        }
    }

    @Override
    public Comment getItem() {
        return super.getItem();
    }

    /**
     * Unregistering stops the Messenger from holding this view model and calling initData after
     * the row is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Messenger.getDefault().unregister(this);
    }
}
