package com.zaltatro.fanxing.core.modul.user.manager;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.modul.user.entity.CurrentUserHolder;
import com.zaltatro.fanxing.core.modul.user.entity.ExtUserInfo;
import com.zaltatro.fanxing.core.modul.user.entity.LoginUserInfo;
import com.zaltatro.fanxing.core.modul.user.event.LoginStateEvent;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.user.LoginUserInfoRequest;
import com.zaltatro.fanxing.core.protocol.user.MfxLoginExtUserInfoRequest;

import de.greenrobot.event.EventBus;

/**
 * Singleton that loads the main and extended info for userId and merges them into the session
 * user. LoginStateEvent types: 0 main failed, 1 main and extended merged, 2 main only, 3 extended
 * refreshed alone.
 */
public class UserInfoManager {

	private static volatile UserInfoManager instance;

	private LoginUserInfoRequest loginProtocol = new LoginUserInfoRequest(null);
	private MfxLoginExtUserInfoRequest extProtocol = new MfxLoginExtUserInfoRequest(null);

	private long userId;
	private LoginUserInfo loginInfo;
	private ExtUserInfo extInfo;
	private boolean loading;
	private boolean composite;
	private boolean loginSucceeded; // 是否主接口已经读取成功
	private int pendingExtRequests;
	private long pendingExtUserId;

	public static UserInfoManager getInstance() {
		if (instance == null) {
			synchronized (UserInfoManager.class) {
				if (instance == null) {
					instance = new UserInfoManager();
				}
			}
		}
		return instance;
	}

	private UserInfoManager() {
	}

	/**
	 * 使用新的用户id
	 *
	 * @param userId
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * 清除用户id
	 */
	public void clearUser() {
		// With zero, any response still in flight is dropped, because the callbacks check the id.
		userId = 0;
		resetPending();
	}

	/**
	 * 重新读取用户信息
	 */
	public void reload() {
		load(false);
	}

	/**
	 * 读取用户信息
	 *
	 * @param composite true表示等待主接口和扩展接口均返回后才通知用户信息
	 *                  false表示主接口返回后就马上通知
	 */
	public void load(boolean composite) {
		// While a main request is in flight, a new load is skipped entirely, including the
		// extended request.
		if (loading) {
			return;
		}
		resetPending();
		this.composite = composite;
		loginSucceeded = false;
		requestLoginInfo();
		// Skipped while an earlier extended request for the same id is pending, since force is false.
		requestExtInfo(userId, false);
	}

	/**
	 * 请求主接口
	 */
	private void requestLoginInfo() {
		if (userId <= 0 || loading)
			return;

		loading = true;
		loginProtocol.requestLoginUserInfo(userId, new CacheableProtocol.TypedObjectHandler<LoginUserInfo>() {
			@Override
			public void onResult(LoginUserInfo result) {
				loading = false;
				// Drops responses for an id that changed or was cleared while the request was in
				// flight.
				if (result == null || result.getUserId() != userId || 0 == userId)
					return;

				loginSucceeded = true;

				// In composite mode with extended info still pending, keep the main result; the
				// extended callback merges both and posts 1, or applies it alone and posts 2.
				if (composite && pendingExtRequests > 0) {
					loginInfo = result;
					return;
				}

				// 将用户主信息设置进去
				CurrentUserHolder userInfo = applyLoginInfo(result);

				// 是否有其他匹配的扩展信息需要合起来
				if (extInfo != null) {
					userInfo.setExtUserInfo(UserInfoManager.this.extInfo);
					extInfo = null;
					postLoginState(1);
				} else {
					postLoginState(2);
				}
			}

			@Override
			public void onNoNetwork() {
				loading = false;
				postLoginState(0);
			}

			@Override
			public void onError(Integer errorCode, String errorMessage) {
				loading = false;
				postLoginState(0);
			}
		});
	}

	/**
	 * 请求扩展接口
	 */
	private void requestExtInfo(long userId, boolean force) {
		// Without force, only one extended request per id runs at a time.
		if (userId <= 0 || (pendingExtRequests > 0 && !force && userId == pendingExtUserId))
			return;

		pendingExtRequests++;
		pendingExtUserId = userId;
		extProtocol.requestMfxLoginExtUserInfo(userId, new CacheableProtocol.TypedObjectHandler<ExtUserInfo>() {
			@Override
			public void onResult(ExtUserInfo result) {
				// Decremented on every outcome, so the count returns to zero after errors too.
				pendingExtRequests--;
				// Compares the id captured when the request was sent with the current one, so a
				// stale response is ignored.
				if (result == null || userId != UserInfoManager.this.userId) {
					applyStashedLoginInfo();
					return;
				}

				if (composite && loginInfo != null) {
					// 复合请求，通知主状态
					CurrentUserHolder userInfo = applyLoginInfo(loginInfo);

					userInfo.setExtUserInfo(result);
					loginInfo = null;
					postLoginState(1);
				} else if (loading) {
					// 为了不被覆盖，应该在主接口拿到结果后才执行
					extInfo = result;
				} else if (loginSucceeded) {
					// 单独刷新扩展信息
					CurrentUserHolder userInfo = UserSession.getUserInfo();
					// An absent or default session user has nothing to attach extended info to, so
					// nothing is posted.
					if (userInfo != null && !userInfo.isDefault()) {
						userInfo.setExtUserInfo(result);
						postLoginState(3);
					}
				}
			}

			@Override
			public void onNoNetwork() {
				pendingExtRequests--;
				applyStashedLoginInfo();
			}

			@Override
			public void onError(Integer errorCode, String errorMessage) {
				pendingExtRequests--;
				applyStashedLoginInfo();
			}
		});
	}

	/**
	 * Applies a stashed main result alone once no extended request is left to merge it.
	 */
	private void applyStashedLoginInfo() {
		if (!composite || loginInfo == null || pendingExtRequests > 0 || loginInfo.getUserId() != userId)
			return;
		applyLoginInfo(loginInfo);
		loginInfo = null;
		postLoginState(2);
	}

	/**
	 * Sets the main info on the session's user, making a new holder when there is none or only the
	 * default one.
	 */
	private static CurrentUserHolder applyLoginInfo(LoginUserInfo info) {
		CurrentUserHolder userInfo = UserSession.getUserInfo();
		if (userInfo == null || userInfo.isDefault()) {
			userInfo = new CurrentUserHolder(info);
			UserSession.setUserInfo(userInfo);
		} else {
			userInfo.setLoginUserInfo(info);
		}
		return userInfo;
	}

	private void postLoginState(int type) {
		EventBus.getDefault().post(new LoginStateEvent(type));
	}

	/**
	 * Drops stashed halves so results from an earlier load can't be merged into the next one.
	 */
	private void resetPending() {
		loginInfo = null;
		extInfo = null;
	}

}
