/*
 * Builds a toast whose view is a padded TextView with white text on a green or red background,
 * centred on screen. The six public methods differ only in colour, duration and whether the text
 * is a string or a resource id. Every one of them ends in the private show method.
 */
package com.evlevia.moyu.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's tips: a short or long toast, green for something done, red for something refused.
 */
public class AppToastUtils {
    private static final int POSITIVE = Color.parseColor("#2E9E5B");
    private static final int NEGATIVE = Color.parseColor("#D9434B");

    /**
     * Draws and shows one toast, and shows nothing when the context or the text is null.
     */
    private static void show(Context context, String text, int color, int duration) {
        if (context == null || text == null) {
            return;
        }
        TextView view = new TextView(context);
        // The 12 is in dp, turned into pixels by the screen density. At density 2.0, pad is 24 px
        // sideways and 12 px above and below.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        // The toast is built on the application context, although the TextView uses the context
        // passed in.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showShortPositiveTipToast(Context context, String text) {
        show(context, text, POSITIVE, Toast.LENGTH_SHORT);
    }

    public static void showShortNegativeTipToast(Context context, String text) {
        show(context, text, NEGATIVE, Toast.LENGTH_SHORT);
    }

    /**
     * The context must be non-null here, because getString runs before show's null check.
     */
    public static void showShortPositiveTipToast(Context context, int textId) {
        showShortPositiveTipToast(context, context.getString(textId));
    }

    public static void showShortNegativeTipToast(Context context, int textId) {
        showShortNegativeTipToast(context, context.getString(textId));
    }

    public static void showLongPositiveTipToast(Context context, String text) {
        show(context, text, POSITIVE, Toast.LENGTH_LONG);
    }

    public static void showLongNegativeTipToast(Context context, String text) {
        show(context, text, NEGATIVE, Toast.LENGTH_LONG);
    }
}
