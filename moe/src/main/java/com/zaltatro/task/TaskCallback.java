package com.zaltatro.task;

/**
 * 用来对外部提供回调数据的接口
 */
public interface TaskCallback {
}
