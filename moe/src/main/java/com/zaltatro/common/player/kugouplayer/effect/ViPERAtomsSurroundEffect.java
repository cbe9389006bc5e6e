/*
 * Wraps a six-channel surround effect. Five settings are single floats, each sent as the bytes of
 * a one-element float array. Channel placement packs three ints and a float into one little-endian
 * buffer. The kChannel constants number the six channels 0 to 5, and the native library is loaded
 * only when the effect is enabled.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ViPERAtomsSurroundEffect extends AudioEffect {
    public static final int kChannel_FrontLeft = 0;
    public static final int kChannel_FrontRight = 1;
    public static final int kChannel_Center = 2;
    public static final int kChannel_LFE = 3;
    public static final int kChannel_RearLeft = 4;
    public static final int kChannel_RearRight = 5;

    protected static final int PARAM_VIPER_ATOMS_SURROUND_SET_LFEFrequency = 0;            //float;
    protected static final int PARAM_VIPER_ATOMS_SURROUND_SET_CenterGain = 1;            //float
    protected static final int PARAM_VIPER_ATOMS_SURROUND_SET_OverallGain = 2;            //float
    protected static final int PARAM_VIPER_ATOMS_SURROUND_SET_FrontWidth = 3;            //float;
    protected static final int PARAM_VIPER_ATOMS_SURROUND_SET_AmbientWidth = 4;            //float;
    protected static final int PARAM_VIPER_ATOMS_SURROUND_SET_ConfigChannel = 5;            //int nCHIndexing, int nElevation, int nAzimuth, float fVolume

    public ViPERAtomsSurroundEffect() {
        super(EFFECT_VIPERATOMSSURROUND);
    }

    /**
     * Its library is loaded only when enabling, before the base enable, and matches the type id
     * given to super.
     */
    @Override
    public int setEnabled(boolean enable) {
        if (enable)
            EffectInstanceCreator.loadLibrary(EFFECT_VIPERATOMSSURROUND);
        return super.setEnabled(enable);
    }

    public int setLFEFrequency(float fLFEFrequency) {
        // Every float setter in this class follows this pattern: a one-element array, so
        // floatArrayToByteArray yields just that value's bytes.
        float[] param = {fLFEFrequency};
        return setParameter(PARAM_VIPER_ATOMS_SURROUND_SET_LFEFrequency, floatArrayToByteArray(param));
    }

    public int setCenterGain(float fCenterGain) {
        float[] param = {fCenterGain};
        return setParameter(PARAM_VIPER_ATOMS_SURROUND_SET_CenterGain, floatArrayToByteArray(param));

    }

    public int setOverallGain(float fOverallGain) {
        float[] param = {fOverallGain};
        return setParameter(PARAM_VIPER_ATOMS_SURROUND_SET_OverallGain, floatArrayToByteArray(param));
    }

    public int setFrontWidth(float fFrontWidth) {
        float[] param = {fFrontWidth};
        return setParameter(PARAM_VIPER_ATOMS_SURROUND_SET_FrontWidth, floatArrayToByteArray(param));
    }

    public int setAmbientWidth(float fAmbientWidth) {
        float[] param = {fAmbientWidth};
        return setParameter(PARAM_VIPER_ATOMS_SURROUND_SET_AmbientWidth, floatArrayToByteArray(param));
    }

    /**
     * Packs channel index, elevation, azimuth and volume as little-endian values
     * into a 128-byte buffer and sends it to the effect.
     */
    public int setConfigChannel(int nCHIndexing, int nElevation, int nAzimuth, float fVolume) {
        // 8 * 4 * 4 is 128 bytes, and allocate zero-fills them. Bytes 16 to 127 stay zero, and
        // array() hands over the whole 128-byte backing array, not only the 16 bytes written.
        ByteBuffer converter = ByteBuffer.allocate(8 * 4 * 4);
        // The order must be set before the puts, because a new ByteBuffer defaults to big-endian.
        converter.order(ByteOrder.LITTLE_ENDIAN);
        // Each put advances the position, so the layout is index at bytes 0-3, elevation 4-7,
        // azimuth 8-11 and volume 12-15.
        byte[] param = converter
                .putInt(nCHIndexing)
                .putInt(nElevation)
                .putInt(nAzimuth)
                .putFloat(fVolume)
                .array();
        return setParameter(PARAM_VIPER_ATOMS_SURROUND_SET_ConfigChannel, param);
    }
}
