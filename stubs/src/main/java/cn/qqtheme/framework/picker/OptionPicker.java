// Stand-in for AndroidPicker (cn.qqtheme.framework), which no registry serves: picks one of the
// given options in a dialog.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;

public class OptionPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final Activity activity;
    private final String[] items;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Reports on tap here; AndroidPicker's OptionPicker shows a wheel and reports on confirm.
        new AlertDialog.Builder(activity).setItems(items, (dialog, which) -> {
            if (listener != null) {
                listener.onOptionPicked(which, items[which]);
            }
        }).show();
    }
}
