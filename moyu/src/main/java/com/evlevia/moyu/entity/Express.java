/*
 * Shipment record holding the carrier, tracking number, status, send time and tradeNo, plus a list
 * of OrderExpress entries. Its getters add labelled strings for display. getDesc creates an empty
 * list on first use, so callers can iterate it without a null check.
 */
package com.evlevia.moyu.entity;

import java.util.ArrayList;
import java.util.List;

public class Express {

    private String cfId;
    private String expressName;
    private String expressNo;
    private int expressStatus;
    private String id;
    private String orderId;
    private long sendAt;
    /**
     * May stay null until getDesc first runs or setDesc assigns it.
     */
    private List<OrderExpress> desc;
    private int tradeNo;

    public String getCfId() {
        return cfId;
    }

    /**
     * On the first call with no list set, an empty ArrayList is stored and returned; later calls
     * return that same list.
     */
    public List<OrderExpress> getDesc() {
        if (desc == null) {
            desc = new ArrayList<>();
        }
        return desc;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    /**
     * String concatenation turns a null expressNo into the text "null" after the label.
     */
    public String getExpressNoString() {
        return "物流单号: " + expressNo;
    }

    public int getExpressStatus() {
        return expressStatus;
    }

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Built from tradeNo, not orderId: tradeNo 1024 gives "订单号: 1024", and an unset tradeNo shows
     * 0.
     */
    public String getOrderIdString() {
        return "订单号: " + tradeNo;
    }

    public long getSendAt() {
        return sendAt;
    }

    public int getTradeNo() {
        return tradeNo;
    }

    public void setCfId(String cfId) {
        this.cfId = cfId;
    }

    public void setDesc(List<OrderExpress> desc) {
        this.desc = desc;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setExpressStatus(int expressStatus) {
        this.expressStatus = expressStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSendAt(long sendAt) {
        this.sendAt = sendAt;
    }

    public void setTradeNo(int tradeNo) {
        this.tradeNo = tradeNo;
    }
}
