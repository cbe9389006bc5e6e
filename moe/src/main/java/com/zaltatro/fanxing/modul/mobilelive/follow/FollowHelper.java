/*
 * Sends follow and unfollow requests for a user id and reports the result to the user.
 * setFollowState first sends a logged-out user to the login page. It then drops ids at or below
 * zero and ignores an id that already has a request in flight, tracked in a static set shared by
 * all callers. On every outcome the callback clears the id from that set and shows a centered
 * toast if the context is still alive. Only on success does it post a FollowStatus event so other
 * screens can update.
 */
package com.zaltatro.fanxing.modul.mobilelive.follow;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.modul.liveroom.follow.FollowStatus;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.user.FollowUserProtocol;
import com.zaltatro.shortvideoapp.R;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class FollowHelper {
    /**
     * Ids with a request in flight; the set is created on first use and reset to null once it
     * empties, so null means nothing is pending.
     */
    private static Set<Long> followingUserIds;

    private static void removePending(long followUserId) {
        if (followingUserIds != null) {
            followingUserIds.remove(followUserId);
            if (followingUserIds.isEmpty()) {
                followingUserIds = null;
            }
        }
    }

    /**
     * follow passes 1 and unfollow passes 0 as isFollow; the success and error branches treat any
     * value other than 1 as an unfollow.
     */
    public static void setFollowState(final Context context, final long followUserId, final int isFollow, final boolean isStarUser) {
        if (!UserSession.isAvailable()) {
            PageRouter.openLogin(context);
            return;
        }
        if (followUserId <= 0) {
            return;
        }
        if (followingUserIds == null) {
            followingUserIds = new HashSet<>(1);
        }
        // A repeat call for the same user while the first request is pending is dropped; for
        // example, two quick follow taps on user 42 send only one request.
        if (followingUserIds.contains(followUserId)) {
            return;
        }
        followingUserIds.add(followUserId);
        FollowUserProtocol followUserProtocol = new FollowUserProtocol(context);
        // The callback holds the context only weakly, so a pending request does not keep a closed
        // screen alive; if the context has been collected, the toast is simply skipped.
        final WeakReference<Context> ctxRef = new WeakReference<>(context);
        followUserProtocol.followUser(followUserId, isFollow, new CacheableProtocol.ResponseCallback() {
            @Override
            public void onSuccess3(String data) {
                // The id is cleared first on each outcome, so a later call for the same id is
                // accepted again.
                removePending(followUserId);
                Context ctx = ctxRef.get();
                if (isFollow == 1) {
                    if (ctx != null) {
                        if (isStarUser) {
                            CustomToast.makeToastWithGravity(ctx, ctx.getString(R.string.fx_mobile_live_follow_star_success),
                                    Gravity.CENTER);
                        } else {
                            CustomToast.makeToastWithGravity(ctx, ctx.getString(R.string.fx_mobile_live_follow_user_success),
                                    Gravity.CENTER);
                        }

                    }
                } else {
                    if (ctx != null) {
                        CustomToast.makeToastWithGravity(ctx, ctx.getString(R.string.fx_mobile_live_unfollow_success),
                                Gravity.CENTER);
                    }
                }
                // Posted even when the context is gone, since the event does not depend on it.
                EventBus.getDefault().post(new FollowStatus(isFollow, followUserId));
            }

            @Override
            public void onNoNetwork() {
                removePending(followUserId);
                Context ctx = ctxRef.get();
                if (ctx != null) {
                    CustomToast.makeToastWithGravity(ctx, "关注失败，请检查网络连接", Gravity.CENTER);
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                // Errors only show a toast; no FollowStatus is posted, so listeners keep the old
                // state.
                removePending(followUserId);
                Context ctx = ctxRef.get();
                if (isFollow == 1) {
                    if (ctx != null) {
                        // The server's errorMessage is appended after a comma only when it is
                        // non-empty.
                        CustomToast.makeToastWithGravity(ctx, "关注失败" + (TextUtils.isEmpty(errorMessage) ? "" : "，" + errorMessage),
                                Gravity.CENTER);
                    }
                } else {
                    if (ctx != null) {
                        CustomToast.makeToastWithGravity(ctx, "取消关注失败" + (TextUtils.isEmpty(errorMessage) ? "" : "，" + errorMessage),
                                Gravity.CENTER);
                    }
                }
           }
        });
    }

    /**
     * isStarUser only chooses which success toast a follow shows.
     */
    public static void follow(Context context, long followUserId, boolean isStarUser) {
        setFollowState(context, followUserId, 1, isStarUser);
    }

    /**
     * isStarUser has no effect here, because the unfollow toast is the same either way.
     */
    public static void unfollow(Context context, long followUserId, boolean isStarUser) {
        setFollowState(context, followUserId, 0, isStarUser);
    }
}
