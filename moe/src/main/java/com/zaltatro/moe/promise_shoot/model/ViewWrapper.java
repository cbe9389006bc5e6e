/*
 * Holds one View, passed to the constructor and returned by getView. The field is package-private.
 */
package com.zaltatro.moe.promise_shoot.model;

import android.view.View;

public class ViewWrapper {

    View view;

    public ViewWrapper(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
