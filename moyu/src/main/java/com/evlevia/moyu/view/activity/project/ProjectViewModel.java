/*
 * Backs the project detail screen. The constructor builds the picture, recommendation, comment and
 * buyer sub-models from the passed Project, registers message handlers, and requests fresh
 * details. On success it updates that same project, the buyer list, the button text and the plans,
 * and opens the share dialog if asked. The layout-bound commands drive the comment input,
 * favourite/follow, sharing and the plan dialog. The single `comment` object is shared by the text
 * command, the reply handler and comment(), and is replaced after each successful post. onDestroy
 * unregisters everything the constructor registered.
 */
package com.evlevia.moyu.view.activity.project;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.text.TextUtils;
import android.util.Log;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.ActivityProjectBinding;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.Plan;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.listlayout.CommentListLayout;
import com.evlevia.moyu.utils.AppToastUtils;
import com.evlevia.moyu.utils.Helper;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.fish.FishModel;
import com.evlevia.moyu.view.dialog.ReportPopupWindow;
import com.evlevia.moyu.view.dialog.ShareDialog;
import com.evlevia.moyu.view.dialog.plan.PlanDialog;
import com.evlevia.moyu.view.fragment.recommend.HomeListLayout;
import com.evlevia.moyu.web.FundingApi;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.entity.Comment;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.SharedUtils;
import com.lanlalin.common.widget.rv.msg.RefreshMsg;
import com.lanlalin.common.widget.rv.msg.ReplaceMsg;

import java.util.ArrayList;
import java.util.List;

public class ProjectViewModel extends ViewModel {

    /**
     * Set true by onClickComment, and back to false by the blank-area command or after a comment
     * posts.
     */
    public ObservableField<Boolean> isShowAddEditText = new ObservableField<>(false);
    public HomeListLayout homeListLayout = new HomeListLayout();
    public CommentListLayout projectCommentListLayout = new CommentListLayout();
    /**
     * Each text change is written into whatever `comment` currently refers to, so replacing that
     * object redirects later typing into the new one.
     */
    public ReplyCommand<String> commitText = new ReplyCommand<>(s -> this.comment.setContent(s));
    public ReplyCommand onComment = new ReplyCommand(this::comment);
    /**
     * The plan dialog opens only once fundingPlans has filled planList; before the detail request
     * succeeds the list is empty and the tap does nothing.
     */
    public ReplyCommand onFeedClickCommand = new ReplyCommand(() -> {
        if (this.isComment.get()) {
            comment();
        } else {
            if (this.planList.size() > 0)
                new PlanDialog(this.context, this.planList, this.project).show();
        }
    });

    /**
     * Whether to remove or add the favourite is decided by the project's current flag, with a new
     * ProjectModel for each tap.
     */
    public ReplyCommand onClickFavorite = new ReplyCommand(() ->{
        if(this.project.isHasFavorite()){
            new ProjectModel().fundingDeleteFavourite(this.context, this.project);
        }else{
            new ProjectModel().fundingFavorite(this.context, this.project);
        }
    });

    /**
     * Follow and unfollow are likewise chosen by the project's current follow flag.
     */
    public ReplyCommand onClickFollow = new ReplyCommand(() ->{
        if(this.project.isFollow()){
            new ProjectModel().unfollow(this.context, this.project);
        }else{
            new ProjectModel().follow(this.context, this.project);
        }
    });

    public ReplyCommand onClickIcon = new ReplyCommand(() -> IntentUtil.startUserInfoActivity(this.context, this.project.getUserId()));

    /**
     * Only the keyboard and hint are reset here; the comment object keeps any reply target set by
     * the comment-click handler.
     */
    public ReplyCommand onBlankClick = new ReplyCommand(() -> {
        Helper.hideSoftInput(this.context, this.binding.etComment);
        this.commentHintText.set("说点什么吧~");
    });

    public ReplyCommand onClickMore = new ReplyCommand(() -> new FishModel().showWindow(this.context, this.window, this.binding.ivMore, this.project.getUserId(), "", true, null));

    public ReplyCommand onShareClick = new ReplyCommand(() -> shareDialog());

    public ReplyCommand onClickBlankCommand = new ReplyCommand(() ->{
        isShowAddEditText.set(false);
        Helper.hideSoftInput(this.context, this.binding.etComment);
    });
    /**
     * The edit text is made focusable before requestFocus so the focus request can take effect and
     * the keyboard opens on it.
     */
    public ReplyCommand onClickComment = new ReplyCommand(() -> {
        isShowAddEditText.set(true);
        this.binding.etComment.setFocusable(true);
        this.binding.etComment.setFocusableInTouchMode(true);
        this.binding.etComment.requestFocus();
        Helper.showSoftInputFromWindow(this.binding.etComment);
    });

