/*
 * Collects a real name, an identity number and uploaded photos for identity verification with a
 * chosen document type, then sends them in one request. The IdentityTypeDialog built in onCreate
 * fetches the document types and calls back into onGetIDTypeList, which selects the first type;
 * later picks arrive through onChangeIDType. The type code decides which of two lazily inflated
 * photo layouts is shown and which stored upload paths refreshSubmitState requires. Images come
 * back through onActivityResult and are uploaded at once, and only the returned path is kept and
 * later submitted.
 */
package com.zaltatro.fanxing.modul.auth.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.validate.StringValidate;
import com.zaltatro.fanxing.core.common.validate.ValidateRule;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.modul.user.helper.IdCardValidator;
import com.zaltatro.fanxing.core.modul.user.helper.PhotoUploader;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.realname.OtherAuthenProtocol;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.fanxing.modul.auth.entity.IdentityTypeEntity;
import com.zaltatro.fanxing.modul.auth.verify.IdentityTypeDialog;
import com.zaltatro.shortvideo.common.drawable.RecyclingBitmapDrawable;
import com.zaltatro.shortvideoapp.R;

import java.util.List;

/**
 * 其它证件认证页
 * 
 */
public class AuthOtherActivity extends BaseUIActivity implements TextWatcher, View.OnClickListener,
		IdentityTypeDialog.IdentityTypeListener {
	public final static int REQUEST_CODE = 0x07771;

	private LinearLayout passportLayout;
	private LinearLayout idLayout;
	private FXInputEditText realNameEdit;
	private FXInputEditText idNumberEdit;
	private TextView identityTypeText;
	private PassportViews passportViews;
	private IdViews idViews;
	private Button confirmButton;

	private IdentityTypeDialog identityTypeDialog;
	/**
	 * Type code of the current document; it stays 0 until the type list arrives, so
	 * refreshSubmitState applies the three-photo checks before any type is chosen.
	 */
	private int authenType;
	/**
	 * Upload paths are null until an upload for that slot succeeds, and all four are reset
	 * whenever the type code changes; holdingPath is shared by both layouts.
	 */
	private String idFrontPath;
	private String idBackPath;
	private String holdingPath;
	private String passportFrontPath;
	private String realName;
	/**
	 * Passed unchanged to the submit call; -1 when the launching intent carried no value.
	 */
	private long opusId;

	private List<IdentityTypeEntity> identityTypes;

	private IdCardValidator validator;

	/**
	 * The opus id travels under the extra key "phoneNum", and onCreate reads it back with that
	 * same key, so both sides must change together.
	 */
	public static Intent createIntent(Context context, String realName, long opusId) {
		Intent intent = new Intent(context, AuthOtherActivity.class);
		intent.putExtra("realName", realName);
		intent.putExtra("phoneNum", opusId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.fx_auth_other_activity);

		realNameEdit = (FXInputEditText) findView(R.id.fx_auth_edt_realname);
		// Both text fields report to this activity's onTextChanged, so every edit re-evaluates
		// whether confirm can be enabled.
		realNameEdit.getEditText().addTextChangedListener(this);
		findViewAndClick(R.id.fx_auth_id_type_layout, this);
		identityTypeText = (TextView) findViewById(R.id.fx_auth_id_type);
		idNumberEdit = (FXInputEditText) findView(R.id.fx_auth_edt_id);
		idNumberEdit.addTextWatcher(this);
		confirmButton = (Button) findViewAndClick(R.id.fx_btn_confirm, this);
		confirmButton.setEnabled(false);

		// Constructing the dialog starts the type-list fetch right away; the result returns
		// through onGetIDTypeList, which sets the initial type.
		identityTypeDialog = new IdentityTypeDialog(this, this);

		realName = getIntent().getStringExtra("realName");
		if (!TextUtils.isEmpty(realName)) {
			realNameEdit.setText(realName);
		}

		// Falls back to -1 when the extra is missing.
		opusId = getIntent().getLongExtra("phoneNum", -1);

		validator = new IdCardValidator();
	}

	@Override
	public void onGetIDTypeList(List<IdentityTypeEntity> IDTypes) {
		identityTypes = IDTypes;
		// The list's first entry becomes the starting type, so the list is expected to hold at
		// least one entry.
		updateAuthenType(identityTypes.get(0).getTypeCode());
	}

	@Override
	public void onChangeIDType(IdentityTypeEntity entity) {
		updateAuthenType(entity.getTypeCode());
	}

	/**
	 * Does nothing until the type list has arrived. Otherwise it shows the matching type's name,
	 * swaps the visible photo layout, and clears all uploads when the code differs from the
	 * current one. Example: going from type 0 to type 1 inflates the passport stub on first use,
	 * hides the ID layout and clears idFrontPath, idBackPath and holdingPath.
	 */
	private void updateAuthenType(int authenType) {
		if (identityTypes != null) {
			// If several entries share the code, the last one's name is shown; if none matches,
			// the label keeps its old text.
			for (IdentityTypeEntity entity : identityTypes) {
				if (entity.getTypeCode() == authenType) {
					identityTypeText.setText(entity.getTypeName());
				}
			}
			// Codes 0, 2 and 3 use the three-photo layout and every other code uses the two-photo
			// layout; the upload callback and refreshSubmitState make the same split, so all three
			// must agree.
			if (authenType == 0 || authenType == 2 || authenType == 3) {
				// A ViewStub can be inflated only once, so the inflated layout is kept and later
				// just made visible again.
				if (idLayout == null) {
					ViewStub viewStub = (ViewStub) findViewById(R.id.fx_auth_viewstub_id);
					viewStub.setLayoutResource(R.layout.fx_auth_id_layout);
					idLayout = (LinearLayout) viewStub.inflate();
					idViews = new IdViews(idLayout);
				} else {
					idLayout.setVisibility(View.VISIBLE);
				}
				if (passportLayout != null) {
					passportLayout.setVisibility(View.GONE);
				}
			} else {
				if (passportLayout == null) {
					ViewStub viewStub = (ViewStub) findViewById(R.id.fx_auth_viewstub_passport);
					viewStub.setLayoutResource(R.layout.fx_auth_passport_layout);
					passportLayout = (LinearLayout) viewStub.inflate();
					passportViews = new PassportViews(passportLayout);
				} else {
					passportLayout.setVisibility(View.VISIBLE);
				}
				if (idLayout != null) {
					idLayout.setVisibility(View.GONE);
				}
			}
			// Comparing before the assignment below detects a real change; the first call with
			// code 0 clears nothing because the field already holds 0.
			if (this.authenType != authenType) {
				clearImagePaths();
			}

			this.authenType = authenType;
		}
	}

	/**
	 * Empties the previews and stored paths of both layouts, whichever is showing, and disables
	 * confirm because no upload remains.
	 */
	private void clearImagePaths() {
		if (passportViews != null) {
			passportViews.frontImage.setImageDrawable(null);
			passportViews.holdingImage.setImageDrawable(null);
		}

		if (idViews != null) {
			idViews.frontImage.setImageDrawable(null);
			idViews.backImage.setImageDrawable(null);
			idViews.holdingImage.setImageDrawable(null);
		}

		idFrontPath = null;
		idBackPath = null;
		holdingPath = null;
		passportFrontPath = null;
		
		confirmButton.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.fx_auth_id_type_layout) {
			identityTypeDialog.show();
		} else if (i == R.id.fx_btn_confirm) {
			submit();
		}
	}

	/**
	 * Returns silently when no user session is available. Validation runs name first, then number,
	 * and each failure shows a toast and stops; the number goes through the ID card rules only for
	 * type 0, so other types send whatever number was typed. Paths belonging to the layout not in
	 * use are null, because a type change clears them all.
	 */
	private void submit() {
		if (!UserSession.isAvailable()) {
			return;
		}

		// The trimmed name replaces the one passed in the intent and is the value submitted.
		realName = realNameEdit.getText().trim();
		if (!validateRealName(realName)) {
			return;
		}

		if (authenType == 0) {
			if (!validateIdNumber(idNumberEdit.getText().trim())) {
				return;
			}
		}

		long kugouId = UserSession.getKugouId();
		String identityNum = idNumberEdit.getText().trim();

		OtherAuthenProtocol protocol = new OtherAuthenProtocol(this);
		protocol.submitOtherAuthen(kugouId, authenType, identityNum, idFrontPath, idBackPath, holdingPath, passportFrontPath,
				realName, opusId, new CacheableProtocol.ResponseCallback() {

					@Override
					public void onSuccess3(String data) {
						// On success, opens the success report page, returns RESULT_OK to the
						// caller and closes this page.
						PageRouter.openAuthReportSuccess(getActivity(), null, true, 0);
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onNoNetwork() {
						// Routes the no-network case through onError so it produces the same kind
						// of toast.
						onError(null, getActivity().getString(R.string.fx_common_no_network));
					}

					@Override
					public void onError(Integer errorCode, String errorMessage) {
						// An error with an empty message shows nothing.
						if (!TextUtils.isEmpty(errorMessage)) {
							CustomToast.makeToast(getActivity(), errorMessage);
						}
					}
				});
	}

	/**
	 * An empty or null result from IdCardValidator counts as valid. Any other text is toasted as
	 * is, except the length message, which is swapped for this screen's own string resource.
	 */
	private boolean validateIdNumber(String id) {
		boolean valid = true;
		String errorInfo = validator.validate(id);
		if (!TextUtils.isEmpty(errorInfo)) {
			if ("身份证号码长度应该为15位或18位".equals(errorInfo)) {
				errorInfo = getString(R.string.fx_auth_enter_real_id);
			}
			CustomToast.makeToast(getActivity(), errorInfo);
			valid = false;
		}
		return valid;
	}

	@SuppressWarnings("unchecked")
	private boolean validateRealName(String realname) {
		boolean valid = true;
		int invalidMsgRid = 0;
		ValidateRule<Integer>[] validates = new ValidateRule[] {
				new ValidateRule<Integer>("isEmpty", R.string.fx_auth_enter_real_name, new Object[] { realname }),
				new ValidateRule<Integer>(false, "validateLength", R.string.fx_auth_real_name_length,
						new Object[] { realname, 4, 16 }),
				new ValidateRule<Integer>(false, "chineseAndLetterAndNumber", R.string.fx_auth_reg_tip_not_realname,
						new Object[] { realname }) };

		for (ValidateRule<Integer> v : validates) {
			if (StringValidate.failsRule(v)) {
				invalidMsgRid = v.messageResId;
				valid = false;
				break;
			}
		}

		if (!valid) {
			CustomToast.makeResToast(getActivity(), invalidMsgRid);
		}

		return valid;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any edit to either field re-checks whether confirm can be enabled.
		refreshSubmitState();
	}

	/**
	 * Holds the front, back and holding previews of the inflated ID layout so the upload callback
	 * and clearImagePaths can set them.
	 */
	private class IdViews {
		private ImageView frontImage;
		private ImageView backImage;
		private ImageView holdingImage;

		public IdViews(View view) {
			frontImage = (ImageView) view.findViewById(R.id.fx_auth_id_img_front);
			backImage = (ImageView) view.findViewById(R.id.fx_auth_id_img_back);
			holdingImage = (ImageView) view.findViewById(R.id.fx_auth_id_img_holding);
			frontImage.setOnClickListener(emptyClickListener);
			backImage.setOnClickListener(emptyClickListener);
			holdingImage.setOnClickListener(emptyClickListener);
		}

		private View.OnClickListener emptyClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		};
	}

	/**
	 * Holds the front and holding previews of the inflated passport layout.
	 */
	private class PassportViews {
		private ImageView frontImage;
		private ImageView holdingImage;

		public PassportViews(View view) {
			frontImage = (ImageView) view.findViewById(R.id.fx_auth_passport_img_front);
			holdingImage = (ImageView) view.findViewById(R.id.fx_auth_passport_img_holding);

			frontImage.setOnClickListener(emptyClickListener);
			holdingImage.setOnClickListener(emptyClickListener);
		}

		private View.OnClickListener emptyClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		};
	}

	/**
	 * Only result code 17 is handled as a picked image; the request code then names the slot the
	 * image belongs to.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 17) {
			handleImageResult(requestCode, data);
		}
	}

	/**
	 * The intent's action carries either the marker "inline-data", which means the bitmap is in
	 * the extras under "data", or an image URI that is loaded through the content resolver. A
	 * failed load is logged and leaves the bitmap null, and that null is still handed to the
	 * uploader.
	 */
	private void handleImageResult(final int requestCode, Intent data) {
		if (data == null) {
			return;
		}

		Bitmap bm = null;

		String action = data.getAction();
		if (TextUtils.isEmpty(action) || !"inline-data".equals(action)) { // 相册
			try {
				Uri uri = Uri.parse(action);
				bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
			} catch (Exception e) {
				FanxingLogger.error(e.getMessage());
			}
		} else { // 相机
			Bundle bundle = data.getExtras();
			bm = (Bitmap) bundle.get("data");
		}

		final Bitmap newImg = bm;
		final RecyclingBitmapDrawable drawable = new RecyclingBitmapDrawable(getResources(), newImg);
		PhotoUploader uploadHelper = new PhotoUploader(this);
		// Nothing is shown before the upload finishes; the preview and path change only after it
		// succeeds with a non-empty path.
		uploadHelper.upload("fxuseralbum", newImg, true, true, new PhotoUploader.UploadCallback() {

			@Override
			public void onUploadSuccess(String name, String absPath, long fileSize) {
				if (TextUtils.isEmpty(absPath)) {
					return;
				}

				// The slot depends on the type group and the request code together, and authenType
				// is read when the upload finishes, not when the image was picked. For codes 0, 2
				// and 3, request 0 fills the front, 1 the back and 16 the holding photo; otherwise
				// 17 fills the passport front and 256 the holding photo. Any other request code
				// changes nothing, but the button is still refreshed.
				if (authenType == 0 || authenType == 2 || authenType == 3) {
					switch (requestCode) {
					case 0: // 正面
						idViews.frontImage.setImageDrawable(drawable);
						idFrontPath = absPath;
						break;
					case 1: // 反面
						idViews.backImage.setImageDrawable(drawable);
						idBackPath = absPath;
						break;
					case 16:
						idViews.holdingImage.setImageDrawable(drawable);
						holdingPath = absPath;
						break;
					}
				} else {
					switch (requestCode) {
					case 17: // 正面
						passportViews.frontImage.setImageDrawable(drawable);
						passportFrontPath = absPath;
						break;
					case 256:
						passportViews.holdingImage.setImageDrawable(drawable);
						holdingPath = absPath;
						break;
					}
				}

				refreshSubmitState();
			}

			@Override
			public void onUploadFail(Integer errorCode, String errorMessage) {
				// A failed upload keeps the slot's previous path and preview.
				CustomToast.makeToast(AuthOtherActivity.this, "上传图片失败");
			}
		});
	}

	private void refreshSubmitState() {
		// Types 0, 2 and 3 need all three ID images plus a name and a number. Every other type checks
		// passportFrontPath and holdingPath plus a name and a number.
		if (authenType == 0 || authenType == 2 || authenType == 3) {
			// Example: with type 2, front and back uploaded but no holding photo, holdingPath is
			// null, so confirm stays disabled even when both fields are filled.
			if (!TextUtils.isEmpty(idFrontPath) && !TextUtils.isEmpty(idBackPath) && !TextUtils.isEmpty(holdingPath)
					&& !TextUtils.isEmpty(realNameEdit.getText().trim()) && !TextUtils.isEmpty(idNumberEdit.getText().trim())) {
				confirmButton.setEnabled(true);
			} else {
				confirmButton.setEnabled(false);
			}
		} else {
			if (!TextUtils.isEmpty(passportFrontPath) && !TextUtils.isEmpty(holdingPath)
					&& !TextUtils.isEmpty(realNameEdit.getText().trim()) && !TextUtils.isEmpty(idNumberEdit.getText().trim())) {
				confirmButton.setEnabled(true);
			} else {
				confirmButton.setEnabled(false);
			}
		}
	}

}
