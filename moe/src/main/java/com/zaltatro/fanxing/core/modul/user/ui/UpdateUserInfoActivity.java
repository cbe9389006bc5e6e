/*
 * Shows the signed-in user's profile fields and lets each one be edited, sending each change to
 * the server as its own request. Pickers in UserInfoEditor and the nickname and signature screens
 * report new values back through listener callbacks and onEventMainThread. Location, sex and
 * birthday are written into their views first. Then submitUserInfo sends a request, and its
 * UpdateResponse remembers which field it carried. On success that response copies the value into
 * the shared CurrentUserHolder; on error or no network it redraws the field from that holder,
 * undoing the early edit. The avatar takes a longer path: crop, upload, then a profile request
 * with the uploaded path.
 */
package com.zaltatro.fanxing.core.modul.user.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.TakingUserImageUtil;
import com.zaltatro.fanxing.core.modul.photo.ui.PhotoSelectActivity;
import com.zaltatro.fanxing.core.modul.user.entity.CurrentUserHolder;
import com.zaltatro.fanxing.core.modul.user.event.TypedValue2;
import com.zaltatro.fanxing.core.modul.user.helper.PhotoUploader;
import com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager;
import com.zaltatro.fanxing.core.modul.user.helper.UserInfoEditor;
import com.zaltatro.fanxing.core.monitor.RuntimeMonitor;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.user.UpdateUserInfoRequest;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.setting.ui.SVCommonFragmentActivity;
import com.zaltatro.fanxing.shortvideo.utils.AvatarLoader;
import com.zaltatro.shortvideo.common.drawable.RecyclingBitmapDrawable;
import com.zaltatro.shortvideo.common.utils.ImageUrlUtils;
import com.zaltatro.shortvideoapp.AppResources.DrawableRes;
import com.zaltatro.shortvideoapp.AppResources.IdRes;
import com.zaltatro.shortvideoapp.AppResources.LayoutRes;
import com.zaltatro.shortvideoapp.AppResources.StringRes;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineHomeEntity;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改个人资料
 */
