/*
 * Loads a photo's comments page by page and posts new comments, reporting every outcome to the
 * screen through its Handler as PhotoCommentListActivity message codes. A first-page load resets
 * paging and replaces the list. A next-page load appends and advances the page only while full
 * pages keep arriving. Both share one loading flag, so only one list request is in flight at a
 * time. Posting shows a loading dialog, inserts the returned comment, then fetches a one-item page
 * just to learn the new total. Each total is broadcast on the EventBus with the photo's index.
 */
package com.zaltatro.fanxing.core.modul.photo.helper;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.HandlerUtils;
import com.zaltatro.fanxing.core.common.utils.Pair2;
import com.zaltatro.fanxing.core.modul.photo.entity.PhotoCommentInfo;
import com.zaltatro.fanxing.core.modul.photo.event.PhotoEvent;
import com.zaltatro.fanxing.core.modul.photo.ui.PhotoCommentListActivity;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.photo.PhotoCommentListRequest;
import com.zaltatro.fanxing.core.protocol.photo.SetCommentRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 评论协议加载Helper
 */
public class PhotoCommentController {

    private Activity activity;
    private Handler handler;

    /**
     * Compared with the session's id to decide isSelf; it is not otherwise sent with requests.
     */
    private long userId;

    private int photoId = -1;
    private int photoIndex = -1;
    /**
     * Passed unchanged to every list request, including the count-only one.
     */
    private boolean isSelf = true;

    /**
     * The page number the next request will ask for. It is 1-based, reset to 1 by a first-page
     * load and advanced only after a full page arrives.
     */
    private int page = 1;
    /**
     * A response with fewer items than this is taken as the last page.
     */
    private int pageSize = 50;

    private boolean hasMore = true;
    /**
     * Set before a list request starts and cleared in each of its callbacks. It blocks overlapping
     * first-page and next-page loads, but refreshCommentCount ignores it.
     */
    private boolean loading = false;

    /**
     * Holds only the dialog from the latest postComment; an earlier one is no longer reachable
     * once this is overwritten.
     */
    private Dialog dialog = null;

    public PhotoCommentController(Activity ctx, Handler handler, long userId, int photoId, int photoIndex) {
        this.activity = ctx;
        this.handler = handler;
        this.userId = userId;
        this.photoId = photoId;
        this.photoIndex = photoIndex;
        // True only if the session id equals userId and userId isn't -1. For example, a userId of
        // -1 gives false even when the session id is also -1.
        this.isSelf = UserSession.getKugouId() == userId && userId != -1;
    }

    private Activity getActivity() {
        return activity;
    }

    /**
     * 刷新
     */
    public void refresh() {
        loadFirstPage();
    }

    /**
     * 消失弹窗
     */
    public void dismissDialog() {
        dismissDialog2();
    }

    /**
     * 重新加载
     */
    public void reload() {
        loadFirstPage();
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        loadNextPage();
    }

    /**
     * 发送评论
     */
    public void sendComment(PhotoCommentInfo comment, String content) {
        // Without a usable session the login page opens instead, and the typed content is
        // discarded.
        if (!UserSession.isAvailable()) {
            PageRouter.openLogin(getActivity());
        } else {
            String comments = content;
            // When replying, the text is wrapped in the reply format with the target's nickname,
            // so "hi" to a comment by Ann becomes the reply prefix plus "Ann:hi".
            if (comment != null) {
                comments = String.format("回复%s:%s", comment.nickName, content);
            }

            postComment(comments);
        }
    }

