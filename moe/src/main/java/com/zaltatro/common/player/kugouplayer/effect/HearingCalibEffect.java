/*
 * Hearing calibration effect that loads coefficients from a file path and sets a level; enabling
 * it first loads its native library.
 */
package com.zaltatro.common.player.kugouplayer.effect;

public class HearingCalibEffect extends AudioEffect {
	public static final int PARAM_HEARINGCALIB_LOADCOEFFS  =0;
	public static final int PARAM_HEARINGPROT_SET_LEVEL =1;
	
	public HearingCalibEffect() {
		super(EFFECT_HEARINGCALIB);
	}
	
	public int loadCoeffs(String src_path){
		byte[] value = null;
		// The path is sent as bytes in the platform default charset; a null path returns -99
		// without reaching native code.
		if(src_path!=null){
			value = src_path.getBytes();
		}
		if(value==null){
			return -99;
		}
		return setParameter(PARAM_HEARINGCALIB_LOADCOEFFS, value);
	}
	
	public int setLevel(int volume){
		return setParameter(PARAM_HEARINGPROT_SET_LEVEL, volume);
	}
	
	@Override
	public int setEnabled(boolean enabled){
		if(enabled){
			EffectInstanceCreator.loadLibrary(EFFECT_HEARINGCALIB);
		}
		return super.setEnabled(enabled);
	}

}
