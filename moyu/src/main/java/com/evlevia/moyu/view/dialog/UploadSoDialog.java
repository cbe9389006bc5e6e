/*
 * Shows an update prompt as an activity, downloads the package through a bound DownloadService,
 * then hands the downloaded archive to the system installer. onCreate reads the intent extras, and
 * the inner view model uses them. That view model registers for progress, success and failure
 * messages on the shared Messenger. The layout switches between four visibility states: upload
 * prompt, progress, failed and success. Button clicks drive the binder, which is set only in
 * onServiceConnected, so the start and cancel buttons depend on the service having connected.
 */
package com.evlevia.moyu.view.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.databinding.ObservableField;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.evlevia.moyu.R;
import com.evlevia.moyu.databinding.DialogAppUploadSoBinding;
import com.evlevia.moyu.entity.DownloadProgress;
import com.evlevia.moyu.utils.breakpoint.DownloadService;
import com.lanlalin.common.base.viewmodel.ViewModel;
import com.lanlalin.common.messenger.Messenger;

import java.io.File;

public class UploadSoDialog extends AppCompatActivity implements View.OnClickListener {

	private DialogAppUploadSoBinding binding;
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	/**
	 * Set from onServiceConnected; onClick uses it to start and pause the download.
	 */
	private DownloadService.DownloadBinder downloadBinder;
	private String detailText;
	private String url;
	private boolean isForceUpdate;
	private String packageSize;
	private UploadSoDialogViewModel viewModel;

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			downloadBinder = (DownloadService.DownloadBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	@SuppressLint("WorldWriteableFiles")
	private String getDownloadPath() {
		return getApplicationContext().getDir("download", Context.MODE_PRIVATE).getPath();
	}

	private void initDownloadServer() {
		Intent intent = new Intent(this, DownloadService.class);
		// Starting the service before binding keeps it running independently of the binding, so
		// the download is not tied only to this connection.
		startService(intent);
		bindService(intent, connection, BIND_AUTO_CREATE);
		// Only asks when write access is not granted; the request code is the same one
		// verifyStoragePermissions uses.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new
					String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
		}
	}

	/**
	 * As a non-static inner class its constructor reads the outer detailText, isForceUpdate and
	 * packageSize, so it must be built after onCreate has read the intent extras.
	 */
	public class UploadSoDialogViewModel extends ViewModel {

		/**
		 * Progress value from the latest DownloadProgress; stays null until the first progress
		 * message arrives.
		 */
		public ObservableField<Integer> progress = new ObservableField<>();
		public ObservableField<String> progressText = new ObservableField<>("");
		public ObservableField<String> updateText = new ObservableField<>();
		public ObservableField<Boolean> isMandatory = new ObservableField<>(false);

		// Size in K (below 1 MB) or M, truncated to one decimal place; 0 below 1 KB
		private double count(long size) {
			if (size < 1024) {
				return 0;
			}
			if (size >= 1024 && size < 1024 * 1024) {
				return (double) (size * 10 / 1024) / 10.0;
			}
			if (size < 1024 * 1024) {
				return 0.0;
			} else
				return (double) (size * 10 / (1024 * 1024)) / 10.0;
		}

		public UploadSoDialogViewModel() {
			super();
			initMessenger();
			updateText.set(detailText);
			isMandatory.set(isForceUpdate);
			// Before any download, the progress line shows the package size passed in the extras.
			progressText.set(getString(R.string.update_so_text_tip, packageSize));
		}

		/**
		 * Each progress message shows the progress layout again and rewrites the bar and text;
		 * success and failure carry no payload and go straight to the outer activity's state
		 * methods.
		 */
		private void initMessenger() {
			Messenger.getDefault().register(this, "token.so.download.progress",
					DownloadProgress.class, downloadProgress -> {
						showProgress();
						setProgressText(downloadProgress.getProgress(),
								downloadProgress.getTotalSize(),
								downloadProgress.getCurrentSize());
					});
			Messenger.getDefault().register(this, "token.so.download.success",
					UploadSoDialog.this::showUploadSuccess);
			Messenger.getDefault().register(this, "token.so.download.failed",
					UploadSoDialog.this::showUploadFailed);
		}

		/**
		 * Uses the same thresholds as count to pick the unit, e.g. 1536 gives 15360 / 1024 = 15,
		 * so "1.5K"; 3670016 gives 36700160 / 1048576 = 35, so "3.5M"; 500 gives "0.0B".
		 */
		private String resultText(long size) {
			double result = count(size);
			String resultText = "";
			if (size < 1024) {
				resultText = String.valueOf(result) + "B";
			} else if (size >= 1024 && size < 1024 * 1024) {
				resultText = String.valueOf(result) + "K";
			} else if (size < 1024 * 1024) {
				resultText = "";
			} else {
				resultText = String.valueOf(result) + "M";
			}
			return String.valueOf(resultText);
		}

		/**
		 * Current and total are formatted separately, so they can carry different units, such as
		 * "512.0K" and "3.5M".
		 */
		private void setProgressText(int progressVal, long total, long curProgress) {
			progress.set(progressVal);
			String curProgressText = resultText(curProgress);
			String totalSize = resultText(total);
			progressText.set(getString(R.string.upload_so_progress_text,
					curProgressText, totalSize));
		}
	}

