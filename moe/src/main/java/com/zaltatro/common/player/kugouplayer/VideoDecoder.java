/*
 * Decodes H.264 access units with a MediaCodec decoder that renders straight to a Surface.
 * createVideoDecoder must succeed first: it configures the codec from the SPS and PPS, each
 * prefixed with a start code. Each decode call rewrites the length-prefixed input in place to
 * start-code form and queues it with its timestamp. It then drains available output and returns
 * the timestamp of the last frame released. A FIFO of timestamps links the input and output steps,
 * and enableVideo chooses whether released frames are drawn.
 */
package com.zaltatro.common.player.kugouplayer;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class VideoDecoder {
	private final String TAG = " VideoHW/VideoDecoder";
	private MediaFormat mFormat;
	private MediaCodec mCodec;
	private MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
	private long mNativeContext;
	    
	/**
	 * Timestamps of queued inputs in queue order; each released output is paired with the oldest
	 * entry, not with the BufferInfo timestamp.
	 */
	private volatile Queue<Long> mTimeQueue = new LinkedBlockingQueue<Long>();
	/**
	 * Counts inputs queued minus outputs released, but only after the first output format change;
	 * decode keeps draining while it is positive.
	 */
	private int mInputCout = 0;
	private boolean mVideoAnalysised = false;
	volatile boolean mEnable = true;

    public VideoDecoder() {
	}

    @SuppressLint("NewApi")
    public boolean createVideoDecoder(Object surface, int width, int height,
			                          byte[] sps, byte[] pps) {
    	boolean result = false;
		Log.i(TAG, "createVideoDecoder");
		
		// csd-0 and csd-1 must carry start-code-prefixed SPS and PPS, so a 4-byte start code goes
		// before each parameter set.
		byte[] header_sps = {0,0,0,1};	 //sps头部
	    byte[] header_pps = {0,0,0,1};
	    
	    ByteBuffer mSpsBuf = ByteBuffer.allocate(sps.length + header_sps.length);
	    ByteBuffer mPpsBuf = ByteBuffer.allocate(pps.length + header_pps.length);
	    
	    mSpsBuf.put(header_sps);
	    mSpsBuf.put(sps);
	    ((Buffer) mSpsBuf).flip();
	    
	    mPpsBuf.put(header_pps);
	    mPpsBuf.put(pps);
	    ((Buffer) mPpsBuf).flip();
	    
		mFormat = MediaFormat.createVideoFormat("video/avc", width, height);
		mFormat.setByteBuffer("csd-0", mSpsBuf);
		mFormat.setByteBuffer("csd-1", mPpsBuf);
		// COLOR_FormatSurface, together with the Surface passed to configure, makes frames render
		// to that Surface rather than to readable output buffers.
		mFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
	
		try {
			mCodec = MediaCodec.createDecoderByType("video/avc");
			mCodec.configure(mFormat, (Surface)surface, null, 0);
			mCodec.start();
			
			result = true;
		} catch (Exception e) {
			// A codec created before the failure is released, so mCodec stays null and later
			// decode calls return -2.
			Log.i(TAG, "createVideoDecoder error:" + e.getMessage());
			
			if (mCodec != null) {
				mCodec.release();
				mCodec = null;
			} 
			
		}
		
		return result;
	}
    
    // Replaces each 4-byte big-endian length prefix with an Annex-B start code (00 00 00 01)
    void disposeData(byte[] videoData) {
    	int tmp = 0;
    	// For example, bytes 00 00 00 05 followed by five payload bytes become 00 00 00 01 plus
    	// the payload, and the next prefix is read at index 9. A length that runs past the array
    	// end throws, which decode turns into -3.
    	for (int i = 0; i < videoData.length;) {
    		int t = 0;
    		for (int a = i; a <= (i + 3); a++) {	 
    			// Builds the length big-endian: the byte at i is shifted 24 bits and the byte at
    			// i+3 is not shifted. Each byte is overwritten right after it is read.
    			t += (videoData[a] & 0xff) << (3 - a + i) * 8;
    			
    			if ((a == i + 3)) {
    				videoData[a] = 0x1;
    			} else {
    				videoData[a] = 0x0;
    			}
    		}
    	
    		tmp = 4 + t;
    		i += tmp;
    	}
    }
    
    public long decode(byte[] input, int len, long presentationTimeUs) { 
    	// -1 means the input was queued but no frame was released during this call; -2 to -6 each
    	// mark the step that failed.
    	long ret_val = -1;
    	
    	if (mCodec == null) {
    		Log.e(TAG, "decode error: mCodec is null!");
    		return -2;
    	}
    	
    	try {
    		disposeData(input);
    	} catch (Exception e) {
    		Log.e(TAG, "disposeData error:" + e.getMessage());
    		return -3;
    	}
    	
    	try {
    		ByteBuffer[] inputBuffers = mCodec.getInputBuffers();
			// Waits up to 500 ms, since the timeout is in microseconds. If no input buffer frees
			// up in time, decode returns -4 without queuing anything.
			int inputBufIndex = mCodec.dequeueInputBuffer(500*1000);  
			if (inputBufIndex >= 0) {
				ByteBuffer inputBuf = inputBuffers[inputBufIndex];  
				((Buffer) inputBuf).clear();
				inputBuf.put(input);  
				((Buffer) inputBuf).flip();
				mCodec.queueInputBuffer(inputBufIndex, 0, len, presentationTimeUs, 0);
				// Recorded only after a successful queue, so the FIFO stays aligned with what the
				// codec holds.
				mTimeQueue.offer(presentationTimeUs);
				
				if (mVideoAnalysised == true) {
					mInputCout++;
				}
			} else {
				Log.w(TAG, "[VideoDecoder] dequeueInputBuffer returned " + inputBufIndex);
				return -4;
			}
		} catch (Exception e) {
			Log.e(TAG, "dequeueInputBuffer exception: " + e.getMessage());
			return -5;
		}
    	
		do
    	{
			int outputBufIndex;
    		try {
				// Each output poll waits up to 30 ms.
				outputBufIndex = mCodec.dequeueOutputBuffer(info, 30*1000);
			} catch (Exception e) {
				Log.e(TAG, "decode error:" + e.getMessage());
				return -6;
			}
			if (outputBufIndex >= 0) {
				// mEnable decides whether the frame is drawn; its timestamp is consumed either
				// way.
				mCodec.releaseOutputBuffer(outputBufIndex, mEnable);
				ret_val = mTimeQueue.poll();
				
				if (mVideoAnalysised == true) {
					--mInputCout;
				}
			} else if(outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				Log.w(TAG, "[VideoDecoder]output buffers have changed.");
			} else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				MediaFormat outFormat = mCodec.getOutputFormat();
				// From here on inputs are counted, so later calls keep pulling output until it has
				// caught up with them.
				mVideoAnalysised = true;
				Log.w(TAG, "[VideoDecoder]output format has changed to " + outFormat ); 
			} else {
				Log.w(TAG, "[VideoDecoder] dequeueOutputBuffer returned " + outputBufIndex);
				// Any other negative result, such as a timeout, ends draining for this call even
				// if mInputCout is still positive.
				break;
			}
    		
		}while(mInputCout > 0);
    	
	    return ret_val;
    }
    
    public void release() {
    	try {
    		if (mCodec != null) {
    			// If any shutdown step throws, the catch still tries release and clears mCodec.
    			mCodec.flush();
    			mCodec.stop();
    			mCodec.release();
    			mCodec = null;
    		}
    		
			Log.i(TAG, "close media codec decoder!");
		} catch (Exception e) {
			Log.e(TAG, "stop codec error:" + e.getMessage());
			if (mCodec != null) {
				try {
					mCodec.release();
				} catch (Exception ex) {
					Log.e(TAG, "release codec error:" + ex.getMessage());
				}
			}
			mCodec = null;
		}
    }
    
    public void enableVideo(boolean enable) {
    	// Takes effect on the next releaseOutputBuffer call; the field is volatile, so a change
    	// made from another thread is seen.
    	mEnable = enable;
    }
}
