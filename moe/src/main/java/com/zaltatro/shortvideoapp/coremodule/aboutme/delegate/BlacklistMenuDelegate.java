/*
 * Drives a dropdown menu on a user's profile with two actions: blocking or unblocking the target
 * user for the signed-in user, and opening a report page. attachView must run first to bind the
 * views and wire the clicks. setTargetUid then stores the target and at once asks the server for
 * the current block state. That state is kept in isBlacklisted and shown on the shield label by
 * refreshShieldText. A toggle request flips the local flag only after the server reports success,
 * so the label keeps the last state the server confirmed.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.delegate;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.aboutme.presenters.SVMineHomePresenter;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.BlacklistProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class BlacklistMenuDelegate extends BaseView implements View.OnClickListener {
    /**
     * Last known block state. The status query sets it and each successful toggle flips it, so it
     * drives both the request's cancel flag and the label text.
     */
    private boolean isBlacklisted = false;
    /**
     * -1 means no target yet. Both network methods refuse to run while it holds this value and
     * show the not-logged-in toast instead.
     */
    private long targetUid = -1;
    private RelativeLayout supportMenu,validMenu;
    private TextView shieldView,reportView;
    private View touchCloseView;
    private SVMineHomePresenter presenter;

    public BlacklistMenuDelegate(Activity activity) {
        super(activity);
    }


    @Override
    public void onClick(View v) {
        // Every click hides the menu first, so the touch-close area needs no branch of its own to
        // close it.
        supportMenu.setVisibility(View.GONE);
        if (v == shieldView) {
            // Only adding a block asks for confirmation; lifting one is sent at once.
            if (!isBlacklisted){
                DialogUtils.showConfirmDialog(getActivity(), "", "\u62c9\u9ed1\u7528\u6237\u540e\uff0cTA\u5c06\u65e0\u6cd5\u5bf9\u4f60\u8bc4\u8bba", "\u786e\u8ba4", "\u53d6\u6d88", new DialogUtils.DialogButtonListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        dialog.dismiss();
                        toggleBlacklist();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                
            } else {
                toggleBlacklist();
            }
        }else if (v == reportView){
            // Opens the report screen with request code 100, then logs the report with the
            // signed-in user's id and the target id.
            PageRouter.openUserReport(getActivity(), targetUid, 100);
            EventReporter.onEventWithThreeParams("dk_user_report", "" + UserSession.getKugouId(), ""+ targetUid, "");
        } else if (v == touchCloseView){
        }
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);

        supportMenu = (RelativeLayout) view.findViewById(AppResources.IdRes2.support_menu);
        shieldView = (TextView) view.findViewById(AppResources.IdRes2.shield);
        reportView = (TextView) view.findViewById(AppResources.IdRes2.report);
        touchCloseView = view.findViewById(AppResources.IdRes2.touch_close_support);
        validMenu = (RelativeLayout)view.findViewById(AppResources.IdRes2.valid_menu);

        // Listeners are attached only when a session exists at bind time, so for a guest the menu
        // items do nothing when tapped.
        if (UserSession.isAvailable()){
            shieldView.setOnClickListener(this);
            reportView.setOnClickListener(this);
            touchCloseView.setOnClickListener(this);
        }


        //处理顶部margin
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) validMenu.getLayoutParams();
        // The status bar height in px, plus 38dp converted to px. E.g. 72px at density 3 gives
        // 72 + 114 = 186.
        lp.topMargin = DisplayUtils.getStatusBarHeight(getActivity()) + DisplayUtils.dip2px(getActivity(), 38);
        // Setting the params again is what makes the view lay out with the new margin.
        validMenu.setLayoutParams(lp);

    }



    /**
     * Any visibility other than GONE, INVISIBLE included, counts as shown, so this call hides the
     * menu.
     */
    public void toggleMenu(){
        if (supportMenu.getVisibility() == View.GONE) {
            supportMenu.setVisibility(View.VISIBLE);
        } else {
            supportMenu.setVisibility(View.GONE);
        }
    }
    public void setPresenter(SVMineHomePresenter presenter){
        this.presenter = presenter;
    }

    private void toggleBlacklist(){

        // The request flag is 1 to lift an existing block and 0 to add one, taken from the state
        // before the request.
        int cancel = isBlacklisted ? 1 : 0;
        if (UserSession.isAvailable() && targetUid != -1) {
            BlacklistProtocol mProtocol = new BlacklistProtocol(this.getActivity());
            // The toggle request turns the alternate key setting on, while the status check below
            // turns it off.
            mProtocol.setUseAltKey(true);
            mProtocol.addToBlacklist(targetUid,cancel, UserSession.getToken(), new CacheableProtocol.ResponseCallback() {
                @Override
                public void onSuccess3(String data) {
                    // The message is picked from the old state before the flip: lifting a block
                    // shows the first text, adding one the second.
                    String toast = isBlacklisted ? "\u53d6\u6d88\u62c9\u9ed1\u6210\u529f" : "\u62c9\u9ed1\u6210\u529f";
                    CustomToast.makeToast(getActivity(), toast);
                    // The flag flips only on success, so a failed or offline request leaves the
                    // flag and label as they were.
                    isBlacklisted = !isBlacklisted;
                    refreshShieldText();
                }

                @Override
                public void onNoNetwork() {
                    CustomToast.makeResToast(getActivity(), AppResources.StringRes2.no_network_tip_toast);
                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    String err = isBlacklisted ? "\u53d6\u6d88\u62c9\u9ed1\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01" : "\u62c9\u9ed1\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01";
                    CustomToast.makeToast(getActivity(), err);
                }
            });
        } else {
            CustomToast.makeToast(this.getActivity(),"\u7528\u6237\u672a\u767b\u5f55\uff0c\u65e0\u6548\u64cd\u4f5c");
        }
    }

    public void checkBlacklistStatus(){
        if (UserSession.isAvailable() && targetUid != -1){
            BlacklistProtocol mProtocol = new BlacklistProtocol(this.getActivity());
            mProtocol.setUseAltKey(false);
            // Queries with the target id and the signed-in user's id; the reply is read as JSON
            // with a boolean field "exist".
            mProtocol.checkBlacklisted(targetUid,UserSession.getKugouId(), new CacheableProtocol.ResponseCallback() {
                @Override
                public void onSuccess3(String data) {

                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // If parsing fails the flag keeps its previous value, but the label below
                        // is still refreshed from it.
                        isBlacklisted = jsonObject.getBoolean("exist");
                    } catch (JSONException e) {
                        CustomToast.makeToast(getActivity(),"\u6570\u636e\u89e3\u6790\u9519\u8bef");
                    }
                    refreshShieldText();
                }

                @Override
                public void onNoNetwork() {
                    CustomToast.makeResToast(getActivity(), AppResources.StringRes2.no_network_tip_toast);

                }

                @Override
                public void onError(Integer errorCode, String errorMessage) {
                    CustomToast.makeToast(getActivity(),"\u62c9\u9ed1\u72b6\u6001\u68c0\u6d4b\u5931\u8d25");
                }
            });
        } else {
            CustomToast.makeToast(this.getActivity(),"\u7528\u6237\u672a\u767b\u5f55\uff0c\u65e0\u6548\u64cd\u4f5c");
        }
    }
    /**
     * The label follows isBlacklisted and is updated only after a server answer, so it stays at
     * its initial text until the first check returns.
     */
    private void refreshShieldText(){
        if (isBlacklisted) {
            shieldView.setText("\u53d6\u6d88\u62c9\u9ed1");
        } else {
            shieldView.setText("\u62c9\u9ed1");
        }
    }

    /**
     * Each call starts a fresh network check, even for the same uid. It must come after
     * attachView, because the reply updates the bound shieldView.
     */
    public void setTargetUid(long uid){
        targetUid = uid;
        checkBlacklistStatus();
    }
}
