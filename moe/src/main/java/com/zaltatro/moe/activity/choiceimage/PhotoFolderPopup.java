package com.zaltatro.moe.activity.choiceimage;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** The picker's folder list: a full-width popup under the screen's top bar, closed by a touch outside. */
public class PhotoFolderPopup extends PopupWindow {
    private final View anchor;

    public PhotoFolderPopup(Activity activity, View content, View anchor) {
        super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.anchor = anchor;
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    /** Shows the list under the top bar. */
    public void showPopup() {
        showAsDropDown(anchor);
    }
}
