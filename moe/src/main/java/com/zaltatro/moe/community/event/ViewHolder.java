/*
 * Mutable holder for one Android View, null until setView is called.
 */
package com.zaltatro.moe.community.event;

import android.view.View;

public class ViewHolder {
    private View view;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
