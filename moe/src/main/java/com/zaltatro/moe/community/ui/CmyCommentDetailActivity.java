/*
 * Shows one reply (a "floor") with its nested comments and an input box for adding a comment to
 * it. Intent extras give the reply id, and beginAction asks CommentListLoader for the root reply
 * while fetchData pages comments by the last loaded comment id. Loader results return through
 * onLogicCallback by numeric code: 200 root reply, 201 comment posted, 500/600 deleted,
 * 400/401/501 errors. A posted comment is appended locally and recorded in pendingState, and the
 * scroll listeners then carry the list to its end and later restore the saved position. EventBus
 * handlers react to deletion, to requests to reply to a specific comment, and to the list-state
 * restore event.
 */
package com.zaltatro.moe.community.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.TDataListActivity2;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.community.LimitTextWatcher;
import com.zaltatro.moe.community.adapter.CmyCommentDetailAdapter;
import com.zaltatro.moe.community.entity.CmyCommentEntity;
import com.zaltatro.moe.community.entity.CmyReplyEntity;
import com.zaltatro.moe.community.event.CommentActionEvent;
import com.zaltatro.moe.community.event.CommentActionState;
import com.zaltatro.moe.community.event.CommentListState;
import com.zaltatro.moe.community.logic.CommentListLoader;
import com.zaltatro.moe.stats.DiscoverTrack;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.zaltatro.moe.widget.richmodule.view.RichEdittext;
import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.pixiv.dfghsa.R;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

/**
 * 回复列表
 */
public class CmyCommentDetailActivity extends TDataListActivity2 {

    /**
     * Values of the "from" extra. With FROM_POST_DETAIL (also the default when the extra is
     * absent), the view-post button just finishes; any other value opens the post screen.
     */
    public static final int FROM_POST_DETAIL = 0;
    public static final int FROM_OTHER = 1;

    public static final String REPLY_ENTITY = "reply_entity";
    /**
     * FLOOR becomes the title text, REPLY_ID must be nonzero, and COMM_REPLY is passed on to both
     * the loader and the adapter.
     */
    public static final String FLOOR = "floor";
    public static final String REPLY_ID = "reply_id";
    public static final String COMM_REPLY = "comm_reply";

    private RichEdittext commentEditText;
    private TextView sendButton;
    private IndicatorLoadingDialog progressDialog;
    private TextView viewPostButton;

    /**
     * Root reply. Callback 200 sets it; until then, sending is refused and fetchData defers its
     * request.
     */
    private CmyReplyEntity replyEntity;
    /**
     * Target comment of the next send. When null, the new comment goes to the root reply itself,
     * with comment_id -1.
     */
    private CmyCommentEntity replyToComment;
    /**
     * If this stays empty, callback 200 builds the title from the reply level instead.
     */
    private String floorText = "";
    private int replyId = 0;
    /**
     * Once true, typing no longer toggles the send button, and base list callbacks are suppressed.
     */
    private boolean isCommentDeleted = false;
    private boolean isReplyDeleted = false;
    private InputMethodManager inputMethodManager;
    private boolean isCommReply = false;
    private MoeUserEntity currentUser;
    /**
     * Defaults to 0, which is FROM_POST_DETAIL.
     */
    private int fromSource;

    @Override
    protected RecyclerView.Adapter getDataAdapter() {
        return createAdapter();
    }

    @Override
    protected CommentListLoader creatLogic() {
        // Reads isCommReply as it stands when this is called.
        CommentListLoader logic = new CommentListLoader(TAG, this);
        logic.setCommReply(isCommReply);
        return logic;
    }

    @Override
    protected boolean setNeedObserver() {
        return false;
    }

    @Override
    protected void getCreateData(Intent data) {
        // Missing extras leave the field defaults, which makes replyId 0.
        if (data != null && data.getExtras() != null) {
            floorText = data.getExtras().getString(FLOOR, "");
            replyId = data.getExtras().getInt(REPLY_ID, 0);
            fromSource = data.getExtras().getInt("from", 0);
            isCommReply = data.getExtras().getBoolean(COMM_REPLY, false);
        }

        // Zero means no usable reply id, so the screen closes with a toast.
        if (replyId == 0) {
            ToastUtils.show(this, "数据有误");
            finish();
        } else {
            // Publishes the current reply id app-wide and into crash report user data. onResume
            // repeats this, and onDestroy resets it to -2.
            MyApplication.reply_id = replyId;
            CrashReport.putUserData(MyApplication.getContext(), "replyId", String.valueOf(MyApplication.reply_id));
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            refreshUserInfo();
        }
    }

