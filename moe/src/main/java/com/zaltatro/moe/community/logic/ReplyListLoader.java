/*
 * Loads a post with its replies, further reply pages and best-reply pages, and publishes replies
 * and floor comments. loadPostReplies, with code 256, fetches the post detail, and
 * handlePostResponse splits it into separate notifications: best replies as 516, the reply list as
 * 32500 (or message 32503 when empty), and then the post itself as 512. Reply pages use code
 * 325100 and go through the superclass to parseData, while best-reply pages use code 260 and go to
 * handleSuccess. Every parsed reply list is stamped with postId, so call setPostId first.
 * Publishing uses separate callbacks: replies report 513 or 1025 and comments 514 or 1026, with
 * request errors sent as messages 1281 and 1282.
 */
package com.zaltatro.moe.community.logic;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.CmyCommentEntity;
import com.zaltatro.moe.community.entity.CmyReplyEntity;
import com.zaltatro.moe.community.entity.Post;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回帖列表的业务处理类
 */
public class ReplyListLoader extends JsonListRequest<CmyReplyEntity> {
    /**
     * assignPostId writes this into each reply; it stays 0 until setPostId is called.
     */
    private int postId = 0;
	/**
	 * 只显示楼主
	 */
	protected boolean filterUser = false;

	public ReplyListLoader(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void setPostId(int post_id) {
        this.postId = post_id;
    }

    /**
     * 加载帖子的内容
     */
    public void loadPostReplies(int post_id) {
        // Code 256 sends success to handlePostResponse and errors to handleVolleyError.
        CircleApi.getInstance().getPostDetail(post_id, 20, 1, 256, tag, this);
    }

	/**
	 * @param filterUser 是否只显示楼主
	 */
	public void setFilterUser(boolean filterUser) {
		this.filterUser = filterUser;
	}

	/**
     * 针对楼主发布回帖,普通回帖
     */
    public void publishReply(final CmyReplyEntity tmpReplyEntity, int post_id, String content, String record_hash, long record_len, JSONArray images, String notify_user_ids) {
        // This callback is separate from the loader, so code 257 never reaches the loader's
        // onSuccess or onError.
        CircleApi.getInstance().sendReply(post_id, content, record_hash, record_len, images, notify_user_ids, 257, tag, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                handlePublishResponse(tmpReplyEntity, response);
            }

            @Override
            public void onError(VolleyError error, int reqCode) {
                // Each of the three listed error types sends a message with code 1281.
                switch (error.getType()) {
                case NETWORK:
                    notifyMessage(getErrorMessage(R.string.other_net_err), 1281);
                    break;
                case SERVER:
                    notifyMessage(getErrorMessage(error), 1281);
                    break;
                case UNKNOW:
                    notifyMessage("出现了一个错误:类型为:" + error.getType(), 1281);
                    break;
                }
            }
        });
    }

    /**
     * 针对楼层,发布评论
     */
    public void publishCommentReply(final CmyReplyEntity tmpReplyEntity, final CmyCommentEntity tmpCmyCommentEntity,int reply_id, int comment_id, String content) {
        CircleApi.getInstance().sendComment(reply_id, comment_id, content, 258, tag, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                UIGeter geter = ResponseParser.getInstance().parseResponse(response);
                if (geter.isSuccess()) {
                    JSONObject jsonObject = response.optJSONObject("data");
                    if (jsonObject != null) {
                        int commentId = jsonObject.optInt("comment_id", 0);
                        tmpCmyCommentEntity.setComment_id(commentId);
                        // arg1 carries the reply_id so the receiver can tell which floor gained
                        // the comment; the comment id from the server, or 0 if absent, is set on
                        // the placeholder.
                        geter.setArg1(reply_id);
                        geter.setReturnObject(tmpCmyCommentEntity);
                        notifyResult(geter, 514);
                    }
                } else {
                    notifyResult(geter, 1026);
                }
            }

            @Override
            public void onError(VolleyError error, int reqCode) {
                switch (error.getType()) {
                case NETWORK:
                    notifyMessage(getErrorMessage(R.string.other_net_err), 1282);
                    break;
                case SERVER:
                    notifyMessage(getErrorMessage(error), 1282);
                    break;
                case UNKNOW:
                    notifyMessage("出现了一个错误:类型为:" + error.getType(), 1282);
                    break;
                }
            }
        });
    }

    /**
     * 加载指定页的回复或精品回复列表
     */
    public void loadReplyList(int post_id,int level, int page_size,int is_good,  int order_type, int filter_user_id) {
        // is_good 0 requests normal replies with code 325100, which the superclass handles; any
        // other value uses code 260, which handleSuccess handles.
        if (is_good == 0) {
            CircleApi.getInstance().listReplies(post_id, level, page_size,is_good, order_type, filter_user_id, 325100, tag, this);
        } else {
            CircleApi.getInstance().listReplies(post_id, level, page_size, is_good, order_type, filter_user_id, 260, tag, this);
        }
    }

    @Override
    protected ArrayList<CmyReplyEntity> parseData(String data, UIGeter geter) throws JSONException {
        // The data must be JSON array text; each parsed reply then gets postId.
        ArrayList<CmyReplyEntity> dataList = parseArray(new JSONArray(data), CmyReplyEntity.class);
        assignPostId(dataList);
        return dataList;
    }

    @Override
    public void onSuccess(JSONObject response, int reqCode) {
        super.onSuccess(response, reqCode);
        switch (reqCode) {
        case 256:
            handlePostResponse(response);
            break;
        case 260:
            handleSuccess(response);
            break;
        }
    }

    /**
     * 精品回复列表的成功返回分发
     */
    private void handleSuccess(JSONObject response) {
        // A non-empty data array is sent as 516 after postId is stamped; an empty array or a
        // failed response both give 1028.
        UIGeter geter = ResponseParser.getInstance().parseResponse(response);
        if (geter.isSuccess()) {
            List<CmyReplyEntity> dataList = parseArray(response.optJSONArray("data"), CmyReplyEntity.class);
            if (dataList.size() > 0) {
                assignPostId(dataList);
                geter.setReturnObject(dataList);
                notifyResult(geter, 516);
            } else {
                notifyResult(geter, 1028);
            }
        } else {
            notifyResult(geter, 1028);
        }
    }

    /**
     * Overwrites post_id in place on every entity with the loader's postId.
     */
    private void assignPostId(List<CmyReplyEntity> dataList) {
        for (CmyReplyEntity entity : dataList) {
            entity.setPost_id(postId);
        }
    }

    /**
     * 回帖的成功返回分发
     */
    private void handlePublishResponse(CmyReplyEntity tmpReplyEntity, JSONObject response) {
        UIGeter geter = ResponseParser.getInstance().parseResponse(response);
        if (geter.isSuccess()) {
            JSONObject jsonObject = response.optJSONObject("data");
            if (jsonObject != null) {
                // Missing fields default to 0; the placeholder gets the server's reply_id and
                // floor level and is returned with 513, while an absent data object sends nothing.
                int replyId = jsonObject.optInt("reply_id", 0);
                int level = jsonObject.optInt("level", 0);
                tmpReplyEntity.setLevel(level);
                tmpReplyEntity.setReply_id(replyId);
                geter.setReturnObject(tmpReplyEntity);
                notifyResult(geter, 513);
            }
        } else {
            notifyResult(geter, 1025);
        }
    }

    /**
     * 拉取整个帖子详情即包含回复列表的成功返回分发
     */
    private void handlePostResponse(JSONObject response) {
        UIGeter geter = ResponseParser.getInstance().parseResponse(response);
        if (geter.isSuccess()) {
            // The receiver gets the best replies and the reply list before the post they came
            // from, which is sent as 512.
            Post post = JsonUtils.getGson().fromJson(response.optString("data"), Post.class);
	        // 显示精品回复、全部回复
			if (!filterUser) {
				// When only the author's replies are shown, the best-reply list is skipped
				// entirely.
				dispatchGoodReplies(post);
			}
            dispatchReplies(post);
            // 把 Post 的详情返回（包含了部分的回复）
            geter.setReturnObject(post);
            notifyResult(geter, 512);
        } else if (geter.getReturnCode() == 100001) {
            // Return code 100001 gets its own result code, 1280; any other failure gives 1024.
            notifyResult(geter, 1280);
        } else {
            notifyResult(geter, 1024);
        }
    }

    /**
     * 分发精品回复列表
     */
    private void dispatchGoodReplies(Post post) {
        List<CmyReplyEntity> replies = post.getGoodReplies();
        // Nothing is sent when the post has no best replies, whether the list is null or empty.
        if (replies != null && !replies.isEmpty()) {
            UIGeter geter = new UIGeter();
            geter.setSuccess(true);
            ArrayList<CmyReplyEntity> list2send = new ArrayList<CmyReplyEntity>(replies);
            geter.setReturnObject(list2send);
            notifyResult(geter, 516);
        }
    }

    /**
     * 分发回复列表
     */
    private void dispatchReplies(Post post) {
        List<CmyReplyEntity> replies = post.getReplies();
        if (replies != null && !replies.isEmpty()) {
            UIGeter geter = new UIGeter();
            geter.setSuccess(true);
            ArrayList<CmyReplyEntity> list2send;
			// Only replies whose user_id equals the post's user_id are kept. Example: a post by
			// user 7 with replies from users 7, 3 and 7 sends two. If none match, an empty list is
			// still sent with 32500.
			if (filterUser) {
				list2send = new ArrayList<CmyReplyEntity>(replies.size());
				int postUserId = post.getUser_id();
				for (CmyReplyEntity e : replies) {
					if (e.getUser_id() == postUserId) {
						list2send.add(e);
					}
				}
			} else {
				list2send = new ArrayList<CmyReplyEntity>(replies);
			}

            geter.setReturnObject(list2send);
            notifyResult(geter, 32500);
        } else {
            // This goes out as a message, not a result, and the post is still sent with 512
            // afterwards.
            notifyMessage("没有数据", 32503);
        }
    }

    @Override
    public void onError(VolleyError error, int reqCode) {
        // Only code 256 errors get handleVolleyError; codes 260 and 325100 rely on the superclass.
        super.onError(error, reqCode);
        switch (reqCode) {
        case 256:
            handleVolleyError(error);
            break;
        }
    }
}
