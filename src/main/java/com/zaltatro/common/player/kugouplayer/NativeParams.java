/*
 * Static entry points, each forwarding its argument to the object returned by j.a for the
 * application's base context and returning that call's result. Any exception from the call
 * propagates to the caller.
 */
package com.zaltatro.common.player.kugouplayer;

import com.zaltatro.framework.component.base.BaseApplication;

public class NativeParams {
	public static int setToken(Object token) throws Exception {
		return j.a(BaseApplication.getBaseContext()).c(token);
	}
	
	public static String getToken(Object obj) throws Exception {
		return j.a(BaseApplication.getBaseContext()).d(obj) ;
	}
	
	public static String getMachineIdCode(Object o) throws Exception {
		return j.a(BaseApplication.getBaseContext()).e(o) ; 
	}
	
	public static int setRSAKey(Object key) throws Exception {
		return j.a(BaseApplication.getBaseContext()).f(key) ; 
	}
	
	public static String getEncryptText(Object text) throws Exception {
		return j.a(BaseApplication.getBaseContext()).g(text) ; 
	}
	
	public static String getTimeStamp(Object o) throws Exception {
		return j.a(BaseApplication.getBaseContext()).h(o) ;
	}
}
