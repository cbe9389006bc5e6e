/*
 * Drives an account-and-password login screen: it fills the form from the most recently stored
 * account, validates input, hashes the password with MD5 and sends it through
 * UserAccountManager.loginByAccount. The server's failure code picks the next step: a
 * wrong-password dialog, an image captcha dialog, an external verification popup, or a bind-phone
 * page. The captcha and popup paths come back into doLogin, which reads the shared verifyCodeInput
 * and verifyCodeInfo fields to attach the code or ticket. The isLogining flag ties these paths
 * together: doLogin sets it, each login callback clears it, and onClick ignores every click while
 * it is set. A dropdown of stored accounts can refill the form with a 16-character placeholder
 * that stands in for the saved hash.
 */
package com.zaltatro.shortvideoapp.coremodule.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.Space;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.BaseFragment;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.Pair2;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.modul.user.adapter.RecentUserAdapter;
import com.zaltatro.fanxing.core.modul.user.entity.ImgVerifyCode;
import com.zaltatro.fanxing.core.modul.user.entity.RecentUserInfo;
import com.zaltatro.fanxing.core.modul.user.helper.RecentUserStore;
import com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager;
import com.zaltatro.fanxing.core.modul.user.ui.RetrievepwdActivity;
import com.zaltatro.fanxing.core.protocol.user.AccountBindProtocol;
import com.zaltatro.fanxing.core.protocol.user.ImgVerifyCodeRequest2;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.fanxing.modul.setting.ui.SVBindPhoneFragment;
import com.zaltatro.fanxing.modul.setting.ui.SVCommonFragmentActivity;
import com.zaltatro.fanxing.modul.verifycode.entity.ThirdVerifyInfo;
import com.zaltatro.fanxing.modul.verifycode.ui.KgVerifyPopupActivity;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.core.user.callback.LoginCallback;
import com.zaltatro.shortvideo.core.user.entity.LoginState;
import com.zaltatro.shortvideoapp.AppResources.ColorRes;
import com.zaltatro.shortvideoapp.AppResources.DimenRes;
import com.zaltatro.shortvideoapp.AppResources.DrawableRes;
import com.zaltatro.shortvideoapp.AppResources.IdRes;
import com.zaltatro.shortvideoapp.AppResources.LayoutRes;
import com.zaltatro.shortvideoapp.AppResources.StringRes;

import java.util.List;

import org.json.JSONObject;

/**
 * Handles its own clicks for the background, the login and forgot-password buttons, and the
 * captcha dialog's image, OK and cancel buttons, so onClick dispatches on the view id.
 */
public class AccountNumberLoginFragment extends BaseFragment implements View.OnClickListener{

    private FXInputEditText numberInput;
    private EditText pwdEditText;
    private ImageView pwdClearIv;
    private CheckBox pwdViewModeCb;
    private Button loginBtn;
    private View numberListLayout;
    private ListView numberListView;
    /**
     * Adapter and list are built lazily the first time the dropdown opens; after that the adapter
     * is reused and refilled with setData.
     */
    private RecentUserAdapter recentUserAdapter;
    private List<RecentUserInfo> recentUsers;

