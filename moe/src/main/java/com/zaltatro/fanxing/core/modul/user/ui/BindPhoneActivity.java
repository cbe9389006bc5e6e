/*
 * Binds a phone number and password to the signed-in account. The user enters a number, requests
 * an SMS code, then submits the code and a password. Submitting goes to one of two bind requests,
 * chosen by whether the session has a partner id. When the send request returns 30709, the code
 * request goes through an image-code dialog, and a loading popup is anchored to that dialog. A
 * successful send starts SMS auto-fill through FxMobileHelper and a 60-second countdown.
 * CountdownHandler drives the countdown on the "get code" button by posting messages to itself.
 */
package com.zaltatro.fanxing.core.modul.user.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.SingleToast;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.modul.user.entity.CurrentUserHolder;
import com.zaltatro.fanxing.core.modul.user.entity.ImgVerifyCode;
import com.zaltatro.fanxing.core.modul.user.helper.FxMobileHelper;
import com.zaltatro.fanxing.core.protocol.user.AccountBindProtocol;
import com.zaltatro.fanxing.core.protocol.user.ImgVerifyCodeRequest;
import com.zaltatro.fanxing.core.protocol.user.VerifyCodeProtocol;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.base.SafePopupWindow;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideoapp.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends BaseUIActivity implements View.OnClickListener {
	
	/**
	 * Seconds left before the code can be requested again; message 2 counts it down and message 0
	 * resets it to 60.
	 */
	private int countdownSeconds = 60;
	/**
	 * Set once in initViews and shared by the countdown messages and the SMS listener started
	 * after a successful send.
	 */
	private Handler countdownHandler;
	/**
	 * Created on first use by showLoading and positioned over the image-code dialog's window.
	 */
	private PopupWindow loadingPopup;

	/**
	 * The submit button is enabled only while all three inputs are non-empty; the text listeners
	 * below keep that rule.
	 */
	private FXInputEditText phoneInput;
	private FXInputEditText codeInput;
	private FXInputEditText passwordInput;
	private Button submitButton;
	private Button getCodeButton;
	private ImageView clearPwdButton;
	
	/** 从哪一页跳转进来的 */
	private int fromMode = -1;

    /* 验证码对话框需要的字段定义 */
    private EditText verifyCodeInput;
    /**
     * Built lazily by createVerifyDialog the first time the server asks for an image code, then
     * reused.
     */
    private Dialog verifyDialog;
    private ImageView verifyCodeImage;
    /**
     * Latest image code from the server; its mVerifyKey is sent with the typed text so the server
     * can match them.
     */
    private ImgVerifyCode verifyCode;
    private ImgVerifyCodeRequest verifyCodeProtocol;
    /**
     * True while an image-code request is in flight, so repeated taps on the image do not start
     * parallel requests.
     */
    private boolean verifyCodeLoading;

    /** 用户实现自动读取消息来填写短信验证码的帮助类 */
    private FxMobileHelper mobileHelper;
    /**聊天弹窗入口标志*/
    private boolean fromChatAlert;

    public static String FROME_MODE_KEY = "";

	/**
	 * Read from the intent in onCreate.
	 */
	private boolean fromZmAuthSource;
	/**
	 * 不为0不显示跳过 其他情况显示
	 */
	private int source;
	/**is_from_chat_alert 标志处于聊天主页直播弹窗*/
    public final static String IS_FROM_CHAT_ALERT = "is_from_chat_alert";
	public final static String IS_FROM_ZMAUTH_SOURCE = "is_from_zmauth_source";
	public static final String KEY_SOURCE = "source";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.fx_bindphone_activity);
        mobileHelper = new FxMobileHelper(getActivity());
		// Read before initViews, because initViews checks source == 0 to add the skip button; a
		// missing extra gives -1, so no skip button.
		source = getIntent().getIntExtra(KEY_SOURCE,-1);
        initViews();
		fromChatAlert = getIntent().getBooleanExtra(IS_FROM_CHAT_ALERT,false);
		fromZmAuthSource = getIntent().getBooleanExtra(IS_FROM_ZMAUTH_SOURCE,false);
		fromMode = getIntent().getIntExtra(BindPhoneActivity.FROME_MODE_KEY, -1);
    }

	private void initViews() {
		// The handler holds only a weak reference to this activity, so pending countdown messages
		// do not keep a finished page in memory.
		countdownHandler = new CountdownHandler(BindPhoneActivity.this);
		phoneInput = (FXInputEditText) findViewById(R.id.kg_regpho_phonenumber);
	    phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
	    codeInput = (FXInputEditText) findViewById(R.id.kg_regpho_identifycode);
	    codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
	    
	    getCodeButton = (Button) findViewAndClick(R.id.fx_btn_regpho_getcode, this);
	    clearPwdButton = (ImageView) findViewAndClick(R.id.fx_iv_clearpwd, this);
	    findViewAndClick(R.id.fx_bindphone_layout, this);
	    submitButton = (Button) findViewAndClick(R.id.fx_btn_regpho_yes, this);
	    passwordInput = (FXInputEditText) findViewById(R.id.fx_password_edit);

		CheckBox cb_viewmode = (CheckBox) findViewById(R.id.fx_cb_pwd_view_mode);
		cb_viewmode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A checked box means show the password, so the password mode is the inverse of
				// isChecked.
				passwordInput.setPassword(!isChecked);
				// Toggling the mode can move the caret, so it is put back after the last
				// character.
				passwordInput.setSelection(passwordInput.getText().length()); // 指向密码最末处
			}
		});
		
	    // A non-zero partner id also makes submit use the token-based bind request.
	    if (UserSession.getPartnerId() != 0) {
	    	findViewById(R.id.fx_bindphone_thirdparty_tips).setVisibility(View.VISIBLE);
	    }

	    //设置输入框内容改变监听
	    phoneInput.setOnTextChanged(new FXInputEditText.OnTextChangedListener() {
	      @Override
	      public void onTextChanged2(String text) {
	        //判断是否达到输入的位数
	        if (text.length() == 0) {
	          submitButton.setEnabled(false);
	        } else {
	          // Typing in one field enables submit only if the other two already hold text;
	          // clearing any field disables it at once.
	          if ((codeInput.getText().length() > 0) && (passwordInput.getText().length() > 0))
	            submitButton.setEnabled(true);
	        }
	      }
	    });
	    codeInput.setOnTextChanged(new FXInputEditText.OnTextChangedListener() {
	      @Override
	      public void onTextChanged2(String text) {
	        //判断是否达到输入的位数
	        if (text.length() == 0) {
	          submitButton.setEnabled(false);
	        } else {
	          if ((passwordInput.getText().length() > 0) && (phoneInput.getText().length() > 0))
	            submitButton.setEnabled(true);
	        }
	      }
	    });
	    passwordInput.setOnTextChanged(new FXInputEditText.OnTextChangedListener() {
	      @Override
	      public void onTextChanged2(String text) {
	        //判断是否达到输入的位数
	        if (text.length() == 0) {
	          submitButton.setEnabled(false);
	          clearPwdButton.setVisibility(View.GONE);
	        } else {
	          clearPwdButton.setVisibility(View.VISIBLE);
	          if ((codeInput.getText().length() > 0) && (phoneInput.getText().length() > 0))
	            submitButton.setEnabled(true);
	        }
	      }
	    });

	    // The clear button shows only while the password field has focus and text, and hides
	    // whenever focus leaves.
	    passwordInput.setOnFocusChangedListener(new FXInputEditText.OnFocusChangedListener() {
	      @Override
	      public void onFocusChanged(View v, boolean hasFocus) {
	        if (hasFocus) {
	          if (passwordInput.getText().length() > 0)
	            clearPwdButton.setVisibility(View.VISIBLE);
	        } else {
	          clearPwdButton.setVisibility(View.GONE);
	        }
	      }
	    });
	    
	    phoneInput.getEditText().setPadding(0, 0, 0, 0);
	    codeInput.getEditText().setPadding(0, 0, 0, 0);
	    passwordInput.getEditText().setPadding(0, 0, 0, 0);
	    // Source 0 adds a "skip" item that simply finishes the page and turns off swipe-back
	    // sliding.
	    if(source == 0) {
            setSlidingEnabled(false);
            TextView right = new TextView(this);
            right.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);
            right.setTextColor(this.getResources().getColor(R.color.fx3_default_white));
            right.setText("跳过");
            int dp15 = DisplayUtils.toPx(this, 15f);
            int dp10 = DisplayUtils.toPx(this, 10f);
            right.setPadding(dp15, dp10, dp15, dp10);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            setTopRightView(right, params);
            right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
        }
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the SMS observation that onSendSuccess may have started.
        if (mobileHelper != null)
          mobileHelper.stopObserving();
    }

	@Override
	public void onClick(View v) {
		// Returns early when ClickThrottle.canClick() reports false, so rapid double taps do not
		// send duplicate requests.
		if (!ClickThrottle.canClick()) return;
		int id = v.getId();
		if (id == R.id.fx_btn_regpho_getcode) {
			String phoneNumber = phoneInput.getText().trim();
			boolean validated = mobileHelper.checkPhoneNumber(phoneNumber);
			if (validated) {
			  // The first send carries no image code or key; if the server answers 30709,
			  // onSendError opens the image-code dialog and the retry carries both.
			  sendMobileCode("", "");
			}
		} else if (id == R.id.fx_btn_regpho_yes) {
			DisplayUtils.hideSoftInput(getActivity());
			String phoneNumber = phoneInput.getText().trim();
			String inputMobileCode = codeInput.getText().trim();
			String pwd = passwordInput.getText().trim();
			// Checks run in order (phone, SMS code, password), and each failure shows its own
			// message and stops the chain.
			if (mobileHelper.checkPhoneNumber(phoneNumber)) {
			  if (TextUtils.isEmpty(inputMobileCode)) {
            CustomToast.makeResToast(this, R.string.fx_regpho_identifycode_null);
          } else {
            if (validatePassword()) {
              if (UserSession.getPartnerId() == 0) {
                // The password is trimmed and hashed with MD5 before sending.
                bindPhone((int) UserSession.getKugouId(), Md5Util.md5(pwd), phoneNumber, inputMobileCode);
              } else {
                bindPhoneWithToken((int) UserSession.getKugouId(), Md5Util.md5(pwd), phoneNumber, inputMobileCode, UserSession.getToken());
              }
            }
          }
			}
		} else if (id == R.id.fx_iv_clearpwd) {
			passwordInput.setText("");
		} else if (id == R.id.fx_bindphone_layout) { // 绑定手机页面，辅助收起键盘
			DisplayUtils.hideSoftInput(getActivity());
		} else if (id == R.id.fx_verify_code_img) {
            requestVerifyCode();
        }
	}

    /**
     * Failures show the server's message when present, otherwise a local message chosen by
     * getErrorMessage from the error code.
     */
    private void bindPhone(int kugouId, String md5Pwd, String mobile, String mobileCode) {
      new AccountBindProtocol(getActivity()).updateLoginMobile(kugouId, md5Pwd, mobile, mobileCode, new AccountBindProtocol.AccountBindCallback() {
        @Override
        public void onSuccess(JSONObject data) {
        }

        @Override
        public void onError(int errorcode, String errorMsg) {
          String message;
          if (TextUtils.isEmpty(errorMsg)) {
            message = getErrorMessage(errorcode);
          } else {
            message = errorMsg;
          }

          CustomToast.makeToast(getActivity(), message);
        }
      });
    }

    /**
     * Token-based bind used when the session has a partner id; some error codes fall back to the
     * plain bind with the same arguments.
     */
    private void bindPhoneWithToken(final int kugouId, final String md5Pwd, final String mobile, final String mobileCode, String token) {
      new AccountBindProtocol(getActivity()).updateLoginMobileYk(kugouId, md5Pwd, mobile, mobileCode, token, new AccountBindProtocol.AccountBindCallback() {
        @Override
        public void onSuccess(JSONObject data) {
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
          String message;
          // 30733 and 30799 show the server message, or the fx_bindmobile_already_binded string
          // when the message is empty.
          if (30733 == errorCode || 30799 == errorCode) {
            if (TextUtils.isEmpty(errorMsg)) {
              message = getString(R.string.fx_bindmobile_already_binded);
            } else {
              message = errorMsg;
            }

            CustomToast.makeToast(getActivity(), message);
          } else if (30740 == errorCode) {
            bindPhone(kugouId, md5Pwd, mobile, mobileCode);
          } else if (-1 == errorCode) {
            bindPhone(kugouId, md5Pwd, mobile, mobileCode);
          } else {
            CustomToast.makeToast(getActivity(), errorMsg);
          }
        }
      });
    }
	
	/**
	 * The password must be 6 to 16 characters of letters a–z, A–Z or digits; for example "abc12"
	 * fails on length and "abc_123" fails on the underscore.
	 */
	private boolean validatePassword() {
	  boolean result = false;
	  String pwd = passwordInput.getText();
      if (pwd.length() == 0) {
        SingleToast.showResource(this, R.string.fx_regpho_pwd_null);
      } else {
          // Both an out-of-range length and a bad character show the same fx_regpho_pwd_errormode
          // message.
          if (pwd.length() < 6 || pwd.length() > 16) {
            SingleToast.showResource(this, R.string.fx_regpho_pwd_errormode);
          } else {
            if (!isNumbericOrCharacter(pwd)) {
              SingleToast.showResource(this, R.string.fx_regpho_pwd_errormode);
            } else {
              result = true;
            }
          }
        }
      
      return result;
	}
	  
	/**
	 * Returns true for an empty string, because the loop never runs; validatePassword rejects
	 * empty input before calling it.
	 */
	public static boolean isNumbericOrCharacter(String str) {
	  for (int i = 0; i < str.length(); i++) {
	    Character character = str.charAt(i);
	    if (!isNumeric(character) && !isCharacter(character)) {
	      return false;
	    }
	  }
	  
	  return true;
	}
	  
	/**
	 * 判断字符是否为数字
	 */
	public static boolean isNumeric(Character character) {
        // Character.isDigit accepts any Unicode decimal digit, not only '0' to '9'.
        return Character.isDigit(character);
    }

    /**
     * 是否是字母,不区分大小写
     */
    public static boolean isCharacter(Character character) {
        // Only ASCII letters pass; accented or other-script letters return false.
        return (character >= 'a' && character <= 'z') || (character >= 'A' && character <= 'Z');
    }
    
    private String getErrorMessage(int errorcode) {
      // The fallback text covers any code not matched below; for example 30730 gives
      // fx_bindmobile_errorpassword, and 12345 keeps the fallback.
      String errorMsg = "绑定失败";
      if (30733 == errorcode || 30799 == errorcode) {
        errorMsg = getString(R.string.fx_bindmobile_already_binded);
      } else if (30730 == errorcode) {
        errorMsg = getString(R.string.fx_bindmobile_errorpassword);
      } else if (-1 == errorcode) {
        errorMsg = getResources().getString(R.string.fx_bindmobile_no_network);
      }
      return errorMsg;
    }

    /**
     * A fresh image code is fetched only when the dialog is being shown, so a dialog that is
     * already open keeps its current image.
     */
    private void showVerifyDialog() {
        if (verifyDialog == null) {
            createVerifyDialog();
            verifyDialog.show();
            requestVerifyCode();
        } else {
            if (!verifyDialog.isShowing()) {
                verifyDialog.show();
                requestVerifyCode();
            }
        }

        if (verifyCodeInput != null) {
            // The keyboard is shown 100 ms later so the request runs after the dialog's show()
            // call.
            verifyCodeInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DisplayUtils.showKeyboard(getActivity(), verifyCodeInput);
                }
            }, 100);
        }
    }

    private void dismissVerifyDialog() {
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
    }

    private void createVerifyDialog() {
        // The dialog is 275 dp wide with wrap-content height, and its decor padding is removed so
        // the layout fills that width.
        verifyDialog = new SafeDialog(this, R.style.Fanxing_Custom_Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.fx_identify_code_dialog, null);
        Window dlgWin = verifyDialog.getWindow();
        if (dlgWin != null) {
            dlgWin.setWindowAnimations(R.style.fx_dialog_show_fade);
            dlgWin.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams dlgLp = dlgWin.getAttributes();
            dlgLp.width = DisplayUtils.toPx(this, 275);
            dlgLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dlgWin.setAttributes(dlgLp);
        }
        verifyDialog.setContentView(view);
        verifyDialog.setCancelable(true);
        verifyCodeInput = (EditText) view.findViewById(R.id.fx_identify_code_input);
        verifyCodeImage = (ImageView) view.findViewById(R.id.fx_verify_code_img);
        verifyCodeImage.setOnClickListener(this);
        view.findViewById(R.id.fx_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry only shows a centered toast; otherwise the SMS send is retried
                // with the typed code and the current key. The key is empty if no image has loaded
                // yet.
                if (!TextUtils.isEmpty(verifyCodeInput.getText())) {
                    sendMobileCode(verifyCodeInput.getText().toString(), verifyCode != null ? verifyCode.mVerifyKey : "");
                    showLoading();
                } else {
                    CustomToast.makeToastWithGravity(getActivity(), "请输入验证码", Gravity.CENTER);
                }
            }
        });
        view.findViewById(R.id.fx_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyDialog.dismiss();
            }
        });

        // Every dismissal, whether by cancel, success or the back key, clears the typed code so
        // the next showing starts empty.
        verifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                verifyCodeInput.setText("");
            }
        });
    }


    /**
     * The request object is created once and reused for later refreshes.
     */
    private void requestVerifyCode() {
        if (verifyCodeProtocol == null) {
            verifyCodeProtocol = new ImgVerifyCodeRequest();
        }

        if (!verifyCodeLoading) {
            verifyCodeLoading = true;
            verifyCodeProtocol.requestImgCode("SmsCheckCode", new ImgVerifyCodeRequest.ImgVerifyCodeCallback() {
                @Override
                public void onSuccess4(ImgVerifyCode code) {
                    // Every callback clears the loading flag first, so a failed request still
                    // allows the next tap to retry.
                    verifyCodeLoading = false;
                    verifyCode = code;
                    // UI updates are skipped once the activity is finishing, because the reply can
                    // arrive after the page is gone.
                    if (!isFinishing() && verifyCodeImage != null) {
                        verifyCodeImage.setImageBitmap(code.mVerifyCode);
                        verifyCodeInput.setText("");
                    }
                }

                @Override
                public void onFail() {
                    verifyCodeLoading = false;
                    if (!isFinishing() && verifyCodeImage != null) {
                        verifyCodeImage.setImageResource(R.drawable.fx_img_verify_code_error);
                    }
                }

                @Override
                public void onNotLoggedIn() {
                    verifyCodeLoading = false;
                    if (!isFinishing()) {
                        CustomToast.makeToastWithGravity(getActivity(), "请检查你的网络", Gravity.CENTER);
                    }
                }
            });
        }
    }

    /**
     * Sends the SMS code to the trimmed phone number, with the user name from the session, or an
     * empty string when there is no user info.
     */
    private void sendMobileCode(String verifyCode, String verifyKey) {
        CurrentUserHolder userInfo = UserSession.getUserInfo();

        VerifyCodeProtocol sendMobileCodeProtocol = new VerifyCodeProtocol(getActivity());
        sendMobileCodeProtocol.sendVerifyCodeForAccount(phoneInput.getText().trim(),
                2, verifyCode, verifyKey,
                userInfo != null ? userInfo.getUserName() : "", new VerifyCodeProtocol.SendCodeCallback() {
                    @Override
                    public void onSendSuccess(int count, int businessId) {
                        // The reply can arrive after the user left the page; nothing is started
                        // then.
                        if (getActivity() == null || isFinishing()) return;
                        // SMS auto-fill runs through the shared countdown handler, and each code
                        // it delivers is written into the code field.
                        mobileHelper.startListening(countdownHandler, new FxMobileHelper.SmsCodeListener() {
                            @Override
                            public void onSmsCode(String code) {
                                if (codeInput != null) {
                                    codeInput.setText(code);
                                }
                            }
                        });

                        getCodeButton.setClickable(false);
                        getCodeButton.setTextColor(getResources().getColor(R.color.fx3_default_gray3));
                        // Message 1 greys out the button and starts the per-second countdown
                        // messages.
                        countdownHandler.sendEmptyMessage(1);
                        dismissVerifyDialog();
                        dismissLoading();
                    }

                    @Override
                    public void onSendError(int code, String msg) {
                        if (getActivity() == null || isFinishing()) return;
                        // 30709 opens the image-code dialog, and 20021 or 20020 load a new image
                        // and clear the typed code. Any other code closes the dialog and shows the
                        // server message.
                        if (code == 30709) {
                            showVerifyDialog();
                        } else if (code == 20021 || code == 20020) {
                            requestVerifyCode();
                            if (verifyCodeInput != null) {
                                verifyCodeInput.setText("");
                            }
                        } else {
                            dismissVerifyDialog();
                            CustomToast.makeToastWithGravity(getActivity(), msg, Gravity.CENTER);
                        }

                        // Runs for every error branch, so the loading popup never outlives the
                        // request.
                        dismissLoading();
                    }

                    @Override
                    public void onSendStart() {
                        CustomToast.makeResToast(getActivity(), R.string.fx_common_user_modul_no_network);
                        dismissLoading();
                    }
                });
    }

    /**
     * The popup is neither focusable nor touchable, so input keeps going to the dialog beneath it.
     */
    private void showLoading() {
        if (loadingPopup == null) {
            loadingPopup = new SafePopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingPopup.setContentView(View.inflate(getActivity(), R.layout.fx3_loading_toast_layout, null));
            loadingPopup.setFocusable(false);
            loadingPopup.setTouchable(false);
            loadingPopup.setOutsideTouchable(false);
            loadingPopup.setBackgroundDrawable(new BitmapDrawable());
        }

        // Shows only when the verify dialog has a window to anchor to, 20 dp below the bottom
        // position of the dialog's decor view.
        if (loadingPopup != null && !loadingPopup.isShowing() && verifyDialog != null && verifyDialog.getWindow() != null) {
            loadingPopup.showAtLocation(verifyDialog.getWindow().getDecorView(), Gravity.BOTTOM, 0, -DisplayUtils.toPx(getActivity(), 20));
        }
    }

    private void dismissLoading() {
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.dismiss();
        }
    }

    /**
     * Drives the button countdown with message codes: 1 starts it, 2 ticks once a second, -1
     * redraws the label, and 0 restores the button.
     */
    private static class CountdownHandler extends Handler {

      WeakReference<BindPhoneActivity> activityRef;

      public CountdownHandler(BindPhoneActivity activity) {
          activityRef = new WeakReference<BindPhoneActivity>(activity);
      }

      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        BindPhoneActivity mActivity = activityRef.get();
        // Messages that arrive after the activity is collected or finishing are dropped, so no
        // view is touched on a dead page.
        if (mActivity == null || mActivity.isFinishing()) return;
        switch (msg.what) {
          case 0:
            mActivity.getCodeButton.setClickable(true);
            mActivity.countdownSeconds = 60;
            mActivity.getCodeButton.setTextColor(mActivity.getResources().getColor(R.color.fx3_default_blue));
            mActivity.getCodeButton.setText(mActivity.getResources().getString(R.string.fx_regpho_btn_getcode_text));
            break;
          case 1:
            mActivity.getCodeButton.setClickable(false);
            mActivity.getCodeButton.setTextColor(mActivity.getResources().getColor(R.color.fx3_default_gray3));
            // Removing pending ticks before posting a new one keeps a repeated start from running
            // two countdowns at once.
            mActivity.countdownHandler.removeMessages(2);
            mActivity.countdownHandler.sendEmptyMessage(2);
            break;
          case 2:
            // Trace: starting from 60, the first tick shows 59s; after 60 ticks it shows 0s, and
            // the next tick reaches -1 and posts message 0.
            mActivity.countdownSeconds--;
            // The label update is queued before the reset message, so when the count reaches -1,
            // message 0 replaces that label with the normal text.
            mActivity.countdownHandler.sendEmptyMessage(-1);
            if (mActivity.countdownSeconds < 0) {
                mActivity.countdownHandler.sendEmptyMessage(0);
            } else {
                mActivity.countdownHandler.removeMessages(2);
                mActivity.countdownHandler.sendEmptyMessageDelayed(2, 1000);
            }
            break;
          case -1:
            // The label is the "re-get" string followed by the seconds left and "s".
            mActivity.getCodeButton.setText(mActivity.getResources().getString(R.string.fx_regpho_btn_regetcode_text) + mActivity.countdownSeconds + "s");
            break;
        }
      }
	}
}
