/*
 * Wraps post moderation requests and delivers each outcome to a per-call listener through the
 * inherited handler. setPostStatus, reportPost, deletePost and praisePost all call
 * CircleApi.managePost with the post's id. They differ only in the integer after the id (3, 2, 0
 * and 1) and in which callback type they report to. managePostUser goes through
 * CircleApi.manageUser instead. Every method follows one shape: parse the response, post onSuccess
 * when the parser reports success, otherwise post onFailure with the server message, and on a
 * Volley error post onFailure with the text from getErrorMessage.
 */
package com.zaltatro.moe.common.interaction;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.Post;

import org.json.JSONObject;

public class PostOperator extends BaseLogic {

    private PostOperator() {
    }

    /**
     * Returns a new instance on every call rather than a shared one.
     */
    public static PostOperator getInstance() {
        return new PostOperator();
    }


    /**
     * PostDetailCallback, PostActionCallback and PostOperationCallback have identical signatures;
     * they are kept apart only by which method accepts each.
     */
    public interface PostDetailCallback {
        void onSuccess(Post post);

        void onFailure(Post post, String error);
    }

    public interface PostActionCallback {
        void onSuccess(Post post);

        void onFailure(Post post, String error);
    }

    public interface PostOperationCallback {
        void onSuccess(Post post);

        void onFailure(Post post, String error);
    }

    public interface ManageUserCallback {
        void onSuccess(Post post, int userId);

        void onFailure(Post post, String error);
    }

    /**
     * The only listener whose success form also carries the server's message; setPostStatus uses
     * it.
     */
    public interface PostResultCallback {
        void onSuccess(Post post, String msg);

        void onFailure(Post post, String error);
    }

    /**
     * The second managePost argument is 3 here, and the third is 0 in all four post methods. The
     * post's id is read at call time, so post must be non-null before the request is queued.
     */
    public void setPostStatus(final Post post, String tag, final PostResultCallback callback) {
        CircleApi.getInstance().managePost(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, int reqCode) {
                // Declared final because the posted Runnables read its message after this method
                // returns.
                final UIGeter getter = ResponseParser.getInstance().parseResponse(jsonObject);
                if (getter.isSuccess()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(post, getter.getMessage());
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(post, getter.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onError(VolleyError error, int reqCode) {
                // Errors also reach the listener through handler.post, so success and failure
                // arrive the same way. A transport failure lands in the same onFailure as a
                // rejected request, and only the message text tells them apart.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(post, getErrorMessage(error));
                    }
                });
            }
        }, post.getPost_id(), 3, 0, tag);
    }

    /**
     * Same request as setPostStatus but with 2 in place of 3. On success the listener gets only
     * the post, without the server message.
     */
    public void reportPost(final Post post, String tag, final PostDetailCallback callback) {
        CircleApi.getInstance().managePost(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, int reqCode) {
                final UIGeter getter = ResponseParser.getInstance().parseResponse(jsonObject);
                if (getter.isSuccess()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(post);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(post, getter.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onError(VolleyError error, int reqCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(post, getErrorMessage(error));
                    }
                });
            }
        }, post.getPost_id(), 2, 0, tag);
    }

    /**
     * Every argument from block_id through reason is forwarded unchanged and in the same order to
     * manageUser, followed by the constant 1 and the tag. The Post itself is not sent; it only
     * travels back to the listener so the caller can match the answer to its item.
     */
    public void managePostUser(final Post post, int block_id, final int post_id, int user_id, int act_type, int term, String reason, String tag,
                               final ManageUserCallback managerUserCallback) {
        CircleApi.getInstance().manageUser(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, int reqCode) {
                final UIGeter getter = ResponseParser.getInstance().parseResponse(jsonObject);
                if (getter.isSuccess()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            managerUserCallback.onSuccess(post, post_id);
                        }
                    });

                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            managerUserCallback.onFailure(post, getter.getMessage());
                        }
                    });
                }

            }

            @Override
            public void onError(VolleyError error, int reqCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        managerUserCallback.onFailure(post, getErrorMessage(error));
                    }
                });

            }
        }, block_id, post_id, user_id, act_type, term, reason, 1, tag);
    }

    /**
     * Uses 0 as the second managePost argument. On success the listener gets the same Post object
     * it passed in, unchanged by this class.
     */
    public void deletePost(final Post post, String tag, final PostOperationCallback callback) {
        CircleApi.getInstance().managePost(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, int reqCode) {
                final UIGeter getter = ResponseParser.getInstance().parseResponse(jsonObject);
                if (getter.isSuccess()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(post);
                        }
                    });

                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(post, getter.getMessage());
                        }
                    });

                }
            }

            @Override
            public void onError(VolleyError error, int reqCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(post, getErrorMessage(error));
                    }
                });

            }
        }, post.getPost_id(), 0, 0, tag);
    }


    /**
     * Uses 1 as the second managePost argument. A rejected request reports the server's message,
     * and a network failure reports the text from getErrorMessage.
     */
    public void praisePost(final Post post, String tag, final PostActionCallback callback) {
        CircleApi.getInstance().managePost(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, int reqCode) {
                final UIGeter getter = ResponseParser.getInstance().parseResponse(jsonObject);
                if (getter.isSuccess()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(post);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(post, getter.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onError(VolleyError error, int reqCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(post, getErrorMessage(error));
                    }
                });
            }
        }, post.getPost_id(), 1, 0, tag);
    }
}
