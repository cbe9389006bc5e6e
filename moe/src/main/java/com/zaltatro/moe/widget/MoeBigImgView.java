/*
 * Builds a RelativeLayout in code. It holds an ImageView that fills the view and shows the default
 * cover picture, then a vertical wrap-content LinearLayout added after it.
 */
package com.zaltatro.moe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.pixiv.dfghsa.R;

public class MoeBigImgView extends RelativeLayout {

    private ImageView imageView;
    private LinearLayout itemContainer;
    private int contentWidth;

    public MoeBigImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(final AttributeSet attrs) {
        if (attrs != null) {
            applyAttributes(attrs);
        }

        // Screen width less 32dp (16 + 8 + 8) in pixels; on a 1080px screen where 32dp is 96px
        // this gives 984.
        contentWidth = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 16f + 8f + 8f);

        initViews();
    }

    private void applyAttributes(AttributeSet attrs) {

    }

    /**
     * Runs from the constructor through init, so an override runs before a subclass's own field
     * initializers.
     */
    protected void initViews() {
        imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParamsImg = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.drawable.cover_default_pic);
        imageView.setLayoutParams(layoutParamsImg);
        addView(imageView);


        // It is added after the image, so it draws over it, and with no layout rules it sits at
        // the top-left.
        itemContainer = new LinearLayout(getContext());
        RelativeLayout.LayoutParams layoutParamsItemImg = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        itemContainer.setLayoutParams(layoutParamsItemImg);
        addView(itemContainer);
    }

}
