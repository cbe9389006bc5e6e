/*
 * A bottom list menu of reply or comment actions, built from the viewer's role and whether the
 * item is their own. showMenu stores the target ids and builds the item list. It then installs a
 * click handler that sends deletes through a DeleteReasonDialog to ReplyReportManager, sends
 * reports to a ReportDialog, and sends feature toggles to manageReply. The callbacks, commReply
 * and tag are read only when an item is clicked, so their setters can run before or after
 * showMenu.
 */
package com.zaltatro.moe.community.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.moe.community.logic.ReplyReportManager;
import com.zaltatro.moe.user.MoeUserDao;

import java.util.ArrayList;

public class ReplyMenuDialog extends BottomListDialog {

    private ArrayList<String> menuItems = new ArrayList<>();
    private int userId;
    private int replyId;
    private int commentId;
    ReplyReportManager.ReplyReportCallback delReplyCallback;
    ReplyReportManager.CommentReportCallback delCommentCallback;
    ReplyReportManager.ManageCallback manageReplyCallback;
    /**
     * 1 targets a reply and 2 a comment under it; any other value makes delete do nothing and
     * report target the comment.
     */
    private int eventType;
    /**
     * Chooses the report source type (2/3 when false, 6/7 when true) and is passed to every
     * manager call.
     */
    private boolean commReply = false;
    private String tag;

    public ReplyMenuDialog(@NonNull Context context,String tag) {
        super(context);
        this.tag=tag;
    }

    public void setCommReply(boolean is){
        commReply=is;
    }

    /**
     * Maps roleType to items. 1 gives report only; 2 and 6 give delete only; 4 gives delete, plus
     * report unless isSelft; 3 and 5 add a feature toggle first when eventType is 1. Any other
     * roleType gives an empty menu. Example: roleType 3, eventType 1, isHotReply true and isSelft
     * false give ["取消该精选回复", "删除", "举报"].
     */
    public void showMenu(int eventType, int roleType, int userId, int replyId, int commentId, boolean isHotReply, boolean isSelft, int postUserId) {
        this.userId = userId;
        this.replyId = replyId;
        this.commentId = commentId;
        this.eventType = eventType;

        // Cleared so that calling showMenu again on the same dialog doesn't append duplicate
        // items.
        menuItems.clear();
        if (roleType == 1) {
            menuItems.add("举报");
        } else if (roleType == 2) {
            menuItems.add("删除");
        } else if (roleType == 4) {
            menuItems.add("删除");
            if (!isSelft) menuItems.add("举报");
        } else if (roleType == 3) {
            if (eventType == 1) {
                if (isHotReply)
                    menuItems.add("取消该精选回复");
                else menuItems.add("精选该回复");
            }
            menuItems.add("删除");
            if (!isSelft) menuItems.add("举报");
        }  else if (roleType == 5) {
            if (eventType == 1) {
                if (isHotReply)
                    menuItems.add("取消该精选回复");
                else menuItems.add("精选该回复");
            }
            menuItems.add("删除");
            if (!isSelft) menuItems.add("举报");
        } else if (roleType == 6) {
            menuItems.add("删除");
        }
        setItems(menuItems);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, String item) {
                if (TextUtils.equals(item, "删除")) {
                    DeleteReasonDialog delTipsDialog = new DeleteReasonDialog(view.getContext());
                    // Self-delete mode applies when the current user wrote the reply (userId) or
                    // the post (postUserId). The reason box is then hidden and "" is sent;
                    // otherwise the typed reason must pass validation.
                    delTipsDialog.showSelfDeleteTips(userId==MoeUserDao.getUserIntegerID() || postUserId==MoeUserDao.getUserIntegerID(),"确认删除该评论？");
                    delTipsDialog.setReasonListener(new DeleteReasonDialog.ReasonListener() {
                        @Override
                        public void onReasonConfirmed(String reason) {
                            if (eventType == 1) {
                                ReplyReportManager.getInstance().reportReply(commReply,replyId, reason, tag,delReplyCallback);
                            } else if (eventType == 2) {
                                // Comment deletion sends both the parent replyId and the
                                // commentId.
                                ReplyReportManager.getInstance().reportComment(commReply,replyId,commentId, reason, tag,delCommentCallback);
                            }
                        }
                    });
                    delTipsDialog.show();
                } else if (TextUtils.equals(item, "举报")) {
                    ReportDialog reportBottomDialog = new ReportDialog(context);
                    // Example: eventType 1 with commReply false reports source type 2 with
                    // replyId; eventType 2 with commReply true reports type 7 with commentId.
                    if (eventType == 1)
                        reportBottomDialog.setReportTarget(userId, !commReply?2:6, replyId);
                    else reportBottomDialog.setReportTarget(userId, !commReply?3:7, commentId);
                    reportBottomDialog.show();
                } else if (TextUtils.equals(item, "精选该回复")) {
                    // Operation 0 features the reply and 1 cancels it, matching the two menu
                    // texts.
                    ReplyReportManager.getInstance().manageReply(commReply,replyId, 0,tag, manageReplyCallback);
                } else if (TextUtils.equals(item, "取消该精选回复")) {
                    ReplyReportManager.getInstance().manageReply(commReply,replyId, 1,tag, manageReplyCallback);
                }
            }
        });
    }


    /**
     * Read only when a delete reason is confirmed, so a null here leaves the manager without a
     * callback.
     */
    public void setDelReplyCallback(ReplyReportManager.ReplyReportCallback delReplyCallback) {
        this.delReplyCallback = delReplyCallback;
    }

    public void setDelCommentCallback(ReplyReportManager.CommentReportCallback delCommentCallback) {
        this.delCommentCallback = delCommentCallback;
    }

    public void setManageReplyCallback(ReplyReportManager.ManageCallback manageReplyCallBack) {
        manageReplyCallback= manageReplyCallBack;
    }
}
