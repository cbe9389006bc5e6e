/*
 * Gates publishing behind a chain of checks: login, then an optional real-name verification query,
 * then an optional phone-binding check, and it calls AuthCallback.onAuthPassed once the enabled
 * checks pass or the user chooses to publish from a dialog. startAuth starts the chain, and
 * results from the login, bind-phone and verification pages come back through onAuthResult, keyed
 * by the request codes 1002, 1005 and 1003 that this class passes to PageRouter. The two network
 * queries share the finished flag, loadingTips and timeoutTask: a loading dialog appears only if a
 * query is still pending after 300 ms. A reply is dropped once finished has been set by an earlier
 * reply, an error or the dismissal of that dialog. The context must be an Activity, because it is
 * cast for page routing and checked in isActivityAlive.
 */
package com.zaltatro.shortvideoapp.module.preupload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.realname.RealNameInfoProtocol;
import com.zaltatro.fanxing.core.protocol.user.AccountBindProtocol;
import com.zaltatro.fanxing.modul.mainframe.entity.PlayStatusEntity;
import com.zaltatro.fanxing.shortvideo.controller.impl.EntranceManager;
import com.zaltatro.shortvideoapp.R;

import org.json.JSONObject;

/**
 * 发布鉴权流程辅助类
 */
public class PublishAuthHelper {

    private Context context;
    private AuthCallback callback;
    /**
     * Stays -1 until setAuthState is called. queryAuthStatus skips the real-name query only when
     * it is 1, and onAuthResult uses it after a failed verification page: 0 or 2 show the failed
     * dialog, 3 shows the pending dialog, and any other value shows the verify dialog.
     */
    private int authState = -1;
    /**
     * Filled from the latest real-name reply and handed to the verification page; it stays empty
     * if no reply has arrived.
     */
    private String authToken = "";
    private RealNameInfoProtocol authApi;
    /**
     * Guards the callbacks of the query in flight. Each query sets it to false when it starts, and
     * its terminal reply, its error or the dismissal of the loading dialog sets it to true.
     */
    private boolean finished;
    /**
     * Created lazily by showLoading and then reused, so both queries show their text in the same
     * dialog.
     */
    private Dialog loadingDialog;
    private String loadingTips;
    /**
     * When null, no delayed loading dialog is shown and onAuthResult never calls the callback
     * after a successful verification.
     */
    private Handler handler;

    public interface AuthCallback {
        void onAuthPassed();
    }

