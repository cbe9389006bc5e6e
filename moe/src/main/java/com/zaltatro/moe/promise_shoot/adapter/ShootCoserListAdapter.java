/*
 * Builds the coser list screen: an optional first row holding a horizontal strip of top cosers,
 * then a title row with a city picker and an empty-list tip, then one normal row per dataList
 * entry. getItemViewType, getItemCount and getDataPosition all branch on whether topCoserList has
 * entries, so they must change together. Header rows are bound directly by their own holders,
 * while normal rows go through the base binding with a shifted position. The top strip's nested
 * adapter reads the same topCoserList instance that this adapter refills.
 */
package com.zaltatro.moe.promise_shoot.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.promise_shoot.adapter.vh.ShootCoserListNormalItemVH;
import com.zaltatro.moe.promise_shoot.entity.CoserListEntity;
import com.zaltatro.moe.promise_shoot.model.ViewWrapper;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ShootCoserListAdapter extends TempletRecyclerViewAdapter {
    /**
     * Starts true, which hides the title row while there is no data yet; see getItemCount.
     */
    private boolean loading = true;
    /**
     * Kept as one instance that setTopCoserList refills, because TopItemVH hands this exact list
     * to the nested adapter.
     */
    private ArrayList<CoserListEntity> topCoserList = new ArrayList<>();
    private String cityKey;
    /**
     * The last inflated title row, null until a title holder is created.
     */
    private View titleView;

    public ShootCoserListAdapter(FilePathProvider imagePathProvider, ArrayList dataList) {
        super(imagePathProvider, dataList);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setCityKey(String cityKey) {
        this.cityKey = cityKey;
    }

    /**
     * Copies the entries instead of keeping the caller's list; null or empty input just clears it.
     * Nothing is redrawn here, so the new rows appear once the adapter is notified.
     */
    public void setTopCoserList(ArrayList<CoserListEntity> topCoserList) {
        this.topCoserList.clear();
        if (topCoserList != null && topCoserList.size() > 0) {
            this.topCoserList.addAll(topCoserList);
        }
    }

    public View getTitleView() {
        return titleView;
    }

    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        TempletBaseVH viewHolder;
        if (viewType == 1) {
            View itemView = inflate2(parent, R.layout.item_shoot_coser_list_top, false);
            viewHolder = new TopItemVH(itemView, this);
        } else if (viewType == 3) {
            // Kept in titleView so getTitleView can return it.
            titleView = inflate2(parent, R.layout.item_shoot_coser_list_title, false);
            viewHolder = new ItemTitleVH(titleView, this);
        } else {
            View itemView = inflate2(parent, R.layout.item_shoot_coser_list_normal, false);
            viewHolder = new ShootCoserListNormalItemVH(itemView, this);
        }
        return viewHolder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindViewHolder(TempletBaseVH viewHolder, int position) {
        // Header holders bind with the raw adapter position; only normal rows reach the base
        // binding.
        if (viewHolder instanceof TopItemVH) {
            ((TopItemVH) viewHolder).onBindItem(position);
        } else if (viewHolder instanceof ItemTitleVH) {
            ((ItemTitleVH) viewHolder).onBindItem(position);
        } else if (viewHolder instanceof ShootCoserListNormalItemVH) {
            // Example: with a top list, position 2 maps to dataList index 0; without one, position
            // 1 does.
            super.bindViewHolder(viewHolder, getDataPosition(position));
        }
    }

    // Skips the header rows (top list and title) in front of the data items.
    private int getDataPosition(int position) {
        if (topCoserList != null && topCoserList.size() > 0) {
            return position - 2;
        }
        return position - 1;
    }

    @Override
    public int getItemCount() {
        // With top cosers both header rows always show: 10 data items give 12 rows, even while
        // loading.
        if (topCoserList != null && topCoserList.size() > 0) {
            return super.getItemCount() + 2;
        }
        // Without top cosers, a finished load always shows the title row, so an empty result still
        // gives 1 row with its tips.
        if (!loading) {
            return super.getItemCount() + 1;
        }
        // While loading, an empty list shows nothing at all, and 10 items give 11 rows.
        return super.getItemCount() > 0 ? super.getItemCount() + 1 : 0;
    }

    // 1 = top coser list, 3 = title row, 2 = normal item
    @Override
    public int getItemViewType(int position) {
        if (topCoserList != null && topCoserList.size() > 0) {
            if (position == 0) {
                return 1;
            } else if (position == 1) {
                return 3;
            }
            return 2;
        }
        if (position == 0) {
            return 3;
        }
        return 2;
    }

    /**
     * Wraps the whole top list in one row; it holds no CoserListEntity of its own.
     */
    private class TopItemVH extends TempletBaseVH<CoserListEntity> {
        private RecyclerView topRecyclerView;
        private ShootCoserTopAdapter topAdapter;

        public TopItemVH(View itemView, FilePathProvider imagePathProvider) {
            super(itemView, imagePathProvider);
        }

        @Override
        protected void findViews(View itemView) {
            topRecyclerView = (RecyclerView) itemView.findViewById(R.id.top_recycler_view);

        }

        @Override
        protected void bindListeners() {
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {

                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            // The horizontal layout manager and nested adapter are set up only on this holder's
            // first bind and reused later. The holder itself is the nested adapter's
            // FilePathProvider.
            if (topAdapter == null) {
                topAdapter = new ShootCoserTopAdapter(this, topCoserList);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                topRecyclerView.setLayoutManager(linearLayoutManager);
                topRecyclerView.setAdapter(topAdapter);
            }
            // Reset and refreshed on every bind so the strip shows the current topCoserList
            // contents.
            topAdapter.setDataList(topCoserList);
            topAdapter.notifyDataSetChanged();
        }
    }

    private class ItemTitleVH extends TempletBaseVH<CoserListEntity> {
        private TextView cityChooseText;
        private LinearLayout tipsLayout;

        public ItemTitleVH(View itemView, FilePathProvider imagePathProvider) {
            super(itemView, imagePathProvider);
        }

        @Override
        protected void findViews(View itemView) {
            cityChooseText = (TextView) itemView.findViewById(R.id.city_choose_tv);
            tipsLayout = (LinearLayout) itemView.findViewById(R.id.moe_tips_layout);
            // cityKey is read only here, when views are looked up, not on bind; the city name gets
            // a trailing space.
            if (!TextUtils.isEmpty(cityKey)) {
                cityChooseText.setText(cityKey + " ");
            }
        }

        @Override
        protected void bindListeners() {
            cityChooseText.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The click is passed on as an EventBus event wrapping the tapped view, for
                    // any subscriber registered for ViewWrapper.
                    EventBus.getDefault().post(new ViewWrapper(v));
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            // The tips show only when dataList is empty, which getItemCount lets happen once
            // loading is false.
            if (dataList.size() == 0) {
                tipsLayout.setVisibility(View.VISIBLE);
            } else {
                tipsLayout.setVisibility(View.GONE);
            }
        }
    }

}
