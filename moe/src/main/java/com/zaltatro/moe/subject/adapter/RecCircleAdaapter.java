/*
 * Adapter for RecCircleEntity rows that inflates item_rec_circle_list for every row. Its holder
 * finds, listens to and binds nothing, so each row shows the layout as inflated.
 */
package com.zaltatro.moe.subject.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.subject.entity.RecCircleEntity;
import com.pixiv.dfghsa.R;

public class RecCircleAdaapter extends TempletRecyclerViewAdapter {

    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        return new ItemVH(inflate2(parent, R.layout.item_rec_circle_list, false), this);
    }

    /**
     * Protected and with no arguments, so only subclasses or classes in this package can create
     * it. The base gets null for both the path provider and the list.
     */
    protected RecCircleAdaapter() {
        super(null, null);
    }

    private class ItemVH extends TempletBaseVH<RecCircleEntity> {

        public ItemVH(View itemView, FilePathProvider iHasSourcePath) {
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
}
