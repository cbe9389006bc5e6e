/*
 * Carries the settings for one download as read-only values: where the file goes, whether it is
 * decrypted, and how its speed is prioritised, boosted or capped.
 */
package com.zaltatro.common.filemanager.downloadengine;

public class DownloadOption {
    private String targetPath;
	private boolean decrypt; //是否需要解密
	private int speedPriority; //速度优先级
	private boolean isPlaying; //是否正在播放
	private boolean isSpeedUp; //是否加速
	private boolean isP2PPriority;
	private long maxSpeed; //最大下载速度
	
	public String getTargetPath() {
		return targetPath;
	}
	
	public boolean getDecrypt() {
		return decrypt;
	}
	
	public int getSpeedPriority() {
		return speedPriority;
	}
	
	public boolean getIsPlaying() {
		return isPlaying;
	}
	
	public boolean getIsSpeedUp() {
		return isSpeedUp;
	}
	
	public boolean getIsP2PPriority() {
		return isP2PPriority;
	}
	
	public long getMaxSpeed() {
		return maxSpeed;
	}
}
