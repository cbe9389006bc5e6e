/*
 * Shows a list of Part groups as a single-choice picker. Tapping a row checks the part with that
 * group id, unchecks every other row, records it as the selected part and redraws all rows. Each
 * row shows the group name with a right-hand indicator: a tinted selected drawable or a plain
 * unselected one.
 */
package com.zaltatro.moe.community.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.community.entity.Part;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class ChoicePartAdapter extends TempletRecyclerViewAdapter<Part> {

    public ChoicePartAdapter(Context context, ArrayList dataList, String tag) {
        super(context, dataList, tag);
    }

    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        // The base call runs first for its shared setup, then a row is inflated without attaching
        // it to the parent, which RecyclerView requires.
        return new VH(inflater.inflate(R.layout.item_choice_part, parent, false));
    }

    private void selectPart(Part part) {
        // With no list, the tap changes nothing beyond the tapped item's own flag.
        if (dataList != null) {
            selectGroup(part.getGroup_id());

            notifyDataSetChanged();
        }
    }

    /**
     * Public so callers can preselect a group by id; matching uses equals on group ids, and if
     * several rows share an id all are checked and the last one becomes selectedPart.
     */
    public void selectGroup(String id) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getGroup_id().equals(id)) {
                dataList.get(i).setCheck(true);
                selectedPart = dataList.get(i);
            } else {
                dataList.get(i).setCheck(false);
            }
        }
    }

    /**
     * Null until selectGroup finds a match; a call that matches nothing unchecks every row and
     * leaves the previous value.
     */
    private Part selectedPart;

    public Part getSelectedPart() {
        return selectedPart;
    }

    public class VH extends TempletBaseVH<Part> {
        private TextView nameText;

        public VH(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViews(View convertView) {
            nameText = (TextView) convertView.findViewById(R.id.name);
        }

        @Override
        protected void bindListeners() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.setCheck(true);
                    selectPart(data);
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            nameText.setText(data.getGroup_name());
            if (data.isCheck()) {
                // The selected indicator is tinted with SRC_IN so its shape takes color c8; bounds
                // must be set because setCompoundDrawables draws with the drawable's existing
                // bounds.
                Drawable dr = ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.community_part_rb_selected, null);
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(ChoicePartAdapter.this.contextRef.get().getResources().getColor(R.color.b_color_c8), PorterDuff.Mode.SRC_IN);
                dr.setColorFilter(colorFilter);
                dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
                nameText.setCompoundDrawables(null, null, dr, null);
            } else {
                Drawable dr = ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.community_part_rb_unselected, null);
                dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
                nameText.setCompoundDrawables(null, null, dr, null);
            }
        }
    }
}
