/*
 * Abstract binding for the repeat-login dialog layout. It exposes only the confirm button as a
 * public field, so callers handle its clicks themselves.
 */
package com.evlevia.moyu.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

/** Binding for the dialog_app_repeat_login layout; it has no variables. */
public abstract class DialogAppRepeatLoginBinding extends ViewDataBinding {
    @NonNull
    public final Button btnConfirm;

    protected DialogAppRepeatLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Button btnConfirm) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
    }
}
