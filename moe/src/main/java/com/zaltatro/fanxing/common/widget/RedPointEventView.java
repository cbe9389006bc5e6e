/*
 * Shows a red dot in its top-right corner whenever FocusManager holds any of the tags in configs.
 * Tags come from a comma-separated XML attribute and from setConfigs. While attached, the view
 * listens on the default EventBus and rechecks the tags when a FocusChangedEvent names one of its
 * configs. refreshRedPoint recomputes visibility and redraws only when it changes.
 */
package com.zaltatro.fanxing.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.focus.event.FocusChangedEvent;
import com.zaltatro.fanxing.focus.FocusManager;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;

/**
 * 显示事件小红点的view。<br/>
 * 典型应用：1.xml布局；2.FocusChangedEvent事件
 */
public class RedPointEventView extends View {
	private Paint paint;// 小点红色
	private int dotX;
	private int dotY;
	private int dotRadius;
	private boolean redVisible = false;
	/**
	 * Gates only the event-driven refresh. Attaching and setConfigs still refresh, and clearing
	 * the flag leaves a dot that is already shown in place.
	 */
	private boolean enableRedDot = true;/* 是否显示小红点。比如有的时候我们已经看过更新了，就不希望再显示小红点了 */

	/**
	 * A set, so a tag repeated in XML or in setConfigs is stored once.
	 */
	private HashSet<String> configs = new HashSet<String>();

	public RedPointEventView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xffff0000);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		paint.setTextSize(8 * dm.scaledDensity);
		dotX = DisplayUtils.dpToPx(getContext(), 4.0F);
		dotY = DisplayUtils.dpToPx(getContext(), 3.0F);
		dotRadius = DisplayUtils.dpToPx(getContext(), 3.0F);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.styleable.FXRedPointView, defStyle, 0);
		String config = typedArray.getString(AppResources.styleable.FXRedPointView_fx_redPointConfig);
		if (!TextUtils.isEmpty(config)) {
			// "a,,b" splits into "a", "" and "b", and the empty entry is skipped.
			String[] arrays = config.split(",");
			for (String item : arrays) {
				if (!TextUtils.isEmpty(item)) {
					configs.add(item);
				}
			}
		}
		typedArray.recycle();

	}

	public RedPointEventView(Context context) {
		this(context, null);
	}

	public RedPointEventView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (redVisible)
			canvas.drawCircle(getWidth() - dotX, dotY, dotRadius, paint);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration is paired with unregister in onDetachedFromWindow; the refresh picks up tag
		// changes made while the view was detached.
		EventBus.getDefault().register(this);
		refreshRedPoint();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Adds to the existing tags rather than replacing them.
	 */
	public void setConfigs(List<String> list) {
		configs.addAll(list);
		refreshRedPoint();
	}

	/**
	 * EventBus calls this on the main thread for each posted FocusChangedEvent while the view is
	 * registered.
	 */
	public void onEventMainThread(FocusChangedEvent event) {
		if (!configs.isEmpty() && configs.contains(event.tag) && enableRedDot) {
			refreshRedPoint();
		}
	}

	private void refreshRedPoint() {
		boolean oldStatus = redVisible;
		boolean newStatus = false;
		for (String config : configs) {
			if (FocusManager.getInstance().hasTag(config)) {
				newStatus = true;
				break;
			}
		}
		// Redrawing and the statistics event happen only when visibility changes, so repeated
		// refreshes with the same result report once.
		if (oldStatus != newStatus) {
			redVisible = newStatus;
			invalidate();

			// 埋点：大厅tab红点展示
			if(redVisible && FocusManager.getInstance().hasTag("update_sv_main_rect") && configs.contains("update_sv_main_rect")){
				String eventString = "dk_hpr_tab_red_show";
				EventReporter.onEvent(eventString);
			}
		}
	}

	/**
	 * 是否显示小红点.比如有的时候我们已经看过更新了，就不希望再显示小红点了
	 */
	public void setEnableRedDot(boolean enable) {
		enableRedDot = enable;
		if (enableRedDot)
			refreshRedPoint();
	}
}
