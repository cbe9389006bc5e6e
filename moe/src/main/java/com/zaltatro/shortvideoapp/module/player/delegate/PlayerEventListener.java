/*
 * Callback contract through which the player pushes opus changes, visibility, network state,
 * player status, activity results and play-state resets to its delegates; onActivityResult is
 * redeclared from a supertype.
 */
package com.zaltatro.shortvideoapp.module.player.delegate;

import android.content.Intent;

import com.zaltatro.shortvideo.common.base.IDelegate;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

public interface PlayerEventListener extends IDelegate {
	void onOpusChanged(OpusInfo opusInfo, boolean fastScrolling,boolean fromCreateView);
	void onVisibilityChanged(boolean isVisibleToUser, boolean fastScrolling);
	@Override
	void onActivityResult(int requestCode, int resultCode, Intent data);
    void onNetworkChanged(boolean isConnected);
	void onPlayerStatus(int status);
	void onPlayStateReset();

}
