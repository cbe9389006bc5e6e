/*
 * View model for one ordinary post (Fish) in the find feed. initData prepares the comment count
 * text, the tag chips, the first two reply previews and the nested comment list. It also registers
 * Messenger receivers that keep this row in step when a comment is posted or a like changes
 * elsewhere. Commands either open other screens or hand follow, like and comment actions to
 * FishModel, ProjectModel or a Messenger broadcast. Both constructors run the same initialisation.
 * The one-flag version treats ownership as decided only by the logged-in user id.
 */
package com.evlevia.moyu.view.fragment.find;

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

public class FindItemViewModel extends ListItemViewModel<Fish> {

    //关注
    public ReplyCommand onFollowCommand = new ReplyCommand<>(this::onFollow);
    /**
     * Tapping the row opens the detail screen for this Fish.
     */
    public ReplyCommand onClickItemCommand = new ReplyCommand<>(() -> {
        IntentUtil.startFishActivity(context, item);
    });

    public ObservableField<String> totalComment = new ObservableField<>("");
    public ObservableField<String> firstComment = new ObservableField<>();
    public ObservableField<String> secondComment = new ObservableField<>();
    public ObservableField<String> myComment = new ObservableField<>();
    /**
     * Holds the comment count apart from the item so bindings update when a comment is added
     * through the Messenger receiver.
     */
    public ObservableField<Long> commentNum = new ObservableField<>((long) 0);
    public ObservableField<Boolean> isShowComment = new ObservableField<>();
    public ObservableField<Boolean> isMyFish = new ObservableField<>();
    public TagAdapter adapter;
    public TagLayout.OnTagItemSelectedListener listener;
    public ReplyCommand onClickIcon = new ReplyCommand<>(() -> IntentUtil.startUserInfoActivity(context, item.getUserId()));
    public ReplyCommand onClickComment = new ReplyCommand<>(this::onComment);

    //点赞
    public ReplyCommand onClickLike = new ReplyCommand<>(() -> {
        if (item.isHasLike()) {
            new FishModel().fishDisLike(context, item, false);
        } else {
            new FishModel().fishLike(context, item, false);
        }
    });


    /**
     * Nested list of reply rows, built from item.getReplies() in initData.
     */
    public FindCommentsListModel findCommentsListModel;
    public ImageWatcherHelper iwHelper;


    public FindItemViewModel(Context context, Fish item, boolean isSimpleMode, ImageWatcherHelper iwHelper) {
        super(context, item);
        this.iwHelper = iwHelper;
        initData(context, item, isSimpleMode, false);

    }

    public FindItemViewModel(Context context, Fish item, boolean isSimpleMode,boolean isMyFish, ImageWatcherHelper iwHelper) {
        super(context, item);
        this.iwHelper = iwHelper;
        initData(context, item, isSimpleMode, isMyFish);

    }

    /**
     * The order matters: setComment and the Messenger receivers read item.getReplies(), and the
     * tag list is read after a null tag list is replaced with an empty one.
     */
    private void initData(Context context, Fish item, boolean isSimpleMode, boolean isMyFish){
        findCommentsListModel = new FindCommentsListModel(context, item.getId(), R.string.no_data, item.getReplies());

        // The check_comments format string is filled with the count turned into text; the same
        // formatting is repeated when a new comment arrives.
        totalComment.set(String.format(context.getString(R.string.check_comments), item.getCommentNum() + ""));

        if (item.getTags() == null) {
            item.setTags(new ArrayList<>());
        }
        List<String> tags = new ArrayList<>();
        // The tag type is shown as an extra first chip only outside simple mode and only when it
        // is neither null nor empty. For example, tagType "X" with tags [a, b] gives [X, a, b],
        // while simple mode gives [a, b].
        if (item.getTagType() != null && !"".equals(item.getTagType()) && !isSimpleMode) {
            tags.add(item.getTagType());
        }
        tags.addAll(item.getTags());
        adapter = new TagAdapter(context, tags, !isSimpleMode);

        // The comment area shows only if the post already has replies; posting a comment turns it
        // on later.
        isShowComment.set((item.getReplies().size() > 0) ? true : false);

        initListener();
        setComment();
        initMessenger();

        // Ownership is true when the logged-in user id matches the post author's id. The isMyFish
        // argument can only force it to true, never to false.
        this.isMyFish.set(AccountCenter.newInstance().userId.get().equals(item.getUserId()));
        if(isMyFish){
            this.isMyFish.set(true);
        }
    }

