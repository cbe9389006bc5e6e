/*
 * Base for presenters whose UI sits in a bottom-anchored, screen-wide dialog instead of an inline
 * view. initView runs lazily on the first show; it builds the dialog around the subclass's
 * createContentView and keeps the dialog's system UI flags reapplied. show and hide update the
 * base hidden state first, then open or dismiss the dialog. Dialog show and cancel callbacks also
 * set isHidden and are forwarded to an optional OnShowChangeListener, and onDestroy dismisses the
 * dialog and detaches the decor listener.
 */
package com.zaltatro.shortvideoapp.module.record.recordopt.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

public abstract class BaseDialogPresenter<T extends Presenter>
        extends BasePresenter<T> implements DialogInterface.OnCancelListener, DialogInterface.OnShowListener {
    /**
     * Null until the first show runs initView, which is why show and hide check it.
     */
    protected Dialog dialog;
    private OnShowChangeListener showListener;

    public BaseDialogPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        final Context mContext = getContext();
        View root = createContentView();
        // Width is the full screen width in pixels, and the height wraps the content.
        int width = DisplayUtils.getScreenWidth(mContext);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog = new SafeDialog(mContext, AppResources.StyleRes2.Fx_Sv_Sense_Ar_Dialog);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            final View decorView = dialogWindow.getDecorView();
            decorView.setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Clearing the dim flag leaves the screen behind the dialog at full brightness.
            lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.gravity = Gravity.BOTTOM;
            lp.width = width;
            lp.height = height;
            dialogWindow.setAttributes(lp);
            // The flag set differs by API level and is applied to the dialog's decor view rather
            // than the activity's.
            int uiOptions = 1798;
            if(Build.VERSION.SDK_INT >= 19) {
                uiOptions |= 4096;
            } else {
                uiOptions |= 1;
            }
            decorView.setSystemUiVisibility(uiOptions);
            final int finalUiOptions = uiOptions;
            // Any system UI visibility change is undone by reapplying the same flags, so they
            // persist while the dialog is up.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    decorView.setSystemUiVisibility(finalUiOptions);
                }
            });
        }
        if (root != null)
            dialog.setContentView(root);
        dialog.setOnCancelListener(this);
        dialog.setOnShowListener(this);
        if (root != null)
            dialog.setContentView(root);
        // Touching outside cancels the dialog, which runs onCancel and reports the cancellation to
        // the listener.
        dialog.setCanceledOnTouchOutside(true);
    }

    protected abstract View createContentView();

    @Override
    public void show() {
        // Calling the base first runs initView on the first show, so the dialog exists before it
        // is checked. Failures while showing are logged and swallowed.
        super.show();
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hide() {
        // Dismissing through hide does not run onCancel, so the listener only hears about
        // cancellation by the user.
        super.hide();
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        hide();
        super.onDestroy();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Clearing the listener stops flag reapplication once the presenter is destroyed.
                window.getDecorView().setOnSystemUiVisibilityChangeListener(null);
            }
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        isHidden = false;
        if (showListener != null)
            showListener.onDialogShown();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        isHidden = true;
        if (showListener != null)
            showListener.onDialogCancelled();
    }

    public void setOnShowChangeListener(OnShowChangeListener l) {
        showListener = l;
    }

    public interface OnShowChangeListener {
        void onDialogShown();

        void onDialogCancelled();
    }
}
