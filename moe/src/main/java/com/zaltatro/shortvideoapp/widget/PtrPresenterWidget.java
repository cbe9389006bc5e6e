/*
 * Lets a PtrFrameLayout drive a RecyclerPresenter's loading: the frame asks checkCanDoRefresh
 * whether a pull may start, then onRefreshBegin hands off to the inherited onScheduledLoad, and
 * onRefreshFinished does nothing.
 */
package com.zaltatro.shortvideoapp.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.zaltatro.fanxing.core.widget.ptr.AbstractPtrHandler;
import com.zaltatro.fanxing.core.widget.ptr.PtrFrameLayout;
import com.zaltatro.fanxing.core.widget.ptr.PtrHandler;
import com.zaltatro.shortvideo.common.frame.impl.RecyclerPresenter;
import com.zaltatro.shortvideo.widget.PresenterScrollListener;

public class PtrPresenterWidget<P extends RecyclerPresenter> extends PresenterScrollListener<P> implements PtrHandler {

    public PtrPresenterWidget(@NonNull Activity activity, P presenter) {
        super(activity, presenter);
    }

    @Override
    public void onRefreshFinished() {

    }

    // PtrHandler实现部分

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return AbstractPtrHandler.isContentAtTop(frame,content,header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The frame's refresh is completed before the load starts, so the pull header does not
        // wait on the load.
        frame.refreshComplete();
        onScheduledLoad();
    }
}