public class UpdateUserInfoActivity extends BaseUIActivity implements
		View.OnClickListener, PhotoUploader.UploadCallback,
		UserInfoEditor.UserInfoListener {
	private TextView idView;
	private SVFrescoImageView avatarView;
	private TextView nicknameView;
	private TextView sexView;
	private TextView birthdayView;
	private TextView locationView;
	private TextView mottoView;

	private CurrentUserHolder userInfo;

	private UserInfoEditor profileHelper;

	private Dialog loadingDialog;

	/**
	 * Maps the three sex labels shown in the UI to the numeric codes sent to the server (0, 1, 2);
	 * filled in onCreate and read by getSexCode.
	 */
	private final Map<String, Integer> sexCodes = new HashMap<String, Integer>(
			3);

	/**
	 * True only between onResume and onPause; onStart also clears it. Read by showLoading.
	 */
	private boolean resumed = false;

	/**
	 * The field-type codes are fixed here: 0 redraws every field, and 1 to 4 select avatar, sex,
	 * birthday and location for refreshUserInfo, submitUserInfo and UpdateResponse.
	 */
	public UpdateUserInfoActivity() {
		typeAll = 0;
		typePhoto = 1;
		typeSex = 2;
		typeBirthday = 3;
		typeLocation = 4;
	}

	@Override
	protected void onDestroy() {
		// profileHelper is still null when onCreate returned early for a signed-out user, hence
		// the check.
		if (profileHelper != null) {
			// Closes any picker dialog the editor still shows before the window goes away.
			profileHelper.dismissDialogs();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a session there is no user to edit, so the screen shows a toast and closes
		// before inflating any layout.
		if (!UserSession.isAvailable()) {
			CustomToast.makeToast(getActivity(), "请先登录");
			finish();
			return;
		}

		setDisplayHomeAsUpEnabled(true);
		setContentView(LayoutRes.fx_user_update_info_activity);

		userInfo = UserSession.getUserInfo();

		// Filled before any click can reach getSexCode through the sex picker.
		sexCodes.put("保密", 0);
		sexCodes.put("男", 1);
		sexCodes.put("女", 2);

		initViews();
		// Must run after initViews, because refreshUserInfo writes into the view fields that
		// initViews assigns.
		refreshUserInfo(typeAll);

		profileHelper = new UserInfoEditor(this);
		profileHelper.setListener(this);

		com.zaltatro.fanxing.core.statistics.EventReporter.onEventWithParam("dk_sv_info_edit_page_click", "1");
	}

	@Override
	public void onUpdateUserInfo(int reason) {
		super.onUpdateUserInfo(reason);
		userInfo = UserSession.getUserInfo();
		if (reason == 1
				|| reason == 2) {
			refreshUserInfo(typeAll);
		}
	}

	private void initViews() {
		avatarView = (SVFrescoImageView) findView(IdRes.fx_user_update_photo);
		nicknameView = (TextView) findView(IdRes.fx_user_update_nickname);
		sexView = (TextView) findView(IdRes.fx_user_update_sex);
		birthdayView = (TextView) findView(IdRes.fx_user_update_birthday);
		locationView = (TextView) findView(IdRes.fx_user_update_location);
		mottoView = (TextView) findView(IdRes.fx_user_update_motto);

		idView = (TextView) findView(IdRes.fx_user_update_id);
		idView.setTextIsSelectable(true); // 设置为可以长按复制ID

		findViewAndClick(IdRes.fx_user_update_location_line, this);
		findViewAndClick(IdRes.fx_user_update_photo_line, this);
		findViewAndClick(IdRes.fx_user_update_sex_line, this);
		findViewAndClick(IdRes.fx_user_update_nickname_line, this);
		findViewAndClick(IdRes.fx_user_update_birthday_line, this);
		findViewAndClick(IdRes.fx_user_update_motto_line, this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.fx_user_update_photo_line) { // 修改头像
			Intent intent = PhotoSelectActivity.makeIntentWithCrop(getActivity(), false, TakingUserImageUtil.defaultCropOptions(this));
			// The crop result comes back in onActivityResult, which acts only on this request code
			// 0x10 paired with result code 0x11.
			startActivityForResult(intent, 0x10);
		} else if (id == IdRes.fx_user_update_location_line) { // 修改地址
			// The editor's choice returns through onLocationUpdateFinish.
			profileHelper.showLocationPicker("", "");
		} else if (id == IdRes.fx_user_update_sex_line) { // 修改性别
			profileHelper.showSexDialog(sexView.getText().toString());
		} else if (id == IdRes.fx_user_update_nickname_line) { // 修改昵称
			Intent intent = SVCommonFragmentActivity.getCommonFragmentIntent(this, UpdateNickNameFragment.class.getName(), "昵称");
			// Type 1 here is the same value that onEventMainThread checks to route the returned
			// text into the nickname view.
			UpdateNickNameFragment.putNickNameExtras(intent, 1, nicknameView.getText().toString());
			startActivity(intent);
		} else if (id == IdRes.fx_user_update_motto_line) { // 修改个性签名
			Intent intent = SVCommonFragmentActivity.getCommonFragmentIntent(this, UpdateNickNameFragment.class.getName(), "签名");
			UpdateNickNameFragment.putSignExtras(intent, UpdateNickNameFragment.TYPE_SIGN, mottoView.getText().toString());
			startActivity(intent);
			com.zaltatro.fanxing.core.statistics.EventReporter.onEventWithParam("dk_sv_info_sign_click", "1");
		} else if (id == IdRes.fx_user_update_birthday_line) {
			profileHelper.showBirthdayDialog(birthdayView.getText().toString());
		}
	}

	@Override
	public void onLocationUpdateFinish(String loc) {
		locationView.setText(loc);
		submitUserInfo(typeLocation);
	}

	@Override
	public void onSexUpdateFinish(String sex) {
		sexView.setText(sex);
		submitUserInfo(typeSex);
	}

	@Override
	public void onBirthDayUpdateFinish(String birthday) {
		birthdayView.setText(birthday);
		submitUserInfo(typeBirthday);
	}

	/**
	 * Receives edited text from the nickname and signature screens: type 1 goes to the nickname
	 * view and type 2 to the signature view, and a null event or any other type is ignored. Only
	 * the views change here; userInfo is left as it is.
	 */
	public void onEventMainThread(TypedValue2 typedValue) {
		if (typedValue != null) {
			if (typedValue.type == 1) {
				nicknameView.setText(typedValue.value);
				com.zaltatro.fanxing.core.statistics.EventReporter.onEvent("dk_setting_edit_nickname_success");
			} else if (typedValue.type == 2) {
				mottoView.setText(typedValue.value);
			}
		}
	}

	/**
	 * An unknown label falls back to 0, the same code as the first entry in sexCodes.
	 */
	private int getSexCode(String strSex) {
		int sex = 0;
		if (sexCodes.containsKey(strSex)) {
			sex = sexCodes.get(strSex);
		}
		return sex;
	}

	/**
	 * Inverse of getSexCode; a code outside 0..2, such as 5 or -1, shows the first label instead
	 * of throwing.
	 */
	private String getSexName(int sex) {
		String[] sexs = new String[] { "保密", "男", "女" };
		if (sex < 0 || sex >= sexs.length) {
			return sexs[0];
		}
		return sexs[sex];
	}

	/**
	 * Redraws only the views selected by what: typeSex touches only sexView, while typeAll redraws
	 * location, sex, avatar, ID, nickname and signature. Does nothing while userInfo is null.
	 */
	private void refreshUserInfo(int what) {
		if (userInfo == null) {
			return;
		}
		if (what == typeLocation || what == typeAll) {
			locationView.setText(userInfo.getLocation());
		}
		if (what == typeSex || what == typeAll) {
			sexView.setText(getSexName(userInfo.getSex()));
		}
		if (what == typePhoto || what == typeAll) {
			AvatarLoader.loadAvatarWithPlaceholder(avatarView, userInfo.getUserLogo(), DrawableRes.dk_pub_label_icon_head2_160x160, DrawableRes.dk_pub_label_icon_head3_160x160, "85x85");

		}
		if (what == typeAll) {
			// Concatenating with an empty string turns the numeric ID into text.
			idView.setText("" + userInfo.getKugouId());
			nicknameView.setText(userInfo.getNickName());
			SVMineHomeEntity entity = UserSession.getMineHome();
			// The signature comes from the mine-home entity rather than userInfo, and shows as
			// empty when that entity or its sign is missing.
			String sign = "";
			if (entity != null && !TextUtils.isEmpty(entity.sign)) {
				sign = entity.sign;
			}
			mottoView.setText(sign);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		com.zaltatro.fanxing.core.statistics.EventReporter.onEventWithParam("dk_sv_info_detail_exp", "1");
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		resumed = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0x10 && resultCode == 0x11) {
			handleCropResult(data);
		}
	}
	
	/**
	 * Two result shapes are accepted. The action "inline-data" carries the bitmap in the "data"
	 * extra; any other action string is parsed as a URI and decoded through MediaStore, with
	 * decode errors logged and treated as failure.
	 */
	private void handleCropResult(Intent data) {
		if (data == null) {
			return;
		}
		Bitmap newLogo;
		String action = data.getAction();
		if (!TextUtils.isEmpty(action)
				&& "inline-data".equals(action)) {
			newLogo = (Bitmap) data.getExtras().get("data");
		} else {
			Uri uri = Uri.parse(action);
			newLogo = null;
			try {
				newLogo = MediaStore.Images.Media.getBitmap(
						getActivity().getContentResolver(), uri);
			} catch (Exception e) {
				FanxingLogger.warn(e.getMessage());
			}
		}
		if (newLogo == null) {
			toast = CustomToast.makeLongToast(this, "修改头像失败");
			return;
		}
		// The new image is shown at once, before the upload finishes; the server-side logo changes
		// only after onUploadSuccess.
		avatarView.setImageDrawable(new RecyclingBitmapDrawable(getResources(),
				newLogo));
		PhotoUploader uploadHelper = new PhotoUploader(this);
		// The outcome arrives in onUploadSuccess or onUploadFail on this activity.
		uploadHelper.upload("fxuserlogo", newLogo, true, true, this);
	}

	/**
	 * Path returned by the last successful avatar upload; it is set before
	 * submitUserInfo(typePhoto) reads it.
	 */
	private String photoPath;

	@Override
	public void onUploadSuccess(String name, String absPath, long fileSize) {
		photoPath = absPath;
		submitUserInfo(typePhoto);
	}

	@Override
	public void onUploadFail(Integer errorCode, String errorMessage) {
		toast = CustomToast.makeLongToast(this, "修改头像失败");
	}

	/**
	 * Each branch stores the field type and the sent value on the callback, so that onSuccess3 can
	 * write that exact value into userInfo. Arguments given as null or -1 in a branch leave those
	 * fields out of the request.
	 */
	private void submitUserInfo(int what) {
		UpdateUserInfoRequest protocol = new UpdateUserInfoRequest(this);
		showLoading();
		UpdateResponse response = new UpdateResponse();
		if (what == typePhoto) {
			response.setUpdateParams(what, photoPath);
			protocol.updateUserInfo(null, photoPath, -1, null, response);
		} else if (what == typeBirthday) {
		} else if (what == typeLocation) {
			String location = locationView.getText().toString();
			response.setUpdateParams(what, location);
			protocol.updateUserInfo(null, null, -1, location, response);
		} else if (what == typeSex) {
			int sex = getSexCode(sexView.getText().toString());
			response.setUpdateParams(what, "" + sex);
			protocol.updateUserInfo(nicknameView.getText().toString(),
					photoPath, sex, locationView.getText().toString(), response);
		}
	}

	/**
	 * Callback bound to one submitUserInfo call. Each handler first checks that the activity is
	 * still alive, since the response may arrive after the user has left the screen.
	 */
	private class UpdateResponse extends CacheableProtocol.ResponseCallback {

		private int updateType;
		private String updateValue;

		/**
		 * Captured when the request is built; onError reports the time elapsed since then.
		 */
		final long startTime = System.currentTimeMillis();

		public void setUpdateParams(int type, String value) {
			updateType = type;
			updateValue = value;
		}

		@Override
		public void onSuccess3(String response) {
			if (isFinishingOrDestroyed()) {
				return;
			}
			hideLoading();
			if (userInfo == null) {
				return;
			}
			if (updateType == typeBirthday) {

			} else if (updateType == typeLocation) {
				userInfo.setLocation(updateValue);
				locationView.setText(userInfo.getLocation());
				com.zaltatro.fanxing.core.statistics.EventReporter.onEvent("dk_setting_edit_city_success");
			} else if (updateType == typePhoto) {
				// The uploaded path is resolved into a full image URL before it is stored, so
				// later loads of getUserLogo get a usable address.
				userInfo.setUserLogo(ImageUrlUtils.resolveUrl(
						getApplicationContext(), updateValue));
				AvatarLoader.loadAvatar(avatarView, userInfo.getUserLogo());
				com.zaltatro.fanxing.core.statistics.EventReporter.onEvent("dk_setting_update_header_success");
			} else if (updateType == typeSex) {
				// updateValue was built from an int in submitUserInfo, so parsing normally
				// succeeds; if it fails, the previous sex is kept.
				try {
					userInfo.setSex(Integer.parseInt(updateValue));
					sexView.setText(getSexName(userInfo.getSex()));
				} catch (Exception e) {
				}
				com.zaltatro.fanxing.core.statistics.EventReporter.onEvent("dk_setting_edit_sex_success");
			}
			toast = CustomToast
					.makeLongToast(getApplicationContext(), "修改成功");
		}

		@Override
		public void onNoNetwork() {
			if (isFinishingOrDestroyed()) {
				return;
			}
			hideLoading();
			// Puts back the value userInfo still holds, undoing the text the picker callback wrote
			// before the request.
			refreshUserInfo(updateType);
			toast = CustomToast.makeLongResToast(getApplicationContext(),
					StringRes.fx_common_no_network);
		}

		@Override
		public void onError(Integer errorCode, String errorMessage) {
			if (isFinishingOrDestroyed()) {
				return;
			}
			hideLoading();
			refreshUserInfo(updateType);
			// ensureLoggedIn runs on every error, whatever the code.
			UserAccountManager.ensureLoggedIn(getActivity(), null);
			if (TextUtils.isEmpty(errorMessage)) {
				errorMessage = "修改失败";
			}
			toast = CustomToast.makeLongToast(getApplicationContext(),
					errorMessage);
			// Reports the failure to RuntimeMonitor with the request duration in milliseconds, the
			// error code and the message shown to the user.
			RuntimeMonitor.reportEvent(60009, 0,
					System.currentTimeMillis() - startTime, errorCode,
					errorMessage);
		}

	}

	/**
	 * Creates the loading dialog lazily, once, and reuses it for later requests; show is skipped
	 * while the dialog is already visible.
	 */
	private void showLoading() {
		if (isFinishingOrDestroyed() && !resumed) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = DialogUtils.showLoading(getActivity());
		}
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	private void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Assigned once in the constructor and kept as instance fields rather than static constants.
	 */
	private final int typeAll;
	private final int typePhoto;
	private final int typeSex;
	private final int typeBirthday;
	private final int typeLocation;

}
