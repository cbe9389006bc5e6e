/*
 * Builds and shows the app's dialogs: loading indicators, confirm and cancel dialogs, tip dialogs,
 * view-based dialogs and a fixed-size info sheet. Most public methods are thin overloads that fill
 * in defaults, such as cancellable true, no title or no custom view, and pass them to one builder
 * per layout, chiefly showCustomViewDialog and buildLoadingDialog. Each builder creates a
 * SafeDialog, sets the window size and animation, and sets the content view before looking up
 * child views. It then wires button clicks to a DialogButtonListener and, in most builders, shows
 * the dialog only when the context is an Activity that is not finishing. Every show method returns
 * the dialog, shown or not, so the caller can dismiss it later.
 */
package com.zaltatro.fanxing.core.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.shortvideo.ShortVideoRes.Color;
import com.zaltatro.shortvideo.ShortVideoRes.Layout;
import com.zaltatro.shortvideo.ShortVideoRes.Layout2;
import com.zaltatro.shortvideo.ShortVideoRes.Strings;
import com.zaltatro.shortvideo.ShortVideoRes.Style;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;

/**
 * Has only static members and no fields, so no state is shared between calls and calls need no set
 * order.
 */
public class DialogUtils {
	/**
	 * Defaults cancellable to true, so both the back key and a touch outside dismiss the loader.
	 */
	public static Dialog showLoadingWithTips(Context context, CharSequence tips){
		return showLoadingWithTipsCancelable(context, tips, true);
	}

	/**
	 * Shows only for an Activity context that is not finishing; with any other context the dialog
	 * is built and returned unshown. An exception thrown by show() is swallowed, so the caller
	 * always gets the dialog back.
	 */
	public static Dialog showLoadingWithTipsCancelable(Context context, CharSequence tips, boolean cancellable) {
		Dialog dlg = createLoadingDialog(context, tips, true, cancellable);
		if(context instanceof Activity){
			if(false == ((Activity) context).isFinishing()){
				try{
					dlg.show();
				}catch(Exception e){}
			}
		}
		return dlg;
	}

	/**
	 * resId is resolved through the context's resources first, so an unknown id throws
	 * Resources.NotFoundException before any dialog is built.
	 */
	public static Dialog showLoadingWithResId(Context context, int resId){
		return showLoadingWithTips(context, context.getResources().getString(resId));
	}
	
	public static Dialog showLoading(Context context){
		return showLoadingCancelable(context, true);
	}

	/**
	 * Same Activity guard as showLoadingWithTipsCancelable, but show() is called outside a try
	 * block, so an exception from it reaches the caller.
	 */
	public static Dialog showLoadingCancelable(Context context, boolean cancellable) {
		Dialog dlg = createLoadingDialog(context, null, false, cancellable);
		if(context instanceof Activity){
			if(false == ((Activity) context).isFinishing()){
				dlg.show();
			}
		}
		return dlg;
	}

	// The tips arguments are ignored: the loading dialog is always built without tip text.
	private static Dialog createLoadingDialog(Context context,
			CharSequence tips, boolean hasTips, boolean cancellable) {
		return buildLoadingDialog(context, null, false, cancellable, true);
	}
	
	/**
	 * Builds but does not show the loader; cancellable drives both back-key and outside-touch
	 * cancelling. The tip view has three outcomes: hasTips with empty tips shows the default wait
	 * string, hasTips with text shows that text, and no hasTips hides the view.
	 */
	private static Dialog buildLoadingDialog(Context context,
			CharSequence tips, boolean hasTips, boolean cancellable,
			boolean dimBehind) {
		Dialog dlg = new SafeDialog(context, Style.Fanxing_Dialog);
		dlg.setContentView(Layout.fx_loading_dialog_layout);
		dlg.setCancelable(cancellable);
		dlg.setCanceledOnTouchOutside(cancellable);
		Window dialogWindow = dlg.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		// createLoadingDialog always passes true here, so this branch is not reached from within
		// this class.
		if (!dimBehind) {
			lp.flags &= ~LayoutParams.FLAG_DIM_BEHIND;
		}
		// tvLoad must exist in fx_loading_dialog_layout, otherwise the setText or setVisibility
		// call below throws NullPointerException.
		TextView titleTxtv = (TextView) dlg.findViewById(Layout2.tvLoad);
		if (TextUtils.isEmpty(tips) && hasTips) {
			titleTxtv.setText(Strings.fx_common_wait_tips);
		} else if (hasTips) {
			titleTxtv.setText(tips);
		} else {
			titleTxtv.setVisibility(View.GONE);
		}
		return dlg;
	}

