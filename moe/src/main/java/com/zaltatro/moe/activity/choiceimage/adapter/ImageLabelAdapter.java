/*
 * Shows each entry in dataList as a screen-wide image whose requested height follows the image's
 * own aspect ratio, with the scale type chosen per image from its width-to-height ratio. Image
 * dimensions come from ImageUtils.getImageSize on the raw list entry, while the load URL adds the
 * optional pathPrefix, so the prefix changes only what is loaded.
 */
package com.zaltatro.moe.activity.choiceimage.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.ImageLoader;
import com.zaltatro.moe.base.utils.ImageUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class ImageLabelAdapter extends RecyclerView.Adapter {
    /**
     * Read once at creation and shared by all holders for layout width and load size.
     */
    private int screenWidth = ScreenUtils.getScreenWidth(MyApplication.getContext());//屏幕宽度
    private String pathPrefix;
    protected ArrayList<String> dataList;
    public Activity activity;

    public ImageLabelAdapter(ArrayList<String> mDataList, Activity activity) {
        this.dataList = mDataList;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_labels, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LabelViewHolder) {
            LabelViewHolder imageVH = (LabelViewHolder) holder;
            imageVH.bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Null or empty input is ignored, leaving any earlier prefix in place.
     */
    public void setPathPrefix(String type) {
        if (!TextUtils.isEmpty(type)) {
            this.pathPrefix = type;
        }
    }

    private class LabelViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public LabelViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            // Sizing is set once per holder, since every row uses the same screen width.
            adjustLayout();
        }

        public void bind(int position) {
            int[] imgWH = ImageUtils.getImageSize(dataList.get(position));
            // With no size available, bind returns without changing the scale type or starting a
            // load.
            if (imgWH == null || imgWH.length < 1) {
                return;
            }
            float wHP = (float) imgWH[0] * 1.0f / imgWH[1];
            // Images narrower than 0.815 of their height are cropped to fill; wider ones are
            // fitted whole. 800x1200 gives 0.667 and so CENTER_CROP, while 1200x800 gives 1.5 and
            // FIT_CENTER.
            if (wHP < 0.815f) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            // Height scales with screen width in integer math: a 1000x3000 image on a 1080-wide
            // screen gives 3000*1080/1000 = 3240.
            int resultH = (imgWH[1] * screenWidth) / imgWH[0];
            ImageLoader.loadImageSized((!TextUtils.isEmpty(pathPrefix) ? pathPrefix : "") + dataList.get(position), screenWidth, resultH, imageView);
        }

        private void adjustLayout() {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setMaxWidth(screenWidth);
            // Height is capped at fifteen screen widths, so 1080 wide allows up to 16200.
            imageView.setMaxHeight(screenWidth * 15);
            imageView.setLayoutParams(layoutParams);
        }
    }
}
