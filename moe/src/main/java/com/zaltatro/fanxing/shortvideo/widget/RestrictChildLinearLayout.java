/*
 * A LinearLayout that shrinks one text child so that it and a sibling of fixed width fit within
 * its own width. Both children are looked up by id after inflation. After the normal measure, if
 * the fixed child is visible and the two widths add up to more than the layout's width, the text
 * child is measured again at exactly the width left over.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.AppResources;

public class RestrictChildLinearLayout extends LinearLayout {
    private TextView restrictItem;
    private View fixItem;

    public RestrictChildLinearLayout(Context context) {
        super(context);
    }

    public RestrictChildLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RestrictChildLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        restrictItem = (TextView) findViewById(AppResources.IdRes2.fx_sv_restrict_item);
        fixItem = findViewById(AppResources.IdRes2.fx_sv_fix_item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both ids must exist in the inflated layout; otherwise these fields are null here.
        if (fixItem.getVisibility() == VISIBLE) {
            int fixWidth = fixItem.getMeasuredWidth();
            int resWidth = restrictItem.getMeasuredWidth();
            int totalWidth = getMeasuredWidth();
            if (fixWidth + resWidth > totalWidth) {
                // For example, total 300, fixed 120 and text 220 add up to 340, so the text is
                // remeasured to 180. If the fixed child alone fills the width, the text keeps its
                // width.
                int textWidth = totalWidth - fixWidth;
                if (textWidth > 0) {
                    // A height spec of 0 is UNSPECIFIED with size 0, which lets the text choose
                    // its own height.
                    restrictItem.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY), 0);
                }
            }
        }
    }
}