    /**
     * Reloads the stored user and pushes it into the adapter if it exists. Called at creation and
     * after login.
     */
    private void refreshUserInfo() {
        currentUser = MoeUserDao.getMoeUserEntity();
        if (adapter != null) {
            ((CmyCommentDetailAdapter) adapter).setCurrentUser(currentUser);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.reply_id = replyId;
        CrashReport.putUserData(MyApplication.getContext(), "replyId", String.valueOf(MyApplication.reply_id));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.reply_id = -2;
        CrashReport.putUserData(MyApplication.getContext(), "replyId", String.valueOf(MyApplication.reply_id));
    }

    @Override
    protected void findViews() {
        super.findViews();
        bindTitleBar();
        // Reuses the title bar's second button as "view post". It stays invisible until callback
        // 200, and for comm replies it never becomes visible.
        viewPostButton = (TextView) findViewById(R.id.client_layer_help_button2);

        findViewById(R.id.cmy_two_comment_layout).setVisibility(View.VISIBLE);
        commentEditText = (RichEdittext) findViewById(R.id.cmy_two_comment_content_et);
        sendButton = (TextView) findViewById(R.id.cmy_two_comment_send_btn);

        viewPostButton.setText("查看贴子");
        viewPostButton.setVisibility(View.INVISIBLE);
    }

    private void enableSendButton(TextView sendBtn) {
        sendBtn.setAlpha(1.0f);
        sendBtn.setEnabled(true);
    }

    /**
     * Alpha 0.4 is the visual disabled state. setEnabled(false) is what actually blocks clicks.
     */
    private void disableSendButton(TextView sendBtn) {
        sendBtn.setAlpha(0.4f);
        sendBtn.setEnabled(false);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The button only becomes visible in callback 200, after replyEntity is set. Source 9 is
        // passed to the post screen.
        viewPostButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (fromSource == FROM_POST_DETAIL) {
                    PostTrack.trackPostTzClick21("9", String.valueOf(replyEntity.getPost_id()));
                    finish();
                } else {
                    if (replyEntity != null) {
                        Navigator.openCommunityDetail(v.getContext(), replyEntity.getPost_id(), null, replyEntity.getPost_type(), 9);
                    } else {
                        ToastUtils.show(v.getContext(), "数据有误！");
                    }
                }
            }
        });

        // Caps the input at 800 characters and shows the given toast text when the cap is hit.
        commentEditText.addTextChangedListener(new LimitTextWatcher(commentEditText, 800,
                String.format("客官，人家只能容纳%s个字呢", 800)));

        // Keeps the send button enabled only while the box holds text. After the comment is
        // deleted, the button keeps its last state.
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isCommentDeleted) {
                    if (s.length() > 0) {
                        enableSendButton(sendButton);
                    } else {
                        disableSendButton(sendButton);
                    }
                }
            }
        });

        // The 1000 ms debounce stops repeated taps from posting twice. Sending needs both the
        // login flag and a loaded currentUser; otherwise it goes to login.
        sendButton.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onViewClick(View v) {
                if (MyApplication.getInstance().isLogin && currentUser != null) {
                    if (replyEntity == null) {
                        ToastUtils.show(v.getContext(), "页面数据有误，请重新进入");
                    } else {
                        // Trimming means a whitespace-only draft counts as empty.
                        String content = commentEditText.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.show(v.getContext(), "请输入评论内容");
                        } else {
                            // The progress dialog stays up until callback 201 (through
                            // resetCommentInput) or 401/501 dismisses it.
                            hideInputMethod();
                            showProgressDialog();
                            // Builds a local copy of the new comment from the current user. The
                            // timestamp is in seconds, and is_post_user is 1 when the sender wrote
                            // the post.
                            CmyCommentEntity tmpCommentEntity = new CmyCommentEntity();
                            tmpCommentEntity.setFrom_nickname(currentUser.getNickname());
                            tmpCommentEntity.setFrom_user_id(currentUser.getUserId_int());
                            tmpCommentEntity.setContent(content);
                            tmpCommentEntity.setFrom_avatar(currentUser.getAvatar());
                            tmpCommentEntity.setTimestamp(System.currentTimeMillis() / 1000);
                            tmpCommentEntity.setIs_post_user(currentUser.getUserId_int() == replyEntity.getPost_user_id() ? 1 : 0);

                            // -1 marks a comment on the root reply. Otherwise the target comment's
                            // id and author are attached.
                            int comment_id = -1;
                            if (replyToComment != null) {
                                tmpCommentEntity.setTo_nickname(replyToComment.getFrom_nickname());
                                tmpCommentEntity.setTo_user_id(replyToComment.getFrom_user_id());
                                comment_id = replyToComment.getComment_id();
                            }

                            DiscoverTrack.trackDiscover1508("1");
                            ((CommentListLoader) logic).addReply(isCommReply, tmpCommentEntity, replyEntity.getReply_id(), comment_id, content);
                        }
                    }
                } else {
                    // Not logged in, or no user loaded yet.
                    toLogin();
                }
            }
        });
    }

    @Override
    public void OnLoginSuccess() {
        super.OnLoginSuccess();
        // Reloading the user here lets sending work right after login, without reopening the
        // screen.
        refreshUserInfo();
    }

    @Override
    public void OnLogoutSuccess() {
        super.OnLogoutSuccess();
        // With currentUser null, the next send goes to login.
        this.currentUser = null;
    }

    @Override
    protected void initViews() {
        super.initViews();
        helpButton.setVisibility(View.INVISIBLE);
        // Empty when no FLOOR extra was given; callback 200 fills it in later.
        titleText.setText(floorText);

        ((SimpleItemAnimator) recyclerView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false); // 禁止刷新动画

    }

    @Override
    protected void beginAction() {
        super.beginAction();
        // If the root reply is already known it goes straight to the adapter; otherwise
        // loadReplies fetches it and the result returns as callback 200.
        if (replyEntity != null) {
            ((CmyCommentDetailAdapter) adapter).setRootReply(replyEntity);

            if (currentUser != null) {
                ((CmyCommentDetailAdapter) adapter).setCurrentUser(currentUser);
            }

        } else {
            ((CommentListLoader) logic).loadReplies(replyId);
        }

        // Starts tracking isAtBottom, which scrollToLatest depends on.
        addBottomScrollListener();
    }

    /**
     * Reaches the base class empty view and bypasses the override below, so deletion uses the base
     * empty state and getEmptyText.
     */
    protected void showBaseNoData() {
        super.showNoData();
    }

    /**
     * Used as the end-of-paging signal. It keeps the list and root reply visible, marks the footer
     * NO_MORE, and sets the adapter's comment state to 2.
     */
    @Override
    public void showNoData() {
        if (recyclerView.getLoadMoreView() != null) {
            recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);
        }
        ((CmyCommentDetailAdapter) adapter).setCommentState(2);
        adapter.notifyDataSetChanged();
    }

    /**
     * 评论事件(删)
     */
    public void onEventMainThread(CommentActionEvent event) {
        // Only type 1 is handled. It marks the comment deleted and shows the base empty view,
        // where getEmptyText reports "该评论已删除".
        if (event.getEventType() == 1) {
            isCommentDeleted = true;
            showBaseNoData();
        }
    }


    /**
     * 评论事件(回复评论)
     */
    public void onEventMainThread(final CommentActionState event) {
        // Flag 2 asks to reply to a specific comment. It requires login, and replying to one's own
        // comment is refused.
        switch (event.getEventFlag()) {
            case 2:
                if (!MyApplication.getInstance().isLogin) {
                    toLogin();
                    break;
                } else if (currentUser != null && event.getComment().getFrom_user_id() == currentUser.getUserId_int()) {
                    ToastUtils.show(this, "自己不能回复自己");
                    break;
                }
                // Trimmed, so a whitespace-only draft switches targets without a prompt.
                final String content = commentEditText.getText().toString().trim();
                // If a draft exists, the target only changes after the user agrees to discard it.
                // The draft text is then cleared and the hint changes.
                if (!TextUtils.isEmpty(content)) {
                    showDiscardDialog(new ConfirmDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            commentEditText.setText("");
                            replyToComment = event.getComment();
                            setReplyHint(replyToComment.getFrom_nickname());
                            toggleKeyboard();
                        }
                    });
                } else {
                    replyToComment = event.getComment();
                    setReplyHint(replyToComment.getFrom_nickname());
                    toggleKeyboard();
                }

                break;
        }
    }

    /**
     * The hint names whoever the next comment will answer.
     */
    private void setReplyHint(String name) {
        commentEditText.setHint("回复 @" + name + ":");
    }

    /**
     * Focuses the edit text first, then hides the keyboard using that view's window token.
     */
    private void hideInputMethod() {
        if (!commentEditText.isFocused()) {
            commentEditText.setFocusable(true);
            commentEditText.requestFocus();
        }

        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
        }
    }

    /**
     * Despite the name, this only shows the keyboard. SHOW_FORCED keeps it open until it is
     * explicitly hidden.
     */
    @Override
    protected void toggleKeyboard() {
        if (!commentEditText.isFocused()) {
            commentEditText.setFocusable(true);
            commentEditText.requestFocus();
        }

        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    protected int createContetntView() {
        return R.layout.activity_cmy_comment_detail;
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager getDataLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * Re-requests the root reply before the base refresh; the result returns as callback 200
     * again.
     */
    @Override
    public void onRefresh() {
        ((CommentListLoader) logic).loadReplies(replyId);
        super.onRefresh();
    }

    /**
     * Pages 20 comments after the last loaded id. While the root reply is unknown, the request
     * waits 500 ms, posted through the edit text's handler.
     */
    @Override
    protected void fetchData() {
        if (this.replyEntity == null) {
            commentEditText.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ((CommentListLoader) logic).loadComments(replyId, getLastCommentId(), 20);
                }
            }, 500);
        } else {
            ((CommentListLoader) logic).loadComments(replyId, getLastCommentId(), 20);
        }

    }

    /**
     * Returns 0 for the first page, when nothing is loaded yet. Otherwise it first strips locally
     * appended comments, so the cursor is the last comment from the server. Example: the list is
     * [10, 11], the user posts 99, giving [10, 11, 99]; removeAll leaves [10, 11], so the cursor
     * is 11. It also clears sendComment.
     */
    private int getLastCommentId() {
        int commentId = 0;
        if(loadedCount !=0 && dataList !=null && dataList.size() != 0){
            if (pendingState.getComments().size() > 0) {
                pendingState.setSendComment(false);
                dataList.removeAll(pendingState.getComments());
            }
            commentId = ((CmyCommentEntity) dataList.get(dataList.size() - 1)).getComment_id();
        }

        return commentId;

    }

    /**
     * The adapter shares dataList, so list changes appear after notifyDataSetChanged.
     */
    protected CmyCommentDetailAdapter createAdapter() {
        CmyCommentDetailAdapter adapter = new CmyCommentDetailAdapter(this, dataList);
        adapter.setCommReply(isCommReply);
        return adapter;
    }

    /**
     * With a draft present, back asks first. On confirm the input is cleared and this method runs
     * again, now with empty text, so it reaches super.
     */
    @Override
    public void onBackPressed() {
        String content = commentEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            showDiscardDialog(new ConfirmDialog.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    resetCommentInput();
                    CmyCommentDetailActivity.this.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLogicCallback(UIGeter geter, int callbackCode) {
        // After either deletion, base list handling is skipped so later results cannot replace the
        // empty view. The switch below still runs.
        if (!isCommentDeleted && !isReplyDeleted) {
            super.onLogicCallback(geter, callbackCode);
        }
        switch (callbackCode) {
            case 200:
                // Root reply loaded. It sets the adapter's root, the user, and the view-post
                // button.
                replyEntity = (CmyReplyEntity) geter.getReturnObject();
                if (!isCommReply) {
                    viewPostButton.setVisibility(View.VISIBLE);
                }

                if (currentUser != null) {
                    ((CmyCommentDetailAdapter) adapter).setCurrentUser(currentUser);
                }

                // Example: level 3 gives the title "3楼".
                if (TextUtils.isEmpty(floorText)) {
                    titleText.setText(replyEntity.getLevel() + "楼");
                }

                ((CmyCommentDetailAdapter) adapter).setRootReply(replyEntity);
                break;
            case 201:
                // Clears the target first, so the next send goes to the root reply.
                replyToComment = null;
                CmyCommentEntity tmpCommentEntity = (CmyCommentEntity) geter.getReturnObject();
                postCommentEvent(tmpCommentEntity);
                // The comment goes into both dataList and pendingState. getLastCommentId and the
                // CommentListState handler later remove it again.
                dataList.add(tmpCommentEntity);
                resetCommentInput();
                appendCommentToList(tmpCommentEntity);
                ToastUtils.show(this, "评论成功");
                break;
            case 500:
                // 500 marks the comment deleted and 600 the reply. Each shows the base empty view
                // with its own text.
                isCommentDeleted = true;
                showBaseNoData();
                break;
            case 600:
                isReplyDeleted = true;
                showBaseNoData();
                break;
            // 401 and 501 dismiss the progress dialog, then fall through to show the server
            // message as 400 does.
            case 401:
            case 501:
                dismissProgressDialog();
            case 400:
                ToastUtils.show(this, geter.getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    protected String getEmptyText() {
        // Reply deletion is checked first, so its text wins when both flags are set.
        return isReplyDeleted ? "啊哦~它已经被删除了" : isCommentDeleted ? "该评论已删除" : "暂无数据";
    }


    /**
     * Restores the default hint and clears the text. Clearing fires the watchers, which disable
     * the send button unless the comment was deleted. It also closes the progress dialog.
     */
    private void resetCommentInput() {
        commentEditText.setHint("我也说一句");
        commentEditText.setText("");
        dismissProgressDialog();
    }

    /**
     * Type 3 carries the new comment and its root reply to EventBus subscribers. This class's own
     * handler acts only on type 1.
     */
    private void postCommentEvent(CmyCommentEntity tmpCommentEntity) {
        CommentActionEvent event = new CommentActionEvent();
        event.setEventType(3);
        event.setComment(tmpCommentEntity);
        event.setReply(replyEntity);
        EventBus.getDefault().post(event);
    }

    /**
     * Created lazily. The dismiss listener nulls the field, so the next call builds a fresh
     * dialog.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new IndicatorLoadingDialog(this);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    progressDialog = null;
                }
            });
        }

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * Only the confirm side runs the given action; cancel just closes the dialog.
     */
    private void showDiscardDialog(ConfirmDialog.OnRightClickListener onRightClick) {
        ConfirmDialog tipsDialog = new ConfirmDialog(this);
        tipsDialog.setTitle("要放弃正在编辑的回复吗？");
        tipsDialog.setCancelText("取消");
        tipsDialog.setConfirmText("确定");
        tipsDialog.setOnRightClickListener(onRightClick);
        tipsDialog.show();
    }


    /**
     * Holds comments posted in this session, plus a saved scroll anchor (first visible position
     * and its top) recorded when a post lands far from the end.
     */
    private CommentListState pendingState = new CommentListState();
    /**
     * Updated only by scrollStateListener, whenever scrolling comes to rest.
     */
    private int firstVisiblePosition;
    private int firstItemTop;
    private int firstItemBottom;
    /**
     * Attached only after loadMoreScrollListener reaches the end, and detached during the jump so
     * the jump cannot overwrite the anchor.
     */
    private RecyclerView.OnScrollListener scrollStateListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                View itemView = linearLayoutManager.findViewByPosition(firstVisiblePosition);
                if (itemView != null) {
                    firstItemTop = itemView.getTop();
                    firstItemBottom = itemView.getBottom();

                }


            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Saves an anchor only when the post lands more than 10 items below the first visible one and
     * none is saved yet. Example: 30 items with first visible 5 gives 25 > 10, so the comment gets
     * status 4 and the anchor is stored. The footer is set to NO_MORE so paging stays off during
     * the jump.
     */
    private void appendCommentToList(CmyCommentEntity tmpCommentEntity) {
        pendingState.getComments().add(tmpCommentEntity);

        if (adapter.getItemCount() - firstVisiblePosition > 10 && !pendingState.isSendComment()) {

            tmpCommentEntity.setStatus(4);
            pendingState.setSendComment(true);
            pendingState.setFirstVisiblePosition(firstVisiblePosition);
            pendingState.setTop(firstItemTop);
            pendingState.setPosition(dataList.size());

        }
        recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NO_MORE);

        adapter.notifyDataSetChanged();
        scrollToLatest();
    }


    /**
     * Restores the view: the footer returns to NORMAL, locally appended comments are removed, and
     * the list scrolls back to the saved anchor.
     */
    public void onEventMainThread(CommentListState event) {
        recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NORMAL);
        dataList.removeAll(pendingState.getComments());
        pendingState.setSendComment(false);
        scrollToSavedPosition();

    }

    /**
     * Using the saved top as the offset puts the anchor item back at the same pixel position.
     */
    private void scrollToSavedPosition() {
        LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager());

        linearLayoutManager.scrollToPositionWithOffset(pendingState.getFirstVisiblePosition(), pendingState.getTop());


    }

    /**
     * Written by bottomScrollListener and read by scrollToLatest.
     */
    private boolean isAtBottom = false;
    /**
     * Every scroll event that is not yet at the end nudges the list 500 px further, so scrolling
     * chains until the end is reached. The listener then removes itself and, after 1 s,
     * re-attaches anchor tracking and the load-more restore listener.
     */
    private RecyclerView.OnScrollListener loadMoreScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            View lastChildView = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
            if (lastChildView != null) {
                int lastChildBottom = lastChildView.getBottom();
                int recyclerBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                int lastPosition = recyclerView.getLayoutManager().getPosition(lastChildView);
                int itemCount = recyclerView.getLayoutManager().getItemCount();
                // isA means the last item is flush with the padded bottom. isB means the last item
                // is visible in a list under 7 items.
                boolean isA = lastChildBottom == recyclerBottom && lastPosition == itemCount - 1;
                boolean isB = lastPosition == itemCount - 1 && itemCount < 7;
                KGLog.d("isA :" + isA + "  isB:" + isB);
                if (!isA && !isB) {
                     recyclerView.smoothScrollBy(0, 500);
                } else {
                    recyclerView.removeOnScrollListener(loadMoreScrollListener);
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addTopScrollListener();
                            addLoadMoreListener();
                        }
                    },1000);

                }


            }

        }
    };


    private void addTopScrollListener() {
        recyclerView.getRecyclerView().addOnScrollListener(scrollStateListener);
    }

    /**
     * Counts as at the bottom when the last item is flush with the padded bottom, or is visible in
     * a list under 5 items. Example: with 4 items and the last one showing, this is true even when
     * not flush.
     */
    private RecyclerView.OnScrollListener bottomScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            View lastChildView = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
            if (lastChildView != null) {
                int lastChildBottom = lastChildView.getBottom();
                int recyclerBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                int lastPosition = recyclerView.getLayoutManager().getPosition(lastChildView);
                isAtBottom = ((lastChildBottom == recyclerBottom && lastPosition == recyclerView.getLayoutManager().getItemCount() - 1)) || (lastPosition == recyclerView.getLayoutManager().getItemCount() - 1 && recyclerView.getLayoutManager().getItemCount() < 5);
            }
        }
    };

    private void addBottomScrollListener() {
        recyclerView.getRecyclerView().addOnScrollListener(bottomScrollListener);
    }


    /**
     * When already at the bottom, it smooth-scrolls to the last item. Otherwise it stops anchor
     * tracking, starts the chaining listener, and, for long lists, jumps near the end first.
     * Example: 40 items jumps to position 37, and the nudges finish the way.
     */
    private void scrollToLatest() {

        if (isAtBottom) {
            recyclerView.getRecyclerView().smoothScrollToPosition(adapter.getItemCount() - 1);
        } else {
            recyclerView.getRecyclerView().removeOnScrollListener(scrollStateListener);
            recyclerView.getRecyclerView().addOnScrollListener(loadMoreScrollListener);
            if (adapter.getItemCount() > 10) {
                recyclerView.getRecyclerView().scrollToPosition(adapter.getItemCount() - 3);
            } else {
                recyclerView.getRecyclerView().smoothScrollToPosition(adapter.getItemCount() - 1);
            }

        }

    }


    /**
     * Adds a new one-shot listener on each call. It restores the footer to NORMAL and removes
     * itself once the user scrolls back to at least 3 items from the end.
     */
    private void addLoadMoreListener(){
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollDistance = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View lastChildView = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                if (lastChildView != null) {
                    int lastPosition = recyclerView.getLayoutManager().getPosition(lastChildView);
                    if (lastPosition <= adapter.getItemCount() - 3) {
                        CmyCommentDetailActivity.this.recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NORMAL);
                        CmyCommentDetailActivity.this.recyclerView.getRecyclerView().removeOnScrollListener(this);
                    }
                }else {
                    // Negative dy is upward scrolling. When no child view exists, 1000 px of net
                    // upward scrolling also restores the footer.
                    scrollDistance += dy;
                    if (scrollDistance < -1000) {
                        CmyCommentDetailActivity.this.recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.NORMAL);
                        CmyCommentDetailActivity.this.recyclerView.getRecyclerView().removeOnScrollListener(this);
                    }
                }
            }
        });
    }

}
