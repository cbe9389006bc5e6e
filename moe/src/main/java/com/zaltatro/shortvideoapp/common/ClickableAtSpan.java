package com.zaltatro.shortvideoapp.common;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The "@name" of a user in a text: drawn in its colour without an underline, and a tap on it hands
 * the user's name and id to the listener.
 */
public class ClickableAtSpan extends ClickableSpan {

    public interface OnAtClickListener {
        void onAtClick(String name, long id);
    }

    private final OnAtClickListener listener;
    private final String name;
    private final long id;
    private int textColor;
    private boolean colorSet;

    public ClickableAtSpan(OnAtClickListener listener, String name, long id) {
        this.listener = listener;
        this.name = name;
        this.id = id;
    }

    public void setTextColor(int color) {
        textColor = color;
        colorSet = true;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onAtClick(name, id);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (colorSet) {
            ds.setColor(textColor);
        }
        ds.setUnderlineText(false);
    }
}
