package com.zaltatro.common.player.kugouplayer.effect;

public class VolumeBoostEffect extends AudioEffect {

    private static final int PARAM_VOLUMEBOOST_LEVEL_ID = 0;


    public VolumeBoostEffect() {
        super(EFFECT_VOLUMEBOOSTEFFECT);
    }

    /**
     * Its library is loaded only when enabling, before the base enable, and matches the type id
     * given to super.
     */
    @Override
    public int setEnabled(boolean enable) {
        if (enable)
            EffectInstanceCreator.loadLibrary(EFFECT_VOLUMEBOOSTEFFECT);
        return super.setEnabled(enable);
    }

    /**
     * The dB value is sent as given, unscaled, and the setParameter result is discarded.
     */
    public void setEnergy(int dBenergy) {
        setParameter(PARAM_VOLUMEBOOST_LEVEL_ID, dBenergy);
    }


}
