/*
 * Integer codes 1 to 5 that sort a video by platform and by whether it was imported or recorded.
 */
package com.zaltatro.shortvideoapp.module.player.delegate;

@interface PlayerVideoType {
	//ios导入视频
	public static final int VIDEO_TYPE_IOS_IMPORT = 1;
	//android导入视频
	public static final int VIDEO_TYPE_ANDROID_IMPORT = 2;
	//ios录制视频
	public static final int VIDEO_TYPE_IOS_RECORD = 3;
	//android录制视频
	public static final int VIDEO_TYPE_ANDROID_RECORD = 4;
	//未知
	public static final int VIDEO_TYPE_UNKNOWN = 5;

}
