/*
 * Shows a three-column grid of album photos. With no user_id extra it shows the user's own album;
 * otherwise it shows the album of the given user. Pages are loaded by the inner PhotoListLoader,
 * which calls PhotoListProtocol and fills the shared adapter. Own-album mode adds an edit toggle
 * and an upload bar. A picked image becomes a bitmap, is uploaded through PhotoUploader, and is
 * then registered with AddPhotoRequest, after which the list reloads. Deletion asks for
 * confirmation and calls DeletePhotoRequest, and only one delete runs at a time. The row is
 * removed by photo id, either in the delete response or on a PhotoEvent of type 257.
 */
package com.zaltatro.fanxing.core.modul.photo.ui;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseActivity;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.shortvideoapp.common.BaseUIActivity;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.paging.AbsPageDelegate;
import com.zaltatro.fanxing.core.common.utils.DialogUtils;
import com.zaltatro.fanxing.core.common.utils.ImageUtils;
import com.zaltatro.fanxing.core.common.utils.TakingUserImageUtil;
import com.zaltatro.fanxing.core.modul.photo.adapter.PhotoGridAdapter;
import com.zaltatro.fanxing.core.modul.photo.event.PhotoEvent;
import com.zaltatro.fanxing.core.modul.photo.helper.PhotoGridLayoutManager;
import com.zaltatro.fanxing.core.modul.photo.helper.PhotoImagePicker;
import com.zaltatro.fanxing.core.modul.user.entity.PhotoInfo;
import com.zaltatro.fanxing.core.modul.user.helper.PhotoUploader;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.photo.AddPhotoRequest;
import com.zaltatro.fanxing.core.protocol.photo.DeletePhotoRequest;
import com.zaltatro.fanxing.core.protocol.photo.PhotoListProtocol;
import com.zaltatro.fanxing.core.widget.crop.CropImage;
import com.zaltatro.fanxing.core.widget.crop.CropImageCollection;
import com.zaltatro.fanxing.core.widget.crop.CropImageManager;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideoapp.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own callback for three things: delete taps from the adapter, image results from the
 * picker and results from the uploader.
 */
