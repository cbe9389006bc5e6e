/*
 * Configures the inherited lyric view as a two-row, white-background display with enlarged
 * playing-cell text, and draws the playing cell's text flat with a drop shadow. init sets all
 * styling once and keeps the paint that getmPaint returned. onRowDraw then borrows that paint,
 * clearing its shader only for the length of one drawText call. Sliding is turned off through
 * canSlide.
 */
package com.zaltatro.shortvideoapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.framework.lyric.loader.language.Language;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 动态歌词：正在播放的行去掉shader，改为带阴影绘制
 */

public class SvShaderLyricView extends SvNewLyricView {

    private Paint paint;

    public SvShaderLyricView(Context context) {
        this(context, null);
    }

    public SvShaderLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvShaderLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setShadow(float radius, float dx, float dy, int color) {
        getmPaint().setShadowLayer(radius,dx,dy,color);
    }

    private int shadowColor;

    private void init(Context context) {
        setTextSize(DisplayUtils.dip2px(context, 17.0F));
        setFrontColor(ContextCompat.getColor(context, AppResources.ColorRes2.dk_c_ffdd22));
        fontScaleFactor = 1.3f;
        setIsPlayingCellFontBig(true);
        setBackgroundColor(Color.WHITE);
        setLayerType(View.LAYER_TYPE_SOFTWARE, getmPaint());
        setMaxRows(2);
        setNormalFadeMode(true);
        setNormalFadeModeColor(0xCBFFFFFF);
        setCellMargin(0);
        setCellRowMargin(10.0f);
        setSlideLyricRowMargin(0);
        setNotPlayColor(Color.WHITE);
        setIsShowDynamicLyricFirstRow(true);
        setIsDismissPlayedLyric(false);
        setScrollTimeNoticeDelay(1500);
        setLanguage(Language.Origin);

        // 播放中当前行的文字阴影
        shadowColor = ContextCompat.getColor(AccountHelper.getAppContext(), AppResources.ColorRes2.sv_black_40);
        // Shadow of radius 3 offset 1px right and 1px down, the same values onRowDraw applies
        // again on each playing-cell draw.
        setShadow(3.0f, 1.0f, 1.0f, shadowColor);
        // Kept so that onRowDraw edits the same paint object that was given the shadow above.
        paint = getmPaint();
    }

    @Override
    protected boolean canSlide() {
        return false;
    }

    @Override
    public void onRowDraw(Canvas canvas, String pinyin, long beginTicks, long endTicks, int row, float startDrawX,float baseDrawY,boolean isPlayingCell) {
        // Only the playing cell is drawn here; for any other cell this override draws nothing.
        if (isPlayingCell) {
            if (LogUtils.enableLog) {
                LogUtils.debug("SvShaderLyricView", "onRowDraw: " + pinyin);
            }
            // 这里将shader设置为null
            Shader shader = paint.getShader();
            // With no shader, the text is filled with the paint's plain color instead of the
            // shader's pattern, and the original shader is put back right after drawText so that
            // other drawing keeps it.
            paint.setShader(null);
            // 添加shadow
            paint.setShadowLayer(3, 1, 1, shadowColor);
            canvas.drawText(pinyin, startDrawX, baseDrawY, paint);
            // 恢复shader
            paint.setShader(shader);
        }
    }
}
