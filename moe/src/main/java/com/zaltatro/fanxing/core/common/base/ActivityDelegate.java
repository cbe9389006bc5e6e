/*
 * Holds an Activity and a View for a delegate, with an active flag that the constructor sets and
 * that release or recycle clears along with the Activity reference. isActivityInvalid then reports
 * true once the reference is gone or the Activity is finishing.
 */
package com.zaltatro.fanxing.core.common.base;

import android.app.Activity;
import android.view.View;

public class ActivityDelegate {

    protected boolean active = false;
    protected boolean pendingFlag = false;

    protected Activity activity;
    protected View view;

    public ActivityDelegate(Activity activity) {
        this.activity = activity;
        active = true;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void release() {
        active = false;
        activity = null;
    }
    public void recycle() {
        active = false;
        activity = null;
    }

    public final boolean isActivityInvalid() {
        return activity == null || activity.isFinishing();
    }
    public Activity getActivity2() {
        return activity;
    }
}
