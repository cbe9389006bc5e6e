/*
 * Polls the certification server for the result of an outside identity check identified by bizNo,
 * and reports it through ResultCallback. start resets the attempt count and sends the first query.
 * A query that fails or returns a non-zero code is retried one second later through a Handler,
 * while a zero code settles the outcome from the returned state string. The Handler holds the
 * helper weakly and drops retries once detach has cleared the activity or the activity is
 * finishing.
 */
package com.zaltatro.fanxing.modul.auth.verify;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.protocol.realname.ZmYzFinishProtocol;

import java.lang.ref.WeakReference;

/**
 * 芝麻认证
 */
public class ZmAuthHelper {

	private String bizNo;
	private String merchantId;
	private ResultCallback callback;
	private Activity activity;
	private int retryCount;
	private Handler handler;

	public ZmAuthHelper(Activity activity, String bizNo, String merchantId, ResultCallback zmAuthResultCallBack) {
		this.callback = zmAuthResultCallBack;
		this.bizNo = bizNo;
		this.merchantId = merchantId;
		this.activity = activity;
		handler = new WeakHandler(this);
	}

	/**
	 * The identity check itself runs at the credit service, an outside service that takes the certification's bizNo
	 * from the certification server; here its result is polled until that server knows it.
	 */
	public void start() {
		retryCount = 0;
		queryAuthState();
	}

	/**
	 * 认证中，轮询认证结果
	 */
	private void queryAuthState() {
		// Counted before the request, so the checks below see 1 on the first try; retries continue
		// while the count is at most 5, giving at most six queries before failure is reported.
		retryCount++;
		ZmYzFinishProtocol protocol = new ZmYzFinishProtocol(activity);
		protocol.noticeZmFinish(bizNo, new ZmYzFinishProtocol.FinishCallback() {

			@Override
			public void onResult(int code, String msg, String state) {
				if (code == 0) {
					// With code 0 the outcome is final. A state containing "success" reports
					// success; every other state, including unknown ones, reports failure with
					// true, and two of them also show a toast. The substring checks run in this
					// order.
					if (state.contains("success")) {
						// 认证通过
						if (callback != null) {
							callback.success();
						}
					} else if (state.contains("failed")) {
						// 芝麻认证失败
						notifyFail(true);
					} else if (state.contains("noPass")) {
						// 审核不通过
						notifyFail(true);
					} else if (state.contains("bizNoExpired")) {
						// 事务过期,请重新提交业务
						notifyFail(true);
						CustomToast.makeToast(activity, "bizNoExpired 过期");
					} else if (state.contains("transactionError")) {
						// 事务异常,请重新提交
						notifyFail(true);
						CustomToast.makeToast(activity, "订单异常");
					} else {
						notifyFail(true);
					}
				} else {
					// A non-zero code is handled like a failed request: retry while attempts
					// remain.
					if (retryCount <= 5) {
						// Removing any pending message first keeps at most one retry queued.
						handler.removeMessages(1);
						handler.sendEmptyMessageDelayed(1, 1000);
					} else {
						// 芝麻认证失败
						notifyFail(true);
					}
				}
			}

			@Override
			public void onFail(Integer errorCode, String message, String errorTYpe) {
				if (retryCount <= 5) {
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, 1000);
				} else {
					// 芝麻认证失败
					notifyFail(true);
				}
			}

		});

	}

	/**
	 * 通知认证失败
	 */
	private void notifyFail(boolean formService) {
		if (callback != null) {
			callback.fail(formService);
		}
	}

	/**
	 * Clearing the activity makes WeakHandler ignore queued retries, so no further query is sent.
	 */
	public void detach() {
		activity = null;
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * created the helper; message 1 triggers the next query.
	 */
	private static class WeakHandler extends Handler {
		WeakReference<ZmAuthHelper> activityRef;

		public WeakHandler(ZmAuthHelper activity) {
			activityRef = new WeakReference<ZmAuthHelper>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ZmAuthHelper zmAuthHelper = activityRef.get();
			if (zmAuthHelper == null || zmAuthHelper.activity == null || zmAuthHelper.activity.isFinishing()) {
				return;
			}

			switch (msg.what) {
			case 1:
				zmAuthHelper.queryAuthState();
				break;
			}
		}
	}

	public interface ResultCallback {
		/**
		 * 认证成功
		 */
		void success();

		/**
		 * 认证失败 是否调用接口部分失败
		 * 
		 * @param isServiceFailed
		 */
		void fail(boolean isServiceFailed);
	}

}