	/**
	 * Click callbacks that receive the dialog so the callee can close it; whether the dialog is
	 * already closed when a callback runs depends on the builder's click handler.
	 */
	public interface DialogButtonListener {
		void onConfirm(DialogInterface dlg);

		void onCancel(DialogInterface dlg);
	}
	
	/**
	 * Fired only by showTipDialog, when the second message line is tapped.
	 */
	public interface TipClickListener{
		void onTipClick(DialogInterface dlg);
	}

	/**
	 * Confirm dialog with cancellable defaulting to true and the confirm button not highlighted.
	 */
	public static Dialog showConfirmDialog(Context context, CharSequence title, CharSequence msg,
			CharSequence ok, CharSequence cancel, DialogButtonListener listener) {
		return showConfirmDialogCancelable(context, title, msg, ok, cancel, true, listener);
	}

	public static Dialog showConfirmDialogCancelable(Context context, CharSequence title,
			CharSequence msg, CharSequence ok, CharSequence cancel,
			boolean cancellable, DialogButtonListener listener) {
		return showCustomViewDialog(context, null, title, msg, ok, cancel, cancellable, false,
					listener);
	}

	/**
	 * Same as showConfirmDialogCancelable, except that highlight can recolor the confirm button
	 * text.
	 */
	public static Dialog showConfirmDialogHighlight(Context context, CharSequence title,
			CharSequence msg, CharSequence ok, CharSequence cancel,
			boolean cancellable, boolean highlight, DialogButtonListener listener) {
		return showCustomViewDialog(context, null, title, msg, ok, cancel, cancellable,
				highlight, listener);
	}

	/**
	 * Shared builder for the standard dialog layout. An empty title or msg hides that view rather
	 * than leaving a blank row, and a non-null customView fills the dialog_content frame. The
	 * button labels decide the footer: both empty hides the whole bottom bar; only cancel empty
	 * hides the cancel button and the divider; ok empty with cancel set keeps both buttons, with
	 * the confirm button blank.
	 */
	public static Dialog showCustomViewDialog(Context context, View customView, CharSequence title,
			CharSequence msg, CharSequence ok, CharSequence cancel,
			boolean cancellable, boolean highlight, DialogButtonListener listener)
	{
		final Dialog dlg = new SafeDialog(context, Style.Fanxing_Custom_Dialog);
		View contentView = LayoutInflater.from(context).inflate(Layout.fx_dialog_layout, null);

		Window dlgWin = dlg.getWindow();
		// Fade animation, zero decor padding and a fixed width from DisplayUtils.dip2px(context,
		// 275) with a content-wrapping height; setAttributes pushes the edited params back to the
		// window.
		dlgWin.setWindowAnimations(Style.fx_dialog_show_fade);
		dlgWin.getDecorView().setPadding(0, 0, 0, 0);
		LayoutParams dlgLp = dlgWin.getAttributes();
		dlgLp.width = DisplayUtils.dip2px(context, 275.0f);
		dlgLp.height = LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(dlgLp);

		// The content must be set before the findViewById calls below, because they search the
		// dialog's view tree.
		dlg.setContentView(contentView);
		dlg.setCancelable(cancellable);
		dlg.setCanceledOnTouchOutside(cancellable);

		// The layout reuses framework ids: button1 is the confirm button and button3 the cancel
		// button.
		TextView titleText = (TextView) dlg.findViewById(android.R.id.title);
		TextView msgText = (TextView) dlg.findViewById(android.R.id.message);
		Button okButton = (Button) dlg.findViewById(android.R.id.button1);
		Button cancelButton = (Button) dlg.findViewById(android.R.id.button3);

		if (TextUtils.isEmpty(title)) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setText(title);
		}

