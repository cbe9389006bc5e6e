/*
 * Runs the first step of applying for a new community: it gathers a cover image, a name, an intro,
 * a reason and one chosen part, then submits them through `BlockApplyLogic`. The part list comes
 * from the "parts" argument, minus entries with negative group ids, or is loaded by the logic when
 * that list is missing or empty; either way `showParts` builds the paged grid. Picking an image
 * (request 99) leads to a crop and then an async upload, whose success sets `coverUrl`. Save
 * checks every field, locks the button behind a loading dialog and waits for logic callback 2 or 3
 * to unlock it.
 */
package com.zaltatro.moe.community;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.SingBaseSupportFragment;
import com.jalratia.wsing.base.UIGeter;
import com.gcssloop.widget.PagerGridLayoutManager;
import com.gcssloop.widget.PagerGridSnapHelper;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.utils.ImageUtils;
import com.zaltatro.moe.community.adapter.ChoicePartAdapter;
import com.zaltatro.moe.community.event.ActionEvent;
import com.zaltatro.moe.community.entity.Part;
import com.zaltatro.moe.community.logic.BlockApplyLogic;
import com.zaltatro.moe.stats.ProfileTrack;
import com.zaltatro.moe.utils.ImageUploader;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.PointWidget;
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog;
import com.pixiv.dfghsa.R;
import com.yalantis.ucrop.UCrop;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class CreatePlateFragmentStep1 extends SingBaseSupportFragment implements ImageUploader.UploadCallback {
	private PointWidget pageIndicator;

	private ArrayList<Part> parts;
	private ImageView addPhotoView;
	private FrescoDraweeView photoView;
	private View photoLayout;
	private FrescoDraweeView photoBgView;

	private EditText nameInput;
	private EditText memoInput;
	private EditText reasonInput;
	private TextView saveNextButton;

	/**
	 * Set only by a successful upload in `onSuccess`; while it is empty, save refuses to submit.
	 */
	private String coverUrl;
	private File photoFile;
	/**
	 * Output file name handed to the cropper for the cropped cover.
	 */
	public String photoName = "community.png";

	private ChoicePartAdapter partAdapter;
	private RecyclerView partsView;
	private IndicatorLoadingDialog loadingDialog;
	private TextView uploadingView;
	private TextView changePhotoView;

	@Override
	protected BaseLogic createLogic() {
		return createPresenter();
	};

	protected BlockApplyLogic createPresenter() {

		return new BlockApplyLogic(pageName, this);
	}

	@Override
	protected void getCreateData(Bundle data) {
		// The list may be absent, leaving `parts` null so that `initClass` falls back to loading
		// parts from the logic.
		parts = (ArrayList<Part>) data.getSerializable("parts");

		if (parts != null) {
			// 移除 group_id 为负数的分区
			ArrayList<Part> needRemove = new ArrayList<Part>();

			for (Part part : parts) {
				// `parseInt` throws on a non-numeric group id. Matches are collected first and
				// removed afterwards, because removing inside the for-each would throw
				// `ConcurrentModificationException`.
				if (Integer.parseInt(part.getGroup_id()) < 0) {
					needRemove.add(part);
				}
			}

			parts.removeAll(needRemove);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		KGLog.d("createPlate", "hash:" + hashCode());
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// With a null root, layout parameters from the container are not applied to the inflated
		// root view.
		return inflater.inflate(R.layout.fragment_community_create, null);
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void initViews(View contentView) {
		bindViews(contentView);
	}

	protected void bindViews(View contentView) {

		addPhotoView = (ImageView) contentView.findViewById(R.id.add_photo);
		photoView = (FrescoDraweeView) contentView.findViewById(R.id.photo);
		photoLayout = contentView.findViewById(R.id.layout_photo);
		photoBgView = (FrescoDraweeView) contentView.findViewById(R.id.photo_bg);
		changePhotoView = (TextView) contentView.findViewById(R.id.change_photo);

		nameInput = (EditText) contentView.findViewById(R.id.name);
		memoInput = (EditText) contentView.findViewById(R.id.memo);
		reasonInput = (EditText) contentView.findViewById(R.id.reason);

		partsView = (RecyclerView) contentView.findViewById(R.id.parts);
		pageIndicator = (PointWidget) contentView.findViewById(R.id.pointWidget1);

		saveNextButton = (TextView) contentView.findViewById(R.id.save_next);
		uploadingView = (TextView) contentView.findViewById(R.id.uploading);
	}

	@Override
	protected void addListeners() {
		// 过滤换行和空格
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// This compares the whole inserted chunk, so only a single typed newline or space
				// is dropped. A pasted "a b" is kept as it is. Returning "" discards the input and
				// null accepts it unchanged.
				if (source.equals("\n") || source.equals(" ")) {
					return "";
				}
				return null;
			}
		};

		// The reason filters run in order: the newline and space filter first, then a cap of 4
		// characters.
		reasonInput.setFilters(new InputFilter[] { filter, new InputFilter.LengthFilter(4) });
		nameInput.setFilters(new InputFilter[] { filter });
	}

	@Override
	protected void beginAction() {
		addPhotoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 99 is the one `onActivityResult` routes to cropping.
				Navigator.pickImageFromFragment(CreatePlateFragmentStep1.this, false, 1, 99, null);
			}
		});

		changePhotoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.pickImageFromFragment(CreatePlateFragmentStep1.this, false, 1, 99, null);
			}
		});

		saveNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cover is checked before any text field. A visible `uploadingView` means an
				// upload is still in flight, which selects the waiting message instead of the
				// add-cover message.
				if (TextUtils.isEmpty(coverUrl)) {
					if (uploadingView.getVisibility() == View.VISIBLE) {
						showToast("\u7b49\u5f85\u56fe\u7247\u4e0a\u4f20\u5b8c\u6210");
					} else {
						showToast("\u8bf7\u6dfb\u52a0\u5c01\u9762");
					}
					return;
				}

				String pName = nameInput.getText().toString().trim();
				String pMemo = memoInput.getText().toString().trim();
				String pReason = reasonInput.getText().toString().trim();

				if (TextUtils.isEmpty(pName)) {
					showToast("\u8bf7\u586b\u5199\u5708\u5b50\u540d\u79f0");
					return;
				}

				if (TextUtils.isEmpty(pMemo)) {
					showToast("\u8bf7\u586b\u5199\u7b80\u4ecb");
					return;
				}

				if (partAdapter == null || partAdapter.getSelectedPart() == null) {
					showToast("\u8bf7\u9009\u62e9\u5708\u5b50\u6240\u5c5e");
					return;
				}

				// The button stays disabled and the dialog stays up until logic callback 2 or 3
				// re-enables and cancels them, which blocks duplicate submissions.
				saveNextButton.setEnabled(false);
				loadingDialog = new IndicatorLoadingDialog(getActivity());
				loadingDialog.show();

				ProfileTrack.trackProfile1122();

				((BlockApplyLogic) logic).submitBlockApply(pName, coverUrl, pReason, pMemo, partAdapter.getSelectedPart().getGroup_id());
			}
		});

		nameInput.addTextChangedListener(new TextWatcher() {
			private int selectionStart;
			private int selectionEnd;
			// Measured in the units counted by `countChars`, where ASCII counts 1 and other
			// characters count 2.
			private int maxLength = 20;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = nameInput.getSelectionStart();
				selectionEnd = nameInput.getSelectionEnd();
				if (!TextUtils.isEmpty(nameInput.getText())) {
					// Each pass deletes the character just before the cursor until the weighted
					// count fits. For example, ten two-unit characters make 20; typing an eleventh
					// at the end makes 22, and one pass brings it back to 20. Changing `s` here
					// makes Android call `afterTextChanged` again.
					while (countChars(s.toString()) > maxLength) {
						s.delete(selectionStart - 1, selectionEnd);
						showToast("\u6700\u591a\u8f93\u516510\u4e2a\u5b57\u54e6~");
						selectionStart--;
						selectionEnd--;
					}
				}
				// The cursor is always moved to the end, even after an edit in the middle of the
				// text.
				nameInput.setSelection(s.length());
			}

			private int countChars(String etstring) {
				char ch[] = etstring.toCharArray();

				int varlength = 0;
				for (int i = 0; i < ch.length; i++) {
					// For example, "ab" counts 2, while "a" followed by one CJK character counts 1
					// + 2 = 3.
					if ((ch[i] >= 0x2E80 && ch[i] <= 0xFE4F) || (ch[i] >= 0xA13F && ch[i] <= 0xAA40) || ch[i] >= 0x80) // 非 ASCII 字符按两个长度计
					{
						varlength += 2;
					} else {
						varlength++;
					}
				}

				return varlength;
			}

		});
	}

	@Override
	protected void initClass() {
		// The branch is also taken when every passed part had a negative group id and was filtered
		// out. Loaded parts come back through callback 1.
		if (parts == null || parts.isEmpty())
			((BlockApplyLogic) logic).loadApplyTypes();
		else
			showParts(parts);
	}

	@Override
	public void onLogicCallback(UIGeter geter, int callbackCode) {
		// Code 1 delivers the loaded part list, 2 means the apply succeeded with the apply id as
		// the return object, and 3 means it failed.
		switch (callbackCode) {
		case 1:
			ArrayList<Part> parts = (ArrayList<Part>) geter.getReturnObject();
			showParts(parts);
			break;
		case 2:
			showToast(geter.getMessage());
			String apply_id = (String) geter.getReturnObject();
			// The new apply id travels as the label of `ActionEvent` type 1 on the default
			// `EventBus`, so other subscribers learn that the apply was created.
			ActionEvent event = new ActionEvent(1);
			event.label = apply_id;

			EventBus.getDefault().post(event);
			// The dialog exists here only because the save click created it before calling
			// `submitBlockApply`.
			loadingDialog.cancel();
			saveNextButton.setEnabled(true);
			break;
		case 3:
			showToast(geter.getMessage());
			saveNextButton.setEnabled(true);
			loadingDialog.cancel();
			break;
		}
	}

	private void showParts(ArrayList<Part> parts) {
		// Pages hold six parts, the same size the indicator arithmetic below relies on.
		PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(2, 3, 1);
		partsView.setLayoutManager(layoutManager);

		PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
		// The snap helper makes scrolling settle on whole pages.
		pageSnapHelper.attachToRecyclerView(partsView);
		// A new adapter is created on each call, so any earlier selection is lost.
		partAdapter = new ChoicePartAdapter(getActivity(), parts, pageName);
		partsView.setAdapter(partAdapter);

		// The indicator shows only when there is more than one page. For example, 7 parts give (7 +
		// 5) / 6 = 2 points.
		if (parts.size() > 6) {
			pageIndicator.setPointCount((parts.size() + 5) / 6);
			pageIndicator.setVisibility(View.VISIBLE);

			layoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {

				@Override
				public void onPageSelect(int pageIndex) {
					pageIndicator.setPoint(pageIndex);
				}

				@Override
				public void onPageSizeChanged(int pageSize) {

				}
			});
		}
	}

	/**
	 * 判断用户是否填写过名称、简介或理由
	 */
	public boolean hasInput() {

		// The cover image is not counted, so a user who only uploaded a photo reports no input.
		String pName = nameInput.getText().toString().trim();
		String pMemo = memoInput.getText().toString().trim();
		String pReason = reasonInput.getText().toString().trim();

		return !TextUtils.isEmpty(pName) || !TextUtils.isEmpty(pMemo) || !TextUtils.isEmpty(pReason);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// This error toast is shown whatever the request code was.
		if (resultCode == UCrop.RESULT_ERROR) {
			showToast("\u88c1\u526a\u5931\u8d25\uff1a\u4e0d\u652f\u6301\u7684\u683c\u5f0f");
		}
		if (resultCode == Activity.RESULT_OK) {
			Uri resultUri;
			switch (requestCode) {
			// Only the first returned path is used. It is cropped to 750 by 750 at a 1:1 aspect
			// ratio, and the crop result returns under `UCrop.REQUEST_CROP`.
			case 99:
				if (data != null) {
					ArrayList<String> imgs = data.getStringArrayListExtra("RESULT_IMG_PATH");

					if (imgs != null && imgs.size() != 0) {
						photoFile = new File(imgs.get(0));
						ImageUtils.startCrop(this, Uri.fromFile(photoFile), photoName, 750, 750, 1f, 1f);
					}
				}
				break;
			case UCrop.REQUEST_CROP:
				resultUri = UCrop.getOutput(data);
				if (resultUri != null) {
					data.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, -1);
					data.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, -1);
					// This local variable shadows the `photoFile` field, so the field keeps the
					// picked, uncropped file.
					File photoFile = new File(resultUri.getPath());
					if (photoFile.isFile()) {
						// The uploading label stays visible until `onSuccess` or `onFailure` hides
						// it, and the save button reads it in the meantime.
						uploadingView.setVisibility(View.VISIBLE);
						ImageUploader.getInstance().uploadAsync(photoFile, this);
					} else {
						showToast(R.string.modify_userinfo_get_img_fail);
					}
				} else {
					showToast(R.string.modify_userinfo_get_img_fail);
				}
				break;
			case UCrop.RESULT_ERROR:
				showToast(R.string.modify_userinfo_get_img_fail);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onSuccess(String url) {
		// Setting `coverUrl` here is what lets save proceed. The same URL feeds a background
		// blurred at radius 25 and an 86 by 86 dp thumbnail.
		uploadingView.setVisibility(View.GONE);
		photoLayout.setVisibility(View.VISIBLE);

		coverUrl = url;
		photoBgView.loadBlurredImage(url, 25);
		photoView.setImageUrlInDp(url, 86, 86);
	}

	@Override
	public void onFailure(String errMsg) {
		uploadingView.setVisibility(View.GONE);
		// A fixed message is used when the uploader supplies an empty or null error.
		showToast(TextUtils.isEmpty(errMsg) ? "\u4e0a\u4f20\u5931\u8d25" : errMsg);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uploads are cancelled on the shared `ImageUploader` instance, so a finished fragment
		// gets no further callbacks.
		ImageUploader.getInstance().cancelUploads();
	}
}
