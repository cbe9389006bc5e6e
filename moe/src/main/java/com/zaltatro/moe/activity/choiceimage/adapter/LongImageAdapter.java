/*
 * Shows each entry as a full-width image, picking per row between a plain ImageView holder and a
 * SubsamplingScaleImageView holder. getItemViewType returns 1 when the image's height exceeds the
 * application's OpenGL render limit and 2 otherwise, and onCreateViewHolder maps 1 to the
 * subsampling holder and any other type to the plain one. Both holders read sizes with
 * ImageUtils.getImageSize on the raw list entry; only the plain holder adds pathPrefix to what it
 * loads, so the subsampling holder opens the raw entry as a URI.
 */
package com.zaltatro.moe.activity.choiceimage.adapter;

import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.ImageLoader;
import com.zaltatro.moe.base.utils.ImageUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class LongImageAdapter extends RecyclerView.Adapter {

    /**
     * Read once at creation; it sets the plain holder's width and load size and the subsampling
     * holder's initial scale.
     */
    private int screenWidth = ScreenUtils.getScreenWidth(MyApplication.getContext());//屏幕宽度
    private String pathPrefix;
    protected ArrayList<String> dataList;

    public LongImageAdapter(ArrayList<String> mDataList) {
        this.dataList = mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The big-image layout's root is itself the SubsamplingScaleImageView, which
        // BigImageViewHolder casts directly.
        return viewType == 1 ? new BigImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_send_post_pics_big_img, parent, false))
                : new LongImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_long, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LongImageViewHolder) {
            LongImageViewHolder imageVH = (LongImageViewHolder) holder;
            imageVH.bind(position);
        } else if (holder instanceof BigImageViewHolder) {
            BigImageViewHolder imageVH = (BigImageViewHolder) holder;
            imageVH.bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int[] imgWH = ImageUtils.getImageSize(dataList.get(position));
        // If the limit were 4096, a 1080x6000 image would get type 1 and a 1080x2000 image type 2;
        // a size array with fewer than two values also gives type 2.
        return imgWH.length > 1 && imgWH[1] > MyApplication.getInstance().getOpenglRenderLimitValue() ? 1 : 2;
    }

    /**
     * Null or empty input is ignored, leaving any earlier prefix in place.
     */
    public void setPathPrefix(String type) {
        if (!TextUtils.isEmpty(type)) {
            this.pathPrefix = type;
        }
    }

    private class LongImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public LongImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            adjustLayout();
        }

        public void bind(int position) {
            int[] imgWH = ImageUtils.getImageSize(dataList.get(position));
            // Images taller than 3000 are requested at screen width and a proportional height,
            // e.g. 1000x4000 on a 1080-wide screen gives 1080x4320; shorter ones use the loader's
            // default sizing.
            if (imgWH.length > 1 && imgWH[1] > 3000) {
                int resultH = (imgWH[1] * screenWidth) / imgWH[0];
                ImageLoader.loadImageSized((!TextUtils.isEmpty(pathPrefix) ? pathPrefix : "") + dataList.get(position), screenWidth, resultH, imageView);
            } else {
                ImageLoader.loadImage((!TextUtils.isEmpty(pathPrefix) ? pathPrefix : "") + dataList.get(position), imageView);
            }
        }

        private void adjustLayout() {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = screenWidth;
            // The row grows with the image up to the 15-screen-width cap.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setMaxWidth(screenWidth);
            imageView.setMaxHeight(screenWidth * 15);
            imageView.setLayoutParams(layoutParams);
        }
    }

    private class BigImageViewHolder extends RecyclerView.ViewHolder {
        private SubsamplingScaleImageView bigImageView;

        public BigImageViewHolder(@NonNull View itemView) {
            super(itemView);
            bigImageView = (SubsamplingScaleImageView) itemView;
        }

        private void bind(int position) {
            int[] imgWH = ImageUtils.getImageSize(dataList.get(position));
            bigImageView.setTag(position);
            int openglRenderLimitValue = MyApplication.getInstance().getOpenglRenderLimitValue();
            // Repeats the threshold getItemViewType used, so this holder loads only while the
            // image is still taller than the limit.
            if (imgWH[1] > openglRenderLimitValue) {
                showLargeImage(dataList.get(position), imgWH);
            }
        }

        private void showLargeImage(String filePath, int[] imgWH) {
            try {
                // The scale fits the image width to the screen, e.g. 2160 wide on a 1080-wide
                // screen gives 0.5; the initial state uses centre point (0, 0) and orientation 0.
                float imgScale = screenWidth / (float) imgWH[0];
                bigImageView.setImage(ImageSource.uri(filePath), new ImageViewState(imgScale, new PointF(0, 0), 0));
                bigImageView.setZoomEnabled(false);
                bigImageView.setMinimumScaleType(4);
            } catch (OutOfMemoryError e) {
                if (KGLog.isDebug()) {
                    e.printStackTrace();
                }
                bigImageView.setImage(ImageSource.resource(R.drawable.cover_picdefault_pic));
                ToastUtils.show(MyApplication.getContext(), "图片加载失败了");
            }
        }
    }
}