    private void initListener() {
        listener = new TagLayout.OnTagItemSelectedListener() {
            @Override
            public void onSelected(boolean isSelected, int position, List<Integer> totalPosition, View view) {
                // The chip's selected state is cleared right away, so a tap acts as a link to the
                // tag's post list rather than a toggle.
                view.setSelected(false);
                Bundle bundle = new Bundle();
                bundle.putString("tag.key", adapter.getItem(position).toString());
                TemplateUtils.startTemplate(context, FishByTagFragment.class, adapter.getItem(position).toString(), bundle);
            }

            @Override
            public void onCanNotSelectMore(boolean isSelected, int position, List<Integer> totalPosition) {

            }
        };
    }

    private void initMessenger() {
        Messenger.getDefault().register(this, "token.find.item.comment.refresh", Comment.class, comment -> {
            // Every item view model receives each broadcast, so the fish id check keeps a comment
            // only on the post it belongs to.
            if (comment.getFishId().equals(item.getId())) {

                // The slot is picked by the reply count before the new comment is appended. For
                // example, with 2 replies the text goes to myComment and the count becomes 3. With
                // 0 replies it fills firstComment.
                if (item.getReplies().size() == 0) {
                    firstComment.set("我的评论:" + comment.getContent());
                } else if (item.getReplies().size() == 1) {
                    secondComment.set("我的评论:" + comment.getContent());
                } else if (item.getReplies().size() >= 2) {
                    myComment.set("我的评论:" + comment.getContent());
                }

                isShowComment.set(true);

                item.getReplies().add(comment);
                // The comment count is increased locally by one, and the text and number bindings
                // are refreshed from it without a server round trip.
                item.setCommentNum(item.getCommentNumLong() + 1);
                this.commentNum.set(item.getCommentNumLong());
                totalComment.set(String.format(context.getString(R.string.check_comments), item.getCommentNum() + ""));
            }
        });

        Messenger.getDefault().register(this, "token.is.favourite", Fish.class, fish -> {
            // The like state and like count are copied from the broadcast Fish into this row's
            // item when the ids match, then notifyData is called on the item.
            if (fish.getId().equals(item.getId())) {
                item.setHasLike(fish.isHasLike());
                item.setLike(fish.getLikeLong());
                item.notifyData(item);
            }
        });
    }

    /**
     * Builds a reply aimed at this post's author and broadcasts it. The receiver of
     * "token.find.item.comment.id" takes care of input and sending. When the comment is saved, the
     * "token.find.item.comment.refresh" receiver above updates this row.
     */
    private void onComment() {
        Comment comment = new Comment();
        comment.setParentId(item.getId());
        comment.setToUserId(item.getUserId());
        comment.setHintName(item.getUserName());
        comment.setFishId(item.getId());
        Messenger.getDefault().send(comment, "token.find.item.comment.id");
    }

    /**
     * Follow or unfollow is chosen by the item's current hasFollow flag and handed to
     * ProjectModel.
     */
    private void onFollow() {
        if (item.isHasFollow()) {
            new ProjectModel().unFollow(context, item);
        } else {
            new ProjectModel().follow(context, item);
        }
    }

    /**
     * Previews at most the first two replies. A reply whose user name equals the logged-in user's
     * name shows the "我的评论" label in place of that name. With zero replies both preview fields
     * stay unset.
     */
    private void setComment() {
        if (item.getReplies().size() == 1) {
            String userName1 = item.getReplies().get(0).getUserName();
            firstComment.set((userName1.equals(AccountCenter.newInstance().name.get()) ? "我的评论" : userName1)
                    + ":" + item.getReplies().get(0).getContent());
        } else if (item.getReplies().size() >= 2) {
            String userName1 = item.getReplies().get(0).getUserName();
            String userName2 = item.getReplies().get(1).getUserName();
            firstComment.set((userName1.equals(AccountCenter.newInstance().name.get()) ? "我的评论" : userName1)
                    + ":" + item.getReplies().get(0).getContent());
            secondComment.set((userName2.equals(AccountCenter.newInstance().name.get()) ? "我的评论" : userName2)
                    + ":" + item.getReplies().get(1).getContent());
        }
        // The numeric count is taken from the item here, independent of how many replies were
        // previewed.
        commentNum.set(Long.valueOf(item.getCommentNum()));
    }


    @Override
    public Fish getItem() {
        return super.getItem();
    }
}
