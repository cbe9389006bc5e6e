/*
 * Drives the comment UI of one player page: the comment count badge, a strip of auto-scrolling
 * comment previews that replaces the topic layout, a quick reply dialog and the full comment
 * panel. Comments come from a page loader taken from the player state service, which event-bus
 * callbacks ask to reload and then read back through refreshComments. A main-looper handler
 * carries two delayed messages: one refreshes the strip 3 seconds after it is scheduled, the other
 * reveals the first comments one at a time, 800 ms apart. attachView must run before the other
 * callbacks, since most of them use its views without null checks. The flags autoHideEnabled and
 * autoFlipEnabled, together with the pause state, decide whether a delayed refresh may be
 * scheduled.
 */
package com.zaltatro.shortvideoapp.module.player.delegate;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.player.widget.CommentFlipper;
import com.zaltatro.fanxing.shortvideo.utils.NumberFormatUtils;
import com.zaltatro.fanxing.shortvideo.utils.SharedState;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.facade.Facade;
import com.zaltatro.shortvideoapp.coremodule.aboutme.delegate.CommentReplyDialog;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.module.atuser.entity.AtUserListEvent;
import com.zaltatro.shortvideoapp.module.player.adapter.CommentAdapter;
import com.zaltatro.shortvideoapp.module.player.b.CommentPanelDialog;
import com.zaltatro.shortvideoapp.module.player.comment.CommentApiManager;
import com.zaltatro.shortvideoapp.module.player.comment.CommentPageLoader;
import com.zaltatro.shortvideoapp.module.player.entity.EntityMarker;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.entity.SVComment;
import com.zaltatro.shortvideoapp.module.player.entity.VideoCommentCount;
import com.zaltatro.shortvideoapp.module.player.event.CommentListEvent;
import com.zaltatro.shortvideoapp.module.player.event.CommentSentEvent;
import com.zaltatro.shortvideoapp.module.player.helper.StatsReporter;
import com.zaltatro.shortvideoapp.module.player.protocol.CommentCountProtocol;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CommentDelegate extends OpusPlayerDelegate implements View.OnClickListener {

    /**
     * Set at the end of attachView; onVisibilityChanged does nothing until then.
     */
    private boolean viewAttached;
    private View commentIcon;
    private TextView commentCountView;
    /**
     * Cleared by the hide button so no refresh is scheduled after the user closes the strip; set
     * back to true when the page becomes invisible.
     */
    private boolean autoHideEnabled = true;
    private TextView fullScreenCommentText;
    private ImageView hideButton;
    private ImageView sendButton;
    private LinearLayout commentContainer;
    /**
     * False while a reply dialog or the comment panel has taken focus; onReplyDismissed sets it
     * back to true.
     */
    private boolean autoFlipEnabled = true;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Backing list for the strip adapter, handed to it in attachView; it is changed in place and
     * each change is followed by notifyDataSetChanged.
     */
    protected List<SVComment> comments = new ArrayList<>();
    private CommentFlipper commentFlipper;
    private CommentAdapter commentAdapter;
    private CommentPanelDialog commentDialog;
    private CommentHandler handler = new CommentHandler(this, Looper.getMainLooper());
    private boolean replyPending = false;
    private View topLayout;
    private PlayerStateApi playerModel;
    private CommentPageLoader commentController;
    private CommentApiManager commentRepository;
    /**
     * Guards loadCommentCount against a second request while one is in flight; each of the three
     * callbacks clears it.
     */
    private boolean requesting;
    private TextView commentTextView;
    /**
     * Slides the topic layout out before the strip is shown; kept so that it can be reused and
     * cancelled when the page resets or hides.
     */
    private TranslateAnimation slideAnimation;
    private CommentReplyDialog replyDialog;

    /**
     * pageIndex picks which page loader the player state service hands out, so each player page
     * reads its own comment pages.
     */
    public CommentDelegate(Activity activity, Facade model, int pageIndex) {
        super(activity);
        playerModel = model.getService(PlayerStateApi.class);

        commentRepository = CommentApiManager.getInstance();
        this.commentRepository = CommentApiManager.getInstance();
        commentController = playerModel.getPositionController(pageIndex);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        view.findViewById(AppResources.IdRes2.fx_svp_comment_main_layout).setOnClickListener(this);
        commentIcon = view.findViewById(AppResources.IdRes2.fx_svp_comment_iv);
        commentCountView = (TextView) view.findViewById(AppResources.IdRes2.fx_svp_comment_count);

        commentTextView = (TextView) view.findViewById(AppResources.IdRes2.fx_sv_comment_tv);
        commentTextView.setOnClickListener(this);

        fullScreenCommentText = (TextView) view.findViewById(AppResources.IdRes2.fx_sv_full_screen_comment_tv);
        fullScreenCommentText.setOnClickListener(this);

        sendButton = (ImageView) view.findViewById(AppResources.IdRes2.iv_send_btn);
        sendButton.setOnClickListener(this);

        hideButton = (ImageView) view.findViewById(AppResources.IdRes2.fx_sv_comment_hide_btn);
        hideButton.setOnClickListener(this);

        // The strip starts hidden; refreshComments first shows it once page 1 has comments.
        commentContainer = (LinearLayout) view.findViewById(AppResources.IdRes2.fx_sv_comment_slip_container);
        commentContainer.setVisibility(View.GONE);
        commentFlipper = (CommentFlipper) view.findViewById(AppResources.IdRes2.fx_sv_comment_flipper);
        commentFlipper.setIsInfinitMode(true);
        commentAdapter = new CommentAdapter(mActivity, playerModel);
        commentAdapter.setComments(comments);
        commentAdapter.setOnCommentClickListener(new CommentAdapter.CommentClickListener() {
             @Override
             public void onCommentClick(SVComment svComment, int index) {
                 // Comment taps need login: a guest is sent to the login page, a user gets the
                 // reply dialog aimed at the tapped comment, and auto flipping stops until that
                 // dialog is dismissed.
                 if (ClickThrottle.canClick()) {
                     if (!UserSession.isAvailable()) {
                         PageRouter.openLogin(mActivity);
                     } else {
                         autoFlipEnabled = false;
                         ensureReplyDialog();
                         replyDialog.showForReply(svComment);
                         if (commentContainer.getVisibility() == View.VISIBLE) {
                             commentFlipper.pause();
                         }
                         String opusId = playerModel.getCurrentOpusId();
                         String videoFrom = playerModel.getStatisticsFrom() + "";
                         EventReporter.onEventWithThreeParams("dk_video_play_fast_comment_reply_display",opusId, "", StatsReporter.buildOpusExtra(playerModel.getCurrentOpus()));
                     }
                 }

             }
         });
        commentFlipper.setAdapter(commentAdapter);
        // When the flipper finishes a loop, the loader is marked as needing a load, so the next
        // load request for this opus is not skipped.
        commentFlipper.setFlipStateListener(new CommentFlipper.FlipStateListener() {
            @Override
            public void onLoopEnd() {
                commentController.setNeedLoad(true);
            }
        });

        commentFlipper.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        topLayout = view.findViewById(AppResources.IdRes2.fx_sv_topic_layout);
        topLayout.setVisibility(View.VISIBLE);

        viewAttached = true;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == AppResources.IdRes2.fx_svp_comment_main_layout) {
            // Opens the full panel only once an opus is bound and the click passes the throttle.
            if (ClickThrottle.canClick() && opusInfo != null) {
                showCommentDialog();
                String opusId = playerModel.getCurrentOpusId();
                EventReporter.onEventWithThreeParams("dk_video_play_comment_click", opusId, "", StatsReporter.buildOpusExtra(opusInfo));
            }
        } else if (viewId == AppResources.IdRes2.fx_sv_comment_hide_btn) {
            commentContainer.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
            disableAutoHide();
        } else if (viewId == AppResources.IdRes2.fx_sv_comment_tv
                || viewId == AppResources.IdRes2.fx_sv_full_screen_comment_tv) {
            // The input line and the full-screen text both open the reply dialog aimed at the
            // video itself, not at a comment.
            if (ClickThrottle.canClick() && !TextUtils.isEmpty(opusInfo.getId())) {
                if (UserSession.isAvailable()) {
                    autoFlipEnabled = false;
                    ensureReplyDialog();
                    replyDialog.showForVideo(opusInfo.getId());
                    if (commentContainer.getVisibility() == View.VISIBLE) {
                        commentFlipper.pause();
                    }
                    String opusId = playerModel.getCurrentOpusId();
                    String videoFrom = playerModel.getStatisticsFrom() + "";
                    EventReporter.onEventWithThreeParams("dk_video_play_fast_comment_input_click", opusId, "", StatsReporter.buildOpusExtra(playerModel.getCurrentOpus()));
                } else {
                    PageRouter.openLogin(mActivity);
                }
            }
        } else if (viewId == AppResources.IdRes2.iv_send_btn) {
            // The send button only forwards to the reply dialog, so it does nothing before that
            // dialog has been created.
            if (replyDialog != null) {
                replyDialog.dispatchSend();
            }
        }

    }

    @Override
    public void onOpusChanged(OpusInfo opusInfo, boolean cancelLoading, boolean firstRender) {
        super.onOpusChanged(opusInfo, cancelLoading, firstRender);
        // The count badge is updated only when an opus is bound; its count is fetched only on
        // first render, and events refresh it later.
        if (!isOpusMissing()) {
            if (hasOpus()) {
                this.commentIcon.setVisibility(View.VISIBLE);
                this.commentCountView.setVisibility(View.VISIBLE);
                if (firstRender) {
                    loadCommentCount();
                }
            } else {
                this.commentIcon.setVisibility(View.GONE);
                this.commentCountView.setVisibility(View.GONE);
            }
        }
    }

    public void showCommentDialog() {
        // A page that is not visible to the user never opens the panel.
        if (!visibleToUser) {
            return;
        }
        // Stops the pending strip refresh and pauses scrolling, so the strip stays still while the
        // panel is up.
        cancelAutoFlip();
        autoFlipEnabled = false;
        if (commentContainer.getVisibility() == View.VISIBLE) {
            commentFlipper.pause();
        }
        // The panel is built once; the opus info and the outer dismiss listener are set only at
        // that time.
        if (commentDialog == null) {
            commentDialog = new CommentPanelDialog(getActivity(), playerModel, 1, commentController);
            commentDialog.setOpusInfo(opusInfo);
            if (dismissListener != null) {
                commentDialog.setOnDismissListener(dismissListener);
            }
        }
        // Loads the comments by opus id and top comment id only if the panel is not already
        // showing, so an open panel is not reloaded under the user.
        if (!commentDialog.isShowing()) {
            commentDialog.loadCommentById(opusInfo.id, opusInfo.topCommentId);
        }
    }

    public void dismissCommentDialog() {
        if (commentDialog == null) {
            return;
        }
        // The listener is removed before dismissing, so closing the panel from code does not
        // notify the listener passed to setDismissListener.
        commentDialog.setOnDismissListener(null);
        commentDialog.dismiss();
    }

    @Override
    public void onPlayStateReset() {
        super.onPlayStateReset();
        dismissCommentDialog();
        if (slideAnimation != null) {
            // The listener is cleared before cancel so that the end callback cannot swap in the
            // strip or queue a reveal message for an opus that was reset.
            slideAnimation.setAnimationListener(null);
            slideAnimation.cancel();
            slideAnimation = null;
        }
    }

    @Override
    public void onDestroy() {
        if (handler!=null){
            // A null token removes every pending flip and reveal message, so none reaches the
            // delegate after it is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if (replyDialog != null) {
            // Dialogs are dismissed with their listeners removed, so dismissing them here does not
            // resume flipping on a destroyed page.
            replyDialog.setOnDismissListener(null);
            replyDialog.dismiss();
        }
        if (commentDialog!=null){
            commentDialog.setOnDismissListener(null);
            commentDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (commentFlipper != null) {
            commentFlipper.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flipping resumes only on a visible page whose reply dialog and comment panel are both
        // closed; otherwise it stays paused until a dialog is dismissed.
        if (visibleToUser && commentFlipper != null
                && (replyDialog == null || !replyDialog.isShowing())
                && (commentDialog == null || !commentDialog.isShowing())) {
            onReplyDismissed();
        }
    }

    /**
     * Count update pushed for some video; events for other videos are ignored, and a negative
     * count is shown as 0.
     */
    public void onEventMainThread(VideoCommentCount entity) {
        if (entity == null || opusInfo == null || !opusInfo.id.equals(entity.videoId)) {
            return;
        }
        if (commentCountView == null) {
            return;
        }
        if (entity.commentCount < 0)
            entity.commentCount = 0;
        commentCountView.setText(StringUtils2.formatCountSpannable(entity.commentCount));
    }

    public void cancelAutoFlip() {
        handler.removeMessages(HANDLER_FLIPPER);
    }

    public void cancelLoadPage() {
        handler.removeMessages(HANDLER_LOAD_PAGE);
    }

    /**
     * Schedules a refresh 3 seconds out. It needs the flipper attached, the strip not hidden by
     * the user, the page not paused and no dialog in focus. Any earlier pending refresh is removed
     * first, so repeated calls only push the deadline back.
     */
    public void scheduleAutoFlip() {
        if (commentFlipper != null && autoHideEnabled && !isPause && autoFlipEnabled) {
            cancelAutoFlip();
            handler.sendEmptyMessageDelayed(HANDLER_FLIPPER, 3000);
        }
    }

    /**
     * Builds the reply dialog once and refreshes its opus and statistics info on every call,
     * because the same dialog is reused as the current opus changes.
     */
    private void ensureReplyDialog() {
        if (replyDialog == null) {
            // Set on the activity window when the dialog is first made, so the soft keyboard does
            // not resize the player when the dialog opens.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            // The last argument is 1 only when the player auto-plays and the shared flag is set,
            // otherwise 0.
            replyDialog = new CommentReplyDialog(mActivity, 1, playerModel.isAutoPlay() && SharedState.flag ? 1 : 0);
            replyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the reply dialog lets the strip move again and closes the
                    // keyboard.
                    onReplyDismissed();
                    replyDialog.hideKeyboard();
                }
            });
            replyDialog.setTextChangeListener(new CommentReplyDialog.OnTextChangeListener() {
                @Override
                public void onTextChanged(Editable s) {
                    // The draft is mirrored into the full-screen input line. It first goes through
                    // subStringByBytes with GBK and a limit of 140; if that encoding is
                    // unsupported, the untrimmed text is shown instead.
                    String value = s.toString();
                    try {
                        value = StringUtils2.subStringByBytes(value, "GBK", 140, true);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // An empty draft shows a faded hint in semi-transparent white and a faded,
                    // disabled send button with a white tint. Any other text is shown in white
                    // with the send button enabled and tinted orange.
                    if (TextUtils.isEmpty(value)) {
                        fullScreenCommentText.setText("说点什么吧");
                        fullScreenCommentText.setTextColor(Color.parseColor("#66FFFFFF"));
                        sendButton.setAlpha(0.4f);
                        sendButton.setEnabled(false);
                        sendButton.setColorFilter(-1);
                    } else {
                        fullScreenCommentText.setText(value);
                        fullScreenCommentText.setTextColor(-1);
                        sendButton.setAlpha(1.0f);
                        sendButton.setEnabled(true);
                        sendButton.setColorFilter(Color.parseColor("#FFFFAA00"));
                    }
                }
            });

        }
        if (replyDialog != null) {
            replyDialog.setOpusInfo(playerModel.getCurrentOpus());
            replyDialog.setStatisticsInfo(1, playerModel.getStatisticsFrom());
        }
    }

    /**
     * 回复框消失，滑动评论的滑动动画继续
     */
    public void onReplyDismissed() {
        autoFlipEnabled = true;
        // If the strip is showing, scrolling resumes at once; otherwise a refresh is scheduled,
        // which may bring the strip in 3 seconds later.
        if (commentContainer.getVisibility() == View.VISIBLE) {
            commentFlipper.resume();
        } else {
            scheduleAutoFlip();
        }
    }

    public void disableAutoHide() {
        autoHideEnabled = false;
    }

    /**
     * Each time the page becomes visible, the strip is reset and comment page 1 is reloaded; each
     * time it leaves view, its timers, animation, strip and panel are torn down.
     */
    @Override
    public void onVisibilityChanged(boolean visible, boolean firstRender) {
        super.onVisibilityChanged(visible, firstRender);
        if (viewAttached) {
            if (visible) {
                if (commentController != null) {
                    // Reloads page 1 for the new opus and empties the strip, so no comments from
                    // the previous opus show while the load runs.
                    commentController.loadComments(opusInfo.id, 1);
                }
                if (topLayout != null) {
                    topLayout.setVisibility(View.VISIBLE);
                }
                if (commentContainer != null) {
                    commentContainer.setVisibility(View.GONE);
                }
                cancelLoadPage();
                comments.clear();
                if (commentAdapter != null) {
                    commentAdapter.notifyDataSetChanged();
                }
                scheduleAutoFlip();
                // isShowComment is a one-shot request: it is cleared before opening the panel, so
                // the panel opens only on the first visible pass.
                if (opusInfo.isShowComment) {
                    opusInfo.isShowComment = false;
                    showCommentDialog();
                }
            } else {
                // Cancels everything that could still show the strip later: the slide animation,
                // the delayed refresh and the queued reveal steps.
                if (slideAnimation != null) {
                    slideAnimation.cancel();
                    slideAnimation = null;
                }
                cancelAutoFlip();
                cancelLoadPage();
                comments.clear();
                commentAdapter.notifyDataSetChanged();
                if (topLayout != null) {
                    topLayout.setVisibility(View.VISIBLE);
                }
                commentContainer.setVisibility(View.GONE);
                if (commentDialog != null) {
                    commentDialog.dismiss();
                }
                // Leaving the page undoes a tap on the hide button, so the strip can return the
                // next time the page is visible.
                autoHideEnabled = true;
            }
        }
    }

    /**
     * what codes for the two handler messages: the delayed strip refresh and one step of the
     * comment reveal.
     */
    private static final int HANDLER_FLIPPER = 17;
    private static final int HANDLER_LOAD_PAGE = 18;

    /**
     * Keeps only a weak reference to the delegate, so queued messages do not keep it alive; once
     * it has been collected, messages are dropped.
     */
    static class CommentHandler extends Handler {
        private WeakReference<CommentDelegate> delegateRef;

        public CommentHandler(CommentDelegate ds, Looper looper) {
            super(looper);
            delegateRef = new WeakReference<>(ds);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommentDelegate ds = delegateRef.get();
            switch (msg.what) {
                case HANDLER_FLIPPER:
                    if (ds != null) {
                        ds.refreshComments();
                    }
                    break;
                case HANDLER_LOAD_PAGE:
                    // A reveal step carries the full comment list in obj and the index of the
                    // comment to reveal next in arg1.
                    List<SVComment> comments = (List<SVComment>) msg.obj;
                    int count = msg.arg1;
                    if (ds != null) {
                        ds.showCommentsAt(comments, count);
                    }
                    break;
            }
        }
    }


    @Override
    public void onNetworkChanged(boolean networkVisible) {
        // When the network comes back on a visible page, the loader's current page is reloaded and
        // a strip refresh is scheduled.
        if (!networkVisible || !visibleToUser) {
            return;
        }
        if (commentController != null) {
            commentController.loadComments(opusInfo.id, commentController.getCurrentPage());
        }
        scheduleAutoFlip();
    }

    /**
     * Starts the reveal at index 0; showCommentsAt then queues each next step.
     */
    private void sendCommentsMessage(List<SVComment> comments) {
        Message message = handler.obtainMessage();
        message.what = HANDLER_LOAD_PAGE;
        message.obj = comments;
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    /**
     * Slides the topic layout down by its own height over 130 ms. When the slide ends, the topic
     * layout is hidden, the strip is shown and the step-by-step reveal of the given comments
     * begins.
     */
    private void animateOutAndShow(final List<SVComment> comments) {
        if (topLayout != null) {
            topLayout.setVisibility(View.VISIBLE);

            if (slideAnimation == null) {
                slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
                slideAnimation.setDuration(130);
            }
            // A new listener is set on every call, so only the comment list from the latest call
            // is revealed.
            slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (topLayout != null) {
                        topLayout.clearAnimation();
                        topLayout.setVisibility(View.GONE);
                        commentContainer.setVisibility(View.VISIBLE);
                        sendCommentsMessage(comments);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            topLayout.startAnimation(slideAnimation);
        }
    }

    /**
     * Reveals the first comments one by one, then switches to the full list. With five comments:
     * steps 0, 1 and 2 each add one comment, scroll to it and queue the next step 800 ms later.
     * Step 3 reaches the cap of 3, so the strip takes all five, resumes unless the reply dialog is
     * up, and adds the fade since 5 > 3. With two comments, steps 0 and 1 add one each and step 2
     * swaps in both.
     */
    private void showCommentsAt(List<SVComment> comments, int index) {
        // A step that arrives after the page left view empties the strip and puts the topic layout
        // back, and no further step is queued.
        if (!visibleToUser) {
            this.comments.clear();
            commentAdapter.notifyDataSetChanged();
            if (commentContainer != null) {
                commentContainer.setVisibility(View.GONE);
                if (topLayout != null) {
                    topLayout.setVisibility(View.VISIBLE);
                }
            }
            return;
        }

        if (comments == null || comments.size() <= 0) {
            return;
        }
        int max = comments.size() >= 3 ? 3 : comments.size();
        if (index < max) {
            this.comments.add(comments.get(index));
            this.commentAdapter.notifyDataSetChanged();
            commentFlipper.smoothScrollTo(index);
            Message message = handler.obtainMessage();
            message.what = HANDLER_LOAD_PAGE;
            message.obj = comments;
            message.arg1 = index + 1;
            handler.sendMessageDelayed(message, 800);
        } else {
            this.comments.clear();
            this.comments.addAll(comments);
            this.commentAdapter.notifyDataSetChanged();
            if (replyDialog == null || !replyDialog.isShowing()) {
                commentFlipper.resume();

            }
            if (comments.size() > 3) {
                commentFlipper.removeFadeDecoration();
                commentFlipper.addFadeDecoration();
            }
        }
        // Runs after every step: when all comments fit in the visible rows, the fade is removed
        // again.
        if (comments.size() <= commentFlipper.getShowItemCount()) {
            commentFlipper.removeFadeDecoration();
        }

    }


    /**
     * On this marker event a visible page refetches the count and forces a fresh load of page 1.
     */
    public void onEventMainThread(EntityMarker entity) {
        if (entity == null || !visibleToUser) {
            return;
        }
        loadCommentCount();
        commentController.setNeedLoad(true);
        commentController.loadComments(opusInfo.id, 1);
    }

    public void onEventMainThread(CommentSentEvent e) {
        // Only events of type 3 on a visible page are handled. The comment is taken out of the
        // loader, the strip is refreshed if shown, and an open or built panel gets the new list.
        if (e == null || e.type != 3 || !visibleToUser) {
            return;
        }
        loadCommentCount();
        commentController.removeComment(e.commentId);
        if (commentContainer.getVisibility() == View.VISIBLE) {
            refreshComments();
        }

        if (commentDialog != null) {
            // The loader total is lowered by one for the removed comment and clamped at 0, so a
            // total of 0 does not become -1.
            int cnt = Math.max(commentController.getTotalCount() - 1, 0);
            commentDialog.setComments(commentController.getComments(), cnt);
        }
    }

    public void onEventMainThread(CommentListEvent e) {
        // Only a successful load (status 1) for this page's opus updates the strip and the badge,
        // which takes its count from the loader total.
        if (e == null || e.status != 1 || !isSameOpus(e.videoId)) {
            return;
        }
        if (commentContainer.getVisibility() == View.VISIBLE) {
            refreshComments();
        }
        updateCommentCount(commentController.getTotalCount());
    }

    public void onEventMainThread(AtUserListEvent event) {
        if (event == null) {
            return;
        }
        if (!visibleToUser) {
            return;
        }
        List<SVMineFansFollowListEntity.SVMineFansFollowEntity> atUsers = event.users;
        // The list of users to mention goes to whichever dialog is showing; the reply dialog and
        // the panel are checked on their own.
        if (replyDialog != null && replyDialog.isShowing()) {
            replyDialog.setAtUsers(atUsers);
        }
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.updateFollowList(atUsers);
        }
    }

    /**
     * Redraws the strip from the loader's current comments. Page 1 drives what is shown: an empty
     * first page hides the strip, and a first page with comments either brings the strip in with
     * the slide or restarts it in place. Later pages only replace the list.
     */
    public void refreshComments() {
        List<SVComment> successComments = commentController.getComments();
        int currentPage = commentController.getCurrentPage();
        if (successComments == null || successComments.isEmpty()) {
            if (currentPage == 1) {
                commentFlipper.pause();
                comments.clear();
                commentAdapter.notifyDataSetChanged();
                if (commentContainer.getVisibility() == View.VISIBLE) {
                    topLayout.setVisibility(View.VISIBLE);
                    commentContainer.setVisibility(View.GONE);
                }
            }
        } else {
            if (currentPage == 1) {
                commentFlipper.removeFadeDecoration();
                /**
                 * 评论内容第一次从空到有出现的情况
                 */
                if (commentContainer.getVisibility() == View.GONE) {
                    // The strip is hidden, so these are the first comments for this opus: they
                    // come in through the slide and the step-by-step reveal, not all at once.
                    animateOutAndShow(successComments);
                } else {
                    comments.clear();
                    comments.addAll(successComments);
                    commentAdapter.notifyDataSetChanged();
                    // The strip is already showing, so the list is swapped in place and the
                    // flipper is restarted and scheduled.
                    commentFlipper.requestRestart();
                    commentFlipper.scheduleFlip();
                    if (successComments.size() <= commentFlipper.getShowItemCount()) {
                        // When every comment fits in the visible rows, the strip scrolls to the
                        // last one.
                        commentFlipper.smoothScrollTo(successComments.size() - 1);
                        //如果评论可以一个页面显示完，去掉渐变效果
                        commentFlipper.removeFadeDecoration();
                    } else {
                        //内容超出滑动窗口:显示渐变效果
                        commentFlipper.removeFadeDecoration();
                        commentFlipper.addFadeDecoration();
                    }
                }

            } else {
                comments.clear();
                comments.addAll(successComments);
                commentAdapter.notifyDataSetChanged();
            }

        }
    }

    public void loadCommentCount() {
        // Skipped without a bound opus or while a request is in flight; the callback is also built
        // with the opus id at the time of the call.
        if (isOpusMissing() || !hasOpus() || requesting) {
            return;
        }
        requesting = true;
        commentRepository.getCommentCount(opusInfo.getId(), new CommentCountProtocol.CommentCountCallback(opusInfo.getId()) {
            @Override
            public void onNoNetwork() {
                requesting = false;
            }

            @Override
            public void onError(Integer integer, String msg) {
                requesting = false;
            }

            @Override
            public void onCount(int count) {
                requesting = false;
                // The count is shown only if the host has not become invalid while the request
                // ran.
                if (!isHostInvalid()) {
                    updateCommentCount(count);
                }
            }
        });
    }

    /**
     * Shows the icon and the badge and formats the count in short form; returns early if
     * attachView has not run.
     */
    private void updateCommentCount(int count) {
        if (commentCountView == null || commentIcon == null) {
            return;
        }
        commentIcon.setVisibility(View.VISIBLE);
        commentCountView.setVisibility(View.VISIBLE);
        commentCountView.setText(NumberFormatUtils.formatCountShort(count));
    }

    /**
     * Passed to the comment panel only when the panel is first built, so it must be set before the
     * first showCommentDialog call.
     */
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
