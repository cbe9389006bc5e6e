/*
 * Bottom sheet with one wheel offering the two sex labels. The last wheel selection or setSex
 * value is kept in selectedSex and read back through getSex.
 */
package com.zaltatro.fanxing.core.modul.user.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.fanxing.common.widget.wheel.PickerView;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.ArrayList;
import java.util.List;

public class GenderDialog extends BottomDialog {
	
	private PickerView sexPicker;
	/**
	 * This initializer runs after the base constructor has built the picker, so until a selection
	 * or a setSex call, getSex returns this first list entry.
	 */
	private String selectedSex = "男";

	public GenderDialog(@NonNull Context context) {
		super(context, AppResources.StyleRes2.BottomDialogTheme);
		setTitleText("选择性别");
	}

	@Override
	protected View createContentView() {
		return createBodyView();
	}
	
	protected View createBodyView() {
		LayoutInflater inflater = getLayoutInflater();
		View bodyView = inflater.inflate(AppResources.LayoutRes2.sv_wheel_sex_picker, null);
		initPicker(bodyView);
		return bodyView;
	}
	
	private void initPicker(View view) {
		List<String> sexList = new ArrayList<>();
		sexList.add("男");
		sexList.add("女");
		sexPicker = (PickerView) view.findViewById(AppResources.IdRes2.sex);
		sexPicker.setData(sexList);
		sexPicker.setOnSelectListener(new PickerView.OnSelectListener() {
			@Override
			public void onSelect(String text) {
				selectedSex = text;
			}
		});
	}
	
	/**
	 * The value is stored as given, even when it matches no wheel entry.
	 */
	public void setSex(String sex) {
		selectedSex = sex;
		sexPicker.setSelected(sex);
	}
	
	public String getSex() {
		return selectedSex;
	}
}
