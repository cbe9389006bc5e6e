/*
 * Reverb effect driven by presets, a four-int dry/wet form and a fixed five-key articulation
 * setting; setEnabled is inherited, so enabling loads no library here.
 */
package com.zaltatro.common.player.kugouplayer.effect;

public class EnvironmentalReverb extends AudioEffect {
	private static final int PARAM_REVERB_PRESET_ID = 0;
	private static final int PARAM_HARMONIC_ID = 1;
	private static final int PARAM_REVERB_DRY_WET = 2;

	public static final int PRESET_NATURE = 0;
	public static final int PRESET_RECORD = 1; // 录音棚
	public static final int PRESET_KTV = 2;
	public static final int PRESET_MUSIC = 3;
	public static final int PRESET_CONCERT = 4;
	public static final int PRESET_FUNNYSOUND = 5;

	public EnvironmentalReverb() {
		super(EFFECT_ENVIRONMENTALREVERB);
		// Applies preset 0 right after native setup, so a new instance starts on PRESET_NATURE.
		reverbPreset(0);
	}

	public int reverbPreset(int type) {
		return setParameter(PARAM_REVERB_PRESET_ID, type);
	}

	public int reverbPreset(int type, int dryGain, int wetGain, int delayTime) {
		// Packed as four 4-byte ints, 16 bytes in total, in this order.
		int[] value = {type,dryGain,wetGain,delayTime};
		return setParameter(PARAM_REVERB_DRY_WET, value);
	}

	public int setArticulation() {
		// Five keys and five values go in one call, each array packed to 20 bytes; only the first
		// key is a named constant.
		int[] param = new int[5];
		int[] value = new int[5];
		param[0]= PARAM_HARMONIC_ID;
		value[0]= 4;
		param[1]= 0;
		value[1]= 100;
		param[2]= 2;
		value[2]= 7;
		param[3]= 4;
		value[3]= 5;
		param[4]= 6;
		value[4]= 1;
		return setParameter(param, value);
	}

}
