/*
 * Returns the device brand string from Android's build properties.
 */
package com.zaltatro.common.util;

import android.os.Build;

public class DeviceInfo {
	public static String getBrand() {
		return Build.BRAND;
	}
}
