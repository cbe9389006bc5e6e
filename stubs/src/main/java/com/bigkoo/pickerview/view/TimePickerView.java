// Stand-in for Android-PickerView, which no registry serves: picks a date and time, one wheel per
// field that the builder's type turns on, within the builder's range.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options);
    }

    @Override
    protected void addWheels(LinearLayout row) {
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            if (!options.type[i]) {
                wheels[i] = null;
                continue;
            }
            final String label = options.labels[i] == null ? "" : options.labels[i];
            NumberPicker wheel = addWheel(row);
            // Months are shown from 1, as a calendar counts them from 0.
            final int shown = FIELDS[i] == Calendar.MONTH ? 1 : 0;
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return (value + shown) + label;
                }
            });
            if (FIELDS[i] == Calendar.YEAR) {
                wheel.setMinValue(options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900);
                wheel.setMaxValue(options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100);
            } else {
                // The day wheel's range comes from the starting date's month and stays fixed when
                // the month wheel moves, and getSelected only caps the day afterwards;
                // Android-PickerView instead updates the day wheel's range whenever the year or
                // month changes.
                wheel.setMinValue(date.getActualMinimum(FIELDS[i]));
                wheel.setMaxValue(date.getActualMaximum(FIELDS[i]));
            }
            wheel.setValue(date.get(FIELDS[i]));
            wheels[i] = wheel;
        }
    }

    /** The picked moment, kept within the builder's range. */
    public Calendar getSelected() {
        Calendar picked = (Calendar) (options.date != null ? options.date : Calendar.getInstance()).clone();
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                    picked.set(Calendar.DAY_OF_MONTH, Math.min(wheels[i].getValue(), picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
                } else {
                    picked.set(FIELDS[i], wheels[i].getValue());
                }
            }
        }
        if (options.startDate != null && picked.before(options.startDate)) {
            picked = (Calendar) options.startDate.clone();
        }
        if (options.endDate != null && picked.after(options.endDate)) {
            picked = (Calendar) options.endDate.clone();
        }
        return picked;
    }

    @Override
    protected void returnData(View submit) {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(getSelected().getTime(), submit);
        }
    }
}
