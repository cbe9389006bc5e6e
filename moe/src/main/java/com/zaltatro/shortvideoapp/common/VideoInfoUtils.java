/*
 * Builds a one-line tag that describes a recording: platform, app version code, device maker and
 * model, SDK level, video source, type, camera side and local time, each in brackets.
 */
package com.zaltatro.shortvideoapp.common;

import android.hardware.Camera;
import android.os.Build;

import com.zaltatro.shortvideo.common.base.AppFacade;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoInfoUtils {
	
	public static String buildInfoString(int videoOrigin, int cameraFacing) {
		String infoFormat = "[p:%s][%s][%s][%s][Android %s][%s][%s][%s][%s]";
		String platform = "dk";
		String version = String.valueOf(AppFacade.getVersionCode());
		String deviceBrand = Build.MANUFACTURER;
		String deviceType = Build.MODEL;
		String systemVersion = String.valueOf(Build.VERSION.SDK_INT);
		
		// Origins other than 1, 2 and 10 leave this empty, which produces an empty bracket pair.
		String videoSource = "";
		if (videoOrigin == 1) {
			videoSource = "r";
		} else if (videoOrigin == 2) {
			videoSource = "i";
		} else if (videoOrigin == 10) {
			videoSource = "b";
		}

        String videoType = "h";	//视频类型

		String cameraType = "b"; //录制时的后置前置
		// Any value other than the front-camera constant yields b; for example, origin 2 with the
		// front camera fills the source, type and camera slots with [i][h][f].
		if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			cameraType = "f";
		}
		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
		String date = simpleDateFormat.format(new Date());
		return String.format(infoFormat, platform, version, deviceBrand, deviceType, systemVersion, videoSource, videoType, cameraType, date);
	}
}
