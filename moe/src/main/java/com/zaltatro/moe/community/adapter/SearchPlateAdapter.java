/*
 * Lists plates found by search, each row showing an image, title, description and a CarePlateView.
 * The mode field controls the row behaviour. In modes 1 and 2 a click hands the plate to
 * itemCallback. In any other mode a click opens the plate's community info list. Mode 2 also hides
 * the care view. setMode should be called before rows bind, because the mode is read at bind and
 * click time.
 */
package com.zaltatro.moe.community.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.ItemCallbackData;
import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.common.view.CarePlateView;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class SearchPlateAdapter extends TempletRecyclerViewAdapter {

    public SearchPlateAdapter(FilePathProvider sourcePath,ArrayList dataList) {
        super(sourcePath,dataList);

    }
    /*设置显示模式in  选择还是关注*/
    public void setMode(int mode){
        this.mode = mode;
    }
    /**
     * The default of -1 makes clicks navigate until setMode is called.
     */
    private int mode = -1;
    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        // The adapter itself is passed as the holder's FilePathProvider.
        return new VH(inflater.inflate(R.layout.item_search_plate, parent, false), this);
    }

    public class VH extends TempletBaseVH<Plate> {

        private FrescoDraweeView photo;
        private TextView nameView, descView;
        private CarePlateView careView;

        public VH(View itemView, FilePathProvider sourcePath) {
            super(itemView, sourcePath);

        }

        @Override
        protected void findViews(View itemView) {
            photo = (FrescoDraweeView) itemView.findViewById(R.id.photo);
            nameView = (TextView) itemView.findViewById(R.id.name);
            descView = (TextView) itemView.findViewById(R.id.desc_tv);
            careView = (CarePlateView) itemView.findViewById(R.id.care_tv);
        }

        @Override
        protected void bindListeners() {
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The callback path needs mode 1 or 2, a non-null callback and bound data. If
                    // any of these is missing, the click falls through to navigation.
                    if ((mode == 1||mode==2) && itemCallback != null&&data!=null) {

                        ItemCallbackData itemCallbackData = new ItemCallbackData();
                        itemCallbackData.setData(data);
                        itemCallback.itemCallBack(itemCallbackData);
                    }else{
                        // Integer.parseInt throws NumberFormatException unless the plate id is
                        // decimal integer text.
                        Navigator.openCommunityInfoList(itemView.getContext(), data.getTitle(), Integer.parseInt(data.getId()), data.getImage(), VH.this);
                    }
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            photo.setImageUrlInDp(data.getImage(), 48, 48);
            nameView.setText(data.getTitle());
            // The description is read from dataList at the bind position, not from data.
            descView.setText(((Plate) dataList.get(position)).getDescription());
            if(mode==2){
                // INVISIBLE keeps the care view's space, so rows line up in every mode.
                careView.setVisibility(View.INVISIBLE);
            }else{
                careView.setVisibility(View.VISIBLE);
                careView.bind(data, this);
            }

        }
    }
}
