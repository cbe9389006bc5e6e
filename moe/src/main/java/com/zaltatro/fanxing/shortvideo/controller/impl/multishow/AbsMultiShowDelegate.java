/*
 * Base for screens that hold a RecyclerView grid of items, passing the host's lifecycle callbacks
 * on to the visible item holders that implement IDelegate. Each override runs the BaseView
 * behavior first, then dispatches a code: 1 for resume, 2 for pause, 3 for start, 4 for stop and 5
 * for destroy. Subclasses have to assign layoutManager and recyclerView before any event can reach
 * the items.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl.multishow;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;
import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.shortvideo.common.base.IDelegate;

public abstract class AbsMultiShowDelegate extends BaseView {
    /**
     * Both fields are left for subclasses to assign; while layoutManager is null, lifecycle events
     * are dropped.
     */
    protected FixGridLayoutManager layoutManager;
    protected RecyclerView recyclerView;

    public AbsMultiShowDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchLifecycle(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchLifecycle(2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatchLifecycle(5);
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatchLifecycle(4);
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatchLifecycle(3);
    }

    // Forwards the lifecycle event to every visible item that is an IDelegate.
    private void dispatchLifecycle(final int lifeCycler) {
        // Without a root view the event is dropped, not queued.
        if (mView != null) {
            // Posting puts the scan on the view's message queue, so the visible positions are read
            // after the lifecycle call returns, once earlier queued work on that thread has run.
            mView.post(new Runnable() {
                           @Override
                           public void run() {
                               if (layoutManager != null) {
                                   int first = layoutManager.findFirstVisibleItemPosition();
                                   int last = layoutManager.findLastVisibleItemPosition();
                                   FanxingLogger.debug("SVMultiShowAbsDelegate", "onStopRecording: first = " + first + ",last = " + last + ",lifeCycler=" + lifeCycler + ",belong=" + getActivity().getClass().getSimpleName());
                                   // The range includes last. A position with no bound holder
                                   // returns null from findViewHolderForAdapterPosition and fails
                                   // the instanceof check, so it is skipped.
                                   for (int i = first; i < last + 1; i++) {
                                       RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                                       if (holder instanceof IDelegate) {
                                           IDelegate delegate = (IDelegate) holder;
                                           IDelegate.LifeCycleDispatcher.dispatchLifeCycle(delegate, lifeCycler);
                                       }
                                   }
                               }
                           }
                       }
            );
        }
    }
}
