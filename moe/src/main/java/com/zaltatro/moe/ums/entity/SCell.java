/*
 * Plain mutable holder of five public int fields, with no behaviour.
 */
package com.zaltatro.moe.ums.entity;

public class SCell {
    public int LAC;
    public int CID;
    public int MNC;
    public int MCCMNC;
    public int MCC;
}
