/*
 * Likes or unlikes a community post through CircleApi.likePost and hands the result back on the
 * handler inherited from BaseLogic. Both methods send the same request and differ only in the
 * flag, 1 to like and 0 to unlike, in the callback interface and in the side effect on success.
 */
package com.zaltatro.moe.common.interaction;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.ratingguide.RatingGuideManager;

import org.json.JSONObject;

public class PostLikeManager extends BaseLogic {

    private PostLikeManager() {
    }

    public static PostLikeManager create() {
        return new PostLikeManager();
    }

    /**
     * callback may be null here, since every posted runnable checks it; post must be non-null
     * because its id is read when the request is built.
     */
    public void likePost(final Post post, String tag, final PostLikeCallback callback) {
        CircleApi.getInstance().likePost(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                final UIGeter getter = ResponseParser.getInstance().parseResponse(response);
                if (getter.isSuccess()) {
                    // A successful like also reports event 3 to RatingGuideManager, before the
                    // callback is posted; unliking does not.
                    RatingGuideManager.INSTANCE.onEvent(3);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null)
                                callback.onSuccess(post);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null)
                                callback.onFailure(post, getter.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onError(VolleyError err, int reqCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.onFailure(post, getErrorMessage(err));
                    }
                });
            }
        }, post.getPost_id(), 1, 0, tag);
    }

    /**
     * Unlike likePost, this path uses callback without a null check, so it must be non-null.
     */
    public void unlikePost(final Post post, String tag, final PostUnlikeCallback callback) {
        CircleApi.getInstance().likePost(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                final UIGeter getter = ResponseParser.getInstance().parseResponse(response);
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
            public void onError(VolleyError err, int reqCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(post, getErrorMessage(err));
                    }
                });
            }
        }, post.getPost_id(), 0, 0, tag);
    }

    public interface PostLikeCallback {
        void onSuccess(Post post);

        void onFailure(Post post, String message);
    }

    public interface PostUnlikeCallback {
        void onSuccess(Post post);

        void onFailure(Post post, String message);
    }
}
