/*
 * Renders a 750x1180 share poster for a work on a background thread and reports the outcome
 * through the default EventBus. shareOpus picks the cover, or a decoded placeholder, and starts
 * PosterRenderThread. That thread paints a center-cropped cover layer, overlays the background
 * resource, and draws a framed, rounded copy of the cover. It then passes the canvas bitmap to
 * buildSharePoster, which adds the QR code, ID line, title, nickname, topic label and a slogan of
 * at most two lines. buildSharePoster saves the poster and posts a CaptureVideoEntity, or posts
 * CaptureErrorEvent on failure. Intermediate bitmaps are recycled as soon as they are drawn, and
 * identity checks keep the cover from being recycled unless the recycle flag is set.
 */
package com.zaltatro.shortvideoapp.module.player.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.qrcode.QrCodeGenerator;
import com.zaltatro.fanxing.modul.capture.BitmapUtils;
import com.zaltatro.fanxing.modul.capture.entity.CaptureResult;
import com.zaltatro.fanxing.modul.capture.event.CaptureErrorEvent;
import com.zaltatro.fanxing.modul.capture.model.CaptureHolder;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.player.entity.CaptureVideoEntity;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.entity.SVCaptureEntity;

import de.greenrobot.event.EventBus;

import java.util.Random;

/**
 * 分享图片的生成器
 */
public class ShareImageBuilder {
    /**
     * Returns silently when opusInfo is null, but svCaptureEntity must be non-null because its
     * fields are read directly. The poster is produced asynchronously, so callers learn the
     * outcome only from EventBus events.
     */
    public static void shareOpus(final SVCaptureEntity svCaptureEntity, final OpusInfo opusInfo) {
        if (opusInfo == null) return;
        Bitmap coverBitmap = svCaptureEntity.coverBitmap;
        // A missing or zero-width cover is replaced by the bundled 440x586 placeholder, which is
        // the same size as the cover slot on the poster.
        if (coverBitmap == null || coverBitmap.getWidth() == 0) {
            //默认占位图
            Resources res = AppFacade.getApplication().getResources();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = calculateInSampleSize(options, 440, 586);
            options.inJustDecodeBounds = false;
            coverBitmap = BitmapFactory.decodeResource(res, AppResources.Drawable2.dk_pub_share_img_cover_440x586, options);
            // The placeholder was decoded here, so the flag tells the render thread to recycle it
            // once the cover slot has been drawn.
            svCaptureEntity.shouldRecycleCover = true;
        }
        LogUtils.debug("svcapture", "coverBitmap null: " + (coverBitmap == null));
        // If even the placeholder fails to decode, no thread starts and no event is posted.
        if (coverBitmap != null) {
            LogUtils.debug("svcapture", "SVCaptureThreadStart");
            new PosterRenderThread(coverBitmap, svCaptureEntity.shareUrl, opusInfo,svCaptureEntity.shouldRecycleCover).start();
        }
    }

    //PS图片圆角处理
    public static Bitmap roundBitmapCorners(Bitmap bitmap, float radius) {
        // Returns a new ARGB_8888 copy whose pixels outside the rounded rectangle are transparent.
        // Null or recycled input yields null, and any exception returns the input bitmap itself,
        // so the result can be the same object as the input.
        Bitmap output = null;
        if (bitmap == null || bitmap.isRecycled()) return output;
        try {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
            paint.setAntiAlias(true);
            // Starts fully transparent so everything outside the rounded mask keeps zero alpha.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);
            // 画圆角矩形遮罩，再用 SRC_IN 叠加原图
            canvas.drawRoundRect(rectF, radius, radius, paint);
            // SRC_IN keeps source pixels only where the mask already has alpha, which clips the
            // bitmap to the rounded shape.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, src, dst, paint);
        } catch (Exception e) {
            output = bitmap;
        }
        return output;
    }

