/*
 * Receives each check's status code, with null info on failure.
 */
package com.studio.autoupdate;

public interface UpdateListener {
	void onStatusChanged(int status, UpdateInfo info);
}
