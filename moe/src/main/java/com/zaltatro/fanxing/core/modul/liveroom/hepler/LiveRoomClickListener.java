/*
 * Marker interface giving live-room click handlers the plain View.OnClickListener contract, adding
 * no methods.
 */
package com.zaltatro.fanxing.core.modul.liveroom.hepler;

import android.view.View;

public interface LiveRoomClickListener extends View.OnClickListener {

}
