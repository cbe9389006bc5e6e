/*
 * Binds catalog entities into rounded cover cells. Each cell chooses a corner-rounding mode from
 * its position and the item count, loads its cover through a Fresco controller with autoplay
 * turned off, and shows the name. Once the final image is set, a 200x200 bitmap of the same cover
 * is fetched, copied and run through Palette. The chosen color tints a gradient overlay on the
 * main thread, but only if the holder still shows that cover. The public animating flag is only
 * stored here, and the header view reads it to decide whether its timer restarts an animation.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.view.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zaltatro.fanxing.common.cache.ColorUtils2;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.shortvideo.utils.DraweeImageLoader;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.executor.ThreadExecutor;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.model.bean.CatalogEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.ui.widget.GradientView;
import com.zaltatro.shortvideoapp.widget.SVRoundFrameLayout;

public class CatalogAdapter extends BaseRecyclerAdapter {

    /**
     * Written through setAnimating and read by the header view's timer.
     */
    public boolean animating = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseListAdapter.ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public BaseListAdapter.ItemViewHolder<CatalogEntity> createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.sv_beat_catalogs_item, parent, false);
        return new CatalogViewHolder(view);
    }

    @Override
    public void bindItem(BaseListAdapter.ItemViewHolder holder, int position) {
        super.bindItem(holder, position);
        // Set before bindData runs, because bindData reads position to pick the rounding mode.
        holder.position = position;
        CatalogEntity catalogEntity = (CatalogEntity) items.get(position);
        holder.bindData(catalogEntity);
    }

    public class CatalogViewHolder extends BaseListAdapter.ItemViewHolder<CatalogEntity> {

        public SimpleDraweeView coverView;
        public TextView nameView;
        public GradientView gradientView;
        /**
         * Latest cover bound to this recycled holder; async callbacks compare their own cover
         * against it and drop results once it has changed.
         */
        private String boundCover;

        public CatalogViewHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(AppResources.IdRes2.iv);
            nameView = (TextView) itemView.findViewById(AppResources.IdRes2.tv);
            gradientView = (GradientView) itemView.findViewById(AppResources.IdRes2.gv);
            ((SVRoundFrameLayout) itemView).setRoundLayoutRadius(DisplayUtils.dip2px(AppFacade.getApplication(), 6));
        }

        @Override
        public void bindData(CatalogEntity data) {
            // Positions 0 and 1 are checked first, so in a three-item list position 1 gets mode 9
            // even though it is also the second-to-last item.
            if (position < 1) {
                ((SVRoundFrameLayout) itemView).setRoundMode(3);
            } else if (position==1) {
                ((SVRoundFrameLayout) itemView).setRoundMode(9);
            } else if (position == getItemCount() - 2) {
                // Item count parity decides whether the last column holds two items or one. For
                // example, with 4 items, position 2 gets 6 and position 3 gets 12; with 5 items,
                // position 3 gets 0 and position 4 gets 14.
                if(getItemCount() %2 ==0){
                    ((SVRoundFrameLayout) itemView).setRoundMode(6);
                }else{
                    ((SVRoundFrameLayout) itemView).setRoundMode(0);
                }
            } else if (position ==getItemCount() - 1) {
                if(getItemCount() %2 ==0){
                    ((SVRoundFrameLayout) itemView).setRoundMode(12);
                }else{
                    ((SVRoundFrameLayout) itemView).setRoundMode(14);
                }
            }else{
                ((SVRoundFrameLayout) itemView).setRoundMode(0);
            }
            String cover = data.getCover();
            boundCover = cover;
            GenericDraweeHierarchy hierarchy = coverView.getHierarchy();
            // The placeholder color shows while the cover loads.
            hierarchy.setPlaceholderImage(AppResources.ColorRes2.fx_background_color);
            // Autoplay is off, so animated covers stay still until the header view starts one, and
            // passing the old controller lets Fresco reuse it on rebinding.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(false)
                    .setUri(cover)
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                            // The palette is sampled from a separate 200x200 decode of the same
                            // cover URI, not from the displayed drawable.
                            DraweeImageLoader.prefetchBitmap(Uri.parse(cover), 200, 200, new BaseBitmapDataSubscriber() {
                                @Override
                                protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                                    // The result is skipped when the bitmap is missing or
                                    // recycled, or when this holder has been rebound to another
                                    // cover since the request began.
                                    if (bitmap == null || bitmap.isRecycled() || cover != boundCover) {
                                        return;
                                    }
                                    try {
                                        // Palette runs on an ARGB_8888 copy instead of the
                                        // pipeline's bitmap, and any failure only prints a stack
                                        // trace.
                                        applyPalette(bitmap.copy(Bitmap.Config.ARGB_8888, false), gradientView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {

                                }
                            });
                        }
                    })
                    .setOldController(coverView.getController())
                    .build();

            coverView.setController(controller);
            nameView.setText(data.getName());
        }

        private void applyPalette(Bitmap bitmap, GradientView view) {
            // Captured when sampling starts, so the main-thread step can tell whether the holder
            // was rebound while Palette was working.
            final String expectedCover = boundCover;
            Palette.Builder builder = Palette.from(bitmap);
            builder.generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    ThreadExecutor.MAIN.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (expectedCover != boundCover) {
                                    return;
                                }
                                // The overlay is made visible before the swatch check, so it stays
                                // visible even when no vibrant swatch is found.
                                view.setVisibility(View.VISIBLE);
                                // Swatches are tried in a fixed order: light vibrant, then
                                // vibrant, then dark vibrant. If none exists, the overlay colors
                                // are left unchanged.
                                Palette.Swatch builtColor = palette.getLightVibrantSwatch();
                                if (builtColor == null) {
                                    builtColor = palette.getVibrantSwatch();
                                }
                                if (builtColor == null) {
                                    builtColor = palette.getDarkVibrantSwatch();
                                }
                                if (builtColor == null) {
                                    return;
                                }
                                float[] hsl = builtColor.getHsl();
                                float hue = hsl[0];
                                // For hues strictly between 50 and 90, saturation is raised to at
                                // least 0.7 and lightness capped at 0.9; other hues only get
                                // saturation raised to at least 0.5. For example, {70, 0.4, 0.95}
                                // becomes {70, 0.7, 0.9}, and {200, 0.3, 0.6} becomes {200, 0.5,
                                // 0.6}.
                                if (50.f < hue && hue < 90.f) {
                                    if (hsl[1] < 0.7f) {
                                        hsl[1] = 0.7f;
                                    }
                                    if (hsl[2] > 0.9f) {
                                        hsl[2] = 0.9f;
                                    }
                                } else {
                                    if (hsl[1] < 0.5f) {
                                        hsl[1] = 0.5f;
                                    }
                                }

                                int toColorValue = ColorUtils.HSLToColor(hsl);
                                // 起始颜色
                                int fromColor = ColorUtils2.withAlpha(0x00, ColorUtils2.toRgb(toColorValue));
                                // 中间颜色
                                int midColor = ColorUtils2.withAlpha(0xCC, ColorUtils2.toRgb(toColorValue));
                                // The gradient runs from fully transparent at 0, to alpha 0xCC
                                // (about 80% opaque) at 0.78, to the adjusted color itself at 1.
                                view.setColors(fromColor, midColor, toColorValue, new float[]{0, 0.78f, 1});
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * This only stores the flag and does not start or stop anything by itself.
     */
    public void setAnimating(boolean animating) {
        this.animating = animating;
    }


}
