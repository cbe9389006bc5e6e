/*
 * Builds a one-line bracketed descriptor from a fixed "dk" tag, the app version code, the
 * manufacturer, the model, the SDK level, a source letter, a fixed "h", a camera letter and the
 * local time.
 */
package com.zaltatro.shortvideoapp.common.exposure;

import android.os.Build;

import com.zaltatro.shortvideo.common.base.AppFacade;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StatisticsInfoBuilder {

	public static String buildInfo(int videoSourceType, int cameraPosition) {
		String p = "dk";
		String v = String.valueOf(AppFacade.getVersionCode());
		String mf = Build.MANUFACTURER;
		String md = Build.MODEL;
		String os = String.valueOf(Build.VERSION.SDK_INT);
		String vf = "";
		// Source types other than 1, 2 and 10 leave an empty "[]" slot; camera position 1 gives
		// "f", any other value "b".
		if (videoSourceType == 1) {
			vf = "r";
		} else if (videoSourceType == 2) {
			vf = "i";
		} else if (videoSourceType == 10) {
			vf = "b";
		}
		String vr = "h";
		String cf = cameraPosition == 1 ? "f" : "b";
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
		String tm = sDateFormat.format(new Date());
		String content = "[p:%s][%s][%s][%s][Android %s][%s][%s][%s][%s]";
		content = String.format(content, p, v, mf, md, os, vf, vr, cf, tm);
		return content;
	}
}
