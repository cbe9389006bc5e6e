/*
 * showLongToast and showShortToast share one static Toast. Each cancels the previous toast before
 * showing its own, so rapid calls replace the message instead of queueing, and each builds its
 * toast from the application context so the static field holds no Activity. The showToast methods
 * create independent toasts from the given context that neither cancel the shared one nor are
 * cancelled by it.
 */
package com.lanlalin.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;

    public static void showLongToast(Context context,int toastId) {
        if(toast!=null){
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), toastId, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showLongToast(Context context,String toastString) {
        if(toast!=null){
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), toastString, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showShortToast(Context context,int toastId) {
        if(toast!=null){
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), toastId, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showShortToast(Context context,String toastString) {
        if(toast!=null){
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), toastString, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast (Context context,String toastString) {
        Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int toastId) {
        Toast.makeText(context, toastId, Toast.LENGTH_SHORT).show();
    }
}
