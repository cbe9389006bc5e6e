/*
 * Wraps a native video conversion job and delivers its events to a Java listener. Native code
 * calls postEventFromNative with a weak reference to the instance. The event is posted to an
 * EventHandler on a dedicated HandlerThread, which logs it and passes it to the listener on that
 * thread. Callers go through create, may set a listener, call startConvert, may call stopConvert,
 * and finish with release, which also stops the handler thread.
 */
package com.zaltatro.common.player.kugouplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class VideoConvert {
	static final String TAG = "VideoConvert";
	
    /**
     * Values for the what argument of onMessage; the ext1 constants below are read together with
     * one of these. For example, VC_MSG_INFO with ext1 VC_MSG_INFO_PROGRESS carries the progress
     * value in ext2.
     */
    public static final int VC_MSG_PREPARED 				 =  0;
    public static final int VC_MSG_COMPLETE 				 =  1;
    public static final int VC_MSG_ERROR 					 =  2;
    public static final int VC_MSG_INFO 					 =  3;
    
    // Error ext1
    public static final int VC_MSG_ERROR_INPUT               =  0;
    public static final int VC_MSG_ERROR_OUTPUT              =  1;
    public static final int VC_MSG_ERROR_SWS_INIT            =  2;
    public static final int VC_MSG_ERROR_SWR_INIT            =  3;
    public static final int VC_MSG_ERROR_CONVERT             =  4;
    
    // Info ext1
    public static final int VC_MSG_INFO_PROGRESS             =  0;
    public static final int VC_MSG_INFO_USER_STOP_CONVERT    =  1;
    

 // accessed by native methods
    long mNativeContext = 0;
	/**
	 * Set by setOnVideoConvertListener and read on the handler thread for each event; when it is
	 * null, events are only logged.
	 */
	OnVideoConvertListener mListener;
    EventHandler mEventHandler;
	public interface OnVideoConvertListener {
		public void onMessage(int what, int ext1, int ext2, byte[] data);
		
	}
	
	/**
	 * Holds an explicit VideoConvert reference because the class is static; each message is
	 * handled on the HandlerThread's looper, not on the thread that posted it.
	 */
	private static class EventHandler extends Handler {
        private VideoConvert mVideoConvert;

        public EventHandler(VideoConvert thiz, Looper looper) {
            super(looper);
            mVideoConvert = thiz;
        }
        
        @Override
        public void handleMessage(Message msg) {
            // Events that arrive while mNativeContext is 0 are dropped before logging and before
            // the listener sees them.
            if (mVideoConvert.mNativeContext == 0) {
                return;
            }
            
            switch (msg.what) {
            case VC_MSG_INFO:
            	    if( msg.arg1 == VC_MSG_INFO_PROGRESS ) 
            	       Log.d(TAG, "convert progress " + msg.arg2);
            	    
            	    break;
            case VC_MSG_COMPLETE:
    				Log.d(TAG, "convert completed!");
    				break;
            default:
            	    Log.d(TAG, String.format("what = %d, ext1 = %d, ext2 = %d", msg.what, msg.arg1, msg.arg2));
            	    break;
            }
            
            
            // msg.obj is passed on as the byte[] payload and is null when native code posted none.
            if (mVideoConvert.mListener != null) 
            	mVideoConvert.mListener.onMessage(msg.what, msg.arg1, msg.arg2, (byte[])msg.obj);
        }
    }
    
	
	private VideoConvert() {
		// The native side receives only a weak reference, which postEventFromNative resolves for
		// each event.
		native_setup(new WeakReference<VideoConvert>(this));
		
        Looper looper;
        // getLooper blocks until this thread has created its looper, so the handler is ready
        // before the constructor returns.
        HandlerThread t = new HandlerThread(TAG);
        t.start();
        looper = t.getLooper();
        mEventHandler = new EventHandler(this, looper);
	}
	
	public static VideoConvert create() {
		// Returns null instead of constructing when the native library cannot be loaded, so
		// callers must check the result.
		if( !LibraryManager.loadLibrary() ) return null;
		
		return new VideoConvert();
	}
	
	private static void postEventFromNative(Object weakVideoConvert, int what, int ext1, int ext2, byte[] obj) {
        VideoConvert thiz = 
                (VideoConvert)((WeakReference)weakVideoConvert).get();
        // The instance has been collected, so the event is discarded.
        if (thiz == null) {
            return;
        }

        if (thiz.mEventHandler != null) {
            // what, ext1, ext2 and the payload map to Message.what, arg1, arg2 and obj, which
            // handleMessage reads back.
            Message m = thiz.mEventHandler.obtainMessage(what, ext1, ext2, obj);
            thiz.mEventHandler.sendMessage(m);
        }
    }
    
	public void setOnVideoConvertListener(OnVideoConvertListener l) { 
        this.mListener = l;
    }
	
	public void startConvert(Param param) {
		native_startConvert(param);
	}
	
	public void stopConvert() {
		native_stopConvert();
	}
	
	public void release() {
		// Native resources are released first. Quitting the looper then ends the HandlerThread,
		// and messages still queued are not delivered.
		native_release();
		mEventHandler.getLooper().quit();
	}
	
	final native void native_startConvert(Object param);
	final native void native_stopConvert();
	final native void native_setup(Object weakThis);
	final native void native_release();
	
	public static class Param {
		public String srcPath;
		public String destPath;
		public String x264_params;
		public long startMs;
		public long endMs;
		
		public Param(String srcPath, String destPath, long startMs, long endMs) {
			this.srcPath = srcPath;
			this.destPath = destPath;
			this.startMs = startMs;
			this.endMs = endMs;
			
			// Default encoder option string; the field is public, so callers can replace it before
			// passing the Param to startConvert.
			this.x264_params = "preset=superfast:tune=film:profile=main";
		}
	}
}
