/*
 * Holds a latitude and a longitude as strings, with no parsing or checks.
 */
package com.zaltatro.moe.ums.entity;

public class UmsLocation {
    public String latitude;
    public String longitude;
}
