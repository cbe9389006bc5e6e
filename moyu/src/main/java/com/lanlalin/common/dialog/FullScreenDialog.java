/*
 * Makes a dialog whose window has no title, a transparent background and full width and height.
 * init sets this up from the constructor, and show sets the full size again once the window is
 * shown.
 */
package com.lanlalin.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog without title or frame that covers the whole window; subclasses set their content in
 * init.
 */
public class FullScreenDialog extends Dialog {
    protected Context context;

    public FullScreenDialog(@NonNull Context context) {
        super(context);
        // init is called from the constructor, so a subclass override runs before that subclass's
        // own field initializers.
        init(context);
    }

    protected void init(Context context) {
        this.context = context;
        // This must come before any content is set on the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }
}
