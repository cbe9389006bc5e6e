package com.zaltatro.moe.news.message;

import android.text.TextUtils;

import com.jalratia.wsing.http.RequestDispatcher;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.SignedParams;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.utils.AppConstants;

import java.util.LinkedHashMap;

/**
 * Singleton that builds signed parameter maps for the message endpoints and passes them to
 * RequestDispatcher. Results come back through the callback, together with requestCode and dtag.
 */
public class MessageApi {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that thread-safe without locking.
     */
    private static class InstanceHolder {
        static final MessageApi INSTANCE = new MessageApi();
    }

    public static MessageApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void getMessageIndicator(String userId, int requestCode, String dtag, ResponseCallback callback) {
        // A null or empty userId sends nothing, so the callback is never called. Callers must not
        // wait on it.
        if (!TextUtils.isEmpty(userId)) {
            // userId becomes a path segment with a trailing slash: baseUrl +
            // "message/message_indicator/" + userId + "/".
            String url = String.format("%s%s%s%s", AppConstants.baseUrl, "message/message_indicator/", userId, "/");
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            // The stored official message count is read fresh from preferences on every call.
            params.put("original_msg_cnt", String.valueOf(MoePrefs.getSharedInt(MyApplication.getContext(), AppConstants.officialMsgCountKey)));
            // Every parameter is put before addSignature, which takes both the map and the final
            // url. LinkedHashMap keeps the parameters in insertion order.
            RequestDispatcher.sendMap(callback, url,
                    SignedParams.addSignature(params, url), requestCode, dtag);
        }
    }

    public void getMessageList(String userId, String msg_type, int last_msg_id, int limit, int requestCode, String dtag, ResponseCallback callback) {
        // Unlike getMessageIndicator, userId is not checked here. A null userId is formatted as the
        // text "null" in the path.
        String url = String.format("%s%s%s%s", AppConstants.baseUrl, "message/message_list/", userId, "/");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("msg_type", msg_type);
        params.put("last_msg_id", String.valueOf(last_msg_id));
        params.put("limit", String.valueOf(limit));
        RequestDispatcher.sendMap(callback, url,
                SignedParams.addSignature(params, url), requestCode, dtag);
    }

    /**
     * @param type 1：陌生人私信；0：非陌生人私信
     */
    public void getPrivateMessageInbox(int type, int page_index, int page_size, int requestCode, String dtag, ResponseCallback callback) {
        String url = String.format("%s%s", AppConstants.baseUrl, "message/private_message_inbox/");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("page_index", String.valueOf(page_index));
        params.put("page_size", String.valueOf(page_size));
        // Only type 1 or 0 sends is_stranger. Any other type leaves the parameter out entirely.
        if (type == 1)
            params.put("is_stranger", "1");
        else if (type == 0)
            params.put("is_stranger", "0");
        RequestDispatcher.sendMap(callback, url,
                SignedParams.addSignature(params, url), requestCode, dtag);
    }

    public void getPrivateMessageList(int id, int page_index, int page_size, int requestCode, String dtag, ResponseCallback callback) {
        String url = String.format("%s%s%s%s", AppConstants.baseUrl, "message/private_message_list_v2/", id, "/");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("page_index", String.valueOf(page_index));
        params.put("page_size", String.valueOf(page_size));
        RequestDispatcher.sendMap(callback, url,
                SignedParams.addSignature(params, url), requestCode, dtag);
    }

    public void sendPrivateMessage(String content, int id, int requestCode, String dtag, ResponseCallback callback) {
        String url = String.format("%s%s%s%s", AppConstants.baseUrl, "message/private_message/", id, "/");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("content", content);
        // Sending and deleting use sendWithParams, while the list and indicator reads use sendMap.
        RequestDispatcher.sendWithParams(callback, url,
                SignedParams.addSignature(params, url), requestCode, dtag);
    }

    public void deleteMessage(int msg_id, int requestCode, String dtag, ResponseCallback callback) {
        String url = String.format("%s%s", AppConstants.baseUrl, "message/delete_message/");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("msg_id", String.valueOf(msg_id));
        RequestDispatcher.sendWithParams(callback, url,
                SignedParams.addSignature(params, url), requestCode, dtag);
    }
}
