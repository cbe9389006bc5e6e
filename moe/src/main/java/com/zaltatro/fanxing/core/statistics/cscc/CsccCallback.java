package com.zaltatro.fanxing.core.statistics.cscc;

/**
 * Cscc 回调
 */

public interface CsccCallback {
}