		if (TextUtils.isEmpty(msg)) {
			msgText.setVisibility(View.GONE);
		} else {
			msgText.setText(msg);
		}

		// highlight only recolors the confirm text; false keeps the layout's own color.
		if (highlight) {
			okButton.setTextColor(context.getResources().getColor(Color.skin_headline_text2));
		}

		okButton.setText(ok);
		// With a listener set, a confirm click leaves the dialog open and the listener must close
		// it; with no listener the click just cancels.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onConfirm(dlg);
				}else{
					dlg.cancel();
				}
			}
		});
		cancelButton.setText(cancel);
		// Cancel closes the dialog first and then notifies, so onCancel receives an
		// already-cancelled dialog.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				if(listener != null){
					listener.onCancel(dlg);
				}
			}
		});
		if(TextUtils.isEmpty(ok) && TextUtils.isEmpty(cancel)){
			dlg.findViewById(com.zaltatro.shortvideo.ShortVideoRes.Layout2.bottom_layout).setVisibility(View.GONE);
		}else if(TextUtils.isEmpty(cancel)){
			dlg.findViewById(com.zaltatro.shortvideo.ShortVideoRes.Layout2.button_divider).setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		}
		// The custom view is added with MATCH_PARENT in both directions; addView throws
		// IllegalStateException if the view already has a parent.
		if(customView != null){
			FrameLayout viewGroup = (FrameLayout) dlg.findViewById(Layout2.dialog_content);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			viewGroup.addView(customView, lp);
		}

		// Same guard as the loader: the dialog is shown only for a live Activity, and show()
		// failures are swallowed.
		if(context instanceof Activity){
			if(false == ((Activity) context).isFinishing()){
				try{
					dlg.show();
				}catch(Exception e){}
			}
		}
		return dlg;
	}

	/**
	 * A null cancel label hides the cancel button and the divider, so only the confirm button
	 * remains.
	 */
	public static Dialog showTwoButtonDialog(Context context, CharSequence title, CharSequence msg,
			CharSequence ok, DialogButtonListener listener) {
		return showTwoButtonDialogCancelable(context, title, msg, ok, true, listener);
	}

	public static Dialog showTwoButtonDialogCancelable(Context context, CharSequence title,
			CharSequence msg, CharSequence ok, boolean cancellable,
			DialogButtonListener listener) {
		return showConfirmDialogCancelable(context, title, msg, ok, null, cancellable, listener);
	}

	public static Dialog showCancelDialog(Context context, CharSequence msg,
			CharSequence ok, CharSequence cancel, DialogButtonListener listener) {
		return showCancelDialogCancelable(context, msg, ok, cancel, true, listener);
	}

	/**
	 * No title, so the title view is hidden and msg is the only text.
	 */
	public static Dialog showCancelDialogCancelable(Context context, CharSequence msg,
			CharSequence ok, CharSequence cancel, boolean cancellable,
			DialogButtonListener listener) {
		return showConfirmDialogCancelable(context, null, msg, ok, cancel, cancellable, listener);
	}
	
	public static Dialog showViewDialog(Context context, View view, CharSequence ok, CharSequence cancel, DialogButtonListener listener){
		return showViewDialogCancelable(context, view, ok, cancel, true, listener);
	}
	
	/**
	 * Both title and message are null, so only the given view and the buttons appear.
	 */
	public static Dialog showViewDialogCancelable(Context context, View view, CharSequence ok, CharSequence cancel, boolean cancellable, DialogButtonListener listener){
		return showCustomViewDialog(context, view, null, null, ok, cancel, cancellable, false, listener);
	}

	/**
	 * ok and cancel are view ids inside the inflated layout, not labels; offsets of 0 keep the
	 * window at its default spot.
	 */
	public static Dialog showInflatedDialog(Context context, int contentViewId,
												int ok, int cancel, final DialogButtonListener clicker) {
		return showPositionedViewDialog(context, LayoutInflater.from(context).inflate(contentViewId, null), ok, 
											cancel, 0, 0, clicker);
	}
	/**
	 * Sets no button text and hides nothing: ok and cancel are ids looked up in contentView, and
	 * an id not found there simply gets no click handler. Neither handler closes the dialog, so
	 * the listener must. With a null clicker the buttons do nothing, and only the back key or an
	 * outside touch dismisses the dialog.
	 */
	public static Dialog showPositionedViewDialog(Context context, View contentView, int ok, int cancel, int offsetX, int offsetY, final DialogButtonListener clicker){
		final Dialog dlg = new SafeDialog(context, Style.Fanxing_Custom_Dialog);
		dlg.setContentView(contentView);
		dlg.setCanceledOnTouchOutside(true);
		View okView = contentView.findViewById(ok);
		View cancelView = contentView.findViewById(cancel);
		if (clicker != null) {
			if (okView != null) {
				okView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						clicker.onConfirm(dlg);
					}
				});
			}
			if (cancelView != null) {
				cancelView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						clicker.onCancel(dlg);
					}
				});
			}
		}
		final LayoutParams params = dlg.getWindow().getAttributes();
		params.width = DisplayUtils.dip2px(context, 275.0f);
		// The window manager reads x and y as offsets from the position set by the window's
		// gravity.
		params.x = offsetX;
		params.y = offsetY;
		dlg.getWindow().setAttributes(params);
		// Shown at once, without the Activity check that the other builders use.
		dlg.show();
		return dlg;
	}

	/**
	 * Login prompt with no title; the message and both button labels come from string resources,
	 * and cancellable defaults to true.
	 */
	public static Dialog showLoginDialog(final Context context, DialogButtonListener listener) {
		return showConfirmDialog(context, null,
				context.getResources().getString(Strings.fx_common_login_message),
				context.getResources().getString(Strings.fx_login_btn_login),
				context.getResources().getString(Strings.fx_common_login_cancel),
				listener);
	}

	/**
	 * Lays content out behind the status and navigation bars and hides both. From SDK 19,
	 * IMMERSIVE_STICKY lets a swipe reveal the bars briefly before they hide again; older versions
	 * add LOW_PROFILE instead. setSystemUiVisibility replaces the decor view's earlier flags
	 * rather than adding to them.
	 */
	public static void applyFullScreenFlags(Window window){
		int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
		if (Build.VERSION.SDK_INT >= 19) {
			flags = flags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}else{
			flags = flags | View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		window.getDecorView().setSystemUiVisibility(flags);
	}

	/**
	 * Title plus two message lines. The second line is colored with specialColor and is either
	 * made clickable through tipClickListener or, without one, given LinkMovementMethod so that
	 * links in spanned text can be tapped. highLightBtnText labels the button3 view, whose click
	 * reports onCancel; normalBtnText labels button1, whose click reports onConfirm.
	 */
	public static Dialog showTipDialog(Context context, CharSequence title,CharSequence msg1,CharSequence msg2,int specialColor,
									   CharSequence highLightBtnText, CharSequence normalBtnText,boolean cancelable,int highLightBtnTextColor , int normalBtnColor,
									   DialogButtonListener listener,TipClickListener tipClickListener){
		final Dialog dlg = new SafeDialog(context, Style.Fanxing_Custom_Dialog);
		View contentView = LayoutInflater.from(context).inflate(Layout.fx_normal_tip_dialog_layout, null);

		Window dlgWin = dlg.getWindow();
		dlgWin.setWindowAnimations(Style.fx_dialog_show_fade);
		dlgWin.getDecorView().setPadding(0, 0, 0, 0);
		LayoutParams dlgLp = dlgWin.getAttributes();
		dlgLp.width = DisplayUtils.dip2px(context, 275.0f);
		dlgLp.height = LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(dlgLp);

		dlg.setContentView(contentView);
		dlg.setCancelable(cancelable);

		TextView titleText = (TextView) dlg.findViewById(android.R.id.title);
		TextView msgText = (TextView) dlg.findViewById(Layout2.first_item_content);
		TextView secMsgText = (TextView) dlg.findViewById(Layout2.sec_item_content);
		Button okButton = (Button) dlg.findViewById(android.R.id.button1);
		Button cancelButton = (Button) dlg.findViewById(android.R.id.button3);

		if (TextUtils.isEmpty(title)) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setText(title);
		}

		if (TextUtils.isEmpty(msg1)) {
			msgText.setVisibility(View.GONE);
		} else {
			msgText.setText(msg1);
		}

		if (TextUtils.isEmpty(msg2)) {
			secMsgText.setVisibility(View.GONE);
		} else {
			secMsgText.setText(msg2);
		}
		// The color is set even when the second line is hidden.
		secMsgText.setTextColor(specialColor);
		if(tipClickListener != null){
			secMsgText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tipClickListener.onTipClick(dlg);
				}
			});
		}
		else{
			secMsgText.setMovementMethod(LinkMovementMethod.getInstance());
		}
		// An empty label hides its button together with the divider between the two buttons.
		if(TextUtils.isEmpty(highLightBtnText)){
			dlg.findViewById(com.zaltatro.shortvideo.ShortVideoRes.Layout2.button_divider).setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		}else{
			cancelButton.setText(highLightBtnText);
		}
		// A color value of zero or below is skipped, and the layout's color stays.
		if(highLightBtnTextColor > 0){
			cancelButton.setTextColor(highLightBtnTextColor);
		}
		// Unlike the cancel button in showCustomViewDialog, this one leaves the dialog open when a
		// listener is present; only the null-listener path cancels.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onCancel(dlg);
				}else{
					dlg.cancel();
				}

			}
		});
		if(TextUtils.isEmpty(normalBtnText)){
			dlg.findViewById(com.zaltatro.shortvideo.ShortVideoRes.Layout2.button_divider).setVisibility(View.GONE);
			okButton.setVisibility(View.GONE);
		}else{
			okButton.setText(normalBtnText);
		}
		if(normalBtnColor > 0 ){
			okButton.setTextColor(normalBtnColor);
		}
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onConfirm(dlg);
				}else{
					dlg.cancel();
				}
			}
		});

		if(context instanceof Activity){
			if(false == ((Activity) context).isFinishing()){
				try{
					dlg.show();
				}catch(Exception e){}
			}
		}
		return dlg;
	}

	/**
	 * One-button dialog whose text all comes from fx_rewrite_info_dialog_layout. As elsewhere,
	 * when a listener is given it must close the dialog itself.
	 */
	public static Dialog showRewriteInfoDialog(Context context , boolean cancelable,DialogButtonListener listener){
		final Dialog dlg = new SafeDialog(context, Style.Fanxing_Custom_Dialog);
		View contentView = LayoutInflater.from(context).inflate(Layout.fx_rewrite_info_dialog_layout, null);

		Window dlgWin = dlg.getWindow();
		dlgWin.setWindowAnimations(Style.fx_dialog_show_fade);
		dlgWin.getDecorView().setPadding(0, 0, 0, 0);
		LayoutParams dlgLp = dlgWin.getAttributes();
		dlgLp.width = DisplayUtils.dip2px(context, 275.0f);
		dlgLp.height = LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(dlgLp);

		dlg.setContentView(contentView);
		dlg.setCancelable(cancelable);

		Button okButton = (Button) dlg.findViewById(android.R.id.button1);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onConfirm(dlg);
				}else{
					dlg.cancel();
				}
			}
		});
		if(context instanceof Activity){
			if(false == ((Activity) context).isFinishing()){
				try{
					dlg.show();
				}catch(Exception e){}
			}
		}
		return dlg;
	}

	/**
	 * Single-button variant with its own layout; highlight applies skin_headline_text, whereas
	 * showCustomViewDialog's highlight applies skin_headline_text2.
	 */
	public static Dialog showHighlightDialog(Context context, CharSequence title,
											  CharSequence msg, CharSequence ok
										, boolean cancellable, boolean highlight, final DialogButtonListener listener) {
		final Dialog dlg = new SafeDialog(context, Style.Fanxing_Custom_Dialog);
		View contentView = LayoutInflater.from(context).inflate(Layout.fx_one_btn_high_light_dialog_layout, null);

		Window dlgWin = dlg.getWindow();
		dlgWin.setWindowAnimations(Style.fx_dialog_show_fade);
		dlgWin.getDecorView().setPadding(0, 0, 0, 0);
		LayoutParams dlgLp = dlgWin.getAttributes();
		dlgLp.width = DisplayUtils.dip2px(context, 275.0f);
		dlgLp.height = LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(dlgLp);

		dlg.setContentView(contentView);
		dlg.setCancelable(cancellable);

		TextView titleText = (TextView) dlg.findViewById(android.R.id.title);
		TextView msgText = (TextView) dlg.findViewById(android.R.id.message);
		Button okButton = (Button) dlg.findViewById(android.R.id.button1);

		if (TextUtils.isEmpty(title)) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setText(title);
		}

		if (TextUtils.isEmpty(msg)) {
			msgText.setVisibility(View.GONE);
		} else {
			msgText.setText(msg);
		}

		if (highlight) {
			okButton.setTextColor(context.getResources().getColor(Color.skin_headline_text));
		}

		okButton.setText(ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onConfirm(dlg);
				}else{
					dlg.cancel();
				}

			}
		});
		if(context instanceof Activity){
			if(false == ((Activity) context).isFinishing()){
				try{
					dlg.show();
				}catch(Exception e){}
			}
		}
		return dlg;
	}


	/**
	 * Fixed-size info sheet, 275 by 285 through dip2px and centered, whose confirm view only
	 * dismisses and reports to no listener. info must not be null, since split is called on it
	 * directly.
	 */
	public static Dialog showInfoDialog(Context context,String info) {
		View view = LayoutInflater.from(context).inflate(com.zaltatro.shortvideo.ShortVideoRes.Layout.sv_direct_act_info_dialog_layout, null);
		View comfirm = view.findViewById(com.zaltatro.shortvideo.ShortVideoRes.Layout2.dk_comfirm_ok);
		
		LinearLayout ll = (LinearLayout) view.findViewById(com.zaltatro.shortvideo.ShortVideoRes.Layout2.dk_direct_act_info_container);
		//按换行分成每条  显示
		String[] split = info.split("\\n");
		for (int i = 0; i < split.length; i++) {
			TextView tv = new TextView(context);
			tv.setTextColor(context.getResources().getColor(com.zaltatro.shortvideo.ShortVideoRes.Color.dk_c_886666));
			tv.setText(split[i]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
			// Adds spacing between wrapped lines within one entry; bottomMargin separates one
			// entry from the next.
			tv.setLineSpacing(DisplayUtils.dip2px(context,4), 1);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.bottomMargin = DisplayUtils.dip2px(context,10);
			ll.addView(tv,params);
		}
		final Dialog dialog = new SafeDialog(context, Style.Fanxing_Custom_Dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.width = DisplayUtils.dip2px(context, 275.0f);
		lp.height = DisplayUtils.dip2px(context, 285.0f);
		dialogWindow.setAttributes(lp);
		// ColorDrawable(0) is fully transparent and replaces the theme's window background.
		dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
		comfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// dismiss is used rather than cancel, so no cancel listener on the dialog fires.
				dialog.dismiss();
			}
		});
		// The dialog is shown only for a live Activity; otherwise it is returned unshown, and
		// show() exceptions are swallowed.
		if(context instanceof Activity){
			if(false == ((Activity) context).isFinishing()){
				try{
					dialog.show();
				}catch(Exception e){}
			}
		}
		return dialog;
	}
}
