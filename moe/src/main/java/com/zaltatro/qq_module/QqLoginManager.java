/*
 * Process-wide holder of the QQ SDK client and of the single IUiListener that login, re-auth and
 * share results go to. Login and re-auth store the caller's listener and start BaseQQShareActivity
 * with an action code. That activity calls back into login2 or reAuth2, and its onActivityResult
 * passes the result to the stored listener. A share needs a listener set beforehand. The client is
 * built lazily from the static appId, which clearSession and initWithDefaultAppId change before
 * rebuilding it.
 */
package com.zaltatro.qq_module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.framework.component.base.BaseApplication;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QqLoginManager {
	/**
	 * Static id used by each initTencent call; a change takes effect only when the client is
	 * rebuilt.
	 */
	private static String appId = "YOUR_QQ_APP_ID";

	/**
	 * Starts true; only the two accessors below read or change it here.
	 */
	private boolean needReAuth = true;

	private IUiListener listener;
	private Tencent tencent;

	private QqLoginManager() {
		//防止用户实例化
	}

	public static QqLoginManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * A null context leaves the current client as it is. An exception from createInstance is only
	 * printed when KGLog reports debug, so tencent keeps its previous value, which is null on
	 * first use.
	 */
	private void initTencent(Context context) {

		if (context == null) {
			return;
		}
		try {
			tencent = Tencent.createInstance(appId, context.getApplicationContext());
		} catch (Exception e) {
			if (KGLog.isDebug()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the alternate id and builds a fresh Tencent instance with it, dropping the earlier session.
	 */
	public void clearSession(Context mContext) {
		appId = "YOUR_ALT_QQ_APP_ID";
		initTencent(mContext);
	}

	public void initWithDefaultAppId(Context mContext) {
		appId = "YOUR_QQ_APP_ID";
		initTencent(mContext);
	}

	/**
	 * Builds the client on first use with the base application context, so a caller gets null only
	 * if creation failed.
	 */
	public Tencent getTencent() {
		if (tencent == null) {
			initTencent(BaseApplication.getBaseContext());
		}
		return tencent;
	}

	public boolean needsIncrementalAuth() {
		return needReAuth;
	}

	public void setIncrementalAuth(boolean mNeedReAuth) {
		this.needReAuth = mNeedReAuth;
	}

	public void setUiListener(IUiListener baseUiListener) {
		this.listener = baseUiListener;
	}

	public IUiListener getListener() {
		return listener;
	}

	public void startReAuthActivity(Context context, IUiListener baseUiListener) {
		if (context != null) {
			// The listener is replaced before the activity starts, because BaseQQShareActivity
			// reads it back from this singleton.
			listener = baseUiListener;
			Intent intent = new Intent(context.getApplicationContext(), BaseQQShareActivity.class);
			Bundle params = new Bundle();
			params.putInt("KG_ACTION_TYPE", 9011);
			intent.putExtras(params);
			context.startActivity(intent);
		}
	}

	public void reAuth2(Activity activity) {
		if (getTencent() != null) {
			getTencent().reAuth(activity, "all", listener);
		}
	}

	public void login(Activity activity, IUiListener baseUiListener) {
		// The checks run in order and stop at the first failure with a toast: no activity, no
		// client, QQ not installed, QQ without SSO support. Only when all pass is the listener
		// stored and the login screen started.
		if (activity == null) {
			ToastUtils.show(BaseApplication.getBaseContext(), "数据异常，请重启app后再试");
		} else if (getTencent() == null) {
			ToastUtils.show(activity.getApplicationContext(), "QQ初始化失败，请试下其他登录方式");
		} else if (!getTencent().isQQInstalled(activity.getApplicationContext())) {
			ToastUtils.show(activity.getApplicationContext(), "当前手机未安装QQ");
		} else if (!getTencent().isSupportSSOLogin(activity)) {
			ToastUtils.show(activity.getApplicationContext(), "当前QQ不支持第三方登录，请升级QQ");
		} else {
			listener = baseUiListener;
			Intent intent = new Intent(activity.getApplicationContext(), BaseQQShareActivity.class);
			Bundle params = new Bundle();
			params.putInt("KG_ACTION_TYPE", 11101);
			intent.putExtras(params);
			activity.startActivity(intent);
		}
	}

	public void login2(Activity activity) {
		if (activity == null) {
			ToastUtils.show(BaseApplication.getBaseContext(), "数据异常，请重启app后再试");
		} else if (getTencent() != null && !getTencent().isSessionValid()) {
			getTencent().login(activity, "all", listener, true);
		} else {
			ToastUtils.show(activity, "QQ登录失败，请试下其他登录方式");
			activity.finish();
		}
	}

	/**
	 * QQ分享
	 *
	 * @param subText   副标题
	 */
	public void shareWebpageToQq(Context context, String title, String subText, String targetUrl, String imageUrl) {
		doShare(context, title, subText, targetUrl, imageUrl, 1);
	}

	/**
	 * qq空间分享
	 */
	public void shareWebpageToQzone(Context context, String title, String subText, String targetUrl, String imageUrl) {
		doShare(context, title, subText, targetUrl, imageUrl, 2);
	}

	private void doShare(Context context, String title, String subText, String targetUrl, String imageUrl, int extInt) {

		// This check comes first, so a share with no registered listener throws even when QQ is
		// not installed.
		if (listener == null) {
			throw new RuntimeException("baseUiListener is null");
		}

		// If no client could be built, the installed check is skipped and the share screen still
		// starts.
		if (getTencent() != null && !getTencent().isQQInstalled(context.getApplicationContext())) {
			ToastUtils.show(context.getApplicationContext(), "当前手机未安装QQ");
		} else {
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary", subText);
			params.putString("targetUrl", targetUrl);
			params.putString("imageUrl", imageUrl);
			params.putString("appName", "cosama");
			// 1 comes from shareWebpageToQq and 2 from shareWebpageToQzone.
			params.putInt("cflag", extInt);
			Intent intent = new Intent(context, BaseQQShareActivity.class);
			intent.putExtras(params);
			context.startActivity(intent);
		}
	}

	private static class InstanceHolder {
		static final QqLoginManager INSTANCE = new QqLoginManager();
	}
}
