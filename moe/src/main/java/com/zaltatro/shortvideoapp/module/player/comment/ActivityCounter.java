/*
 * Answers whether at least the requested number of unfinished instances of a given Activity class
 * are on the app's activity stack, returning as soon as the count is reached; a minimum of zero or
 * less always gives false.
 */
package com.zaltatro.shortvideoapp.module.player.comment;

import android.app.Activity;
import android.text.TextUtils;

import com.zaltatro.shortvideo.common.base.AppFacade;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 判断未结束的指定Activity实例数是否达到给定数量
 */
public class ActivityCounter {
	public static boolean hasActivityInstances(Class clz, int atLeastNum) {
		if (atLeastNum <= 0) {
			return false;
		} else {
			int num = 0;
			List<WeakReference<Activity>> list = AppFacade.getActivityStack();
			for (WeakReference<Activity> ref : list) {
				if (ref != null) {
					Activity activity = ref.get();
					// Matches by exact class name, so subclasses are not counted; collected and
					// finishing activities are skipped.
					if (activity != null && ! activity.isFinishing() && TextUtils.equals(activity.getClass().getName(), clz.getName())) {
						num ++;
						if (num >= atLeastNum) {
							return true;
						}
					}
				}
			}
			return false;
		}
	}
}
