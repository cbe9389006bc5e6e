/*
 * Ten-band IIR equalizer with band values and a preamp level; enabling it first loads its native
 * library.
 */
package com.zaltatro.common.player.kugouplayer.effect;

public class IIREqualizer extends AudioEffect {
	private static final int PARAM_IIREQUALIZER_PRESET_ID = 0;
	private static final int PARAM_IIREQUALIZER_PREAMP_ID = 1;

	public static final int IIREQ_BAND_NUM = 10;

	public IIREqualizer() {
		super(EFFECT_IIREQUALIZER);
	}

	@Override
	public int setEnabled(boolean enabled) {
		if(enabled){
			EffectInstanceCreator.loadLibrary(EFFECT_IIREQUALIZER);
		}
		return super.setEnabled(enabled);
	}

	public void setEQValue(int[] data) {
		// An array of any length other than 10 is dropped silently, and a null array throws; ten
		// values go as 40 bytes.
		if (data.length == IIREQ_BAND_NUM) {
			setParameter(PARAM_IIREQUALIZER_PRESET_ID, data);
		}
	}

	public void setPreAmp(int preamp) {
		setParameter(PARAM_IIREQUALIZER_PREAMP_ID, preamp);
	}

}
