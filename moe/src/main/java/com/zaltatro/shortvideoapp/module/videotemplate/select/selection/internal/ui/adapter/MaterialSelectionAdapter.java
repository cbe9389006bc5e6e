/*
 * Shows a grid of media items broken up by date headers and connects taps on them to a shared
 * SelectionManager. setSubKinds supplies the mixed rows, and setDateItems must be called before
 * any date header is bound, because each header looks up its own items in that map. Taps on a
 * media cell either toggle its selection or open a preview or listener, and the header button
 * selects or clears every item under that date. The adapter registers itself with the
 * SelectionManager, so each selection change rebinds every row and refreshes the check marks and
 * header labels.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.svmontage.material.provider.select.IncapableCause;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialKind;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialSubKind;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.SelectionSpec;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.model.SelectionManager;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.SelectedPreviewActivity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.widget.CheckView;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui.widget.MediaGridItemView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MaterialSelectionAdapter extends
        RecyclerView.Adapter<MaterialSelectionAdapter.BaseViewHolder>
        implements SelectionManager.CheckStateListener {

    /**
     * Shared selection state. The constructor registers this adapter as its listener so that
     * onUpdate runs after each change.
     */
    private SelectionManager selectedCollection;
    private Drawable placeholder;
    private RecyclerView mRecyclerView;
    private Context context;

    private List<MaterialSubKind> subKinds = new ArrayList<MaterialSubKind>();
    private SelectionSpec selectionSpec;

    /**
     * Column width in pixels, computed on first use by getColumnWidth and never recomputed after
     * that, even if the span count or screen width changes.
     */
    private int cachedItemWidth;// SUPPRESS CHECKSTYLE

    /**
     * Formats a date header as month and day using the default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");

    /**
     * Keyed by the same dateTime value that is stored on each date-label sub kind, and lists the
     * items that header selects or clears.
     */
    private Map<Long, List<MaterialItem>> dateItemsMap;

    private MediaGridAdapter.OnMediaClickListener itemClickListener;

    private MaterialKind materialKind;

    public MaterialSelectionAdapter(Context context,
                                    SelectionManager selectedCollection, RecyclerView recyclerView) {
        this.context = context;
        mRecyclerView = recyclerView;
        this.selectedCollection = selectedCollection;
        this.selectedCollection.addListener(this);
        selectionSpec = SelectionSpec.getInstance();
        placeholder = selectionSpec.placeholder;
    }

    /**
     * A null or empty list is ignored and the current rows are kept. Only media rows get a running
     * pos that skips headers, so [label, a, b, label, c] gives a=0, b=1, c=2. That pos is the
     * index passed to the preview screen and to the click listener.
     */
    public void setSubKinds(List<MaterialSubKind> subKinds) {
        if (null != subKinds && subKinds.size() > 0) {
            int p = 0;
            for (int i = 0; i < subKinds.size(); i++) {
                MaterialSubKind subKind = subKinds.get(i);
                if (!subKind.isDateLabel) {
                    subKind.pos = p;
                    p++;
                }
            }
            this.subKinds.clear();
            this.subKinds.addAll(subKinds);
        }
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the stable id, so ids move with rows whenever the list is replaced.
        return i;
    }

    @Override
    public int getItemCount() {
        return subKinds.size();
    }

    @Override
    public int getItemViewType(int position) {
        MaterialSubKind item = subKinds.get(position);
        // View type 2 marks a date header and 1 marks a media cell. onCreateViewHolder switches on
        // these same values.
        return item.isDateLabel ? 2 : 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder vh;
        if (viewType == 2) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    AppResources.LayoutRes.sv_material_sub_kind_date_label_layout, viewGroup, false);
            vh = new DateLabelViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    AppResources.LayoutRes.media_grid_item, viewGroup, false);
            vh = new MediaViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder viewHolder, int i) {
        final MaterialSubKind subKind = subKinds.get(i);
        if (viewHolder instanceof MediaViewHolder) {
            final MediaViewHolder mediaViewHolder = (MediaViewHolder) viewHolder;
            // The cell gets its bind info before bindItem because bindItem reads the width,
            // placeholder and checkable flag from it.
            final MaterialItem item = subKind.materialItem;
            mediaViewHolder.mediaGrid.setBindInfo(new MediaGridItemView.BindInfo(
                    getColumnWidth(mediaViewHolder.mediaGrid.getContext()),
                    placeholder,
                    selectionSpec.disableSelect,
                    viewHolder));
            mediaViewHolder.mediaGrid.bindItem(item);
            mediaViewHolder.mediaGrid.setVideoDuration(formatDuration(item.duration));
            mediaViewHolder.mediaGrid.setOnMediaGridClickListener(new MediaGridItemView.OnMediaGridClickListener() {
                @Override
                public void onThumbnailClick(ImageView thumbnail, final MaterialItem item,
                                             RecyclerView.ViewHolder holder) {
                    // In select mode 2 a thumbnail tap also toggles selection, since
                    // MediaGridItemView hides the check box in that mode.
                    if (SelectionSpec.getInstance().selectMode == 2) {
                        onCheckClick(null, item, holder);
                    }
                    // The preview path hands the whole kind's item list to the SelectionManager
                    // and opens the preview at this item's pos. Without a material kind it falls
                    // back to the external listener.
                    if (SelectionSpec.getInstance().acceptsIntelligentJpeg()
                            && null != materialKind) {
                        selectedCollection.setItems(materialKind.mMaterialItems);
                        Intent intent = new Intent(context, SelectedPreviewActivity.class);
                        intent.putExtra("state_selection_index", subKind.pos);
                        intent.putExtra("extra_enable_select", true);
                        context.startActivity(intent);
                    } else if (itemClickListener != null) {
                        itemClickListener.onMediaClick(null, item, subKind.pos);
                    }
                }

                @Override
                public void onCheckClick(CheckView checkView, final MaterialItem item,
                                         RecyclerView.ViewHolder holder) {
                    // In this mode getSelectedIndex returning Integer.MIN_VALUE means the item is
                    // not selected, so the tap selects it. Any other value means it is selected,
                    // so the tap deselects it.
                    if (selectionSpec.disableSelect) {
                        int checkedNum = selectedCollection.getSelectedIndex(item);
                        if (checkedNum == Integer.MIN_VALUE) {
                            // canSelectItem reports any refusal to the user before returning
                            // false, so nothing more needs to happen here.
                            if (canSelectItem(holder.itemView.getContext(), item)) {
                                selectedCollection.select(item);
                            }
                        } else {
                            selectedCollection.deselect(item);
                        }
                    } else {
                        if (selectedCollection.isSelected(item)) {
                            selectedCollection.deselect(item);
                        } else {
                            // add the selected item(choosable only).
                            if (canSelectItem(holder.itemView.getContext(), item)) {
                                selectedCollection.select(item);
                            }
                        }
                    }
                }
            });
            // Applied on every bind so that recycled cells never keep another item's check state.
            updateCheckState(item, mediaViewHolder.mediaGrid);
        } else if (viewHolder instanceof DateLabelViewHolder) {
            // A null list leaves both button branches without effect. hasSelectedItems still calls
            // contains on that list whenever something is already selected.
            final List<MaterialItem> list = dateItemsMap.get(subKind.dateTime);
            final DateLabelViewHolder labelViewHolder = (DateLabelViewHolder) viewHolder;

            String dateStr = dateFormat.format(new Date(subKind.dateTime));

            labelViewHolder.dateLabel.setText(dateStr);
            // The button shows the clear-selection text when any item under this date is selected,
            // and the select-all text otherwise.
            if (hasSelectedItems(list)) {
                labelViewHolder.selectButton.setText("取消选择");
            } else {
                labelViewHolder.selectButton.setText("全选");
            }
            labelViewHolder.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If even one item under the date is selected, the press clears all of them
                    // instead of selecting the rest.
                    if (hasSelectedItems(list)) {
                        int i = 0;
                        if (null != list) {
                            for (i = 0; i < list.size(); i++) {
                                selectedCollection.deselect(list.get(i));
                            }
                        }
                        labelViewHolder.selectButton.setText("全选");
                    } else {
                        int i = 0;
                        if (null != list) {
                            for (i = 0; i < list.size(); i++) {
                                MaterialItem item = list.get(i);
                                // Selecting stops at the first item that is refused. If the first
                                // item is refused, the label is left unchanged. Otherwise the
                                // items already added stay selected and the label switches to
                                // clear-selection.
                                if (canSelectItem(viewHolder.itemView.getContext(), item)) {
                                    selectedCollection.select(item);
                                } else {
                                    // nothing could be selected: keep the label unchanged
                                    if (i == 0) {
                                        return;
                                    }
                                    break;
                                }
                            }
                        }
                        labelViewHolder.selectButton.setText("取消选择");
                    }
                }
            });

        }
    }

    /**
     * @return 是否有选中项
     */
    private boolean hasSelectedItems(List<MaterialItem> list) {
        // Returns as soon as any selected item is found in the list, so the cost is at most
        // selected count times list size.
        List<MaterialItem> selectedItems = selectedCollection.getCheckedItems();
        boolean hasSelect = false;
        for (MaterialItem item : selectedItems) {
            if (list.contains(item)) {
                hasSelect = true;
                return hasSelect;
            }
        }

        return hasSelect;
    }

    /**
     * Keeps the check control consistent with the selection. Selected items stay enabled.
     * Unselected items are disabled once the selection limit is reached, so no new pick can be
     * started.
     */
    private void updateCheckState(MaterialItem item,
                                  MediaGridItemView media) {
        if (selectionSpec.disableSelect) {
            int checkedNum = selectedCollection.getSelectedIndex(item);
            // A positive index is shown as the item's number. A non-positive value means
            // unselected and is passed on as given.
            if (checkedNum > 0) {
                media.setCheckEnabled(true);
                media.setCheckedNum(checkedNum);
            } else {
                if (selectedCollection.isSelectionLimitReached()) {
                    media.setCheckEnabled(false);
                    media.setCheckedNum(Integer.MIN_VALUE);
                } else {
                    media.setCheckEnabled(true);
                    media.setCheckedNum(checkedNum);
                }
            }
        } else {
            boolean selected = selectedCollection.isSelected(item);
            if (selected) {
                media.setCheckEnabled(true);
                media.setChecked(true);
            } else {
                if (selectedCollection.isSelectionLimitReached()) {
                    media.setCheckEnabled(false);
                    media.setChecked(false);
                } else {
                    media.setCheckEnabled(true);
                    media.setChecked(false);
                }
            }
        }
    }

    @Override
    public void onUpdate() {
        // Rebinds every row, which refreshes both the cell check states and the date header button
        // text after any selection change.
        notifyDataSetChanged();
    }

    @Override
    public void onSelect(MaterialItem item, boolean isSelect) {

    }

    class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class MediaViewHolder extends BaseViewHolder {

        private MediaGridItemView mediaGrid;

        public MediaViewHolder(View itemView) {
            super(itemView);
            mediaGrid = (MediaGridItemView) itemView;
        }
    }


    class DateLabelViewHolder extends BaseViewHolder {

        TextView dateLabel;

        TextView selectButton;

        public DateLabelViewHolder(View itemView) {
            super(itemView);
            dateLabel = (TextView) itemView.findViewById(AppResources.IdRes.material_sub_kind_date_label
            );
            selectButton = (TextView) itemView.findViewById(AppResources.IdRes.material_sub_kind_select);
        }
    }


    /**
     * Treats duration as milliseconds. Values over 50 are reduced by 50 before conversion, so 2350
     * becomes 2300, then 2.3, which is passed to StringUtils2.roundToPlaces with 1 place and given
     * an "s" suffix.
     */
    public String formatDuration(long duration) {
        if (duration > 50) {
            duration = duration - 50;
        }
        float f = duration / 1000f;
        String v = StringUtils2.roundToPlaces(f, 1);
        return v + "s";
    }


    /**
     * Divides the screen width, minus spacing between columns, by the span count and then scales
     * the result by thumbnailRatio. For example, a width of 1080, spacing of 4 and 4 spans gives
     * (1080 − 12) / 4 = 267 before scaling. The RecyclerView must use a GridLayoutManager, or the
     * cast fails.
     */
    private int getColumnWidth(Context context) {// SUPPRESS CHECKSTYLE
        // cache item width
        if (cachedItemWidth == 0) {
            RecyclerView.LayoutManager rvLayoutManager = mRecyclerView
                    .getLayoutManager();
            int spanCount = ((GridLayoutManager) rvLayoutManager)
                    .getSpanCount();

            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int availableWidth =
                    screenWidth - context.getResources().getDimensionPixelSize(AppResources.DimenRes.media_grid_spacing) * (spanCount - 1);
            cachedItemWidth = availableWidth / spanCount;
            cachedItemWidth = (int) (cachedItemWidth * selectionSpec.thumbnailRatio);
        }
        return cachedItemWidth;
    }

    public int getSpanSize(int position) {
        MaterialSubKind subKind = subKinds.get(position);
        // A date header returns span size 4, so it fills a whole row in a four-column grid. A
        // media cell returns 1.
        if (subKind.isDateLabel) {
            return 4;
        }
        return 1;
    }

    private boolean canSelectItem(Context context, MaterialItem item) {
        // A null cause means the item can be selected. Any cause is handed to
        // IncapableCause.handleCause before false is returned.
        IncapableCause cause = selectedCollection.checkIncapable(item);
        IncapableCause.handleCause(context, cause);
        return cause == null;
    }

    public void setItemClickListener(MediaGridAdapter.OnMediaClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setDateItems(Map<Long, List<MaterialItem>> itemsMap) {
        this.dateItemsMap = itemsMap;
    }

    public void setMaterialKind(MaterialKind materialKindData) {
        this.materialKind = materialKindData;
    }
}
