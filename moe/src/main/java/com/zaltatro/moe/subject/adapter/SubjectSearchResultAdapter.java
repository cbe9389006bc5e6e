/*
 * Adapts a list of subject search results for a RecyclerView and can add a trailing row that
 * offers to create a subject named after the search key. The owner sets the search key, the
 * exact-match flag and the click listener. getItemCount and getItemViewType read that state to
 * decide whether the extra row exists, and onCreateViewHolder picks one of two holders from the
 * view type. Both holders share the one click listener and put their entity into the clicked
 * view's tag.
 */
package com.zaltatro.moe.subject.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.PhoneUtils;
import com.zaltatro.moe.subject.entity.SubjectEntity;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

/**
 * desc : 搜索结果适配器
 */
public class SubjectSearchResultAdapter extends TempletRecyclerViewAdapter{
    private DebouncedClickListener clickListener;
    /**
     * When true, no create row is added after the results, so the list shows the results alone.
     */
    private boolean exactMatch;
    /**
     * Entity shown in the create row; when it is null and there are no results, the list has no
     * rows at all.
     */
    private SubjectEntity searchKey=null;

    public SubjectSearchResultAdapter(FilePathProvider path, ArrayList dataList) {
        super(path, dataList);
    }

    public void setSearchKey(SubjectEntity searchKeyEntity) {
        this.searchKey=searchKeyEntity;
    }

    public void setItemCallback(DebouncedClickListener onSingleClickListener) {
        clickListener=onSingleClickListener;
    }

    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base result is discarded; a view type other than the two handled here yields a null
        // holder.
        super.onCreateViewHolder(parent, viewType);
        TempletBaseVH vh = null;
        switch (viewType){
            case ItemVH.ITEM_TYPE:
                View itemVH = inflate2(parent, R.layout.item_subject_search_data, false);
                vh = new ItemVH(itemVH, this);
                break;
            case NoDataVH.NO_DATA_ITEM_TPYES:
                View noDataVH= inflate2(parent, R.layout.item_subject_search_no_data, false);
                vh=new NoDataVH(noDataVH,this);
                break;
        }
        return vh;
    }

    @Override
    public void bindViewHolder(TempletBaseVH holder, int position) {
        // Create rows are bound here directly with their position, since the trailing one has no
        // matching entry in dataList.
        if(holder instanceof NoDataVH){
            NoDataVH noDataVH=(NoDataVH)holder;
            noDataVH.onBindItem(position);
        }else{
            super.bindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: three results with exactMatch false give four rows; positions 0 to 2 are
        // results and position 3 is past the last index, so it becomes the create row.
        if(dataList!=null&&dataList.size()>0){
            if(exactMatch) {
                return ItemVH.ITEM_TYPE;
            }else if(position>dataList.size()-1){
                return NoDataVH.NO_DATA_ITEM_TPYES;
            }
            return ItemVH.ITEM_TYPE;
        }
        return NoDataVH.NO_DATA_ITEM_TPYES;
    }

    @Override
    public int getItemCount() {
        // With results, one extra row follows them unless exactMatch is set; with none, a single
        // create row appears only if a search key is set.
        if (super.getItemCount() > 0) {
            return exactMatch ? super.getItemCount() : super.getItemCount() + 1;
        }
        return searchKey!=null?1:0;
    }

    private class ItemVH extends TempletBaseVH<SubjectEntity>{
        public static final int ITEM_TYPE=1;
        private TextView subjectTv;
        private View subjectLayout;

        public ItemVH(View itemView, FilePathProvider iHasSourcePath) {
            super(itemView, iHasSourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            subjectTv= (TextView) itemView.findViewById(R.id.subject_tv);
            subjectLayout=itemView.findViewById(R.id.subject_layout);
        }

        @Override
        protected void bindListeners() {
            subjectLayout.setOnClickListener(clickListener);
        }

        @Override
        protected void onBindItem(int position) {
            // The tag carries the entity, so the shared click listener can tell which subject was
            // tapped.
            subjectLayout.setTag(data);
            subjectTv.setText(PhoneUtils.formatText(data.getName()));
        }
    }

    private class NoDataVH extends TempletBaseVH<SubjectEntity>{
        public static final int NO_DATA_ITEM_TPYES=2;
        private TextView createSubjectTv;

        public NoDataVH(View itemView, FilePathProvider iHasSourcePath) {
            super(itemView, iHasSourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            createSubjectTv= (TextView) itemView.findViewById(R.id.create_subject_tv);
        }

        @Override
        protected void bindListeners() {
            createSubjectTv.setOnClickListener(clickListener);
        }

        @Override
        protected void onBindItem(int position) {
            // Without a search key, the row's text and tag are left as they were.
            if(searchKey!=null) {
                createSubjectTv.setTag(searchKey);
                createSubjectTv.setText(String.format("创建话题#%s#", searchKey.getName()));
            }
        }
    }

    public void setExactMatch(boolean exactMatch){
        this.exactMatch = exactMatch;
    }
}