    /**
     * buildSharePoster appends one entry, chosen at random, to the main poster text.
     */
    private static String[] SLOGANS = {
            "音乐短视频，费流量也要看！",
            "音乐短视频，不看就落后了！",
            "音乐短视频，耳目一新！",
            "音乐短视频，一般人不给看！",
            "音乐短视频，看一眼，记一年！",
            "音乐短视频，来收割赞啦！",
            "音乐短视频，快来围观吧！",
            "音乐短视频，过目不忘！",
            "音乐短视频，看看吧！"
    };

    /**
     * Runs all poster drawing off the caller's thread, and recycles coverBitmap at the end only
     * when shouldRecycle is true.
     */
    private static class PosterRenderThread extends Thread {
        private Bitmap coverBitmap;
        private String shareUrl;
        private OpusInfo opusInfo;
        private Boolean shouldRecycle;

        public PosterRenderThread(Bitmap coverBitmap, String shareUrl, OpusInfo opusInfo,boolean shouldRecycle) {
            this.coverBitmap = coverBitmap;
            this.shareUrl = shareUrl;
            this.opusInfo = opusInfo;
            this.shouldRecycle = shouldRecycle;
        }

        @Override
        public void run() {
            // Returns without posting anything if there is no cover. Otherwise, every failure in
            // the drawing below becomes a CaptureErrorEvent.
            if (coverBitmap == null) return;
            Resources res = AppFacade.getApplication().getResources();
            // Poster size in pixels; the crop, the background resource and every offset below
            // assume 750x1180.
            final int DEFAULT_BG_WIDTH = 750;
            final int DEFAULT_BG_HEIGHT = 1180;
            try {
                //背景
                Paint paint = null;
                Bitmap bitmap = null;
                Bitmap tempBitmap = null;
                Bitmap.Config config = null;
                Bitmap bgOriginBitmap = null;
                config = Bitmap.Config.RGB_565;
                // RGB_565 has no alpha channel, so everything drawn later is flattened onto an
                // opaque canvas.
                bitmap = Bitmap.createBitmap(DEFAULT_BG_WIDTH, DEFAULT_BG_HEIGHT, config);
                Canvas canvas = new Canvas(bitmap);

                //用封面图来进行生成背景
                int tempBitmapWidth = 0;
                int tempBitmapHeight = 0;
                int x = 0;
                int y = 0;
                // Computes a size that covers 750x1180 while keeping the aspect ratio: it scales
                // to the target height first, then widens if the result is still too narrow. For
                // the 440x586 placeholder, scale is 1180/586 ≈ 2.014, giving 886x1180, which needs
                // no second step.
                tempBitmapWidth = coverBitmap.getWidth();
                tempBitmapHeight = coverBitmap.getHeight();
                if (coverBitmap.getHeight() < DEFAULT_BG_HEIGHT) {
                    float scale = (1f * DEFAULT_BG_HEIGHT) / coverBitmap.getHeight();
                    tempBitmapHeight = (DEFAULT_BG_HEIGHT);
                    tempBitmapWidth = (int) (coverBitmap.getWidth() * scale);
                    if (tempBitmapWidth < DEFAULT_BG_WIDTH) {
                        scale = (1f * DEFAULT_BG_WIDTH) / tempBitmapWidth;
                        tempBitmapWidth = DEFAULT_BG_WIDTH;
                        tempBitmapHeight = (int) (tempBitmapHeight * scale);
                    }
                } else if (coverBitmap.getWidth() < DEFAULT_BG_WIDTH) {
                    // The height already reaches 1180 and only the width is short, so the cover is
                    // scaled up to width 750.
                    float scale = (1f * DEFAULT_BG_WIDTH) / coverBitmap.getWidth();
                    tempBitmapWidth = (DEFAULT_BG_WIDTH);
                    tempBitmapHeight = (int) (coverBitmap.getHeight() * scale);
                    if (tempBitmapHeight < DEFAULT_BG_HEIGHT) {
                        scale = (DEFAULT_BG_HEIGHT *1f) / tempBitmapHeight;
                        tempBitmapHeight = DEFAULT_BG_HEIGHT;
                        tempBitmapWidth = (int) (tempBitmapWidth * scale);
                    }
                }

                // A cover that is already at least 750x1180 skips both branches and is used at its
                // own size. A size still below target after truncation leaves this layer undrawn.
                if (tempBitmapHeight >= DEFAULT_BG_HEIGHT && tempBitmapWidth >= DEFAULT_BG_WIDTH) {
                    tempBitmap = Bitmap.createScaledBitmap(coverBitmap, tempBitmapWidth, tempBitmapHeight, false);
                    if (tempBitmap != null) {
                        // Center crop: for the 886x1180 placeholder case, x = (886 - 750) / 2 = 68
                        // and y = 0.
                        x = (tempBitmapWidth - DEFAULT_BG_WIDTH) / 2;
                        if (x <= 0) x = 0;
                        y = (tempBitmapHeight - DEFAULT_BG_HEIGHT) / 2;
                        if (y <= 0) y = 0;
                        Bitmap layerBitmap = Bitmap.createBitmap(tempBitmap, x, y, DEFAULT_BG_WIDTH, DEFAULT_BG_HEIGHT);
                        if (layerBitmap != null) {
                            canvas.drawBitmap(layerBitmap, 0, 0, null);
                            // createScaledBitmap and createBitmap can return their source
                            // unchanged, so these identity checks keep the cover from being
                            // recycled here.
                            if (layerBitmap != coverBitmap) {
                                layerBitmap.recycle();
                            }
                        }

                        if (tempBitmap != coverBitmap) {
                            tempBitmap.recycle();
                        }
                    }
                }

                //新背景
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = calculateInSampleSize(options, DEFAULT_BG_WIDTH, DEFAULT_BG_HEIGHT);
                options.inJustDecodeBounds = false;
                bgOriginBitmap = BitmapFactory.decodeResource(res, AppResources.Drawable2.dk_pub_share_img_sharebg_750x1180, options);
                // The background is forced to exactly 750x1180 and drawn over the cover layer;
                // only areas of the resource that are not opaque let the cropped cover show
                // through.
                Bitmap bgBitmap = Bitmap.createScaledBitmap(bgOriginBitmap, DEFAULT_BG_WIDTH, DEFAULT_BG_HEIGHT, false);
                canvas.drawBitmap(bgBitmap, 0, 0, null);
                bgBitmap.recycle();
                bgOriginBitmap.recycle();

                //封面图框
                int coverBgTopYoffset = 96;
                // Centers the frame horizontally: (750 - 456) / 2 = 147, the same as 294 / 2.
                int coverBgxOffset = 294 / 2;
                int coverBgWidth = 456;
                int coverBgHeight = 602;
                float mCornorRadius = 14.5f;
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(res.getColor(AppResources.ColorRes2.dk_c_ffdd22));
                // The frame spans x 147..603 and y 96..698. The 440x586 cover, drawn at x 155 and
                // y 104, therefore leaves an 8-pixel border of the frame color on every side.
                RectF rectF = new RectF(new Rect(coverBgxOffset, coverBgTopYoffset, coverBgxOffset + coverBgWidth, coverBgHeight + coverBgTopYoffset));
                canvas.drawRoundRect(rectF, mCornorRadius, mCornorRadius, paint);

                //封面
                int coverTopYoffset = 104;
                int coverWidth = 440;
                int coverHeight = 586;
                int showCoverHeight = coverHeight;
                // Scales the cover to the slot width of 440 with integer arithmetic, keeping the
                // aspect ratio. A 720x1280 cover gives 1280*440/720 = 782 rows; a 1280x720 cover
                // gives 247.
                showCoverHeight = coverBitmap.getHeight() * coverWidth / coverBitmap.getWidth();
                tempBitmap = Bitmap.createScaledBitmap(coverBitmap, coverWidth, showCoverHeight, false);
                if (tempBitmap != null) {
                    Bitmap realCoverBitmap = null;
                    // A cover taller than the 586-pixel slot keeps only its middle rows, e.g. y =
                    // (782 - 586) / 2 = 98.
                    if (tempBitmap.getHeight() > coverHeight) {
                        y = (tempBitmap.getHeight() - coverHeight) / 2;
                        if (y <= 0) y = 0;
                        realCoverBitmap = Bitmap.createBitmap(tempBitmap, 0, y, coverWidth, coverHeight);
                    } else {
                        // A cover shorter than the slot is centered vertically on a new 440x586
                        // bitmap, e.g. top = (586 - 247) / 2 = 169.5, leaving the bands above and
                        // below it unpainted.
                        config = Bitmap.Config.RGB_565;
                        realCoverBitmap = Bitmap.createBitmap(coverWidth, coverHeight, config);
                        Canvas coverCanvas = new Canvas(realCoverBitmap);
                        float top = (coverHeight - tempBitmap.getHeight()) / 2f;//居中
                        coverCanvas.drawBitmap(tempBitmap, 0, top, null);
                    }

                    if (realCoverBitmap != null) {
                        // Uses the frame's 14.5 radius, so the transparent corners show the frame
                        // color underneath once drawn on the opaque poster.
                        Bitmap roundCoverBitmap = roundBitmapCorners(realCoverBitmap, mCornorRadius);
                        if (roundCoverBitmap != null) {
                            // (750 - 440) / 2 = 155, which centers the cover horizontally on the
                            // poster.
                            float coverX = (DEFAULT_BG_WIDTH - roundCoverBitmap.getWidth()) / 2f;
                            float coverY = coverTopYoffset;
                            canvas.drawBitmap(roundCoverBitmap, coverX, coverY, null);
                            roundCoverBitmap.recycle();
                        }

                        if (realCoverBitmap != coverBitmap) {
                            realCoverBitmap.recycle();
                        }
                    }

                    if (tempBitmap != coverBitmap) {
                        tempBitmap.recycle();
                    }

                    // Recycles the cover only when shareOpus decoded the placeholder or the caller
                    // set the flag, after every scaled copy of it has been drawn.
                    if(shouldRecycle){
                        coverBitmap.recycle();
                    }
                }

                // Hands the composed poster to the text and QR stage on this same thread;
                // buildSharePoster recycles bitmap once it has copied it.
                buildSharePoster(bitmap, opusInfo, shareUrl);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                EventBus.getDefault().post(new CaptureErrorEvent(res.getString(AppResources.StringRes2.fx_capture_oom)));
            } catch (Exception e) {
                e.printStackTrace();
                EventBus.getDefault().post(new CaptureErrorEvent(res.getString(AppResources.StringRes2.fx_capture_error)));
            }
        }
    }

