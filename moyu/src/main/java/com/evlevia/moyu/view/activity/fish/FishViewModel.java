/*
 * Backs the detail screen for one Fish post. The constructor wraps the passed post in picture,
 * comment-list and tag models, asks the server for fresh details, merges them into that same
 * object, and registers bus handlers that steer the comment box. Layout-bound commands toggle
 * like, favourite and follow, open the author or the more menu, and feed typed text into the
 * comment draft that comment() posts. The draft, the hint text and the box visibility are shared
 * by the bus handlers, the commands and the post callbacks. onDestroy has to run so that the bus
 * registrations made here are dropped.
 */
package com.evlevia.moyu.view.activity.fish;

import android.databinding.ObservableField;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.R;
import com.evlevia.moyu.adapter.TagAdapter;
import com.evlevia.moyu.databinding.ActivityFishBinding;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.FishCategory;
import com.evlevia.moyu.listlayout.CommentListLayout;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.Helper;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.project.ProjectDetailPicModel;
import com.evlevia.moyu.view.activity.project.ProjectModel;
import com.evlevia.moyu.view.dialog.ReportPopupWindow;
import com.evlevia.moyu.view.dialog.ShareDialog;
import com.evlevia.moyu.view.fragment.fishbytag.FishByTagFragment;
import com.evlevia.moyu.view.fragment.recommend.HomeListLayout;
import com.evlevia.moyu.view.widget.TagLayout;
import com.evlevia.moyu.web.FishApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Comment;
import com.lanlalin.common.entity.Fish;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.TemplateUtils;
import com.lanlalin.common.widget.rv.msg.RefreshMsg;

import java.util.ArrayList;
import java.util.List;

