/*
 * One VIP price option: a month count, a price and a float discont value.
 */
package com.zaltatro.fanxing.modul.me.entity;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class VipPriceItemEntity implements Marker {

	public int month;
	public int price;
	public float discont;

}
