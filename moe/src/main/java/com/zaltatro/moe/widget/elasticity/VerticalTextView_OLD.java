/*
 * A TextView that never draws its text the normal way. setText stores the text and hands an empty
 * string to the superclass. onDraw then paints the stored text itself, one character per row,
 * centred vertically on the baseline. Before the text it fills a curved shape anchored to the
 * right edge, whose bulge depends on shadowOffset times shadowRatio. The text's size, colour and
 * typeface are copied from the view's own settings on every draw.
 */
package com.zaltatro.moe.widget.elasticity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.zaltatro.moe.base.utils.DensityUtils;

/**
 * Description : 竖的 TextView
 */

public class VerticalTextView_OLD extends AppCompatTextView {

    private CharSequence hintText;
    private boolean drawShadow = true;
    private Paint shadowPaint;
    private int shadowSize;
    private Path shadowPath;

    private int charSpacing;

    public VerticalTextView_OLD(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    float shadowRatio;
    private float shadowOffset = 0f;
    int defaultWidth =  DensityUtils.dp2px(getContext(),65f);
    public VerticalTextView_OLD(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // hintText has no initializer, so text stored by setText while the superclass is being
        // constructed is kept; the default is used only if that text is empty.
        if (TextUtils.isEmpty(hintText)) {
            hintText = "左滑看更多";
        }
        shadowRatio = 0f;
        // textPaint's initializer runs right after super(), even though it is declared further
        // down, so it is not null here.
        textPaint.setAntiAlias(true);

        this.charSpacing = DensityUtils.dp2px(context, 4);
        shadowSize = DensityUtils.dp2px(context, 8);
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.parseColor("#F67AA5"));
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setStrokeWidth(1);    //设置" 画笔"的轮廓的宽度
        shadowPath = new Path();
    }

    protected TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void onDraw(Canvas canvas) {
            // shadowRatio is 0 after construction, so nothing at all is drawn, not the shape, the
            // text or super.onDraw, until it is set to a non-zero value.
            if(shadowRatio==0f){
                return;
            }

            if(drawShadow){
                shadowPath.reset();

                shadowPath.moveTo(getWidth(),0);
                    // The curve runs from top-right to bottom-right, and the fill closes it back
                    // along the right edge. For example, with width 100, offset 40 and ratio 1,
                    // the control point is at x=40, and the curve's leftmost point is 0.25*100 +
                    // 0.5*40 + 0.25*100 = 70.
                    shadowPath.quadTo(shadowOffset*shadowRatio,getHeight()/2,getWidth(),getHeight());

                canvas.drawPath(shadowPath, shadowPaint);
                Log.i("DDD", "onDraw: mShadowOffset ;"+shadowOffset);
            }

        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTypeface(getTypeface());
        /** 获取hint显示的竖排文字 */
        CharSequence hint = hintText;
        if (hint != null && !hint.toString().trim().equals("")) {
            Rect bounds = new Rect();
            textPaint.getTextBounds(hint.toString(), 0, hint.length(), bounds);
            /** 获取起始绘制点的x值 */
            float x = getLayout().getLineLeft(0) + getPaddingLeft();
            /** 获取drawableStart */
            Drawable drawableLeft = getCompoundDrawables()[0];
            if (drawableLeft != null) {
                Rect drawBounds = drawableLeft.getBounds();
                x += drawBounds.right - drawBounds.left;
            }
            x += getCompoundDrawablePadding();
            float startDrawY = getBaseline();
            // Every row uses the same pitch: the height of the whole string's bounds plus the
            // character spacing.
            int offsetY = bounds.bottom - bounds.top + this.charSpacing;
            // This uses integer arithmetic. With 5 characters and a pitch of 30, the first row
            // sits 60 above the baseline and the last sits 60 below it. With 4 characters and a
            // pitch of 25, 75/2 truncates to 37.
            startDrawY -= (hint.length() - 1) * offsetY / 2; // 让竖text居中
            for (int index = 0; index < hint.length(); index++) {
                String charText = String.valueOf(hint.charAt(index));
                canvas.drawText(charText, x, startDrawY + index * offsetY, textPaint);
            }
        }
        // This draws only the empty text and the compound drawables.
        super.onDraw(canvas);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        hintText = text;
        super.setText("", type);
    }

    /**
     * Null or empty text is ignored, and the previous text stays.
     */
    public void setVerticalText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            this.hintText = text;
            invalidate();
        }
    }


    public boolean getIsDrawShadow() {
        return drawShadow;
    }

    public void setDrawShadow(boolean drawShadow) {
        // Does not call invalidate, so the change shows on the next redraw.
        this.drawShadow = drawShadow;
    }


}
