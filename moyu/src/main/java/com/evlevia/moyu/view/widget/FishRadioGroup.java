/*
 * Builds a row of equal-width radio buttons from texts and turns each check into a Tab through the
 * child index. Tab positions must follow the order of setTabText's texts. Both the change listener
 * and selectTab map between Tab.position and the child index.
 */
package com.evlevia.moyu.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * The category tabs over the funding pages: one radio button a tab, in the order of Tab.
 */
public class FishRadioGroup extends RadioGroup {

    public enum Tab {
        POOL(0), CARTOON(1), MOVIE(2), GAME(3), OTHER(4);

        public final int position;

        Tab(int position) {
            this.position = position;
        }

        /**
         * An unknown position falls back to POOL, for example a sixth button at index 5.
         */
        public static Tab getTabByPosition(int position) {
            for (Tab tab : values()) {
                if (tab.position == position) {
                    return tab;
                }
            }
            return POOL;
        }
    }

    public interface OnFishTabChangeListener {
        void onTabChange(Tab tab);
    }

    private OnFishTabChangeListener listener;

    public FishRadioGroup(Context context) {
        this(context, null);
    }

    public FishRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton button = findViewById(checkedId);
            // A cleared check arrives with id -1, which finds no button, so the listener is not
            // called.
            if (listener != null && button != null && button.isChecked()) {
                listener.onTabChange(Tab.getTabByPosition(indexOfChild(button)));
            }
        });
    }

    /** One button a text; a null last text leaves that tab out. */
    public void setTabText(String... texts) {
        // A null text skipped before the end moves each later button to a lower index, and so to a
        // lower Tab.
        removeAllViews();
        for (String text : texts) {
            if (text == null) {
                continue;
            }
            RadioButton button = new RadioButton(getContext());
            // Fresh ids let check() and the change listener find each button.
            button.setId(generateViewId());
            button.setText(text);
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void selectTab(Tab tab) {
        if (tab != null && tab.position < getChildCount()) {
            check(getChildAt(tab.position).getId());
        }
    }

    public void setFishTabChangeListener(OnFishTabChangeListener listener) {
        this.listener = listener;
    }
}