    //生成分享图片底图
    public static void buildSharePoster(Bitmap bitmap, OpusInfo opusInfo, String shareUrl) {
        // Draws the QR code, text and topic label onto a copy of bitmap, saves the result and
        // posts a CaptureVideoEntity carrying opusInfo.id. A null or zero-sized bitmap posts
        // CaptureHolder(null) instead, and failures post CaptureErrorEvent. All layout constants
        // are pixel values for the 750x1180 poster.
        Resources res = AppFacade.getApplication().getResources();
        try {
            Canvas canvas = null;
            Paint paint = null;

            int QRCODE_W = 130;
            int QRCODE_PADDING = 2;

            int qrCodeBottomYoffset = 69;
            int qrCodeXrightOffset = 34;

            int dkidTxtSize = 24;
            int dkidleftMargin = 30;

            int videoTitleTxtSize = 28;
            int videoTitleLeftYOffset = 30;
            int videoTitleBtmMargin = 20;
            int videoTitleRightOffset = 46;

            int userNameTxtSize = 32;
            int userNameXoffset = 30;
            int userNameBtmMargin = 20;

            int mainTxtTopYoffset = 760;
            int mainTxtSize = 40;
            int mainTxtMarginLeft = 50;
            int mainTxtMarginRight = 50;

            if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                Bitmap.Config config = null;
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();

                //创建底层背景，合并背景图与封面
                config = Bitmap.Config.RGB_565;
                // The input is copied into a fresh RGB_565 bitmap and then recycled, so callers
                // must not use bitmap after this call.
                Bitmap layerBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, config);
                canvas = new Canvas(layerBitmap);
                canvas.drawBitmap(bitmap, 0, 0, null);
                bitmap.recycle();

                paint = new Paint();

                //二维码
                int qrcodeXoffset = bitmapWidth - QRCODE_W - qrCodeXrightOffset;
                int qrcodeYoffset = bitmapHeight - qrCodeBottomYoffset - QRCODE_W;
                // Without a share URL, the QR area is left empty.
                if (!TextUtils.isEmpty(shareUrl)) {
                    paint.setColor(res.getColor(AppResources.ColorRes2.dk_white));
                    // A white 130 px square sits behind a 126 px code, leaving a 2 px border on
                    // each side.
                    canvas.drawRect(qrcodeXoffset, qrcodeYoffset, QRCODE_W + qrcodeXoffset, qrcodeYoffset + QRCODE_W, paint);
                    Bitmap qrCodeBitmap = QrCodeGenerator.encode(shareUrl, QRCODE_W - QRCODE_PADDING * 2, QRCODE_W - QRCODE_PADDING * 2);
                    if (qrCodeBitmap != null) {
                        canvas.drawBitmap(qrCodeBitmap, qrcodeXoffset + QRCODE_PADDING, qrcodeYoffset + QRCODE_PADDING, null);
                    }
                }

                //文字
                String text = null;
                TextPaint textPaint = null;

                //描述
                Random random = new Random();
                // Picks one slogan uniformly at random for each poster.
                int idx = random.nextInt(SLOGANS.length);
                String mainText;
                int dkidBtmMargin;
                int topicY;
                // When both an audio id and a song name exist, the main text names the song and
                // the nickname gets its own line; otherwise the nickname goes into the main text.
                // The ID line's bottom margin and the topic label's top y are set per case, and
                // the margin is larger when there is no topic label.
                if (!TextUtils.isEmpty(opusInfo.audio_id) && !TextUtils.isEmpty(opusInfo.song)) {
                    mainText = ("《" + opusInfo.song.trim() + "》").trim() + SLOGANS[idx];
                    if (!TextUtils.isEmpty(opusInfo.topic_title)) {
                        dkidBtmMargin = 35;
                    } else {
                        dkidBtmMargin = 48;
                    }
                    topicY = 943;
                } else {
                    mainText = "@" + opusInfo.nick_name.trim() + " 拍的" + SLOGANS[idx];
                    if (!TextUtils.isEmpty(opusInfo.topic_title)) {
                        dkidBtmMargin = 42;
                    } else {
                        dkidBtmMargin = 74;
                    }
                    topicY = 988;
                }

                //用户ID
                text = "示例应用ID： " + opusInfo.getKugou_id();
                textPaint = new TextPaint();
                textPaint.setTextSize(dkidTxtSize);
                textPaint.setColor(res.getColor(AppResources.ColorRes2.fx_white_50));
                textPaint.setAntiAlias(true);
                Rect dkidRect = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), dkidRect);
                // drawText takes a baseline, so subtracting half the text height and adding
                // measureTextBaseline puts the ID text's bottom edge about dkidBtmMargin above the
                // poster's bottom.
                canvas.drawText(text, dkidleftMargin, bitmapHeight - dkidBtmMargin - dkidRect.height() / 2f + measureTextBaseline(textPaint), textPaint);

                //视频标题
                String videoTitle = opusInfo.title;
                // Caps the title width so it stays clear of the QR column: 750 - 130 - 34 - 30 -
                // 46 = 510 px.
                int maxVideoTitleLength = bitmapWidth - QRCODE_W - qrCodeXrightOffset - videoTitleLeftYOffset - videoTitleRightOffset;
                textPaint = new TextPaint();
                textPaint.setTextSize(videoTitleTxtSize);
                textPaint.setColor(res.getColor(AppResources.ColorRes2.fx_white));
                textPaint.setAntiAlias(true);
                Rect titleRect = new Rect();
                textPaint.getTextBounds(videoTitle, 0, videoTitle.length(), titleRect);
                StringBuilder videoTitleStr = new StringBuilder(videoTitle);
                // An over-wide title gets "..." appended, then the character just before the
                // ellipsis is removed one at a time until the measured width fits. The loop stops
                // when at most one character is left before the ellipsis.
                if (titleRect.width() > maxVideoTitleLength) {
                    videoTitleStr.append("...");
                    while (titleRect.width() > maxVideoTitleLength) {
                        int deletePosition = videoTitleStr.length() - 4;
                        if (deletePosition <= 0) break;
                        videoTitleStr.deleteCharAt(deletePosition);
                        textPaint.getTextBounds(videoTitleStr.toString(), 0, videoTitleStr.toString().length(), titleRect);
                    }
                }
                // Places the title above the ID line with a 20 px gap, centered vertically the
                // same way as the ID text.
                canvas.drawText(videoTitleStr.toString(), videoTitleLeftYOffset, bitmapHeight - dkidBtmMargin - dkidRect.height() - videoTitleBtmMargin
                        - titleRect.height() / 2f + measureTextBaseline(textPaint), textPaint);

                //用户昵称
                if (!TextUtils.isEmpty(opusInfo.audio_id) && !TextUtils.isEmpty(opusInfo.song)) {
                    text = "@" + opusInfo.nick_name;
                    textPaint = new TextPaint();
                    textPaint.setTextSize(userNameTxtSize);
                    textPaint.setColor(res.getColor(AppResources.ColorRes2.fx_white));
                    textPaint.setAntiAlias(true);
                    textPaint.setFakeBoldText(true);
                    Rect userNameRect = new Rect();
                    textPaint.getTextBounds(text, 0, text.length(), userNameRect);
                    canvas.drawText(text, userNameXoffset, bitmapHeight - dkidBtmMargin - dkidRect.height() - videoTitleBtmMargin
                            - titleRect.height() - userNameBtmMargin - userNameRect.height() / 2f + measureTextBaseline(textPaint), textPaint);
                }

                //话题
                if (!TextUtils.isEmpty(opusInfo.topic_title)) {
                    // topicY is used as the label's top edge; the label is 46 px tall.
                    drawTopicLabel(canvas, opusInfo.topic_title, topicY);
                }

                //最大宽度
                int mainTxtMaxWidth = bitmapWidth - mainTxtMarginLeft - mainTxtMarginRight;
                textPaint = new TextPaint();
                textPaint.setTextSize(mainTxtSize);
                textPaint.setColor(res.getColor(AppResources.ColorRes2.dk_c_220000));
                textPaint.setAntiAlias(true);
                textPaint.setFakeBoldText(true);
                StringBuilder sbText = new StringBuilder(mainText);
                // StaticLayout wraps the main text at 650 px with 1.3x line spacing, which gives
                // the line count that the trimming below checks.
                StaticLayout staticLayout1 = new StaticLayout(mainText,//要绘制的文本
                        textPaint,//文本画笔
                        mainTxtMaxWidth,//指定绘制文本的宽
                        Layout.Alignment.ALIGN_NORMAL,//指定文字排列方式，例如对齐
                        1.3f,//行间距倍数
                        0.0f,//额外行间距
                        false//指定是否包含上下留白
                );
                //描述超出两行
                if (staticLayout1.getLineCount() > 2) {
                    // Trims the same way as the title, but rebuilds the layout after each removed
                    // character until the text fits in two lines or too few characters remain.
                    sbText.append("...");
                    while (staticLayout1.getLineCount() > 2) {
                        int deletePosition = sbText.length() - 4;
                        if (deletePosition > 0) {
                            sbText.deleteCharAt(deletePosition);
                            staticLayout1 = new StaticLayout(sbText.toString(),//要绘制的文本
                                    textPaint,//文本画笔
                                    mainTxtMaxWidth,//指定绘制文本的宽
                                    Layout.Alignment.ALIGN_NORMAL,//指定文字排列方式，例如对齐
                                    1.3f,//行间距倍数
                                    0.0f,//额外行间距
                                    false//指定是否包含上下留白
                            );
                        } else {
                            break;
                        }
                    }
                }

                // A single line moves down from 760 to 788 so that it sits lower in the space set
                // aside for two lines.
                if (staticLayout1.getLineCount() == 1) {
                    mainTxtTopYoffset = 788;
                }

                // StaticLayout draws from (0,0), so the canvas is translated to the text's
                // top-left corner first.
                canvas.translate(mainTxtMarginLeft, mainTxtTopYoffset);//将坐标系移动到文本左上方
                staticLayout1.draw(canvas);
                canvas.save();
                canvas.restore();

                // BitmapUtils.scaleBitmap gets a 10 MB limit and a 0.8 factor; when it returns a
                // different bitmap the composed one is recycled, otherwise the composed one is
                // itself saved.
                Bitmap saveBitmap = BitmapUtils.scaleBitmap(layerBitmap, 10L * 1024 * 1024, 0.8f);
                if (layerBitmap != saveBitmap) {
                    layerBitmap.recycle();
                }

                // The saved path and the bitmap travel together in the event, tagged with the
                // work's id.
                String path = BitmapUtils.saveBitmap(saveBitmap);
                CaptureResult captureResult = new CaptureResult(saveBitmap, path);
                EventBus.getDefault().post(new CaptureVideoEntity(opusInfo.id, captureResult));
            } else {
                // An unusable input bitmap is reported as a CaptureHolder holding null rather than
                // as an error event.
                EventBus.getDefault().post(new CaptureHolder(null));
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            EventBus.getDefault().post(new CaptureErrorEvent(res.getString(AppResources.StringRes2.fx_capture_oom)));

        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new CaptureErrorEvent(res.getString(AppResources.StringRes2.fx_capture_error)));
        }
    }

    /**
     * 测量基线,当你让文字在居中显示的时候，他其实是上下不居中的。这是因为你指定Y的参数是指的baseline，而我们有时候指定的
     * 却是一个中心点，这样就会有偏差。所以我们需要测量baseline到中线的距离，然后让y加上这个距离，就能文字中心处于中线上了
     */
    private static float measureTextBaseline(Paint p) {
        // Returns the offset from the text's vertical center to its baseline. With ascent -30 and
        // descent 8, (8 - (-30)) / 2 - 8 = 11, so drawing at centerY + 11 centers the glyphs on
        // centerY.
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        // 中线到基线的距离
        float middle = (fontMetrics.descent - fontMetrics.ascent) / 2
                - fontMetrics.descent;
        return middle;
    }

    //画话题标签
    private static void drawTopicLabel(Canvas canvas, String topic, int bottomYoffset) {
        // Draws a pill with an icon and the topic text. bottomYoffset is used as the pill's top
        // edge, the left edge sits at x 30, and the width grows with the text.
        Resources res = AppFacade.getApplication().getResources();
        int bgHeight = 46;
        int bgPadding = 20;
        int mLogoPaddingLeft = 20;
        int mLeftXoffset = 30;

        int TOPIC_ICON_WIDTH = 36;
        // Caps the text at 450 - 20 = 430 px before trimming with "...".
        int maxTopContentWidth = 450 - mLogoPaddingLeft;

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(24);
        textPaint.setColor(res.getColor(AppResources.ColorRes2.fx_white));
        textPaint.setAntiAlias(true);
        Rect rect = new Rect();
        textPaint.getTextBounds(topic, 0, topic.length(), rect);
        int contentWidth = rect.width();
        StringBuilder sbTopicContent = new StringBuilder(topic);
        // Trims like the title: append "..." and drop the character before it until the width fits
        // or only one character remains.
        if (contentWidth > maxTopContentWidth) {
            sbTopicContent.append("...");
            while (rect.width() > maxTopContentWidth) {
                int deletePosition = sbTopicContent.length() - 4;
                if (deletePosition > 0) {
                    sbTopicContent.deleteCharAt(deletePosition);
                    textPaint.getTextBounds(sbTopicContent.toString(), 0, sbTopicContent.toString().length(), rect);
                } else {
                    break;
                }
            }
        }

        contentWidth = rect.width();
        // Pill width is the 36 px icon, the text, 20 px padding on each side and a 20 px gap, i.e.
        // text width + 96.
        int bgWidth = TOPIC_ICON_WIDTH + contentWidth + bgPadding * 2 + mLogoPaddingLeft;
        int bgX = mLeftXoffset;
        int bgY = bottomYoffset;

        float mCornorRadius = 29f;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(res.getColor(AppResources.ColorRes2.fx_white_10));
        RectF rectF = new RectF(new Rect(bgX, bgY, bgX + bgWidth, bgY + bgHeight));
        canvas.drawRoundRect(rectF, mCornorRadius, mCornorRadius, paint);

        //icon
        int iconX = mLeftXoffset + bgPadding;
        // The 36 px icon inside the 46 px pill gets 5 px of space above and below.
        int iconY = bgY + 5;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateInSampleSize(options, TOPIC_ICON_WIDTH, TOPIC_ICON_WIDTH);
        options.inJustDecodeBounds = false;
        Bitmap topicIconOriginBmp = BitmapFactory.decodeResource(res, AppResources.Drawable2.dk_pub_label_icon_ht_36x36_new, options);
        if (topicIconOriginBmp != null) {
            Bitmap topicIconBmp = Bitmap.createScaledBitmap(topicIconOriginBmp, TOPIC_ICON_WIDTH, TOPIC_ICON_WIDTH, false);
            // createScaledBitmap may return its source when the sizes already match, so the
            // original is recycled only when a new copy was made.
            if (topicIconBmp != topicIconOriginBmp) {
                topicIconOriginBmp.recycle();
            }

            canvas.drawBitmap(topicIconBmp, iconX, iconY, null);
            topicIconBmp.recycle();
        }

        //text
        int contentXoffset = iconX + TOPIC_ICON_WIDTH + mLogoPaddingLeft;
        // Centers the text on the pill's middle line, bgY + 23, using the baseline offset.
        float contentY = bgY + bgHeight / 2f + measureTextBaseline(textPaint);
        canvas.drawText(sbTopicContent.toString(), contentXoffset, contentY, textPaint);
    }

    /**
     * Reads the raw size from options.outWidth and outHeight. It doubles the sample size while
     * both halved raw dimensions, divided by it, still exceed the request; zero or small sizes
     * give 1. For a 3000x4000 raw image and a 750x1180 request, the halves are 1500x2000. 2000/1 >
     * 1180 and 1500/1 > 750 give 2, then 2000/2 = 1000 fails, so the result is 2.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Half of the raw height and width
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // Double inSampleSize while both halved dimensions stay larger than the
            // requested ones, this will guarantee a final image with both dimensions
            // larger than or equal to the requested height and width.
            while (heightRatio / inSampleSize > reqHeight
                    && widthRatio / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
