/*
 * A focusable popup that shows a given content view below an anchor view, with optional offsets.
 * All window settings are applied once in the constructor.
 */
package com.zaltatro.moe.promise_shoot.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class ShootPopupWindow extends PopupWindow {
    private Activity activity = null;
    private View currentView = null;
    private View parentView = null;

    public ShootPopupWindow(Activity activity, View currentView, View parentView) {
        super();
        this.activity = activity;
        this.currentView = currentView;
        this.parentView = parentView;

        this.setup();
    }

    private void setup() {
        // A fully transparent background is set because on older platform versions a PopupWindow
        // handles outside touches and the back key only when it has a background drawable.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(this.currentView);
        update();
    }

    public void show() {
        showAsDropDown(this.parentView);
    }

    public void showWithOffset(final int xoff, final int yoff) {
        showAsDropDown(this.parentView, xoff, yoff);
    }
}
