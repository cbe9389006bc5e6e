/*
 * Contract the service's binder implements to download a URL into a file path.
 */
package com.studio.autoupdate;

import com.studio.autoupdate.download.DownloadListener2;

public interface DownloadController {
	boolean download(String resUrl, String filePath, DownloadListener2 listener);
}
