/*
 * Sends follow and unfollow requests for the current user and relays the result to a per-call
 * callback on the handler inherited from BaseLogic. After a successful change, every registered
 * FollowListener gets the user id and the new state, so several screens can stay in sync.
 * Listeners live in one static WeakHashMap shared by every instance from create, so registering
 * through any instance reaches all of them. A listener no longer referenced elsewhere drops out
 * without removeFollowListener.
 */
package com.zaltatro.moe.common.interaction;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.common.ServerApi;
import com.zaltatro.moe.user.MoeUserDao;

import java.util.WeakHashMap;

import org.json.JSONObject;

public class FollowManager extends BaseLogic {

    /**
     * Keys are held weakly and each value is the key itself, so the map acts as a weak set;
     * callers must keep their own strong reference for a listener to stay registered.
     */
    public static WeakHashMap<FollowListener, FollowListener> followListeners = new WeakHashMap<>();

    private FollowManager() {
    }

    public static FollowManager create() {
        return new FollowManager();
    }

    /**
     * Registering the same listener twice keeps a single entry.
     */
    public void addFollowListener(FollowListener listener) {
        followListeners.put(listener, listener);
    }

    public void removeFollowListener(FollowListener listener) {
        if (listener != null) {
            followListeners.remove(listener);
        }
    }

    /**
     * The callback is invoked on every outcome without a null check, so it must be non-null; the
     * request names MoeUserDao.getUserID as the follower.
     */
    public void follow(final String followUserid, String tag, final FollowCallback callback) {
        ServerApi.getInstance().focusUser(followUserid, MoeUserDao.getUserID(), 0, tag, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                final UIGeter geter = ResponseParser.getInstance().parseResponse(response);
                if (geter.isSuccess()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The caller's callback runs before the listeners are told, within the
                            // same posted runnable.
                            callback.onSuccess(followUserid, geter.getMessage());

                            if (followListeners != null && followListeners.size() > 0) {
                                for (FollowListener listener : followListeners.keySet()) {
                                    if (listener != null) {
                                        listener.onFollowChanged(followUserid, true);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Return code 200008 goes to onAlreadyFollowed rather than being
                            // counted as a failure.
                            if (geter.getReturnCode() == 200008) {
                                callback.onAlreadyFollowed(followUserid, geter.getMessage());
                            } else {
                                callback.onFailure(followUserid, geter.getMessage());
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(VolleyError err, int reqCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Transport errors reach onFailure with text from the inherited
                        // getErrorMessage.
                        callback.onFailure(followUserid, getErrorMessage(err));
                    }
                });
            }
        });
    }

    /**
     * Mirrors follow, but there is no already-unfollowed case and listeners receive false.
     */
    public void unfollow(final String followUserid, String tag, final UnfollowCallback callback) {
        ServerApi.getInstance().cancelFocus(followUserid, MoeUserDao.getUserID(), 0, tag, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                final UIGeter geter = ResponseParser.getInstance().parseResponse(response);
                if (geter.isSuccess()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(followUserid, geter.getMessage());
                            if (followListeners != null && followListeners.size() > 0) {
                                for (FollowListener listener : followListeners.keySet()) {
                                    if (listener != null) {
                                        listener.onFollowChanged(followUserid, false);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Server failures report a fixed message here instead of the server's
                            // text.
                            callback.onFailure(followUserid, "取消关注失败");
                        }
                    });
                }
            }

            @Override
            public void onError(VolleyError err, int reqCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(followUserid, getErrorMessage(err));
                    }
                });
            }
        });
    }

    /**
     * 关注状态改变后的回调
     */
    public interface FollowListener {
        void onFollowChanged(String userId, boolean isFollowed);
    }

    /**
     * 关注回调
     */
    public interface FollowCallback {
        void onSuccess(String userId, String message);

        void onFailure(String userId, String message);

        void onAlreadyFollowed(String userId, String message);
    }

    /**
     * 取消关注回调
     */
    public interface UnfollowCallback {
        void onSuccess(String userId, String message);

        void onFailure(String userId, String message);
    }
}
