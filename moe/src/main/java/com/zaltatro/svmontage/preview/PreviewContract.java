/*
 * Contract tying the preview screen's presenter to its main view and its child views; each view
 * receives the presenter through FrameView and takes messages through MessageCallback.
 */
package com.zaltatro.svmontage.preview;

import com.zaltatro.shortvideo.common.base.MessageHandlers;
import com.zaltatro.shortvideo.common.frame.FrameView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideo.common.frame.ViewLifecycle;
import com.zaltatro.svmontage.SMLvSession;

/**
 * 预览页 M/V/P 定义
 */

public interface PreviewContract {

    /**
     * Owns the edit session and the actions the preview views trigger: replacing a segment's
     * material and uploading.
     */
    interface PreviewPresenter extends Presenter, ViewLifecycle {
        SMLvSession getSession();
        /**
         * 选中片段
         */
        void selectSegment(int pos);

        /**
         * 上传
         */
        void upload();
    }

    interface PreviewView extends MessageHandlers.MessageCallback, FrameView<PreviewPresenter> {
        /**
         * 需要显示loading
         */
        void showLoading();
    }

    /**
     * 预览的子view
     */
    interface PreviewChildPresenter extends MessageHandlers.MessageCallback, FrameView<PreviewPresenter> {

    }
}
