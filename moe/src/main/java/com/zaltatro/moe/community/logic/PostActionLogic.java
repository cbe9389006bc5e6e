/*
 * Singleton that reports a share event for a post through CircleApi. It passes 0 as the second
 * value and ignores both the reply and any error.
 */
package com.zaltatro.moe.community.logic;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.http.ResponseCallback;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.Post;

import org.json.JSONObject;

public class PostActionLogic extends BaseLogic {

    /**
     * The holder idiom creates the instance on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static PostActionLogic instance = new PostActionLogic();
    }

    private PostActionLogic() {
    }

    public static PostActionLogic getInstance() {
        return PostActionLogic.SingletonHolder.instance;
    }

    public void updatePostStatus(Post post, String tag) {
        CircleApi.getInstance().shareEvent(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {

            }

            @Override
            public void onError(VolleyError error, int reqCode) {

            }
        }, post.getPost_id(), 0, tag);
    }
}
