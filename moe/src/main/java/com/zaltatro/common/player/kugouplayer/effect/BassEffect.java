/*
 * Bass effect with two on/off switches, each under its own parameter key; enabling it first loads
 * its native library.
 */
package com.zaltatro.common.player.kugouplayer.effect;

public class BassEffect extends AudioEffect {

	private final static int PARAM_BASS_DB_ID = 0;
	private final static int PARAM_BASS_CV_ID = 1;

	public BassEffect() {
		super(EFFECT_BASSEFFECT);
	}

	@Override
	public int setEnabled(boolean enabled) {
		if(enabled){
			EffectInstanceCreator.loadLibrary(EFFECT_BASSEFFECT);
		}
		return super.setEnabled(enabled);
	}

	/**
	 * 
	 * @param enabled false:禁止，true:开启
	 * @return
	 */
	public int enableDynamicBass(boolean enabled) {
		// Booleans reach native code as ints: true sends 1 and false sends 0.
		int v = enabled ? 1 : 0;
		return setParameter(PARAM_BASS_DB_ID, v);
	}

	/**
	 * 
	 * @param enabled false:禁止，true:开启
	 * @return
	 */
	public int enableClearVoice(boolean enabled) {
		int v = enabled ? 1 : 0;
		return setParameter(PARAM_BASS_CV_ID, v);
	}

}
