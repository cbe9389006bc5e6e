/*
 * Shows each hot subject as a tappable row of the form "#title#". The row's root view is used
 * directly as a TextView. A click first logs a tracking event with the item's title, then routes
 * by the item's route type: to a search for that title, or to a web page.
 */
package com.zaltatro.moe.community.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.community.entity.BlockInfoEntity;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class CmyInfoHotSubjectAdapter extends TempletRecyclerViewAdapter {

    public CmyInfoHotSubjectAdapter(FilePathProvider hasSourcePath, ArrayList dataList) {
        super(hasSourcePath, dataList);
    }

    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        // The adapter itself is passed as the holder's FilePathProvider.
        return new ItemVH(inflate2(parent, R.layout.cmy_info_hot_subject_item, false), this);
    }

    private class ItemVH extends TempletBaseVH<BlockInfoEntity> {

        public ItemVH(View itemView, FilePathProvider hasSourcePath) {
            super(itemView, hasSourcePath);
        }

        @Override
        protected void findViews(View itemView) {

        }

        @Override
        protected void bindListeners() {
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Tracking runs on every click, before routing and whatever the route type.
                    PostTrack.trackPostXxClick31("6",data.getItem_title());
                    // Route type 0 opens search with the title as the subject. Type 1 opens the
                    // item's H5 URL with the title as page title. Any other value only records the
                    // tracking event.
                    if (data.getRoute_type() == 0) {
                        Navigator.openSearchWithSubject(v.getContext(), data.getItem_title());
                    } else if (data.getRoute_type() == 1) {
                        H5Activity.startActivity(v.getContext(), data.getH5_url(),data.getItem_title());
                    }
                }
            });
        }

        /**
         * The layout root must be a TextView for this cast to work. A title "Rock" displays as
         * "#Rock#".
         */
        @Override
        protected void onBindItem(int position) {
            ((TextView) itemView).setText(String.format("#%s#", data.getItem_title()));
        }
    }


}
