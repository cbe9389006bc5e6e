/*
 * Shows a list of image URLs as photo cells in a RecyclerView and sizes every cell from how many
 * URLs the list holds. The constructor captures the screen width and an inflater, and setData
 * swaps in the list. On each bind the list size chooses between one fixed square and several
 * squares that share the screen width. Every cell view gets the one click listener passed to the
 * constructor.
 */
package com.zaltatro.moe.promise_shoot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.pixiv.dfghsa.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DynamicPhotoAdapter extends RecyclerView.Adapter {
    /**
     * Held weakly and read again in bind for each dp conversion.
     */
    private final WeakReference<Context> contextRef;
    private View.OnClickListener clickListener;
    private final LayoutInflater inflater;
    private List<String> dataList;
    /**
     * Read once in the constructor, so the multi-photo request width in bind comes from the width
     * at that moment.
     */
    private int screenWidth;

    public DynamicPhotoAdapter(Context context, ArrayList<String> dataList, View.OnClickListener clickListener) {
        this.contextRef = new WeakReference<>(context);
        this.screenWidth = ScreenUtils.getScreenWidth(context);
        this.inflater = LayoutInflater.from(contextRef.get());
        setData(dataList);
        this.clickListener = clickListener;
    }

    /**
     * A null list becomes an empty list so getItemCount can call size without a check. A non-null
     * list is kept as given, and nothing notifies the RecyclerView.
     */
    public void setData(List<String> mDataList) {
        if (mDataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList = mDataList;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(inflater.inflate(R.layout.item_dynamic_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhotoViewHolder((PhotoViewHolder) holder, position);
    }

    public void bindPhotoViewHolder(PhotoViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        private FrescoDraweeView photoView;
        private String imageUrl;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
            if (clickListener != null) {
                itemView.setOnClickListener(clickListener);
            }
        }

        public void bind(int position) {
            // Stores the position as the item view's tag; that item view is the view the shared
            // click listener receives.
            itemView.setTag(position);
            imageUrl = dataList.get(position);
            int requestWidth = 0;
            int requestHeight = 0;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoView.getLayoutParams();
            // One photo gets a fixed 186dp square and several photos share the width equally. An
            // empty list never reaches bind, because getItemCount is then zero.
            if (dataList.size() == 1) {
                requestWidth = DensityUtils.dp2px(contextRef.get(), 186);
                requestHeight = requestWidth;
                params.width = requestWidth;
                photoView.setAspectRatio(1.f);
            } else if (dataList.size() > 1) {
                float itemRatio = 1f;
                // For example, three photos reserve 6*3+32-1 = 49dp; on a 1080px screen where 49dp
                // is 147px, each request is (1080-147)/3 = 311px.
                requestWidth = (screenWidth - DensityUtils.dp2px(contextRef.get(), 6 * dataList.size() + 32 - 1)) / dataList.size();
                requestHeight = requestWidth;
                // The view fills its slot and the 1:1 ratio keeps it square; requestWidth and
                // requestHeight only size the image request.
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                photoView.setAspectRatio(itemRatio);
            }
            // Requests the image at the computed pixel size rather than at the cell's measured
            // size.
            photoView.setImageUrlSized(imageUrl, requestWidth, requestHeight);
        }

        private void initViews(View itemView) {
            photoView = itemView.findViewById(R.id.photo);
        }
    }
}
