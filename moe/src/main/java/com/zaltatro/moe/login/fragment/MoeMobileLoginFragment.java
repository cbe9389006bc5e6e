/*
 * Runs the phone-number and SMS-code login screen, passing requests to a ResetPasswordRequest
 * logic object whose results come back through onLogicCallback as integer codes. Asking for a code
 * starts a 60-second countdown and sends the code, while logging in shows a loading dialog that
 * each callback dismisses first. Success stores the login type, reports a tracking event and moves
 * to MainActivity. A number that is not yet registered is handed, with the entered phone and code,
 * to the navigator's password-filling step, and the handled flag decides whether onStop wipes the
 * inputs.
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
import com.zaltatro.moe.base.utils.PhoneUtils;
import com.zaltatro.moe.login.BackHandleFragment;
import com.zaltatro.moe.login.LoginNavigator;
import com.zaltatro.moe.login.MoeLoginActivity;
import com.zaltatro.moe.login.request.ResetPasswordRequest;
import com.zaltatro.moe.login.ui.CaptchaCountDownTimer;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.pixiv.dfghsa.R;

public class MoeMobileLoginFragment extends BackHandleFragment {

	private View rootLayout;
	private EditText phoneInput;
	private EditText codeInput;
	private TextView getCodeView;
	private TextView loginView;
	private TextView otherLoginView;
	/**
	 * Optional navigator for switching login steps; every use checks it for null first.
	 */
	private LoginNavigator loginCallback;
	private CaptchaCountDownTimer countDownTimer;
	private IndicatorLoadingDialog loadingDialog;
	/**
	 * phone and code keep the values from the latest login attempt so the code-3 callback can pass
	 * them on.
	 */
	private String phone;
	private String code;

	@Override
	protected BaseLogic createLogic() {
		return createPresenter();
	}

	/**
	 * The navigator is set through a setter rather than fragment arguments, so a fragment
	 * re-created by the system from saved state starts with a null loginCallback.
	 */
	public static MoeMobileLoginFragment newInstance(LoginNavigator loginCallback) {
		MoeMobileLoginFragment loginFragment = new MoeMobileLoginFragment();
		loginFragment.setLoginCallback(loginCallback);
		return loginFragment;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_moe_phone_login;
	}

	protected ResetPasswordRequest createPresenter() {
		return new ResetPasswordRequest(pageName, this);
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
		rootLayout = view.findViewById(R.id.root_layout);
		phoneInput = (EditText) view.findViewById(R.id.phone_number);
		codeInput = (EditText) view.findViewById(R.id.verification_code);
		getCodeView = (TextView) view.findViewById(R.id.get_verification_code);
		loginView = (TextView) view.findViewById(R.id.tv_login);
		otherLoginView = (TextView) view.findViewById(R.id.other_login_tv);
	}

	@Override
	protected void addListeners() {
		// Built over getCodeView, so it relies on initViews having bound that view; 60000 ms with
		// 1000 ms ticks gives a 60-second countdown.
		countDownTimer = new CaptchaCountDownTimer(getCodeView, 60000L, 1000L);
	}

	@Override
	protected void beginAction() {
		// Tapping empty space in the layout dismisses the soft keyboard.
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideKeyboard(getActivity());
			}
		});

		getCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The number is checked for emptiness, then for mobile format, and each failure
				// shows a toast and sends nothing.
				String num = phoneInput.getText().toString();
				if (TextUtils.isEmpty(num)) {
					showToast("请输入手机号");
					return;
				}
				if (!PhoneUtils.isMobileNumber(num)) {
					showToast(getString(R.string.reg_err_num_valid));
					return;
				}
				// The countdown starts here, before the send result is known; the code-6 callback
				// only shows a toast.
				codeInput.requestFocus();
				countDownTimer.start();
				((ResetPasswordRequest) logic).sendCode(num);
			}
		});

		codeInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				// Only the key-down half of Enter submits, so one press makes a single login
				// attempt, and returning true consumes it.
				if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					login();
					return true;
				}
				return false;
			}
		});

		loginView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				login();
			}
		});

		otherLoginView.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onViewClick(View v) {
				// Raises handled so onStop clears the inputs as this page is left; with no
				// navigator the tap does nothing.
				if (loginCallback != null) {
					handled = true;
					loginCallback.showChooseStyle();
				}
			}
		});

		// Back only raises handled and returns false, leaving the Back event itself to other
		// handlers.
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						handled = true;
					}
				}
				return false;
			}
		});

	}

	@Override
	public void onStop() {
		super.onStop();
		// Inputs are cleared only after leaving by another login style or Back; switching to
		// another app keeps them.
		if (handled) {
			phoneInput.setText("");
			codeInput.setText("");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Lowered each time the page shows again, so an earlier exit doesn't clear the inputs at
		// the next stop.
		handled = false;
	}

	@Override
	public void onDestroyView() {
		// Stops the countdown so its ticks no longer update a view that is being torn down.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroyView();
	}

	@Override
	public void onBackHandled() {

	}

	private void login() {
		phone = phoneInput.getText().toString();
		code = codeInput.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
			return;
		}
		if (!PhoneUtils.isMobileNumber(phone)) {
			showToast(getString(R.string.reg_err_num_valid));
			return;
		}
		if (TextUtils.isEmpty(code)) {
			showToast("请输入验证码");
			return;
		}

		// A dialog still showing is dismissed before a new one is made, so repeated submits don't
		// stack dialogs.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
		loadingDialog = new IndicatorLoadingDialog(getActivity());

		loadingDialog.show();
		((ResetPasswordRequest) logic).verifyCode(phone, code);
	}

	@Override
	protected void initClass() {

	}

	@Override
	public void onLogicCallback(UIGeter uiGeter, int callbackCode) {

		// Every result, including the code-sent notice, dismisses the loading dialog first.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
		switch (callbackCode) {

			case 6: // verification code sent
				showToast("验证码发送成功");
				break;

			case 2: // logged in
				// Stores "2" as the login type and marks the login as manual; finishing the
				// activity takes the login screen off the back stack.
				MoePrefs.putSharedString(getContext(), "moe_login_type", "2");
				MoeLoginActivity.LOGING_FROM = MoeLoginActivity.LOGIN_FROM_MANUAL;
				PostTrack.trackPost2("1","2");
				showToast("登录成功");
				Intent intent = new Intent(getActivity(),MainActivity.class);
				startActivity(intent);
				getActivity().finish();
				break;

			case 3: // number not registered yet: continue with setting a password
				if(loginCallback != null){
					loginCallback.showFillPassword(phone,code);
				}
				break;

			// Both codes show the message carried by uiGeter as a toast.
			case 1:
			case 7:
				showToast(uiGeter.getMessage());
				break;
			case 3698: // let the user pick another way to log in
				// Sets the third-party login type to 3, and the choice dialog opens only when the
				// host activity is a MoeLoginActivity.
				com.zaltatro.common.login.ThirdPartyLoginCallback.loginType = 3;
				if(getActivity() != null && getActivity() instanceof MoeLoginActivity){
					((MoeLoginActivity)getActivity()).showChoseThirdLoginDialog(uiGeter, "FROM_MOBILE_PASSWD_LOGIN");
				}
				break;
			default:
				break;
		}
	}
}