    public PublishAuthHelper(Context context, AuthCallback callBack) {
        this.context = context;
        this.callback = callBack;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setAuthState(int state) {
        this.authState = state;
    }

    /**
     * Returns false for a non-Activity context, so with such a context every query reply is
     * ignored.
     */
    public boolean isActivityAlive() {
        return context instanceof Activity
                && !((Activity) context).isFinishing();
    }

    private void notifyCallback() {
        if (callback != null) {
            callback.onAuthPassed();
        }
    }

    /**
     * 开启引导.如果已经登陆则直接检测绑定手机状态,否则跳转登录
     */
    public void startAuth() {
        // A logged-in user goes straight to the bind check. A login result comes back as 1002, and
        // onAuthResult then starts with the real-name query instead.
        if (UserSession.isAvailable()) {
            checkBindStatus();
        } else {
            PageRouter.openLoginForResult(
                    (Activity) context,
                    1002);
        }
    }

    /**
     * 查询认证状态.如果二级认证未开启,直接检测绑定手机状态
     */
    private void queryAuthStatus() {
        // 开启了二级认证,且当前状态不是认证通过时查询认证状态
        if (EntranceManager.getInstance().isSecondaryVerified() && authState != 1) {
            // Reset before the request so that a true value left by an earlier query does not make
            // this reply be ignored.
            finished = false;
            if (handler != null) {
                loadingTips = "正在获取认证状态...";
                // If the reply arrives within 300 ms, removeCallbacks cancels this task and no
                // loading dialog flashes.
                handler.postDelayed(timeoutTask, 300);
            }
            if (authApi == null) {
                authApi = new RealNameInfoProtocol(context);
            }
            authApi.fetchRealNameInfo(UserSession.getKugouId(), new CacheableProtocol.TypedObjectHandler<PlayStatusEntity>() {
                @Override
                public void onNoNetwork() {
                    // Routed through onError so that a missing network gets the same stale-reply
                    // guard and cleanup.
                    onError(-1, "连接失败，请检查网络");
                }

                @Override
                public void onError(Integer status, String msg) {
                    // Also covers the case where the user dismissed the loading dialog, whose
                    // dismiss listener set finished.
                    if (!isActivityAlive() || finished) return;
                    finished = true;
                    if (handler != null) {
                        handler.removeCallbacks(timeoutTask);
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CustomToast.makeToast(context, TextUtils.isEmpty(msg) ? "获取实名认证信息失败，请重试！" : msg);
                }

                @Override
                public void onResult(PlayStatusEntity playStatusEntity) {
                    if (!isActivityAlive() || finished) return;
                    if (playStatusEntity == null) {
                        // A null entity is treated as an error with an empty message, so the
                        // default retry toast is shown.
                        onError(-1, "");
                        return;
                    }
                    // Stored before branching so that the verify and failed dialogs can both hand
                    // the token to the verification page.
                    authToken = playStatusEntity.getAuthenToken();
                    if (handler != null) {
                        handler.removeCallbacks(timeoutTask);
                    }
                    // Result 1 leaves finished false and the loading dialog open. checkBindStatus
                    // either dismisses the dialog or starts the bind query, which reuses it.
                    if (playStatusEntity.getAuthenResult() == 1) {
                        checkBindStatus();
                    } else {
                        finished = true;
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // -3 shows the review dialog, which still allows publishing; -2 shows the
                        // verify dialog; -1, 2, 3 and 4 show the failed dialog. Any other value
                        // shows the server message, or the default text when that message is
                        // empty.
                        switch (playStatusEntity.getAuthenResult()) {
                            case -3:
                                showReviewDialog();
                                break;
                            case -2:
                                showVerifyDialog();
                                break;
                            case -1:
                            case 2:
                            case 3:
                            case 4:
                                showAuthFailedDialog();
                                break;
                            default:
                                CustomToast.makeToast(context, TextUtils.isEmpty(playStatusEntity.getAuthenMsg()) ? "获取实名认证信息失败，请重试！" : playStatusEntity.getAuthenMsg());
                                break;
                        }
                    }
                }
            });
        } else {
            checkBindStatus();
        }
    }

    private void checkBindStatus() {
        // A phone binding is required when either the entrance's bind-phone switch or its
        // "checkMobile" flag is true; a missing flag counts as false.
        boolean bFXCheckMobile = EntranceManager.getInstance().getSecondaryEntrance()
                .getBoolean("checkMobile", false);
        boolean thirdAuthState = EntranceManager.getInstance().getSecondaryEntrance().isBindPhoneEnabled()
                || bFXCheckMobile;
        // The check passes when no binding is required or when the bind status is 1.
        if (!thirdAuthState || UserSession.getBindStatus() == 1) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            notifyCallback();
        } else {
            // Status -1 starts a server query. That query stores 0 or 1 and calls back here, so
            // each query recurses at most once.
            if (UserSession.getBindStatus() == -1) {
                queryBindMobile();
            } else {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Any other status opens the bind page as request 1005. Its result only shows a
                // toast in onAuthResult and never calls onAuthPassed.
                PageRouter.openBindPhoneForResult((Activity) context, "绑定手机", 9, 1005);
            }
        }
    }

    /**
     * 查询是否绑定手机
     */
    private void queryBindMobile() {
        finished = false;
        loadingTips = "正在获取绑定手机状态...";
        // If the dialog is already visible from the real-name query, its text changes at once;
        // otherwise it appears after the same 300 ms delay.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            showLoading(loadingTips);
        } else {
            if (handler != null) {
                handler.postDelayed(timeoutTask, 300);
            }
        }
        // A new protocol object is made for each query, while the real-name query reuses authApi.
        final AccountBindProtocol protocol = new AccountBindProtocol(context);
        protocol.getBind(UserSession.getKugouId(), UserSession.getToken(),
                new AccountBindProtocol.AccountBindCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        if (!isActivityAlive() || finished) {
                            return;
                        }

                        if (handler != null) {
                            handler.removeCallbacks(timeoutTask);
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        // Set before checkBindStatus runs. The stored status is now 0 or 1, so
                        // that call does not start another query.
                        finished = true;
                        // optInt yields 0 when the key is absent, so a missing field counts as
                        // unbound.
                        if (json.optInt("bindmobile") == 1) {
                            UserSession.setBindStatus(1);
                        } else {
                            UserSession.setBindStatus(0);
                        }
                        checkBindStatus();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (!isActivityAlive() || finished) {
                            return;
                        }
                        if (handler != null) {
                            handler.removeCallbacks(timeoutTask);
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        finished = true;
                        CustomToast.makeToast(context, "获取绑定手机状态失败，请重试！");
                    }
                });
    }

