/*
 * PopupWindow that records itself with its host when shown from a live Activity implementing
 * SafeWindowHost, and removes that record on dismiss, so the host can close it during destruction
 * through dismissSafely. Showing is skipped entirely when the anchor's context is not an Activity
 * or is already finishing.
 */
package com.zaltatro.shortvideo.common.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 显示时登记到宿主Activity，Activity销毁时统一调用dismiss
 * <p/>
 * 避免出现window leaked by Activity*** was originally added here 错误
 */

public class SafePopupWindow extends PopupWindow implements Dismissible {
    /**
     * Context of the last non-null anchor or parent, used by dismiss to find the host; it stays
     * null if every show had a null parent.
     */
    private Context context;

    public SafePopupWindow(Context context) {
        super(context);
    }

    public SafePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SafePopupWindow() {
        super();
    }

    public SafePopupWindow(int width, int height) {
        super(width, height);
    }

    public SafePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A null parent bypasses the checks and registration and goes straight to the framework
        // call.
        if (parent != null) {
            context = parent.getContext();
            if (!(context instanceof Activity)) {
                return;
            }
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            } else if (activity instanceof SafeWindowHost) {
                ((SafeWindowHost) activity).addSafeWindow(this);
            }
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (anchor != null) {
            context = anchor.getContext();
            if (!(context instanceof Activity)) {
                return;
            }
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            } else if (activity instanceof SafeWindowHost) {
                ((SafeWindowHost) activity).addSafeWindow(this);
            }
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void dismiss() {
        // A host recorded at show time drops its record before the framework dismiss runs.
        if (context != null && context instanceof SafeWindowHost) {
            ((SafeWindowHost) context).removeSafeWindow(this);
        }
        super.dismiss();
    }
    @Override
    public void dismissSafely() {
        // The host calls this from onDestroy; it goes through dismiss, so the host's record is
        // removed as well.
        this.dismiss();
    }
}
