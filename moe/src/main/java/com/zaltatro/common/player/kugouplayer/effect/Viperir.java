/*
 * Wraps one effect parameter that takes a file name, sent as its platform-default-charset bytes; a
 * null name sends nothing.
 */
package com.zaltatro.common.player.kugouplayer.effect;

public class Viperir extends AudioEffect {
    protected static final int VIPERIR_LOADKERNEL_ID = 0;


    public Viperir() {
        super(EFFECT_VIPERIR);
    }


    public boolean loadKernelFromeFile(String filename) {
        if (filename != null) {
            setParameter(VIPERIR_LOADKERNEL_ID, filename.getBytes());
        }
        return false;
    }


}
