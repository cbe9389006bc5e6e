/*
 * Base for bottom-anchored dialogs that inflates a frame with title, message, OK and cancel views,
 * sizes the window to full screen width at the bottom, and places a subclass view in its content
 * area. initView runs from the constructor, so createContentView is called before any subclass
 * constructor body or field initializer runs. Subclasses then set the title and buttons through
 * setTitleText and setButtons.
 */
package com.zaltatro.fanxing.core.modul.user.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

public abstract class BottomDialog extends SafeDialog {
	private TextView titleView;
	private TextView messageView;
	private Button okButton;
	private Button cancelButton;
	
	public BottomDialog(@NonNull Context context, int theme) {
		super(context, theme);
		initView();
	}

	/**
	 * 初始化布局
	 */
	public void initView() {
		View view = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.sv_main_bottom_dialog, null);
		
		Window dlgWin = getWindow();
		dlgWin.setWindowAnimations(AppResources.StyleRes2.fx_dialog_show_fade); // 添加动画
		// Zero decor padding, together with a width equal to the screen width, lets the sheet
		// reach both screen edges.
		dlgWin.getDecorView().setPadding(0, 0, 0, 0);
		
		WindowManager.LayoutParams dlgLp = dlgWin.getAttributes();
		dlgLp.width = DisplayUtils.getScreenWidth(getContext());
		dlgLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dlgLp.gravity = Gravity.BOTTOM; // 位于底部
		dlgWin.setAttributes(dlgLp);
		// The content must be set before the findViewById calls below, which search this layout.
		setContentView(view);
		
		titleView = (TextView) findViewById(android.R.id.title);
		messageView = (TextView) findViewById(android.R.id.message);
		
		cancelButton = (Button) findViewById(AppResources.IdRes2.cancel_button);
		okButton = (Button) findViewById(AppResources.IdRes2.ok_button);
		
		// A null content view leaves the content frame empty.
		View customView = createContentView();
		if (customView != null) {
			FrameLayout viewGroup = (FrameLayout) findViewById(AppResources.IdRes2.dialog_content);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			viewGroup.addView(customView, lp);
		}
	}
	
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitleText(String title) {
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
	}
	
	/**
	 * 设置按钮
	 * @param okText
	 * @param cancelText
	 * @param dialogListener
	 */
	public void setButtons(String okText, String cancelText, final ConfirmListener dialogListener) {
		// If both labels are empty, the whole button bar is hidden. If only the cancel label is
		// empty, only the cancel button is hidden. An empty OK label with a cancel label leaves OK
		// shown with no text.
		if (TextUtils.isEmpty(okText) && TextUtils.isEmpty(cancelText)) {
			findViewById(AppResources.IdRes2.bottom_layout).setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(cancelText)) {
				cancelButton.setVisibility(View.GONE);
			}
		}
		okButton.setText(okText);
		cancelButton.setText(cancelText);
		
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener, OK only calls onConfirm and leaves closing the dialog to the
				// listener; without one, OK cancels the dialog.
				if (dialogListener != null) {
					dialogListener.onConfirm(BottomDialog.this);
				} else {
					cancel();
				}
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the dialog first and only then tells the listener.
				cancel();
				if (dialogListener != null) {
					dialogListener.onCancel(BottomDialog.this);
				}
			}
		});
	}
	
	public void setListener(final ConfirmListener dialogListener) {
		setButtons("确定", "取消", dialogListener);
	}

	protected abstract View createContentView();

	public interface ConfirmListener {
		void onConfirm(DialogInterface dialog);
		void onCancel(DialogInterface dialog);
	}
}
