package com.zaltatro.common.player.kugouplayer;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Probing runs in the constructor. Native code fills the raw byte fields, and they are decoded
 * into strings only when the state is MediaProbe_Success.
 */
public class MediaProbe {
	public static final int AV_SAMPLE_FMT_NONE = -1;
	public static final int AV_SAMPLE_FMT_U8 = 0;
	public static final int AV_SAMPLE_FMT_S16 = 1;
	public static final int AV_SAMPLE_FMT_S32 = 2;
	public static final int AV_SAMPLE_FMT_FLT = 3;
	public static final int AV_SAMPLE_FMT_DBL = 4;

	public static final int AV_SAMPLE_FMT_U8P = 5;
	public static final int AV_SAMPLE_FMT_S16P = 6;
	public static final int AV_SAMPLE_FMT_S32P = 7;
	public static final int AV_SAMPLE_FMT_FLTP = 8;
	public static final int AV_SAMPLE_FMT_DBLP = 9;
	public static final int AV_SAMPLE_FMT_NB = 10;

	static final int MediaProbe_Success = 0;
	static final int MediaProbe_NO_SUCH_FILE = 1;
	static final int MediaProbe_File_Analysis_Fail = 2;
	static final int MediaProbe_Not_Auido_Stream = 3;

	static final String TAG = "KugouPlayer/MediaProbe";

	public int mMediaProbeState = MediaProbe_Success;

	public String mArtist = null;
	public byte[] _artist = null;

	public String mTitle = null;
	public byte[] _title = null;

	public String mAlbum = null;
	public byte[] _album = null;

	public String mGenre = null;
	byte[] _genre = null;

	public String mComment = null;
	byte[] _comment = null;

	public String mCopyright = null;
	byte[] _copyright = null;

	public String mMimetype = null;
	byte[] _mimetype = null;

	public long mDuration = 0;

	public int mBitrate = 0;

	public int mSampleRate = 0;

	public int mChannels = 0;

	public int mSample_fmt = AV_SAMPLE_FMT_NONE;

	private int mLastErrorCode = 0;

	public MediaProbe(long streambaseAddress) {
		// Exceptions are swallowed. If the library does not load, no probe runs and
		// mMediaProbeState keeps its initial MediaProbe_Success with all fields at their defaults.
		try {
			if (LibraryManager.loadLibrary()) {
				mMediaProbeState = probe(streambaseAddress);

			}
		} catch (Exception e) {
		}

		if (mMediaProbeState == MediaProbe_Success) {
			if (_artist != null) {
				// Tag bytes are decoded as GBK. A null byte field leaves its string null.
				mArtist = new String(_artist, Charset.forName("GBK"));
			}

			if (_title != null) {
				mTitle = new String(_title, Charset.forName("GBK"));
			}

			if (_album != null) {
				mAlbum = new String(_album, Charset.forName("GBK"));
			}

			if (_genre != null) {
				mGenre = new String(_genre, Charset.forName("GBK"));
			}

			if (_comment != null) {
				mComment = new String(_comment, Charset.forName("GBK"));
			}

			if (_copyright != null) {
				mCopyright = new String(_copyright, Charset.forName("GBK"));
			}

			if (_mimetype != null) {
				mMimetype = new String(_mimetype, Charset.forName("GBK"));
			}
		}

	}

	public MediaProbe(String path) {
		try {
			if (LibraryManager.loadLibrary()) {
				// Files starting with headerMagic are reported as analysis failures without
				// calling the native probe.
				if(isBlackList(path)){
					mMediaProbeState = MediaProbe_File_Analysis_Fail;
				}else {
					mMediaProbeState = probe(path);
				}
			}
		} catch (Exception e) {
		}

		if (mMediaProbeState == MediaProbe_Success) {
			if (_artist != null) {
				mArtist = new String(_artist, Charset.forName("GBK"));
			}

			if (_title != null) {
				mTitle = new String(_title, Charset.forName("GBK"));
			}

			if (_album != null) {
				mAlbum = new String(_album, Charset.forName("GBK"));
			}
			if (_genre != null) {
				mGenre = new String(_genre, Charset.forName("GBK"));
			}
			if (_comment != null) {
				mComment = new String(_comment, Charset.forName("GBK"));
			}
			if (_copyright != null) {
				mCopyright = new String(_copyright, Charset.forName("GBK"));
			}
			if (_mimetype != null) {
				mMimetype = new String(_mimetype, Charset.forName("GBK"));
			}
		}
	}

	boolean isBlackList(String path) {
		return isUnityFS(path);
	}

	final static byte[] headerMagic = new byte[] { 0x55, 0x6E, 0x69, 0x74, 0x79, 0x46, 0x53 }; //"UnityFS"

	boolean isUnityFS(String path) {

		DataInputStream in = null;
		boolean ret = false;
		try {
			if (!TextUtils.isEmpty(path)) {
				File f = new File(path);
				// Files shorter than the magic are never opened, which avoids an EOFException from
				// readFully. Any other exception yields false.
				if (f.length() >= headerMagic.length) {
					in = new DataInputStream(new FileInputStream(path));
							byte[] header = new byte[headerMagic.length];
							in.readFully(header);
							if (Arrays.equals(headerMagic, header)) {
								ret = true;
							}
						}
					}
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}


		return ret;
	}

	public int getLastError() {
		return mLastErrorCode;
	}

	private native int probe(String path);

	private native int probe(long streambaseAddress);
}
