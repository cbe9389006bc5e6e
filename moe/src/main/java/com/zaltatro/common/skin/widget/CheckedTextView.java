/*
 * A RadioButton that switches its text color and its top compound drawable between a checked look
 * and an unchecked look. Colors come from XML attributes and fall back to SkinManager colors, and
 * the drawables are sized and tinted as soon as they are read. An internal check-change listener
 * stays registered on the superclass and refreshes the look before forwarding to the caller's
 * listener. onUpdateSkin reloads colors from the current skin unless setCheckColor has pinned
 * them.
 */
package com.zaltatro.common.skin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.zaltatro.common.skin.R;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.common.skin.view.SkinnableView;

/**
 * Custom checked text view with theme support.
 */
public class CheckedTextView extends RadioButton implements SkinnableView {

    /**
     * These start at -1, but initAttributes always replaces them with an XML or skin color before
     * use. For the drawable colors, -1 means no filter; because opaque white is also -1 as an int,
     * a white filter is skipped too.
     */
    private int normalTextColor = -1;
    private int checkTextColor = -1;
    private int checkDrawableColor = -1;
    private int normalDrawableColor = -1;
    /**
     * Set only by setCheckColor. Once true, onUpdateSkin keeps all four colors instead of
     * reloading them from the skin.
     */
    private boolean colorCustomized;

    private android.graphics.drawable.Drawable normalDrawable;
    private Drawable checkDrawable;

    public CheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Order matters: applyDrawableColors gives the drawables their bounds before
     * initListenerAndState first displays one.
     */
    private void initAttributes(final Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CheckedTextView);
        normalTextColor = ta.getColor(R.styleable.CheckedTextView_normalTextColor,
                SkinManager.getInstance().getColor(R.attr.skinColorTextAccent));
        checkTextColor = ta.getColor(R.styleable.CheckedTextView_checkTextColor,
                SkinManager.getInstance().getColor(R.attr.skinColorPrimary));

        checkDrawableColor = ta.getColor(R.styleable.CheckedTextView_checkDrawableColorFilter,
                SkinManager.getInstance().getColor(R.attr.skinColorPrimary));
        normalDrawableColor = ta.getColor(R.styleable.CheckedTextView_normalDrawableColorFilter,
                SkinManager.getInstance().getColor(R.attr.skinColorTextSecondary));

        checkDrawable = ta.getDrawable(R.styleable.CheckedTextView_checkDrawable);
        normalDrawable = ta.getDrawable(R.styleable.CheckedTextView_normalDrawable);
        applyDrawableColors();
        ta.recycle();
        initListenerAndState();
    }

    /**
     * set normal color.
     *
     * @param normalColor color
     */
    public void setNormalColor(@ColorInt int normalColor) {
        // Neither setter redraws; the new color appears at the next refreshCheckedState. This
        // setter leaves colorCustomized unchanged, so a skin update replaces the color unless
        // setCheckColor was also called.
        normalTextColor = normalColor;
    }

    /**
     * set checked color.
     *
     * @param mCheckColor color
     */
    public void setCheckColor(@ColorInt int mCheckColor) {
        this.checkTextColor = mCheckColor;
        // If color setted, don't change color.
        colorCustomized = true;
    }


    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Listeners                                                                                    //
    //////////////////////////////////////////////////////////////////////////////////////////////////
    private OnCheckedChangeListener userListener;
    /**
     * Refreshes the look before calling the user listener, so that listener already sees the new
     * text color and drawable.
     */
    private OnCheckedChangeListener internalListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            refreshCheckedState();
            if (userListener != null) {
                userListener.onCheckedChanged(buttonView, isChecked);
            }
        }
    };

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Re-registers the internal listener on the superclass and keeps the caller's listener
        // separately. Passing null removes only the user callback, and colors still follow the
        // checked state.
        super.setOnCheckedChangeListener(internalListener);
        userListener = listener;
    }

    private void initListenerAndState() {
        super.setOnCheckedChangeListener(internalListener);
        refreshCheckedState();
    }


    private void resetSkinColors() {
        normalTextColor = SkinManager.getInstance().getColor(R.attr.skinColorTextAccent);
        checkTextColor = SkinManager.getInstance().getColor(R.attr.skinColorPrimary);

        normalDrawableColor = SkinManager.getInstance().getColor(R.attr.skinColorTextSecondary);
        checkDrawableColor = SkinManager.getInstance().getColor(R.attr.skinColorPrimary);
    }

    /**
     * Refresh text and compound drawables, including changing colors.
     */
    public void refreshCheckedState() {
        // Only the top drawable slot is used. When the current state's drawable is null, whatever
        // compound drawables were set before stay in place.
        if (isChecked()) {
            setTextColor(checkTextColor);
            if (checkDrawable != null) {
                setCompoundDrawables(null, checkDrawable, null, null);
            }
        } else {
            setTextColor(normalTextColor);
            if (normalDrawable != null) {
                setCompoundDrawables(null, normalDrawable, null, null);
            }
        }
    }

    private void applyDrawableColors() {
        if (checkDrawable != null) {
            // Bounds equal the intrinsic size; for example, a 48x48 drawable gets (0, 0, 48, 48).
            // setCompoundDrawables draws with the bounds already set on each drawable.
            checkDrawable.setBounds(0, 0, checkDrawable.getIntrinsicWidth(),
                    checkDrawable.getIntrinsicHeight());
            if (checkDrawableColor != -1) {
                // SRC_ATOP paints the color only over the drawable's opaque pixels, so its shape
                // is kept.
                checkDrawable.setColorFilter(checkDrawableColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
        if (normalDrawable != null) {
            normalDrawable.setBounds(0, 0, normalDrawable.getIntrinsicWidth(),
                    normalDrawable.getIntrinsicHeight());
            if (normalDrawableColor != -1) {
                normalDrawable.setColorFilter(normalDrawableColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    @Override
    public void onUpdateSkin() {
        // The filters are reapplied and the state refreshed afterwards, so reloaded colors reach
        // both drawables and the text.
        if (!colorCustomized) {
            resetSkinColors();
        }
        applyDrawableColors();
        refreshCheckedState();
    }
}
