package com.zaltatro.fanxing.core.modul.user.event;

/** Posted when the signed-in user's data is reset and the screens must start over. */
public class UserResetEvent {
}
