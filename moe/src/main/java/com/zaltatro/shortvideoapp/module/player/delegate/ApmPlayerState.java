package com.zaltatro.shortvideoapp.module.player.delegate;

/**
 * Result codes for media processing. Values start at 1, so 0 matches none.
 */
@interface ApmPlayerState {
	/**媒体处理成功**/
	int OK 				= 1;
	/**媒体处理错误**/
	int ERROR 			= 2;
	/**媒体处理超时**/
	int TIME_OUT 		= 3;
	/**媒体处理中止**/
	int STOP 			= 4;
}
