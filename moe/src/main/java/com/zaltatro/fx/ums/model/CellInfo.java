package com.zaltatro.fx.ums.model;

/**
 * The mobile network the device is on: its MCC and MNC, as one number string ("46000").
 */
public class CellInfo {
    public String mccMnc;
}
