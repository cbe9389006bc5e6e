/*
 * Wraps a vinyl-record simulation effect. Seven settings are floats routed through setFloatParam,
 * which sends each one as the bytes of a one-element float array. Reset instead sends a plain int
 * 0. The setters return nothing, so any status from setParameter is dropped, and the native
 * library is loaded only when the effect is enabled.
 */
package com.zaltatro.common.player.kugouplayer.effect;

public class VinylEngineEffect extends AudioEffect {
    private static final int PARAM_SetStyle = 0;
    private static final int PARAM_SetYear = 1;
    private static final int PARAM_SetRPM = 2;
    private static final int PARAM_SetWarp = 3;
    private static final int PARAM_SetDirt = 4;
    private static final int PARAM_SetWear = 5;
    private static final int PARAM_Reset = 6;
    private static final int PARAM_SetDiscYear = 7;

    public VinylEngineEffect() {
        super(EFFECT_VINYLENGINE);
    }

    public void setStyle(float fStyle) {
        setFloatParam(PARAM_SetStyle, fStyle);
    }

    public void setYear(float fYear) {
        setFloatParam(PARAM_SetYear, fYear);
    }

    public void setRPM(float fRPM) {
        setFloatParam(PARAM_SetRPM, fRPM);
    }

    public void setWarp(float fWarp) {
        setFloatParam(PARAM_SetWarp, fWarp);
    }

    public void setDirt(float fDirt) {
        setFloatParam(PARAM_SetDirt, fDirt);
    }

    public void setWear(float fWear) {
        setFloatParam(PARAM_SetWear, fWear);
    }

    public void resetToDefault() {
        // Reset is the only int-valued parameter here, and it always sends 0 under its own id.
        setParameter(PARAM_Reset, 0);
    }

    public void setDiscYear(float fDiscYear) {
        setFloatParam(PARAM_SetDiscYear, fDiscYear);
    }

    /**
     * This is the single path for every float setter, so any change to how floats are encoded
     * needs to be made only here.
     */
    private void setFloatParam(int param, float value) {
        float[] in = {value};
        setParameter(param, floatArrayToByteArray(in));
    }

    /**
     * Its library is loaded only when enabling, before the base enable, and matches the type id
     * given to super.
     */
    @Override
    public int setEnabled(boolean enable) {
        if (enable)
            EffectInstanceCreator.loadLibrary(EFFECT_VINYLENGINE);
        return super.setEnabled(enable);
    }
}
