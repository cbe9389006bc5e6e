package com.zaltatro.moe.video.widget;

import com.zaltatro.moe.video.data.VideoUtils;

import java.lang.ref.WeakReference;

/**
 * Holds the layout weakly so a pending redirect lookup does not keep it alive. Results that arrive
 * after it is collected are dropped.
 */
public class ListVideoPlayerCallback implements VideoUtils.RedirectCallback {
    private WeakReference<ListVideoPlayerLayout> layoutRef;

    public ListVideoPlayerCallback(ListVideoPlayerLayout listVideoPlayerLayout) {
        layoutRef = new WeakReference<ListVideoPlayerLayout>(listVideoPlayerLayout);
    }

    @Override
    public void onMessage(String message) {
        if (layoutRef.get() != null) {
            layoutRef.get().showError(message);
        }
    }

    @Override
    public void onError() {
        if (layoutRef.get() != null) {
            layoutRef.get().get302FailNetEvent();
        }
    }

    @Override
    public void onRedirect(String videoPlayUrl) {
        if (layoutRef.get() != null) {
            layoutRef.get().set302DataSourceInit(videoPlayUrl);
        }
    }
}
