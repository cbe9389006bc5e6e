/*
 * Sends requests that report a reply or comment or apply a manage action to a reply, through one
 * shared singleton, and reports each outcome to a per-call callback. Every callback is posted to
 * uiHandler, which is bound to the main looper, so callbacks run on the main thread whatever
 * thread the response arrives on. A response that parses as unsuccessful calls onFailure with the
 * server's message. A request error calls onFailure with a fixed text and leaves the error's
 * details unused. The ids passed in are returned to the callback so the caller can find the
 * affected item.
 */
package com.zaltatro.moe.community.logic;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.community.circle.CircleApi;

import org.json.JSONObject;

/**
 * 处理用户点击帖子或回复的举报
 */
public class ReplyReportManager extends BaseLogic {
    /**
     * This is static and bound to the main looper, so it is created once, when the class loads,
     * and every request shares it.
     */
    protected static Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * The instance is created on the first getInstance call, and class initialization makes sure
     * this happens once.
     */
    private static class InstanceHolder {
        private static ReplyReportManager INSTANCE = new ReplyReportManager();
    }

    private ReplyReportManager() {
    }

    public static ReplyReportManager getInstance() {
        return ReplyReportManager.InstanceHolder.INSTANCE;
    }

    public void reportReply(boolean isCommReply, final int reply_id, String reason, String tag, final ReplyReportCallback callback) {
        // The report goes through the deleteReply call, carrying the reply id and the reason text.
        CircleApi.getInstance().deleteReply(isCommReply, reply_id, reason, 1, tag, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                UIGeter geter = ResponseParser.getInstance().parseResponse(response);
                if (geter.isSuccess()) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(reply_id);
                        }
                    });
                } else {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The message is the server's text for a response that parsed as
                            // unsuccessful.
                            callback.onFailure(reply_id, geter.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onError(VolleyError error, int reqCode) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Request errors always show this fixed text; the VolleyError is not read.
                        callback.onFailure(reply_id, "服务器开小差");
                    }
                });
            }
        });
    }

    public void reportComment(boolean isCommReply, final int reply_id, final int comment_id, String reason, String tag, final CommentReportCallback callback) {
        // Only comment_id goes to the server; reply_id is carried along only to be returned to the
        // callback.
        CircleApi.getInstance().deleteComment(isCommReply, comment_id, reason, 1, tag, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                UIGeter geter = ResponseParser.getInstance().parseResponse(response);
                if (geter.isSuccess()) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(reply_id, comment_id);
                        }
                    });
                } else {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(reply_id, comment_id, geter.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onError(VolleyError error, int reqCode) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(reply_id, comment_id, "服务器开小差");
                    }
                });
            }
        });
    }

    public void manageReply(boolean isCommReply, final int reply_id, final int manage_kind, String tag, final ManageCallback callback) {
        CircleApi.getInstance().manageReply(isCommReply, reply_id, manage_kind, 1, tag, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                UIGeter geter = ResponseParser.getInstance().parseResponse(response);
                if (geter.isSuccess()) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The success callback gets manage_kind first so the caller knows
                            // which action was applied; the failure callback has no manage_kind.
                            callback.onSuccess(manage_kind, reply_id);
                        }
                    });
                } else {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(reply_id, geter.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onError(VolleyError error, int reqCode) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(reply_id, "服务器开小差");
                    }
                });
            }
        });
    }

    /**
     * reportReply calls this on the main thread with the reply id that was passed in.
     */
    public interface ReplyReportCallback {
        public void onSuccess(int reply_id);

        public void onFailure(int reply_id, String message);
    }

    /**
     * reportComment calls this; both ids are the values passed in, and only comment_id was sent to
     * the server.
     */
    public interface CommentReportCallback {
        public void onSuccess(int reply_id, int comment_id);

        public void onFailure(int reply_id, int comment_id, String message);
    }

    /**
     * The argument order differs between the two methods: onSuccess takes manageKind and then
     * reply_id, while onFailure takes reply_id and then the message.
     */
    public interface ManageCallback {
        public void onSuccess(int manageKind, int reply_id);

        public void onFailure(int reply_id, String message);
    }
}
