/*
 * Backs a list of reverb choices, drawing each entity's icon and label and marking the row whose
 * isSelect flag is set. The flags on the entities are the real selection. selectedIndex only
 * caches the position of the flagged entry. selectPosition clears the cache, and it is refilled
 * lazily by getSelectedIndex, or by getView when it binds a flagged row. getSelectedEntity
 * therefore returns whichever entity the cache points at.
 */
package com.zaltatro.shortvideoapp.module.effect.sound.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.shortvideo.common.base.BaseDataAdapter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.effect.sound.entity.SvSoundReverbEntity;

import java.util.ArrayList;

/**
 *音效 - 混响 - 适配器
 */
public class ReverbAdapter extends BaseDataAdapter<SvSoundReverbEntity> {

    /**
     * -1 means the cache is not resolved yet; any other value is the cached position of a flagged
     * entity.
     */
    private int selectedIndex = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReverbHolder holder;
        // Rows are recycled: a fresh view gets a new holder, which tags itself on the root, and a
        // reused view hands that tag back.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    AppResources.LayoutRes2.sv_sound_reverb_adapter_item_layout, parent, false);
            holder = new ReverbHolder(convertView);
        } else {
            holder = (ReverbHolder) convertView.getTag();
        }

        SvSoundReverbEntity data = getItem(position);
        // Drawing a flagged row refreshes the cache as a side effect, so the cache ends up at the
        // last flagged row that was drawn.
        if (data.isSelect) {
            this.selectedIndex = position;
        }
        holder.bind(data);
        return convertView;
    }

    /**
     * Leaves exactly one entity flagged, or none if the position is out of range. selectedIndex is
     * reset here and resolved again on the next lookup or when getView draws the selected row.
     */
    public void selectPosition(int position) {
        for (int i = 0; i < getDataList().size(); i++) {
            getDataList().get(i).isSelect = (i == position);
        }
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        // The lazy lookup takes the first flagged entity and falls back to 0 when none is flagged.
        // For example, flags false, false, true give 2, and flags that are all false give 0.
        if (selectedIndex == -1) {
            selectedIndex = 0;
            ArrayList<SvSoundReverbEntity> dataList = getDataList();
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).isSelect) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        return selectedIndex;
    }

    public SvSoundReverbEntity getSelectedEntity() {
        int index = getSelectedIndex();
        return getItem(index);
    }

    static class ReverbHolder {
        ImageView icon;
        TextView desc;
        ImageView selectIcon;

        public ReverbHolder(View root) {
            root.setTag(this);
            icon = (ImageView) root.findViewById(AppResources.IdRes2.icon_iv);
            desc = (TextView) root.findViewById(AppResources.IdRes2.desc_tv);
            selectIcon = (ImageView) root.findViewById(AppResources.IdRes2.icon_select_iv);
        }

        public void bind(SvSoundReverbEntity entity) {
            desc.setText(entity.mDesc);
            icon.setImageResource(entity.mIconRes);
            // Selected rows use the widget color and show the check icon. Other rows use the
            // disabled text color, and their icon is INVISIBLE rather than GONE, so it keeps its
            // space in the row.
            desc.setTextColor(desc.getResources().getColor(entity.isSelect ?
                    AppResources.ColorRes2.skin_common_widget : AppResources.ColorRes2.skin_primary_disable_text));
            selectIcon.setVisibility(entity.isSelect ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
