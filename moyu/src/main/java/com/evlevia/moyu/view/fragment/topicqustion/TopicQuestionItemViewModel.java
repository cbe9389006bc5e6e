/*
 * Backs one post row in a topic's question list. It shows previews of the first two replies, a
 * formatted comment total and the post's tags. It also toggles like and follow state through
 * FishModel and ProjectModel. Each instance registers on the default Messenger with itself as
 * owner. A comment broadcast for the same post appends the reply, bumps the count and refreshes
 * the preview texts. A favourite broadcast copies the like state onto the item. onComment
 * broadcasts a Comment aimed at the post's author.
 */
package com.evlevia.moyu.view.fragment.topicqustion;

import android.content.Context;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.view.View;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.R;
import com.evlevia.moyu.adapter.TagAdapter;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.fish.FishModel;
import com.evlevia.moyu.view.activity.project.ProjectModel;
import com.evlevia.moyu.view.fragment.find.FindCommentsListModel;
import com.evlevia.moyu.view.fragment.fishbytag.FishByTagFragment;
import com.evlevia.moyu.view.widget.TagLayout;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Comment;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.TemplateUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicQuestionItemViewModel extends ListItemViewModel<Fish> {

    public FindCommentsListModel findCommentsListModel;//评论列表模块Model
    public TagAdapter adapter;//标签项适配器
    public TagLayout.OnTagItemSelectedListener listener;

    /**
     * 动态关注被点击
     */
    public ReplyCommand onFollowCommand = new ReplyCommand(this::onFollow);

    /**
     * Opens the post's own activity for the wrapped item.
     */
    public ReplyCommand onClickItemCommand = new ReplyCommand(() -> IntentUtil.startFishActivity(context, getItem()));

    //region 各种字段及相关逻辑
    public ObservableField<String> totalComment = new ObservableField<>("");

    /**
     * Preview lines for the first and second reply, in the form "name:content".
     */
    public ObservableField<String> firstComment = new ObservableField<>();
    public ObservableField<String> secondComment = new ObservableField<>();

    //我的评论（也有可能别人的评论）
    public ObservableField<String> myComment = new ObservableField<>();
    /**
     * Starts at 0 and is overwritten by setComment during construction.
     */
    public ObservableField<Long> commentNum = new ObservableField<>(0l);
    /**
     * True once the post has at least one reply, either from the loaded data or after a broadcast
     * comment.
     */
    public ObservableField<Boolean> isShowComment = new ObservableField<>();
    public ImageWatcherHelper iwHelper;
    public  ObservableField<Boolean> isMyFish = new ObservableField<>();

    public ReplyCommand onClickIcon = new ReplyCommand(() -> IntentUtil.startUserInfoActivity(context, getItem().getUserId()));

    //评论点击监听
    public ReplyCommand onClickComment = new ReplyCommand(this::onComment);
    /**
     * Chooses dislike or like from the current hasLike flag, so each tap flips the state. A new
     * FishModel is created per tap.
     */
    public ReplyCommand onClickLike = new ReplyCommand(() -> {
        if(getItem().isHasLike()){
            new FishModel().fishDisLike(context,getItem(),false);
        }else{
            new FishModel().fishLike(context,getItem(),false);
        }
    });


    /**
     * Both flags are passed as false, so the tag type is listed first when present, and isMyFish
     * depends only on whether the post's user id matches the account.
     */
    public TopicQuestionItemViewModel(Context context, Fish item, ImageWatcherHelper iwHelper) {
        super(context, item);
        this.iwHelper = iwHelper;
        initData(context, item, false, false);
    }

    /**
     * 初始化数据
     */
    private void initData(Context context, Fish item, boolean isShowFollow, boolean isShowTag) {
        // Seeds the comment list model with the replies already on the item.
        findCommentsListModel = new FindCommentsListModel(context, item.getId(), R.string.no_data, item.getReplies());
        totalComment.set(String.format(context.getString(R.string.check_comments), item.getCommentNum()));

        // A null tag list is replaced with an empty one, because addAll below would throw on null.
        if (item.getTags() == null) {
            item.setTags(new ArrayList<>());
        }
        ArrayList<String> tags = new ArrayList<>();
        // The tag type goes first, ahead of the regular tags, unless it is null or empty or follow
        // mode is on.
        if (item.getTagType() != null && !"".equals(item.getTagType()) && !isShowFollow) {
            tags.add(item.getTagType());
        }
        tags.addAll(item.getTags());
        adapter = new TagAdapter(context, tags, !isShowFollow);
        // The item's replies list must be non-null here, and setComment and the Messenger handler
        // also depend on it.
        isShowComment.set(item.getReplies().size() > 0);
        initListener();
        // setComment needs findCommentsListModel and the replies already in place. The handlers
        // registered next mutate the same replies list.
        setComment();
        initMessenger();

        //本人发帖或外部指定时视为我的鱼
        if (AccountCenter.newInstance().userId.get().equals(item.getUserId()) || isShowTag) {
            isMyFish.set(true);
        }else {

            isMyFish.set(false);
        }
    }

    private void initListener() {
        listener = new TagLayout.OnTagItemSelectedListener() {
            @Override
            public void onSelected(boolean isSelected, int pos, List<Integer> selectedList, View tagItem) {
                // Clears the selection straight away, so the tag acts as a one-shot link and is
                // not left highlighted.
                tagItem.setSelected(false);
                Bundle bundle = new Bundle();
                // The tag text is used both as the "tag.key" argument and as the screen title.
                bundle.putString("tag.key", adapter.getItem(pos).toString());
                TemplateUtils.startTemplate(context, FishByTagFragment.class, adapter.getItem(pos).toString(), bundle);
            }

            @Override
            public void onCanNotSelectMore(boolean isSelected, int pos, List<Integer> selectedList) {
            }
        };
    }

    private void initMessenger() {
        //评论刷新
        Messenger.getDefault().register(this, "token.find.item.comment.refresh", Comment.class, comment -> {
            if (comment.getFishId().equals((getItem()).getId())) {//表明评论的是同一个鱼
                // The slot is chosen from the reply count before the comment is appended. With 0
                // replies the text goes to firstComment, with 1 to secondComment, and with 2 or
                // more to myComment. Because the comment is then added, the next one fills the
                // next slot.
                if (getItem().getReplies().size() == 0) {
                    firstComment.set("我的评论:" + comment.getContent());
                } else if (getItem().getReplies().size() == 1) {
                    secondComment.set("我的评论:" + comment.getContent());
                } else if (getItem().getReplies().size() >= 2) {
                    myComment.set("我的评论:" + comment.getContent());
                }
                isShowComment.set(true);
                getItem().getReplies().add(comment);
                // The total is incremented locally, without reloading, and both commentNum and the
                // formatted totalComment are refreshed from it.
                getItem().setCommentNum(getItem().getCommentNumLong() + 1);
                commentNum.set(getItem().getCommentNumLong());
                totalComment.set(String.format(context.getString(R.string.check_comments), getItem().getCommentNum()));
            }
        });
        // Copies the like flag and like count from the broadcast Fish onto this item, then
        // notifies its bindings, so a like made elsewhere shows up in this row.
        Messenger.getDefault().register(this, "token.is.favourite", Fish.class, fish -> {
            if (fish.getId().equals((getItem()).getId())) {
                getItem().setHasLike(fish.isHasLike());
                getItem().setLike(fish.getLikeLong());
                getItem().notifyData(getItem());
            }
        });
    }
    /**
     * 评论操作
     */
    private void onComment() {
        //发送要回复的评论信息
        Comment comment = new Comment();
        // The parent and the fish are both the post itself, and the reply is addressed to the
        // post's author, whose name is carried as the hint.
        comment.setParentId(getItem().getId());
        comment.setToUserId(getItem().getUserId());
        comment.setHintName(getItem().getUserName());
        comment.setFishId(getItem().getId());
        Messenger.getDefault().send(comment, "token.topic.item.comment.id");
    }

    /**
     * 关注操作
     */
    private void onFollow() {
        // Unfollows when already following and follows otherwise, using a fresh ProjectModel each
        // time.
        if (getItem().isHasFollow()) {
            new ProjectModel().unFollow(context, getItem());
        } else {
            new ProjectModel().follow(context, getItem());
        }
    }


    /**
     * Fills at most two preview lines from the first two replies, and any extra replies are not
     * shown. An author name equal to the current account name is replaced with "我的评论". Replies
     * must have non-null user names, since equals is called on them.
     */
    private void setComment() {


        if (getItem().getReplies().size() == 1) {
            String userName = getItem().getReplies().get(0).getUserName();
            if (userName.equals(AccountCenter.newInstance().name.get())) {
                userName = "我的评论";
            }
            firstComment.set(userName + ":" + getItem().getReplies().get(0).getContent());
        } else if (getItem().getReplies().size() >= 2) {
            String userName1 = getItem().getReplies().get(0).getUserName();
            String userName2 = getItem().getReplies().get(1).getUserName();

            if (userName1.equals(AccountCenter.newInstance().name.get())) {
                userName1 = "我的评论";
            }
            if (userName2.equals(AccountCenter.newInstance().name.get())) {
                 userName2 = "我的评论";
            }
            firstComment.set(userName1 + ":" + getItem().getReplies().get(0).getContent());
            secondComment.set(userName2 + ":" + getItem().getReplies().get(1).getContent());
        }
        commentNum.set(Long.valueOf(getItem().getCommentNum()));
    }

    /**
     * Narrows the base getter to Fish, so callers here can use Fish methods without casting.
     */
    @Override
    public Fish getItem() {
        return super.getItem();
    }
}
