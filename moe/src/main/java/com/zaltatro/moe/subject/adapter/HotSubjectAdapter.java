/*
 * Shows a ranked list of hot subjects under a fixed header row. The header is added at position 0
 * only when there is data, and every other position is shifted back by one before the base bind.
 * Each ItemVH therefore receives the data index and shows that index plus one as the rank. Tapping
 * a subject records the click and opens a search for its name.
 */
package com.zaltatro.moe.subject.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.subject.entity.SubjectEntity;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class HotSubjectAdapter extends TempletRecyclerViewAdapter {


    public HotSubjectAdapter(FilePathProvider iHasSourcePath, ArrayList dataList) {
        super(iHasSourcePath, dataList);
    }

    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base method is called first and its return value is dropped; the row is built on the
        // inflated layout below.
        super.onCreateViewHolder(parent, viewType);
        TempletBaseVH vh;
        switch (viewType) {

            case 1: {
                View itemTopVH = inflate2(parent, R.layout.item_hot_subject_top, false);
                vh =  new ItemTop(itemTopVH, this);
                break;
            }

            default:
                View itemVH = inflate2(parent, R.layout.item_hot_subject_data, false);
                vh =  new ItemVH(itemVH, this);
                break;
        }
        return vh;
    }

    @Override
    public void bindViewHolder(TempletBaseVH holder, int position) {
        if (!(holder instanceof ItemTop)){
            // The header is never bound, and data rows bind with position - 1, so list position 1
            // shows subject 0.
            super.bindViewHolder(holder, position-1);
        }
    }

    @Override
    public int getItemCount() {
        // With 10 subjects this returns 11; with none it returns 0, so the header is never shown
        // alone.
        return super.getItemCount() > 0 ? super.getItemCount()+1 : super.getItemCount() ;
    }

    @Override
    public int getItemViewType(int position) {
        // Matches onCreateViewHolder: 1 builds the header, and 2 falls through to the default
        // subject row.
        return (position == 0) ? 1 : 2;
    }

    /**
     * Holds only the inflated header layout; it finds, listens to and binds nothing.
     */
    private class ItemTop extends TempletBaseVH<String>{

        public ItemTop(View itemView, FilePathProvider iHasSourcePath) {
            super(itemView, iHasSourcePath);
        }

        @Override
        protected void findViews(View itemView) {

        }

        @Override
        protected void bindListeners() {

        }

        @Override
        protected void onBindItem(int position) {

        }
    }

    private class ItemVH extends TempletBaseVH<SubjectEntity> {

        private TextView subjectView;
        private TextView indexView;
        private View layoutView;
        private ImageView rankIcon;

        public ItemVH(View itemView, FilePathProvider iHasSourcePath) {
            super(itemView, iHasSourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            subjectView = itemView.findViewById(R.id.subject_tv);
            indexView = itemView.findViewById(R.id.subject_index_tv);
            layoutView = itemView.findViewById(R.id.subject_layout);
            rankIcon = itemView.findViewById(R.id.subject_rank_icon);
        }

        @Override
        protected void bindListeners() {
            layoutView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View view) {
                    // Logs the click with source code "1" and the subject name, then opens the
                    // search for that name.
                    PostTrack.trackPostXxClick31("1", data.getName());
                    Navigator.openSearchWithSubject(view.getContext(), data.getName());
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            // position is the already-shifted data index, so ranks 1 to 3 get 19sp text, another
            // colour and the rank icon. Every style is set in both branches because holders are
            // recycled.
            if (position < 3) {
                indexView.setTextSize(19);
                indexView.setTextColor(indexView.getResources().getColor(R.color.b_color_c41));
                rankIcon.setVisibility(View.VISIBLE);
                rankIcon.setImageResource(R.drawable.moe_hot_subject_rank_icon);
            } else {
                indexView.setTextSize(15);
                indexView.setTextColor(indexView.getResources().getColor(R.color.b_color_c40));
                rankIcon.setVisibility(View.GONE);
            }

            // Data index 0 shows rank 1, and index 9 shows rank 10.
            indexView.setText(String.valueOf(position + 1));
            subjectView.setText(data.getName());
        }
    }
}
