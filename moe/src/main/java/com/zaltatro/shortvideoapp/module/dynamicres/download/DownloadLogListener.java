/*
 * Base FileDownloadListener that logs task lifecycle events to Logcat, tagging each line with the
 * current process name from AccountHelper. BaseDownloader's listener extends it and calls super
 * first in each override, so these log lines come before its job bookkeeping. progress does
 * nothing and error only prints the stack trace, so any real handling belongs in subclasses.
 */
package com.zaltatro.shortvideoapp.module.dynamicres.download;

import android.util.Log;

import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

public class DownloadLogListener extends FileDownloadListener {

	@Override
	protected void started(BaseDownloadTask task) {
		super.started(task);
		Log.d("SvBaseDownLoadListener", "started in process: " + AccountHelper.processName + ",task: " + task.getUrl());
	}

	@Override
	protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
		super.connected(task, etag, isContinue, soFarBytes, totalBytes);
		Log.d("SvBaseDownLoadListener", "connected in process: " + AccountHelper.processName + ",etag: " + etag);
	}

	/**
	 * blockComplete and retry only delegate to the library's own handling.
	 */
	@Override
	protected void blockComplete(BaseDownloadTask task) throws Throwable {
		super.blockComplete(task);
	}

	@Override
	protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
		super.retry(task, ex, retryingTimes, soFarBytes);
	}

	@Override
	protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
		Log.d("SvBaseDownLoadListener", "pending in process: " + AccountHelper.processName);
	}

	/**
	 * Left empty so frequent progress events produce no log lines.
	 */
	@Override
	protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

	}

	@Override
	protected void completed(BaseDownloadTask task) {
		Log.d("SvBaseDownLoadListener", "completed in process: " + AccountHelper.processName);
	}

	@Override
	protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
		Log.d("SvBaseDownLoadListener", "paused in process: " + AccountHelper.processName);
	}

	@Override
	protected void error(BaseDownloadTask task, Throwable e) {
		e.printStackTrace();
	}

	@Override
	protected void warn(BaseDownloadTask task) {
		Log.d("SvBaseDownLoadListener", "warn in process: " + AccountHelper.processName);
	}
}
