package com.zaltatro.audiorecord;

/**
 * PCM 录音转成WAVE
 */
class PcmWaveWriter extends BaseWaveWriter {

	/**
	 * Only the header uses this rate. The samples are written as they are.
	 */
	private  int sampleRate = 44100;
	private boolean paused = false;

	public PcmWaveWriter( AudioController controler, String filePath,WriterListener waveWriterListener) {
		super(controler,filePath,waveWriterListener);
	}

	public void close() {
		super.close();
	}

	public void run() {
		try {
			// The loop ends only when stopped is set and the source buffer is drained, so queued
			// samples are still written after a stop. It polls every 50 ms while the buffer is
			// empty.
			while (source != null && !(stopped && source.isBufferEmpty())) {
				short[] data = null;
				if ((data = source.pollBuffer()) != null) {
					short[] pcmData = new short[data.length];
					System.arraycopy(data, 0, pcmData, 0, data.length);
					writeData(AudioUtils.toByteArray(data));
				} else {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {

					}
				}
			}
			// The header is built after all data is written, because its sizes come from the final
			// file length, less the 44 header bytes the recorder keeps at the file's start.
			file.seek(0);
			file.write(buildWavHeader(file.length() - AudioRecorder.HEADER_SIZE));
			close();
			if (listener != null)
				listener.onFinished();

		} catch (Exception ee) {
			// On failure the file is still closed and onFinished still fires, so the listener
			// hears of the end either way.
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {

			}
			close();
			if (listener != null)
				listener.onFinished();
			ee.printStackTrace();
		}

	}
	

	/**
	 * Builds a 44-byte mono 16-bit PCM header with all fields little-endian and sizes cut to 32
	 * bits. At 44100 Hz the byte rate is 44100*1*16/8 = 88200. The RIFF size is the audio length
	 * plus 36.
	 */
	public byte[] buildWavHeader(long totalAudioLen) {
		int mChannels = 1;

		long totalDataLen = totalAudioLen + 36;
		long longSampleRate = sampleRate;
		long byteRate = 16 * sampleRate * mChannels / 8;

		byte[] header = new byte[] {

		// ASCII: RIFF
				(byte) 'R', (byte) 'I', (byte) 'F', (byte) 'F',
				// RIFF chunk size
				(byte) (totalDataLen & 0xff),
				(byte) ((totalDataLen >> 8) & 0xff),
				(byte) ((totalDataLen >> 16) & 0xff),
				(byte) ((totalDataLen >> 24) & 0xff),
				// ASCII: WAVEfmt
				(byte) 'W', (byte) 'A', (byte) 'V', (byte) 'E', (byte) 'f',
				(byte) 'm', (byte) 't', (byte) ' ',
				// fmt chunk size
				16,
				0,
				0,
				0,
				// PCM
				(byte) 1,
				0,
				// channel
				(byte) mChannels,
				0,
				// sample rate
				(byte) (longSampleRate & 0xff),
				(byte) ((longSampleRate >> 8) & 0xff),
				(byte) ((longSampleRate >> 16) & 0xff),
				(byte) ((longSampleRate >> 24) & 0xff),
				// byte rate
				(byte) (byteRate & 0xff),
				(byte) ((byteRate >> 8) & 0xff),
				(byte) ((byteRate >> 16) & 0xff),
				(byte) ((byteRate >> 24) & 0xff),
				// block align
				(byte) 2,
				0,
				// bits per sample
				(byte) 16,
				0,
				// data ascii
				'd',
				'a',
				't',
				'a',
				// data size
				(byte) (totalAudioLen & 0xff),
				(byte) ((totalAudioLen >> 8) & 0xff),
				(byte) ((totalAudioLen >> 16) & 0xff),
				(byte) ((totalAudioLen >> 24) & 0xff) };
		return header;

	}

}