    private void showVerifyDialog() {
        // Confirm opens the verification page as request 1003 with the stored token. Cancel only
        // closes the dialog, so publishing does not go ahead.
        DialogUtils.showConfirmDialogHighlight(context, null, "你还没有完成实名认证，视频暂不能发布，是否立即进行认证?", "实名认证", "取消", true, true, new DialogUtils.DialogButtonListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                dialog.dismiss();
                PageRouter.openZmAuthForResult((Activity) context, authToken, 2,
                        1003);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    private void showAuthFailedDialog() {
        // The first button publishes anyway. The second button reopens the verification page as
        // request 1003.
        DialogUtils.showConfirmDialogHighlight(context, null, "实名认证失败，请尽快修正身份信息再次认证，视频发布后需要审核", "发布视频", "重新认证", false, true, new DialogUtils.DialogButtonListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                dialog.dismiss();
                notifyCallback();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                PageRouter.openZmAuthForResult((Activity) context, authToken, 2,
                        1003);
            }
        });
    }

    private void showReviewDialog() {
        // Only a confirm button is given; it publishes.
        DialogUtils.showConfirmDialogHighlight(context, null, "认证审核中，视频发布后需要审核", "发布视频", null, true, true, new DialogUtils.DialogButtonListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                dialog.dismiss();
                notifyCallback();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    private void showPendingDialog() {
        // Acknowledging this notice chains to the review dialog, whose confirm button publishes.
        DialogUtils.showConfirmDialogHighlight(context, "认证提示", "您的信息正在认证中\n我们将会在2~4个工作日完成审核", "我知道了", null, true, true, new DialogUtils.DialogButtonListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                dialog.dismiss();
                showReviewDialog();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    private void showLoading(String loadingTips) {
        // The first call creates a cancelable dialog whose dismissal sets finished, so the pending
        // reply is then dropped. Later calls only change the text and show the dialog again, which
        // relies on the layout containing tvLoad.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoadingWithTipsCancelable(context, loadingTips, true);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finished = true;
                }
            });
        } else {
            TextView tvLoad = (TextView) loadingDialog.findViewById(R.id.tvLoad);
            tvLoad.setText(loadingTips);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Reads loadingTips when it runs, so the text shown is the one set by the most recent
            // query.
            showLoading(loadingTips);
        }
    };

    /**
     * 处理登录、绑定手机和实名认证界面的回调结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    public void onAuthResult(int requestCode, int resultCode, Intent data) {
        // The bind result is only reported. The user has to start publishing again to re-enter the
        // chain.
        if (requestCode == 1005) {
            // 绑定手机
            if (UserSession.isBound()) {
                CustomToast.makeToast(context, "成功绑定，可以发布作品了");
            } else {
                String msg = resultCode == Activity.RESULT_CANCELED ? "取消绑定" : "绑定手机失败";
                CustomToast.makeToast(context, msg);
            }
        } else if (requestCode == 1002) {
            // 登录回调
            if (UserSession.isAvailable()) {
                // After login, the chain starts with the real-name query, unlike startAuth, which
                // goes to the bind check.
                queryAuthStatus();
            }
        } else if (requestCode == 1003) {
            // 实名认证回调
            if (resultCode == Activity.RESULT_OK) {
                CustomToast.makeToastWithGravity(context, "认证成功，可以发布视频了！", Gravity.CENTER);
                if (handler != null) {
                    // The 1500 ms delay lets the success toast be seen before publishing
                    // continues.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyCallback();
                        }
                    }, 1500);
                }
            } else if (authState == 0) {
                showAuthFailedDialog();
            } else if (authState == 2) {
                showAuthFailedDialog();
            } else if (authState == 3) {
                // Set to 1 so that the next queryAuthStatus skips the real-name query and goes to
                // the bind check.
                authState = 1;
                if (UserSession.isAvailable()) {
                    showPendingDialog();
                }
            } else {
                // Reached for -1 and any other unlisted state, so the user is asked to verify
                // again.
                showVerifyDialog();
            }
        }
    }

    /**
     * 标记已绑定手机
     */
    public void markAuthDone() {
        // With status 1, checkBindStatus passes without querying the server.
        UserSession.setBindStatus(1);
    }
}
