/*
 * Lists official announcements, one NewsOfficialEntity per row, all in a single layout. Each row
 * shows a relative time, a title, text and a banner image whose size is fixed once in the
 * constructor from the screen width. A click hands the entity's content to the shared news click
 * handler.
 */
package com.zaltatro.moe.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.framework.component.utils.DateUtil;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.news.binding.NewsClickHandler;
import com.zaltatro.moe.news.entity.NewsOfficialEntity;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class OfficialMessageAdapter extends TempletRecyclerViewAdapter {
    /**
     * Banner size is computed once per adapter and reused by every row.
     */
    private int screenWidth;
    private int imageHeight;

    public OfficialMessageAdapter(FilePathProvider path, ArrayList arrayList) {
        super(path, arrayList);
        screenWidth = ScreenUtils.getScreenWidth(MyApplication.getContext());
        // Height is the width divided by 2.3, truncated: a 1080-pixel-wide screen gives 469.
        imageHeight = (int) (screenWidth / 2.3f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        super.createItemViewHolder(parent, viewType);
        // There is only one view type; the adapter itself is passed as the holder's path provider.
        return new VH(inflater.inflate(R.layout.item_web_notification, parent, false), this);
    }

    public class VH extends TempletBaseVH<NewsOfficialEntity> {
        private TextView timeView;
        private TextView titleView;
        private TextView contentView;
        private View detailView;
        private FrescoDraweeView imageView;

        public VH(View itemView, FilePathProvider path) {
            super(itemView, path);
        }

        @Override
        public void findViews(View view) {
            timeView = (TextView) view.findViewById(R.id.time);
            titleView = (TextView) view.findViewById(R.id.title);
            contentView = (TextView) view.findViewById(R.id.content);
            detailView = view.findViewById(R.id.detail);
            imageView = (FrescoDraweeView) view.findViewById(R.id.official_img);
        }

        @Override
        protected void bindListeners() {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores clicks that arrive before any entity has been bound.
                    if (data == null) {
                        return;
                    }
                    NewsClickHandler.handleClick(v.getContext(), data.getContent(), VH.this);
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            // A click_type of 0 hides the detail view; any other value shows it.
            if (data.getContent().getClick_type() == 0) {
                detailView.setVisibility(View.GONE);
            } else {
                detailView.setVisibility(View.VISIBLE);
            }
            // Seconds are widened to long before scaling to milliseconds, so large timestamps do
            // not overflow int.
            timeView.setText(DateUtil.twoDateDistance((Context) contextRef.get(), (long) data.getCreate_time() * 1000, System.currentTimeMillis()));
            titleView.setText(data.getContent().getTitle());
            contentView.setText(data.getContent().getContent());
            // Every banner is requested at the precomputed screen-width size, whatever the source
            // image's proportions.
            imageView.setImageUrlSized(data.getContent().getImg_url(), screenWidth, imageHeight);
        }
    }
}
