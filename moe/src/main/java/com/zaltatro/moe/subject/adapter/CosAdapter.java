/*
 * Shows plates as list rows, each with an image, a title and a post count, and opens the plate's
 * community list when a row is tapped. The adapter inflates one row layout for every view type and
 * passes itself to each VH as the path provider. The VH finds its views once, attaches the click
 * listener, and fills the views on every bind from the plate held in data.
 */
package com.zaltatro.moe.subject.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.NumberFormatUtils;
import com.zaltatro.moe.common.view.CarePlateView;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class CosAdapter extends TempletRecyclerViewAdapter {

    private int currentPage = 1;
    private String searchKeyword = "";

    public CosAdapter(FilePathProvider iHasSourcePath, ArrayList dataList) {
        super(iHasSourcePath, dataList);
    }

    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base method is called first and its return value is dropped; the row is built with
        // the inherited inflater on the next line.
        super.onCreateViewHolder(parent, viewType);
        return new VH(inflater.inflate(R.layout.item_moe_cos_adapter, parent, false), CosAdapter.this);
    }

    public class VH extends TempletBaseVH<Plate> {
        private FrescoDraweeView photoView;
        private TextView nameView;
        private TextView popularityView;
        private CarePlateView careView;

        public VH(View itemView, FilePathProvider iHasSourcePath) {
            super(itemView, iHasSourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            photoView = (FrescoDraweeView) itemView.findViewById(R.id.photo);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            popularityView = (TextView) itemView.findViewById(R.id.popularity_tv);
            careView = (CarePlateView) itemView.findViewById(R.id.care_tv);
            // The care view is hidden here and nothing in this adapter shows it again, so it stays
            // gone on every row.
            careView.setVisibility(View.GONE);
        }

        @Override
        protected void bindListeners() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This reads data at tap time, so a recycled holder opens whichever plate it
                    // shows now. Integer.parseInt throws NumberFormatException if the plate id is
                    // not a decimal integer.
                    Navigator.openCommunityInfoList(itemView.getContext(), data.getTitle(), Integer.parseInt(data.getId()), data.getImage(), CosAdapter.this);
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            // Visibility is set in both branches because a holder that last showed an add item may
            // be reused for a normal plate.
            if (data.isAdd()) {
                photoView.setVisibility(View.GONE);
            } else {
                photoView.setVisibility(View.VISIBLE);
                photoView.setImageUrlInDp(data.getImage(), 50, 50);
            }
            popularityView.setText("贴子：" + NumberFormatUtils.formatCount(data.getPost_cnt()));
            nameView.setText(data.getTitle());
        }
    }
}
