/*
 * Base layout for list items that play an animated image through Fresco; the subclass supplies the
 * image view to animate. start and stop record the requested state in started and apply it to
 * whatever animation the view's controller holds now. loadWebp's listener applies the same
 * recorded state when a newly loaded image arrives. Because of this, a start or stop called before
 * loading finishes still takes effect.
 */
package com.zaltatro.fanxing.modul.listplaygif;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

public abstract class AbsGiftItemView extends RelativeLayout implements GifPlayable {

    /**
     * The requested play state, read later by the load listener. It is the only link between start
     * or stop calls and images that finish loading after them.
     */
    private boolean started = false;
    private String currentUrl;
    private String webpPath;

    public AbsGiftItemView(Context context) {
        super(context);
    }

    public AbsGiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsGiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AbsGiftItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setWebpPath(String webpPath) {
        this.webpPath = webpPath;
    }

    @Override
    public void start() {
        started = true;
        animate(true);
    }

    @Override
    public void stop() {
        started = false;
        animate(false);
    }

    /**
     * Passing the old controller lets Fresco reuse the view's existing controller. The listener
     * acts only when the final image comes with an Animatable; a still image leaves the state
     * unchanged.
     */
    public void loadWebp(final String url, SVFrescoImageView imageView) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setOldController(imageView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        if (animatable != null) {
                            currentUrl = url;
                            if (started) {
                                animatable.start();
                            } else {
                                animatable.stop();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                    }
                })
                .build();
        imageView.setController(controller);
    }


    private void animate(boolean start) {
        // With no view or no controller there is nothing to animate yet. The started flag still
        // applies once loadWebp finishes.
        if (getTargetWebpImageView() == null || getTargetWebpImageView().getController() == null) {
            return;
        }
        final Animatable animation = getTargetWebpImageView().getController().getAnimatable();
        if (animation != null) {
            if (start) {
                // The isRunning check keeps an animation that is already playing from being
                // started again; stop is sent unconditionally.
                if (!animation.isRunning()) animation.start();
            } else {
                animation.stop();
            }
        }
    }

    /**
     * May return null. In that case start and stop only record the requested state.
     */
    public abstract SVFrescoImageView getTargetWebpImageView();
}
