/*
 * Login screen that hosts MoeLoginFragment and routes back presses, push launches, the update
 * prompt and the third-party login choices. Each launch or new intent passes through
 * handlePushIntent, which stores the push entity on the application and reports the opened
 * message. beginAction starts the update check, whose callback may show the update dialog. Back
 * presses go first to the last resumed BackHandleFragment, which onSelectedFragment records. If
 * that fragment declines, they go to the login fragment's own stack handling.
 */
package com.zaltatro.moe.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseCompatActivity;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.EmptyListTemplate;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.UpdateListenerWrapper;
import com.zaltatro.moe.base.utils.CommonUtils;
import com.zaltatro.moe.base.utils.StatusBarUtils;
import com.zaltatro.moe.login.bind.KgBindDialog;
import com.zaltatro.moe.login.fragment.MoeChooseLoginStyleFragment;
import com.zaltatro.moe.login.fragment.QqLoginListener;
import com.zaltatro.moe.push.PushHelper;
import com.zaltatro.moe.push.entity.PushEntity;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.zaltatro.moe.widget.dialog.LoadingDialog;
import com.zaltatro.moe.wx_module.BaseWXEntryActivity;
import com.zaltatro.moe.wx_module.WxManager;
import com.zaltatro.qq_module.QqLoginManager;
import com.pixiv.dfghsa.R;
import com.studio.autoupdate.AppUpdater;
import com.studio.autoupdate.UpdateInfo;

public class MoeLoginActivity extends SingBaseCompatActivity implements BackHandledInterface {

	public static final int LOGIN_FROM_MANUAL = 1;// 点击登录按钮开始登录
	public static final int LOGING_FROM_AUTO = 2;// 自动登录
	/**
	 * Static and mutable, so every instance shares it. beginAction switches it to
	 * LOGIN_FROM_MANUAL.
	 */
	public static int LOGING_FROM = LOGING_FROM_AUTO;

	@Override
	protected BaseLogic creatLogic() {
		return createLoginLogic();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The soft input mode is set before the base onCreate runs its setup.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.onCreate(savedInstanceState);
	}

	public static void startActivty(Context context) {
		Intent intent = new Intent(context, MoeLoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Returns null, so creatLogic gives the base class no logic object for this screen.
	 */
	protected EmptyListTemplate createLoginLogic() {
		return null;
	}

	@Override
	protected boolean setIsFragment() {
		return false;
	}

	@Override
	protected boolean setNeedObserver() {
		return false;
	}

	@Override
	protected void getCreateData(Intent createIntent) {
		if (createIntent != null) {
			handlePushIntent(createIntent);

		}
	}

	private FragmentManager fragmentManager;
	private MoeLoginFragment loginFragment;

	@Override
	protected int createContetntView() {
		return R.layout.activity_moe_login;
	}

	@Override
	protected void initClass() {

	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			handlePushIntent(intent);
		}
	}

	/**
	 * The "Push" extra may be absent, in which case null is stored and replaces any entity set
	 * earlier. The opened report is sent only when msgId is non-empty.
	 */
	private void handlePushIntent(Intent intent) {
		PushEntity entity = (PushEntity) intent.getSerializableExtra("Push");
		String msgId = intent.getStringExtra("msgId");
		if(!TextUtils.isEmpty(msgId)){
			PushHelper.getInstance().reportNotificationOpened(getApplicationContext(), msgId);
		}
		MyApplication.getInstance().setTmpPushEntity(entity);
	}

	/**
	 * Returns at once if the activity is already destroyed, because a dialog cannot be shown then.
	 * Only states 3 and 7 open the dialog, and every other state is ignored.
	 */
	private void showUpdateTip(int state, final UpdateInfo updateInfo) {
		if (isDestroyed()) {
			return;
		}

		switch (state) {
		case 3:
		case 7:
			final ConfirmDialog tip = new ConfirmDialog(MoeLoginActivity.this);
			tip.setTitleMsg("更新提示");
			String tips = "升级到" + updateInfo.versionName + "版本\n" + updateInfo.desc;
			tip.setTitle(tips);
			tip.setCanceledOnTouchOutside(false);
			tip.setConfirmText("确定");
			tip.setCancelText("取消");
			// A forced update (forceUpdate == 1) removes the cancel button and blocks back and
			// outside-touch dismissal, so the user can only confirm.
			if (updateInfo.forceUpdate == 1) {
				tip.hideCancelButton();
				tip.setCancelable(false);
				tip.setCanceledOnTouchOutside(false);
			}
			tip.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tip.setOnLeftClickListener(new ConfirmDialog.OnLeftClickListener() {

				@Override
				public void onLeftClick() {
					// Cancel records the offered versionName through CommonUtils.setUpTime and
					// then closes the prompt.
					CommonUtils.setUpTime(MoeLoginActivity.this, updateInfo.versionName);
					tip.dismiss();
				}
			});
			tip.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {

				@Override
				public void onRightClick() {
					// For a forced update, a loading dialog that cannot be cancelled is shown
					// before the download starts. In both cases startDownload is called with the
					// same UpdateInfo.
					if (updateInfo.forceUpdate == 1) {
						final LoadingDialog dialog = new LoadingDialog(MoeLoginActivity.this);
						dialog.setCancelable(false);
						dialog.setCanceledOnTouchOutside(false);
						dialog.showWithMessage("正在更新,请稍候...");

					}
					AppUpdater.getInstance(MyApplication.getContext()).startDownload(updateInfo);
				}
			});

			tip.show();
			break;
		default:
			break;
		}

	}

