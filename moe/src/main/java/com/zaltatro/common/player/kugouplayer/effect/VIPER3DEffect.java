/*
 * Wraps a rotating 3D positioning effect. Speed, distance and resume go as plain ints, while both
 * angle settings pack a single float through floatArrayToByteArray and send those bytes.
 */
package com.zaltatro.common.player.kugouplayer.effect;

public class VIPER3DEffect extends AudioEffect {

    private static final int PARAM_RotationSpeed = 0;
    private static final int PARAM_Distance = 1;
    private static final int PARAM_ADVANCE_TO_TARGET_ANGLE = 2;
    private static final int PARAM_SET_TO_TARGET_ANGLE = 3;
    private static final int PARAM_RESUME_ADVANCE = 4;

    public VIPER3DEffect() {
        super(EFFECT_VIPER3D);
    }

    public int setRotationSpeed(int fRotationSpeed) {
        return setParameter(PARAM_RotationSpeed, fRotationSpeed);
    }


    /**
     * Unlike the other setters, this drops the status returned by setParameter.
     */
    public void setVIPER3DDistance(int degrees) {
        setParameter(PARAM_Distance, degrees);
    }

    public int setAdvanceToTargetAngle(float degreesPerSec) {
        // The value is wrapped in a one-element array because the converter takes arrays, so only
        // that one float's bytes are sent; setToTargetAngle does the same.
        float[] param = {degreesPerSec};
        return setParameter(PARAM_ADVANCE_TO_TARGET_ANGLE, floatArrayToByteArray(param));
    }

    public int setToTargetAngle(float degrees) {
        float[] param = {degrees};
        return setParameter(PARAM_SET_TO_TARGET_ANGLE, floatArrayToByteArray(param));
    }

    public int resumeAdvance() {
        return setParameter(PARAM_RESUME_ADVANCE, 0);
    }


}