    /**
     * 消失弹窗
     */
    private void dismissDialog2() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 加载首页面
     */
    private void loadFirstPage() {
        // A call made while any list request is running is dropped without sending any message;
        // the running request's callback will still reset the pull indicator.
        if (!loading) {
            loading = true;
            // Paging restarts, so a refresh after several loadMore calls asks for page 1 again.
            page = 1;
            PhotoCommentListRequest protocol = new PhotoCommentListRequest(getActivity());

            protocol.getCommentList(photoId, page, pageSize, isSelf, new CacheableProtocol.CountListHandler<PhotoCommentInfo>() {
                @Override
                public void onNoNetwork() {
                    loading = false;
                    // The pull indicator is stopped first, then the list area is swapped for the
                    // tappable refresh view carrying the message.
                    HandlerUtils.sendEmpty(handler, PhotoCommentListActivity.MSG_RESET_PULL_LIST);
                    HandlerUtils.sendMessage(handler, PhotoCommentListActivity.MSG_SHOW_REFRESH, "网络好像有问题");
                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    loading = false;
                    HandlerUtils.sendEmpty(handler, PhotoCommentListActivity.MSG_RESET_PULL_LIST);
                    HandlerUtils.sendMessage(handler, PhotoCommentListActivity.MSG_SHOW_REFRESH, errorMessage);
                }

                @Override
                public void onCountResult(int count, List<PhotoCommentInfo> arrayList) {
                    loading = false;
                    // With pageSize 50, a 50-item reply sets hasMore and moves page from 1 to 2. A
                    // 30-item or null reply clears hasMore and leaves page unchanged.
                    hasMore = arrayList != null && arrayList.size() >= pageSize;
                    if (hasMore) {
                        page++;
                    }

                    // A null list is still sent; the screen then shows its empty state.
                    HandlerUtils.sendMessage(handler, PhotoCommentListActivity.MSG_SET_DATA, arrayList);
                    // Broadcasts event 259 with the photo's index and the server's total count,
                    // which can exceed the number of items loaded.
                    EventBus.getDefault().post(new PhotoEvent(259, new Pair2(photoIndex, count)));
                }
            });
        }
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // Skipped when the last page was short or a load is running; the else branch still stops
        // the pull indicator.
        if (hasMore && !loading) {
            loading = true;
            PhotoCommentListRequest protocol = new PhotoCommentListRequest(getActivity());

            protocol.getCommentList(photoId, page, pageSize, isSelf, new CacheableProtocol.CountListHandler<PhotoCommentInfo>() {
                @Override
                public void onNoNetwork() {
                    loading = false;
                    HandlerUtils.sendEmpty(handler, PhotoCommentListActivity.MSG_RESET_PULL_LIST);
                    // Failures on later pages only show a toast, so the items already loaded stay
                    // on screen.
                    CustomToast.makeToast(getActivity(), "网络好像有问题");
                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    loading = false;
                    HandlerUtils.sendEmpty(handler, PhotoCommentListActivity.MSG_RESET_PULL_LIST);
                    CustomToast.makeToast(getActivity(), errorMessage);
                }

                @Override
                public void onCountResult(int count, List<PhotoCommentInfo> arrayList) {
                    loading = false;
                    // Same full-page test as the first page. A short page ends paging until the
                    // next first-page load resets hasMore through its own result.
                    hasMore = arrayList != null && arrayList.size() >= pageSize;
                    if (hasMore) {
                        page++;
                    }

                    HandlerUtils.sendMessage(handler, PhotoCommentListActivity.MSG_ADD_DATA, arrayList);
                }
            });
        } else {
            HandlerUtils.sendEmpty(handler, PhotoCommentListActivity.MSG_RESET_PULL_LIST);
        }
    }

    /**
     * 发表评论
     */
    private void postComment(String content) {
        // The dialog is shown before the request, and each of the three callbacks dismisses it.
        dialog = DialogUtils.showLoading(getActivity());

        SetCommentRequest protocol = new SetCommentRequest(getActivity());

        protocol.setComment(photoId, content, new CacheableProtocol.TypedObjectHandler<PhotoCommentInfo>() {
            @Override
            public void onNoNetwork() {
                dismissDialog2();
                CustomToast.makeToast(getActivity(), "网络好像有问题");
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                dismissDialog2();
                CustomToast.makeToast(getActivity(), errorMessage);
            }

            @Override
            public void onResult(PhotoCommentInfo poStatus) {
                dismissDialog2();
                // The server's returned comment, not the typed text, is inserted at the top of the
                // list.
                HandlerUtils.sendMessage(handler, PhotoCommentListActivity.MSG_INSERT_COMMENT, poStatus);

                // The list itself isn't reloaded; only the total count is refreshed.
                refreshCommentCount();
            }
        });
    }

    /**
     * 刷新评论数量
     */
    private void refreshCommentCount() {
        PhotoCommentListRequest protocol = new PhotoCommentListRequest(getActivity());

        // Page 1 with size 1 is requested only for the count value; the single returned item is
        // ignored.
        protocol.getCommentList(photoId, 1, 1, isSelf, new CacheableProtocol.CountListHandler<PhotoCommentInfo>() {
            @Override
            public void onNoNetwork() {
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
            }

            @Override
            public void onCountResult(int count, List<PhotoCommentInfo> arrayList) {
                EventBus.getDefault().post(new PhotoEvent(259, new Pair2(photoIndex, count)));
            }
        });
    }
}
