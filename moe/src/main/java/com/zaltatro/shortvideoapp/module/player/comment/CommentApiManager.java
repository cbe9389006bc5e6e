/*
 * Central entry point for comment network requests and for turning their JSON replies into user
 * feedback. One lazily created instance holds a protocol object per request kind, each built on
 * first use with the application context and reused afterwards, so callers pass only ids and a
 * callback. sendComment is the exception and hands its work to a new CommentReportHelper. The
 * handle methods parse a reply and either post an EntityMarker event with a success toast, or
 * toast the server message or a locally mapped error text.
 */
package com.zaltatro.shortvideoapp.module.player.comment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol.ResponseCallback;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.module.player.entity.EntityMarker;
import com.zaltatro.shortvideoapp.module.player.helper.CommentReportHelper;
import com.zaltatro.shortvideoapp.module.player.protocol.AddCommentProtocol;
import com.zaltatro.shortvideoapp.module.player.protocol.CommentCountProtocol;
import com.zaltatro.shortvideoapp.module.player.protocol.CommentPageProtocol;
import com.zaltatro.shortvideoapp.module.player.protocol.CommentReplyProtocol;
import com.zaltatro.shortvideoapp.module.player.protocol.DeleteCommentProtocol;
import com.zaltatro.shortvideoapp.module.player.protocol.LikeCommentProtocol;
import com.zaltatro.shortvideoapp.module.player.protocol.ReplyCommentProtocol;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentApiManager {

    /**
     * volatile backs the double-checked locking in getInstance, so another thread never sees a
     * partly built instance.
     */
    private static volatile CommentApiManager instance;
    /**
     * Application context taken once when the singleton is built and shared by every protocol and
     * toast.
     */
    private Context context = AppFacade.getApplication();

    private CommentPageProtocol listProtocol;           // 评论列表协议
    private AddCommentProtocol postProtocol;           // 添加评论协议
    private ReplyCommentProtocol replyProtocol;        // 回复评论协议
    private DeleteCommentProtocol deleteProtocol;
    private LikeCommentProtocol praiseProtocol;
    private CommentReplyProtocol cancelPraiseProtocol;
    private CommentCountProtocol countProtocol;         // 获取评论数协议

    public static CommentApiManager getInstance() {

        // The outer check avoids locking once the instance exists; the inner check, under the
        // lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (CommentApiManager.class) {
                if (instance == null) {
                    instance = new CommentApiManager();
                }
            }
        }
        return instance;
    }

    private CommentApiManager() { }

    public boolean handleResult(String json, String sucessmsg) {

        // Shorthand that fixes the business type to 2 and passes no video id.
        return handleTypedResult(2, json, sucessmsg);
    }

    public boolean handleTypedResult(int businessType, String json, String sucessmsg) {

        return handleVideoResult(businessType, null, json, sucessmsg);
    }

    /**
     * Returns true only for non-empty JSON whose err_code is 0; empty input, a parse failure or
     * any other code gives false. optInt yields 0 when err_code is absent, so a reply without that
     * key counts as success. Example: {"err_code":10008} with no message toasts the mapped text
     * for 10008, while {"err_code":10008,"message":"x"} toasts x.
     */
    public boolean handleVideoResult(int businessType, String videoId, String json, String sucessmsg) {

        boolean result = false;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int err_code = jsonObject.optInt("err_code");
                String msg = jsonObject.optString("message");
                if (err_code == 0) {
                    // Subscribers to EntityMarker hear of every successful reply, posted before
                    // the success toast.
                    EventBus.getDefault().post(new EntityMarker());
                    CustomToast.makeTextToastWithDuration(context, sucessmsg, Toast.LENGTH_SHORT);
                    result = true;
                } else {
                    if(TextUtils.isEmpty(msg)) {
                        // The local code table is used only when the server sent no message text.
                        getInstance().showErrorTip(err_code);
                    }else{
                        CustomToast.makeTextToastWithDuration(context, msg, Toast.LENGTH_SHORT);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged: no toast is shown and the method returns false.
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Maps known server error codes to fixed texts and toasts them; 10007 and 10021 share one
     * text. Any unlisted code returns early, so it shows nothing.
     */
    public void showErrorTip(int err_code) {
        String errorMsg = "";
        switch (err_code) {
            case 10000: {
                errorMsg = "未登录";
                break;
            }
            case 10003: {
                errorMsg = "字数不够";
                break;
            }
            case 10004: {
                errorMsg = "评论过于简单";
                break;
            }
            case 10005: {
                errorMsg = "ip被禁止";
                break;
            }
            case 10006: {
                errorMsg = "评论内容包含敏感关键词";
                break;
            }
            case 10007: {
                errorMsg = "你被屏蔽";
                break;
            }
            case 10008: {
                errorMsg = "评论过于频繁";
                break;
            }
            case 10009: {
                errorMsg = "短时间内内容重复";
                break;
            }
            case 10013: {
                errorMsg = "视频不存在";
                break;
            }
            case 10014: {
                errorMsg = "ip访问频繁";
                break;
            }
            case 10017: {
                errorMsg = "频繁评论";
                break;
            }
            case 10018: {
                errorMsg = "请输入多于12个字";
                break;
            }
            case 10021: {
                errorMsg = "你被屏蔽";
                break;
            }
            default: {
                return;
            }
        }
        CustomToast.makeTextToastWithDuration(context, errorMsg, Toast.LENGTH_SHORT);
    }

    /**
     * Each request method below creates its protocol on the first call and reuses that same object
     * for every later request of that kind.
     */
    public void loadComments(String id, int page, int pagesize, ResponseCallback callback) {

        if (listProtocol == null) {
            listProtocol = new CommentPageProtocol(context);
        }
        listProtocol.fetchCommentPage(id, page, pagesize, callback);
    }

    public void postComment(String videoId, String content, ResponseCallback callback) {

        if (postProtocol == null) {
            postProtocol = new AddCommentProtocol(context);
        }
        postProtocol.addComment(videoId, content, callback);
    }

    public void replyComment(String videoId, String content, String parentId, String rootId, ResponseCallback callback) {

        if (replyProtocol == null) {
            replyProtocol = new ReplyCommentProtocol(context);
        }
        replyProtocol.replyComment(videoId, content, parentId, rootId, callback);
    }

    /**
     * Unlike the other request methods, this keeps no protocol field: a new CommentReportHelper is
     * built and run for every send.
     */
    public void sendComment(final String videoId, String content, final int type, final long replyId, final CacheableProtocol.ResponseCallback callback) {

        CommentReportHelper reportHelper = new CommentReportHelper(videoId, content, type, replyId, callback);
        reportHelper.report();
    }

    public void deleteComment(String videoId, String commentId, ResponseCallback callback) {
        if (deleteProtocol == null) {
            deleteProtocol = new DeleteCommentProtocol(context);
        }
        deleteProtocol.deleteComment(videoId, commentId, callback);
    }

    public void praiseComment(String videoId, String cid, ResponseCallback callback) {
        if (praiseProtocol == null) {
            praiseProtocol = new LikeCommentProtocol(context);
        }
        praiseProtocol.likeComment(videoId, cid, callback);
    }

    public void cancelPraise(String videoId, String cid, ResponseCallback callback) {
        if (cancelPraiseProtocol == null) {
            cancelPraiseProtocol = new CommentReplyProtocol(context);
        }
        cancelPraiseProtocol.fetchReplies(videoId, cid, callback);
    }

    public void getCommentCount(String id,  ResponseCallback callback) {
        if (countProtocol == null) {
            countProtocol = new CommentCountProtocol(context);
        }
        countProtocol.deliverCached(id, callback);
    }
}
