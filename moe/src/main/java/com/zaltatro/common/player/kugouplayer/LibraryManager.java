/*
 * Loads the player's native libraries through LibraryLoader and then initializes the native
 * player, remembering success in a static flag. Both methods are synchronized on the class and
 * return true at once after any earlier success.
 */
package com.zaltatro.common.player.kugouplayer;

import com.zaltatro.common.relinker.KGSO;
import com.zaltatro.common.relinker.LibraryLoader;
import com.zaltatro.framework.component.base.BaseApplication;

public class LibraryManager {
	private static final String TAG = "LibraryManager";
	private static boolean mLibraryLoadSuccess = false;

	public static final synchronized boolean loadLibrary() {
	    if (mLibraryLoadSuccess) {
            return mLibraryLoadSuccess;
        }
		// Libraries load one at a time in this order, and native_init runs only after the last
		// one; an UnsatisfiedLinkError or Exception anywhere stops the sequence and leaves the
		// flag false, and the next call starts again from the first library.
		try {
            LibraryLoader.load(BaseApplication.getBaseContext(), KGSO.LIB_FDK_AAC.getName());
            LibraryLoader.load(BaseApplication.getBaseContext(), KGSO.LIB_OPENCORE_AMRNB.getName());
            LibraryLoader.load(BaseApplication.getBaseContext(), KGSO.LIB_RTMP.getName());
            LibraryLoader.load(BaseApplication.getBaseContext(), KGSO.LIB_X264.getName());
            LibraryLoader.load(BaseApplication.getBaseContext(), KGSO.LIB_SHINE.getName());
            LibraryLoader.load(BaseApplication.getBaseContext(), KGSO.LIB_FFMPEG.getName());
            LibraryLoader.load(BaseApplication.getBaseContext(), KGSO.LIB_KUGOUPLAYER.getName());
            PlayController.native_init();
			mLibraryLoadSuccess = true;
		} catch (UnsatisfiedLinkError e) {
	        e.printStackTrace();
			mLibraryLoadSuccess = false;
		} catch (Exception e) {
	        e.printStackTrace();
		    mLibraryLoadSuccess = false;
        }
		return mLibraryLoadSuccess;
	}

    public static final synchronized boolean nativeInit() {
        if (mLibraryLoadSuccess) {
            return mLibraryLoadSuccess;
        }
        // Runs only native_init, without loading any library; an Exception leaves the flag false,
        // while an Error such as UnsatisfiedLinkError is not caught and propagates to the caller.
        try {
            PlayController.native_init();
            mLibraryLoadSuccess = true;
        } catch (Exception e) {
        }
        return mLibraryLoadSuccess;
    }
}
