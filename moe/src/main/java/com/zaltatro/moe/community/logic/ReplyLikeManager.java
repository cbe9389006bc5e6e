/*
 * Sends like and unlike requests for a reply and reports each outcome to a per-call callback
 * through one shared singleton. On success the entity passed in is left as it is. On a failed
 * response or a request error, its like state is reversed before onFailure runs: like rolls back
 * with applyUnlike and unlike with applyLike. Every callback is posted through handler, which is
 * inherited from BaseLogic. The overloads without isCommReply send false.
 */
package com.zaltatro.moe.community.logic;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.CmyReplyEntity;

import org.json.JSONObject;

/**
 * 处理用户点击帖子或回复中的点赞
 */
public class ReplyLikeManager extends BaseLogic {
    /**
     * Both methods receive the same entity passed to like or unlike; on failure it has already
     * been reverted, and the message is the server's or one derived from the Volley error.
     */
    public interface ReplyLikeCallback {
        public void onSuccess(CmyReplyEntity cmyReplyEntity);

        public void onFailure(CmyReplyEntity cmyReplyEntity, String message);
    }

    /**
     * The instance is created on the first getInstance call, and class initialization makes sure
     * this happens once.
     */
    private static class InstanceHolder {
        private static ReplyLikeManager INSTANCE = new ReplyLikeManager();
    }

    private ReplyLikeManager() {
    }

    public static ReplyLikeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void like(final CmyReplyEntity cmyReplyEntity, String tag, final ReplyLikeCallback callback) {
        like(false, cmyReplyEntity, tag, callback);
    }

    public void like(final boolean isCommReply, final CmyReplyEntity cmyReplyEntity, String tag, final ReplyLikeCallback callback) {
        // The reply is identified only by its reply_id; the third argument is 1 here and 0 in
        // unlike.
        CircleApi.getInstance().likeReply(isCommReply, cmyReplyEntity.getReply_id(), 1, 0, tag, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                // A response that parses as unsuccessful is treated like a request error and rolls
                // the entity back.
                UIGeter getter = ResponseParser.getInstance().parseResponse(response);
                if (getter.isSuccess()) {
                    // Posting through handler keeps the rollback and the callback together on
                    // that handler's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(cmyReplyEntity);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The rollback assumes the count already includes this like: is_like
                            // goes to 0 and like_cnt drops by one, for example from 5 to 4.
                            applyUnlike(cmyReplyEntity);
                            callback.onFailure(cmyReplyEntity, getter.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onError(VolleyError error, int reqCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        applyUnlike(cmyReplyEntity);
                        callback.onFailure(cmyReplyEntity, BaseLogic.getErrorMessage(error));
                    }
                });
            }
        });
    }

    public void unlike(final CmyReplyEntity cmyReplyEntity, String tag, final ReplyLikeCallback callback) {
        unlike(false, cmyReplyEntity, tag, callback);
    }

    public void unlike(final boolean isCommReply, final CmyReplyEntity cmyReplyEntity, String tag, final ReplyLikeCallback callback) {
        CircleApi.getInstance().likeReply(isCommReply, cmyReplyEntity.getReply_id(), 0, 0, tag, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                UIGeter getter = ResponseParser.getInstance().parseResponse(response);
                if (getter.isSuccess()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(cmyReplyEntity);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // This restores the like that the failed unlike removed: is_like goes
                            // to 1 and like_cnt rises by one, for example from 4 to 5.
                            applyLike(cmyReplyEntity);
                            callback.onFailure(cmyReplyEntity, getter.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onError(VolleyError error, int reqCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        applyLike(cmyReplyEntity);
                        callback.onFailure(cmyReplyEntity, BaseLogic.getErrorMessage(error));
                    }
                });
            }
        });
    }

    /**
     * This is used only to undo a failed unlike.
     */
    private void applyLike(CmyReplyEntity cmyReplyEntity) {
        cmyReplyEntity.setIs_like(1);
        cmyReplyEntity.setLike_cnt(cmyReplyEntity.getLike_cnt() + 1);
    }

    /**
     * This is used only to undo a failed like.
     */
    private void applyUnlike(CmyReplyEntity cmyReplyEntity) {
        cmyReplyEntity.setIs_like(0);
        cmyReplyEntity.setLike_cnt(cmyReplyEntity.getLike_cnt() - 1);
    }
}
