/*
 * Bass boost effect with one integer level parameter; enabling it first loads the native library
 * mapped to its type.
 */
package com.zaltatro.common.player.kugouplayer.effect;

public class BassBoostEffect extends AudioEffect {
	private static final int PARAM_BASSBOOST_LEVEL_ID = 0;

	public BassBoostEffect() {
		super(EFFECT_BASSBOOSTEFFECT);
	}

	@Override
	public int setEnabled(boolean enabled) {
		if(enabled){
			EffectInstanceCreator.loadLibrary(EFFECT_BASSBOOSTEFFECT);
		}
		return super.setEnabled(enabled);
	}

	public void setLevel(int level) {
		setParameter(PARAM_BASSBOOST_LEVEL_ID, level);
	}

}