	/**
	 * Requests both read and write storage access, but only when write access is missing.
	 */
	public static void verifyStoragePermissions(Activity activity) {
		if (ContextCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE);
		}
	}

	/**
	 * The file is looked up under the MoYu folder on external storage, named by the URL text from
	 * its last slash on; the installer launches only if that file exists, otherwise nothing
	 * happens.
	 */
	private void install() {
		File file = new File(Environment.getExternalStorageDirectory(), "MoYu/" +
				url.substring(url.lastIndexOf("/")));
		if (file.isFile() && file.isFile()) {
			Intent actionIntent = new Intent();
			actionIntent.setAction("android.intent.action.VIEW");
			actionIntent.setDataAndType(Uri.parse("file://" + file.getPath()), "application/vnd.android.package-archive");
			// NEW_TASK is required because the intent is started from the application context
			// rather than from this activity.
			actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(actionIntent);
		}
	}

	/**
	 * Progress state: only the progress text, bar and cancel button remain visible.
	 */
	private void showProgress() {
		binding.tvProgress.setVisibility(View.VISIBLE);
		binding.tvDetails.setVisibility(View.GONE);
		binding.tvTitle.setVisibility(View.GONE);
		binding.pbProgress.setVisibility(View.VISIBLE);
		binding.btnUpload.setVisibility(View.GONE);
		binding.btnClose.setVisibility(View.GONE);
		binding.btnRestart.setVisibility(View.GONE);
		binding.btnCancel.setVisibility(View.VISIBLE);
	}

	/**
	 * Prompt state, shown first and restored after cancel; the bar and the cancel and restart
	 * buttons are hidden.
	 */
	private void showUpload() {
		binding.tvProgress.setVisibility(View.VISIBLE);
		binding.tvDetails.setVisibility(View.VISIBLE);
		binding.tvTitle.setVisibility(View.VISIBLE);
		binding.pbProgress.setVisibility(View.GONE);
		binding.btnUpload.setVisibility(View.VISIBLE);
		binding.btnClose.setVisibility(View.VISIBLE);
		binding.btnRestart.setVisibility(View.GONE);
		binding.btnCancel.setVisibility(View.GONE);
	}

	/**
	 * Failure leaves only the details text, set to the failure message; every button is hidden.
	 */
	public void showUploadFailed() {
		binding.tvProgress.setVisibility(View.GONE);
		binding.tvDetails.setVisibility(View.VISIBLE);
		binding.tvTitle.setVisibility(View.GONE);
		binding.pbProgress.setVisibility(View.GONE);
		binding.btnUpload.setVisibility(View.GONE);
		binding.btnClose.setVisibility(View.GONE);
		binding.btnRestart.setVisibility(View.GONE);
		binding.btnCancel.setVisibility(View.GONE);
		binding.tvDetails.setText(R.string.update_so_failed_text);
	}

	/**
	 * Success shows the success text and the restart button, then launches the installer at once;
	 * the restart button can launch it again.
	 */
	public void showUploadSuccess() {
		binding.tvProgress.setVisibility(View.GONE);
		binding.tvDetails.setVisibility(View.VISIBLE);
		binding.tvTitle.setVisibility(View.GONE);
		binding.pbProgress.setVisibility(View.GONE);
		binding.btnUpload.setVisibility(View.GONE);
		binding.btnClose.setVisibility(View.GONE);
		binding.btnRestart.setVisibility(View.VISIBLE);
		binding.btnCancel.setVisibility(View.GONE);
		binding.tvDetails.setText(R.string.update_so_success_text);
		install();

	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		verifyStoragePermissions(this);
		// Extras must be read before the view model is created, because its constructor copies
		// them into observable fields.
		url = getIntent().getStringExtra("upload.so.url");
		isForceUpdate = getIntent().getBooleanExtra("is.force.update", false);
		detailText = getIntent().getStringExtra("upload.details");
		packageSize = getIntent().getStringExtra("upload.package.size");
		binding = DataBindingUtil.setContentView(this, R.layout.dialog_app_upload_so);
		viewModel = new UploadSoDialogViewModel();
		binding.setUploadSoDialogViewModel(viewModel);
		showUpload();
		binding.btnCancel.setOnClickListener(this);
		binding.btnClose.setOnClickListener(this);
		binding.btnUpload.setOnClickListener(this);
		binding.btnRestart.setOnClickListener(this);

		// Runs after the listeners are attached, so the binder can still be unset when the first
		// click arrives.
		initDownloadServer();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnCancel:
				downloadBinder.pauseDownload();
				showUpload();
				break;
			case R.id.btnClose:
				finish();
				break;
			case R.id.btnUpload:
				downloadBinder.startDownload(url, "");
				// Shows zero of zero until the first progress message replaces it.
				viewModel.progressText.set(getString(R.string.upload_so_progress_text,
						"0", "0"));
				showProgress();
				break;
			case R.id.btnRestart:
				install();
				break;
			default:
				break;
		}
	}

	/**
	 * Every finish, including the one from the close button, uses the fade animations instead of
	 * the default transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
	}

	/**
	 * Back is ignored, so the close button is the only way shown here to finish the activity.
	 */
	@Override
	public void onBackPressed() {

	}
}
