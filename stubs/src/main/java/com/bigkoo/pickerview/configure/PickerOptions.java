// Stand-in for Android-PickerView, which no registry serves: what a builder sets and its picker reads.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public String title = "";
    public String submitText = "确定";
    public String cancelText = "取消";
    public int submitColor = Color.BLUE;
    public int cancelColor = Color.BLUE;
    public int bgColor = Color.WHITE;
    public int contentTextSize = 18;
    public int subCalSize = 17;
    public boolean outSideCancelable = true;
    public boolean cyclic;
    public boolean centerLabel;
    /** Year, month, day, hour, minute, second: which columns the time picker shows. */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
}