public class PhotoListActivity extends BaseUIActivity implements PhotoGridAdapter.ItemDeleteCallback,
		PhotoImagePicker.PhotoSelectListener, PhotoUploader.UploadCallback {

	private PhotoListLoader listLoader;
	private PhotoGridAdapter adapter;
	private TextView editButton;
	private View uploadView;
	private PhotoImagePicker pickHelper;
	/**
	 * True while edit mode is on; hideTopRightView and showTopRightView do nothing while it is
	 * set.
	 */
	private boolean editing;
	/**
	 * Set when a delete request starts and cleared by each of its callbacks, except when the
	 * activity is already finishing.
	 */
	private boolean deleting;
	/**
	 * Loading dialog of the running delete, dismissed when the response arrives and again in
	 * onDestroy.
	 */
	private Dialog progressDialog;

	private GridLayoutManager layoutManager;

	private static final String TAG = PhotoListActivity.class.getSimpleName();

	@Override
	protected void onDestroy() {
		// The picker exists only in own-album mode, so it is null when viewing another user.
		if (pickHelper != null) {
			pickHelper.dismissDialog();
		}
		dismissProgressDialog();
		super.onDestroy();
	}

	private boolean selfMode = true;// 自己
	/**
	 * Stays -1 for the own album; selfMode is derived from this value.
	 */
	private long userId = -1;// 非自己时为他人的 userId
	public static final String KEY_USERID = "user_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.fx_photo_album_activity);

		// 通过 获取 Intent 来判断，是本人，还是他人
		if (getIntent().hasExtra(KEY_USERID)) {
			// An extra holding -1 also ends in own-album mode.
			userId = getIntent().getLongExtra(KEY_USERID, -1);
		}

		selfMode = userId == -1;

		// Only the own album gets the edit button, the upload bar and the picker; the other-user
		// adapter is given the userId.
		if (selfMode) {
			adapter = new PhotoGridAdapter(this);

			setupEditButton();

			setupUploadView();
			pickHelper = new PhotoImagePicker(this);
			pickHelper.setListener(this);
		} else {
			adapter = new PhotoGridAdapter(this, userId);
		}

		adapter.setItemCallback(this);

		// The loader must exist before setupRecyclerView, which takes its RecyclerView from the
		// loader's content view.
		listLoader = new PhotoListLoader(this);
		listLoader.setPullRefreshViewId(R.id.fx_common_pulltorefresh_layout);
		listLoader.setNormalViewId(R.id.fx_common_pulltorefresh_layout);
		listLoader.setView(findViewById(R.id.fx_common_layout));

		setupRecyclerView();

		// Loads the first page; the selfMode flag is passed through to the loader's refresh.
		listLoader.refresh(selfMode);
	}

	private void setupUploadView() {
		uploadView = findView(R.id.fx_photo_list_upload_view);
		uploadView.setVisibility(View.VISIBLE);

		findView(R.id.fx_photo_list_upload_tv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Repeated taps inside the throttle window are dropped, so the picker page is not
				// opened twice.
				if (!ClickThrottle.canClick()) {
					return;
				}
				PageRouter.openPhotoSelect(PhotoListActivity.this, 16, TakingUserImageUtil.getCameraImageSavePath());
			}
		});
	}

	private void setupEditButton() {
		editButton = new TextView(this);
		editButton.setTextColor(getResources().getColor(R.color.dk_c_886666));
		editButton.setPadding(0, 0, DisplayUtils.dipToPx(this, 10.0F), 0);
		editButton.setTextSize(14);
		editButton.setText("编辑");
		editButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (ClickThrottle.canClick()) {
					toggleEditMode();
				}
			}
		});
		setTopRightView(editButton);
	}

	/**
	 * Hides the edit button only outside edit mode, so the "完成" button stays visible while
	 * editing.
	 */
	public void hideTopRightView() {
		if (editButton != null && !editing)
			editButton.setVisibility(View.GONE);
	}

	public void showTopRightView() {
		if (editButton != null && !editing)
			editButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses editButton and uploadView, which are created only in own-album mode.
	 */
	private void toggleEditMode() {
		editing = !editing;
		editButton.setText(editing ? "完成" : "编辑");
		uploadView.setVisibility(editing ? View.GONE : View.VISIBLE);
		if (adapter != null)
			adapter.setEditMode(editing);
	}

	/**
	 * 初始化RecyclerView
	 */
	private void setupRecyclerView() {
		// Three columns; the span lookup gets the same adapter and column count.
		layoutManager = new PhotoGridLayoutManager(getActivity(), 3, 1, false);
		layoutManager.setSpanSizeLookup(new PhotoGridLayoutManager.GridSpanSizeLookup(adapter, 3));

		// 绑定recyclerview和LayoutManager
		RecyclerView recyclerView = (RecyclerView) listLoader.getContentView2();
		recyclerView.setLayoutManager(layoutManager);
		// The scroll listener is what triggers loading of later pages.
		recyclerView.setOnScrollListener(scrollListener);

		recyclerView.setHasFixedSize(true);

		recyclerView.setAdapter(adapter);
		if (selfMode) {

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (pickHelper != null) {
			// Forwards results to the picker, which reports a finished image back through
			// onSelectPhotoReady.
			pickHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * If the path cannot be decoded, the method returns with nothing uploaded and no message
	 * shown.
	 */
	public void onSelectPhotoReady(String imagePath) {
		Bitmap bm = loadBitmap(imagePath);
		if (bm != null && !bm.isRecycled()) {
			PhotoUploader uploadHelper = new PhotoUploader(PhotoListActivity.this);
			uploadHelper.upload("fxuseralbum", bm, true, true, this);
		}
	}

	/**
	 * Looks up the crop image for the uri and prefers its own bitmap. If that bitmap is null, it
	 * decodes the file at the image's data path, sampled to fit 800 by 800. It returns null when
	 * no image matches the uri.
	 */
	private Bitmap loadBitmap(String imagePath) {
		ContentResolver mContentResolver = getContentResolver();
		CropImageCollection mAllImages = CropImageManager.getImageList(mContentResolver, Uri.parse(imagePath), 1);
		CropImage mImage = mAllImages.getImageForUri(Uri.parse(imagePath));
		Bitmap mBitmap = null;
		if (mImage != null) {
			mBitmap = mImage.getBitmap(true);
			if (mBitmap == null) {
				mBitmap = ImageUtils.loadSampledBitmap(new File(mImage.getDataPath()), 800, 800);
			}
		}

		return mBitmap;
	}

	@Override
	public void onSelectPhotoReady(Bitmap bm, Uri uri) {
		PhotoUploader uploadHelper = new PhotoUploader(PhotoListActivity.this);
		if (bm != null && !bm.isRecycled()) {
			uploadHelper.upload("fxuseralbum", bm, true, true, this);
		} else if (uri != null) {
			onSelectPhotoReady(uri.toString());
		}
	}

	@Override
	public void onUploadSuccess(String name, String absPath, long fileSize) {

		// An empty path skips the add request silently, so the photo is uploaded but not added to
		// the album.
		if (!TextUtils.isEmpty(absPath)) {
			String fileName = FileUtils2.getFileName(absPath);
			AddPhotoRequest protocol = new AddPhotoRequest(this);
			// The file size is narrowed to int before it is sent.
			protocol.addPhoto(fileName, absPath, (int) fileSize, new CacheableProtocol.ResponseCallback() {

				@Override
				public void onSuccess3(String responseValue) {
					// Posts a type 258 event and then reloads the own album from the first page.
					EventBus.getDefault().post(new PhotoEvent(258));
					listLoader.refresh(true);
				}

				@Override
				public void onNoNetwork() {
					showToastLong("网络好像有问题，上传失败");
				}

				@Override
				public void onError(Integer errorCode, String errorMessage) {
					showToastLong("上传相片失败");
				}
			});
		}

	}

	@Override
	public void onUploadFail(Integer errorCode, String errorMessage) {
		showToastShort("上传相片失败");
	}

	public void onEventMainThread(PhotoEvent event) {
		// Only type 257 with non-null data is handled; the data must be an Integer photo id, or
		// the cast below throws.
		if (event == null || event.type != 257 || adapter == null || event.data == null) {
			return;
		}

		List<PhotoInfo> list = adapter.getPhotos();
		if (list == null) {
			return;
		}

		int photoId = (Integer) event.data;
		Iterator<PhotoInfo> iterator = list.iterator();

		while (iterator.hasNext()) {
			PhotoInfo info = iterator.next();
			// Only the first photo with a matching id is removed.
			if (info.photoId == photoId) {
				iterator.remove();
				break;
			}
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void itemDeleteCall(int position) {
		// Ignores taps when the list is empty or the position is out of range.
		if (adapter == null || adapter.getPhotoCount() == 0) {
			return;
		}

		if (position < 0 || position >= adapter.getPhotoCount()) {
			return;
		}

		// While a delete is in flight, further taps only show a toast.
		if (deleting) {
			showToastShort("正在执行删除中,请稍候操作!");
			return;
		}

		FanxingLogger.logFormat(TAG, "删除 item -> %d", position);

		// The entry is taken before the dialog opens, so the server delete uses this photo's id.
		// The local removal matches the same id.
		final PhotoInfo photoInfo = adapter.getPhotos().get(position);

		// The delete runs only after confirmation; cancel just closes the dialog.
		DialogUtils.showCancelDialog(this, "确定删除这张照片？", "确定", "取消", new DialogUtils.DialogButtonListener() {
			@Override
			public void onConfirm(DialogInterface dialog) {
				dialog.dismiss();
				deletePhoto(position, photoInfo);
			}

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * The deleting flag and the loading dialog stay set until one of the three callbacks runs.
	 */
	private void deletePhoto(final int position, final PhotoInfo pInfo) {

		if (pInfo == null) {
			return;
		}
		deleting = true;
		progressDialog = DialogUtils.showLoading(PhotoListActivity.this);
		DeletePhotoRequest protocol = new DeletePhotoRequest(PhotoListActivity.this);
		protocol.deletePhoto(pInfo.photoId, new CacheableProtocol.ResponseCallback() {

			@Override
			public void onSuccess3(String responseValue) {

				// A finishing activity returns early and leaves deleting and the dialog as they
				// are; onDestroy dismisses the dialog.
				if (PhotoListActivity.this.isFinishing()) {
					return;
				}

				// The row is removed by photoId, not by the index captured when delete was tapped.
				Iterator<PhotoInfo> iterator = adapter.getPhotos().iterator();
				while (iterator.hasNext()) {
					PhotoInfo info = iterator.next();
					if (info != null && info.photoId == pInfo.photoId) {
						iterator.remove();
						break;
					}
				}
				adapter.notifyDataSetChanged();

				// When the last photo is gone, edit mode is turned off first. That makes editing
				// false, so hideTopRightView's check passes and the button is hidden.
				if (adapter.getPhotoCount() == 0) {
					toggleEditMode();
					hideTopRightView();
				}

				deleting = false;

				if (adapter.getPhotoCount() == 0) {
					// The empty state is shown only after the count has dropped to zero.
					listLoader.getLoadingHelper().showEmpty();
				}

				dismissProgressDialog();
			}

			@Override
			public void onNoNetwork() {
				if (PhotoListActivity.this.isFinishing()) {
					return;
				}
				deleting = false;
				dismissProgressDialog();
				showToastShort(R.string.no_network_tip_toast);
			}

			@Override
			public void onError(Integer errorCode, String errorMessage) {
				if (PhotoListActivity.this.isFinishing()) {
					return;
				}
				deleting = false;
				dismissProgressDialog();
				showToastShort(errorMessage);
			}
		});
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Pages through the album for this activity, reading selfMode, userId and the adapter of the
	 * enclosing activity.
	 */
	private class PhotoListLoader extends AbsPageDelegate {

		public PhotoListLoader(BaseActivity activity) {
			// Passes 28 to the paging base together with the activity.
			super(activity, 28);
		}

		@Override
		public boolean canLoad() {
			// Loading stops once the activity is finishing.
			return !PhotoListActivity.this.isFinishing();
		}

		@Override
		protected boolean isDataEmpty() {
			// 没有数据时返回 true
			return adapter == null || adapter.getPhotoCount() == 0 ? true : false;
		}

		@Override
		protected void onNoMoreData(boolean isFirstPage) {
			if (PhotoListActivity.this.isFinishing()) {
				return;
			}
			// The "last page" toast is shown only for later pages, not when the first page is
			// already complete.
			if (!isFirstPage) {
				showToastShort("最后一页了");
			}
		}

		@Override
		protected void loadPage(final PageRequest item) {

			CacheableProtocol.CountListHandler<PhotoInfo> callback = new CacheableProtocol.CountListHandler<PhotoInfo>() {

				// Responses are dropped once the activity is finishing or the request reports
				// itself as superseded.
				private boolean shouldStop() {
					return PhotoListActivity.this.isFinishing() || item.isSuperseded();
				}

				@Override
				public void onCountResult(int count, List<PhotoInfo> list) {
					if (shouldStop()) {
						return;
					}

					// Works on a copy, so removing duplicates does not change the list passed in
					// by the protocol.
					List<PhotoInfo> snapshot = new ArrayList<PhotoInfo>(list);

					// Later pages are appended after dropping photos whose ids are already shown.
					// For example, with ids 1 to 28 loaded and a page holding 28 to 55, id 28 is
					// dropped and 27 photos are appended.
					if (!item.isFirstPage()) {

						if (snapshot.size() > 0) {

							Map<Integer, PhotoInfo> dataMap = new HashMap<Integer, PhotoInfo>();
							for (PhotoInfo entity : adapter.getPhotos()) {
								if (entity != null)
									dataMap.put(entity.photoId, entity);
							}

							Iterator<PhotoInfo> iterator = snapshot.iterator();
							while (iterator.hasNext()) {
								PhotoInfo info = iterator.next();
								if (info != null && dataMap.containsKey(info.photoId)) {
									iterator.remove();
								}
							}
						}

						adapter.addPhotos(snapshot);
					} else {
						if (!PhotoListActivity.this.isFinishing()) {
							PhotoListActivity activity = (PhotoListActivity) getActivity2();
							// A first page with a count of zero hides the edit button; any other
							// count shows it.
							if (count == 0) {
								activity.hideTopRightView();
							} else {
								activity.showTopRightView();
							}
						}
						// The first page replaces the adapter contents instead of appending.
						adapter.setPhotos(snapshot);
					}

					// Reports the size of the page as received, before duplicates were removed.
					onLoadSuccess(list.size(), isFromCache(), getCacheTime());
				}

				@Override
				public void onNoNetwork() {
					if (shouldStop()) {
						return;
					}
					showToastShort(R.string.fx_common_no_network);
					onLoadEmpty();
				}

				@Override
				public void onError(Integer errorCode, String errorMessage) {
					if (shouldStop()) {
						return;
					}
					// Only errors that are not from cache and carry a message are shown as a
					// toast.
					if (!isFromCache() && !TextUtils.isEmpty(errorMessage)) {
						showToastShort(errorMessage);
					}
					onLoadError(isFromCache(), errorCode, errorMessage);
				}
			};

			PhotoListProtocol protocol = new PhotoListProtocol(getActivity2());

			// The own album is requested without a user id; another user's album is requested with
			// userId.
			if (selfMode)
				protocol.requestList(item.isRefresh(), item.getPage(), item.getPageSize(), callback);
			else
				protocol.requestList(item.isRefresh(), userId, item.getPage(), item.getPageSize(), callback);

		}
	}

	/**
	 * Created as a field initialiser, so it already exists when setupRecyclerView attaches it.
	 */
	RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			// Nothing happens when the loader reports no further page.
			if (layoutManager != null && listLoader.hasNextPage()) {
				int totalItemCount = layoutManager.getItemCount();
				int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				// 判断是否滚动到底部，item总数量大于1并且列表的最后一个item显示在界面上
				if (totalItemCount > 1 && lastVisibleItem >= totalItemCount - 1) {
					listLoader.loadNextPage(true);
				}
			}
		}
	};

}
