/*
 * Decodes compressed MP3 or AAC packets into PCM with an Android MediaCodec decoder, sharing one
 * direct ByteBuffer with native code in both directions. initDecoder must succeed first: it
 * configures and starts the codec, then allocates the 8192-byte buffer and hands it over through
 * setPcmBuf. Each decode call reads one packet from the start of that buffer and feeds it to the
 * codec. It then reuses the same buffer for every PCM chunk that is ready, reporting each chunk's
 * size through pushDecodedData. releaseDecoder stops and frees the codec.
 */
package com.zaltatro.common.player.kugouplayer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class HardAudioDecoder {
	private static final int DECODER_MP3 = 1;
	private static final int DECODER_AAC = 2;
	private long mNativeContext;
	private MediaCodec mDecoder;
	private ByteBuffer mPcmBuf;
	private int mSamplerate, mChannels;

	public boolean initDecoder(int decodeType, int samplerate, int channels,
			int bitrate, int extradata) {
		boolean mbok = true;
		String mime = null;
		mSamplerate = samplerate;
		mChannels = channels;

		if (decodeType == DECODER_MP3) {
			mime = "audio/mpeg";
		} else if (decodeType == DECODER_AAC) {
			mime = "audio/mp4a-latm";
		}
		// MediaCodec exists only from API 16, so older devices and unknown decodeType values
		// return false without allocating the PCM buffer.
		if (Build.VERSION.SDK_INT < 16 || mime == null) {
			mbok = false;
		} else {
			try {
				mDecoder = MediaCodec.createDecoderByType(mime);

				MediaFormat format = new MediaFormat();
				format.setString(MediaFormat.KEY_MIME, mime);
				format.setInteger(MediaFormat.KEY_SAMPLE_RATE, samplerate);
				format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channels);
				format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
				// The format always gets the AAC keys and the csd-0 bytes, whichever decodeType
				// was chosen; with ADTS off the codec takes its stream setup from csd-0.
				format.setInteger(MediaFormat.KEY_IS_ADTS, 0);
				format.setInteger(MediaFormat.KEY_AAC_PROFILE, 2);
				byte[] data = { 0x11, (byte) 0x90 };
				// A non-zero extradata replaces the default two bytes with its high and low bytes,
				// e.g. 0x1210 gives {0x12, 0x10}; bits above the low 16 are dropped.
				if (extradata != 0) {
					data[0] = (byte) (extradata >> 8);
					data[1] = (byte) extradata;
				}
				ByteBuffer csd_0 = ByteBuffer.wrap(data);
				format.setByteBuffer("csd-0", csd_0);
				mDecoder.configure(format, null, null, 0);
				mDecoder.start();
			} catch (IOException e) {
				Log.e("hardaudiodecoder err 1", e.toString());
				e.printStackTrace();
				mbok = false;
			} catch (RuntimeException e) {
				Log.e("hardaudiodecoder err 1", e.toString());
				e.printStackTrace();
				if (mDecoder != null) {
					mDecoder.release();
					mDecoder = null;
				}
				mbok = false;
			}
		}
		if (mbok) {
			mPcmBuf = ByteBuffer.allocateDirect(8192);
			setPcmBuf(mPcmBuf);
		}
		return mbok;
	}

	public void releaseDecoder() {
		if (Build.VERSION.SDK_INT >= 16) {
			try {
				if (mDecoder != null) {
					mDecoder.stop();
					mDecoder.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					mDecoder.release();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public void decode(int packetlen) {
		if (Build.VERSION.SDK_INT >= 16) {
			if (mDecoder != null) {
				try {
					int inputBufIndex;
					ByteBuffer[] inputBuf = mDecoder.getInputBuffers();
					ByteBuffer[] outputBuf = mDecoder.getOutputBuffers();
					// Timeout -1 blocks until an input buffer is free; packetlen must fit the
					// 8192-byte buffer, since a larger limit throws and the catch below only logs
					// it.
					inputBufIndex = mDecoder.dequeueInputBuffer(-1);

					if (inputBufIndex >= 0) {
						ByteBuffer dstBuf = inputBuf[inputBufIndex];
						((Buffer) dstBuf).clear();
						((Buffer) mPcmBuf).position(0);
						((Buffer) mPcmBuf).limit(packetlen);
						dstBuf.put(mPcmBuf);

						mDecoder.queueInputBuffer(inputBufIndex, 0, packetlen,
								0, 0);
					}
					// decode to frames
					int outBufIndex;
					MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
					// Timeout 0 returns at once; any negative result, such as no output ready or a
					// buffer or format change notice, ends the loop, so output not yet ready waits
					// for the next decode call.
					outBufIndex = mDecoder.dequeueOutputBuffer(info, 0);

					while (outBufIndex >= 0) {
						ByteBuffer outBuf = outputBuf[outBufIndex];
						((Buffer) outBuf).position(info.offset);
						((Buffer) outBuf).limit(info.offset + info.size);
						((Buffer) mPcmBuf).clear();
						// The compressed packet was already consumed, so the shared buffer is
						// overwritten with this PCM chunk before the native side is told its size;
						// the codec buffer is released only after pushDecodedData returns.
						mPcmBuf.put(outBuf);
						pushDecodedData(info.size);
						mDecoder.releaseOutputBuffer(outBufIndex, false);
						outBufIndex = mDecoder.dequeueOutputBuffer(info, 0);
					}
				} catch (Exception e) {
					Log.e("hardaudiodecoder java", e.toString());
					e.printStackTrace();
				}
			}
		}
	}

	public native void setPcmBuf(Object buf);

	public native void pushDecodedData(int size);
}
