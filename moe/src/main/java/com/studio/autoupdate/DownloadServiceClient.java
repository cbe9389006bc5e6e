/*
 * Starts the download service, binds to it and forwards download requests to the bound binder.
 * connect starts and binds the service, stores the connection in a static map under a fresh
 * ContextWrapper, and returns a token that carries that wrapper. disconnect uses the token to
 * remove the entry, stop the service and unbind. The binder is shared static state: it is set when
 * a connection hands over a DownloadController and cleared on disconnection or when the last entry
 * is removed.
 */
package com.studio.autoupdate;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.studio.autoupdate.download.DownloadListener2;

import java.util.HashMap;

public class DownloadServiceClient {

	private static Intent serviceIntent;
	private static DownloadController service;
	private static HashMap<Context, DownloadServiceConnection> connections = new HashMap<Context, DownloadServiceConnection>();

	public static ServiceToken connect(Context context) {
		ServiceToken token = null;
		ContextWrapper cw = new ContextWrapper(context);
		serviceIntent = new Intent(cw, DownloadService.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			cw.startForegroundService(serviceIntent);
		} else {
			cw.startService(serviceIntent);
		}

		DownloadServiceConnection conn = new DownloadServiceConnection();
		// Flag 0 binds without creating the service, so the start call above must come first. A
		// failed bind returns a null token.
		if (cw.bindService(serviceIntent, conn, 0)) {
			connections.put(cw, conn);
			token = new ServiceToken(cw);
		}
		return token;
	}

	public static void disconnect(ServiceToken token) {
		if (token == null) {
			return;
		}
		ContextWrapper cw = token.context;

		DownloadServiceConnection conn = connections.remove(cw);
		if (conn == null) {
			return;
		}

		if (serviceIntent != null) {
			cw.stopService(serviceIntent);
		}

		cw.unbindService(conn);

		if (connections.isEmpty()) {
			service = null;
		}
	}

	private static class DownloadServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// A binder of any other type is ignored, and download then keeps returning false.
			if (service instanceof DownloadController) {
				DownloadServiceClient.service = (DownloadController) service;
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			DownloadServiceClient.service = null;
		}
	}

	public static class ServiceToken {
		ContextWrapper context;

		ServiceToken(ContextWrapper context) {
			this.context = context;
		}
	}

	private static boolean hasBinder() {
		return service != null;
	}

	public static boolean isBound() {
		return service != null;
	}

	/**
	 * Returns false while no binder is held, for example right after connect and before
	 * onServiceConnected has run.
	 */
	public static boolean download(String resUrl, String filePath, DownloadListener2 listener) {
		if (hasBinder()) {
			return service.download(resUrl, filePath, listener);
		}
		return false;
	}

}