    //什么是预售
    public ReplyCommand onWhatClick = new ReplyCommand(() -> {
        IntentUtil.startHtmlActivity(this.context, "什么是预售", "http://static.app.example/activity/what/index.html", null, false);
    });


    public ProjectActivity context;
    public Project project;
    public ActivityProjectBinding binding;
    private boolean isShare;
    public ProjectDetailPicModel projectDetailPicModel;
    public ProjectRecommendListModel projectRecommendListModel;
    public ProjectDetailPicModel reciprocationListPicModel;
    public ProjectCommentsListModel projectCommentsListModel;
    public BuyManModel buyManModel;
    public String projectProgress;
    /**
     * Starts false and is only read, by onFeedClickCommand.
     */
    private ObservableField<Boolean> isComment = new ObservableField<>(false);
    public ObservableField<String> buttonText = new ObservableField<>();
    public ObservableField<String> commentHintText = new ObservableField<>("说点什么吧~");
    public ObservableField<String> moneyRange = new ObservableField<>("￥0~0");
    /**
     * Filled by ProjectModel.fundingPlans after the detail request succeeds.
     */
    private ObservableList<Plan> planList = new ObservableArrayList<>();
    private ReportPopupWindow window;
    public Comment comment;
    /**
     * Set before a comment request is sent and cleared in each of its callbacks, so a second tap
     * while one is in flight returns early.
     */
    private ObservableField<Boolean> isCommenting = new ObservableField<>(false); //防止快速点击评论
    public ObservableField<Boolean> isShowReciprocation = new ObservableField<>(false);
    public ObservableField<Boolean> isShowRecommendTag = new ObservableField<>(false);

    public ProjectViewModel(ProjectActivity context, Project project,
                            ActivityProjectBinding binding, boolean isShare
            , ImageWatcherHelper imageWatcher
    ) {
        this.context = context;
        this.project = project;
        this.binding = binding;
        this.isShare = isShare;

        projectProgress = project.getMaturityText();
        comment = new Comment();
        buttonText.set("投食");

        // Works come first, then reciprocation images; with 3 works and 2 reciprocation images
        // both picture models receive the same 5-entry list.
        List<String> list = new ArrayList<>();
        list.addAll(project.getWorks());
        list.addAll(project.getReciprocationList());
        projectDetailPicModel = new ProjectDetailPicModel(context, R.string.no_data, project.getWorks(), imageWatcher, list);
        // A single empty tag is inserted when there are none, so get(0) below has an element; the
        // recommendation list then gets "" and the tag header stays hidden unless a recommend
        // message arrives.
        if (project.getTags() == null || project.getTags().size() == 0) {
            project.setTags(new ArrayList<>());
            project.getTags().add("");
        } else {
            isShowRecommendTag.set(true);
        }
        projectRecommendListModel = new ProjectRecommendListModel(context, R.string.no_data, project.getTags().get(0));

        if (project.getReciprocationList() != null && project.getReciprocationList().size() > 0) {
            isShowReciprocation.set(true);
        }

        reciprocationListPicModel = new ProjectDetailPicModel(context, R.string.no_data, project.getReciprocationList(), imageWatcher, list);

        projectCommentsListModel = new ProjectCommentsListModel(context, project.getId(), R.string.no_comment, project.getUserId());
        buyManModel = new BuyManModel(context, R.string.no_data, project.getUsers());

        // The detail request is issued before the message handlers are registered.
        projectDetail();
        initMessenger();
    }

