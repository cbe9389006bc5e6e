/*
 * Lists recordings attached to a post being composed. Each row plays a SendRecordEntity through a
 * RecordPlayStateView2 and has a clean button. The clean click does not remove anything itself. It
 * reports action 2, the row position and the row's play view through itemCallback, and the
 * receiver acts on that.
 */
package com.zaltatro.moe.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalratia.wsing.template.common.adapter.ItemCallbackData;
import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.community.entity.RecordEntity;
import com.zaltatro.moe.community.entity.SendRecordEntity;
import com.zaltatro.moe.community.widget.RecordPlayStateView2;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class SendRecordAdapter extends TempletRecyclerViewAdapter {
    /**
     * One instance is reused for every clean click across all rows, so each click overwrites the
     * values from the previous one.
     */
    private ItemCallbackData callback = new ItemCallbackData();
    public SendRecordAdapter(Context context, ArrayList dataList, String from) {
        super(context, dataList, from);
    }

    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        return new VH(inflater.inflate(R.layout.item_send_record, parent, false));
    }

    private class VH extends TempletBaseVH<SendRecordEntity> {
        private RecordPlayStateView2 playStateView;
        private ImageView cleanView;

        public VH(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViews(View itemView) {
            playStateView = (RecordPlayStateView2) itemView.findViewById(R.id.recordPlayStateView);
            cleanView = (ImageView) itemView.findViewById(R.id.contentRecordClean);
            // The fixed from tag and displayEnabled false are set once when the views are found,
            // not on each bind.
            playStateView.setFrom("FromPostDetail");
            playStateView.displayEnabled = false;
        }

        @Override
        protected void bindListeners() {
            cleanView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Without a registered itemCallback, the clean button does nothing.
                    if(itemCallback!=null){
                        callback.setArg1(getAdapterPosition());
                        callback.setData(playStateView);
                        callback.setAction(2);
                        itemCallback.itemCallBack(callback);
                    }
                }
            });

        }

        @Override
        protected void onBindItem(int position) {
            playStateView.setEntity((RecordEntity) data);
        }
    }
}
