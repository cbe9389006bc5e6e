/*
 * Lists four report reasons as a single-choice list and returns the chosen reason's code. Each row
 * shows its label with a checked or unchecked icon. Tapping a row stores its position and redraws
 * every row, so only that row stays checked. getSelectedCode maps the stored position back to a
 * code, or returns -1 when nothing is picked.
 */
package com.zaltatro.fanxing.modul.setting.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

import java.util.ArrayList;
import java.util.List;

public class ReportTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each select method sets both code and label and returns the same instance, which lets the
     * constructor build and add an entry in one line.
     */
    public static class ReportType {

        /**
         * Codes 2 to 5 are the values getSelectedCode returns; they are instance fields but hold
         * the same values on every entry.
         */
        public final int codePorn = 2;
        public final int codeVulgarDance = 3;
        public final int codeSubversive = 4;
        public final int codeOther = 5;


        private int code;
        private String label;

        public ReportType selectPorn() {
            code = codePorn;
            label = "色情表演";
            return this;
        }

        public ReportType selectVulgarDance() {
            code = codeVulgarDance;
            label = "不雅舞蹈";
            return this;
        }

        public ReportType selectSubversive() {
            code = codeSubversive;
            label = "反动";
            return this;
        }

        public ReportType selectOther() {
            code = codeOther;
            label = "其他";
            return this;
        }

    }

    private List<ReportType> types = new ArrayList<>();
    /**
     * -1 means nothing is chosen yet; any value outside the list makes getSelectedCode return -1.
     */
    private int selectedPosition = -1;

    public ReportTypeAdapter() {
        // Insertion order is the row order, so position 0 is the first reason and position 3 the
        // last.
        types.add(new ReportType().selectPorn());
        types.add(new ReportType().selectVulgarDance());
        types.add(new ReportType().selectSubversive());
        types.add(new ReportType().selectOther());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dk_user_report_type_item, parent, false);
        return new ReportTypeHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position >= 0 && position < types.size()) {
            final ReportType entity = types.get(position);
            ReportTypeHolder viewHolder = (ReportTypeHolder) holder;
            viewHolder.typeName.setText(entity.label);
            if (selectedPosition == position) {
                viewHolder.statusIcon.setImageResource(R.drawable.dk_release_control_icon_choice_activation_28x28);
            } else {
                viewHolder.statusIcon.setImageResource(R.drawable.dk_release_control_icon_choice_default_28x28);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind is stored; redrawing all rows is what clears
                    // the previous check mark, since the old row is not tracked on its own.
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * For example, after a tap on the third row selectedPosition is 2 and this returns
     * codeSubversive, which is 4.
     */
    public int getSelectedCode() {
        if (selectedPosition >= 0 && selectedPosition < types.size()) {
            ReportType entity = types.get(selectedPosition);
            return entity.code;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    private class ReportTypeHolder extends RecyclerView.ViewHolder {

        private SVFrescoImageView statusIcon;
        private TextView typeName;

        public ReportTypeHolder(View itemView) {
            super(itemView);
            statusIcon = (SVFrescoImageView) itemView.findViewById(R.id.dk_user_report_status_icon);
            typeName = (TextView) itemView.findViewById(R.id.dk_user_report_type_name_tv);
        }
    }
}
