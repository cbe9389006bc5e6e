/*
 * Stores one configuration value split on the pipe character into segments. It exposes the segment
 * at the current index, which construction sets to the first segment. Equality and hashing use the
 * segments joined without separators.
 */
package com.zaltatro.fanxing.core.protocol;

import android.text.TextUtils;

public class PipedValue {
	private Object lock = new Object();
	private int index = -1;
	private final ConfigSegment[] segments;

	public PipedValue(String value) {
		if (!TextUtils.isEmpty(value)) {
			// The pipe is escaped because split takes a regex. Trailing empty parts are dropped,
			// so "a|b|" gives two segments and "|" gives none.
			String[] values = value.split("\\|");
			int len = values.length;
			segments = new ConfigSegment[len];
			for (int i = 0; i < len; i++) {
					if (i == 0) {
						segments[i] = new ConfigSegment(values[i], 0);
					} else {
						segments[i] = new ConfigSegment(values[i], 0);
					}
			}
			index = 0;
		} else {
			segments = null;
		}
	}

	private boolean hasSegments() {
		return segments != null && segments.length > 0;
	}

	public String getCurrent() {
		String current;
		// Null, empty or all-separator input has no segments and reads as an empty string.
		if (!hasSegments()) {
			current = "";
		} else {
			synchronized (lock) {
				current = segments[index].value;
			}
		}
		return current;
	}

	String joinAll() {
		String value;
		if (!hasSegments()) {
			value = "";
		} else {
			StringBuffer sb = new StringBuffer();
			for (ConfigSegment segment : segments) {
				// The segments are joined without separators, so "a|b" and "ab" compare equal and
				// share a hash code.
				sb.append(segment.value);
			}
			value = sb.toString();
		}
		return value;
	}

	@Override
	public String toString() {
		return joinAll().toString();
	}

	@Override
	public int hashCode() {
		return joinAll().hashCode();
	}

	@Override
	public boolean equals(Object o) {
		boolean equals;
		if (o == null || !(o instanceof PipedValue)) {
			equals = super.equals(o);
		} else {
			PipedValue oo = (PipedValue) o;
			equals = joinAll().equals(oo.joinAll());
		}
		return equals;
	}

	private static class ConfigSegment {
		public final String value;
		public int failures;
		public final int retryCount;

		public ConfigSegment(String value, int retryCount) {
			this.value = value;
			failures = 0;
			this.retryCount = retryCount;
		}
	}
}
