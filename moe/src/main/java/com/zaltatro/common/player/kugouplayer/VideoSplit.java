/*
 * Java front end for native code that opens a video by URL, reports its picture size and duration,
 * and extracts pictures at given times. create returns null when the native library cannot be
 * loaded. Each public instance method forwards to a native method and returns its result
 * unchanged.
 */
package com.zaltatro.common.player.kugouplayer;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VideoSplit {
	// accessed by native methods
    long mNativeContext = 0;
	
	VideoSplit() {
		// Native code receives only a weak reference to this instance.
		native_setup(new WeakReference<VideoSplit>(this));
	}
	
	public static VideoSplit create() {
		if( !LibraryManager.loadLibrary() ) return null;
		
		return new VideoSplit();
	}
	
	public int open(String url) {
		return native_open(url);
	}
	
	public void close() { 
		native_close();
	}
	
	public int getPictureWidth() {
		return native_getPictureWidth();
	}
	
	public int getPictureHeight() {
		return native_getPictureHeight();
	}
	
	public int getPictureSize() {
		return native_getPictureSize();
	}
	
	public long getDurationMs() {
		return native_getDurationMs();
	}
	
	public int getPicture(long timeMs, byte[] out) {
		return native_getPicture(timeMs, out);
	}
	
	public void release() {
		native_release();
	}
	
	/**
	 * Reads the bytes as little-endian ints and drops any remainder. For example, 10 bytes give 2
	 * ints and the last 2 bytes are ignored, while null or fewer than 4 bytes give null.
	 */
	public static int[] byteArrayToIntArray(byte[] value) {
        int[] intArray;

        if (value == null || value.length < Integer.SIZE / 8) {
            return null;
        }

        intArray = new int[value.length / (Integer.SIZE / 8)];

        int intByteSize = Integer.SIZE / 8;
        int availableLength = value.length - value.length % intByteSize;
        ByteBuffer.wrap(value, 0, availableLength)
                .order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(intArray);

        return intArray;
    }
	
	final native int native_open(Object path);
	final native void native_close();
	final native int native_getPictureWidth();
	final native int native_getPictureHeight();
	final native int native_getPictureSize();
	final native long native_getDurationMs();
	final native int native_getPicture(long timeMs, Object buf);
	final native void native_setup(Object weakThis);
	final native void native_release();
}
