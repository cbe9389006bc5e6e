/*
 * Wraps a native surround-and-volume effect with three float settings, each sent as an int scaled
 * by 100 and truncated. The constructor sends all three defaults as soon as the effect object
 * exists. The native library is loaded only when the effect is enabled.
 */
package com.zaltatro.common.player.kugouplayer.effect;

public class SurroundAndVolume extends AudioEffect {
    private static final int PARAM_SURROUNDANDVOLUME_PRESET_ID = 0;
    private static final int PARAM_SURROUNDANDVOLUME_RATIO_ID = 1;
    private static final int PARAM_SURROUNDANDVOLUME_GAIN_ID = 2;


    public SurroundAndVolume() {
        super(EFFECT_SURROUNDANDVOLUME);
        // After scaling, the defaults go out as 100, 200 and 800.
        setSurroundValue(1.0f);
        setVolumeRatio(2.0f);
        setVolumeMaxGain(8.0f);
    }

    /**
     * Its library is loaded only when enabling, before the base enable runs, and matches the type id
     * given to super.
     */
    @Override
    public int setEnabled(boolean enable) {
        if (enable)
            EffectInstanceCreator.loadLibrary(EFFECT_SURROUNDANDVOLUME);
        return super.setEnabled(enable);
    }

    public int setSurroundValue(float fValue) {
        // The cast truncates toward zero, so 1.239 becomes 123 and any step finer than 0.01 is
        // lost; the same holds for the two setters below.
        return setParameter(PARAM_SURROUNDANDVOLUME_PRESET_ID, (int) (fValue * 100));
    }


    public int setVolumeRatio(float fRatio) {
        return setParameter(PARAM_SURROUNDANDVOLUME_RATIO_ID, (int) (fRatio * 100));
    }

    public int setVolumeMaxGain(float fGain) {
        return setParameter(PARAM_SURROUNDANDVOLUME_GAIN_ID, (int) (fGain * 100));
    }


}
