/*
 * Presenter callbacks that PresenterManager fans out: events with an optional Bundle, activity
 * results and connectivity changes.
 */
package com.zaltatro.shortvideoapp.module.videoedit.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.shortvideo.common.frame.Presenter;

public interface EventReceiver extends Presenter {

    void onEvent(int eventType, Bundle args);
	void onActivityResult(int requestCode, int resultCode, Intent data);
    void onConnectionChanged(boolean isConnected);
}
