/*
 * Sends an SMS code to a phone number and then, depending on a source value from the arguments,
 * binds that phone to the signed-in account, replaces an old bound phone, only checks the code
 * before opening a password page, or logs in with an account and password hash while sending the
 * phone. onCreate reads the source and the extra arguments it needs. initViews wires the fields
 * and calls refreshHintAndButton to pick the hint, the button label and bizType. The finish button
 * goes through submitBind to one network call, whose success path is chosen again by the source. A
 * successful send starts a resend countdown run by FragmentHandler messages and listens for the
 * incoming SMS to fill the code field, while a loading popup covers code sends, code checks and
 * the login.
 */
package com.zaltatro.fanxing.modul.setting.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.BaseFragment;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.modul.user.entity.CurrentUserHolder;
import com.zaltatro.fanxing.core.modul.user.event.PhoneRequest;
import com.zaltatro.fanxing.core.modul.user.helper.FxMobileHelper;
import com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager;
import com.zaltatro.fanxing.core.protocol.user.MobileUpdateProtocol;
import com.zaltatro.fanxing.core.protocol.user.VerifyCodeProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.SafePopupWindow;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideo.core.user.callback.LoginCallback;
import com.zaltatro.shortvideo.core.user.entity.LoginState;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.shortvideoapp.coremodule.login.a.ImgVerifyCodeDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SVBindPhoneFragment extends BaseFragment implements View.OnClickListener {
    private Button getCodeBtn;
    private Button finishBtn;
    private FXInputEditText phoneInput;
    private FXInputEditText codeInput;
    private FXInputEditText pwdInput;
    private TextView hintText;
    /**
     * Seconds left on the resend countdown. The first countdown starts from 60. When a countdown
     * reaches zero, FragmentHandler sets this to 30, so later countdowns start from 30.
     */
    private int countdown = 60;
    /**
     * Created in onCreate and shared by the countdown, the SMS listener and hideLoading's repost
     * to the main thread.
     */
    private FragmentHandler handler;
    private FxMobileHelper mobileHelper;
    private PopupWindow loadingPopup;
    private ImgVerifyCodeDialog imgVerifyHelper;
    /**
     * Phone and business id of the latest send that asked for an image code. The dialog listener
     * is built once and reads these fields, so each retry uses the newest values.
     */
    private String imgVerifyPhoneNumber;
    private int imgVerifyBusinessId;
    /**
     * Business id passed to both the code send and the code check. refreshHintAndButton sets it
     * from fromSource: 4 for sources 3 and 5, 2 for the other listed sources, and 0 for an
     * unlisted source.
     */
    private int bizType;
    private View pwdLayout;
    private View pwdDivider;
    /**
     * Flow selector, 1 when there are no arguments or the key is missing. It decides which
     * arguments are required, the labels, the submit call and the action taken on success.
     */
    private int fromSource = 1;
    /**
     * Old phone and its earlier code are needed only for source 6, where both are sent with the
     * new phone to replace the binding.
     */
    private String oldPhone = "";
    private String oldValidateCode = "";
    /**
     * Account and password hash used only by source 8 for the login that carries the new phone.
     */
    private String userAccount;
    private String userPwdMd5;
    /**
     * Phone for source 5. refreshHintAndButton puts it into the locked phone field.
     */
    private String userPhone;
    /**
     * Set while the source-8 login is in flight, so a second tap does not start another login.
     * Each of the three login callbacks clears it.
     */
    private boolean loginInProgress = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromSource = bundle.getInt("KEY_FROM_SOURCE", 1);
            // Source 8 needs both the account and the hash. If either is missing, a toast shows
            // and the activity is asked to finish, but the rest of onCreate still runs.
            if(fromSource == 8){
                userAccount = bundle.getString("KEY_USER_ACCOUNT");
                userPwdMd5 = bundle.getString("KEY_USER_PWDMD");
                if (TextUtils.isEmpty(userAccount) || TextUtils.isEmpty(userPwdMd5)) {
                    CustomToast.makeToast(getContext(), "数据异常，请返回重新输入账号密码");
                    getActivity().finish();
                }
            } else if(fromSource == 5){
                userPhone = bundle.getString("KEY_USER_PHONE");
            }
            else if (fromSource == 6) {
                // Source 6 needs both the old phone and its code, with the same toast-and-finish
                // handling when either is empty.
                oldPhone = bundle.getString("KEY_OLD_PHONE_NUMBER");
                oldValidateCode = bundle.getString("KEY_OLD_VALIDATE_CODE");
                if (TextUtils.isEmpty(oldPhone) || TextUtils.isEmpty(oldValidateCode)) {
                    CustomToast.makeToast(getContext(), "数据异常，请返回重新输入账号密码");
                    getActivity().finish();
                }
            }
        }
        // For source 7 this casts the host activity to BaseUIActivity, so that flow must be hosted
        // by that activity type.
        applyTitleBarStyle();
        mobileHelper = new FxMobileHelper(getActivity());
        // Handler() binds to the looper of the thread running onCreate, which is the main thread.
        // The countdown and hideLoading's repost therefore run there.
        handler = new FragmentHandler(this);
    }

    private void applyTitleBarStyle() {
        if (fromSource == 7) {
            ((BaseUIActivity) getActivity()).getTopBar().getTitleBar().setBackgroundResource(AppResources.DrawableRes2.sv_main_login_top_title_background);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes2.sv_bindphone_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the SMS listening that onSendSuccess starts.
        if (mobileHelper != null) {
            mobileHelper.stopObserving();
        }
    }

    private void initViews(View view) {
        hintText = (TextView) findView(view, AppResources.IdRes2.sv_bindphone_hint_tv);
        phoneInput = (FXInputEditText) findView(view, AppResources.IdRes2.sv_bindphone_number_input_layout);
        codeInput = (FXInputEditText) findView(view, AppResources.IdRes2.sv_bindphone_identifycode_input_layout);
        // Both fields accept digits only.
        phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        getCodeBtn = (Button) findViewAndClick(view, AppResources.IdRes2.fx_btn_regpho_getcode, this);
        findViewAndClick(view, AppResources.IdRes2.sv_bindphone_root_layout, this);
        finishBtn = (Button) findViewAndClick(view, AppResources.IdRes2.sv_bindphone_finish_btn, this);
        phoneInput.setOnTextChanged(new FXInputEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(String text) {
                // The finish button is disabled as soon as either field is empty, and enabled only
                // once both have text. The code field'text listener mirrors this.
                if (text.length() == 0) {
                    finishBtn.setEnabled(false);
                } else {
                    if (codeInput.getText().length() > 0) {
                        finishBtn.setEnabled(true);
                    }
                }
            }
        });
        codeInput.setOnTextChanged(new FXInputEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(String text) {
                if (text.length() == 0) {
                    finishBtn.setEnabled(false);
                } else {
                    if (phoneInput.getText().length() > 0) {
                        finishBtn.setEnabled(true);
                    }
                }
            }
        });

        // Removes the inner padding of both edit texts.
        phoneInput.getEditText().setPadding(0, 0, 0, 0);
        codeInput.getEditText().setPadding(0, 0, 0, 0);
        //密码
        pwdInput = (FXInputEditText) findView(view, AppResources.IdRes2.sv_bindphone_pwd_input_layout);
        CheckBox pwdViewMode = (CheckBox) findView(view, AppResources.IdRes2.sv_bindphone_pwd_view_mode);
        // When checked, the password shows as plain text. When unchecked, it is masked again.
        pwdViewMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pwdInput.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdInput.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        pwdLayout = findView(view, AppResources.IdRes2.sv_bindphone_pwd_layout);
        pwdDivider = findView(view, AppResources.IdRes2.sv_bindphone_pwd_divider_line);
        // refreshHintAndButton must run before autoSendCode. For source 5 it fills the phone field
        // and sets bizType, and autoSendCode reads both.
        refreshHintAndButton();
        autoSendCode();
    }

    /**
     * Maps fromSource to hint text, finish label and bizType. Example: source 3 gives bizType 4,
     * the next-step label and the validate-phone hint. An unlisted source keeps bizType 0 and the
     * label 完成, and the hint is hidden.
     */
    private void refreshHintAndButton() {
        String hintTitle = "";
        String finisBtnTitle = "完成";
        bizType = 0;
        switch (fromSource) {
            case 1:
                bizType = 2;
                finisBtnTitle = getResources().getString(AppResources.StringRes2.sv_finish_text);
                break;
            case 2:
                // If both partner ids are 0, the screen asks to bind first and then continue to
                // setting a password. Otherwise the password row is shown and the button finishes.
                if (UserSession.getPartnerId() == 0 && UserSession.getBindPhonePartnerId() == 0) {
                    finisBtnTitle = getResources().getString(AppResources.StringRes2.sv_next_step_text);
                    hintTitle = getResources().getString(AppResources.StringRes2.sv_hint_modify_pwd_bind_phone_text);
                } else {
                    pwdLayout.setVisibility(View.VISIBLE);
                    pwdDivider.setVisibility(View.VISIBLE);
                    finisBtnTitle = getResources().getString(AppResources.StringRes2.sv_finish_text);
                    hintTitle = "";
                }
                bizType = 2;
                break;
            case 3:
                bizType = 4;
                finisBtnTitle = getResources().getString(AppResources.StringRes2.sv_next_step_text);
                hintTitle = getResources().getString(AppResources.StringRes2.sv_hint_modify_pwd_validate_phone_text);
                break;
            case 4:
                bizType = 2;
                finisBtnTitle = getResources().getString(AppResources.StringRes2.sv_next_step_text);
                hintTitle = getResources().getString(AppResources.StringRes2.sv_hint_update_pwd_bind_phone_text);
                break;
            case 5:
                // The prefilled phone is locked, right-aligned and has no clear icon, so only the
                // code can be changed.
                phoneInput.setShowClearIcon(false);
                phoneInput.setText(userPhone);
                phoneInput.getEditText().setEnabled(false);
                phoneInput.getEditText().setTextColor(getResources().getColor(AppResources.ColorRes2.skin_basic_widget));
                phoneInput.getEditText().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                bizType = 4;
                finisBtnTitle = getResources().getString(AppResources.StringRes2.sv_next_step_text);
                hintTitle = getResources().getString(AppResources.StringRes2.sv_hint_update_pwd_validate_phone_text);
                break;
            case 6:
                bizType = 2;
                finisBtnTitle = getResources().getString(AppResources.StringRes2.sv_finish_text);
                hintTitle = getResources().getString(AppResources.StringRes2.sv_hint_update_phone_bind_phone_text);
                break;

            case 7:
                bizType = 2;
                finisBtnTitle = getResources().getString(AppResources.StringRes2.sv_bind_text);
                hintTitle = getResources().getString(AppResources.StringRes2.sv_hint_login_after_bind_phone_text);
                // Only source 7 gets a skip action in the top bar.
                addSkipAction();
                break;

            case 8:
                bizType = 2;
                finisBtnTitle = getResources().getString(AppResources.StringRes2.sv_finish_text);
                hintTitle = getResources().getString(AppResources.StringRes2.sv_hint_login_must_pre_bind_phone_text);
                break;
            case 9:
                bizType = 2;
                finisBtnTitle = getResources().getString(AppResources.StringRes2.sv_finish_text);
                hintTitle = "应国家主管部门要求，发布短视频需绑定手机号";
                break;
        }
        // An empty hint hides the hint view instead of leaving a blank line.
        if (!TextUtils.isEmpty(hintTitle)) {
            hintText.setText(hintTitle);
            hintText.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.GONE);
        }
        finishBtn.setText(finisBtnTitle);
    }

    /**
     * Adds a 跳过 text on the right of the top bar. Tapping it finishes the activity without binding
     * and without changing the bind status.
     */
    private void addSkipAction() {
        TextView right = new TextView(getContext());
        right.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        right.setTextColor(getResources().getColor(AppResources.ColorRes2.skin_primary_text));
        right.setText("跳过");
        final int dp15 = DisplayUtils.dip2px(getContext(), 15f);
        int dp10 = DisplayUtils.dip2px(getContext(), 10f);
        // 15dp of horizontal padding and 10dp of vertical padding widen the tap area.
        right.setPadding(dp15, dp10, dp15, dp10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        ((com.zaltatro.shortvideoapp.common.BaseUIActivity) getActivity()).setTopRightView(right, params);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click, the finish button included, goes through the throttle first. A rejected
        // click does nothing.
        if (!ClickThrottle.canClick()) return;
        final int id = v.getId();
        if (id == AppResources.IdRes2.fx_btn_regpho_getcode) {
            String phoneNumber = phoneInput.getText().trim();
            // When the phone check fails, nothing is sent. A first send carries no image code, so
            // both verify arguments are null.
            if (mobileHelper.checkPhoneNumber(phoneNumber)) {
                requestMobileCode(phoneNumber, bizType, null, null);
            }
        } else if (id == AppResources.IdRes2.sv_bindphone_finish_btn) {
            submitBind();
        } else if (id == AppResources.IdRes2.fx_bindphone_layout) {
            DisplayUtils.hideKeyboard(getActivity());
        }
    }

    /**
     * 来源为5时，自动为预填的手机号获取验证码
     */
    private void autoSendCode() {
        if (fromSource != 5) return;
        String phoneNumber = phoneInput.getText().trim();
        if (mobileHelper.checkPhoneNumber(phoneNumber)) {
            // Same check and send as the get-code button, done once when the view is built for
            // source 5.
            requestMobileCode(phoneNumber, bizType, null, null);
        }
    }

    /**
     * Both fields are validated first, and a failed check stops with nothing sent. Sources 1, 2,
     * 4, 7 and 9 bind the phone to the current account id with an empty password, 6 replaces the
     * old phone, 8 logs in while sending the phone, and an unlisted source does nothing.
     */
    private void submitBind() {
        DisplayUtils.hideKeyboard(getActivity());
        String phoneNumber = phoneInput.getText().trim();
        String validateCode = codeInput.getText().trim();
        if (!(mobileHelper.checkPhoneNumber(phoneNumber) && mobileHelper.checkMobileCode(validateCode))) return;
        switch (fromSource) {
            case 1:
            case 2:
                bindMobileByKugouId((int) UserSession.getKugouId(), "", phoneNumber, validateCode);
                break;
            case 4:
            case 9:
                bindMobileByKugouId((int) UserSession.getKugouId(), "", phoneNumber, validateCode);
                break;
            case 3:
            case 5:
                // Sources 3 and 5 only check the code here. They bind nothing, and open the
                // set-password (3) or update-password (5) page on success.
                checkMobileCode(phoneNumber, validateCode);
                break;
            case 6:
                changeBoundMobile((int) UserSession.getKugouId(), oldPhone, phoneNumber, oldValidateCode, validateCode);
                break;
            case 7:
                bindMobileByKugouId((int) UserSession.getKugouId(), "", phoneNumber, validateCode);
                break;
            case 8:
                // bindAndLogin reads and checks both fields again on its own.
                bindAndLogin();
                break;
        }
    }

    /**
     * Sends an SMS code. verifyCode and verifyKey are null on a first try and hold the image code
     * on a retry from the dialog. The user name is sent when the session has user info and is
     * empty otherwise.
     */
    private void requestMobileCode(final String phoneNumber, final int businessId, String verifyCode, String verifyKey) {
        showLoading();
        CurrentUserHolder userInfo = UserSession.getUserInfo();
        VerifyCodeProtocol sendMobileCodeProtocol = new VerifyCodeProtocol(getActivity());
        sendMobileCodeProtocol.sendVerifyCodeForAccount(phoneNumber, businessId, verifyCode, verifyKey, userInfo != null ? userInfo.getUserName() : "", new VerifyCodeProtocol.SendCodeCallback() {

            @Override
            public void onSendSuccess(int totalCount, int totalMobile) {
                // Callbacks may arrive after the screen has gone. A missing or finishing activity
                // skips all of the work below.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                CustomToast.makeResToastWithGravity(AppFacade.getApplication(), AppResources.StringRes2.sv_toast_has_send_validate_code_text, Gravity.CENTER);
                mobileHelper.startListening(handler, new FxMobileHelper.SmsCodeListener() {
                    @Override
                    public void onSmsCode(String code) {
                        //自动填充验证码
                        if (codeInput != null) {
                            codeInput.setText(code);
                        }
                    }
                });
                // Disabling the button and sending message 1 starts the countdown, which
                // FragmentHandler runs.
                getCodeBtn.setEnabled(false);
                handler.sendEmptyMessage(1);
                hideLoading();
                // A send that came from an image-code retry closes the dialog now that it has
                // succeeded.
                dismissImgVerifyCode();
            }

            @Override
            public void onSendError(int errorCode, String msg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                String tip = TextUtils.isEmpty(msg) ? "获取验证码失败" : msg;
                CustomToast.makeToastWithGravity(getActivity(), tip, Gravity.CENTER);
                //需要图形验证码
                if (errorCode == 30709 ||
                        errorCode == 20021 ||
                        errorCode == 20020
                        ) {
                    // The dialog keeps the phone and business id of this failed send for its
                    // retry.
                    showImgVerifyCode(phoneNumber, businessId);
                }
                hideLoading();
            }

            @Override
            public void onSendStart() {
                CustomToast.makeResToast(getActivity(), AppResources.StringRes2.fx_common_user_modul_no_network);
                hideLoading();
            }
        });
    }

    /**
     * Checks the code against bizType without binding anything. On success, source 3 opens the
     * set-password page and any other source, which in practice is 5, opens the update-password
     * page. When isHostInvalid() is true, each callback does nothing.
     */
    private void checkMobileCode(final String phoneNumber, String validCode) {
        showLoading();
        VerifyCodeProtocol mKugouSendMobileCodeProtocol = new VerifyCodeProtocol(getContext());
        mKugouSendMobileCodeProtocol.checkVerifyCode(phoneNumber, bizType, validCode, new VerifyCodeProtocol.CheckCodeCallback() {
            @Override
            public void onCheckSuccess() {
                if (!isHostInvalid()) {
                    hideLoading();
                    if (fromSource == 3) {
                        PageRouter.openSetPwd(getActivity());
                    } else {
                        PageRouter.openUpdatePwd(getActivity());
                    }
                }
            }

            @Override
            public void onCheckError(String msg) {
                if (!isHostInvalid()) {
                    hideLoading();
                    // An empty server message falls back to the generic wrong-code text.
                    if(!TextUtils.isEmpty(msg)) {
                        CustomToast.makeToast(getActivity(), msg);
                    }else {
                        CustomToast.makeResToast(getActivity(), AppResources.StringRes2.fx_fastlogin_mobile_code_fault);
                    }
                }
            }

            @Override
            public void onCheckNotLoggedIn() {
                if (!isHostInvalid()) {
                    hideLoading();
                    CustomToast.makeResToast(getActivity(), AppResources.StringRes2.fx_fastlogin_no_network);
                }
            }
        });
    }


    /**
     * The dialog is built only once. Its listener uses the phoneNumber and businessId of the
     * latest call. Later calls only re-show it.
     */
    private void showImgVerifyCode(final String phoneNumber, final int businessId) {
        // Stored before the null check, so a dialog that is shown again retries with the newest
        // number and id.
        imgVerifyPhoneNumber = phoneNumber;
        imgVerifyBusinessId = businessId;
        if (imgVerifyHelper == null) {
            imgVerifyHelper = new ImgVerifyCodeDialog(getActivity(), new ImgVerifyCodeDialog.ImgVerifyCodeListener() {
                @Override
                public void onImgVerifyCodeResult(String verifyCode, String verifyKey) {
                    // If the dialog returns an empty code or key, nothing is sent.
                    if (!TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(verifyKey)) {
                        requestMobileCode(imgVerifyPhoneNumber, imgVerifyBusinessId, verifyCode, verifyKey);
                        showLoading();
                    }
                }
            });
            imgVerifyHelper.show();
        } else {
            if (!imgVerifyHelper.isShowing()) {
                imgVerifyHelper.show();
            }
        }
    }

    private void dismissImgVerifyCode() {
        if (imgVerifyHelper != null) {
            imgVerifyHelper.dismiss();
        }
    }

    /**
     * Binds mobile to the account id using its SMS code, and every caller passes an empty md5Pwd.
     * Success goes to onBindSuccess. On failure a toast shows the server message or, when that is
     * empty, the text from getBindErrorMsg. No loading popup is shown for this request.
     */
    private void bindMobileByKugouId(int kugouId, String md5Pwd, final String mobile, String mobileCode) {
        MobileUpdateProtocol protocol = new MobileUpdateProtocol(getActivity());
        protocol.updateLoginMobile(kugouId, md5Pwd, mobile, mobileCode, new MobileUpdateProtocol.MobileUpdateCallback() {
            @Override
            public void onSuccess(JSONObject jo) {
                onBindSuccess(mobile);
            }

            @Override
            public void onError(int errorCode, String msg) {
                String tip = TextUtils.isEmpty(msg) ? getBindErrorMsg(errorCode) : msg;
                CustomToast.makeToast(getActivity(), tip);
            }
        });
    }

    /**
     * Replaces the bound phone by sending the old phone with its earlier code and the new phone
     * with its new code. Results are handled the same way as in bindMobileByKugouId.
     */
    private void changeBoundMobile(long kgUid, String oldPhone, final String mobile, String oldMobileCode, String mobileCode) {
        MobileUpdateProtocol protocol = new MobileUpdateProtocol(getActivity());
        protocol.updateOldMobile(kgUid, oldPhone, mobile, oldMobileCode, mobileCode, new MobileUpdateProtocol.MobileUpdateCallback() {
            @Override
            public void onSuccess(JSONObject jo) {
                onBindSuccess(mobile);
            }

            @Override
            public void onError(int errorCode, String msg) {
                String tip = TextUtils.isEmpty(msg) ? getBindErrorMsg(errorCode) : msg;
                CustomToast.makeToast(getActivity(), tip);
            }
        });
    }

    /**
     * Final step after a bind or a phone change, chosen by fromSource. submitBind sends sources 3,
     * 5 and 8 to other calls, so they never reach here. Most branches set bind status 1. Source 2
     * without partner ids opens set-password and leaves the status and the activity as they are,
     * and sources 7 and 9 post no bound event.
     */
    private void onBindSuccess(String mobile) {
        if (!isHostInvalid()) {
            switch (fromSource) {
                case 9://短视频发布
                    UserSession.setBindStatus(1);//绑定成功
                    getActivity().finish();
                    break;
                case 1:
                    CustomToast.makeResToast(getActivity(), AppResources.StringRes2.fx_bindmobile_success);
                    getActivity().finish();
                    // These lines run after finish() because finish only schedules the teardown of
                    // the activity.
                    postMobileBoundEvent(mobile);
                    UserSession.setBindStatus(1);//绑定成功
                    break;
                case 2:
                    if (UserSession.getPartnerId() == 0 && UserSession.getBindPhonePartnerId() == 0) {
                        // Binding is only the first step here, so the activity stays open under
                        // the set-password page.
                        PageRouter.openSetPwd(getContext());
                    } else {
                        CustomToast.makeResToast(getActivity(), AppResources.StringRes2.fx_bindmobile_success);
                        getActivity().finish();
                        postMobileBoundEvent(mobile);
                        UserSession.setBindStatus(1);//绑定成功
                    }
                    break;
                case 4:
                    CustomToast.makeResToast(getActivity(), AppResources.StringRes2.fx_bindmobile_success);
                    postMobileBoundEvent(mobile);
                    UserSession.setBindStatus(1);//绑定成功
                    // Source 4 leaves this activity open and continues to the update-password
                    // page.
                    PageRouter.openUpdatePwd(getContext());
                    break;
                case 7:
                    UserSession.setBindStatus(1);//绑定成功
                    CustomToast.makeResToast(getActivity(), AppResources.StringRes2.fx_bindmobile_success);
                    getActivity().finish();
                    break;
                case 6:
                    EventReporter.onEvent("dk_setting_edit_phone_success");
                    CustomToast.makeResToast(getActivity(), AppResources.StringRes2.fx_bindmobile_success);
                    // FLAG_ACTIVITY_CLEAR_TOP brings back an existing SettingAdminAccountActivity
                    // in the task and closes the screens above it, or starts a new one.
                    Intent intent = new Intent(getActivity(), SettingAdminAccountActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                    postMobileBoundEvent(mobile);
                    UserSession.setBindStatus(1);//绑定成功
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts a PhoneRequest with the new number on the default EventBus for any subscriber.
     */
    private void postMobileBoundEvent(String mobile) {
        EventBus.getDefault().post(new PhoneRequest(mobile));
    }

    /**
     * Runs the resend countdown with message codes: 1 starts it, 2 ticks once per second, -1
     * redraws the label and 0 ends it. It holds the fragment weakly and drops messages when the
     * fragment is gone or its activity is missing or finishing.
     */
    private static class FragmentHandler extends Handler {
        WeakReference<SVBindPhoneFragment> fragmentRef;

        public FragmentHandler(SVBindPhoneFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SVBindPhoneFragment mFragment = fragmentRef.get();
            if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing())
                return;
            switch (msg.what) {
                case 1:
                    mFragment.getCodeBtn.setEnabled(false);
                    // Pending tick messages are cleared first so only one tick chain runs, even
                    // when a new send starts during a countdown.
                    mFragment.handler.removeMessages(2);
                    mFragment.handler.sendEmptyMessage(2);
                    break;

                case 0:
                    mFragment.getCodeBtn.setEnabled(true);
                    // Prepares the next round. The next countdown shows 29s on its first tick.
                    mFragment.countdown = 30;
                    mFragment.getCodeBtn.setText(mFragment.getResources().getString(AppResources.StringRes2.fx_regpho_btn_getcode_text));
                    break;

                case -1:
                    mFragment.getCodeBtn.setText(mFragment.getResources().getString(AppResources.StringRes2.fx_regpho_btn_regetcode_text) + mFragment.countdown + "s");
                    break;

                case 2:
                    // Trace from 60: the first tick makes 59, the label reads the re-get text plus
                    // 59s, and a tick follows every 1000 ms. At 0 the label shows 0s, then message
                    // 0 restores the get-code text and re-enables the button.
                    mFragment.countdown--;
                    mFragment.handler.sendEmptyMessage(-1);
                    if (mFragment.countdown <= 0) {
                        mFragment.handler.sendEmptyMessage(0);
                    } else {
                        // Clearing again before scheduling keeps at most one delayed tick pending.
                        mFragment.handler.removeMessages(2);
                        mFragment.handler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
            }

        }
    }

    /**
     * Used only by source 8. It logs in with the stored account and password hash and sends the
     * new phone and its code in the same call, so no separate bind request is made.
     */
    private void bindAndLogin() {
        if (loginInProgress) {
            return;
        }
        String mobileCode = codeInput.getText().trim();
        String phoneNumber = phoneInput.getText().trim();
        if (mobileHelper.checkPhoneNumber(phoneNumber) && mobileHelper.checkMobileCode(mobileCode)) {
            loginInProgress = true;
            showLoading();
            UserAccountManager.loginByAccountMobile(getActivity(), userAccount, userPwdMd5, null, null, phoneNumber, mobileCode, new LoginCallback() {
                @Override
                public void onSuccess(LoginState loginState) {
                    if (!isHostInvalid()) {
                        // On success it records account login as the last login way, returns
                        // RESULT_OK to the caller and finishes.
                        SharedPreferencesUtil.put(getActivity(), "LAST_LOGIN_WAY_KEY", "LAST_ACCOUNT_LOGIN_VALUE");
                        hideLoading();
                        loginInProgress = false;
                        CustomToast.makeToast(getActivity(), "登录成功");
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }

                @Override
                public void onFail(int errCode, String msg, String originData) {
                    if (!isHostInvalid()) {
                        hideLoading();
                        loginInProgress = false;
                        String tip = TextUtils.isEmpty(msg) ? "登录失败" : msg;
                        CustomToast.makeToast(getActivity(), tip);
                    }
                }

                @Override
                public void onNetworkError() {
                    if (!isHostInvalid()) {
                        hideLoading();
                        loginInProgress = false;
                        CustomToast.makeResToast(getActivity(), AppResources.StringRes2.no_network_tip_toast);
                    }
                }
            });
        }

    }

    /**
     * Gives text for a bind error when the server sent no message: 30733 and 30799 give the
     * already-bound text, 30730 the wrong-password text, -1 the no-network text, and any other
     * code 绑定失败.
     */
    private String getBindErrorMsg(int errorCode) {
        String errorMsg = "绑定失败";
        if (30733 == errorCode || 30799 == errorCode) {
            errorMsg = getString(AppResources.StringRes2.fx_bindmobile_already_binded);
        } else if (30730 == errorCode) {//密码错
            errorMsg = getString(AppResources.StringRes2.fx_bindmobile_errorpassword);
        } else if (-1 == errorCode) {
            errorMsg = getResources().getString(AppResources.StringRes2.fx_bindmobile_no_network);
        }
        return errorMsg;
    }

    /**
     * Creates the popup once and reuses it. The popup takes no focus and no touches. It is shown
     * centered only when it is not already showing and the fragment has a view, so repeated calls
     * show it once.
     */
    private void showLoading() {
        if (loadingPopup == null) {
            loadingPopup = new SafePopupWindow(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            loadingPopup.setContentView(View.inflate(getActivity(), AppResources.LayoutRes2.fx3_loading_toast_layout, null));
            loadingPopup.setFocusable(false);
            loadingPopup.setTouchable(false);
            loadingPopup.setOutsideTouchable(false);
            loadingPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        if (!loadingPopup.isShowing() && getView() != null) {
            loadingPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        }
    }

    private void hideLoading() {
        // A code check answers on a worker thread; the popup is dismissed on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Reposts this method to the handler, which runs on the main thread, then returns
            // without touching the popup.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });
            return;
        }
        // Nothing is done when the popup was never created or is already hidden, so calling this
        // without showLoading first has no effect.
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.dismiss();
        }
    }
}
