/*
 * Runs the phone-and-password login screen, with input checked in login() and a
 * PasswordLoginRequest logic object reporting back through onLogicCallback as integer codes. Login
 * shows a loading dialog that each callback dismisses first. Success stores the login type, sends
 * a tracking event and moves to MainActivity, while the forgot-password and other-login links go
 * through the optional LoginNavigator. The handled flag and onBackHandled both clear the inputs
 * when the user leaves the screen on purpose.
 */
package com.zaltatro.moe.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.login.BackHandleFragment;
import com.zaltatro.moe.login.LoginNavigator;
import com.zaltatro.moe.login.MoeLoginActivity;
import com.zaltatro.moe.login.request.PasswordLoginRequest;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.pixiv.dfghsa.R;

public class MoePasswordLoginFragment extends BackHandleFragment {

	private View rootLayout;

	private IndicatorLoadingDialog loadingDialog;
	private EditText phoneInput;
	private EditText passwordInput;
	private TextView forgetPasswordView;
	private TextView loginView;
	private TextView otherLoginView;
	private LoginNavigator loginCallback;
	private String phone;
	private String password;

	@Override
	protected BaseLogic createLogic() {
		return createPresenter();
	}

	public static MoePasswordLoginFragment newInstance(LoginNavigator loginCallback) {
		MoePasswordLoginFragment loginFragment = new MoePasswordLoginFragment();
		loginFragment.setLoginCallback(loginCallback);
		return loginFragment;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_moe_password_login;
	}

	protected PasswordLoginRequest createPresenter() {
		return new PasswordLoginRequest(pageName, this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void setLoginCallback(LoginNavigator loginCallback) {
		this.loginCallback = loginCallback;
	}

	@Override
	protected void getCreateData(Bundle bundle) {

	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void initViews(View view) {
		bindViews(view);
	}

	/**
	 * Each id looked up must exist in the layout from getLayoutRes, or the field stays null and
	 * beginAction fails when it attaches listeners.
	 */
	protected void bindViews(View view) {
		rootLayout = view.findViewById(R.id.root_layout);
		phoneInput = (EditText) view.findViewById(R.id.phone_number);
		passwordInput = (EditText) view.findViewById(R.id.et_password);
		forgetPasswordView = (TextView) view.findViewById(R.id.forget_passward);
		loginView = (TextView) view.findViewById(R.id.tv_login);
		otherLoginView = (TextView) view.findViewById(R.id.other_login_tv);
	}

	@Override
	protected void addListeners() {

	}

	@Override
	protected void beginAction() {
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideKeyboard(getActivity());
			}
		});
		passwordInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				// Enter in the password field submits on key-down only and consumes the event.
				if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					login();
					return true;
				}
				return false;
			}
		});
		forgetPasswordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unlike the other-login link, this one leaves handled unset, so the typed phone
				// and password are still there after onStop.
				if (loginCallback != null) {
					loginCallback.showPasswordReset();
				}
			}
		});
		otherLoginView.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onViewClick(View v) {
				// Raises handled so onStop clears both fields; with no navigator the tap does
				// nothing.
				if (loginCallback != null) {
					handled = true;
					loginCallback.showChooseStyle();
				}
			}
		});

		loginView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				login();
			}
		});
	}

	private void login() {
		phone = phoneInput.getText().toString();
		password = passwordInput.getText().toString();
		// Here the phone is only checked for emptiness, not for mobile format.
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
			return;
		}
		// Only the length is checked, from 8 to 20 characters inclusive: "abc1234" (7) is rejected
		// and a 20-character password passes.
		if (TextUtils.isEmpty(password) || password.length() < 8 || password.length() > 20) {
			showToast("请输入8-20位的数字或英文密码");
			return;
		}

		// A dialog still showing is dismissed before a new one is made.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
		loadingDialog = new IndicatorLoadingDialog(getActivity());

		loadingDialog.show();
		((PasswordLoginRequest) logic).login(phone, password);
	}

	@Override
	protected void initClass() {

	}

	@Override
	public void onStop() {
		super.onStop();
		// Cleared only when handled was raised by the other-login link since the last onResume.
		if (handled) {
			phoneInput.setText("");
			passwordInput.setText("");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		handled = false;
	}

	@Override
	public void onBackHandled() {
		// Clears both fields at once on Back rather than waiting for onStop.
		phoneInput.setText("");
		passwordInput.setText("");
	}

	@Override
	public void onLogicCallback(UIGeter uiGeter, int callbackCode) {

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
		switch (callbackCode) {

			case 2: // logged in
				// "3" marks password login, against "2" on the SMS screen, and the same value goes
				// to trackPost2.
				MoePrefs.putSharedString(getContext(), "moe_login_type", "3");
				MoeLoginActivity.LOGING_FROM = MoeLoginActivity.LOGIN_FROM_MANUAL;
				PostTrack.trackPost2("1","3");
				showToast("登录成功");
				Intent intent = new Intent(getActivity(),MainActivity.class);
				startActivity(intent);
				if (getActivity() != null) {
					getActivity().finish();
				}
				break;

			case 1:
				showToast(uiGeter.getMessage());
				break;
			case 3698: // let the user pick another way to log in
				// Sets the third-party login type to 4, and the choice dialog opens only when the
				// host is a MoeLoginActivity.
				com.zaltatro.common.login.ThirdPartyLoginCallback.loginType = 4;
				if(getActivity() != null && getActivity() instanceof MoeLoginActivity){
					((MoeLoginActivity)getActivity()).showChoseThirdLoginDialog(uiGeter, "FROM_MOBILE_PASSWD_LOGIN");
				}
				break;
			default:
				break;
		}
	}
}
