/*
 * Two report kinds that share type code 46001 and differ only by name. Each carries a pick-up flag
 * taken from a static method that returns true.
 */
package com.zaltatro.apmlib.apm.netquality;

public enum NetQualityEnum {

    BUSINESS(46001, isPickUpForBusiness()),
    STATISTICS(46001, isPickUpForStatistics());

    private int type;
    private boolean isPickUp;

    NetQualityEnum(int type, boolean pickUp) {
        this.type = type;
        isPickUp = pickUp;
    }

    public boolean isPickUp() {
        return isPickUp;
    }

    public int getType() {
        return type;
    }

    /**
     * Clamps a fraction into 0..1, so 1.5 gives 1 and -0.2 gives 0; NaN passes through unchanged
     * because both comparisons are false.
     */
    public static float getValidPercent(float percent) {
        if (percent > 1) {
            percent = 1;
        } else if (percent < 0) {
            percent = 0;
        }
        return percent;
    }

    public static boolean isPickUpForBusiness() {
        return true;
    }

    public static boolean isPickUpForStatistics() {
        return true;
    }


}
