/*
 * Wraps a pitch, rate and tempo effect with three parameter ids. Semitones go as a raw int, while
 * rate and tempo are scaled by 100 and truncated, so a tempo of 1.25 sends 125.
 */
package com.zaltatro.common.player.kugouplayer.effect;

public class Transposer extends AudioEffect {
    private static final int PARAM_TRANSPOSER_ID = 0;
    private static final int PARAM_RATE_ID = 1;
    private static final int PARAM_TEMPO_ID = 2;

    public Transposer() {
        super(EFFECT_TRANSPOSER);
    }

    public Transposer(int nID) {
        super(14);
    }

    public int setPitchSemiTones(int fPitchSemiTones){
        return setParameter(PARAM_TRANSPOSER_ID, fPitchSemiTones);
    }

    public int setRate(float fRate) {
        return setParameter(PARAM_RATE_ID, (int) (fRate * 100));

    }

    public int setTempo(float fTempo) {
        return setParameter(PARAM_TEMPO_ID, (int) (fTempo * 100));
    }

}
