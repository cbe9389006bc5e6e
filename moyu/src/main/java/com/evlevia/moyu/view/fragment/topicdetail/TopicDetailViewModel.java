/*
 * Drives the topic detail screen. The constructor starts one request for the TopicDetail and
 * builds two question pages, ordered by "hot" and "createAt". checkId (radio button) and
 * selectPage (pager index) are kept in step in both directions. A single bottom comment draft is
 * shared by the input box, the reply message "token.topic.item.comment.id" and comment(). A
 * successful post is broadcast as "token.find.item.comment.refresh". next() needs the loaded
 * detail, because it passes the topic's tag to the publishing screen.
 */
package com.evlevia.moyu.view.fragment.topicdetail;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.os.Bundle;
import android.util.Log;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.BR;
import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.FragmentTopicDetailBinding;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.TopicDetail;
import com.evlevia.moyu.entity.TopicListInfo;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.Helper;
import com.evlevia.moyu.view.fragment.publishfish.PublishFishFragment;
import com.evlevia.moyu.view.fragment.topicqustion.TopicQuestionPageViewModel;
import com.evlevia.moyu.web.FishApi;
import com.evlevia.moyu.web.TopicApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Comment;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.TemplateUtils;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class TopicDetailViewModel extends ViewModel {
    private Context context;
    private FragmentTopicDetailBinding binding;
    public TopicListInfo topicListInfo;

    public ObservableField<TopicDetail> topicDetail = new ObservableField<>();
    /**
     * Set true by the reply message. Set false by a blank tap and by the keyboard-closed message,
     * but not by a successful post.
     */
    public ObservableField<Boolean> isShowAddEditText = new ObservableField<>(false);
    public ObservableField<String> commentHintText = new ObservableField<>("说点什么吧~");
    /**
     * Blocks a second post while one request is pending. Each of the three response callbacks
     * clears it.
     */
    private ObservableField<Boolean> isCommenting = new ObservableField<>(false);

    public ReplyCommand onFeedClickCommand = new ReplyCommand<>(this::comment);
    public ReplyCommand publishFish = new ReplyCommand<>(this::next);

    /**
     * Acts only while the box is shown, so repeated blank taps do not hide the keyboard again.
     */
    public ReplyCommand onClickBlankCommand = new ReplyCommand(() -> {
        //隐藏输入框
        if (isShowAddEditText.get()) {
            isShowAddEditText.set(false);
            Helper.hideSoftInput(context, binding.etComment);
        }
    });

    /**
     * Writes into whichever draft is current. The draft object is replaced on each reply message
     * and after each successful post.
     */
    public ReplyCommand<String> commitText = new ReplyCommand<>(text -> this.comment.setContent(text));
    //底部评论
    public Comment comment;

    /**
     * Starts on rb_hot to match selectPage 0. For example, tapping rb_new sets selectPage to 1,
     * and swiping to page 0 sets checkId back to rb_hot.
     */
    public ObservableField<Integer> checkId = new ObservableField<>(R.id.rb_hot);
    public ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> onCheckCommand = new ReplyCommand<>(wrapper -> {
        this.onCheck(wrapper.getCheckedId());
    });

    public ObservableList<TopicQuestionPageViewModel> pageItems = new ObservableArrayList<>();
    /**
     * Every page uses the same variable and layout; bindView ignores position and item.
     */
    public ItemBinding<ListItemViewModel<TopicQuestionPageViewModel>> itemBinding = ItemBinding.of((itemBinding, position, item) -> bindView(itemBinding, position, item));

    public ReplyCommand<Integer> onPageSelectedCommand = new ReplyCommand<Integer>((position) -> this.onPageChange(position));

    public ObservableField<Integer> selectPage = new ObservableField<>(0);

    private void bindView(ItemBinding itemBinding, int position, ListItemViewModel<TopicQuestionPageViewModel> item) {
        itemBinding.set(BR.TopicQuestionPageViewModel, R.layout.content_topic_detail_question_page);
    }

    public TopicDetailViewModel(Context context, FragmentTopicDetailBinding binding, TopicListInfo topicListInfo, ImageWatcherHelper imageWatcher) {
        this.context = context;
        this.topicListInfo = topicListInfo;
        this.binding = binding;
        this.comment = new Comment();
        // Order matters: index 0 ("hot") and index 1 ("createAt") are the positions that onCheck
        // and onPageChange map to rb_hot and rb_new.
        pageItems.add(new TopicQuestionPageViewModel(context, topicListInfo.getId(), "hot", imageWatcher));
        pageItems.add(new TopicQuestionPageViewModel(context, topicListInfo.getId(), "createAt", imageWatcher));

        // The request is asynchronous, so topicDetail is still empty when the constructor returns.
        initTopDetail(topicListInfo.getId());
        initView();
        initMessenger();
    }

    /**
     * Failures show a tip, and topicDetail stays empty until a success arrives.
     */
    private void initTopDetail(String id) {
        TopicApi.getTopicDetail(context, id, new OnResponseListener<TopicDetail>() {
            @Override
            public void onSuccess(TopicDetail data) {
                topicDetail.set(data);
            }

            @Override
            public void onError(int code, String message) {
                Log.e("topicDetail", code + ":" + message);
                AppToastUtils.showShortNegativeTipToast(context, "加载失败");
            }

            @Override
            public void onServerError(int code) {
                Log.e("topicDetail", ":" + code);
                AppToastUtils.showShortNegativeTipToast(context, "加载失败");
            }
        });
    }

    private void initView() {
    }

    /**
     * An id other than the two buttons still updates checkId but leaves selectPage unchanged.
     */
    private void onCheck(int checkId) {
        this.checkId.set(checkId);
        switch (checkId) {
            case R.id.rb_hot:
                this.selectPage.set(0);
                break;
            case R.id.rb_new:
                this.selectPage.set(1);
                break;
            default:
                break;
        }
    }


    /**
     * Positions other than 0 and 1 leave checkId as it is.
     */
    private void onPageChange(int position) {
        switch (position) {
            case 0:
                this.checkId.set(R.id.rb_hot);
                break;
            case 1:
                this.checkId.set(R.id.rb_new);
                break;
        }
    }

    private void initMessenger() {
        // Each reply starts a new draft that carries only the target fish id and clears the text
        // field, so text from an earlier draft is not sent to the new target.
        Messenger.getDefault().register(this, "token.topic.item.comment.id", Comment.class, comment -> {
                    this.comment = new Comment();
                    this.comment.setFishId(comment.getFishId());
                    binding.etComment.setText("");
                    commentHintText.set("对" + comment.getHintName() + "说:");
                    isShowAddEditText.set(true);
                    Helper.showSoftInputFromWindow(binding.etComment);
                }
        );

        // The draft is not reset here, so it keeps the fish id of the last reply target.
        Messenger.getDefault().register(this, "token.click.project.pic", () -> {
            Helper.hideSoftInput(context, binding.etComment);
            commentHintText.set("说点什么吧~");
            isShowAddEditText.set(false);
        });
    }

    /**
     * 评论投食动态
     */
    public void comment() {
        // The user id is set on every call, before validation, from the shared account state.
        comment.setUserId(AccountCenter.newInstance().userId.get());
        if (comment.getContent() == null || comment.getContent().length() == 0) {
            AppToastUtils.showShortNegativeTipToast(context, "评论不能为空");
            return;
        }
        // Calls made while a post is pending are dropped without a tip. An empty draft still gets
        // its tip, because that check comes first.
        if (!isCommenting.get()) {
            isCommenting.set(true);
            FishApi.comment(context, comment, comment.getFishId(), new OnResponseListener() {
                @Override
                public void onSuccess(Object data) {
                    AppToastUtils.showShortPositiveTipToast(context, "评论成功");
                    commentHintText.set("说点什么吧~");
                    Helper.hideSoftInput(context, binding.etComment);
                    // Author name, id and local time are filled in after success, so listeners of
                    // the refresh message receive a comment they can display.
                    comment.setUserId(AccountCenter.newInstance().userId.get());
                    comment.setUserName(AccountCenter.newInstance().name.get());
                    comment.setCreateAt(System.currentTimeMillis());
                    Messenger.getDefault().send(comment, "token.find.item.comment.refresh");
                    // The sent object is handed to listeners and then replaced, so later typing
                    // cannot change it. The new Comment keeps the fish id, as the box stays open.
                    Comment sent = comment;
                    comment = new Comment();
                    comment.setFishId(sent.getFishId());
                    binding.etComment.setText("");
                    // Cleared last, after the draft has been replaced and the field emptied, so
                    // the next send uses the new draft.
                    isCommenting.set(false);
                }

                @Override
                public void onError(int code, String message) {
                    // On failure the draft and its text are kept, so the user can send again.
                    Log.e("comment", code + ":" + message);
                    AppToastUtils.showShortNegativeTipToast(context, "评论失败");
                    isCommenting.set(false);
                }

                @Override
                public void onServerError(int code) {
                    Log.e("comment", ":" + code);
                    AppToastUtils.showShortNegativeTipToast(context, "评论失败");
                    isCommenting.set(false);
                }
            });
        }
    }

    public void next() {
        // Null until initTopDetail succeeds, for example when the load failed.
        if (topicDetail.get() == null) {
            AppToastUtils.showShortNegativeTipToast(context, "加载失败");
            return;
        }
        Bundle bundle = new Bundle();
        // The topic's tag reaches PublishFishFragment under the "activity.tag" key.
        bundle.putString("activity.tag", topicDetail.get().getTag());
        TemplateUtils.startTemplate(context, PublishFishFragment.class, "发表内容", "下一步", bundle);
    }
}
