/*
 * Carries one verification outcome from the popup to VerifyCodeHelper.onEvent. eventWhat holds a
 * VERIFY_CODE_BACK code, from passes the caller id through unchanged, and eventObj carries the
 * payload of a successful check.
 */
package com.zaltatro.fanxing.modul.verifycode.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class EventVerifyCode implements Marker{
	public static final int VERIFY_CODE_BACK_SUCCESSDE = 1;//验证成功
	public static final int VERIFY_CODE_BACK_FROM_KEYCODE = 5;
	public static final int VERIFY_CODE_BACK_CANCEL = 2;//用户自己取消
	public static final int VERIFY_CODE_BACK_TIMEOUT = 3;//超时
	public static final int VERIFY_CODE_BACK_FAIL = 4;//验证错误
	public int eventWhat = -1;
	/**
	 * On success, onEvent casts this to ThirdVerifyInfo and reads its ticket, so a success event
	 * must carry one.
	 */
	public Object eventObj;
	public int from;

	public EventVerifyCode(int eventWhat, int from) {
		this.eventWhat = eventWhat;
		this.from = from;
	}

	public EventVerifyCode(int eventWhat, int from, Object eventObj){
		this.eventWhat = eventWhat;
		this.eventObj = eventObj;
		this.from = from;
	}
}
