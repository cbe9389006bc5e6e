/*
 * Shows an icon above a text label as one vertical LinearLayout, configured from XML attributes
 * and later through setters. The constructor first reads the text, size, drawable and icon
 * dimensions into fields, then inflates the child layout into itself. onFinishInflate looks up the
 * two children and pushes the stored values into them. The setters, setEnabled and setChecked all
 * use those child references, so they need onFinishInflate to have run.
 */
package com.zaltatro.shortvideoapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.AppResources;

public class SvTextImageView extends LinearLayout {

    private CharSequence text;
    private Drawable src;
    /**
     * In sp, the unit that TextView.setTextSize(float) expects; 11 when no attribute is given.
     */
    private int textSize;
    private int iconWidth;
    private int iconHeight;
    private TextView textView;
    private ImageView iconView;
    private boolean checked;

    /**
     * State sets for the icon; setChecked applies STATE_CHECKED or no extra state at all.
     */
    public final static int[] STATE_CHECKED = new int[]{android.R.attr.state_checked};
    public final static int[] STATE_UNCHECKED = new int[]{-android.R.attr.state_checked};

    public SvTextImageView(Context context) {
        this(context, null);
    }

    public SvTextImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvTextImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes go into fields before inflating, because onFinishInflate reads them to fill
        // the children.
        readAttributes(context, attrs, defStyleAttr, 0);
        inflateLayout(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SvTextImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout(context);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.SvTextImageView, defStyleAttr, defStyleRes);
        int indexCount = ta.getIndexCount();
        int tmp;
        text = "";
        textSize = 11;
        iconHeight = iconWidth = LayoutParams.WRAP_CONTENT;
        // getIndexCount covers only the attributes actually present, so each missing one keeps its
        // default from above.
        for (int i = 0; i < indexCount; i++) {
            tmp = ta.getIndex(i);
            if (tmp == AppResources.StyleableAttrs.SvTextImageView_android_text) {
                text = ta.getText(tmp);
            } else if (tmp == AppResources.StyleableAttrs.SvTextImageView_android_textSize) {
                // The pixel dimension is turned back into sp: 14sp at a scaledDensity of 3 is
                // 42px, and 42 / 3 rounds back to 14.
                textSize = Math.round(ta.getDimension(tmp, 0) / context.getResources().getDisplayMetrics().scaledDensity);
            } else if (tmp == AppResources.StyleableAttrs.SvTextImageView_android_src) {
                src = ta.getDrawable(tmp);
            } else if (tmp == AppResources.StyleableAttrs.SvTextImageView_sv_icon_width) {
                iconWidth = ta.getDimensionPixelSize(tmp, iconWidth);
            } else if (tmp == AppResources.StyleableAttrs.SvTextImageView_sv_icon_height) {
                iconHeight = ta.getDimensionPixelSize(tmp, iconHeight);
            }
        }
        ta.recycle();
    }

    private void inflateLayout(Context context) {
        View.inflate(context, AppResources.LayoutRes2.sv_text_image_view_layout, this);
        // 强制不能修改orientation
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void setOrientation(int orientation) {
        // The argument is ignored. LinearLayout's own constructor calls setOrientation, so even an
        // android:orientation from XML ends up vertical.
        super.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        iconView = (ImageView) findViewById(AppResources.IdRes2.sv_ti_iv);
        textView = (TextView) findViewById(AppResources.IdRes2.sv_ti_tv);
        textView.setText(text);
        textView.setTextSize(textSize);
        iconView.setImageDrawable(src);
        // The icon's layout params change only when both icon sizes are positive, so a size of 0
        // or less on either side leaves the size from the layout file.
        if (iconWidth > 0 && iconHeight > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            if (params != null) {
                params.height = iconHeight;
                params.width = iconWidth;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled children are drawn at half opacity.
        textView.setAlpha(enabled ? 1 : 0.5f);
        textView.setEnabled(enabled);
        iconView.setEnabled(enabled);
        iconView.setAlpha(enabled ? 1f : 0.5f);
    }

    public void setText(CharSequence text) {
        this.text = text;
        this.textView.setText(this.text);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textView.setTextSize(this.textSize);
    }

    public void setSrcDrawable(Drawable src) {
        this.src = src;
        this.iconView.setImageDrawable(this.src);
    }

    public CharSequence getText() {
        return text;
    }

    public int getTextSize() {
        return textSize;
    }

    public Drawable getSrcDrawable() {
        return src;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // A null state with merge set shows the icon in the view's own drawable state only; the
        // checked flag is kept for isChecked and does not touch the text.
        iconView.setImageState(checked ? STATE_CHECKED : null, true);
    }

    public ImageView getImageView() {
        return iconView;
    }
}
