/*
 * Sends messages to an Android Handler and does nothing when the handler is null; sendMessage
 * takes a pooled Message through obtainMessage and delivers it with sendToTarget.
 */
package com.zaltatro.fanxing.core.common.utils;

import android.os.Handler;

/**
 * 页面Handler相关工具类
 */
public class HandlerUtils
{


	/**
	 * 发送空消息
	 */
	public static void sendEmpty(Handler handler, int what){
		if(handler == null){
			return;
		}

		handler.sendEmptyMessage(what);
	}
	/**
	 * 消息带一个参数，常规可转具体参数如int，bool,Object等
	 */
	public static void sendMessage(Handler handler, int what, Object obj){
		if(handler == null){
			return;
		}

		handler.obtainMessage(what, obj).sendToTarget();
	}

}
