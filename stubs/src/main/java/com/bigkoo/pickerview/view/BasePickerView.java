// Stand-in for Android-PickerView, which no registry serves: a dialog with a bar (cancel, title,
// confirm) over a row of number wheels; confirm hands the picked values to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions options;
    private Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
    }

    /** Adds the picker's wheels to the row. */
    protected abstract void addWheels(LinearLayout wheels);

    /** Hands the picked values to the listener. */
    protected abstract void returnData(View submit);

    public void show() {
        Context context = options.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColor);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(barText(options.cancelText, options.cancelColor, 0), new LinearLayout.LayoutParams(-2, -2));
        // The title takes the cancel color here, while the real picker has a title color of its
        // own.
        TextView title = barText(options.title, options.cancelColor, 1);
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(barText(options.submitText, options.submitColor, 0), new LinearLayout.LayoutParams(-2, -2));
        LinearLayout wheels = new LinearLayout(context);
        addWheels(wheels);
        root.addView(bar);
        root.addView(wheels);
        // This is always a plain Dialog, rebuilt on each show, while the real picker, unless made
        // a dialog, slides in at the bottom of the activity's window.
        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        dialog.show();
    }

    private TextView barText(String text, int color, int role) {
        TextView view = new TextView(options.context);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.subCalSize);
        if (role == 0) {
            final boolean submit = text.equals(options.submitText);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (submit) {
                        returnData(v);
                    }
                    dismiss();
                }
            });
        }
        return view;
    }

    protected NumberPicker addWheel(LinearLayout wheels) {
        NumberPicker wheel = new NumberPicker(options.context);
        wheel.setWrapSelectorWheel(options.cyclic);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, -2, 1));
        return wheel;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