    private void initMessenger() {
        // A tapped comment starts a fresh reply: its target ids are copied into a new Comment, and
        // any text typed so far is dropped.
        Messenger.getDefault().register(this, "token.click.comment", Comment.class, (clickedComment) -> {
            comment = new Comment();
            comment.setCommentId(clickedComment.getCommentId());
            comment.setParentId(clickedComment.getParentId());
            comment.setToUserId(clickedComment.getToUserId());
            comment.setToUserName(clickedComment.getToUserName());
            binding.etComment.setText("");
            commentHintText.set("对" + clickedComment.getHintName() + "说:");
            Helper.showSoftInputFromWindow(binding.etComment);
        });

        Messenger.getDefault().register(this, "token.click.project.pic", () -> {
            Helper.hideSoftInput(context, binding.etComment);
            commentHintText.set("说点什么吧~");
        });

        // A successful payment closes the screen.
        Messenger.getDefault().register(this, "token.pay.success", () -> {
            context.finish();
        });

        // The click position is ignored; the handler always gathers the works images only.
        Messenger.getDefault().register(this, "token.show.picture", Integer.class, (position) -> {
            List<String> imageList = new ArrayList<>();
            imageList.addAll(project.getWorks());
        });
        //有推荐的情况下才显示
        Messenger.getDefault().register(this, "token.has.recommend.project", () -> {
            isShowRecommendTag.set(true);
        });
    }

    private void projectDetail() {
        new ProjectModel().projectDetail(context, project.getId(), new OnResponseListener<Project>() {
            @Override
            public void onError(int code, String message) {
                Log.e("projectViewModel", code + ": " + message);
            }

            @Override
            public void onServerError(int code) {
                Log.e("projectViewModel", code + ": ");
            }

            @Override
            public void onSuccess(Project result) {
                // The existing Project is updated in place rather than replaced, so objects built
                // in the constructor and later dialogs that hold it see the new data.
                project.notifyData(result);
                // The buyer count is kept in shared preferences.
                SharedUtils.putInt(context, "buy.success.count", result.getUserCount());
                // Replaces the buyer list through the buyer model's own token.
                Messenger.getDefault().send(ReplaceMsg.create(result.getUsers()), buyManModel.getReplaceToken());
                // With a minimum price of 39 the button reads "支持 ￥39起".
                buttonText.set("支持 ￥" + result.getMinPrice() + "起");
                // Fills planList and moneyRange from the loaded project.
                new ProjectModel().fundingPlans(context, result, planList, moneyRange);
                // Sharing waits for the detail response, so the dialog uses refreshed title and
                // cover data.
                if (isShare)
                    shareDialog();

            }
        });
    }

    /**
     * The share picture argument is null when the project has an empty share picture URL.
     */
    private void shareDialog() {
        ShareDialog dialog = new ShareDialog(context,
                "https://static.app.example/activity_folder/2019/Jan/share/index.html?currentCfId=" + project.getId(),
                project.getTitle(),
                "我在摸鱼塘看到了超有趣的周边创意",
                project.getCoverPic(),
                TextUtils.isEmpty(project.getSharePicUrl()) ? null : project.getSharePicUrl());
        dialog.show();
    }

    /***
     * 评论
     */
    public void comment() {
        // The user id is set even when the content check below then rejects the comment.
        comment.setUserId(AccountCenter.newInstance().userId.get());
        // An empty comment is rejected with a toast before the in-flight flag is checked or set.
        if (comment.getContent() == null || comment.getContent().length() == 0) {
            AppToastUtils.showShortNegativeTipToast(context, "评论不能为空");
            return;
        }
        if (isCommenting.get()) {
            return;
        }
        isCommenting.set(true);
        FundingApi.comment(context, comment, project.getId(), new OnResponseListener() {
            @Override
            public void onError(int code, String message) {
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
                // The number of replies under this comment's parent decides the refresh path.
                int replyCount = projectCommentsListModel.getChildCommentSizeByParentId(comment.getParentId());
                // With no existing replies the whole comment list reloads through its refresh
                // token.
                if (replyCount == 0) {
                    Messenger.getDefault().send(RefreshMsg.create(), projectCommentsListModel.getRefreshToken());
                } else {
                    // Author and time fields are filled here just before this object is replaced
                    // below.
                    comment.setUserId(AccountCenter.newInstance().userId.get());
                    comment.setUserName(AccountCenter.newInstance().name.get());
                    comment.setCreateAt(System.currentTimeMillis());
                    Messenger.getDefault().send(RefreshMsg.create(), "token.refresh.comment.list");
                    // The token carries the parent id, so parent id 12 gives
                    // "token.refresh.comment.child.list.12".
                    Messenger.getDefault().sendNoMsg(String.format("token.refresh.comment.child.list.%s", comment.getParentId()));
                }
                // A new Comment clears the reply target, so the next post is top level until
                // another comment is tapped.
                comment = new Comment();
                binding.etComment.setText("");
                isCommenting.set(false);
                isShowAddEditText.set(false);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every handler this object registered in initMessenger.
        Messenger.getDefault().unregister(this);
    }
}
