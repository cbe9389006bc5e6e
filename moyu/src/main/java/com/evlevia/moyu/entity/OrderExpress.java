/*
 * Holds one tracking entry for an order's delivery: a station text, a time kept as an unparsed
 * String, and a flag that is set from outside.
 */
package com.evlevia.moyu.entity;

public class OrderExpress {

    private String acceptStation;
    private String acceptTime;
    private boolean isFirst; //是否是最新的

    public String getAcceptStation() {
        return acceptStation;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    /**
     * Bean naming makes the property "first" (isFirst/setFirst), not "isFirst".
     */
    public boolean isFirst() {
        return isFirst;
    }

    public void setAcceptStation(String acceptStation) {
        this.acceptStation = acceptStation;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }
}
