/*
 * Static wrappers that send error, info and debug messages to android.util.Log, plus a global
 * flag.
 */
package com.zaltatro.apmlib;

import android.util.Log;

public class ApmLog {

	/**
	 * None of the methods below reads this flag; callers such as CsccSender check it before
	 * calling debug.
	 */
	static public boolean enabled = false;

	static public void error(String tag, String message) {
		Log.e(tag, message);
	}

	static public void info(String tag, String message) {
		Log.i(tag, message);
	}

	static public void debug(String tag, String message) {
		Log.d(tag, message);
	}

}
