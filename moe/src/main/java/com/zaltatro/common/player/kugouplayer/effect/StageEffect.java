/*
 * Stage effect that sends int data under one key; a null array returns 0 without a native call.
 */
package com.zaltatro.common.player.kugouplayer.effect;

public class StageEffect extends AudioEffect {
	protected static final int STAGE_INPUT_LYRIC_DATA_ID = 0;

	public StageEffect() {
		super(EFFECT_STAGE);
	}

	public int inputAudiolyricData(int[] data) {
		return (data != null) ? setParameter(STAGE_INPUT_LYRIC_DATA_ID, data) : 0;
	}

}
