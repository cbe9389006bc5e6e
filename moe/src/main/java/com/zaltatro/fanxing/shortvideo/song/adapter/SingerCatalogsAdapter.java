/*
 * Shows singer categories in a RecyclerView where a group header row follows every third category.
 * setCatalogs stores the list and calls rebuildRows, which fills a RowIndex mapping each adapter
 * position to a RowItem holding the view type and, for singer rows, an index into catalogs.
 * getItemCount, getItemViewType and onBindViewHolder all read through that index, so until a
 * non-empty list arrives the index is null and the adapter reports zero rows. A tap on a category
 * launches the singer list screen, passing the category's area and sex types with the recording
 * duration, filter and mode.
 */
package com.zaltatro.fanxing.shortvideo.song.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.shortvideo.song.entity.SingerCatalogEntity;
import com.zaltatro.fanxing.shortvideo.song.ui.SingerCatalogsListActivity;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.ArrayList;
import java.util.List;

public class SingerCatalogsAdapter extends RecyclerView.Adapter {
    private static final int ITEM_TYPE_SINGER = 1;
    private static final int ITEM_TYPE_GROUP_HEADER = 2;

    /**
     * Holds the list passed to setCatalogs itself; rows point into it by index, so a change to its
     * size made outside setCatalogs leaves the rows stale.
     */
    List<SingerCatalogEntity> catalogs = new ArrayList<>();
    private RowIndex rowIndex;//重排后索引
    private Activity activity;
    /**
     * Read when a row is tapped, not when it is bound, so a later setRecordDuration also affects
     * listeners already set.
     */
    private int recordDuration;

    public SingerCatalogsAdapter(Activity activity) {
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        switch (viewType) {
            case ITEM_TYPE_SINGER:
                holder = new SingerViewHolder(inflater.inflate(AppResources.LayoutRes2.fx_sv_singer_catalogs_item, parent, false));
                break;
            case ITEM_TYPE_GROUP_HEADER:
                holder = new GroupHeaderViewHolder(inflater.inflate(AppResources.LayoutRes2.fx_sv_singer_catalogs_group_item, parent, false));
                break;
            // Only reached for type -1 from getItemViewType, which gets an empty placeholder view.
            default:
                holder = new RecyclerView.ViewHolder(new View(context)) {
                };
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows are left as inflated; only singer rows get text and a listener.
        if (holder instanceof SingerViewHolder) {
            RowItem item = rowIndex.itemAt(position);
            if (item != null) {
                // item.position is the index into catalogs, not the adapter position: with a
                // header after every third item, adapter position 4 maps to catalog index 3.
                int index = item.position;
                SingerViewHolder viewHolder = (SingerViewHolder) holder;
                final SingerCatalogEntity singerCatalogEntity = catalogs.get(index);
                viewHolder.nameView.setText(singerCatalogEntity.name);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.putExtra("title",singerCatalogEntity.name);
                        intent.putExtra("area_type",singerCatalogEntity.area_type);
                        intent.putExtra("sex_type",singerCatalogEntity.sex_type);
                        intent.putExtra("cur_record_duration",recordDuration);
                        // Filter and mode come from the hosting activity's launch intent,
                        // defaulting to 0, not from fields of this adapter.
                        intent.putExtra("audio_filter",activity.getIntent().getIntExtra("audio_filter", 0));
                        intent.putExtra("audio_mode", activity.getIntent().getIntExtra("audio_mode", 0));
                        intent.setClass(v.getContext(), SingerCatalogsListActivity.class);
                        activity.startActivityForResult(intent, 1001);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return rowIndex != null ? rowIndex.count : 0;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;

        // Gives -1 when no index exists yet or the position has no row.
        if (rowIndex != null) {
            RowItem item = rowIndex.itemAt(position);
            if (item != null) {
                viewType = item.viewType;
            }
        }

        return viewType;
    }

    public void setRecordDuration(int recordDuration) {
        this.recordDuration = recordDuration;
    }

    /**
     * A null or empty list is ignored, and the rows already shown stay as they were.
     */
    public void setCatalogs(List<SingerCatalogEntity> catalogs) {
        if (catalogs != null && catalogs.size() > 0) {
            this.catalogs = catalogs;
            rebuildRows();
            notifyDataSetChanged();
        }
    }

    /**
     * Clears and reuses the existing RowIndex, numbering positions from 0 without gaps. With 7
     * catalogs: i=1 and 2 add singers 0 and 1; i=3 adds singer 2 then a header; i=4 to 6 add
     * singers 3, 4, 5 and a header; i=7 adds singer 6, giving count 9. A multiple of three ends
     * the list with a header.
     */
    private void rebuildRows() {

        if (rowIndex == null) {
            rowIndex = new RowIndex();
        } else {
            rowIndex.clear();
        }

        int count = 0;
        int size = catalogs.size();
        for (int i = 1; i <= size; i++) {

            //每3个数据就显示一个view
            if (i % 3 == 0) {
                rowIndex.addItem(count++, new RowItem(ITEM_TYPE_SINGER, i - 1));
                rowIndex.addItem(count++, new RowItem(ITEM_TYPE_GROUP_HEADER, -1));
            } else {
                rowIndex.addItem(count++, new RowItem(ITEM_TYPE_SINGER, i - 1));
            }
        }
        // Must equal the number of keys added, since getItemCount returns it and itemAt bounds
        // lookups by the key count.
        rowIndex.count = count;

    }


    static class GroupHeaderViewHolder extends RecyclerView.ViewHolder {


        public GroupHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class SingerViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public SingerViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(AppResources.IdRes2.fx_sv_singer_catalogs_singer_tv);
        }
    }

    /**
     * position is -1 for headers, which never index into catalogs.
     */
    public class RowItem {

        public int viewType;
        public int position;


        public RowItem(int viewType, int position) {
            this.viewType = viewType;
            this.position = position;
        }
    }


    /**
     * Keys are the adapter positions 0 to count-1 with no gaps, so the SparseArray's size equals
     * count.
     */
    static class RowIndex {

        public int count = 0;
        public SparseArray<RowItem> items = new SparseArray<>();

        public void addItem(int index, RowItem item) {
            items.put(index, item);
        }

        public RowItem itemAt(int index) {
            // Because keys run from 0 without gaps, comparing with size bounds the lookup; past
            // the end it returns null rather than throwing.
            return index >= items.size() ? null : items.get(index);
        }

        public void clear() {
            items.clear();
            count = 0;
        }
    }

}
