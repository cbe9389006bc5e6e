/*
 * Feeds a wheel picker with either provinces or cities, chosen once in the constructor.
 * getItemText casts each Marker to ProvinceInfo or CityInfo according to listType and colours the
 * selected index darker than the rest; getView also shows an icon on the city whose gaodeCode
 * matches the located city code. Callers set the items, the selected index and the located code,
 * and only setItems notifies the wheel of a change.
 */
package com.zaltatro.fanxing.core.location.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.core.location.entity.CityInfo;
import com.zaltatro.fanxing.core.location.entity.ProvinceInfo;
import com.zaltatro.fanxing.core.widget.wheel.WheelAdapter;
import com.zaltatro.shortvideo.common.model.marker.Marker;
import com.zaltatro.shortvideoapp.R;

import java.util.List;

public class CityListAdapter extends WheelAdapter {
	
	public static int TYPE_PROVINCE = 0;
	public static int TYPE_CITY = 1;
	
	/**
	 * Must hold ProvinceInfo objects for TYPE_PROVINCE and CityInfo for TYPE_CITY, or the casts
	 * fail.
	 */
	private List<Marker> items;
	/**
	 * Defaults to 0, so the first item is highlighted until a selection is set.
	 */
	private int selectedIndex;
	private int listType;
	private String locateCityCode;
	
	public CityListAdapter(Context context, int listType) {
		super(context, R.layout.fx_livehall_same_city_switch_city_list_item, 0);
		setItemTextResource(R.id.name);
		this.listType = listType;
	}
	
	public void setItems(List<Marker> items) {
		this.items = items;
		notifyDataChanged();
	}

	@Override
	protected CharSequence getItemText(int index) {
		// An empty list or out-of-range index yields an empty string instead of failing.
		CharSequence text = "";
		if (items != null && !items.isEmpty()) {
			if (index >= 0 && index <= items.size() - 1) {
				String name = "";
				if (listType == TYPE_PROVINCE) {
					ProvinceInfo info = (ProvinceInfo) items.get(index);
					name = info.areaName;
				} else if (listType == TYPE_CITY) {
					CityInfo info = (CityInfo) items.get(index);
					name = info.cityName;
				}
				//设置选中颜色
				if (selectedIndex == index) {
					text = Html.fromHtml("<font color=\"#220000\">" + name  + "</font>");
				} else {
					text = Html.fromHtml("<font color=\"#886666\">" + name  + "</font>");
				}
			}
		}
		return text;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup container) {
		View view = super.getView(index, convertView, container);
		// The icon is toggled only for city lists with a located code; otherwise it is left as
		// inflated.
		if (listType == TYPE_CITY && locateCityCode != null && (index >= 0 && index <= items.size() - 1)) {
			CityInfo info = (CityInfo) items.get(index);
			if (info != null && locateCityCode.equals(info.gaodeCode)) {
				view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.icon).setVisibility(View.GONE);
			}
		}
		return view;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Does not itself notify the wheel, so the new highlight shows on the next redraw.
	 */
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * Relies on getItemsCount, so a null list counts as empty.
	 */
	public boolean isEmpty() {
		return getItemsCount() == 0;
	}
	
	public void setLocateCityCode(String code) {
		locateCityCode = code;
	}

}
