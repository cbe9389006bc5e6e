/*
 * Row model ReplyListViewModel picks for reply types 2 and 4. It offers the same three commands as
 * the comment row: open the sender's profile, open the project detail, and post a reply from an
 * input dialog. The type test is inverted, though: type 2 uses ProjectModel and FundingApi, while
 * every other type, such as 4, uses FishModel and FishApi. Results appear only as toasts.
 */
package com.evlevia.moyu.view.fragment.messagereply;

import android.content.Context;
import android.text.TextUtils;

import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.MessageReply;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.fish.FishModel;
import com.evlevia.moyu.view.activity.project.ProjectModel;
import com.evlevia.moyu.view.dialog.InputDialog;
import com.evlevia.moyu.web.FishApi;
import com.evlevia.moyu.web.FundingApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Comment;

public class ReplyItemWorksViewModel extends ListItemViewModel<MessageReply>{

    public ReplyItemWorksViewModel(Context context, MessageReply item) {
        super(context, item);

    }

    /**
     * Opens the profile of this reply's author.
     */
    public ReplyCommand onClickIcon = new ReplyCommand(()->
            IntentUtil.startUserInfoActivity(context, getItem().getUserId()));

    public ReplyCommand onProjectClickCommand = new ReplyCommand(this::onProjectClick);
    private void onProjectClick(){
        // Type 2 opens the project detail; type 4, or any other type, opens the fish detail for
        // the same project id.
        if(item.getType()==2)
            new ProjectModel().projectDetail(context,getItem().getProjectId());
        else
            new FishModel().getDetail(context,getItem().getProjectId());
    }

    public ReplyCommand onReplyClickCommand = new ReplyCommand(this::onReplyClick);

    private void onReplyClick() {
        // A fresh dialog is created on each click; the request is sent only from its confirm
        // listener.
        new InputDialog(context)
                .setDetailHint("回复内容")
                .setRightButtonText("评论")
                .setConfirmClickListener(inputResult -> {
                    // Blank input ends here with a warning toast, so no comment is sent.
                    if (TextUtils.isEmpty(inputResult)) {
                        AppToastUtils.showShortNegativeTipToast(context, "内容不能为空");
                        return;
                    }
                    // The sender is the logged-in account and the receiver is the reply's author;
                    // the comment and parent ids are copied from the reply.
                    Comment comment = new Comment();
                    comment.setContent(inputResult);
                    comment.setUserId(AccountCenter.newInstance().userId.get());
                    comment.setCommentId(getItem().getCommentId());
                    comment.setParentId(getItem().getParentId());
                    comment.setToUserId(getItem().getUserId());
                    comment.setToUserName(getItem().getName());
                    // Must stay in step with onProjectClick's type 2 test, so the comment goes
                    // through the same API family as the detail page.
                    if(getItem().getType()==2) {
                        FundingApi.comment(context, comment, getItem().getProjectId(), new OnResponseListener() {

                            @Override
                            public void onError(int code, String message) {
                                // Both failure callbacks show one shared failure toast.
                                AppToastUtils.showShortNegativeTipToast(context, "评论失败");
                            }

                            @Override
                            public void onServerError(int code) {
                                AppToastUtils.showShortNegativeTipToast(context, "评论失败");
                            }

                            @Override
                            public void onSuccess(Object o) {
                                // On success only a toast is shown; the reply list is not reloaded
                                // here.
                                AppToastUtils.showShortPositiveTipToast(context, "评论成功");
                            }
                        });
                    }else{
                        FishApi.comment(context, comment, getItem().getProjectId(), new OnResponseListener() {

                            @Override
                            public void onError(int code, String message) {
                                AppToastUtils.showShortNegativeTipToast(context, "评论失败");
                            }

                            @Override
                            public void onServerError(int code) {
                                AppToastUtils.showShortNegativeTipToast(context, "评论失败");
                            }

                            @Override
                            public void onSuccess(Object o) {
                                AppToastUtils.showShortPositiveTipToast(context, "评论成功");
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    public MessageReply getItem(){
        return super.getItem();
    }

}
