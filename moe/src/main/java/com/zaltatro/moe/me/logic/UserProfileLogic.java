/*
 * Loads, refreshes and updates user profiles and sends block and unblock requests, each under its
 * own request code between 101 and 108. onSuccess parses every reply once with ResponseParser and
 * then dispatches by code. Simple requests map the success flag to a 1000xx/400xx pair, while
 * account load (101) and reload (105) parse the data object into a MoeUserEntity and fail with
 * 200001 on empty data or a missing id. Only code 101 writes the loaded user to MoeUserDao, and
 * transport errors for the listed codes become 33000 or 33001.
 */
package com.zaltatro.moe.me.logic;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.me.api2.UserApi;
import com.zaltatro.moe.me.entity.CnCertificateInfoEntity;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;
import com.pixiv.dfghsa.R;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileLogic extends BaseLogic implements ResponseCallback {


	public UserProfileLogic(String tag, LogicCallback callback) {
		super(tag, callback);
	}

	/**
	 * 获取用户信息
	 */
	public void requestUserInfo(String userid) {
		// Request code 106; the reply is parsed as certificate info by onCertificateResponse.
		UserApi.getInstance().getCoserInfo(userid, 106, tag, this);
	}

	public void requestUserDetail(String userid) {
		// Sends addUserToBlacklist under code 107; reported as 100007 or 40007.
		UserApi.getInstance().addUserToBlacklist(userid, 107, tag, this);
	}

	public void requestUserSummary(String userid) {
		// Sends removeUserFromBlacklist under code 108; reported as 100008 or 40008.
		UserApi.getInstance().removeUserFromBlacklist(userid, 108, tag, this);
	}

	/**
	 * 更新用户信息
	 */
	public void updateUserInfo(LinkedHashMap<String, String> infoMap, String userid) {
		// Request code 102, handled inline in onSuccess as 100002 or 40002.
		UserApi.getInstance().updateUserInfo(infoMap, userid, 102, tag, this);
	}

	/**
	 * 加载 我的账号
	 */
	public void loadAccount(String userId) {
		// getSelfInfo takes the callback first and the tag last, unlike the other UserApi calls
		// here; request code 101.
		UserApi.getInstance().getSelfInfo(this, userId, 101, tag);
	}
	/**
	 * 刷新 我的账号
	 */
	public void reloadAccount(String userId) {
		// Code 105 shares the parsing steps of 101 but does not save to MoeUserDao.
		UserApi.getInstance().getUserInfo(this,userId,105,tag);
	}

	@Override
	public void onSuccess(JSONObject response, int reqCode) {
		// Parsed once for every code, though the handlers for 103, 104, 106, 107 and 108 parse the
		// response again themselves.
		UIGeter geter = ResponseParser.getInstance().parseResponse(response);
		switch (reqCode) {
			case 102:
				if (geter.isSuccess()) {
					sendResult(geter, 100002);
				} else {
					sendResult(geter, 40002);
				}
				break;
			case 103:
				onEditResponse(response);
				break;
			case 104:
				onFlagResponse(response);
				break;
			case 106:
				onCertificateResponse(response);
				break;
			case 107:
				onDetailResponse(response);
				break;
			case 108:
				onSummaryResponse(response);
				break;
			case 101:
				//加载 我的 账号信息
				try {
					if (geter.isSuccess()) {
						// getJSONObject throws JSONException when data is missing or not an
						// object; the catch below reports this as server error 200001.
						JSONObject obj = response.getJSONObject("data");
						// An empty object "{}" is reported with the server's own message instead
						// of being parsed.
						if (obj.length() == 0) {
							sendError(geter.getMessage(), 200001);
							return;
						}
						MoeUserEntity moeUserEntity = JsonUtils.getGson().fromJson(obj.toString(), MoeUserEntity.class);
						// A user without an id counts as failure, so MoeUserDao is not given an
						// entity with an empty user id.
						if (moeUserEntity == null || TextUtils.isEmpty(moeUserEntity.getUserId())) {
							sendError("请求失败,请稍后再试!", 200001);
							return;
						}
						// Saving comes before sendResult, so the stored user is already in
						// MoeUserDao when 100001 is sent.
						MoeUserDao.saveUserEntity(moeUserEntity);
						geter.setReturnObject(moeUserEntity);
						sendResult(geter, 100001);
					} else {
						// A failed parse is sent as a result, not an error, but with the same code
						// 200001 used by the error paths.
						sendResult(geter, 200001);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendError(getString(R.string.server_err), 200001);
				}
				break;
			case 105:
				try {
					if (geter.isSuccess()) {
						JSONObject obj = response.getJSONObject("data");
						if (obj.length() == 0) {
							sendError(geter.getMessage(), 200001);
							return;
						}
						// Same checks as code 101, but the refreshed entity is only returned, not
						// saved.
						MoeUserEntity reloadMoeEntity = JsonUtils.getGson().fromJson(obj.toString(), MoeUserEntity.class);
						if (reloadMoeEntity == null || TextUtils.isEmpty(reloadMoeEntity.getUserId())) {
							sendError("请求失败,请稍后再试!", 200001);
							return;
						}
						geter.setReturnObject(reloadMoeEntity);
						sendResult(geter, 100001);
					} else {
						sendResult(geter, 200001);
					}
				}  catch (JSONException e) {
					e.printStackTrace();
					sendError(getString(R.string.server_err), 200001);
				}
				break;
			default:
				break;
		}
	}

	private void onSummaryResponse(JSONObject response) {
		UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
		if(uiGeter.isSuccess()){
			sendResult(uiGeter, 100008);
		}else {
			sendResult(uiGeter,40008);
		}
	}

	private void onDetailResponse(JSONObject response) {
		UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
		if(uiGeter.isSuccess()){
			sendResult(uiGeter, 100007 );
		}else {
			sendResult(uiGeter,40007);
		}
	}

	private void onCertificateResponse(JSONObject response) {
		UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
		if (uiGeter.isSuccess()) {
			String dataStr = response.optString("data", "");
			// The threshold here is five characters, so "{}", "[]" and any five-character data are
			// all reported as 40006.
			if (TextUtils.isEmpty(dataStr) || dataStr.length() <= 5) {
				sendResult(uiGeter, 40006);
				return;
			}
			// A Gson failure is caught and reported as 40006, the same as an unsuccessful reply.
			try {
				CnCertificateInfoEntity certificateInfo = JsonUtils.getGson().fromJson(dataStr, CnCertificateInfoEntity.class);
				uiGeter.setReturnObject(certificateInfo);
				sendResult(uiGeter, 100006);
			} catch (Exception e) {
				sendResult(uiGeter, 40006);
			}
		} else {
			sendResult(uiGeter, 40006);
		}

	}

	private void onEditResponse(JSONObject response) {
		UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
		if (uiGeter.isSuccess()) {
			sendResult(uiGeter, 100003);
		} else {
			sendResult(uiGeter, 40003);
		}
	}

	private void onFlagResponse(JSONObject response) {
		UIGeter uiGeter = ResponseParser.getInstance().parseResponse(response);
		if (uiGeter.isSuccess()) {
			sendResult(uiGeter, 100004);
		} else {
			sendResult(uiGeter, 40004);
		}
	}

	@Override
	public void onError(VolleyError error, int reqCode) {
		// Account load, reload, update and requests 106, 107 and 108 report transport errors.
		switch (reqCode) {
			case 101:
			case 102:
			case 105:
			case 106:
			case 107:
			case 108:
				onError(error);
				break;
			default:
				break;
		}
	}

	protected void onError(VolleyError error) {
		// Same mapping as in AccountBindLogic but with 33000 for server and other types and 33001
		// for network errors.
		switch (error.getType()) {
			case SERVER:
				sendError(getErrorMessage(error), 33000);
				break;
			case NETWORK:
				sendError(getString(R.string.other_net_err), 33001);
				break;
			default:
				sendError(String.format("出现了一个错误:类型为:%s", error.getType()), 33000);
				break;
		}
	}

}
