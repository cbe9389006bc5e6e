/*
 * Wraps a native sound-processing effect that is driven by numbered parameters. Ids 1 to 6 take
 * simple values: a constant 0 for clean, commit and reset, an int mode, or a file path as bytes.
 * Id 0 carries packed commands built by the ViPERCommandSet overloads, each laid out as command
 * id, then a length field, then the payload; concatArrays joins these pieces. The public PARAM_
 * constants form one numbered range starting at 0x10000, and the native library is loaded only
 * when the effect is enabled.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import android.text.TextUtils;

import java.util.Arrays;

public class Viper4androidEffect extends AudioEffect {

    /**
     * These output-target types are numbered 0 to 2, and COUNT equals the number of types before
     * it.
     */
    public static final int ViPER_FX_TYPE_NONE = 0;//无效果
    public static final int ViPER_FX_TYPE_HEADPHONE = 1;//耳机
    public static final int ViPER_FX_TYPE_SPEAKER = 2;//外放
    public static final int ViPER_FX_TYPE_COUNT = 3;

    /**
     * The private ids select which native setting a setParameter call changes. Id 0 is the
     * packed-command channel shared by every ViPERCommandSet overload.
     */
    private static final int PARAM_VIPER4ANDROID_SET_ID = 0;
    private static final int PARAM_VIPER4ANDROID_SET_CLEAN_SETTING_ID = 1;
    private static final int PARAM_VIPER4ANDROID_SET_VPF_FILE_ID = 2;
    private static final int PARAM_VIPER4ANDROID_SET_IRS_FILE_ID = 3;
    private static final int PARAM_VIPER4ANDROID_SET_MODE_ID = 4;
    private static final int PARAM_VIPER4ANDROID_SET_COMMIT_SETTING_ID = 5;
    private static final int PARAM_VIPER4ANDROID_SET_RESET_DEFAULT_ID = 6;

    // Viper4androidEffect参数设定
    public static final int PARAM_PROCESSUNIT_FX_BEGIN = 0x10000;
    /**
     * END is BEGIN + 0x6B, one past the highest command (BEGIN + 0x6A), so every command id here
     * lies strictly between BEGIN and END. Adding a command above 0x6A means END must move too.
     */
    public static final int PARAM_PROCESSUNIT_FX_END = PARAM_PROCESSUNIT_FX_BEGIN + 0x6B;
    /**
     * Offset 1 is the lowest command. Offsets 0x02 to 0x0E form the headphone block declared
     * further down, after the 0x0F to 0x34 run.
     */
    public static final int PARAM_FX_TYPE_SWITCH = PARAM_PROCESSUNIT_FX_BEGIN + 1;

    /**
     * The headphone run from 0x0F to 0x34 continues the block that starts at 0x02 below. Offsets
     * are assigned by hand and nothing checks them for clashes, so keep them unique when adding
     * one.
     */
    public static final int PARAM_HPFX_FIREQ_PROCESS_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0xF;
    public static final int PARAM_HPFX_FIREQ_BANDLEVEL = PARAM_PROCESSUNIT_FX_BEGIN + 0x10;
    public static final int PARAM_HPFX_COLM_PROCESS_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x11;
    public static final int PARAM_HPFX_COLM_WIDENING = PARAM_PROCESSUNIT_FX_BEGIN + 0x12;
    public static final int PARAM_HPFX_COLM_MIDIMAGE = PARAM_PROCESSUNIT_FX_BEGIN + 0x13;
    public static final int PARAM_HPFX_COLM_DEPTH = PARAM_PROCESSUNIT_FX_BEGIN + 0x14;
    public static final int PARAM_HPFX_DIFFSURR_PROCESS_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x15;
    public static final int PARAM_HPFX_DIFFSURR_DELAYTIME = PARAM_PROCESSUNIT_FX_BEGIN + 0x16;
    public static final int PARAM_HPFX_REVB_PROCESS_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x17;
    public static final int PARAM_HPFX_REVB_ROOMSIZE = PARAM_PROCESSUNIT_FX_BEGIN + 0x18;
    public static final int PARAM_HPFX_REVB_WIDTH = PARAM_PROCESSUNIT_FX_BEGIN + 0x19;
    public static final int PARAM_HPFX_REVB_DAMP = PARAM_PROCESSUNIT_FX_BEGIN + 0x1A;
    public static final int PARAM_HPFX_REVB_WET = PARAM_PROCESSUNIT_FX_BEGIN + 0x1B;
    public static final int PARAM_HPFX_REVB_DRY = PARAM_PROCESSUNIT_FX_BEGIN + 0x1C;
    public static final int PARAM_HPFX_AGC_PROCESS_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x1D;
    public static final int PARAM_HPFX_AGC_RATIO = PARAM_PROCESSUNIT_FX_BEGIN + 0x1E;
    public static final int PARAM_HPFX_AGC_VOLUME = PARAM_PROCESSUNIT_FX_BEGIN + 0x1F;
    public static final int PARAM_HPFX_AGC_MAXSCALER = PARAM_PROCESSUNIT_FX_BEGIN + 0x20;
    public static final int PARAM_HPFX_DYNSYS_PROCESS_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x21;
    public static final int PARAM_HPFX_DYNSYS_XCOEFFS = PARAM_PROCESSUNIT_FX_BEGIN + 0x22;
    public static final int PARAM_HPFX_DYNSYS_YCOEFFS = PARAM_PROCESSUNIT_FX_BEGIN + 0x23;
    public static final int PARAM_HPFX_DYNSYS_SIDEGAIN = PARAM_PROCESSUNIT_FX_BEGIN + 0x24;
    public static final int PARAM_HPFX_DYNSYS_BASSGAIN = PARAM_PROCESSUNIT_FX_BEGIN + 0x25;
    public static final int PARAM_HPFX_VIPERBASS_PROCESS_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x26;
    public static final int PARAM_HPFX_VIPERBASS_MODE = PARAM_PROCESSUNIT_FX_BEGIN + 0x27;
    public static final int PARAM_HPFX_VIPERBASS_SPEAKER = PARAM_PROCESSUNIT_FX_BEGIN + 0x28;
    public static final int PARAM_HPFX_VIPERBASS_BASSGAIN = PARAM_PROCESSUNIT_FX_BEGIN + 0x29;
    public static final int PARAM_HPFX_VIPERCLARITY_PROCESS_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x2A;
    public static final int PARAM_HPFX_VIPERCLARITY_MODE = PARAM_PROCESSUNIT_FX_BEGIN + 0x2B;
    public static final int PARAM_HPFX_VIPERCLARITY_CLARITY = PARAM_PROCESSUNIT_FX_BEGIN + 0x2C;
    public static final int PARAM_HPFX_CURE_PROCESS_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x2D;
    public static final int PARAM_HPFX_CURE_CROSSFEED = PARAM_PROCESSUNIT_FX_BEGIN + 0x2E;
    public static final int PARAM_HPFX_TUBE_PROCESS_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x2F;
    public static final int PARAM_HPFX_ANALOGX_PROCESS_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x30;
    public static final int PARAM_HPFX_ANALOGX_MODE = PARAM_PROCESSUNIT_FX_BEGIN + 0x31;
    public static final int PARAM_HPFX_OUTPUT_VOLUME = PARAM_PROCESSUNIT_FX_BEGIN + 0x32;
    public static final int PARAM_HPFX_OUTPUT_PAN = PARAM_PROCESSUNIT_FX_BEGIN + 0x33;
    public static final int PARAM_HPFX_LIMITER_THRESHOLD = PARAM_PROCESSUNIT_FX_BEGIN + 0x34;
    //Headphone FX
    public static final int PARAM_HPFX_CONV_PROCESS_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x02;
    public static final int PARAM_HPFX_CONV_UPDATEKERNEL = PARAM_PROCESSUNIT_FX_BEGIN + 0x03;
    public static final int PARAM_HPFX_CONV_PREPAREBUFFER = PARAM_PROCESSUNIT_FX_BEGIN + 0x04;
    public static final int PARAM_HPFX_CONV_SETBUFFER = PARAM_PROCESSUNIT_FX_BEGIN + 0x05;
    public static final int PARAM_HPFX_CONV_COMMITBUFFER = PARAM_PROCESSUNIT_FX_BEGIN + 0x06;
    public static final int PARAM_HPFX_CONV_CROSSCHANNEL = PARAM_PROCESSUNIT_FX_BEGIN + 0x07;
    public static final int PARAM_HPFX_VHE_PROCESS_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x08;
    public static final int PARAM_HPFX_VHE_EFFECT_LEVEL = PARAM_PROCESSUNIT_FX_BEGIN + 0x09;
    public static final int PARAM_HPFX_VDDC_PROCESS_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x0A;
    public static final int PARAM_HPFX_VDDC_COEFFS = PARAM_PROCESSUNIT_FX_BEGIN + 0x0B;
    public static final int PARAM_HPFX_VSE_PROCESS_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x0C;
    public static final int PARAM_HPFX_VSE_REFERENCE_BARK = PARAM_PROCESSUNIT_FX_BEGIN + 0x0D;
    public static final int PARAM_HPFX_VSE_BARK_RECONSTRUCT = PARAM_PROCESSUNIT_FX_BEGIN + 0x0E;
    //Speaker FX
    public static final int PARAM_SPKFX_CONV_PROCESS_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x35;
    /**
     * The speaker commands take offsets 0x35 to 0x48, right after the last headphone offset, 0x34.
     */
    public static final int PARAM_SPKFX_CONV_UPDATEKERNEL = PARAM_PROCESSUNIT_FX_BEGIN + 0x36;
    public static final int PARAM_SPKFX_CONV_PREPAREBUFFER = PARAM_PROCESSUNIT_FX_BEGIN + 0x37;
    public static final int PARAM_SPKFX_CONV_SETBUFFER = PARAM_PROCESSUNIT_FX_BEGIN + 0x38;
    public static final int PARAM_SPKFX_CONV_COMMITBUFFER = PARAM_PROCESSUNIT_FX_BEGIN + 0x39;
    public static final int PARAM_SPKFX_CONV_CROSSCHANNEL = PARAM_PROCESSUNIT_FX_BEGIN + 0x3A;
    public static final int PARAM_SPKFX_FIREQ_PROCESS_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x3B;
    public static final int PARAM_SPKFX_FIREQ_BANDLEVEL = PARAM_PROCESSUNIT_FX_BEGIN + 0x3C;
    public static final int PARAM_SPKFX_REVB_PROCESS_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x3D;
    public static final int PARAM_SPKFX_REVB_ROOMSIZE = PARAM_PROCESSUNIT_FX_BEGIN + 0x3E;
    public static final int PARAM_SPKFX_REVB_WIDTH = PARAM_PROCESSUNIT_FX_BEGIN + 0x3F;
    public static final int PARAM_SPKFX_REVB_DAMP = PARAM_PROCESSUNIT_FX_BEGIN + 0x40;
    public static final int PARAM_SPKFX_REVB_WET = PARAM_PROCESSUNIT_FX_BEGIN + 0x41;
    public static final int PARAM_SPKFX_REVB_DRY = PARAM_PROCESSUNIT_FX_BEGIN + 0x42;
    public static final int PARAM_SPKFX_AGC_PROCESS_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x43;
    public static final int PARAM_SPKFX_AGC_RATIO = PARAM_PROCESSUNIT_FX_BEGIN + 0x44;
    public static final int PARAM_SPKFX_AGC_VOLUME = PARAM_PROCESSUNIT_FX_BEGIN + 0x45;
    public static final int PARAM_SPKFX_AGC_MAXSCALER = PARAM_PROCESSUNIT_FX_BEGIN + 0x46;
    public static final int PARAM_SPKFX_OUTPUT_VOLUME = PARAM_PROCESSUNIT_FX_BEGIN + 0x47;
    public static final int PARAM_SPKFX_LIMITER_THRESHOLD = PARAM_PROCESSUNIT_FX_BEGIN + 0x48;

    /**
     * The compressor commands form two parallel runs of 17 in the same order: headphone 0x49 to
     * 0x59, then speaker 0x5A to 0x6A. Each speaker id is its headphone counterpart plus 0x11; for
     * example, threshold 0x4A maps to 0x5B.
     */
    public static final int PARAM_HPFX_FETCOMP_PROCESS_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x49;
    public static final int PARAM_HPFX_FETCOMP_THRESHOLD = PARAM_PROCESSUNIT_FX_BEGIN + 0x4A;
    public static final int PARAM_HPFX_FETCOMP_RATIO = PARAM_PROCESSUNIT_FX_BEGIN + 0x4B;
    public static final int PARAM_HPFX_FETCOMP_KNEEWIDTH = PARAM_PROCESSUNIT_FX_BEGIN + 0x4C;
    public static final int PARAM_HPFX_FETCOMP_AUTOKNEE_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x4D;
    public static final int PARAM_HPFX_FETCOMP_GAIN = PARAM_PROCESSUNIT_FX_BEGIN + 0x4E;
    public static final int PARAM_HPFX_FETCOMP_AUTOGAIN_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x4F;
    public static final int PARAM_HPFX_FETCOMP_ATTACK = PARAM_PROCESSUNIT_FX_BEGIN + 0x50;
    public static final int PARAM_HPFX_FETCOMP_AUTOATTACK_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x51;
    public static final int PARAM_HPFX_FETCOMP_RELEASE = PARAM_PROCESSUNIT_FX_BEGIN + 0x52;
    public static final int PARAM_HPFX_FETCOMP_AUTORELEASE_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x53;
    public static final int PARAM_HPFX_FETCOMP_META_KNEEMULTI = PARAM_PROCESSUNIT_FX_BEGIN + 0x54;
    public static final int PARAM_HPFX_FETCOMP_META_MAXATTACK = PARAM_PROCESSUNIT_FX_BEGIN + 0x55;
    public static final int PARAM_HPFX_FETCOMP_META_MAXRELEASE = PARAM_PROCESSUNIT_FX_BEGIN + 0x56;
    public static final int PARAM_HPFX_FETCOMP_META_CREST = PARAM_PROCESSUNIT_FX_BEGIN + 0x57;
    public static final int PARAM_HPFX_FETCOMP_META_ADAPT = PARAM_PROCESSUNIT_FX_BEGIN + 0x58;
    public static final int PARAM_HPFX_FETCOMP_META_NOCLIP_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x59;
    public static final int PARAM_SPKFX_FETCOMP_PROCESS_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x5A;
    public static final int PARAM_SPKFX_FETCOMP_THRESHOLD = PARAM_PROCESSUNIT_FX_BEGIN + 0x5B;
    public static final int PARAM_SPKFX_FETCOMP_RATIO = PARAM_PROCESSUNIT_FX_BEGIN + 0x5C;
    public static final int PARAM_SPKFX_FETCOMP_KNEEWIDTH = PARAM_PROCESSUNIT_FX_BEGIN + 0x5D;
    public static final int PARAM_SPKFX_FETCOMP_AUTOKNEE_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x5E;
    public static final int PARAM_SPKFX_FETCOMP_GAIN = PARAM_PROCESSUNIT_FX_BEGIN + 0x5F;
    public static final int PARAM_SPKFX_FETCOMP_AUTOGAIN_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x60;
    public static final int PARAM_SPKFX_FETCOMP_ATTACK = PARAM_PROCESSUNIT_FX_BEGIN + 0x61;
    public static final int PARAM_SPKFX_FETCOMP_AUTOATTACK_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x62;
    public static final int PARAM_SPKFX_FETCOMP_RELEASE = PARAM_PROCESSUNIT_FX_BEGIN + 0x63;
    public static final int PARAM_SPKFX_FETCOMP_AUTORELEASE_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x64;
    public static final int PARAM_SPKFX_FETCOMP_META_KNEEMULTI = PARAM_PROCESSUNIT_FX_BEGIN + 0x65;
    public static final int PARAM_SPKFX_FETCOMP_META_MAXATTACK = PARAM_PROCESSUNIT_FX_BEGIN + 0x66;
    public static final int PARAM_SPKFX_FETCOMP_META_MAXRELEASE = PARAM_PROCESSUNIT_FX_BEGIN + 0x67;
    public static final int PARAM_SPKFX_FETCOMP_META_CREST = PARAM_PROCESSUNIT_FX_BEGIN + 0x68;
    public static final int PARAM_SPKFX_FETCOMP_META_ADAPT = PARAM_PROCESSUNIT_FX_BEGIN + 0x69;
    public static final int PARAM_SPKFX_FETCOMP_META_NOCLIP_ENABLED = PARAM_PROCESSUNIT_FX_BEGIN + 0x6A;


    public Viper4androidEffect() {
        super(EFFECT_VIPER4ANDROID);
    }

    /**
     * Its library is loaded only when enabling, before the base enable, and matches the type id
     * given to super.
     */
    @Override
    public int setEnabled(boolean enable) {
        if (enable)
            EffectInstanceCreator.loadLibrary(EFFECT_VIPER4ANDROID);
        return super.setEnabled(enable);
    }

    /**
     * Like commitSetting and resetDefault, this passes a constant 0, so only the parameter id
     * differs between the three calls.
     */
    public int cleanSetting() {
        return setParameter(PARAM_VIPER4ANDROID_SET_CLEAN_SETTING_ID, 0);
    }

    public int setVPFFile(String vpfPath) {
        // A null or empty path returns -1 without calling setParameter.
        if (TextUtils.isEmpty(vpfPath)) {
            return -1;
        }
        // getBytes uses the platform default charset, UTF-8 on Android, and adds no terminating
        // zero byte.
        byte[] bytePath = vpfPath.getBytes();
        return setParameter(PARAM_VIPER4ANDROID_SET_VPF_FILE_ID, bytePath);
    }

    /**
     * This uses the same checks and encoding as setVPFFile, but sends under the IRS-file id.
     */
    public int setIRSFile(String irsPath) {
        if (TextUtils.isEmpty(irsPath)) {
            return -1;
        }
        byte[] bytePath = irsPath.getBytes();
        return setParameter(PARAM_VIPER4ANDROID_SET_IRS_FILE_ID, bytePath);
    }

    /**
     * iModeID is not checked before it is sent.
     */
    public int setModeID(int iModeID) {
        return setParameter(PARAM_VIPER4ANDROID_SET_MODE_ID, iModeID);
    }

    public int commitSetting() {
        return setParameter(PARAM_VIPER4ANDROID_SET_COMMIT_SETTING_ID, 0);

    }

    /**
     * Unlike cleanSetting and commitSetting, this discards the status from setParameter.
     */
    public void resetDefault() {
        setParameter(PARAM_VIPER4ANDROID_SET_RESET_DEFAULT_ID, 0);
    }

    /**
     * Each mode value is a distinct single bit: 1, 2, 4, 8 and 16.
     */
    public static final int MODE_BaseSystem = 1;
    public static final int MODE_MusicMode = 2;
    public static final int MODE_MovieMode = 4;
    public static final int MODE_Freestyle = 8;
    public static final int MODE_OnlyIRS = 16;

    /**
     * Packs nCommand, a length field of 4, then one int value, so the length counts only the
     * trailing value and not the command or the length field itself.
     */
    public int ViPERCommandSet(int nCommand, int sizefxparam1) {
        byte[] c = intToByteArray(nCommand);
        byte[] pL = intToByteArray(4);
        byte[] p1 = intToByteArray(sizefxparam1);

        byte[] value = concatArrays(c, pL, p1);
        return setParameter(PARAM_VIPER4ANDROID_SET_ID, value);
    }

    /**
     * Same layout as the one-value form, but with a length field of 8 for the two trailing ints.
     */
    public int ViPERCommandSet(int nCommand, int sizefxparam1, int sizefxparam2) {
        byte[] c = intToByteArray(nCommand);
        byte[] pL = intToByteArray(8);
        byte[] p1 = intToByteArray(sizefxparam1);
        byte[] p2 = intToByteArray(sizefxparam2);

        byte[] value = concatArrays(c, pL, p1, p2);
        return setParameter(PARAM_VIPER4ANDROID_SET_ID, value);
    }

    /**
     * Sends a raw byte block as command nCommand. The payload is the size field followed by the
     * bytes, zero-padded to 256, 1024 or 8192. Returns -1 when the array is null, its length
     * differs from uBuffSizeParam, or the padded size would exceed 8192.
     */
    public int ViPERCommandSet(int nCommand, int uBuffSizeParam, byte[] uBuffParam) {

        // Requiring length == uBuffSizeParam keeps the arraycopy below from reading past the array
        // and rules out a negative size.
        boolean checkparam = uBuffParam != null && uBuffParam.length == uBuffSizeParam;
        if (!checkparam) {
            return -1;
        }

        byte[] c = intToByteArray(nCommand);

        // Round the payload up to one of the fixed buffer sizes
        int formatParamSize = uBuffSizeParam + 4;
        // The +4 above leaves room for the leading size field. For example, 300 data bytes give
        // 304, which becomes 1024, while 252 bytes give exactly 256.
        if (formatParamSize <= 256) {
            formatParamSize = 256;
        } else if (formatParamSize <= 1024) {
            formatParamSize = 1024;
        } else if (formatParamSize <= 8192) {
            formatParamSize = 8192;
        }

        // Only a size above 8192 is left unchanged by the rounding, so this rejects any payload of
        // more than 8188 data bytes.
        if (formatParamSize != 256 && formatParamSize != 1024 && formatParamSize != 8192) {
            return -1;
        }

        // The length field sent is the padded block size, not uBuffSizeParam; the real data size
        // travels inside the block.
        byte[] pL = intToByteArray(formatParamSize);

        byte[] p = new byte[formatParamSize];
        byte[] p1 = intToByteArray(uBuffSizeParam);

        // New Java arrays already hold zeros, so the padding after the copied data is zero either
        // way.
        Arrays.fill(p, (byte) 0);

        // The size field fills the start of the block, and the data follows at offset p1.length.
        System.arraycopy(p1, 0, p, 0, p1.length);
        System.arraycopy(uBuffParam, 0, p, p1.length, uBuffSizeParam);

        // The final value is the command bytes, then the padded length, then the padded block.
        byte[] value = concatArrays(c, pL, p);

        return setParameter(PARAM_VIPER4ANDROID_SET_ID, value);

    }

    /**
     * Sends two equal-length float series, X then Y, as one command. Returns -1 when either array
     * is null, either length differs from uBuffSizeParam, or the block would exceed 8192 bytes.
     */
    public int ViPERCommandSet(int nCommand, int uBuffSizeParam, float[] fXBuffParam, float[] fYBuffParam) {

        boolean checkparam = fXBuffParam != null && fXBuffParam.length == uBuffSizeParam
                && fYBuffParam != null && fYBuffParam.length == uBuffSizeParam;
        if (!checkparam) {
            return -1;
        }

        byte[] c = intToByteArray(nCommand);

        // Round the payload up to one of the fixed buffer sizes
        int formatParamSize = uBuffSizeParam * 4 * 2 + 4;
        // Each point takes 8 bytes, two floats of 4, plus 4 for the count. For example, 100 points
        // give 804, which rounds to 1024. At most 1023 points fit, since 1023 * 8 + 4 = 8188 while
        // 1024 points need 8196.
        if (formatParamSize <= 256) {
            formatParamSize = 256;
        } else if (formatParamSize <= 1024) {
            formatParamSize = 1024;
        } else if (formatParamSize <= 8192) {
            formatParamSize = 8192;
        }

        // A size still above 8192 after rounding fails here, before any buffer is built.
        if (formatParamSize != 256 && formatParamSize != 1024 && formatParamSize != 8192) {
            return -1;
        }

        byte[] pL = intToByteArray(formatParamSize);

        byte[] p = new byte[formatParamSize];
        byte[] p1 = intToByteArray(uBuffSizeParam);
        byte[] p2 = floatArrayToByteArray(fXBuffParam);
        byte[] p3 = floatArrayToByteArray(fYBuffParam);

        Arrays.fill(p, (byte) 0);

        // The block layout is the count, then all X values, then all Y values, as two runs rather
        // than interleaved pairs; the remaining bytes stay zero.
        System.arraycopy(p1, 0, p, 0, p1.length);
        System.arraycopy(p2, 0, p, p1.length, p2.length);
        System.arraycopy(p3, 0, p, p1.length + p2.length, p3.length);
        byte[] value = concatArrays(c, pL, p);

        return setParameter(PARAM_VIPER4ANDROID_SET_ID, value);
    }

    /**
     * Sums the lengths first so that one array of the exact size is filled in argument order. No
     * arguments give an empty array, and a null argument throws NullPointerException.
     */
    private byte[] concatArrays(byte[]... arrays) {
        int len = 0;
        for (byte[] a : arrays) {
            len += a.length;
        }
        byte[] b = new byte[len];
        int offs = 0;
        for (byte[] a : arrays) {
            System.arraycopy(a, 0, b, offs, a.length);
            offs += a.length;
        }
        return b;
    }
}
