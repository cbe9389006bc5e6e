/*
 * Receives the result of a Weibo share.
 */
package com.zaltatro.sina_module;

public interface SinaShareCallback {
  void onShareSuccess();

  void onShareFail();

  void onShareCancel();
}
