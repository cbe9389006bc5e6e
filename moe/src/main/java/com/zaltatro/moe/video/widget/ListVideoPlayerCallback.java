/*
 * Forwards the three results of a redirect lookup (a message, a failure or a resolved play URL) to
 * a list video player layout. The layout is held only through a weak reference, and each callback
 * does nothing once that layout has been collected.
 */
package com.zaltatro.moe.video.widget;

import com.zaltatro.moe.video.data.VideoUtils;

import java.lang.ref.WeakReference;

public class ListVideoPlayerCallback implements VideoUtils.RedirectCallback {
    private WeakReference<ListVideoPlayerLayout> layoutRef;

    public ListVideoPlayerCallback(ListVideoPlayerLayout listVideoPlayerLayout) {
        layoutRef = new WeakReference<ListVideoPlayerLayout>(listVideoPlayerLayout);
    }

    @Override
    public void onMessage(String message) {
        ListVideoPlayerLayout layout = layoutRef.get();
        if (layout != null) {
            layout.showError(message);
        }
    }

    @Override
    public void onError() {
        ListVideoPlayerLayout layout = layoutRef.get();
        if (layout != null) {
            layout.get302FailNetEvent();
        }
    }

    @Override
    public void onRedirect(String videoPlayUrl) {
        ListVideoPlayerLayout layout = layoutRef.get();
        if (layout != null) {
            // The resolved URL is stored and played right away only if the layout's surface is
            // ready. Otherwise it waits for onSurfaceAvailable.
            layout.set302DataSourceInit(videoPlayUrl);
        }
    }
}
