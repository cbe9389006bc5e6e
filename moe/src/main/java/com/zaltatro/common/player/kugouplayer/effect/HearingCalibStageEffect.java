/*
 * Drives the steps of hearing calibration: callers enter a stage, send values for it, save the
 * resulting coefficients to a file, or reset. Each action is one setParameter call with an integer
 * key. Enabling first loads the native library mapped to this type.
 */
package com.zaltatro.common.player.kugouplayer.effect;

/**
 * 耳朵听力修正效果器设置(耳朵校准步骤的效果器Effect_HearingCalibStage)
 * 
 */
public class HearingCalibStageEffect extends AudioEffect {
    public static final int PARAM_HEARINGCALIBSTAGE_ENTER_STAGE_1 = 0;
    public static final int PARAM_HEARINGCALIBSTAGE_ENTER_STAGE_2 = 1;
    public static final int PARAM_HEARINGCALIBSTAGE_ENTER_STAGE_3 = 2;
    public static final int PARAM_HEARINGCALIBSTAGE_STAGE_SELECT = 3;
    public static final int PARAM_HEARINGCALIBSTAGE_SAVE_COEFFS = 4;
    public static final int PARAM_HEARINGCALIBSTAGE_RESET = 5;// 重置

    public HearingCalibStageEffect() {
        super(EFFECT_HEARINGCALIBSTAGE);
    }

    /**
     * 进入耳朵校准步骤
     * 
     * @param stage
     *            校准步骤,数值范围为[1-3]
     * @return int
     */
    public int enterStage(int stage) {
        // Stages 1 to 3 map to keys 0 to 2, each sent with a value of 0; for example,
        // enterStage(2) sends key 1. Any other stage returns -99 and sends nothing.
        int status = -99;
        switch (stage) {
        case 1:
            status = setParameter(PARAM_HEARINGCALIBSTAGE_ENTER_STAGE_1, 0);
            break;
        case 2:
            status = setParameter(PARAM_HEARINGCALIBSTAGE_ENTER_STAGE_2, 0);
            break;
        case 3:
            status = setParameter(PARAM_HEARINGCALIBSTAGE_ENTER_STAGE_3, 0);
            break;
        default:
            break;
        }
        return status;
    }

    /**
     * 耳朵校准步骤设置值
     * 
     * @param value
     * @return int
     */
    public int stageSetValue(int value) {
        return setParameter(PARAM_HEARINGCALIBSTAGE_STAGE_SELECT, value);
    }

    public int saveCoeffsToFile(String filename) {
        byte[] value = null;
        // A null filename returns -99 without a native call; otherwise the name is sent as bytes
        // in the platform default charset.
        if (filename != null) {
            value = filename.getBytes();
        }
        if (value == null) {
            return -99;
        }
        return setParameter(PARAM_HEARINGCALIBSTAGE_SAVE_COEFFS, value);
    }

    public int resetStage() {
        return setParameter(PARAM_HEARINGCALIBSTAGE_RESET, 0);
    }

    @Override
    public int setEnabled(boolean enabled) {
        if (enabled) {
            EffectInstanceCreator.loadLibrary(EFFECT_HEARINGCALIBSTAGE);
        }
        return super.setEnabled(enabled);
    }
}