public class FishViewModel extends ViewModel{
    private FishActivity context;
    private ActivityFishBinding binding;
    /**
     * When true, the share dialog opens only after the detail request succeeds, so it never opens
     * if that request fails.
     */
    private boolean isShare;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Messenger.getDefault().unregister(this);
    }


    //图片浏览的数据源
    public ProjectDetailPicModel projectDetailPicModel;
    public FishCommentsListModel fishCommentsListModel;
    public Fish fish;
    //评论
    public Comment comment;
    public HomeListLayout homeListLayout = new HomeListLayout();
    public CommentListLayout projectCommentListLayout = new CommentListLayout();
    public TagAdapter adapter;
    //评论框提示文字
    public ObservableField<String> commentHintText = new ObservableField<>("说点什么吧~") ;
    /**
     * Stays true while a post request is in flight; comment() sends nothing more until a callback
     * sets it back to false.
     */
    private ObservableField<Boolean> isCommenting = new ObservableField<>(false);

    public FishViewModel(FishActivity context, Fish fish, ActivityFishBinding binding, boolean isShare, ImageWatcherHelper watcher) {
        this.fish = fish;
        this.context = context;
        this.binding = binding;
        this.isShare = isShare;
        comment = new Comment();
        projectDetailPicModel= new ProjectDetailPicModel(
                this.context,
                R.string.no_data,
                fish.getImages(),
                watcher,
                fish.getImages());
        fishCommentsListModel = new FishCommentsListModel(this.context, fish.getId(), R.string.no_comment, fish.getUserId());
        // The request returns at once and its result is merged into fish later, so the models
        // built above start from the images passed in.
        getDetail();
        initMessenger();
        // A post without tags gets an empty list here, so TagAdapter below is handed a list even
        // then.
        if(fish.getTags() == null){
            fish.setTags(new ArrayList<>());
        }
        adapter = new TagAdapter(this.context, fish.getTags());
        initListener();
    }


    /**
     * Both error callbacks do nothing, so the screen keeps showing the post it was opened with.
     */
    private void getDetail(){
        new FishModel().getDetail(context, fish.getId(), new OnResponseListener<Fish>() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onServerError(int code) {

            }

            @Override
            public void onSuccess(Fish fish) {
                // The parameter shadows the field, so the response is copied into the field's
                // existing object instead of replacing it, and the picture model is then pointed
                // at the new images.
                FishViewModel.this.fish.notifyData(fish);
                projectDetailPicModel.setWorks(fish.getImages());
                // Opening the dialog here rather than in the constructor means it uses the
                // refreshed title and picture URLs.
                if (isShare) {
                    shareDialog();
                }
            }
        });
    }

    public TagLayout.OnTagItemSelectedListener listener;

    /**
     * Maps a category code to its display label. Any code other than the five known ones, null
     * included, falls back to the same label as TYPE_1.
     */
    private String getTypeNameByType(String type){
        if (TextUtils.equals(type, FishCategory.TYPE_0)) {
            return "推荐";
        } else if (TextUtils.equals(type, FishCategory.TYPE_1)) {
            return "周边";
        } else if (TextUtils.equals(type, FishCategory.TYPE_2)) {
            return "插画";
        } else if (TextUtils.equals(type, FishCategory.TYPE_3)) {
            return "cos";
        } else if (TextUtils.equals(type, FishCategory.TYPE_4)) {
            return "日常";
        }
        return "周边";
    }

    private void initListener(){

        listener = new TagLayout.OnTagItemSelectedListener() {
            @Override
            public void onSelected(boolean selected, int position, List<Integer> selectedList, View view) {
                // Clearing the selection at once makes a tag behave like a button. Each tap opens
                // FishByTagFragment, with the tag text used both as the title and under "tag.key".
                view.setSelected(false);
                Bundle bundle = new Bundle();
                bundle.putString("tag.key", adapter.getItem(position).toString());
                TemplateUtils.startTemplate(context, FishByTagFragment.class, adapter.getItem(position).toString(), bundle);
            }

            @Override
            public void onCanNotSelectMore(boolean reachMaxLimited, int maxCount, List<Integer> selectedList) {

            }

        };
    }

    private void initMessenger(){
        //评论某人
        Messenger.getDefault().register(this, "token.click.comment", Comment.class, comment -> {
            // A fresh draft copies only the reply target and drops any text typed for an earlier
            // target; the text box is cleared to match.
            this.comment = new Comment();
            this.comment.setCommentId(comment.getCommentId());
            this.comment.setParentId(comment.getParentId());
            this.comment.setToUserId(comment.getToUserId());
            this.comment.setToUserName(comment.getToUserName());
            binding.etComment.setText("");
            // The hint names the reply target; for a hint name X it reads "对X说:".
            commentHintText.set("对" + comment.getHintName() + "说:");
            isShowAddEditText.set(true);
            Helper.showSoftInputFromWindow(binding.etComment);
        });

        //隐藏评论框
        Messenger.getDefault().register(this, "token.click.project.pic", () -> {
            // Hides the keyboard and the box and resets the hint, but the draft and its reply
            // target are left as they were.
            Helper.hideSoftInput(context, binding.etComment);
            commentHintText.set("说点什么吧~");
            isShowAddEditText.set(false);
        });

        // Copies the image list, so the receiver can change it without touching fish's list.
        Messenger.getDefault().register(this, "token.show.picture", Integer.class, position -> {
            ArrayList picList=new ArrayList<>(fish.getImages());
        });
    }


    private void shareDialog() {
        // The link carries the post id as postId. The fixed blurb and both picture URLs go to
        // ShareDialog, which chooses per target which one to use.
        new ShareDialog(context,
                "https://static.share-host.example/activity_folder/2019/Jan/share/index.html?postId="
                        + fish.getId() ,
                fish.getTitle(),
                "我在摸鱼堂看到了超有趣的周边创意",
                fish.getPicUrl(),
                fish.getSharePicUrl()

        ).show();
    }

    public void comment() {
        // The user id is stamped on the draft on every call, before any check. Empty text shows a
        // toast and sends nothing, and a call made while a request is pending is dropped without
        // notice.
        comment.setUserId(AccountCenter.newInstance().userId.get());
        if (comment.getContent() == null || comment.getContent().length() == 0) {
            AppToastUtils.showShortNegativeTipToast(context, "评论不能为空");
        }
        else if (!isCommenting.get()) {
            isCommenting.set(true);
            FishApi.comment(context, comment, fish.getId(), new OnResponseListener() {
                @Override
                public void onError(int code, String message) {
                    // On failure the draft and the typed text are kept so the user can send again;
                    // only the in-flight flag is cleared.
                    AppToastUtils.showShortNegativeTipToast(context, "评论失败");
                    isCommenting.set(false);
                }

                @Override
                public void onServerError(int code) {
                    AppToastUtils.showShortNegativeTipToast(context, "评论失败");
                    isCommenting.set(false);
                }

                @Override
                public void onSuccess(Object o) {
                    AppToastUtils.showShortPositiveTipToast(context, "评论成功");
                    commentHintText.set("说点什么吧~");
                    Helper.hideSoftInput(context, binding.etComment);

                    // If the list model reports no children for this parent, the whole list is
                    // refreshed through the model's own token. Otherwise both the list and that
                    // parent's child list are refreshed; for example, parent id 42 sends
                    // "token.refresh.comment.child.list.42".
                    if (fishCommentsListModel.getChildCommentSizeByParentId(comment.getParentId()) == 0) {
                        Messenger.getDefault().send(RefreshMsg.create(), fishCommentsListModel.getRefreshToken());
                    } else {
                        comment.setUserId(AccountCenter.newInstance().userId.get());
                        comment.setUserName(AccountCenter.newInstance().name.get());
                        comment.setCreateAt(System.currentTimeMillis());
                        Messenger.getDefault().send(RefreshMsg.create(), "token.refresh.comment.list");
                        Messenger.getDefault().sendNoMsg(String.format("token.refresh.comment.child.list.%s", comment.getParentId()));
                    }
                    // Both branches start a new draft, so no reply target carries over.
                    comment = new Comment();
                    binding.etComment.setText("");
                    isCommenting.set(false);
                }
            });
        }
    }

    /**
     * Runs on each text change. isComment tracks whether any text is present, and the draft's
     * content always follows the box, so comment() posts whatever was typed last.
     */
    public ReplyCommand<String> commitText = new ReplyCommand<>(s -> {
        if (s.length() > 0) {
            this.isComment.set(true);
        } else {
            this.isComment.set(false);
        }
        comment.setContent(s);
    });

    public ReplyCommand onClickIcon = new ReplyCommand(() -> {
        IntentUtil.startUserInfoActivity(context, fish.getUserId());
    });


    public ReplyCommand onClickMore = new ReplyCommand(() -> {
        // Opens the post's menu anchored on the more icon, passing the owner id, the post id and
        // the post itself.
        new FishModel().showWindow(context, this.window, binding.ivMore, fish.getUserId(), fish.getId(), false, fish);
    });

    /**
     * This command, like favourite and like below, picks its request from the flag held in fish at
     * tap time and passes fish itself to the helper.
     */
    public ReplyCommand onClickFollow = new ReplyCommand(() -> {
        if (fish.isHasFollow()) {
            new ProjectModel().unFollow(context, fish);
        } else {
            new ProjectModel().follow(context, fish);
        }
    });

    public ReplyCommand onClickFavorite = new ReplyCommand(() -> {
        if (fish.isHasFavorite()) {
            new FishModel().fishDeleteFavourite(context, fish);
        } else {
            new FishModel().fishFavorite(context, fish);
        }
    });

    public ReplyCommand onClickLike = new ReplyCommand(() -> {
        if (fish.isHasLike()) {
            new FishModel().fishDisLike(context, fish, true);
        } else {
            new FishModel().fishLike(context, fish, true);

        }
    });

    public ReplyCommand onFeedClickCommand = new ReplyCommand(this::comment);

    /**
     * Unlike onClickBlankCommand, this resets the hint but leaves the box visible; that command
     * hides the box but keeps the hint.
     */
    public ReplyCommand onBlankClick = new ReplyCommand(() -> {
        Helper.hideSoftInput(context, binding.etComment);
        commentHintText.set("说点什么吧~");
    });

    public ReplyCommand onClickComment = new ReplyCommand(() -> {
        this.isShowAddEditText.set(true);
        // The box is made focusable in touch mode before requestFocus, so the focus request can
        // land and the keyboard has a target.
        binding.etComment.setFocusable(true);
        binding.etComment.setFocusableInTouchMode(true);
        binding.etComment.requestFocus();
        Helper.showSoftInputFromWindow(binding.etComment);
    });
    public ReplyCommand onClickBlankCommand = new ReplyCommand(() -> {
        this.isShowAddEditText.set(false);
        Helper.hideSoftInput(context, binding.etComment);

    });
    /**
     * Declared late, but all field initializers run before the constructor body, so this exists
     * before initMessenger's handlers or any command use it.
     */
    public ObservableField<Boolean> isShowAddEditText = new ObservableField<Boolean>(false);

    public ReplyCommand onShareClick = new ReplyCommand(this::shareDialog);
    private ReportPopupWindow window;

    private ObservableField<Boolean> isComment = new ObservableField<>(false);

}
