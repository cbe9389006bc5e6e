/*
 * Runs a real-name check: startAuth shows a loading dialog and fetches the user's auth status by
 * the session's id. The protocol callbacks post message codes to AuthMessageHandler rather than
 * acting directly. Code 3 dismisses the dialog, and code 2 carries the fetched PlayStatusEntity.
 * handleAuthResult maps that entity to one action: opening the ZmAuth page with the token, a
 * toast, or an audit tip dialog. Because isFinishOnSuccess returns false, closeOnResult leaves the
 * Activity open on every path shown.
 */
package com.zaltatro.fanxing.modul.auth.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.realname.RealNameInfoProtocol;
import com.zaltatro.fanxing.modul.mainframe.entity.PlayStatusEntity;
import com.zaltatro.shortvideoapp.R;

public class RealNameAuthController extends BaseAuthController {


    public RealNameAuthController(Activity activity) {
        super(activity);
    }

    @Override
    protected void initHandler() {
        // Replaces the base WeakHandler so that code 2 is handled; the base constructor calls this
        // before returning.
        handler = new AuthMessageHandler(this);
    }

    @Override
    public void startAuth() {
        showDialog();
        requestPlayStatus();
    }

    @Override
    protected boolean isFinishOnSuccess() {
        return false;
    }

    @Override
    protected void closeOnResult(boolean finish) {
        // Leaves an Activity that is already finishing alone when another result arrives.
        if (finish && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    protected void showDialog() {
        dialog = DialogUtils.showLoadingCancelable(activity, false);
    }

    @Override
    protected void dismissDialog() {
        super.dismissDialog();
    }

    public void requestPlayStatus() {
        RealNameInfoProtocol mPreSetPlayStatusProtocol = new RealNameInfoProtocol(activity);
        mPreSetPlayStatusProtocol.fetchRealNameInfo(UserSession.getKugouId(), new CacheableProtocol.TypedObjectHandler<PlayStatusEntity>() {
            @Override
            public void onComplete() {
                // Posting the dismissal makes it run on the handler's thread rather than the
                // callback's thread.
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                // The error path also clears the loading dialog, and the toast is skipped for an
                // empty message.
                handler.sendEmptyMessage(3);
                if (!TextUtils.isEmpty(errorMessage)) {
                    CustomToast.makeToast(activity, errorMessage);
                }
            }

            @Override
            public void onResult(PlayStatusEntity data) {
                // A null result posts no code-2 message, so no result action runs.
                if (data != null) {
                    Message message = Message.obtain();
                    message.obj = data;
                    message.what = 2;
                    handler.sendMessage(message);

                }
            }

            @Override
            public void onNoNetwork() {
                // onComplete follows and closes the dialog.
            }
        });
    }

    public void handleAuthResult(int authResult, String authToken) {
        // dismissDialog checks isShowing, so a later code-3 dismissal does nothing.
        dismissDialog();
        switch (authResult) {
            // Codes -1, -2 and 2 to 4 share one action: open the ZmAuth page with request code 2
            // and then close. An empty token only shows a toast.
            case -1:
            case -2:
                if (!TextUtils.isEmpty(authToken)) {
                    PageRouter.openZmAuth(activity, authToken, 2);
                    closeOnResult(isFinishOnSuccess());
                } else {
                    CustomToast.makeToast(activity, "芝麻认证 token 不能为null");
                }
                break;
            case 1:
                // 已经认证成功
                CustomToast.makeToast(activity, "已经实名认证了");
                closeOnResult(isFinishOnSuccess());
                break;
            case 2:
            case 3:
            case 4:
                // 需要芝麻认证
                if (!TextUtils.isEmpty(authToken)) {
                    PageRouter.openZmAuth(activity, authToken, 2);
                    closeOnResult(isFinishOnSuccess());
                } else {
                    CustomToast.makeToast(activity, "芝麻认证 token 不能为null");
                }
                break;
            // With -3, closing waits until the user confirms the tip dialog.
            case -3:
                showAuditTipDialog();
                break;
            // Any other code, for example 0 or 5, only shows a toast and keeps the Activity open.
            default:
                CustomToast.makeToast(activity, "芝麻认证未知错误");
                break;
        }
    }

    /**
     * 审核中弹窗
     */
    private void showAuditTipDialog() {
        String title = activity.getString(R.string.fx_auth_audit_tip_dialog_title);
        String content = activity.getString(R.string.fx_auth_audit_check_dialog_message);
        DialogUtils.showConfirmDialog(activity, title, content, "我知道了", null, new DialogUtils.DialogButtonListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                dialog.dismiss();
                closeOnResult(isFinishOnSuccess());
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }


    private static class AuthMessageHandler extends WeakHandler {

        public AuthMessageHandler(BaseAuthController controller) {
            super(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            RealNameAuthController self = (RealNameAuthController) controllerRef.get();
            if (self != null) {
                int what = msg.what;
                // Codes 1 and 3 go to the base handler, and anything else is handled below.
                if (self.isHandledMessage(what)) {
                    super.handleMessage(msg);
                } else {
                    switch (what) {
                        case 2:
                            PlayStatusEntity result = null;
                            if (msg.obj instanceof PlayStatusEntity) {
                                result = (PlayStatusEntity) msg.obj;
                            }
                            // A missing or wrong-typed payload yields authResult -1 with an empty
                            // token, which handleAuthResult turns into the empty-token toast.
                            int authResult = -1;
                            String authToken = "";
                            if (result != null) {
                                authResult = result.getAuthenResult();
                                authToken = result.getAuthenToken();
                            }
                            self.handleAuthResult(authResult, authToken);
                            break;
                    }
                }
            }
        }

    }
}
