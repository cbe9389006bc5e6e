/*
 * Receives the downloaded APK path, download failures and percent progress.
 */
package com.studio.autoupdate;

public interface UpdateCallback {
	boolean shouldInstall(String apkPath);
    
    void onDownloadFailed();

    void onProgress(int percent);
}
