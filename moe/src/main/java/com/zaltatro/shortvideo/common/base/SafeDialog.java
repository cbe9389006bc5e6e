package com.zaltatro.shortvideo.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * A dialog that is not shown over a finishing activity, registers with a SafeWindowHost while
 * shown, and is dismissed by the host when it is destroyed (so no window is leaked).
 */
public class SafeDialog extends Dialog implements Dismissible {

    public SafeDialog(Context context) {
        super(context);
    }

    public SafeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private Activity getHostActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void show() {
        Activity activity = getHostActivity();
        if (activity != null) {
            if (activity.isFinishing()) {
                return;
            }
            if (activity instanceof SafeWindowHost) {
                ((SafeWindowHost) activity).addSafeWindow(this);
            }
        }
        super.show();
    }

    @Override
    public void dismiss() {
        Activity activity = getHostActivity();
        if (activity instanceof SafeWindowHost) {
            ((SafeWindowHost) activity).removeSafeWindow(this);
        }
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void dismissSafely() {
        dismiss();
    }
}
