/*
 * Shows toast-like messages as views drawn inside an activity's content root, not as system
 * toasts, one at a time per activity. Each activity gets a ToastState holding a queue and
 * runnables that are posted on one shared main-thread Handler. enqueue adds a toast and, if the
 * queue was empty, calls showNext, which posts showRunnable to display the head and
 * dismissRunnable after the toast's duration. When the fade-out ends, the head is removed and
 * showNext runs again, so the queue drains in order. States stay in the static map until cancel is
 * called with the same activity.
 */
package com.zaltatro.fanxing.core.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.shortvideo.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class FxToast {

	private ViewGroup rootView;
	private View toastView;
	private LinearLayout toastLayout;
	private ImageView iconView;
	private boolean isDefaultView = true;
	private int duration = 2000;
	private Context context;
	private String message;
	private boolean showIcon = false;
	private Drawable iconDrawable;

	/**
	 * Bound to the main looper when the class first loads, so every posted show, dismiss and
	 * create runs on the UI thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Keyed by Activity instance; an entry holds its activity until cancel removes it.
	 */
	private static Map<Activity, ToastState> activityStates = new HashMap<Activity, ToastState>();

	/**
	 * The queue and both runnables share the same LinkedList, so the runnables act on whatever is
	 * at the head when they run.
	 */
	private static class ToastState {

		public LinkedList<FxToast> queue = new LinkedList<FxToast>();
		public ShowRunnable showRunnable = new ShowRunnable(queue);
		public DismissRunnable dismissRunnable = new DismissRunnable(queue);
		public ShowNextRunnable nextRunnable;

		public ToastState(Activity activity) {
			nextRunnable = new ShowNextRunnable(activity);
		}

		/**
		 * Clears the queue, removes pending callbacks from mainHandler and drops the runnables'
		 * references, so no show or dismiss that was already posted runs for this state
		 * afterwards.
		 */
		public void release() {
			if (queue != null) {
				queue.clear();
			}
			if (showRunnable != null) {
				mainHandler.removeCallbacks(showRunnable);
				showRunnable.queue = null;
				showRunnable = null;
			}
			if (dismissRunnable != null) {
				mainHandler.removeCallbacks(dismissRunnable);
				dismissRunnable.queue = null;
				dismissRunnable = null;
			}
			if (nextRunnable != null) {
				mainHandler.removeCallbacks(nextRunnable);
				nextRunnable.state = null;
				nextRunnable = null;
			}
		}
	}

	/**
	 * Displays the queue head without removing it; the head stays queued until its fade-out ends.
	 */
	private static class ShowRunnable implements Runnable {

		private LinkedList<FxToast> queue;

		public ShowRunnable(LinkedList<FxToast> toastQueue) {
			this.queue = toastQueue;
		}

		@Override
		public void run() {
			FxToast toast = queue.peek();
			displayCurrent(toast);
		}
	}

	/**
	 * Only starts the fade-out of the head; the head is removed from the queue when that animation
	 * ends.
	 */
	private static class DismissRunnable implements Runnable {

		public LinkedList<FxToast> queue;

		public DismissRunnable(LinkedList<FxToast> toastQueue) {
			this.queue = toastQueue;
		}

		@Override
		public void run() {
			dismissCurrent(queue);
		}
	}

	private static class ShowNextRunnable implements Runnable {

		public ToastState state;

		public ShowNextRunnable(Activity activity) {
			state = activityStates.get(activity);
		}

		@Override
		public void run() {
			showNext(state);
		}
	}

	/**
	 * Finds the overlay by id fx_toast_layout under the content root and creates it once if
	 * absent, so all toasts of an activity share one full-screen, centered LinearLayout that stays
	 * hidden until a toast is displayed.
	 */
	private FxToast(Activity context, View customView) {
		this.context = context;

		rootView = (ViewGroup) context.findViewById(android.R.id.content);
		// 底层承载Layout
		toastLayout = (LinearLayout) rootView.findViewById(R.id.fx_toast_layout);
		if (toastLayout == null) {
			toastLayout = new LinearLayout(context);
			toastLayout.setId(R.id.fx_toast_layout);
			toastLayout.setOrientation(LinearLayout.VERTICAL);
			toastLayout.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			toastLayout.setLayoutParams(params);
			if (rootView.indexOfChild(toastLayout) < 0) {
				rootView.addView(toastLayout, params);
			}
			toastLayout.setPadding(0, paddingTop, 0, paddingBottom);
			toastLayout.setVisibility(View.GONE);
		}

		// 自定义界面
		if (customView != null) {
			isDefaultView = false;
			toastView = customView;
		} else {
			isDefaultView = true;
			toastView = toastLayout.findViewById(R.id.fx_toast_default_view);
			// The default view is inflated once per overlay and found again by id afterwards, so
			// every default toast reuses it and only its text changes.
			if (toastView == null) {
				toastView = context.getLayoutInflater().inflate(R.layout.fxtoast, null);
				toastView.setVisibility(View.GONE);
				toastView.setId(R.id.fx_toast_default_view);
				toastLayout.addView(toastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			iconView = (ImageView) toastView.findViewById(R.id.fx_toast_icon);
		}

		// 每个activity对应一个队列
		if (activityStates.get(context) == null) {
			activityStates.put(context, new ToastState(context));
		}
	}

	public static FxToast create(Activity context, String message, int duration, View customView) {
		FxToast fxToast = new FxToast(context, customView);
		// Toast.LENGTH_LONG (1) becomes 3500 ms and Toast.LENGTH_SHORT (0) becomes 2000 ms; any
		// other value is taken as milliseconds. For example, 5000 shows for five seconds, but a
		// value of 1 is read as LENGTH_LONG.
		switch (duration) {
		case Toast.LENGTH_LONG:
			fxToast.duration = 3500;
			break;
		case Toast.LENGTH_SHORT:
			fxToast.duration = 2000;
			break;
		default:
			fxToast.duration = duration;
			break;
		}
		fxToast.message = message;
		return fxToast;
	}

	public static void show(final Activity activity, final String message) {
		// Views are touched only on the main thread, so calls from other threads post the create
		// and enqueue to mainHandler.
		if (isMainThread()) {
			create(activity, message, Toast.LENGTH_SHORT, null).enqueue(false);
		} else {
			if (mainHandler != null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						create(activity, message, Toast.LENGTH_SHORT, null).enqueue(false);
					}
				});
			}
		}
	}

	public static void showLong(final Activity activity, final String message) {
		if (isMainThread()) {
			create(activity, message, Toast.LENGTH_LONG, null).enqueue(false);
		} else {
			if (mainHandler != null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						create(activity, message, Toast.LENGTH_LONG, null).enqueue(false);
					}
				});
			}
		}
	}

	/**
	 * duration goes through create, so it accepts Toast constants or milliseconds; showIcon has an
	 * effect only when the toast has an iconDrawable.
	 */
	public static void showWithIcon(final Activity activity, final String message, final int duration, final boolean showIcon) {
		if (isMainThread()) {
			create(activity, message, duration, null).enqueue(showIcon);
		} else {
			if (mainHandler != null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						create(activity, message, duration, null).enqueue(showIcon);
					}
				});
			}
		}
	}

	/**
	 * 提交队列
	 */
	public void enqueue(boolean showIcon) {
		this.showIcon = showIcon;

		ToastState state = activityStates.get(context);
		LinkedList<FxToast> toastQueue = state.queue;

		if (toastQueue != null) {
			// When 51 entries are already queued, the oldest entry waiting behind the head is
			// dropped before adding, so the queue never exceeds 51.
			if (toastQueue.size() > 50) {
				toastQueue.remove(1);
			}
			toastQueue.offer(this);
			// 有一个说明之前没执行过，直接执行
			if (1 == toastQueue.size()) {
				showNext(state);
			}
		}
	}

	/**
	 * A custom view is added to the overlay on each display and removed at dismiss, while the
	 * default view only toggles its visibility.
	 */
	private static void displayCurrent(final FxToast fxToast) {
		if (fxToast == null || fxToast.toastLayout == null) {
			return;
		}

		if (fxToast.isDefaultView) {
			fxToast.toastView.setVisibility(View.VISIBLE);
			fxToast.setMessage(fxToast.message);
		} else {
			// Auto-attach
			fxToast.toastLayout.addView(fxToast.toastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		fxToast.toastLayout.setVisibility(View.VISIBLE);

		// 显示图标
		if (fxToast.iconView != null) {
			if (fxToast.showIcon && fxToast.iconDrawable != null) {
				fxToast.iconView.setVisibility(View.VISIBLE);
				fxToast.iconView.setImageDrawable(fxToast.iconDrawable);
			} else {
				fxToast.iconView.setVisibility(View.GONE);
			}
		}

		// Scales the overlay in from its center; these 400 ms count toward the duration, because
		// dismissRunnable was scheduled when showRunnable was posted.
		ScaleAnimation fadeInAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		fadeInAnimation.setDuration(400);
		fxToast.toastLayout.startAnimation(fadeInAnimation);
	}

	private static void dismissCurrent(final LinkedList<FxToast> toastQueue) {
		final FxToast fxToast = toastQueue.peek();

		if (fxToast == null || fxToast.toastLayout == null) {
			return;
		}

		// The toast stays on screen for its duration plus this 400 ms fade, and the next toast
		// starts only after the fade ends.
		AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setDuration(400);
		fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (fxToast.toastLayout != null) {
					if (fxToast.isDefaultView) {
						fxToast.toastView.setVisibility(View.GONE);
					} else {
						fxToast.toastLayout.removeView(fxToast.toastView);
					}
					fxToast.toastLayout.setVisibility(View.GONE);
				}

				// 显示下一个
				toastQueue.poll();
				ToastState state = activityStates.get(fxToast.context);
				// Goes on only while the activity still owns this same queue; after cancel the
				// entry is gone, so a fade that finishes later shows nothing more.
				if (state != null && state.queue == toastQueue) {
					showNext(state);
				}
			}
		});

		fxToast.toastLayout.startAnimation(fadeOutAnimation);
	}

	/**
	 * Posts the display now and the dismissal after the head's duration; an empty queue posts
	 * nothing, which ends the chain until the next enqueue.
	 */
	private static void showNext(ToastState state) {
		FxToast fxToast = state.queue.peek();
		if (fxToast != null) {
			mainHandler.post(state.showRunnable);
			mainHandler.postDelayed(state.dismissRunnable, fxToast.duration);
		}
	}

	/**
	 * For an activity without state, only the absent map entry is removed.
	 */
	public static void cancel(Context context) {
		ToastState state = activityStates.get(context);
		if (state != null) {
			state.release();
		}
		activityStates.remove(context);
	}

	/**
	 * Sets the text of the fx_toast_message TextView inside the toast view; a custom view without
	 * that id is left unchanged.
	 */
	public void setMessage(CharSequence s) {
		if (toastView == null) {
			return;
		}
		TextView tv = (TextView) toastView.findViewById(R.id.fx_toast_message);
		if (tv != null) {
			tv.setText(s);
		}
	}

	private static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Static and read when an overlay is created, so a change affects only overlays built
	 * afterwards.
	 */
	private static int paddingTop = 0;
	private static int paddingBottom = 0;
}
