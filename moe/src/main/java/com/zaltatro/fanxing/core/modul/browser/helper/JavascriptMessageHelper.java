/*
 * Connects a WebView page's JavaScript to native actions. The constructor registers a
 * JavaWebExternal object as "external", and its callFanxing posts each raw message to the host as
 * code 5; dispatchMessage takes such a raw JSON message, checks its signature against the current
 * page host and routes it by cmd. Most handlers only post a Message with a numeric code to the
 * host. Replies are script strings from buildCallbackScript, posted with code 4. Asynchronous
 * requests store their JavaScript callback in callbacks under the single shared pendingCmd, which
 * later reply methods read, so a newer request redirects where the next reply goes. WebSocket
 * commands keep SocketClient instances in socketClients, and every access to that map synchronizes
 * on it.
 */
package com.zaltatro.fanxing.core.modul.browser.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.liveroom.LiveRoomIntents;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.DialogUtils.DialogButtonListener;
import com.zaltatro.fanxing.core.common.utils.RsaUtils;
import com.zaltatro.fanxing.core.modul.user.entity.CurrentUserHolder;
import com.zaltatro.fanxing.core.modul.user.entity.LoginUserInfo;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.ThreadUtils;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class JavascriptMessageHelper {

    /**
     * Static, so it is shared by every instance; openPage reads it together with requestCode, and
     * both must be set before openPage is called.
     */
    public static Bundle launchExtras;
    public static int requestCode;

    /**
     * Receives every outbound Message and supplies the WebView and Activity; it is used from both
     * the JavaScript bridge and socket threads.
     */
    private ShareHost controller;

    /**
     * Maps a command number to the JavaScript function name to call when that command's result
     * arrives; after a reply the entry is set to null rather than removed.
     */
    private HashMap<Integer, String> callbacks = new HashMap<Integer, String>();

    /**
     * Time of the last accepted cmd 102, used to drop repeats within 10000 ms.
     */
    private long lastTriggerTime;
    /**
     * Set while the login dialog is up so requestLogin never stacks a second one; the dismiss
     * listener clears it.
     */
    private boolean dialogShowing = false;

    /**
     * The one command currently awaiting an answer; replyResultAndReset sets it back to 0, and
     * each new asynchronous request overwrites it.
     */
    private int pendingCmd;

    /**
     * Open sockets keyed by the page-chosen socketId; socket callbacks, the bridge thread and
     * closeAllSockets' worker all touch it, so each access locks on the map itself.
     */
    private HashMap<Integer, SocketClient> socketClients = new HashMap<Integer, SocketClient>();

    /**
     * One WebSocket per socketId; for each event that has a callback name, it builds a JSON
     * payload tagged with socketId and posts it as a cmd 3000 script with code 4.
     */
    private class SocketClient extends WebSocketClient {
        private int socketId;
        private String openCallback;
        private String messageCallback;
        private String closeCallback;
        private String errorCallback;

        /**
         * The callbacks are optional: optString gives "" when a key is absent, and each handler
         * treats "" as no callback. openSocket has already read socketId with getInt, so that
         * lookup does not fail here.
         */
        SocketClient(URI serverURI, JSONObject jsonObject) {
            super(serverURI, new Draft_17());

            try {
                socketId = jsonObject.getInt("socketId");
                openCallback = jsonObject.optString("socketOpen");
                messageCallback = jsonObject.optString("socketMessage");
                closeCallback = jsonObject.optString("socketClose");
                errorCallback = jsonObject.optString("socketError");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            if (!TextUtils.isEmpty(openCallback)) {
                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.put("socketId", socketId);
                    resultJson.put("onOpen", "CONNECTED");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Every socket event is tagged with cmd 3000, so the page tells events apart by
                // the onOpen/onMessage/onClose/onError key.
                String message = buildCallbackScript(openCallback, 3000, resultJson.toString());
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = message;
                controller.sendMessage(msg);
            }
        }

        @Override
        public void onMessage(String message) {
            if (!TextUtils.isEmpty(messageCallback)) {
                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.put("socketId", socketId);
                    // The received text becomes a string field inside this JSON, which
                    // buildCallbackScript then nests again as a string under jsonStr.
                    resultJson.put("onMessage", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String resultMessage = buildCallbackScript(messageCallback, 3000, resultJson.toString());
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = resultMessage;
                controller.sendMessage(msg);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            if (!TextUtils.isEmpty(closeCallback)) {
                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.put("socketId", socketId);
                    resultJson.put("onClose", "DISCONNECTED");
                    resultJson.put("code", code);
                    resultJson.put("reason", reason);
                    resultJson.put("remote", remote);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String message = buildCallbackScript(closeCallback, 3000, resultJson.toString());
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = message;
                controller.sendMessage(msg);
            }
            // The entry is removed even when no close callback exists, so the same socketId can be
            // opened again later; only onClose removes entries, onError leaves them.
            synchronized (socketClients) {
                socketClients.remove(socketId);
            }
        }

        @Override
        public void onError(Exception ex) {
            if (!TextUtils.isEmpty(errorCallback)) {
                JSONObject resultJson = new JSONObject();
                try {
                    resultJson.put("socketId", socketId);
                    resultJson.put("onError", ex.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String message = buildCallbackScript(errorCallback, 3000, resultJson.toString());
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = message;
                controller.sendMessage(msg);
            }
        }
    }


    /**
     * If the host has no WebView at construction time the bridge is never registered and the page
     * cannot reach callFanxing.
     */
    public JavascriptMessageHelper(ShareHost controller) {
        this.controller = controller;
        WebView webview = controller.getWebView();
        if (webview != null) {
            webview.addJavascriptInterface(new JavaWebExternal(), "external");
        }
    }

    public void openPage(Context context) {
        PageRouter.openPageByLoginFlag(context, requestCode, launchExtras);
    }

    /**
     * Returns silently on an empty message, no WebView, no URL, unparsable JSON, a missing cmd or
     * sign (getInt and getString throw), or a failed signature check. callback and jsonStr are
     * optional: callback becomes "" and jsonStr null when absent or not an object.
     */
    public void dispatchMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        WebView webview = controller.getWebView();
        if (webview == null) {
            return;
        }

        String url = webview.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        int cmd;
        String callback;
        JSONObject jsonStr;
        String sign;
        try {
            JSONObject json = new JSONObject(message);
            cmd = json.getInt("cmd");
            callback = json.optString("callback");
            jsonStr = json.optJSONObject("jsonStr");
            sign = json.getString("sign");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The signature is checked against the host of the URL now loaded, so a sign produced for
        // one host is rejected on pages from another.
        boolean verify = verifySignature(url, sign);
        if (!verify) {
            FanxingLogger.debug("BROWSER", "验证url地址不正确");
            return;
        }

        // Any cmd not listed falls through with no action and no reply.
        switch (cmd) {
            case 400:
                requestLogin(callback);
                break;

            case 410:
                replyLoginStatus(callback);
                break;

            case 411:
                replyUserInfo(callback);
                break;

            // Throttle: lastTriggerTime starts at 0, so the first call always passes; a repeat
            // 4000 ms later is dropped, and one 10000 ms or more after the last accepted call
            // opens login again.
            case 102:
                long now = System.currentTimeMillis();
                if ((now - lastTriggerTime) >= 10000) {
                    lastTriggerTime = now;
                    PageRouter.openLogin(controller.getActivity());
                }
                break;

            case 600:
                PageRouter.openPageFromJson(controller.getActivity(), true, jsonStr);
                break;

            case 601:
                showConfirmDialog(jsonStr, callback);
                break;

            case 602:
                setPageTitle(jsonStr);
                break;

            case 610:
                requestWithData(jsonStr, callback);
                break;

            case 611:
                requestDataCallback(jsonStr, callback);
                break;

            case 620:
                PageRouter.copyNoticeText(controller.getActivity(), jsonStr);
                break;

            case 460:
                requestCallbackOnly(callback);
                break;

            case 612:
                requestWithCallback(callback, jsonStr);
                break;

            case 621:
                sendJsonSignal209(jsonStr);
                break;

            case 450:
                openRankPage(jsonStr);
                break;

            case 412:
                openUrlSignal(jsonStr);
                break;

            case 413:
                sendUserIds(jsonStr);
                break;

            case 414:
                sendSignal207();
                break;

            case 415:
                requestFollowState(jsonStr, callback);
                break;

            case 800:
                requestResult800(callback);
                break;

            case 2400:
                sendSignal201();
                break;

            case 2401:
                sendSignal202();
                break;

            case 452:
                openUrlPage(jsonStr);
                break;

            case 2402:
                openExternalUrl(jsonStr);
                break;

            case 2403:
                requestWithDataCallback(jsonStr, callback);
                break;

            case 3000:
                openSocket(jsonStr);
                break;

            case 3001:
                sendSocketMessage(jsonStr);
                break;

            case 3002:
                closeSocket(jsonStr);
                break;
        }
    }

    /**
     * Records 612 as the pending command with its callback before posting code 14, so a later
     * replyResultAndReset or replyPending answers this request.
     */
    private void requestWithCallback(String callback, JSONObject jsonStr) {
        pendingCmd = 612;
        callbacks.put(pendingCmd, callback);
        Message msg = Message.obtain();
        msg.what = 14;
        msg.obj = jsonStr;
        controller.sendMessage(msg);
    }

    /**
     * Same pending pattern for 460, posting code 13 with no payload.
     */
    private void requestCallbackOnly(String callback) {
        pendingCmd = 460;
        callbacks.put(pendingCmd, callback);
        Message msg = Message.obtain();
        msg.what = 13;
        controller.sendMessage(msg);
    }

    /**
     * Needs a "params" object; without it nothing is posted, and a missing rankUrl is sent as "".
     */
    private void openRankPage(JSONObject jsonStr) {
        JSONObject params = jsonStr.optJSONObject("params");
        if (params != null) {
            String rankUrl = params.optString("rankUrl");
            Message msg = Message.obtain();
            msg.what = 10;
            msg.obj = rankUrl;
            controller.sendMessage(msg);
        }
    }

    private void openUrlPage(JSONObject jsonStr) {
        JSONObject params = jsonStr.optJSONObject("params");
        if (params != null) {
            String url = params.optString("url");
            Message msg = Message.obtain();
            msg.what = 12;
            msg.obj = url;
            controller.sendMessage(msg);
        }
    }

    /**
     * Registers 610 as pending and posts the whole jsonStr with code 7; the answer comes later
     * through replyResultAndReset or replyPending.
     */
    public void requestWithData(JSONObject jsonStr, String callback) {
        pendingCmd = 610;
        callbacks.put(pendingCmd, callback);
        Message msg = Message.obtain();
        msg.what = 7;
        msg.obj = jsonStr;
        controller.sendMessage(msg);
    }

    /**
     * Same as requestWithData but for 611, posted with code 8.
     */
    public void requestDataCallback(JSONObject jsonStr, String callback) {
        pendingCmd = 611;
        callbacks.put(pendingCmd, callback);
        Message msg = Message.obtain();
        msg.what = 8;
        msg.obj = jsonStr;
        controller.sendMessage(msg);
    }

    /**
     * A missing title throws inside the try, so nothing is posted.
     */
    public void setPageTitle(JSONObject jsonStr) {
        try {
            String title = jsonStr.getString("title");
            Message msg = Message.obtain();
            msg.what = 6;
            msg.obj = title;
            controller.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * type 1 only shows a toast and never calls back. type 5 adds a cancel button, and any other
     * type passes a null cancel label. Each button reply uses cmd 601 with confirmButton 1 or 0. A
     * missing type or msg throws and shows nothing.
     */
    public void showConfirmDialog(JSONObject jsonStr, final String callback) {
        try {
            int type = jsonStr.getInt("type");
            if (type == 1) {
                String msg = jsonStr.getString("msg");
                CustomToast.makeToast(controller.getActivity(), msg);
                return;
            }
            String cancel = null;
            if (type == 5) {
                cancel = "取消";
            }

            DialogUtils.showCancelDialog(controller.getActivity(), jsonStr.getString("msg"), "确定", cancel, new DialogButtonListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    if (!TextUtils.isEmpty(callback)) {
                        JSONObject json = new JSONObject();

                        try {
                            json.put("confirmButton", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String message = buildCallbackScript(callback, 601, json.toString());

                        Message msg = Message.obtain();
                        msg.what = 4;
                        msg.obj = message;
                        controller.sendMessage(msg);
                    }

                    // The confirm path cancels the dialog itself after replying; the cancel path
                    // only replies.
                    dialog.cancel();
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (!TextUtils.isEmpty(callback)) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("confirmButton", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String message = buildCallbackScript(callback, 601, json.toString());

                        Message msg = Message.obtain();
                        msg.what = 4;
                        msg.obj = message;
                        controller.sendMessage(msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty callback does nothing. Clearing entry 400 first keeps an older login callback from
     * being answered. When a session exists, user info is returned at once and pendingCmd is left
     * unchanged. Otherwise the callback waits under pendingCmd 400 for onLoginResult.
     */
    public void requestLogin(String callback) {
        if (!TextUtils.isEmpty(callback)) {
            callbacks.put(400, null);
            // 已经登录
            if (UserSession.isAvailable()) {
                requestResultLogin(callback);
            } else {
                pendingCmd = 400;
                callbacks.put(pendingCmd, callback);

                Activity activity = controller.getActivity();
                // The callback is already stored, so a login completed elsewhere still reaches the
                // page through onLoginResult even when no new dialog is shown.
                if (activity == null || dialogShowing) {
                    return;
                }
                dialogShowing = true;
                DialogUtils.showLoginDialog(
                        activity,
                        new DialogButtonListener() {

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                dialog.dismiss();
                                // Confirm routes through PageRouter.openPhotoPage with request
                                // code 100, taken from the current Activity at click time.
                                PageRouter.openPhotoPage(controller.getActivity(), 100);
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialogShowing = false;
                    }
                });
            }
        }
    }

    /**
     * Answers immediately with status 1 when a session exists and 0 otherwise; it does not touch
     * pendingCmd.
     */
    public void replyLoginStatus(String callback) {
        if (!TextUtils.isEmpty(callback)) {
            try {
                JSONObject infoJson = new JSONObject();
                infoJson.put("status", UserSession.isAvailable() ? 1 : 0);
                String jsonStr = infoJson.toString();

                String message = buildCallbackScript(callback, 410, jsonStr);

                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = message;
                controller.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Without a session the page receives an empty jsonStr rather than an object.
     */
    public void replyUserInfo(String callback) {
        if (!TextUtils.isEmpty(callback)) {
            String jsonStr = "";
            if (UserSession.isAvailable()) {
                jsonStr = buildUserInfoJson();
            }
            try {
                String message = buildCallbackScript(callback, 411, jsonStr);

                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = message;
                controller.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendSignal202() {
        Message msg = Message.obtain();
        msg.what = 202;
        controller.sendMessage(msg);
    }

    private void sendSignal201() {
        Message msg = Message.obtain();
        msg.what = 201;
        controller.sendMessage(msg);
    }

    /**
     * A missing url throws and nothing is posted; a null jsonStr is skipped.
     */
    private void openExternalUrl(JSONObject jsonStr) {
        if (jsonStr != null) {
            try {
                String url = jsonStr.getString("url");
                Message msg = Message.obtain();
                msg.what = 203;
                msg.obj = url;
                controller.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers 2403 as pending and posts jsonStr with code 204; only replyPending can answer it,
     * since replyResultAndReset ignores 2403.
     */
    private void requestWithDataCallback(JSONObject jsonStr, String callback) {
        pendingCmd = 2403;
        callbacks.put(pendingCmd, callback);
        Message msg = Message.obtain();
        msg.what = 204;
        msg.obj = jsonStr;
        controller.sendMessage(msg);
    }

    // 回调挂起等待的信息
    public void replyPending(String jsonStr) {
        String callback = callbacks.get(pendingCmd);
        if (!TextUtils.isEmpty(callback)) {
            String message = buildCallbackScript(callback, pendingCmd, jsonStr);
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = message;
            controller.sendMessage(msg);
        }
    }

    /**
     * Serializes LoginUserInfo with Gson, then re-parses it to add appID, partnerId and token. If
     * the Gson output is not a JSON object (Gson gives "null" for a null value), the parse throws
     * and the raw Gson string is returned unchanged.
     */
    private String buildUserInfoJson() {
        CurrentUserHolder info = UserSession.getUserInfo();
        String jsonStr;
        if (info == null) {
            jsonStr = "";
        } else {
            LoginUserInfo loginUserInfo = info.getLoginUserInfo();
            Gson gson = new Gson();
            jsonStr = gson.toJson(loginUserInfo);
            try {
                JSONObject infoJson = new JSONObject(jsonStr);
                infoJson.put("appID", 2881);
                infoJson.put("partnerId", UserSession.getPartnerId());
                infoJson.put("token", UserSession.getToken());
                jsonStr = infoJson.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonStr;
    }

    /**
     * Sends the current user info tagged as cmd 400; both requestLogin and onLoginResult use it.
     */
    private void requestResultLogin(String callback) {
        try {
            String jsonStr = buildUserInfoJson();
            String message = buildCallbackScript(callback, 400, jsonStr);
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = message;
            controller.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only acts while 800 is pending. It wraps result as {"result":n} and goes through
     * replyPending, so unlike replyResultAndReset it leaves the callback and pendingCmd set.
     */
    public void replyResult800(int result) {
        if (pendingCmd != 800) {
            return;
        }

        String callback = callbacks.get(pendingCmd);
        if (!TextUtils.isEmpty(callback)) {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("result", result);
            } catch (JSONException e) {

            }

            replyPending(resultJson.toString());
        }
    }

    /**
     * Only answers 610, 611, 460 or 612. Example: pendingCmd 610 and result 1 send callback with
     * jsonStr "{\"result\":1}" and cmd 610, then null the callback and set pendingCmd to 0, so a
     * second call returns early. With an empty callback nothing is sent and nothing is reset.
     */
    public void replyResultAndReset(int result) {
        if (pendingCmd != 611
                && pendingCmd != 610
                && pendingCmd != 460
                && pendingCmd != 612) {
            return;
        }
        String callback = callbacks.get(pendingCmd);
        if (!TextUtils.isEmpty(callback)) {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("result", result);
            } catch (JSONException e) {

            }

            String message = buildCallbackScript(callback, pendingCmd, resultJson.toString());
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = message;
            controller.sendMessage(msg);
            callbacks.put(pendingCmd, null);
            pendingCmd = 0;
        }
    }

    /**
     * The payload is nested as a string, not an object, and the signature covers only that string,
     * not cmd. Example: callback "cb", cmd 410, jsonStr {"status":1} gives cb({...}) whose object
     * holds jsonStr "{\"status\":1}", cmd 410 and sign. The callback name is concatenated as is,
     * so it must be a JavaScript expression that can be called.
     */
    private static String buildCallbackScript(String callback, int cmd, String jsonStr) {
        JSONObject result = new JSONObject();
        try {
            result.put("jsonStr", jsonStr);
            result.put("cmd", cmd);
            result.put("sign", signContent(jsonStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String script = callback + "(" + result.toString() + ")";
        return script;
    }

    /**
     * Answers a login request only while 400 is still pending and a session now exists. It nulls
     * the callback so the answer is sent once, but pendingCmd stays 400.
     */
    public void onLoginResult() {
        if (pendingCmd != 400) {
            return;
        }

        String callback = callbacks.get(400);
        if (UserSession.isAvailable() && !TextUtils.isEmpty(callback)) {
            requestResultLogin(callback);
            callbacks.put(400, null);
        }
    }

    /**
     * Verifies sign over the URL host joined with a fixed suffix, using the embedded public key. A
     * null host becomes the text "null" through string concatenation, and any exception from
     * parsing or verifying yields false.
     */
    public static boolean verifySignature(String url, String sign) {
        boolean result = false;
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            result = RsaUtils
                    .verify(host + "FANXING2015!",
                            sign,
                            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDoGHn0i2Y1nE4TGzWxNXR0NtIsZdOvNTUavRmBTJEbmx8rmyodU92CGOQOUipugMjDwVO+qOlKCb0bEnbFoXJOI9CMPBp4cojsenSy5ufxO7gGXhAdlBxZ3++djNExOEDRre96Iquwt/8KkEoQSDkCg6URc6x4fTtSnS+IUZ8aLwIDAQAB");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The outbound counterpart of verifySignature: it signs content joined with its own fixed
     * suffix, and buildCallbackScript attaches the result to every reply.
     */
    public static String signContent(String content) {
        return RsaUtils
                .sign(content + "2015FANXING!",
                        "YOUR_RSA_PRIVATE_KEY");
    }

    /**
     * Static entry for messages that do not come through the WebView; only cmd 600 is handled.
     * Here jsonStr arrives as a string and is parsed. Without url and sign, hasPermission stays
     * false, yet the page is still opened, with that flag passed along. When needMainPage is set
     * and AppFacade reports the context invalid, the raw string goes to LiveRoomIntents instead.
     */
    public static void handleExternalCall(Context context, boolean needMainPage, String url, String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            int cmd = jsonObject.getInt("cmd");
            switch (cmd) {
                case 600:
                    String sign = jsonObject.optString("sign");
                    String jsonStr = jsonObject.optString("jsonStr");
                    if (!TextUtils.isEmpty(jsonStr)) {
                        JSONObject json = new JSONObject(jsonStr);
                        boolean hasPermission = false;
                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(sign)) {
                            hasPermission = verifySignature(url, sign);
                        }
                        if (needMainPage && !AppFacade.isContextValid(context)) {
                            LiveRoomIntents.launchWithJson(context, jsonStr);
                        } else {
                            PageRouter.openPageFromJson(context,
                                    hasPermission, json);
                        }
                    }

                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("JavascriptInterface")
    public class JavaWebExternal implements Serializable {
        @JavascriptInterface
        public void callFanxing(String message) {
            Message msg = Message.obtain();
            msg.what = 5;
            msg.obj = message;
            controller.sendMessage(msg);
        }
    }

    /**
     * Takes a snapshot and clears the map under the lock, then closes each socket outside it on a
     * worker thread; each onClose then removes from an already empty map.
     */
    public void closeAllSockets() {
        ThreadUtils.execute(new Runnable() {
            public void run() {
                List<SocketClient> clients;
                synchronized (socketClients) {
                    clients = new ArrayList<SocketClient>(socketClients.values());
                    socketClients.clear();
                }
                for (SocketClient client : clients) {
                    client.close();
                }
            }
        });
    }

    /**
     * Needs socketId and wsuri; if either is missing or the URI is invalid, socketId stays -1 or
     * uri stays null and nothing opens. A socketId already in the map is ignored.
     */
    public void openSocket(JSONObject jsonObject) {
        int socketId = -1;
        URI uri = null;

        try {
            socketId = jsonObject.getInt("socketId");
            final String wsUri = jsonObject.getString("wsuri");
            uri = new URI(wsUri);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        // connect() starts the connection on its own thread, and onClose removes entries under
        // this same lock, so a connection that fails fast cannot be removed before put has stored
        // it.
        synchronized (socketClients) {
            if (socketId != -1 && uri != null && socketClients.get(socketId) == null) {
                SocketClient socketClient = new SocketClient(uri, jsonObject);
                socketClient.connect();

                socketClients.put(socketId, socketClient);
            }
        }

    }

    /**
     * A missing socketId leaves -1, which never matches a client. If only msg is missing, an empty
     * string is still sent. A send on a socket that is not yet connected throws, and the exception
     * is logged, not reported to the page.
     */
    public void sendSocketMessage(JSONObject jsonObject) {
        int socketId = -1;
        String message = "";
        try {
            socketId = jsonObject.getInt("socketId");
            message = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SocketClient client;
        synchronized (socketClients) {
            client = socketClients.get(socketId);
        }
        if (socketId != -1 && client != null) {
            if (client != null) {
                try {
                    client.send(message);
                } catch (Exception e) {
                    FanxingLogger.error("BROWSER", "NotYetConnectedException");
                }
            }
        }
    }

    /**
     * Closing triggers the client's onClose, which sends the close callback and removes the map
     * entry.
     */
    public void closeSocket(JSONObject jsonObject) {
        int socketId = -1;
        try {
            socketId = jsonObject.getInt("socketId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SocketClient client;
        synchronized (socketClients) {
            client = socketClients.get(socketId);
        }
        if (socketId != -1 && client != null) {
            client.close();
        }
    }

    /**
     * A missing url is posted as "".
     */
    private void openUrlSignal(JSONObject jsonObject) {
        Message msg = Message.obtain();
        msg.what = 205;
        msg.obj = jsonObject.optString("url");
        if (controller != null) {
            controller.sendMessage(msg);
        }
    }

    /**
     * Both ids travel in arg1 and arg2; a missing value becomes 0.
     */
    private void sendUserIds(JSONObject jsonObject) {
        Message msg = Message.obtain();
        msg.what = 206;
        msg.arg1 = jsonObject.optInt("kugouId");
        msg.arg2 = jsonObject.optInt("userId");
        if (controller != null) {
            controller.sendMessage(msg);
        }
    }

    private void sendSignal207() {
        Message msg = Message.obtain();
        msg.what = 207;
        if (controller != null) {
            controller.sendMessage(msg);
        }
    }

    /**
     * Records 415 as pending and posts isFollow and userId as args (0 when missing);
     * replyResultAndReset ignores 415, so only replyPending can answer it.
     */
    private void requestFollowState(JSONObject jsonObject, String callback) {
        pendingCmd = 415;
        callbacks.put(pendingCmd, callback);
        Message msg = Message.obtain();
        msg.what = 208;
        msg.arg1 = jsonObject.optInt("isFollow");
        msg.arg2 = jsonObject.optInt("userId");
        if (controller != null) {
            controller.sendMessage(msg);
        }
    }

    /**
     * Posts the jsonStr object unchanged with code 209.
     */
    private void sendJsonSignal209(JSONObject jsonStr) {
        Message msg = Message.obtain();
        msg.what = 209;
        msg.obj = jsonStr;
        if (controller != null) {
            controller.sendMessage(msg);
        }
    }

    /**
     * Registers 800 as pending and posts code 210; replyResult800 later delivers the answer.
     */
    private void requestResult800(String callback) {
        pendingCmd = 800;
        callbacks.put(pendingCmd, callback);
        Message msg = Message.obtain();
        msg.what = 210;
        if (controller != null) {
            controller.sendMessage(msg);
        }
    }

}
