/*
 * Cycles the text list with a Handler that shows one text and then posts itself again after the
 * interval. The interval is clamped to 1000–10000 ms and set to 2000 by default. The handler holds
 * the view weakly, and cycling stops when the view is detached.
 */
package com.zaltatro.shortvideo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextSwitcher;

import com.zaltatro.shortvideo.ShortVideoRes;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按固定间隔轮流显示一组文字
 */
public class SvTxtSwitcher extends TextSwitcher {
	public SvTxtSwitcher(Context context) {
		super(context);
		init(context);
	}

	public SvTxtSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopCycling();
	}

	private CopyOnWriteArrayList<TextProvider> texts;
	private int textIndex;
	private String defaultText;
	private ScheduleHandler scheduler;

	private void init(Context context) {
		scheduler = new ScheduleHandler(this);
		texts = new CopyOnWriteArrayList<TextProvider>();
		defaultText = "";
		setScheduleMs(2000);
		try {
			setInAnimation(context, ShortVideoRes.Anim.sv_vertical_tv_fade_in);
			setOutAnimation(context, ShortVideoRes.Anim.sv_vertical_tv_fade_out);
		} catch (Throwable t) {
		}
	}

	public List<? extends TextProvider> getSvTxts() {
		return texts;
	}

	/**
	 * Null or empty input is ignored and the current list keeps cycling; otherwise cycling
	 * restarts and shows a text at once. textIndex is not reset, so the rotation continues from
	 * its old count.
	 */
	public void setSvTxts(List<? extends TextProvider> svTxts) {
		if (svTxts == null || svTxts.isEmpty())
			return;
		stopCycling();
		texts.clear();
		texts.addAll(svTxts);
		startCycling();
	}

	public void setScheduleMs(int scheduleMs) {
		scheduler.clampInterval(scheduleMs);
	}

	private void showNextText() {
		if (texts.isEmpty()) {
			setText(defaultText);
		} else {
			// The index wraps with modulo, so textIndex 5 over three texts shows entry 2. A null
			// provider shows nothing for that turn but still uses up the index.
			int index = (textIndex++) % texts.size();
			TextProvider txt = texts.get(index);
			if (txt != null) {
				String str = txt.getText();
				if (str == null)
					str = "";
				setText(Html.fromHtml(str));
			}
		}
	}

	public void stopCycling() {
		if (scheduler != null) {
			scheduler.cancelNext();
		}
	}

	public void startCycling() {
		if (scheduler != null && !texts.isEmpty()) {
			scheduler.advanceText();
		}
	}

	public interface TextProvider {
		String getText();
	}

	private static class ScheduleHandler extends Handler {
		private static final int FIND_NEXT_TEXT = 1;
		private WeakReference<SvTxtSwitcher> switcherRef;
		private int intervalMs = 1000;

		public ScheduleHandler(SvTxtSwitcher switcher) {
			switcherRef = new WeakReference<SvTxtSwitcher>(switcher);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FIND_NEXT_TEXT:
				advanceText();
				break;
			}
		}

		private void advanceText() {
			SvTxtSwitcher switcher = switcherRef.get();
			if (switcher != null) {
				switcher.showNextText();
				scheduleNext();
			}
		}

		/**
		 * Removing any pending message first keeps at most one tick queued, so calling
		 * startCycling twice does not double the rate.
		 */
		private void scheduleNext() {
			removeMessages(FIND_NEXT_TEXT);
			sendEmptyMessageDelayed(FIND_NEXT_TEXT, intervalMs);
		}

		private void cancelNext() {
			removeMessages(FIND_NEXT_TEXT);
		}

		/**
		 * 500 becomes 1000 and 15000 becomes 10000; the new interval applies from the next
		 * scheduled tick.
		 */
		public int clampInterval(int curScheduleMs) {
			if (curScheduleMs < 1000)
				curScheduleMs = 1000;
			if (curScheduleMs > 10000)
				curScheduleMs = 10000;
			if (intervalMs != curScheduleMs) {
				intervalMs = curScheduleMs;
			}
			return intervalMs;
		}
	}
}
