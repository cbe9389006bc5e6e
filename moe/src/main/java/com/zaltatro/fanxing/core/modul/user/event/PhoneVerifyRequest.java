/*
 * Carries a phone number to verify and its source, SOURCE_LOGIN or SOURCE_REGISTER; the source
 * stays -1 when only the number is given.
 */
package com.zaltatro.fanxing.core.modul.user.event;

public class PhoneVerifyRequest {
	public static final int SOURCE_LOGIN = 1;
	public static final int SOURCE_REGISTER = 2;

	public String phoneNumber;
	public int source = -1;

	public PhoneVerifyRequest(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public PhoneVerifyRequest(String phoneNumber, int source) {
		this.phoneNumber = phoneNumber;
		this.source = source;
	}
}
