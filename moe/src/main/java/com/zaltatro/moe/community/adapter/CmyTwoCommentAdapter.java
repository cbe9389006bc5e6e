/*
 * Previews the replies under a comment: up to two reply rows, then a row offering more replies.
 * getItemCount caps the list at three rows once the total reply count exceeds two. getItemViewType
 * marks position 2 as the more row, and onCreateViewHolder builds that position from a separate
 * layout. The item click and long-click listeners are shared by all reply rows and are attached
 * when each holder's findViews runs. The more row forwards taps to the same click listener.
 */
package com.zaltatro.moe.community.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.community.entity.CmyCommentEntity;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.textview.ReplysView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class CmyTwoCommentAdapter extends TempletRecyclerViewAdapter {
    private View.OnLongClickListener longClickListener;
    private View.OnClickListener clickListener;
    /**
     * Total reply count for the comment. It can be larger than the number of replies loaded in
     * dataList.
     */
    private int commentCount;
    /**
     * Color resource id, resolved into a color in each reply holder's findViews.
     */
    private int replyColorRes = R.color.b_color_t2;

    public CmyTwoCommentAdapter(FilePathProvider hasSourcePath, ArrayList<CmyCommentEntity> dataList, int comment_cnt) {
        super(hasSourcePath, dataList);
        this.commentCount = comment_cnt;
    }

    public void setItemLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setReplyColor(int replyColor) {
        this.replyColorRes = replyColor;
    }

    @Override
    public void bindViewHolder(TempletBaseVH holder, int position) {
        // The more row is bound through its own onBindItem, not super.bindViewHolder. Its text
        // comes from dataList and commentCount, not from an item at that position.
        if (holder instanceof MoreVH) {
            ((MoreVH) holder).onBindItem(position);
        } else {
            super.bindViewHolder(holder, position);
        }
    }

    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        TempletBaseVH vh;
        switch (viewType) {
            case 2:
                vh = new MoreVH(inflater.inflate(R.layout.item_cmy_two_comment_more, parent, false));
                break;
            default:
                vh = new ItemVH(inflater.inflate(R.layout.item_cmy_two_comment_view, parent, false), this);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 2) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // For example, commentCount 5 with 2 loaded gives 3 rows (two replies plus the more row).
        // commentCount 5 with 1 loaded gives 1 row. commentCount 2 with 2 loaded gives 2 rows.
        if (commentCount > 2 && super.getItemCount() >= 2) {
            return 3;
        } else {
            return super.getItemCount();
        }
    }

    private class ItemVH extends TempletBaseVH<CmyCommentEntity> {
        private ReplysView replysView;

        public ItemVH(View itemView, FilePathProvider hasSourcePath) {
            super(itemView, hasSourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            // The path, reply color and listeners are applied once, when the holder is created.
            // Setters called later reach only holders created afterwards.
            replysView = (ReplysView) itemView.findViewById(R.id.replys);
            replysView.setPath(parentPath);
            replysView.setTextColor(ContextCompat.getColor(getContext(),replyColorRes));
            itemView.setOnLongClickListener(longClickListener);
            itemView.setOnClickListener(clickListener);
        }

        @Override
        protected void bindListeners() {

        }

        @Override
        protected void onBindItem(int position) {
            replysView.setCmyCommentText(data);
            // Tagging the view with its entity lets the shared click and long-click listeners read
            // the tapped comment through getTag. The more row never sets a tag.
            itemView.setTag(data);
        }
    }

    private class MoreVH extends TempletBaseVH<CmyCommentEntity> {
        private TextView moreText;

        public MoreVH(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViews(View itemView) {
            moreText = (TextView) itemView.findViewById(R.id.more_tv);
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        }

        @Override
        protected void bindListeners() {

        }

        @Override
        protected void onBindItem(int position) {
            // The text reads "%s more replies". The count is the larger of dataList.size() and
            // commentCount, minus the two previewed replies. For example, commentCount 7 with 3
            // loaded shows 5; commentCount 7 with 10 loaded shows 8.
            if (dataList.size() > commentCount) {
                moreText.setText(String.format("更多%s条回复", dataList.size() - 2));
            } else {
                moreText.setText(String.format("更多%s条回复", commentCount - 2));
            }
        }
    }

}
