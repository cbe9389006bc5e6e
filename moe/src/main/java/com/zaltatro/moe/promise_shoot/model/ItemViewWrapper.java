/*
 * Holds one View, set in the constructor and returned unchanged by getView.
 */
package com.zaltatro.moe.promise_shoot.model;

import android.view.View;

public class ItemViewWrapper {

    View view;

    public ItemViewWrapper(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
