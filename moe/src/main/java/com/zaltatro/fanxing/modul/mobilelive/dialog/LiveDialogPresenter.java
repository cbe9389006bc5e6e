/*
 * Builds, replaces and tears down a single dialog for a live-room component whose content view a
 * subclass supplies. The show methods all narrow down to showDialogWithGravity. It dismisses any
 * earlier dialog, builds a new one through createDialog, and wires the new dialog's show and
 * dismiss events to two overridable hooks. The dialog field holds the latest dialog, and onClose,
 * isDialogShowing and onDestroy all act on it.
 */
package com.zaltatro.fanxing.modul.mobilelive.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.player.delegate.OpusPlayerDelegate;

/**
 * 直播间对话框组件 Presenter
 */
public abstract class LiveDialogPresenter extends OpusPlayerDelegate {
	/**
	 * Latest dialog built; it stays set after being dismissed, so it is null only before the first
	 * show.
	 */
	protected Dialog dialog;

	public LiveDialogPresenter(Activity activity) {
		super(activity);
	}

	/**
	 * Gives a bottom-anchored dialog that keeps the style's window background.
	 */
	protected Dialog showDialog(final int width, final int height, final boolean dim) {
		return showTransparentDialog(width, height, dim, false);
	}

    protected Dialog showTransparentDialog(final int width, final int height, final boolean dim, final boolean transparent) {
        return showDialogWithGravity(width, height, Gravity.BOTTOM, dim, transparent);
    }

	/**
	 * Returns the dialog without showing it; the caller must call show(), and only then does
	 * onDialogShown run.
	 */
	protected Dialog showDialogWithGravity(final int width, final int height,
										   final int gravity, final boolean dim, final boolean transparent) {
		// The old dialog's listeners are cleared before onClose dismisses it, so replacing a
		// dialog does not fire onDialogDismissed for the one being replaced.
		if (dialog != null) {
			dialog.setOnDismissListener(null);
			dialog.setOnShowListener(null);
		}
		onClose();
		View contentView = createContentView();
		// A view can have only one parent, and createContentView may return the view already
		// placed in the previous dialog; detaching it first keeps setContentView from throwing.
		if (contentView.getParent() != null) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}

		dialog = createDialog(contentView, width, height, gravity, dim, transparent);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				onDialogDismissed(dialog);
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				onDialogShown(dialog);
			}
		});

		return dialog;
	}

	protected void onDialogShown(final DialogInterface dialog) {
	}
	protected void onDialogDismissed(final DialogInterface dialog) {
	}

	protected abstract View createContentView();

    protected Dialog createDialog(final View contentView, final int width, final int height,
                                  final int gravity, final boolean dim, final boolean transparent) {
		// Touching outside the window cancels the dialog, which also dismisses it and so reaches
		// onDialogDismissed.
		Dialog dialog = new SafeDialog(mActivity, R.style.Fanxing_LiveRoom_Dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(contentView);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		// The dim flag is only ever cleared here, never set, so dim=true keeps whatever the style
		// gives.
		if (!dim) {
			params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		}
		params.gravity = gravity;
		params.width = width;
		params.height = height;
		dialogWindow.setAttributes(params);
        if(transparent){
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
		return dialog;
	}

	public void onClose() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public boolean isDialogShowing() {
		return dialog != null && dialog.isShowing();
	}

    /**
     * Dismisses any dialog still up so it does not outlive its host.
     */
    @Override
	public void onDestroy(){
        super.onDestroy();
        onClose();
    }

}
