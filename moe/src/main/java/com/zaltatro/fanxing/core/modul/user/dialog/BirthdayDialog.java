/*
 * Bottom sheet with year, month and day wheels that edits a birthday and reports it as a
 * year-month-day string. The base constructor builds the pickers through createContentView before
 * this class's constructor body runs. setBirthday then moves the wheels, and each wheel's listener
 * updates the shared year, month and day fields. Changing the year or month rebuilds the day
 * wheel, and getDaysInMonth leaves that month's length in maxDay, which the listeners use to pull
 * the day back into range.
 */
package com.zaltatro.fanxing.core.modul.user.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.fanxing.common.widget.wheel.PickerView;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.ArrayList;
import java.util.Calendar;

public class BirthdayDialog extends BottomDialog {
	
	private PickerView yearPicker;
	private PickerView monthPicker;
	private PickerView dayPicker;
	
	/**
	 * These fields and the pickers have no initializers because they are filled while the base
	 * constructor runs; an initializer would run afterwards and overwrite them.
	 */
	int year;
	int month;
	int day;
	/**
	 * Day count of the month last passed to getDaysInMonth, set there as a side effect.
	 */
	int maxDay;
	int currentYear;
	
	private int pickerIndex;
	public final int minYear = 1895;

	public BirthdayDialog(Context context) {
		super(context, AppResources.StyleRes2.BottomDialogTheme);
		setTitleText("设置生日");
	}
	
	@Override
	protected View createContentView() {
		return createBodyView();
	}
	
	protected View createBodyView() {
		LayoutInflater inflater = getLayoutInflater();
		View bodyView = inflater.inflate(AppResources.LayoutRes2.sv_wheel_date_picker, null);
		initPickers(bodyView);
		return bodyView;
	}
	
	/**
	 * 设置生日
	 * @param birthday
	 */
	public void setBirthday(String birthday) {
		// Expects year, month and day separated by hyphens, e.g. "1990-05-08" gives 1990, 5, 8.
		// Any other part count falls back to January 1 of the current year, and a non-numeric part
		// throws NumberFormatException.
		if (birthday != null) {
			String[] birthdays = birthday.split("-");
			int year, month, day;
			year = currentYear;
			month = 1;
			day = 1;
			if (birthdays.length == 3) {
				year = Integer.valueOf(birthdays[0]);
				month = Integer.valueOf(birthdays[1]);
				day = Integer.valueOf(birthdays[2]);
			}
			setDate(year, month, day);
		}
	}
	
	private ArrayList<String> buildDayList(int year, int month) {
		ArrayList<String> list = new ArrayList<>();
		int day = getDaysInMonth(year, month);
		for (int i = 1; i <= day; i++) {
			list.add(String.valueOf(i + ""));
		}
		return list;
	}

	/**
	 * The day list is rebuilt for the new year and month before the day is selected, so the day
	 * wheel holds exactly that month's days.
	 */
	private void setDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		
		yearPicker.setSelected(year + "");
		monthPicker.setSelected(month + "");
		dayPicker.setData(buildDayList(year, month));
		dayPicker.setSelected(day + "");
	}

	private void initPickers(View view) {
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		
		pickerIndex = 0;
		
		ArrayList<String> listYear = new ArrayList<>();
		// Years run from 1895 up to the current year inclusive.
		for (int i = minYear; i <= currentYear; i++) {
			listYear.add(String.valueOf(i + ""));
		}
		ArrayList<String> listMonth = new ArrayList<>();
		for (int i = 1; i <= 12; i++) {
			listMonth.add(String.valueOf(i + ""));
		}
		
		yearPicker = (PickerView) view.findViewById(AppResources.IdRes2.year);
		monthPicker = (PickerView) view.findViewById(AppResources.IdRes2.month);
		dayPicker = (PickerView) view.findViewById(AppResources.IdRes2.day);
		
		yearPicker.setData(listYear);
		monthPicker.setData(listMonth);
		dayPicker.setData(buildDayList(currentYear, 1));
		
		setDate(currentYear, 1, 1);
		
		yearPicker.setOnSelectListener(new PickerView.OnSelectListener() {
			@Override
			public void onSelect(String text) {
				//计算日期
				year = Integer.parseInt(text);
				dayPicker.setData(buildDayList(year, month));
				// buildDayList has just set maxDay, so a day past the end of the month is clamped,
				// e.g. February 29 of 2000 becomes 28 when the year moves to 2001.
				day = day >= maxDay ? maxDay : day;
				dayPicker.setSelected(day + "");
				getBirthday();
			}
		});

		monthPicker.setOnSelectListener(new PickerView.OnSelectListener() {
			@Override
			public void onSelect(String text) {
				//计算日期
				month = Integer.parseInt(text);
				dayPicker.setData(buildDayList(year, month));
				// Same clamp, e.g. day 31 moving to February of a leap year gives 29.
				day = day >= maxDay ? maxDay : day;
				dayPicker.setSelected(day + "");
				getBirthday();
			}
		});

		dayPicker.setOnSelectListener(new PickerView.OnSelectListener() {
			@Override
			public void onSelect(String text) {
				day = Integer.parseInt(text);
				getBirthday();
			}
		});
	}
	
	/**
	 * Month and day are zero-padded to two digits, so 1990, 5, 8 gives "1990-05-08".
	 */
	public String getBirthday() {
		StringBuilder birthday = new StringBuilder();
		birthday.append(year).append("-");
		birthday.append(month < 10 ? "0" + month : month).append("-");
		birthday.append(day < 10 ? "0" + day : day);
		return birthday.toString();
	}
	

	private int getDaysInMonth(int year, int month) {
		boolean leapYear = false;
		int maxDay = 30;
		// February gets 29 days in a Gregorian leap year, otherwise 28.
		switch (year % 4) {
			case 0:
				// A year divisible by 4 is a leap year unless it is divisible by 100 but not by
				// 400: 1900 gives false and 2000 gives true.
				leapYear = year % 100 != 0 || year % 400 == 0;
				break;
			default:
				leapYear = false;
				break;
		}
		
		switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				maxDay = 31;
				break;
			case 2:
				maxDay = leapYear ? 29 : 28;
				break;
			default:
				maxDay = 30;
				break;
		}
		this.maxDay = maxDay;
		return maxDay;
	}
}
