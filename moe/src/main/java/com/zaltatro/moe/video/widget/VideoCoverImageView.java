/*
 * Shows a video cover scaled to the screen width, with a default background kept visible until the
 * bitmap arrives. loadImage derives a width-fit scale from the coverSize string and sizes the
 * inner image to the scaled height, capped at the screen height. It applies that scale as the
 * image matrix, then asks ImageLoaderManager for the bitmap. currentCoverUrl holds the latest
 * request, so a late result for an older URL is dropped.
 */
package com.zaltatro.moe.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.base.utils.image.ImageLoaderManager;
import com.zaltatro.moe.video.data.VideoUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.pixiv.dfghsa.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 视频封面控件
 */
public class VideoCoverImageView extends FrameLayout {
    private ImageView coverImage;
    private ImageView defaultBgView;
    private int screenWidth;
    private int screenHeight;
    private String currentCoverUrl;

    public VideoCoverImageView(Context context) {
        super(context);
        init();
    }

    public VideoCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @CallSuper
    protected void init() {
        inflateLayout();
        // The screen size is read once here and used by every loadImage call.
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        screenHeight = ScreenUtils.getScreenHeight(getContext());
    }

    public void loadImage(String coverUrl, String coverSize) {
        currentCoverUrl = coverUrl;
        defaultBgView.setVisibility(VISIBLE);
        Matrix matrix = new Matrix();
        int[] sizeWH = VideoUtils.parseSize(coverSize);
        // Example: a 1080-wide screen and a 720-wide cover give a scale of 1.5; a 1920-wide cover
        // gives 0.5625, which rounds to 0.56.
        float scale = (float) new BigDecimal((float) screenWidth / sizeWH[0]).setScale(2, RoundingMode.HALF_UP).doubleValue();//缩放比例保留两位小数
        matrix.setScale(scale, scale);
        // A 720x1280 cover at scale 1.5 gives 1920. On a 1920-high screen that is not smaller, so
        // the else branch caps the height at 1920.
        int picHeight = (int) (sizeWH[1] * scale);
        if (picHeight < screenHeight) {
            // The cast requires coverImage's parent in the inflated layout to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
            layoutParams.height = picHeight;
            layoutParams.width = screenWidth;
            coverImage.setLayoutParams(layoutParams);
        } else {//需要裁剪上下
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
            layoutParams.height = screenHeight;
            layoutParams.width = screenWidth;
            coverImage.setLayoutParams(layoutParams);
        }

        if (KGLog.isDebug()) {
            KGLog.d("scale:" + scale + "  picHeight:" + picHeight + "  sizeWH[0]:" + sizeWH[0] + "  screenW:" + screenWidth);
        }
        coverImage.setImageMatrix(matrix);
        ImageLoaderManager.getInstance().loadImage(coverUrl, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // Results for an earlier URL arriving after a newer request are ignored.
                if (!TextUtils.equals(coverUrl, currentCoverUrl)) {
                    return;
                }
                // INVISIBLE keeps the background's layout space while the bitmap covers it.
                defaultBgView.setVisibility(INVISIBLE);
                coverImage.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.moe_video_cover_image_layout, this);
        coverImage = (ImageView) findViewById(R.id.video_cover_img);
        defaultBgView = (ImageView) findViewById(R.id.video_default_bg_iv);
    }
}
