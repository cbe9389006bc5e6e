/*
 * Exposes a pair of native byte-array transforms, encode and decode, that load their library on
 * demand. loadLibs caches a successful load in the static loadSuccess flag, so the library is
 * loaded once; after a failure the flag stays false and each later call tries again. Both wrappers
 * return null when the library cannot be loaded instead of calling the native method.
 */
package com.zaltatro.common.player.kugouplayer;

import android.util.Log;

import com.zaltatro.common.relinker.KGSO;

public class Lencryption {
	private static final String TAG = "Lencryption";
	private static boolean loadSuccess = false;
	public static boolean loadLibs(){
		Log.d(TAG, "loadLibs  loadSuccess=" + loadSuccess);
		if(!loadSuccess){
			Throwable unsatisfiedLinkError = null;
			try{
					System.loadLibrary(KGSO.LIB_LENCRYPTION.getName());
					loadSuccess = true;
					Log.d(TAG, "loadLibs arm loadSuccess=" + loadSuccess);
				}
				catch(UnsatisfiedLinkError ex){
					loadSuccess = false;
					unsatisfiedLinkError = ex;
				}
				catch(NoClassDefFoundError ex){
					loadSuccess = false;
					unsatisfiedLinkError = ex;
				}
				catch (Exception e){
					loadSuccess = false;
					unsatisfiedLinkError = e;
				}
				if (!loadSuccess) {
					if (null != unsatisfiedLinkError) {
						unsatisfiedLinkError.printStackTrace();
					}
				}

		}
		return loadSuccess;
	}
	
	public static byte[] encode(byte[] data, int size)
	{
		if(loadLibs()){
			return Encode(data, size);
		}
		else return null;
	}
	
	public static byte[] decode(byte[] data, int size)
	{
		if(loadLibs()){
			return Decode(data, size);
		}
		else return null;
	}
	
	public static native byte[] Encode(byte[] data, int size);
	
	public static native byte[] Decode(byte[] data, int size);
}
