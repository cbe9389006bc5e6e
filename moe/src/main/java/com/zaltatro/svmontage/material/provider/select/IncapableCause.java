/*
 * Explains why a material cannot be selected, as a message plus a form saying how to present it.
 * handleCause ignores a null cause, shows a centered toast for the toast form and for any
 * unrecognised value, and shows nothing for dialog or none.
 */
package com.zaltatro.svmontage.material.provider.select;

import android.content.Context;
import android.view.Gravity;

import com.zaltatro.fanxing.core.common.utils.CustomToast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IncapableCause {

    /**
     * The one-argument constructor keeps this toast default.
     */
    private int form = Form.TOAST;

    private String message;


    @Retention(RetentionPolicy.SOURCE)
    public @interface Form {
        int TOAST = 0x00;
        int DIALOG = 0x01;
        int NONE = 0x02;
    }

    public IncapableCause(String message) {
        this.message = message;
    }

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }

    public static void handleCause(Context context, IncapableCause cause) {
        if (cause == null) {
            return;
        }

        switch (cause.form) {
            case Form.DIALOG:
                break;
            case Form.NONE:
                break;
            case Form.TOAST:
            default:
                CustomToast.makeToastWithGravity(context, cause.message, Gravity.CENTER);
        }
    }
}