    /**
     * Request codes that onActivityResult matches: the bind-phone page and the external
     * verification popup.
     */
    private final int bindPhoneRequestCode = 100;
    private final int thirdVerifyRequestCode = 101;
    /**
     * Captcha or verification data from the last successful image-code request; doLogin reads its
     * key and ticket, and dismissVerifyCodeDialog resets it to null.
     */
    private ImgVerifyCode verifyCodeInfo;
    private Dialog loadingDialog, forgetPwdDialog, verifyCodeDialog;
    private ImageView verifyCodeImg;
    private EditText verifyCodeInput;
    /**
     * Set while an image-code request is in flight so repeated taps or failure codes do not start
     * overlapping requests.
     */
    private boolean isRequestingCode;
    private ImgVerifyCodeRequest2 codeRequester;
    /**
     * Full stored MD5 of the account chosen from storage; doLogin sends it unchanged when the
     * password field still holds its first 16 characters.
     */
    private String savedPwdMd5 = "";
    private boolean isRecentUserFilled = false;
    /**
     * True from doLogin until a login callback arrives; onClick and doLogin both refuse to start a
     * second login while it is set.
     */
    private boolean isLogining = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutRes.sv_account_number_login_fragment, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initRecentUser, which writes into numberInput and
        // pwdEditText.
        initViews(view);
        initRecentUser();
    }

    /**
     * Binds the form views and attaches listeners that keep the login button enabled only when
     * both the account and password fields have text.
     */
    private void initViews(View view){
        findViewAndClick(view, IdRes.sv_account_login_root_layout, this);
        numberInput = (FXInputEditText) findView(view, IdRes.sv_account_login_number_input_layout);
        pwdEditText = (EditText) findView(view, IdRes.sv_account_login_pwd_edit_view);
        pwdClearIv = (ImageView) findView(view, IdRes.sv_account_login_pwd_clear_iv);
        pwdViewModeCb = (CheckBox) findView(view, IdRes.sv_account_login_pwd_view_mode);
        loginBtn = (Button) findView(view, IdRes.sv_account_login_btn_login);

        // Sets a fixed 80dp space height, converted to pixels for the current screen density.
        Space mSeizeSpace = (Space) findView(view, IdRes.sv_account_login_seize_space);
        mSeizeSpace.getLayoutParams().height = DisplayUtils.dip2px(getContext(),80.0F);

        // Focusing the account field closes the dropdown and shows the clear icon again, which
        // choosing a stored account had hidden.
        numberInput.setOnFocusChangedListener(new FXInputEditText.OnFocusChangedListener() {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                if(hasFocus){
                    String numberStr = numberInput.getText();
                    if(!TextUtils.isEmpty(numberStr)){
                        numberInput.setShowClearIcon(true);
                    }
                    hideRecentUserList();
                }
            }
        });

        // Caps the password at 64 characters.
        pwdEditText.setFilters(FXInputEditText.createLengthFilters(false, 64));
        // Clearing the account also clears the password, because a password left over from another
        // account is meaningless.
        numberInput.setClearIconOnClickedListenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberInput.setText("");
                pwdEditText.setText("");
            }
        });

        numberInput.setOnTextChanged(new FXInputEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged2(String s) {
                // Any edit to the account wipes the password, including a stored placeholder, so a
                // changed account never reuses another account's saved hash.
                pwdEditText.setText("");
                if(s.length() == 0) {
                    loginBtn.setEnabled(false);
                } else if(pwdEditText.getText().length() > 0) {
                    loginBtn.setEnabled(true);
                }
            }
        });

        // 密码输入框获得焦点
        pwdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the password clear icon appears only when there is text; on losing
                // focus it is always hidden.
                if (hasFocus) {
                    hideRecentUserList();
                    String pwdStr = pwdEditText.getText().toString();
                    if(TextUtils.isEmpty(pwdStr)){
                    } else {
                        pwdClearIv.setVisibility(View.VISIBLE);
                    }
                } else {
                    pwdClearIv.setVisibility(View.GONE);
                }
            }
        });

        pwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An empty password disables login and brings back the show-password checkbox,
                // which is hidden while a stored placeholder is shown; any text enables login only
                // if the account field is also non-empty.
                if(s.length() == 0){
                    pwdClearIv.setVisibility(View.GONE);
                    pwdViewModeCb.setVisibility(View.VISIBLE);
                    loginBtn.setEnabled(false);
                } else {
                    pwdClearIv.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(numberInput.getText())) {
                        loginBtn.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        pwdClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdEditText.setText("");
            }
        });

        pwdViewModeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Unchecked keeps the field masked as a text password; checked shows it as plain
                // text.
                pwdEditText.setInputType(!isChecked ? InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT);
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                pwdEditText.setSelection(pwdEditText.getText().length());
            }
        });
        // Drops the inner edit text's default padding.
        numberInput.getEditText().setPadding(0, 0, 0, 0);
        findViewAndClick(view, IdRes.sv_account_login_forgot_pwd_view, this);
        findViewAndClick(view, IdRes.sv_account_login_btn_login, this);
        // Runs after the listeners are attached so the dropdown arrow setup can use numberInput.
        initRecentUserList(view);
    }

    /**
     * Prefills the form from the first stored account, if any, and remembers its full hash for
     * doLogin.
     */
    private void initRecentUser(){
        if(recentUsers == null){
            recentUsers = RecentUserStore.loadRecentUsers();
        }
        if(recentUsers != null) {
            RecentUserInfo userInfo = recentUsers.get(0);
            // The account is set before the password because the account's text listener clears
            // the password field.
            numberInput.setText(userInfo.getUsername());
            // 用已保存MD5的前16位作为占位密码显示
            if(!TextUtils.isEmpty(userInfo.getMd5Password()) && userInfo.getMd5Password().length() > 16) {
                pwdEditText.setText(userInfo.getMd5Password().substring(0, 16));
            } else {
                pwdEditText.setText("");
            }
            // Kept even when the placeholder is blank, so doLogin compares against this account's
            // hash.
            savedPwdMd5 = userInfo.getMd5Password();
            isRecentUserFilled = true;
            pwdClearIv.setVisibility(View.GONE);
            // With a placeholder in place, the clear icon and show-password checkbox are hidden so
            // the hash fragment cannot be revealed.
            pwdViewModeCb.setVisibility(View.GONE);
        } else {
            isRecentUserFilled = false;
        }
    }

    /**
     * The dropdown starts hidden; the arrow icon that opens it appears only when stored accounts
     * exist.
     */
    private void initRecentUserList(View view){
        numberListLayout = findView(view, IdRes.sv_account_login_number_list_layout);
        numberListLayout.setVisibility(View.GONE);
        numberListView = (ListView) findView(view, IdRes.sv_account_login_number_listview);
        // hasRecentUsers reloads the stored list into recentUsers, so the dropdown shows what
        // storage holds now.
        if(hasRecentUsers()){
            numberInput.setShowArrowIcon(true);
            numberInput.getArrowIcon().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Hides the keyboard first so it does not cover the opened list.
                    DisplayUtils.hideSoftInput(getActivity());
                    toggleRecentUserList();
                }
            });
        } else {
            numberInput.setShowArrowIcon(false);
        }
    }

    /**
     * Also refreshes the recentUsers field as a side effect, not just a check.
     */
    private boolean hasRecentUsers() {
        recentUsers = RecentUserStore.loadRecentUsers();
        return recentUsers != null;
    }

    /**
     * Only flips the arrow when the list was actually open, keeping the arrow direction in step
     * with the list.
     */
    private void hideRecentUserList(){
        if(numberListLayout != null
                && numberListLayout.getVisibility() == View.VISIBLE){
            numberListLayout.setVisibility(View.GONE);
            numberInput.toggleArrow();
        }
    }

    @Override
    public void onClick(View v) {
        // Blocks every click, including forgot-password and captcha buttons, while a login request
        // is pending.
        if(isLogining){
            return;
        }
        // ClickThrottle drops clicks that arrive too close together.
        if(!ClickThrottle.canClick())
            return;
        int i = v.getId();
        if(i == IdRes.sv_account_login_forgot_pwd_view){
            // Opens the in-app password recovery screen; if starting it throws, the recovery web
            // page is opened with ACTION_VIEW instead.
            try {
                startActivity(new Intent(getActivity(), RetrievepwdActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://m.shortvideo.example/forget.php?act=html&view=0"));
                startActivity(intent);
            }
        } else if(i == IdRes.sv_account_login_btn_login){
            attemptLogin();
        } else if(i == IdRes.fx_verify_code_img){
            requestImgVerifyCode(0);
        } else if(i == IdRes.fx_btn_ok){
            // The captcha OK button refuses an empty code with a toast; otherwise doLogin picks up
            // the typed code from verifyCodeInput.
            if(TextUtils.isEmpty(verifyCodeInput.getText().toString())) {
                CustomToast.makeTextToastWithDuration(getActivity(), getString(StringRes.fx_verify_code_null), Toast.LENGTH_SHORT);
            } else {
                doLogin();
                showLoadingDialog();
            }
        } else if(i == IdRes.fx_btn_cancel){
            dismissVerifyCodeDialog();
        } else if(i == IdRes.sv_account_login_root_layout){
            DisplayUtils.hideSoftInput(getActivity());
        }
    }

    /**
     * Opens or closes the stored-account dropdown and always flips the arrow once at the end, so
     * open and close calls must alternate to keep the arrow in step.
     */
    private void toggleRecentUserList(){
        if(numberListLayout.getVisibility() != View.VISIBLE) {
            // Loads stored accounts only if none are cached yet.
            if(recentUsers == null){
                recentUsers = RecentUserStore.loadRecentUsers();
            }
            if(recentUserAdapter == null){
                recentUserAdapter = new RecentUserAdapter(getContext(), recentUsers);
                // The item's tagged delete control removes that account from storage and from the
                // adapter.
                recentUserAdapter.setItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(ClickThrottle.canClick()){
                            RecentUserInfo info = (RecentUserInfo) v.getTag();
                            RecentUserStore.removeRecentUser(info.getUsername());
                            // If the deleted account is the one in the form, the form is cleared,
                            // along with any typed captcha.
                            if(info.getUsername().equals(numberInput.getText())){
                                numberInput.setText("");
                                pwdEditText.setText("");
                                if(verifyCodeInput != null){
                                    verifyCodeInput.setText("");
                                }
                            }
                            recentUserAdapter.removeItem(info);
                            // When the last account is deleted the dropdown and its arrow are
                            // removed and the form is cleared; otherwise the list is redrawn and
                            // resized for the new count.
                            if(recentUserAdapter.getCount() == 0){
                                numberListLayout.setVisibility(View.GONE);
                                numberInput.setShowArrowIcon(false);
                                pwdEditText.setText("");
                                numberInput.setText("");
                                if(verifyCodeInput != null){
                                    verifyCodeInput.setText("");
                                }
                            } else {
                                recentUserAdapter.notifyDataSetChanged();
                                updateRecentUserListHeight();
                            }
                            CustomToast.makeToast(getContext(), "删除成功");
                        }
                    }
                });
                numberListView.setAdapter(recentUserAdapter);
                // Choosing an account fills the form the same way initRecentUser does, with the
                // 16-character placeholder and the saved hash.
                numberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if(ClickThrottle.canClick()){
                            if(recentUserAdapter != null){
                                RecentUserInfo info = recentUserAdapter.getItem(position);
                                // The account is set before the password because its text listener
                                // clears the password; if the stored hash is 16 characters or
                                // shorter, the field stays empty.
                                numberInput.setText(info.getUsername());
                                if(!TextUtils.isEmpty(info.getMd5Password()) && info.getMd5Password().length() > 16){
                                    pwdEditText.setText(info.getMd5Password().substring(0, 16));
                                }
                                savedPwdMd5 = info.getMd5Password();
                                numberListLayout.setVisibility(View.GONE);
                                isRecentUserFilled = true;
                                numberInput.toggleArrow();
                                pwdClearIv.setVisibility(View.GONE);
                                // Forces masking back on, since the show-password checkbox may
                                // have switched it off and is now hidden.
                                pwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                                pwdViewModeCb.setVisibility(View.GONE);
                                numberInput.setShowClearIcon(false);
                            }
                        }
                    }
                });
            } else {
                // Later openings reuse the adapter but refresh it with the current list.
                recentUserAdapter.setData(recentUsers);
            }
            updateRecentUserListHeight();
            numberListLayout.setVisibility(View.VISIBLE);
            // Takes focus from the inputs, whose focus listeners close the list again once they
            // are focused.
            numberListLayout.requestFocus();
        } else {
            numberListLayout.setVisibility(View.GONE);
        }
        numberInput.toggleArrow();
    }

    /**
     * Sizes the dropdown to show at most two rows. For example, if the row dimension resolves to
     * 48px, five accounts give min(5, 2) * 48 = 96px, one account gives 48px, and none gives 0.
     */
    private void updateRecentUserListHeight(){
        ViewGroup.LayoutParams params = numberListLayout.getLayoutParams();
        int count = recentUserAdapter.getCount();
        if(recentUserAdapter != null && count > 0) {
            float itemHeight = getResources().getDimension(DimenRes.fx_login_edittext_height);
            if(count > 2) {
                count = 2;
            }
            params.height = (int)(count * itemHeight);
        } else {
            params.height = 0;
        }
        numberListLayout.setLayoutParams(params);
    }

    /**
     * Logs in only when validateInput passes; otherwise it shows the string resource that
     * validateInput picked.
     */
    private void attemptLogin() {
        Pair2<Boolean, Integer> sv = validateInput();
        if(sv.first){
            doLogin();
            DisplayUtils.hideSoftInput(getActivity());
        } else {
            CustomToast.makeResToast(getContext(), sv.second);
        }
    }

    /**
     * Returns whether the form is valid, plus a message resource id that is 0 when it is. The
     * account is checked before the password, so an empty form reports the missing account.
     */
    private Pair2<Boolean, Integer> validateInput(){
        boolean f = true;
        int strMsgId = 0;
        String username = numberInput.getText();
        String password = pwdEditText.getText().toString();

        if(TextUtils.isEmpty(username)){
            f = false;
            strMsgId = StringRes.fx_reg_username_null;
        } else if(TextUtils.isEmpty(password)){
            f = false;
            strMsgId = StringRes.fx_reg_tip_pwd_null;
        }
        return new Pair2<>(f, strMsgId);
    }

    private void doLogin() {
        // Returns at once if a login is already pending; the flag is cleared only in the login
        // callbacks.
        if(!isLogining) {
            isLogining = true;
            final String account = numberInput.getText().trim();
            // For example, if the saved hash is 32 characters and the field still holds its first
            // 16, the saved hash is sent as is. If the user typed a new 6-character password, the
            // length test fails and the typed text is hashed with MD5.
            final String pwd = pwdEditText.getText().toString().trim();
            // 占位密码未改动时直接使用已保存的MD5
            final String pwdMd5 = (savedPwdMd5.startsWith(pwd) && pwd.length() == 16) ? savedPwdMd5 : Md5Util.md5(pwd);

            showLoadingDialog();
            String srcVal, thirdToken;
            // The captcha field exists only after the captcha dialog has been built; before that
            // no code is sent.
            if (verifyCodeInput != null) {
                srcVal = verifyCodeInput.getText().toString();
            } else {
                srcVal = "";
            }
            if (verifyCodeInfo == null) {
                thirdToken = "";
            } else {
                thirdToken = verifyCodeInfo.mVerifyKey;
            }
            // When nothing was typed, the ticket from the external verification popup, stored by
            // onActivityResult, is sent in place of a typed code.
            if (TextUtils.isEmpty(srcVal) && verifyCodeInfo != null)
                srcVal = verifyCodeInfo.getTicket();
            requestLogin(account, pwdMd5, srcVal, thirdToken);
        }
    }

    /**
     * Sends the login and handles the result; verifyCode and verifyKey may be empty.
     */
    private void requestLogin(final String account, final String pwdMd5, final String verifyCode, final String verifyKey){
        UserAccountManager.loginByAccount(getContext(), account, pwdMd5, verifyCode, verifyKey, new LoginCallback() {
            @Override
            public void onSuccess(LoginState state) {
                // Every callback returns early if the host activity is gone, before touching the
                // views or the activity.
                if (isActivityGone())
                    return;
                // Records that the last login used an account and password.
                SharedPreferencesUtil.put(getActivity() , "LAST_LOGIN_WAY_KEY" , "LAST_ACCOUNT_LOGIN_VALUE");
                isLogining = false;
                // Saves the account with its hash so later visits can prefill it.
                RecentUserStore.addRecentUser(account, pwdMd5);

                // Logins that needed a code check whether a phone is bound: a negative cached
                // status means it is unknown, so it is queried and finishing is left to
                // queryBindStatus. A status of 0 opens the bind-phone page before finishing.
                if (!TextUtils.isEmpty(verifyCode)) {
                    int bindStatus = UserSession.getBindStatus();
                    if (bindStatus < 0) {
                        queryBindStatus();
                        return;
                    } else if (bindStatus == 0) {
                        PageRouter.openBindPhone(getActivity(), "绑定手机", 7, "");
                    }
                }
                getActivity().finish();
            }

            @Override
            public void onFail(int code, String msg, String extra) {
                if (isActivityGone())
                    return;
                isLogining = false;
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(StringRes.fx_login_failture);
                }
                // Each listed code picks its own recovery step; any other code shows the message
                // and closes the captcha dialog. The loading dialog is dismissed in every branch.
                if (code == 34182) {
                    showWrongPasswordDialog();
                    dismissVerifyCodeDialog();
                } else if (code == 20021
                        || code == 20020) {
                    // Fetches a new captcha and clears the typed one.
                    requestImgVerifyCode(0);
                    if (verifyCodeInput != null) {
                        verifyCodeInput.setText("");
                    }
                } else if (code == 30701
                        || code == 30709) {
                    // Opens the captcha dialog, which fetches an image itself.
                    showVerifyCodeDialog();
                } else if (code == 30791) {
                    requestImgVerifyCode(3);
                } else if (code == 30798) {
                    // Sends the account and its hash to the bind-phone page; onActivityResult
                    // finishes this screen when that page returns RESULT_OK.
                    startBindPhone(getActivity(), "绑定手机", 8, account, pwdMd5);
                } else {
                    CustomToast.makeTextToastWithDuration(getActivity(), msg, Toast.LENGTH_SHORT);
                    dismissVerifyCodeDialog();
                }
                dismissLoadingDialog();
            }

            @Override
            public void onNetworkError() {
                // Clears the pending flag, shows a no-network toast and drops the loading dialog.
                if (isActivityGone())
                    return;
                isLogining = false;
                CustomToast.makeTextToastWithDuration(getActivity(), getString(StringRes.fx_common_user_modul_no_network), Toast
                        .LENGTH_SHORT);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Opens SVBindPhoneFragment inside SVCommonFragmentActivity, passing the fragment class name,
     * title, source and credentials as extras.
     */
    private void startBindPhone(FragmentActivity activity, String title, int from, String account, String pwdMd5) {
        Intent intent = new Intent(activity, SVCommonFragmentActivity.class);
        intent.putExtra("KEY_EXTRA_CLASS", SVBindPhoneFragment.class.getName());
        intent.putExtra("KEY_EXTRA_TITLE", title);
        intent.putExtra("KEY_FROM_SOURCE", from);
        intent.putExtra("KEY_USER_ACCOUNT", account);
        intent.putExtra("KEY_USER_PWDMD", pwdMd5);
        startActivityForResult(intent, bindPhoneRequestCode);
    }

    /**
     * Asks the server whether a phone is bound, caches the answer in UserSession and finishes the
     * activity in every outcome, including errors.
     */
    private void queryBindStatus(){
        AccountBindProtocol pt = new AccountBindProtocol(getContext());
        pt.getBind(UserSession.getKugouId(), UserSession.getToken(), new AccountBindProtocol.AccountBindCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if(isActivityGone()){
                    return;
                }
                dismissLoadingDialog();
                // Any value other than 1, including a missing field, which optInt reads as 0, is
                // stored as unbound and opens the bind-phone page.
                if(data.optInt("bindmobile") == 1){
                    UserSession.setBindStatus(1);
                } else {
                    UserSession.setBindStatus(0);
                    PageRouter.openBindPhone(getActivity(), "绑定手机", 7, "");
                }
                getActivity().finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if(isActivityGone()){
                    return;
                }
                dismissLoadingDialog();
                getActivity().finish();
            }
        });
    }

    /**
     * Builds one non-cancelable loading dialog the first time and reuses it, showing it only if it
     * is not already showing.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoadingWithTipsCancelable(getActivity(), "登录中...", false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        // The loading dialog is dismissed in both onDestroyView and onDestroy so it does not
        // outlive the fragment's views.
        super.onDestroyView();
        dismissLoadingDialog();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
    }

    /**
     * On the first wrong password ever, a flag stored in shared preferences selects a simple retry
     * dialog; every later one offers password recovery instead.
     */
    private void showWrongPasswordDialog() {
        boolean isFirstError = (Boolean) SharedPreferencesUtil.get(getContext(), "key_is_first_pass_error", true);
        if (isFirstError) {
            Dialog dialog = DialogUtils.showTwoButtonDialog(getActivity(), null, "密码错误,请重新输入", "确定", new DialogUtils
                    .DialogButtonListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    dialog.dismiss();
                    if (pwdEditText != null) {
                        pwdEditText.setText("");
                        // Focus and keyboard are requested 100ms later, after the dialog has
                        // dismissed.
                        pwdEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pwdEditText.requestFocus();
                                DisplayUtils.showSoftInput(getActivity(), pwdEditText);
                            }
                        }, 100);
                    }
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            Button btOk = (Button) dialog.findViewById(android.R.id.button1);
            btOk.setTextColor(getResources().getColor(ColorRes.skin_headline_text));
            SharedPreferencesUtil.put(getContext(), "key_is_first_pass_error", false);
        } else {
            // The recovery dialog is built once and shown again on later errors; its confirm
            // button tries the recovery screen first, then the web page.
            if (forgetPwdDialog == null) {
                forgetPwdDialog = DialogUtils.showConfirmDialog(getActivity(), null, "密码错误,是否忘记密码？", "忘记密码",
                        "取消", new DialogUtils.DialogButtonListener() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                dialog.dismiss();
                                try {
                                    startActivity(new Intent(getActivity(), RetrievepwdActivity.class));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("http://m.shortvideo.example/forget.php?act=html&view=0"));
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                                if (pwdEditText != null) {
                                    pwdEditText.setText("");
                                    pwdEditText.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pwdEditText.requestFocus();
                                            DisplayUtils.showSoftInput(getActivity(), pwdEditText);
                                        }
                                    }, 100);
                                }
                            }
                        });
                // Recolours the dialog's confirm button, looked up by the platform's
                // positive-button id.
                Button btOk = (Button) forgetPwdDialog.findViewById(android.R.id.button1);
                btOk.setTextColor(getResources().getColor(ColorRes.skin_headline_text));
            } else {
                forgetPwdDialog.show();
            }
        }
    }

    /**
     * Builds the captcha dialog once, sending its OK, cancel and image clicks to onClick. Each
     * time it is shown, the input is cleared and a new image is requested.
     */
    private void showVerifyCodeDialog() {
        if (verifyCodeDialog == null) {
            View dialogView = LayoutInflater.from(getActivity()).inflate(LayoutRes.fx_identify_code_dialog, null);
            verifyCodeImg = (ImageView) dialogView.findViewById(IdRes.fx_verify_code_img);
            verifyCodeInput = (EditText) dialogView.findViewById(IdRes.fx_identify_code_input);
            findViewAndClick(dialogView, IdRes.fx_btn_cancel, this);
            findViewAndClick(dialogView, IdRes.fx_btn_ok, this);
            verifyCodeImg.setOnClickListener(this);

            verifyCodeDialog = DialogUtils.showViewDialog(getActivity(), dialogView, null, null, null);
            // Hides the dialog's bottom divider.
            verifyCodeDialog.findViewById(IdRes.bottom_divider).setVisibility(View.GONE);
        } else {
            verifyCodeDialog.show();
        }
        verifyCodeInput.setText("");
        requestImgVerifyCode(0);
        // Opens the keyboard for the code field after a 100ms delay so the dialog is on screen
        // first.
        verifyCodeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                DisplayUtils.showSoftInput(getActivity(), verifyCodeInput);
            }
        }, 100);
    }

    /**
     * Closes the captcha dialog and discards the typed code and verifyCodeInfo, so the next login
     * sends no code, key or ticket.
     */
    private void dismissVerifyCodeDialog() {
        if (verifyCodeDialog != null && verifyCodeDialog.isShowing()) {
            verifyCodeDialog.dismiss();
        }
        if (verifyCodeInput != null) {
            verifyCodeInput.setText("");
        }
        verifyCodeInfo = null;
        DisplayUtils.hideSoftInput(getActivity());
    }

    /**
     * Fetches a captcha for the given type; calls made while a request is pending are dropped.
     */
    private void requestImgVerifyCode(final int codeType) {
        if (codeRequester == null) {
            codeRequester = new ImgVerifyCodeRequest2();
        }
        if (!isRequestingCode) {
            isRequestingCode = true;
            codeRequester.requestImgVerifyCode("LoginCheckCode", codeType, new ImgVerifyCodeRequest2.ImgVerifyCodeCallback() {

                @Override
                public void onSuccess6(ImgVerifyCode info) {
                    // The in-flight flag is cleared before the activity check so later requests
                    // can still run.
                    isRequestingCode = false;
                    if (isActivityGone()) {
                        return;
                    }
                    verifyCodeInfo = info;
                    // A non-empty URL means verification happens in KgVerifyPopupActivity, whose
                    // result arrives in onActivityResult. Otherwise the returned bitmap is shown
                    // in the dialog, if the dialog has been built.
                    if (!TextUtils.isEmpty(info.mUrl)) {
                        Intent intent = new Intent(getActivity(), KgVerifyPopupActivity.class);
                        intent.putExtra("jsurl", info.mUrl);
                        startActivityForResult(intent, thirdVerifyRequestCode);
                    } else {
                        if (info.mVerifyCode != null && verifyCodeImg != null) {
                            verifyCodeImg.setImageBitmap(info.mVerifyCode);
                            verifyCodeInput.setText("");
                        }
                    }
                }

                @Override
                public void onError(int errortype) {
                    isRequestingCode = false;
                    if (isActivityGone()) {
                        return;
                    }
                    // Only error type 0 shows the error image, and only when the captcha dialog
                    // exists.
                    if (errortype == 0 && verifyCodeImg != null) {
                        verifyCodeImg.setImageResource(DrawableRes.fx_img_verify_code_error);
                    }
                }

                @Override
                public void onNetworkUnavailable() {
                    isRequestingCode = false;
                    if (isActivityGone()) {
                        return;
                    }
                    CustomToast.makeTextToastWithDuration(getActivity(), "请检查你的网络", Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Handles the bind-phone page and the external verification popup; any other request code or a
     * non-OK result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("AccountNumberLoginFragment", "onActivityResult requestCode=" + requestCode);
        if (isActivityGone()) {
            return;
        }
        if (requestCode == bindPhoneRequestCode && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        } else if (requestCode == thirdVerifyRequestCode && resultCode == Activity.RESULT_OK) {
            // Copies the popup's ticket into verifyCodeInfo so doLogin sends it, then retries the
            // login.
            ThirdVerifyInfo info = data.getParcelableExtra("result");
            if (info != null && verifyCodeInfo != null) {
                verifyCodeInfo.setTicket(info.ticket);
            }
            doLogin();
        }
    }
}
