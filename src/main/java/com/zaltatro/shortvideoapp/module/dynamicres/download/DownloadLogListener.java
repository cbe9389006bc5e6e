package com.zaltatro.shortvideoapp.module.dynamicres.download;

import android.util.Log;

import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

public class DownloadLogListener extends FileDownloadListener {

	@Override
	protected void a(BaseDownloadTask task) {
		super.a(task);
		Log.d("SvBaseDownLoadListener", "started in process: " + AccountHelper.processName + ",task: " + task.d());
	}

	@Override
	protected void a(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
		super.a(task, etag, isContinue, soFarBytes, totalBytes);
		Log.d("SvBaseDownLoadListener", "connected in process: " + AccountHelper.processName + ",etag: " + etag);
	}

	@Override
	protected void b(BaseDownloadTask task) throws Throwable {
		super.b(task);
	}

	@Override
	protected void a(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
		super.a(task, ex, retryingTimes, soFarBytes);
	}

	@Override
	protected void a(BaseDownloadTask task, int soFarBytes, int totalBytes) {
		Log.d("SvBaseDownLoadListener", "pending in process: " + AccountHelper.processName);
	}

	@Override
	protected void b(BaseDownloadTask task, int soFarBytes, int totalBytes) {

	}

	@Override
	protected void c(BaseDownloadTask task) {
		Log.d("SvBaseDownLoadListener", "completed in process: " + AccountHelper.processName);
	}

	@Override
	protected void c(BaseDownloadTask task, int soFarBytes, int totalBytes) {
		Log.d("SvBaseDownLoadListener", "paused in process: " + AccountHelper.processName);
	}

	@Override
	protected void a(BaseDownloadTask task, Throwable e) {
		e.printStackTrace();
	}

	@Override
	protected void d(BaseDownloadTask task) {
		Log.d("SvBaseDownLoadListener", "warn in process: " + AccountHelper.processName);
	}
}
