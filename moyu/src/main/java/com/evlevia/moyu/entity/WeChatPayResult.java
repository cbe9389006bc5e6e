/*
 * Serializable carrier of a payment outcome in public fields. The five-argument constructor fills
 * them in parameter order, while the empty one leaves the strings null and errCode zero.
 */
package com.evlevia.moyu.entity;

import java.io.Serializable;

public class WeChatPayResult implements Serializable {
    public int errCode;
    public String errStr;
    public String prepayId;
    public String returnKey;
    public String extData;

    public WeChatPayResult(int errCode,String errStr,String prepayId,String returnKey,String extData) {
        this.errCode = errCode;
        this.errStr = errStr;
        this.prepayId = prepayId;
        this.returnKey = returnKey;
        this.extData = extData;
    }

    public WeChatPayResult() {
    }

}
