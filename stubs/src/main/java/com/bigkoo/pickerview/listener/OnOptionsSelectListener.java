// Stand-in for Android-PickerView, which no registry serves: told the picked index of each column on
// confirm (0 for a column the picker does not have).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
