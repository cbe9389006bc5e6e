/*
 * Feeds a list of past search keywords, optionally topped by a block of hot subject tags, to a
 * RecyclerView. Row positions follow hotSubjects: with hot subjects, row 0 is the tag block, row 1
 * the title, and history entries start at row 2; without them, row 0 is the title and entries
 * start at row 1. getItemCount, getItemViewType, getItem and the delete handler all apply this
 * same offset, so they must change together. Tapping a history row or a tag posts a SearchEvent on
 * EventBus, and deleting a row removes it from SearchHistory and from the list at the same index.
 */
package com.zaltatro.moe.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.ItemCallbackData;
import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.StatusBarUtils;
import com.zaltatro.moe.search.SearchHistoryFragment;
import com.zaltatro.moe.search.event.SearchEvent;
import com.zaltatro.moe.search.history.SearchHistory;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.subject.entity.SubjectEntity;
import com.zaltatro.moe.widget.WarpLinearLayout;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SearchHistoryAdapter extends TempletRecyclerViewAdapter {

    private SearchHistoryFragment fragment;
    /**
     * Starts empty so the layout falls back to the title-plus-history form until setHotSubjects is
     * called.
     */
    private ArrayList<SubjectEntity> hotSubjects = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createItemViewHolder(group, viewType);
    }

    public SearchHistoryAdapter(SearchHistoryFragment fragment, FilePathProvider pathProvider, ArrayList<String> dataList) {
        super(pathProvider, dataList);
        this.fragment = fragment;
    }

    public void setHotSubjects(ArrayList<SubjectEntity> hotSubjects) {
        // Stores the reference without notifying, so the row layout changes on the next refresh.
        this.hotSubjects = hotSubjects;
    }

    @Override
    public void setDataList(ArrayList dataList) {
        // Copies the entries into this adapter's own list; null or empty input leaves it empty.
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.dataList.clear();
        if (dataList != null && dataList.size() > 0) {
            this.dataList.addAll(dataList);
        }
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        super.createItemViewHolder(parent, viewType);
        TempletBaseVH vh;
        // View type 1 is the title row, 2 the hot tag block, and anything else a history row.
        switch (viewType) {
            case 1:
                vh = new TitleVH(inflater.inflate(R.layout.item_search_log_title, parent, false), this);
                break;
            case 2:
                vh = new HotSubjectVH(inflater.inflate(R.layout.item_search_hot_subject, parent, false), this);
                break;
            default:
                vh = new VH(inflater.inflate(R.layout.item_search_log2, parent, false), this);
                break;
        }
        return vh;
    }

    @Override
    public int getItemCount() {

        int tmpCount = 0;
        // Example: three hot subjects and a base count of 4 give 6 rows; hot subjects with no
        // history give just the tag block, without a title.
        if (hotSubjects != null && hotSubjects.size() > 0) {
            if (dataList.size() > 0) {
                tmpCount = super.getItemCount() + 2;
            } else {
                tmpCount = 1;
            }
        } else {
            if (dataList.size() > 0) {
                tmpCount = super.getItemCount() + 1;
            } else {
                tmpCount = 0;
            }
        }
        // A zero count tells the fragment to show its no-data view, and this happens on every
        // count query that comes out zero.
        if (tmpCount == 0 && fragment != null) {
            fragment.showNoData();
        }
        return tmpCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // Row 0 is the tag block when there are hot subjects, and the title otherwise.
            if (hotSubjects != null && hotSubjects.size() > 0) {
                return 2;
            } else {
                return 1;
            }
        }
        // Row 1 is the title only when the tag block sits above it; otherwise it is already a
        // history row.
        if (position == 1) {
            if (hotSubjects != null && hotSubjects.size() > 0) {
                return 1;
            } else {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Header rows have no data item and return null; with hot subjects, for example, position
        // 4 maps to history index 2.
        if (hotSubjects != null && hotSubjects.size() > 0) {
            if (position > 1) {
                return super.getItem(position - 2);
            } else {
                return null;
            }
        } else {
            if (position > 0) {
                return super.getItem(position - 1);
            } else {
                return null;
            }
        }
    }

    public class VH extends TempletBaseVH<String> {

        private TextView nameView;
        private ImageView deleteView;

        public VH(View itemView, FilePathProvider pathProvider) {
            super(itemView, pathProvider);
        }

        @Override
        protected void findViews(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        }

        @Override
        protected void bindListeners() {
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is negative while the row has no position, so taps at
                    // that time are ignored.
                    int rightPosition = getAdapterPosition();
                    if (rightPosition >= 0) {
                        // Subtracts the header rows to get the history index: with hot subjects,
                        // adapter position 3 deletes index 1.
                        if (hotSubjects != null && hotSubjects.size() > 0) {
                            rightPosition = rightPosition - 2;
                        } else {
                            rightPosition = rightPosition - 1;
                        }
                        // The stored history and the list are trimmed at the same index, so both
                        // must keep the same order.
                        SearchHistory.getInstance().deleteLog(rightPosition);
                        dataList.remove(rightPosition);
                        notifyDataSetChanged();
                        if (itemCallback != null) {
                            ItemCallbackData getter = new ItemCallbackData();
                            // Action 1 reports a deletion; action 2 below reports a tap, with the
                            // keyword as data.
                            getter.setAction(1);
                            itemCallback.itemCallBack(getter);
                        }
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The SearchEvent is posted only inside this check, so without an itemCallback
                    // a tap does nothing.
                    if (itemCallback != null) {
                        ItemCallbackData getter = new ItemCallbackData();
                        getter.setAction(2);
                        getter.setData(data);
                        itemCallback.itemCallBack(getter);
                        SearchEvent event = new SearchEvent();
                        event.setKeyword(data);
                        event.setSourcePath(getSourcePath());
                        EventBus.getDefault().post(event);
                    }
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            nameView.setText(data);
        }
    }

    public class TitleVH extends TempletBaseVH {

        public TitleVH(View itemView, FilePathProvider pathProvider) {
            super(itemView, pathProvider);
        }

        @Override
        protected void findViews(View itemView) {

        }

        @Override
        protected void bindListeners() {

        }

        @Override
        protected void onBindItem(int position) {
            // Adds 16dp side margins and a 40dp top margin only when the tag block sits above the
            // title.
            if (hotSubjects != null && hotSubjects.size() > 0) {
                StatusBarUtils.setMargins(itemView, DensityUtils.dp2px(getContext(), 16.0F), DensityUtils.dp2px(getContext(), 40.0F), DensityUtils.dp2px(getContext(), 16.0F), 0);
            }
        }
    }

    public class HotSubjectVH extends TempletBaseVH {

        private WarpLinearLayout tagLayout;

        public HotSubjectVH(View itemView, FilePathProvider pathProvider) {
            super(itemView, pathProvider);
        }

        @Override
        protected void findViews(View itemView) {
            tagLayout = (WarpLinearLayout) itemView.findViewById(R.id.warp_layout);
        }

        @Override
        protected void bindListeners() {

        }

        @Override
        protected void onBindItem(int position) {
            // Cleared first so that rebinding a recycled block does not duplicate the tags.
            tagLayout.removeAllViews();
            if (hotSubjects != null && hotSubjects.size() > 0) {
                for (int i = 0; i < hotSubjects.size(); i++) {
                    final TextView itemView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_search_hot_subject_item, tagLayout, false);
                    itemView.setText(hotSubjects.get(i).getName());
                    // The tag holds the SubjectEntity, which the click handler reads back to get
                    // the name.
                    itemView.setTag(hotSubjects.get(i));
                    itemView.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            SubjectEntity entity = (SubjectEntity) v.getTag();
                            // Unlike history rows, tag taps post the SearchEvent without going
                            // through itemCallback, using the subject name as the keyword.
                            if (entity != null) {
                                PostTrack.trackPostXxClick31("5", entity.getName());
                                SearchEvent event = new SearchEvent();
                                event.setKeyword(entity.getName());
                                event.setSourcePath(HotSubjectVH.this.getSourcePath());
                                EventBus.getDefault().post(event);
                            }
                        }
                    });
                    tagLayout.addView(itemView);
                }
            }
        }
    }


}
