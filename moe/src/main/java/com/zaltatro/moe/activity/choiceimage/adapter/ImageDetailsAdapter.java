/*
 * Feeds a RecyclerView with one screen-wide image per string in dataList, building each load URL
 * as the optional pathPrefix followed by the list entry. Any tap on an image goes to the single
 * ItemClickListener, which receives no position, so the listener only learns that some image was
 * tapped. The adapter holds the caller's list itself rather than a copy, so a caller that changes
 * that list must notify the adapter.
 */
package com.zaltatro.moe.activity.choiceimage.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.widget.AttacherView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class ImageDetailsAdapter extends RecyclerView.Adapter {

    /**
     * Read once when the adapter is created; every holder sizes its image to this width.
     */
    private int screenWidth = ScreenUtils.getScreenWidth(MyApplication.getContext());//屏幕宽度
    private String pathPrefix;
    protected ArrayList<String> dataList;

    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick();
    }

    public ImageDetailsAdapter(ArrayList<String> mDataList) {
        this.dataList = mDataList;
    }

    public void setItemClickListener(ItemClickListener itemViewOnClickListener) {
        this.itemClickListener = itemViewOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout's root params are not applied, so the
        // holder sets the image's width and height itself.
        return new DetailViewHolder(View.inflate(parent.getContext(), R.layout.item_image_details, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DetailViewHolder) {
            DetailViewHolder imageVH = (DetailViewHolder) holder;
            imageVH.bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Null or empty input is ignored, so an earlier prefix stays in place; while none has been
     * set, bind uses "" instead.
     */
    public void setPathPrefix(String type) {
        if (!TextUtils.isEmpty(type)) {
            this.pathPrefix = type;
        }
    }

    private class DetailViewHolder extends RecyclerView.ViewHolder {
        private AttacherView imageView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            imageView = (AttacherView) itemView.findViewById(R.id.image);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Width is forced to the screen width and height fills the parent, whatever the layout
            // file declares.
            layoutParams.width = screenWidth;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(layoutParams);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check lets the adapter run without a listener; taps are then
                    // dropped.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick();
                    }
                }
            });
        }

        public void bind(int position) {
            // The URL is plain concatenation: a prefix P and an entry E load the string P+E, and
            // with no prefix the entry is used unchanged.
            imageView.setImageUrl((!TextUtils.isEmpty(pathPrefix) ? pathPrefix : "") + dataList.get(position));
        }
    }
}
