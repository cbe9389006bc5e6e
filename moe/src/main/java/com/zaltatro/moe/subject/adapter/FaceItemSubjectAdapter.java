/*
 * Shows subjects as tappable tiles, each labelled with its name between hash marks. Each ItemVH
 * reads its SubjectEntity from data at tap time. Depending on sourceType, it either passes the
 * subject to Navigator.sendSubject or records a click and opens a search for the subject name. The
 * optional itemClickListener then gets the same tap.
 */
package com.zaltatro.moe.subject.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.subject.entity.SubjectEntity;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class FaceItemSubjectAdapter extends TempletRecyclerViewAdapter {

    /**
     * Optional extra callback run after the navigation on every tap; null means there is none.
     */
    private View.OnClickListener itemClickListener;

    /**
     * Chooses the tap action: 2 sends the subject, and any other value searches for it. It starts
     * at 1.
     */
    private int sourceType = 1;

    public FaceItemSubjectAdapter(FilePathProvider iHasSourcePath, ArrayList dataList) {
        super(iHasSourcePath, dataList);
    }

    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View itemView = inflate2(parent, R.layout.item_face_item_subject, false);
        return new ItemVH(itemView, this);
    }

    private class ItemVH extends TempletBaseVH<SubjectEntity> {

        private TextView titleView;
        private View subjectLayout;

        public ItemVH(View itemView, FilePathProvider iHasSourcePath) {
            super(itemView, iHasSourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            titleView = itemView.findViewById(R.id.subject_title_tv);
            subjectLayout = itemView.findViewById(R.id.subject_layout);
        }

        @Override
        protected void bindListeners() {
            subjectLayout.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View view) {
                    //话题列表点击
                    if (sourceType == 2) {
                        Navigator.sendSubject(view.getContext(), data);
                    } else {
                        // The search path logs the click with source code "2" and the subject name
                        // before opening the search.
                        PostTrack.trackPostXxClick31("2", data.getName());
                        Navigator.openSearchWithSubject(view.getContext(), data.getName());
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onClick(view);
                    }
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            // A subject named cat shows as #cat#; a null name is formatted as #null#.
            titleView.setText(String.format("#%s#", data.getName()));
        }
    }
}
