/*
 * Screen that lists a photo's comments with pull-to-refresh, scroll-to-bottom paging, replying and
 * posting. PhotoCommentController does all loading and posting and reports back through
 * CommentHandler messages, and CommentInputHelper reports sent text and hides the same way. The
 * handler switches among three mutually exclusive states: a loading view, a tappable empty or
 * error view, and the list. selectedComment links an item click to the text that is later sent: a
 * set value turns the post into a reply, and null makes it a plain comment. The input bar and
 * sliding are kept in step, with sliding disabled whenever the bar opens.
 */
package com.zaltatro.fanxing.core.modul.photo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.modul.photo.adapter.PhotoCommentAdapter;
import com.zaltatro.fanxing.core.modul.photo.entity.PhotoCommentInfo;
import com.zaltatro.fanxing.core.modul.photo.helper.CommentInputHelper;
import com.zaltatro.fanxing.core.modul.photo.helper.PhotoCommentController;
import com.zaltatro.fanxing.core.widget.ResizeLayout;
import com.zaltatro.fanxing.core.widget.ptr.AbstractPtrHandler;
import com.zaltatro.fanxing.core.widget.ptr.PtrFrameLayout;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 相片评论列表：可回复，查看
 */
public class PhotoCommentListActivity extends BaseUIActivity implements View.OnClickListener {
    //    UI刷新消息
    public static final int MSG_SHOW_LOADING = 0;       //显示加载中
    public static final int MSG_SHOW_REFRESH = 1;       //显示刷新
    public static final int MSG_SET_DATA = 2;           //加载首页数据
    public static final int MSG_ADD_DATA = 3;           //加载下一页数据
    public static final int MSG_RESET_PULL_LIST = 4;    //重置刷新状态

    //    UI弹输入法消息
    public static final int MSG_INPUT_DONE = 5;         //输入法确定
    /**
     * These codes are shared with PhotoCommentController and CommentInputHelper and must stay
     * distinct, because CommentHandler switches on them.
     */
    public static final int MSG_HIDE_INPUT = 6;         //隐藏输入法

    public static final int MSG_INSERT_COMMENT = 7;     //插入评论
    public static final int MSG_REMOVE_COMMENT = 8;     //删除评论

    private PhotoCommentController commentController;

    /**
     * Defaults to -1 when the extra is absent, which makes the controller treat the viewer as not
     * the owner.
     */
    private long userId = -1;

    private int photoId = -1;
    private int photoIndex = -1;

    private PtrFrameLayout refreshLayout;
    private View loadingView;
    private View emptyView;
    private PhotoCommentAdapter adapter;

    /**
     * Only this handler is given to the controller and input helper, so every UI update from them
     * goes through its handleMessage.
     */
    private CommentHandler handler;

    private Dialog dialog;

    private CommentInputHelper inputHelper;
    private View inputRootView;

