package com.zaltatro.common.player.kugouplayer.effect;

public class Virtualizer extends AudioEffect {

    public Virtualizer() {
        super(EFFECT_VIRTUALIZER);
    }

    protected static final int VIRTUALIZER_MODEID = 0;
    public static final int MODEID_0 = 0;
    public static final int MODEID_1 = 1;

    /**
     * Ids other than MODEID_0 and MODEID_1 are dropped without any call or error.
     */
    public void setModeId(int modeId) {
        if (modeId == MODEID_0 || modeId == MODEID_1) {
            setParameter(VIRTUALIZER_MODEID, modeId);
        }
    }

    /**
     * Its library is loaded only when enabling, before the base enable, and matches the type id
     * given to super.
     */
    @Override
    public int setEnabled(boolean enable) {
        if (enable)
            EffectInstanceCreator.loadLibrary(EFFECT_VIRTUALIZER);
        return super.setEnabled(enable);
    }
}
