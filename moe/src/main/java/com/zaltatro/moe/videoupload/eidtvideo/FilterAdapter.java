/*
 * Shows video filters as a selectable list in a RecyclerView. Each row shows the filter's image,
 * its name and a check icon. The adapter keeps a single selectedPosition, which both a row click
 * and setSelectedPosition change. Either change rebinds every row, so only the selected row keeps
 * its icon visible. A click also hands that row's VideoFilter to the base adapter's itemCallback,
 * wrapped in ItemCallbackData.
 */
package com.zaltatro.moe.videoupload.eidtvideo;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.ItemCallbackData;
import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class FilterAdapter extends TempletRecyclerViewAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createItemViewHolder, so every row uses the VH layout no matter what
        // viewType is.
        return createItemViewHolder(parent, viewType);
    }

    public FilterAdapter(FilePathProvider filePathProvider, ArrayList data) {
        super(filePathProvider, data);
    }

    /**
     * Rebinds the whole list instead of the two rows affected, because onBindItem decides icon
     * visibility by comparing each row with selectedPosition.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Starts at 0, so the first row shows as selected before anything is clicked or set.
     */
    private int selectedPosition = 0;

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        super.createItemViewHolder(parent, viewType);
        // The adapter itself is passed as the holder's FilePathProvider.
        return new VH(inflater.inflate(R.layout.item_video_filter,parent,false),this);
    }

    public class VH extends TempletBaseVH<VideoFilter> {

        private FrescoDraweeView picView;
        private ImageView selectIcon;
        private TextView nameView;

        public VH(View itemView, FilePathProvider filePathProvider) {
            super(itemView, filePathProvider);
        }

        @Override
        protected void findViews(View view) {
            picView = (FrescoDraweeView) view.findViewById(R.id.pic);
            selectIcon = (ImageView) view.findViewById(R.id.iv_select);
            nameView = (TextView) view.findViewById(R.id.name);
        }

        @Override
        protected void bindListeners() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored before the rebind, so the full refresh below hides
                    // the icon on the previously selected row.
                    selectedPosition = itemPosition;
                    selectIcon.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                    // Without a registered itemCallback the click still moves the selection, but
                    // nothing outside the adapter is told.
                    if(FilterAdapter.this.itemCallback != null) {
                        ItemCallbackData getter = new ItemCallbackData();
                        getter.setData(data);
                        FilterAdapter.this.itemCallback.itemCallBack(getter);
                    }
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            // A filter with no image gets a bundled drawable instead of a URI load.
            if(TextUtils.isEmpty(data.getImg())){
                picView.setImageResId(R.drawable.wu);
            }else {
                picView.setImageURI(data.getImg());
            }

            if(selectedPosition == itemPosition)
                selectIcon.setVisibility(View.VISIBLE);
            else
                selectIcon.setVisibility(View.GONE);

            nameView.setText(data.getName());
        }
    }
}
