/*
 * A vertical, centered column with a spinner over a text, built in code. show makes the whole view
 * visible and sets the text, and shows the spinner only while loading. hide takes the view out of
 * layout. getText reads back whatever text show set last.
 */
package com.lanlalin.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stands in for a list while it has no rows: a spinner while it loads and the list's empty text.
 */
public class PageLoadingView extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView textView;

    public PageLoadingView(Context context) {
        this(context, null);
    }

    public PageLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void show(String text, boolean loading) {
        setVisibility(VISIBLE);
        // GONE rather than INVISIBLE, so the text centers on its own when nothing is loading.
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        textView.setText(text);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public String getText() {
        return textView.getText().toString();
    }
}
