/*
 * Feeds a list of identity-type entries to a wheel picker. The row whose data index equals
 * selectedIndex is drawn in black through an HTML font tag, and other rows show the plain name.
 * setTypes replaces the list and triggers a redraw, and setSelectedIndex moves the highlight.
 */
package com.zaltatro.fanxing.modul.auth.adapter;

import android.content.Context;
import android.text.Html;

import com.zaltatro.fanxing.core.widget.wheel.WheelAdapter;
import com.zaltatro.fanxing.modul.auth.entity.IdentityTypeEntity;
import com.zaltatro.shortvideoapp.R;

import java.util.List;

public class IdentityTypeAdapter extends WheelAdapter {

	private List<IdentityTypeEntity> types;
	private int selectedIndex = 1;

	public IdentityTypeAdapter(Context context) {
		super(context, R.layout.fx_common_wheel_list_item, 0);
		setItemTextResource(R.id.name);
	}
	
	public void setTypes(List<IdentityTypeEntity> data) {
		types = data;
		notifyDataChanged();
	}

	@Override
	public int getItemsCount() {
		// A null list reports zero items, so the wheel sees an empty list until setTypes is
		// called.
		return types != null ? types.size() : 0;
	}

	@Override
	protected CharSequence getItemText(int index) {
		if(selectedIndex == toDataIndex(index)) {
			return Html.fromHtml("<font color=\"#000000\">" + types.get(toDataIndex(index)).getTypeName() + "</font>");
		}
		return types.get(toDataIndex(index)).getTypeName();
	}
	
	/**
	 * Wheel positions map one-to-one onto list positions, and both lookups in getItemText go
	 * through this method.
	 */
	public int toDataIndex(int wheelIndex){
		return wheelIndex;
	}
	
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

}
