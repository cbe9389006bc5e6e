/*
 * Base for runnable writers that append raw audio bytes at the end of a file and report the
 * running byte count to a listener after each write.
 */
package com.zaltatro.audiorecord;

import java.io.File;
import java.io.RandomAccessFile;

public abstract class BaseWaveWriter implements Runnable {

	protected RandomAccessFile file;
	/**
	 * Static, so every writer shares it, and each constructor resets it to false.
	 */
	protected static boolean stopped;
	protected AudioController source;
	protected WriterListener listener;
	protected boolean finished = false;
	protected int dataLength;
	public interface WriterListener {
		void onProgress(long progress);

		void onFinished();
	}

	public BaseWaveWriter(AudioController controler, String filePath, WriterListener waveWriterListener) {
		finished = false;
		listener = waveWriterListener;
		stopped = false;
		source = controler;
		if (filePath != null) {
			try {
				File musicFile = new File(filePath);
				file = new RandomAccessFile(filePath, "rw");
				file.seek(file.length());
				
				// Counting starts from the existing file size, so progress includes bytes already
				// in the file.
				dataLength = (int)file.length();
			} catch (Exception e) {

			}
		}
	}

	public void writeData(byte[] buffer) {
		try {
			file.seek(file.length());
			file.write(buffer,  0, buffer.length);
			dataLength+=buffer.length;
			if (listener != null)
				listener.onProgress(dataLength);
		} catch (Exception e) {
			// If the constructor could not open the file, file is null and this path throws.
			throw new IllegalStateException("Cannot write audio data", e);
		}
	}

	public void close() {
		try {
			file.close();
		} catch (Exception e) {

		} finally {
			dataLength = 0;
		}

	}

	@Override
	public void run() {
	}
}
