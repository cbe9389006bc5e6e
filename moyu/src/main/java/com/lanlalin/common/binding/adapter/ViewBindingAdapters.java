/*
 * Applies view model values to any view: clicks run a command, sizes and margins follow the
 * screen, and an animation plays while a flag holds.
 */
package com.lanlalin.common.binding.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.lanlalin.common.command.ReplyCommand;

/**
 * Binding adapters for any view.
 */
public class ViewBindingAdapters {

    public static void clickCommand(View view, final ReplyCommand clickCommand) {
        view.setOnClickListener(v -> {
            // A null command leaves the view clickable but doing nothing.
            if (clickCommand != null) {
                clickCommand.execute();
            }
        });
    }

    /** The view's height as this share of the screen's width. */
    public static void viewProportion(View view, float proportion) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Example: a 1080 px wide screen and a proportion of 0.5 give a height of 540 px, with
            // any fraction cut off. Nothing changes while the view has no layout params yet.
            params.height = (int) (view.getResources().getDisplayMetrics().widthPixels * proportion);
            view.setLayoutParams(params);
        }
    }

    /** The view's top margin as this share of the screen's height. */
    public static void marginProportionTop(View view, float proportion) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin =
                    (int) (view.getResources().getDisplayMetrics().heightPixels * proportion);
            view.setLayoutParams(params);
        }
    }

    public static void setMarginLeft(View view, int marginLeft) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = marginLeft;
            view.setLayoutParams(params);
        }
    }

    public static void isEnable(View view, boolean enable) {
        view.setEnabled(enable);
    }

    /** Plays the animation on the view while isAnimate is true. */
    public static void onIsAnimate(View view, int animation, boolean isAnimate) {
        if (isAnimate) {
            // animation is an anim resource id, loaded anew on each call; false stops any running
            // animation.
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animation));
        } else {
            view.clearAnimation();
        }
    }
}
