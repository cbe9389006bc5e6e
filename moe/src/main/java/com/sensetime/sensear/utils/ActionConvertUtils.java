/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear.utils;

/**
 * Converts trigger actions between the service's numbering (0, 1, 2...: the bit's index) and
 * the engine's bit flags (1 << index).
 */
public class ActionConvertUtils {

    public static int getTriggerActionInServerFormat(int stMobileAction) {
        return stMobileAction <= 0 ? 0 : Integer.numberOfTrailingZeros(Integer.lowestOneBit(stMobileAction)) + 1;
    }

    public static int getTriggerActionInStMobileFormat(int serverAction) {
        return serverAction <= 0 || serverAction > 31 ? 0 : 1 << (serverAction - 1);
    }
}
