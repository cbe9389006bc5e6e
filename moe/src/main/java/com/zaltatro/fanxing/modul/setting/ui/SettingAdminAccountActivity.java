/*
 * Manages the account-and-security screen: it shows the masked bound phone number and whether a
 * login password exists, and routes the phone and password rows to the right next page. Two server
 * checks feed shared state. loadBindMobile sets bindState, hasBoundMobile and bindPhoneNumber, and
 * checkPasswordStatus sets pwdCheckState and hasPassword; each has an in-flight flag, so a second
 * call while one is running is ignored. Both start in onCreate. A click made before they succeed
 * re-runs the missing check, and proceedAfterLoading finishes the navigation once the bind-mobile
 * result arrives.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.modul.user.event.PhoneRequest;
import com.zaltatro.fanxing.core.modul.user.event.PhoneVerifyRequest;
import com.zaltatro.fanxing.core.protocol.user.AccountBindProtocol;
import com.zaltatro.fanxing.core.protocol.user.CheckUpdateProtocol;
import com.zaltatro.fanxing.modul.setting.helper.SVSettingConstant;
import com.zaltatro.shortvideoapp.AppResources;

import org.json.JSONObject;

public class SettingAdminAccountActivity extends BaseUIActivity implements View.OnClickListener {
    private TextView phoneTxt;
    private TextView pwdActionTxt;
    private TextView wxNicknameTxt;
    private TextView qqNicknameTxt;
    private TextView wbNicknameTxt;
    private Dialog loadingDialog;
    /**
     * Set while a bind-mobile request is in flight, so an overlapping call from onCreate or a
     * click is dropped rather than doubled.
     */
    private boolean isRequestingBindMobile = false;
    /**
     * -1 means not yet loaded, 0 means the last bind-mobile lookup failed, and 1 means it
     * succeeded; the phone and password rows navigate only at 1.
     */
    private int bindState = -1;

    private boolean isRequestingPwdCheck = false;
    /**
     * Uses the same -1/0/1 scheme as bindState, for the password-status check.
     */
    private int pwdCheckState = -1;

    private boolean hasBoundMobile = false;
    private boolean hasPassword = false;

    /**
     * The unmasked number; only phoneTxt holds the masked form. Stays empty until a number is
     * known.
     */
    private String bindPhoneNumber = "";

    /**
     * Records which row triggered a bind-mobile reload: true for the phone row, false for the
     * password row. proceedAfterLoading reads it to pick the destination.
     */
    private boolean isPhonePageRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.sv_setting_admin_account_activity);
        setTitle(AppResources.StringRes2.sv_settings_item_admin_account);
        setDisplayHomeAsUpEnabled(true);

        phoneTxt = (TextView) findView(AppResources.IdRes2.sv_id_settings_admin_phone_tv);
        pwdActionTxt = (TextView) findView(AppResources.IdRes2.sv_id_settings_admin_pwd_action);

        wxNicknameTxt = (TextView) findView(AppResources.IdRes2.sv_id_settings_admin_wx_nickname_tv);
        qqNicknameTxt = (TextView) findView(AppResources.IdRes2.sv_id_settings_admin_qq_nickname_tv);
        wbNicknameTxt = (TextView) findView(AppResources.IdRes2.sv_id_settings_admin_wb_nickname_tv);

        findViewAndClick(AppResources.IdRes2.sv_id_settings_admin_phone, this);
        findViewAndClick(AppResources.IdRes2.sv_id_settings_login_pwd, this);

        findViewAndClick(AppResources.IdRes2.sv_id_settings_bind_wx, this);
        findViewAndClick(AppResources.IdRes2.sv_id_settings_bind_qq, this);
        findViewAndClick(AppResources.IdRes2.sv_id_settings_bind_wb, this);

        loadAccountInfo();
    }

    /**
     * Called at the end of every bind-mobile outcome. It dismisses the dialog and navigates only
     * if the dialog was actually showing, which happens only after a click started the reload, and
     * only if both checks have succeeded. A result from the onCreate load, with no dialog up, just
     * updates the labels.
     */
    private void proceedAfterLoading() {
        boolean isShow = dismissLoadingDialog();
        if (bindState == 1 && isShow && pwdCheckState == 1) {
            if (!isPhonePageRequested) {
                openPasswordPage();
            } else if (hasBoundMobile) {
                openChangePhonePage();
            } else {
                openBindPhoneFlow(1, "绑定手机", "");
            }
        }
    }

    private void loadAccountInfo() {
        // The bind-phone partner id is seeded from the login partner id; a successful
        // checkPasswordStatus later overwrites it with 0 or 1.
        UserSession.setBindPhonePartnerId(UserSession.getPartnerId());

        // Both requests start together, and neither waits for the other.
        loadBindMobile(UserSession.getKugouId(), UserSession.getToken());
        checkPasswordStatus();
    }

    /**
     * Marks the account as bound with the event's number and shows it masked. The pattern keeps
     * the first three and last four digits of an 11-digit run, so 12345678901 becomes 123****8901,
     * and text without eleven consecutive digits is shown unchanged.
     */
    public void onEventMainThread(PhoneRequest event) {
        if (event != null) {
            bindPhoneNumber = event.phoneNumber;
            hasBoundMobile = true;
            // mask the middle four digits of the phone number
            phoneTxt.setText(bindPhoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            if (UserSession.getBindPhonePartnerId() != 0) {
                //设置过密码
                hasPassword = true;
                pwdActionTxt.setText("修改");
            }
        }
    }

    /**
     * Marks the account as having no bound phone and resets the label; bindPhoneNumber keeps
     * whatever value it had before.
     */
    public void onEventMainThread(PhoneVerifyRequest event) {
        if (event != null) {
            hasBoundMobile = false;
            phoneTxt.setText("设置");
        }
    }

    /**
     * The phone and password rows walk the same ladder. If the bind-mobile check has not
     * succeeded, the row reloads it behind a loading dialog and lets proceedAfterLoading finish.
     * If the password check has not succeeded, the row re-runs it and stops, so the user must tap
     * again. Otherwise it navigates at once.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == AppResources.IdRes2.sv_id_settings_admin_phone) {
            if (bindState != 1) {
                // Set before the reload so proceedAfterLoading knows the phone row started it.
                isPhonePageRequested = true;
                showLoadingDialog("");
                loadBindMobile(UserSession.getKugouId(), UserSession.getToken());
            } else if (pwdCheckState != 1) {
                checkPasswordStatus();
                CustomToast.makeToast(getActivity(), "");
            } else if (hasBoundMobile) {
                openChangePhonePage();
            } else {
                openBindPhoneFlow(1, "绑定手机", "");
            }
        } else if (i == AppResources.IdRes2.sv_id_settings_login_pwd) {
            if (bindState != 1) {
                isPhonePageRequested = false;
                showLoadingDialog("");
                loadBindMobile(UserSession.getKugouId(), UserSession.getToken());
            } else if (pwdCheckState != 1) {
                checkPasswordStatus();
            } else {
                openPasswordPage();
            }
        } else if (i == AppResources.IdRes2.sv_id_settings_bind_wx) {
        } else if (i == AppResources.IdRes2.sv_id_settings_bind_qq) {
        } else if (i == AppResources.IdRes2.sv_id_settings_bind_wb) {
        }
    }

    /**
     * Picks the bind-phone flow type from the two flags: 5 for password set with phone bound, 4
     * for password set without a phone, 3 for no password with a phone, and 2 for neither. The
     * title depends only on hasPassword. The known number, possibly empty, is passed along.
     */
    private void openPasswordPage() {
        String title;
        int resultCode;
        if (hasPassword) {
            if (hasBoundMobile) {
                title = "修改密码";
                resultCode = 5;
            } else {
                title = "修改密码";
                resultCode = 4;
            }
        } else if (hasBoundMobile) {
            title = "设置密码";
            resultCode = 3;
        } else {
            title = "设置密码";
            resultCode = 2;
        }
        openBindPhoneFlow(resultCode, title, bindPhoneNumber);
    }

    /**
     * Hosts SVPreUpdatePhoneFragment inside SVCommonFragmentActivity by class name. The title, the
     * unmasked bound number and a source of -1 travel as extras.
     */
    private void openChangePhonePage() {
        Intent intent = new Intent(getActivity(), SVCommonFragmentActivity.class);
        intent.putExtra("KEY_EXTRA_CLASS", SVPreUpdatePhoneFragment.class.getName());
        intent.putExtra("KEY_EXTRA_TITLE", "更换手机号");
        intent.putExtra("KEY_USER_PHONE", bindPhoneNumber);
        intent.putExtra("KEY_FROM_SOURCE", -1);
        startActivity(intent);
    }

    /**
     * type must be a value allowed by the BindPhoneSource annotation; the method only forwards to
     * PageRouter.openBindPhone.
     */
    private void openBindPhoneFlow(@SVSettingConstant.BindPhoneSource int type, String title, String phoneNumber) {
        PageRouter.openBindPhone(getActivity(), title, type, phoneNumber);
    }

    /**
     * Two-step lookup: getBind reports through bindmobile whether a phone is bound, and only when
     * that is 1 does getUserInfo fetch login_mobile. Each ending that runs while the activity is
     * valid clears the in-flight flag and sets bindState. bindState becomes 1 on success,
     * including the not-bound case, and 0 on either error. That ending also updates phoneTxt and
     * calls proceedAfterLoading.
     */
    public void loadBindMobile(long kugouId, String token) {
        if (!isRequestingBindMobile) {
            isRequestingBindMobile = true;
            final AccountBindProtocol protocol = new AccountBindProtocol(getActivity());
            protocol.getBind((int) kugouId, token, new AccountBindProtocol.AccountBindCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    if (!isActivityInvalid()) {
                        // optInt yields 0 when bindmobile is missing, so a reply without the field
                        // is handled as not bound.
                        int bindMobileCode = data.optInt("bindmobile");
                        if (bindMobileCode == 1) {
                            protocol.getUserInfo((int) kugouId, 1, token, new AccountBindProtocol.AccountBindCallback() {
                                @Override
                                public void onSuccess(JSONObject data) {
                                    if (!isActivityInvalid()) {
                                        isRequestingBindMobile = false;
                                        hasBoundMobile = true;
                                        bindState = 1;
                                        // optString gives an empty string when login_mobile is
                                        // absent, and the label then shows nothing.
                                        String bindMobile = data.optString("login_mobile");
                                        bindPhoneNumber = bindMobile;
                                        phoneTxt.setText(bindMobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                                        proceedAfterLoading();
                                    }
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    if (!isActivityInvalid()) {
                                        isRequestingBindMobile = false;
                                        bindState = 0;
                                        phoneTxt.setText(getResources().getString(AppResources.StringRes2.fx_get_bindmobile_fail));
                                        proceedAfterLoading();
                                    }
                                }
                            });
                            // Returning here leaves the flag and state to the nested callbacks;
                            // falling through would mark the account as unbound while the number
                            // is still loading.
                            return;
                        }
                        // Reached when bindmobile is not 1. The lookup succeeded but no phone is
                        // bound, so bindState is still 1 and the phone row offers binding.
                        isRequestingBindMobile = false;
                        bindState = 1;
                        hasBoundMobile = false;
                        phoneTxt.setText(getResources().getString(AppResources.StringRes2.fx_bind_mobile));
                        proceedAfterLoading();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (!isActivityInvalid()) {
                        isRequestingBindMobile = false;
                        bindState = 0;
                        phoneTxt.setText(getResources().getString(AppResources.StringRes2.fx_get_bindmobile_fail));
                        proceedAfterLoading();
                    }
                }
            });
        }
    }

    /**
     * Asks CheckUpdateProtocol for the password status. A reply of "0" sets hasPassword, the
     * modify label and partner id 0; any other integer clears hasPassword and sets the set label
     * and partner id 1. This path never calls proceedAfterLoading, so a password-row click that
     * triggered it needs a second tap.
     */
    private void checkPasswordStatus() {
        if (!isRequestingPwdCheck) {
            isRequestingPwdCheck = true;
            CheckUpdateProtocol checkUpdateProtocol = new CheckUpdateProtocol(getActivity());
            checkUpdateProtocol.checkUpdate(UserSession.getKugouId(), UserSession.getToken(), new CheckUpdateProtocol.CheckUpdateCallback() {
                @Override
                public void onSuccess5(String data) {
                    if (!isActivityInvalid()) {
                        isRequestingPwdCheck = false;
                        try {
                            // parseInt throws on null or non-numeric text, and the catch then
                            // leaves pwdCheckState at 0 so the next row click retries.
                            int i = Integer.parseInt(data);
                            if (i == 0) {
                                UserSession.setBindPhonePartnerId(0);
                                hasPassword = true;
                                //设置过密码
                                pwdActionTxt.setText("修改");
                            } else {
                                UserSession.setBindPhonePartnerId(1);
                                hasPassword = false;
                                pwdActionTxt.setText("设置");
                            }
                            pwdCheckState = 1;
                        } catch (Exception e) {
                            pwdCheckState = 0;
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // Clearing the in-flight flag and marking the state 0 lets a later click retry
                    // the check.
                    isRequestingPwdCheck = false;
                    pwdCheckState = 0;
                }
            });
        }
    }

    /**
     * Creates the dialog once and re-shows it. tips is applied only when non-empty, and callers
     * here pass an empty string, so the default text stays. The isShowing test avoids a second
     * show call on a visible dialog.
     */
    private void showLoadingDialog(String tips) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoading(getActivity());
        }
        if (loadingDialog != null) {
            if (!TextUtils.isEmpty(tips)) {
                TextView titleTxtv = (TextView) loadingDialog.findViewById(AppResources.IdRes2.tvLoad);
                if (titleTxtv != null) {
                    titleTxtv.setText(tips);
                }
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * The return value tells proceedAfterLoading whether a click-started reload was waiting. It is
     * false when no dialog exists or when the dialog is already hidden.
     */
    private boolean dismissLoadingDialog() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            return false;
        }
        loadingDialog.dismiss();
        return true;
    }
}
