/*
 * Checks once whether the device can decode HEVC and caches the answer in a flag. The static
 * initializer runs the check when the class loads, and isHevcSupported only returns the flag.
 */
package com.zaltatro.svplayer.api;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import com.zaltatro.svplayer.log.PlayerLog;

public class SVPlayerUtils {
	static boolean isHevcSupported = false;
	public static final String TAG = SVPlayerUtils.class.getSimpleName();

	public static boolean isHevcSupported() {
		return isHevcSupported;
	}

	public static void judgeH265Supported(){
		// Below API 23 the flag is set false. Otherwise it needs a codec that lists the HEVC MIME
		// type and a decoder for that type that can actually be created.
		if (Build.VERSION.SDK_INT >= 23) {
			int codecCount = MediaCodecList.getCodecCount();
			for(int i =0 ; i < codecCount ; i++){
				MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
				String[] tyeps = codecInfo.getSupportedTypes();
				for (int j = 0; j <tyeps.length; j++) {
					if(tyeps[j].equals(MediaFormat.MIMETYPE_VIDEO_HEVC)){
						isHevcSupported = true;
						break;
					}
				}
				if(isHevcSupported){
					break;
				}
			}
			if(isHevcSupported){
				MediaCodec decoeder = null;
				try{
					// The decoder only proves it can be created and is released at once. Any
					// Throwable, errors included, resets the flag.
					decoeder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
					isHevcSupported = true;
				}catch(Throwable t){
					PlayerLog.e(TAG, "isHevcSupported error:"+t.getMessage());
					isHevcSupported = false;
				}finally{
					if(decoeder != null){
						decoeder.release();
					}
				}
			}
		}else{
			isHevcSupported = false;
		}
	}

	static{
		judgeH265Supported();
	}

}
