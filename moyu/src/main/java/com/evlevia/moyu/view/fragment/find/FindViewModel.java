/*
 * Keeps the state of a comment box for a feed: a list model for the feed plus one draft Comment
 * that the UI fills and sends. A Messenger event for an item points the draft at that item's fish
 * id, sets the hint and opens the box. A picture-click event closes the box. Text from the input
 * goes into whichever draft is current through commitText, and onComment sends it. The
 * isCommenting flag keeps a second send from starting while one is pending. After a successful
 * send, a new draft replaces the old one.
 */
package com.evlevia.moyu.view.fragment.find;

import android.content.Context;
import android.databinding.ObservableField;
import android.util.Log;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentFindBinding;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.Helper;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Comment;
import com.lanlalin.common.messenger.Messenger;

public class FindViewModel extends ViewModel {
    public FindListModel findListModel;
    private Context context;
    public FragmentFindBinding binding;
    /**
     * Set to true just before the request and back to false in each of the three callbacks, so a
     * send that fails still lets the user retry.
     */
    private ObservableField<Boolean> isCommenting = new ObservableField<>(false);
    public ObservableField<String> commentHintText = new ObservableField<>("说点什么吧~");
    public ObservableField<Boolean> isShowAddEditText = new ObservableField<>(false);
    public ReplyCommand onComment = new ReplyCommand<>(this::comment);
    /**
     * Writes into the draft object current at call time, so after `comment` is replaced the next
     * text goes into the new draft.
     */
    public ReplyCommand<String> commitText = new ReplyCommand<>(content -> this.comment.setContent(content));
    public ReplyCommand onClickBlankCommand = new ReplyCommand<>(() -> {
        isShowAddEditText.set(false);
        Helper.hideSoftInput(context, binding.etComment);
    });
    public Comment comment;

    public FindViewModel(Context context, FragmentFindBinding binding, ImageWatcherHelper imageWatcher) {
        this.context = context;
        this.binding = binding;
        comment = new Comment();
        findListModel = new FindListModel(context, R.string.no_data, imageWatcher);
        initMessenger();
    }

    private void initMessenger() {
        // The draft is rebuilt with only the incoming fish id, so content typed for a previous
        // item is dropped along with the field text. The incoming object's hint name only builds
        // the hint.
        Messenger.getDefault().register(this, "token.find.item.comment.id", Comment.class, comment -> {
            this.comment = new Comment();
            this.comment.setFishId(comment.getFishId());
            binding.etComment.setText("");
            commentHintText.set("对" + comment.getHintName() + "说:");
            Helper.showSoftInputFromWindow(binding.etComment);
            isShowAddEditText.set(true);
        });
        // Resets the hint to its default so a later open without a target does not show the last
        // addressee.
        Messenger.getDefault().register(this, "token.click.project.pic", () -> {
            Helper.hideSoftInput(context, binding.etComment);
            commentHintText.set("说点什么吧~");
            isShowAddEditText.set(false);
        });
    }

    public void comment() {
        comment.setUserId(AccountCenter.newInstance().userId.get());
        if (comment.getContent() == null || comment.getContent().length() == 0) {
            AppToastUtils.showShortNegativeTipToast(context, "评论不能为空");
            return;
        }
        // This check runs after the empty-content check, so an empty comment still shows its toast
        // while a send is pending.
        if (isCommenting.get()) {
            return;
        }
        isCommenting.set(true);
        FishApi.comment(context, comment, comment.getFishId(), new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                AppToastUtils.showShortPositiveTipToast(context, "评论成功");
                commentHintText.set("说点什么吧~");
                Helper.hideSoftInput(context, binding.etComment);
                // The author and time are filled in locally so that receivers of the refresh
                // message can show the new comment without reloading it.
                comment.setUserId(AccountCenter.newInstance().userId.get());
                comment.setUserName(AccountCenter.newInstance().name.get());
                comment.setCreateAt(System.currentTimeMillis());
                Messenger.getDefault().send(comment, "token.find.item.comment.refresh");
                // The sent object now belongs to the refresh message, so a new draft takes its
                // place. The new draft keeps the fish id, so a follow-up comment goes to the same
                // item.
                Comment sent = comment;
                comment = new Comment();
                comment.setFishId(sent.getFishId());
                binding.etComment.setText("");
                isCommenting.set(false);
            }

            @Override
            public void onError(int code, String error) {
                Log.e("comment", code + ":" + error);
                AppToastUtils.showShortNegativeTipToast(context, "评论失败");
                isCommenting.set(false);

            }

            @Override
            public void onServerError(int serverCode) {
                Log.e("comment", ":" + serverCode);
                AppToastUtils.showShortNegativeTipToast(context, "评论失败");
                isCommenting.set(false);

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops both Messenger registrations so events after destruction no longer reach this view
        // model or its binding.
        Messenger.getDefault().unregister(this);
    }

}
