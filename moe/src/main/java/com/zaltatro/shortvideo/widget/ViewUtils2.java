/*
 * Sets a view's alpha to 1.0 when enabled and 0.5 when disabled, ignoring null.
 */
package com.zaltatro.shortvideo.widget;

import android.view.View;

public class ViewUtils2 {
	/**
	 * 根据view.isEnabled()设置相应的alpha
	 */
	public static void applyEnabledAlpha(View v) {
		if (v != null) {
			if (v.isEnabled()) {
				v.setAlpha(1.0f);
			} else {
				v.setAlpha(.5f);
			}
		}
	}
}
