/*
 * Converts 16-bit PCM samples to little-endian byte pairs and back, and finds a buffer's peak
 * absolute sample by packing and then unpacking each sample.
 */
package com.zaltatro.audiorecord;

public class AudioUtils {

	/**
	 * Every toBytes call fills and returns this same array, so each result is overwritten by the
	 * next call and callers copy both bytes out at once.
	 */
	private static byte[] buffer = new byte[2];

	/**
	 * 将short数据转换为byte数组
	 * */
	public static byte[] toBytes(short number) {
		// Little-endian: 0x1234 gives {0x34, 0x12}, and for -2 the arithmetic shift keeps the
		// sign, giving {0xFE, 0xFF}.
		int temp = number;
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = (byte) (temp & 0xff);
			temp = temp >> 8;
		}
		return buffer;
	}

	/**
	 * 将2个byte数据转换为short
	 * */
	public static short toShort(byte argB1, byte argB2) {
		return (short) ((argB2 << 8) | (argB1 & 0xff));
	}

	public static int getMaxAmplitude(short[] audioData, int audioDataRead) {
		int Amplitude = 0;
		byte[] AmplitudeData = new byte[audioDataRead * 2];
		for (int j = 0; j < audioData.length && j < audioDataRead; j++) {
			byte[] temp = AudioUtils.toBytes(audioData[j]);
			AmplitudeData[j * 2] = temp[0];
			AmplitudeData[j * 2 + 1] = temp[1];
		}

		for (int i = 0; i < AmplitudeData.length / 2; i++) {
			short curSample = toShort(AmplitudeData[i * 2], AmplitudeData[i * 2 + 1]);
			// Math.abs works on the int-promoted short, so -32768 counts as 32768.
			if (Math.abs(curSample) > Amplitude) {
				Amplitude = Math.abs(curSample);
			}
		}
		return Amplitude;
	}

	public static byte[] toByteArray(short[] d) {
		if (d == null || d.length <= 0)
			return null;
		int len = d.length;
		byte[] bs = new byte[len * 2];
		for (int i = 0; i < len; i++) {
			byte[] temp = AudioUtils.toBytes(d[i]);
			bs[i * 2] = temp[0];
			bs[i * 2 + 1] = temp[1];
		}
		return bs;
	}
}
