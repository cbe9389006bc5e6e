/*
 * Runs the password-reset screen, where the user enters phone, new password and SMS code and an
 * SmsLoginRequest logic object sends the code and performs the reset. Results come back through
 * onLogicCallback as integer codes. Unlike the SMS login screen, the 60-second countdown starts
 * only when the code-sent callback (3) arrives. Enter moves focus from phone to password to code,
 * and Enter in the code field submits. A successful reset and the back-to-login link both leave
 * through the activity's onBackPressed, and the link also raises handled so onStop clears all
 * three fields.
 */
package com.zaltatro.moe.login.fragment;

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
import com.zaltatro.moe.base.utils.PhoneUtils;
import com.zaltatro.moe.login.BackHandleFragment;
import com.zaltatro.moe.login.LoginNavigator;
import com.zaltatro.moe.login.request.SmsLoginRequest;
import com.zaltatro.moe.login.ui.CaptchaCountDownTimer;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.pixiv.dfghsa.R;

public class MoePasswordResetFragment extends BackHandleFragment {

	private LoginNavigator loginCallback;
	private CaptchaCountDownTimer countDownTimer;
	private IndicatorLoadingDialog loadingDialog;

	private View rootLayout;
	private EditText phoneInput;
	private EditText passwordInput;
	private EditText codeInput;
	private TextView getCodeView;
	private TextView resetView;
	private TextView loginLinkView;
	private String phone;
	private String password;
	private String code;

	@Override
	protected BaseLogic createLogic() {
		return createPresenter();
	}

	public static MoePasswordResetFragment newInstance(LoginNavigator loginCallback) {
		MoePasswordResetFragment loginFragment = new MoePasswordResetFragment();
		loginFragment.setLoginCallback(loginCallback);
		return loginFragment;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_moe_reset_password;
	}

	protected SmsLoginRequest createPresenter() {
		return new SmsLoginRequest(pageName, this);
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
	public void onStop() {
		super.onStop();
		// All three fields are cleared only when handled was raised by the back-to-login link
		// since the last onResume.
		if (handled) {
			phoneInput.setText("");
			passwordInput.setText("");
			codeInput.setText("");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		handled = false;
	}

	@Override
	public void onDestroyView() {
		// Stops the countdown so it no longer updates a view that is being torn down.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroyView();
	}

	@Override
	public void onBackHandled() {

	}

	@Override
	protected void initViews(View view) {
		bindViews(view);
	}

	protected void bindViews(View view) {
		rootLayout = view.findViewById(R.id.root_layout);
		phoneInput = (EditText) view.findViewById(R.id.phone_number);
		passwordInput = (EditText) view.findViewById(R.id.et_password);
		codeInput = (EditText) view.findViewById(R.id.verification_code);
		getCodeView = (TextView) view.findViewById(R.id.get_verification_code);
		resetView = (TextView) view.findViewById(R.id.tv_reset_password);
		loginLinkView = (TextView) view.findViewById(R.id.tv_to_login);
	}

	@Override
	protected void addListeners() {
		// Built over getCodeView, so initViews must have bound it; 60000 ms with 1000 ms ticks
		// gives a 60-second countdown.
		countDownTimer = new CaptchaCountDownTimer(getCodeView, 60000L, 1000L);
	}

	@Override
	protected void beginAction() {
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideKeyboard(getActivity());
			}
		});
		loginLinkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// handled is raised before onBackPressed so that this page's onStop clears its
				// inputs.
				handled = true;
				getActivity().onBackPressed();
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
				// Only focus moves here; the countdown waits for the code-3 callback, so a failed
				// send leaves the button usable.
				codeInput.requestFocus();
				((SmsLoginRequest) logic).sendCode(num);
			}
		});

		resetView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submit();
			}
		});

		phoneInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter chains focus from phone to password, and then the password field passes it
				// on to the code field.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					passwordInput.requestFocus();
					return true;
				}
				return false;
			}
		});

		passwordInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					codeInput.requestFocus();
					return true;
				}
				return false;
			}
		});

		codeInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter in the last field submits, consumed on key-down only.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					submit();
					return true;
				}
				return false;
			}
		});
	}


	private void submit() {
		// All three values are read before any check, so the fields hold the last attempt even
		// when validation stops it.
		phone = phoneInput.getText().toString();
		password = passwordInput.getText().toString();
		code = codeInput.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
			return;
		}
		if (!PhoneUtils.isMobileNumber(phone)) {
			showToast(getString(R.string.reg_err_num_valid));
			return;
		}
		// Only the length is checked, 8 to 20 characters inclusive, so a 7-character password is
		// rejected.
		if (TextUtils.isEmpty(password) || password.length() < 8 || password.length() > 20) {
			showToast("请输入8-20位的数字或英文密码");
			return;
		}

		if (TextUtils.isEmpty(code)) {
			showToast("请输入验证码");
			return;
		}
		// One dialog is created and reused: each callback cancels it, and the next submit shows it
		// again.
		if (loadingDialog == null) {
			loadingDialog = new IndicatorLoadingDialog(getActivity());
		}
		loadingDialog.show();
		((SmsLoginRequest) logic).resetPassword(phone, password, code);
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

			case 3: // verification code sent
				showToast("验证码发送成功");
				// The countdown starts only once the send is confirmed.
				countDownTimer.start();
				break;

			case 2: // password reset
				showToast("密码重置成功");
				// A successful reset returns to the previous screen through the activity's Back
				// handling.
				getActivity().onBackPressed();
				break;

			// Both codes show the message carried by uiGeter as a toast.
			case 1:
			case 4:
				showToast(uiGeter.getMessage());
				break;
			default:
				break;
		}
	}
}
