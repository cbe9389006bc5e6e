package com.jalratia.wsing.base;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.MyApplication;
import com.pixiv.dfghsa.R;

import org.json.JSONObject;

/**
 * Base of the request logics. A logic sends its requests under {@link #tag} and hands each result to
 * its {@link LogicCallback} with a type code that the screen switches on. The result senders carry
 * several names in the callers; each one forwards to {@link #notifyResult} or {@link #notifyMessage}.
 */
public class BaseLogic {
    protected String tag;
    protected LogicCallback callback;
    /** Posts results back to the main thread, for subclasses whose requests answer on another thread. */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    public interface LogicCallback {
        void onLogicCallback(UIGeter uiGeter, int type);
    }

    public BaseLogic() {
    }

    public BaseLogic(String tag, LogicCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * Hands a result to the callback, on the main thread (a result sent from another thread is posted there, as the
     * screens touch their views in the callback); after {@link #release()} it goes nowhere.
     */
    protected void notifyResult(final UIGeter geter, final int type) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> notifyResult(geter, type));
        } else if (callback != null) {
            callback.onLogicCallback(geter, type);
        }
    }

    /**
     * Hands a failure with this message to the callback.
     */
    protected void notifyMessage(String message, int type) {
        UIGeter geter = new UIGeter();
        geter.setSuccess(false);
        geter.setMessage(message);
        notifyResult(geter, type);
    }

    protected void notifyUI(UIGeter geter, int type) {
        notifyResult(geter, type);
    }

    protected void logicCallback(UIGeter geter, int type) {
        notifyResult(geter, type);
    }

    protected void notifyCallback(UIGeter geter, int type) {
        notifyResult(geter, type);
    }

    protected void sendResult(UIGeter geter, int type) {
        notifyResult(geter, type);
    }

    protected void postResult(UIGeter geter, int type) {
        notifyResult(geter, type);
    }

    protected void logicCallback(String message, int type) {
        notifyMessage(message, type);
    }

    protected void notifyCallback(String message, int type) {
        notifyMessage(message, type);
    }

    protected void notifyError(String message, int type) {
        notifyMessage(message, type);
    }

    protected void notifyUIMessage(String message, int type) {
        notifyMessage(message, type);
    }

    protected void sendError(String message, int type) {
        notifyMessage(message, type);
    }

    protected void showMessage(String message, int type) {
        notifyMessage(message, type);
    }

    protected UIGeter getUIGeter(JSONObject response) {
        return ResponseParser.getInstance().parseResponse(response);
    }

    protected String toErrorMessage(VolleyError error) {
        return getErrorMessage(error);
    }

    public String getString(@StringRes int resId) {
        return getResString(resId);
    }

    public static String getResString(@StringRes int resId) {
        return MyApplication.getContext().getString(resId);
    }

    public static String getErrorMessage(@StringRes int resId) {
        return getResString(resId);
    }

    /**
     * The server's own message when its error reply carries one, otherwise the text for the error's type.
     */
    public static String getErrorMessage(VolleyError error) {
        if (error == null) {
            return getResString(R.string.server_err);
        }
        switch (error.getType()) {
            case NETWORK:
                return getResString(R.string.other_net_err);
            case SERVER:
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    try {
                        String message = new JSONObject(new String(response.data, "UTF-8")).optString("message");
                        if (message.length() > 0) {
                            return message;
                        }
                    } catch (Exception ignored) {
                    }
                }
                return getResString(R.string.server_err);
            default:
                return getResString(R.string.server_err);
        }
    }

    /**
     * Cancels the requests sent under this logic's tag.
     */
    public void cancel() {
        MyApplication.getRequestQueenManager().cancelAll(tag);
    }

    /**
     * Drops the callback, so answers that arrive after the screen is gone reach nobody.
     */
    public void release() {
        callback = null;
    }
}
