/*
 * Extends Presenter with onEvent, the hook that PresenterManager.broadcast calls to deliver an
 * event code and an optional Bundle.
 */
package com.zaltatro.svmontage.material.presenter;

import android.os.Bundle;

import com.zaltatro.shortvideo.common.frame.Presenter;

public interface EventPresenter extends Presenter {

    /**
     * 处理消息
     */
    void onEvent(int event, Bundle args);
}