    public static void startCommentListActivity(Context ctx, long userId, int photoId, int photoIndex) {
        Intent it = new Intent(ctx, PhotoCommentListActivity.class);
        // The extra keys and types must match the getLongExtra and getIntExtra reads in onCreate,
        // or the -1 defaults are used.
        it.putExtra("UserId", userId);
        it.putExtra("PhotoId", photoId);
        it.putExtra("PhotoIndex", photoIndex);
        ctx.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDisplayHomeAsUpEnabled(true);
        setContentView(AppResources.LayoutRes2.fx_photo_comment_list_activity);

        // The listeners set up here reference commentController and inputHelper, which are
        // assigned later in this method. They stay safe only because no callback fires before
        // onCreate returns.
        initViews();

        handler = new CommentHandler(this);

        userId = getIntent().getLongExtra("UserId", -1);
        photoId = getIntent().getIntExtra("PhotoId", -1);
        photoIndex = getIntent().getIntExtra("PhotoIndex", -1);
        commentController = new PhotoCommentController(this, handler, userId,  photoId, photoIndex);
        // The first page load starts at once, while initViews has already put up the loading view.
        commentController.refresh();

        inputHelper = new CommentInputHelper(this, inputRootView, handler);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the controller's posting dialog along with this screen's own before teardown.
        commentController.dismissDialog();
        dismissDialog();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The input bar is closed before the default back action finishes the screen.
        if (inputHelper != null) {
            inputHelper.hide();
        }

        super.onBackPressed();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void initViews() {
        refreshLayout = (PtrFrameLayout) findView(AppResources.IdRes2.fx_common_pulltorefresh_layout);

        loadingView = findView(AppResources.IdRes2.fx_common_loading_layout);
        emptyView = findView(AppResources.IdRes2.fx_common_refresh_layout);
        inputRootView = findView(AppResources.IdRes2.input_root_layout);

        ImageView ivRefresh = (ImageView) findView(emptyView, AppResources.IdRes2.fx_common_refresh_img);
        ivRefresh.setImageResource(AppResources.Drawable2.fx_ic_xiaomai_empty_10);
        // Tapping the empty or error view reloads the first page.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the loading view before the request so the error view disappears
                // immediately.
                showLoading();
                commentController.reload();
            }
        });


        adapter = new PhotoCommentAdapter(this);
        ListView listView = (ListView) findView(AppResources.IdRes2.list_view);
        listView.setAdapter(adapter);

        // The header stays visible while refreshing, until stopRefresh is called from a handler
        // message.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.setPtrHandler(new AbstractPtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // If a load is already running, the controller drops this call and the running
                // load resets the indicator.
                commentController.reload();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Set on every scroll callback and read only when scrolling stops, so paging is
            // requested once per fling rather than per frame.
            private boolean atBottom;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (atBottom) {
                        commentController.loadMore();
                    }
                }
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Counts as the bottom when the last visible row reaches the second-to-last item.
                // For example, with 20 items, first 15 and 4 visible, 19 >= 19 is true; an empty
                // list is never at the bottom.
                atBottom = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
            }
        });

        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                replyToComment(position);
            }
        });

        adapter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //长按只记录选中的评论
                selectComment(position);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });


        ResizeLayout resizeLayout = (ResizeLayout) findView(AppResources.IdRes2.resizelayout);
        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {

            @Override
            public void onKeyboardStateChanged(int state, int height) {
                // The keyboard state and height are forwarded so the input bar can position
                // itself.
                inputHelper.setInputState(state, height);

                // When the keyboard reports state -2 and the input bar is no longer shown, sliding
                // is turned back on.
                if(!inputRootView.isShown() && state == -2){
                    setSlidingEnabled(true);
                }
            }
        });


        initTopRightView();

        // The loading view shows until the first handler message swaps it out.
        showLoading();
    }

    private void initTopRightView() {
        View view = getLayoutInflater().inflate(AppResources.LayoutRes2.fx_photo_comment_list_top_right_layout, null);
        view.setOnClickListener(this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 10 dp right margin is converted to pixels for this display.
        lp.rightMargin = DisplayUtils.dip2px(this, 10.0f);
        lp.gravity = Gravity.CENTER;
        setTopRightView(view, lp);
    }

    /**
     * 显示加载中
     */
    private void showLoading() {
        refreshLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 显示刷新
     */
    private void showRefresh() {
        // Same visibility as showEmpty, but the caller supplies the text, which here is an error
        // or no-network message.
        refreshLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置刷新文案
     */
    private void setRefreshText(String text) {
        TextView refreshText = (TextView) findView(emptyView, AppResources.IdRes2.fx_common_refresh_text);
        refreshText.setText(text);
    }

    /**
     * 显示列表
     */
    private void showList() {
        refreshLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }


    /**
     * 重置刷新状态
     */
    private void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * 显示空
     */
    private void showEmpty() {
        refreshLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

        setRefreshText("暂无评论哦~");
    }

    public void reFreshView() {
        // Chooses between the empty view and the list from the adapter's current data, not from
        // the last response.
        if (adapter.getData().isEmpty()) {
            showEmpty();
        } else {
            showList();
        }
    }


    private void removeComment(int position, PhotoCommentInfo status) {
        // The position comes from the message's arg1 and must be valid for the adapter.
        adapter.removeItem(position);
        adapter.notifyDataSetChanged();
        reFreshView();
    }





    private void insertComment(PhotoCommentInfo comment) {
        // Posting succeeded, so the input bar closes and sliding is restored before the new
        // comment appears first in the list.
        inputHelper.hide();
        setSlidingEnabled(true);

        adapter.addItem(0, comment);
        reFreshView();
    }

    private void setData(List<PhotoCommentInfo> commentList) {
        // A null list leaves the adapter's previous data in place.
        if (adapter != null && commentList != null) {
            adapter.setData(commentList);
        }
        reFreshView();
    }

    private void addData(List<PhotoCommentInfo> commentList) {
        if (adapter != null && commentList != null) {
            adapter.appendData(commentList);
        }
        reFreshView();
    }

    /**
     * 长按列表项目
     */
    private PhotoCommentInfo selectedComment;
    /**
     * Records the long-pressed comment in selectedComment; both user branches are empty, so only
     * that assignment has effect.
     */
    private void selectComment(int position) {
        //自己
        if (userId == UserSession.getUserId() || userId == -1) {

        } else {
            //冲浪者
        }

        selectedComment = adapter.getItem(position);
    }

    private void replyToComment(int position) {
        selectedComment = adapter.getItem(position);
        // The hint shows the target's nickname; the reply text itself is built by the controller
        // when sending.
        String hint = String.format("回复%s:", selectedComment.nickName);
        inputHelper.show(hint);
        setSlidingEnabled(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == AppResources.IdRes2.add_comment_btn) {
            selectedComment = null;//评论不需要被回复对象
            inputHelper.show();
            setSlidingEnabled(false);
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // hideIfShown reports whether the bar was open, so a back press that only closes the
            // bar is consumed and the screen stays.
            boolean inputHidden = inputHelper.hideIfShown();
            //如果弹出输入框则去关闭输入框，不结束当前页面
            if (!inputRootView.isShown()) {
                // Sliding is restored whenever the bar is no longer on screen, whether or not this
                // key press closed it.
                setSlidingEnabled(true);
            }
            if (inputHidden) {
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    static class CommentHandler extends Handler {
        /**
         * The activity is held weakly, so the handler does not keep a destroyed screen reachable.
         */
        private WeakReference<PhotoCommentListActivity> activityRef;

        public CommentHandler(PhotoCommentListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PhotoCommentListActivity activity = activityRef.get();

            // Messages arriving after the activity has been collected are dropped.
            if (activity != null) {
                switch (msg.what) {
                    case PhotoCommentListActivity.MSG_SHOW_LOADING: {
                        activity.showLoading();
                        break;
                    }
                    case PhotoCommentListActivity.MSG_SHOW_REFRESH: {
                        activity.showRefresh();
                        activity.setRefreshText((String) msg.obj);
                        break;
                    }
                    case PhotoCommentListActivity.MSG_SET_DATA: {
                        activity.showList();
                        activity.stopRefresh();
                        activity.setData((List<PhotoCommentInfo>) msg.obj);
                        // A null or empty first page shows the empty view with its no-comments
                        // text.
                        if (msg.obj == null || ((List) msg.obj).size() == 0) {
                            activity.showEmpty();
                        } else {
                            activity.showList();
                        }
                        break;
                    }
                    case PhotoCommentListActivity.MSG_ADD_DATA: {
                        activity.showList();
                        activity.stopRefresh();
                        // A null list appends nothing, but the list view is still shown.
                        activity.addData((List<PhotoCommentInfo>) msg.obj);
                        activity.showList();
                        break;
                    }
                    case PhotoCommentListActivity.MSG_RESET_PULL_LIST: {
                        activity.stopRefresh();
                        break;
                    }

                    case PhotoCommentListActivity.MSG_INPUT_DONE: {
                        // selectedComment decides whether the text is posted as a reply to it or
                        // as a plain comment.
                        activity.commentController.sendComment(activity.selectedComment, (String) msg.obj);
                        break;
                    }
                    case PhotoCommentListActivity.MSG_HIDE_INPUT: {
                        activity.inputHelper.hide();
                        activity.setSlidingEnabled(true);
                        break;
                    }
                    case PhotoCommentListActivity.MSG_INSERT_COMMENT: {
                        activity.insertComment((PhotoCommentInfo) msg.obj);
                        break;
                    }
                    case PhotoCommentListActivity.MSG_REMOVE_COMMENT: {
                        // The message's arg1 carries the list position to remove.
                        activity.removeComment(msg.arg1, (PhotoCommentInfo) msg.obj);
                        break;
                    }
                }
            }

        }
    }
}
