/*
 * Every overload funnels into start. start packs the fragment's class name, the title, the
 * right-side text or icon and the arguments as extras on an intent for TemplateActivity, then
 * starts it. Overloads fill what they omit with null text, icon 0 and null arguments, and none of
 * them sets both a text and an icon.
 */
package com.lanlalin.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanlalin.common.base.app.TemplateActivity;

/**
 * Opens a fragment as a page of its own in a TemplateActivity, under the given title.
 */
public class TemplateUtils {

    public static void startTemplate(Context context, Class<?> fragment, String title) {
        start(context, fragment, title, null, 0, null);
    }

    public static void startTemplate(Context context, Class<?> fragment, String title, String rightText) {
        start(context, fragment, title, rightText, 0, null);
    }

    public static void startTemplate(Context context, Class<?> fragment, String title, Bundle arguments) {
        start(context, fragment, title, null, 0, arguments);
    }

    public static void startTemplate(Context context, Class<?> fragment, String title, String rightText, Bundle arguments) {
        start(context, fragment, title, rightText, 0, arguments);
    }

    public static void startTemplate(Context context, Class<?> fragment, String title, int rightIcon) {
        startTemplate(context, fragment, title, rightIcon, null);
    }

    public static void startTemplate(Context context, Class<?> fragment, String title, int rightIcon, Bundle arguments) {
        start(context, fragment, title, null, rightIcon, arguments);
    }

    /**
     * The fragment travels by its class name alone. The intent has no new-task flag, so context is
     * expected to be an activity.
     */
    private static void start(Context context, Class<?> fragment, String title, String rightText, int rightIcon, Bundle arguments) {
        // Null extras are still put, so their keys exist with null values.
        Intent intent = new Intent(context, TemplateActivity.class)
                .putExtra(TemplateActivity.EXTRA_FRAGMENT, fragment.getName())
                .putExtra(TemplateActivity.EXTRA_TITLE, title)
                .putExtra(TemplateActivity.EXTRA_RIGHT_TEXT, rightText)
                .putExtra(TemplateActivity.EXTRA_RIGHT_ICON, rightIcon)
                .putExtra(TemplateActivity.EXTRA_ARGUMENTS, arguments);
        context.startActivity(intent);
    }
}
