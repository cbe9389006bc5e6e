/*
 * Holds a comment reply dialog for one screen. It opens the dialog for a given comment, closes it
 * when the screen is destroyed, and passes a list of chosen users into it while it is open. The
 * dialog is created on the first showReply call. Mention events that arrive while the dialog is
 * closed are dropped.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.delegate;

import android.app.Activity;
import android.view.View;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.atuser.entity.AtUserListEvent;
import com.zaltatro.shortvideoapp.module.player.entity.SVComment;

import java.util.List;

public class CommentReplyDelegate extends BaseView {


    private CommentReplyDialog replyDialog;

    public CommentReplyDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        if (replyDialog != null){
            replyDialog = new CommentReplyDialog(getActivity(),3);
        }
    }

    public void showReply(SVComment comment){
        if (replyDialog == null){
            replyDialog = new CommentReplyDialog(getActivity(),3);
        }
        // Repeat taps while the dialog is open are ignored, so a reply in progress is not switched
        // to another comment.
        if (!replyDialog.isShowing()){
            replyDialog.showForReply(comment);
        }
    }

    public void dismissReply(){
        if (replyDialog != null){
            replyDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is closed on destroy so its window does not outlive the activity.
        dismissReply();
    }

    public void onEventMainThread(AtUserListEvent event){
        // A null event, a dialog never created and a closed dialog are all ignored.
        if (event != null){
            List<SVMineFansFollowListEntity.SVMineFansFollowEntity> userList = event.users;
            if (replyDialog != null && replyDialog.isShowing()){
                replyDialog.setAtUsers(userList);
            }

        }
    }


}