	@Override
	protected void initViews() {
		StatusBarUtils.setStatusBar(this, getWindow(), null, null);
		// The login fragment fills root_layout. Every later login step lives inside its child
		// fragment manager.
		loginFragment = MoeLoginFragment.newInstance();
		fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.root_layout, loginFragment).commit();
	}

	@Override
	protected void addListeners() {

	}

	// The update client's wrapper holds its listener weakly: the screen keeps it alive until its answer.
	private UpdateListenerWrapper.MoeUpdateListener updateListener;

	@Override
	protected void beginAction() {
		// Each time the action begins, it records the tracking event and marks the login as
		// manual. Then it asks the application to check for updates. The state callback goes
		// straight to showUpdateTip.
		PostTrack.trackPost1();
		LOGING_FROM = LOGIN_FROM_MANUAL;
		// 应用更新
		MyApplication.initUpdateApp(new UpdateListenerWrapper(updateListener = new UpdateListenerWrapper.MoeUpdateListener() {
            @Override
			public void onUpdateState(int state, UpdateInfo updateInfo) {
				showUpdateTip(state, updateInfo);
            }
        }));
	}

	@Override
	public void onLogicCallback(UIGeter geter, int callbackCode) {

	}

	private BackHandleFragment backHandleFragment = null;

	/**
	 * Order matters here. The selected fragment gets the first chance. Because its default
	 * handleBackPressed returns false, the press usually falls through to
	 * loginFragment.handleBack. super.onBackPressed runs only if initViews never created
	 * loginFragment.
	 */
	@Override
	public void onBackPressed() {
		if (backHandleFragment != null && backHandleFragment.handleBackPressed()) {
			//選中了的fragment处理
		} else if (loginFragment != null) {
			loginFragment.handleBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the application-wide startedApp flag when this screen is destroyed.
		MyApplication.startedApp = false;
	}

	@Override
	public void onSelectedFragment(BackHandleFragment backHandleFragment) {
		this.backHandleFragment = backHandleFragment;
	}
	
	/**
	 * Stores geter in the static MoeChooseLoginStyleFragment.pendingGeter so the login result can
	 * reach it later, then shows the bind dialog with two choices. The first sets loginStyle 11,
	 * registers with WxManager, resets BaseWXEntryActivity.lastWhat to -1 and starts the WeChat
	 * login. The second initialises QQ with the default app id, sets loginStyle 13, and passes a
	 * listener built on the login fragment's choose-style fragment. That fragment is null until
	 * the login fragment's addListeners has run.
	 */
	public void showChoseThirdLoginDialog(UIGeter geter, final String from) {
		MoeChooseLoginStyleFragment.pendingGeter = geter;
		KgBindDialog kgBindDialog = new KgBindDialog(this, from, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoeChooseLoginStyleFragment.loginStyle = 11;
				WxManager.getInstance().registerOtherApp(MoeLoginActivity.this);
				BaseWXEntryActivity.lastWhat = -1;
				WxManager.getInstance().login(MoeLoginActivity.this);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QqLoginManager.getInstance().initWithDefaultAppId(MoeLoginActivity.this);
				MoeChooseLoginStyleFragment.loginStyle = 13;
				QqLoginManager.getInstance().login(MoeLoginActivity.this, new QqLoginListener(loginFragment.getChooseStyleFragment()));
			}
		});
		kgBindDialog.show();
	}
}
