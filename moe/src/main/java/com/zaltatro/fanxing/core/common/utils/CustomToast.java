/*
 * Builds and shows Android toasts through ToastCompat with a short or long duration, a gravity, or
 * text taken from a string resource. Every text variant ends in buildToast. On the main thread it
 * creates, positions, shows and returns the toast. On any other thread it posts the same work to
 * the main looper and returns null, so callers off the main thread get no Toast to hold.
 * makeIconToast inflates its own layout with an optional image and background instead, and every
 * show goes through showSafely so a failing show is only logged.
 */
package com.zaltatro.fanxing.core.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.toast.ToastCompat;
import com.zaltatro.shortvideo.R;

/**
 * 封装统一的Toast
 */

public class CustomToast {
	
	/**
	 * Short toast centered on screen with zero offset; it may be null, as described at buildToast.
	 */
	public static Toast makeToast(Context context, CharSequence text) {
		return makeTextToastWithDuration(context, text, Toast.LENGTH_SHORT);
	}
	public static Toast makeResToast(Context context, int resId) {
		return makeResToastWithDuration(context, resId, Toast.LENGTH_SHORT);
	}
	
	/**
	 * Uses the caller's gravity with zero offsets; Gravity.NO_GRAVITY leaves the toast where
	 * ToastCompat placed it.
	 */
	public static Toast makeToastWithGravity(Context context, CharSequence text,int gravity) {
		return buildTextToast(context, text, Toast.LENGTH_SHORT,gravity, 0, 0);
	}
	public static Toast makeResToastWithGravity(Context context, int resId,int gravity) {
		return buildResToast(context, resId, Toast.LENGTH_SHORT,gravity, 0, 0);
	}
	
	public static Toast makeLongToast(Context context, CharSequence text) {
		return makeTextToastWithDuration(context, text, Toast.LENGTH_LONG);
	}
	public static Toast makeLongResToast(Context context, int resId) {
		return makeResToastWithDuration(context, resId, Toast.LENGTH_LONG);
	}


	public static Toast makeLongToastWithGravity(Context context, CharSequence text,int gravity) {
		return buildTextToast(context, text, Toast.LENGTH_LONG,gravity, 0, 0);
	}
	public static Toast makeLongResToastWithGravity(Context context, int resId,int gravity) {
		return buildResToast(context, resId, Toast.LENGTH_LONG,gravity, 0, 0);
	}
	
	/**
	 * A null context returns null before any resource lookup; the string is resolved on the
	 * calling thread, before buildToast checks the thread.
	 */
	public static Toast makeResToastWithDuration(Context context, int resId, int duration) {
		if (context == null){
			return null;
		} else {
			String text = context.getString(resId);				
			return makeTextToastWithDuration(context, text, duration);
		}
	}
	public static Toast makeTextToastWithDuration(Context context, CharSequence text, int duration) {
		return buildTextToast(context, text, duration,Gravity.CENTER, 0, 0);
	}
	private static Toast buildResToast(final Context context, int resId, final int duration,final int gravity,final int offsetX,final int offsetY){
		String text = context.getString(resId);
		return buildTextToast(context,text,duration,gravity,offsetX,offsetY);
	}
	private static Toast buildTextToast(final Context context, final CharSequence text, final int duration,final int gravity,final int offsetX,final int offsetY) {
		return buildToast(context,text,duration,gravity,offsetX,offsetY,0);
	}

	/**
	 * Returns the shown toast only when called on the main thread, and null for a null context or
	 * when the work is posted to the main looper. offsetX and offsetY apply only when gravity is
	 * not Gravity.NO_GRAVITY, and a nonzero bgResId replaces the background of the toast's view.
	 */
	private static Toast buildToast(final Context context, final CharSequence text, final int duration,final int gravity,final int offsetX,final int offsetY,final int bgResId){
		Toast toast = null;
		if (context == null){
			return null;
		} else if (Looper.getMainLooper() == Looper.myLooper()) {
			// 该判断为判断是否其是在主线程中进行的toast，在主进程中直接弹
			toast = ToastCompat.makeText(context, text, duration);
			if (gravity != Gravity.NO_GRAVITY){
				toast.setGravity(gravity, offsetX, offsetY);
			}
			if (bgResId !=0){
				toast.getView().setBackgroundResource(bgResId);
			}
			showSafely(toast);
		} else {
			// 在子线程中则通过 new Handler(Looper.getMainLooper())处理，
			// 否则，会出现 RuntimeException, Can't create a handler inside thread that has not called Looper.prepare();
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// Runs later on the main thread, so the Toast built here never reaches the
					// caller.
					Toast tempToast = ToastCompat.makeText(
							context, text, duration);
					if (gravity != Gravity.NO_GRAVITY){
						tempToast.setGravity(gravity, offsetX, offsetY);
					}
					if (bgResId !=0){
						tempToast.getView().setBackgroundResource(bgResId);
					}
					showSafely(tempToast);
				}
			});
		}
		return toast;
		
	}

	/**
	 * 显示带图标的Toast
	 * @param context  上下文
	 * @param imageResId   Toast中显示的图片资源ID
	 * @param backgroundResId  Toast的背景资源ID，如果为负数，则不设置背景
	 * @param toastDescription  Toast中提示信息显示的文字
	 * @param gravity  Toast显示的位置
	 * @param offsetX Toast相对于指定位置的X轴偏移
	 * @param offsetY Toast相对于指定位置的Y轴偏移
	 * @param duration  Toast显示时长
	 */
	public static Toast makeIconToast(Context context,int imageResId, int backgroundResId, CharSequence toastDescription,int gravity,int offsetX, int offsetY , int duration) {
		// The text toast only supplies the Toast object; its view is replaced below by the
		// inflated layout, which shows the text through its own TextView.
		Toast mToast = ToastCompat.makeText(context, toastDescription, duration);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.fx3_common_icon_toast_layout, null);
		LinearLayout fxLlBg = (LinearLayout)layout.findViewById(R.id.fx_ll_bg);
		// A negative background id becomes 0, which clears the background: -1 gives no background,
		// while a valid drawable id sets it.
		fxLlBg.setBackgroundResource((backgroundResId <0) ? 0 : backgroundResId);
		
		TextView toastDescriptionTextView = (TextView) layout.findViewById(R.id.comm_progress_description);
		toastDescriptionTextView.setText(toastDescription);

		ImageView toastImage = (ImageView) layout.findViewById(R.id.comm_progress_loading);
		// An image id of 0 or less hides the ImageView with GONE, so the layout shrinks to the
		// text alone.
		if(imageResId <= 0){
			toastImage.setVisibility(View.GONE);
		}else{
			toastImage.setVisibility(View.VISIBLE);
			toastImage.setImageResource(imageResId);
		}

		mToast.setView(layout);
		mToast.setDuration(duration);
		// Gravity is applied even when it is Gravity.NO_GRAVITY, and no main-thread check is made
		// before showing.
		mToast.setGravity(gravity,offsetX,offsetY);
		showSafely(mToast);
		return mToast;
	}

	/**
	 * 安全地让Toast显示出来（不加try catch容易报出RunTimeException错误）
	 * @param toast Toast
	 */
	private static void showSafely(Toast toast){
		// A null toast is ignored, and any exception from show is caught and its stack trace
		// printed, so callers never see it.
		if (toast != null) {
			try {
				toast.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
