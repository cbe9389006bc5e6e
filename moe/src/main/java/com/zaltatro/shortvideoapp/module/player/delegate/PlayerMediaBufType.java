/*
 * Integer codes that tell an audio buffer (0) from a video buffer (1).
 */
package com.zaltatro.shortvideoapp.module.player.delegate;

@interface PlayerMediaBufType {
	/**音频**/
	int BUF_TYPE_AUDIO 			= 0;
	/**视频**/
	int BUF_TYPE_VIDEO 			= 1;
}
