/*
 * Shows video drafts in one flat list that mixes group title rows with draft rows. A row counts as
 * a title only when it is a GroupInfo whose type is TYPE_TITLE. Title rows use HeadViewHolder, and
 * every other row uses DraftViewHolder. Draft rows show the session's title, topic and cover, and
 * choose their divider lines by looking at the neighbouring rows. User actions go to
 * OnDraftActionListener: tapping a row or the edit text calls onEditDraft, delete calls
 * onDeleteDraft, and the header's record text calls onRecordClick.
 */
package com.zaltatro.fanxing.shortvideo.draft.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.shortvideo.draft.entity.VideoDraft;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;

public class VideoDraftAdapter extends BaseRecyclerAdapter {

    private Context context;
    private OnDraftActionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public VideoDraftAdapter(Context context, OnDraftActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Extends VideoDraft so headers can sit in the same list as drafts. type starts as
     * TYPE_CONTENT, so only setType(TYPE_TITLE) turns one into a header row.
     */
    public static class GroupInfo extends VideoDraft {
        String groupTitle;
        public final static int TYPE_CONTENT = 1;
        public final static int TYPE_TITLE = 2;
        int type = TYPE_CONTENT;

        public String getGroupTitle() {
            return groupTitle;
        }

        public void setGroupTitle(String groupTitle) {
            this.groupTitle = groupTitle;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public interface OnDraftActionListener {
        void onEditDraft(VideoDraft draft);

        void onDeleteDraft(VideoDraft draft);

        void onRecordClick(VideoDraft draft);
    }

    public BaseListAdapter.ItemViewHolder<VideoDraft> createItemViewHolder(ViewGroup parent, int viewType) {
        BaseListAdapter.ItemViewHolder holder = null;
        // Type 1 inflates a draft row. Any other value inflates the header layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.dk_video_draft_item_layout, parent, false);
            holder = new DraftViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.dk_video_draft_item_head_layout, parent, false);
            holder = new HeadViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // A GroupInfo left at TYPE_CONTENT falls through to type 1 and is bound as an ordinary
        // draft row.
        if (getData().get(position) instanceof GroupInfo && ((GroupInfo) getData().get(position)).getType() == GroupInfo.TYPE_TITLE) {
            return 2;
        }
        return 1;
    }

    class HeadViewHolder extends BaseListAdapter.ItemViewHolder<VideoDraft> {
        private TextView titleView;
        private TextView recordView;

        public HeadViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(AppResources.IdRes2.dk_draft_tv_head_title);
            recordView = (TextView) itemView.findViewById(AppResources.IdRes2.dk_draft_tv_head_record);
        }

        @Override
        public void bindData(final VideoDraft data) {
            // Any other data leaves the header views as they were from their last bind.
            if (data instanceof GroupInfo && ((GroupInfo) data).getType() == GroupInfo.TYPE_TITLE) {
                String groupName = ((GroupInfo) data).getGroupTitle();
                // A null or empty group name blanks the title and hides the record text. Any click
                // listener from an earlier bind stays set on the hidden view.
                if (TextUtils.isEmpty(groupName)) {
                    titleView.setText("");
                    recordView.setVisibility(View.GONE);
                } else {
                    // The group name is placed between the 《 》 title marks in the fixed sentence.
                    String title = "以下是使用《" + groupName + "》拍摄的短视频";
                    titleView.setText(title);
                    recordView.setVisibility(View.VISIBLE);
                    recordView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // The header's own GroupInfo is passed as the draft.
                                listener.onRecordClick(data);
                            }
                        }
                    });
                }
            }
        }
    }

    class DraftViewHolder extends BaseListAdapter.ItemViewHolder<VideoDraft> implements View.OnClickListener {
        SVFrescoImageView coverView;
        TextView deleteView;
        TextView editView;
        TextView titleView;
        TextView topicView;
        View topLine;
        View bottomLine;
        /**
         * A 4dp radius converted to pixels once per holder, used to round the cover corners.
         */
        float cornerRadius;// 圆角的半径

        public DraftViewHolder(View itemView) {
            super(itemView);
            coverView = (SVFrescoImageView) itemView.findViewById(AppResources.IdRes2.dk_draft_iv_cover);
            deleteView = (TextView) itemView.findViewById(AppResources.IdRes2.dk_draft_tv_del);
            editView = (TextView) itemView.findViewById(AppResources.IdRes2.dk_draft_tv_edit);
            titleView = (TextView) itemView.findViewById(AppResources.IdRes2.dk_draft_tv_title);
            topicView = (TextView) itemView.findViewById(AppResources.IdRes2.dk_draft_tv_topic);
            cornerRadius = DisplayUtils.dip2px(itemView.getContext(), 4.0F);
            topLine = itemView.findViewById(AppResources.IdRes2.dk_top_line);
            bottomLine = itemView.findViewById(AppResources.IdRes2.dk_bottom_line);
        }

        @Override
        public void bindData(final VideoDraft data) {
            // For null data, nothing is rebound, so the views keep their previous values.
            if (data != null) {
                // With a null session, the title and topic show the same placeholders as empty
                // values.
                if (data.getSession() != null) {
                    if (!TextUtils.isEmpty(data.getSession().getVideoTitle())) {
                        titleView.setText(data.getSession().getVideoTitle());
                    } else {
                        titleView.setText("标题为空");
                    }
                    if (data.getSession().getTopicInfo() != null && !TextUtils.isEmpty(data.getSession().getTopicInfo().getTitle())) {
                        String topicText = "#" + data.getSession().getTopicInfo().getTitle();
                        topicView.setText(topicText);
                        topicView.setTextColor(itemView.getContext().getResources().getColor(AppResources.ColorRes2.dk_c_ffaa00));
                    } else {
                        topicView.setText("#未选话题");
                        topicView.setTextColor(itemView.getContext().getResources().getColor(AppResources.ColorRes2.dk_c_bb9999));
                    }
                } else {
                    titleView.setText("标题为空");
                    topicView.setText("#未选话题");
                    topicView.setTextColor(itemView.getContext().getResources().getColor(AppResources.ColorRes2.dk_c_bb9999));
                }
                bindDividers(data);
                // A new listener is set on each bind so it captures this row's draft instead of
                // one from an earlier bind.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data != null && listener != null) {
                            listener.onEditDraft(data);
                        }
                    }
                });
                editView.setOnClickListener(this);
                // Edit and delete share this holder as their click listener and read the draft
                // back from the tag, so the tag must be set on every bind.
                editView.setTag(data);
                deleteView.setOnClickListener(this);
                deleteView.setTag(data);
                DraweeLoader.with(coverView).setPlaceholderRes(AppResources.ColorRes2.fx_sv_img_emtry).setUrl("file://" + data.getCoverPath()).setRoundingParams(RoundingParams.fromCornersRadius(cornerRadius)).show();
            }
        }

        private void bindDividers(VideoDraft data) {
            // indexOf finds the first equal entry. If the draft is missing, index is -1: there is
            // then no previous row, and the entry at 0, if any, counts as the next row.
            int index = getData().indexOf(data);
            VideoDraft preData = null;
            VideoDraft afterData = null;
            if (index - 1 >= 0) {
                preData = (VideoDraft) getData().get(index - 1);
            }
            if (index + 1 <= getData().size() - 1) {
                afterData = (VideoDraft) getData().get(index + 1);
            }
            // At index 0 there is no previous row, so the top line is shown.
            if (preData != null) {//紧跟分组标题的草稿不显示上分割线
                // Any GroupInfo counts here, whatever its type. For example, in [title, A, B,
                // title2, C], A and C hide the top line, and B shows it.
                if (preData instanceof GroupInfo) {
                    topLine.setVisibility(View.GONE);
                } else {
                    topLine.setVisibility(View.VISIBLE);
                }
            } else {
                topLine.setVisibility(View.VISIBLE);
            }
            // When there is no next row, this block leaves the bottom line as it is, and only the
            // last-index check below sets it. In the same example, A hides the bottom line, while
            // B shows it because title2 follows.
            if (afterData != null) {//分组标题之前的草稿显示下分割线
                if (afterData instanceof GroupInfo) {
                    bottomLine.setVisibility(View.VISIBLE);
                } else {
                    bottomLine.setVisibility(View.GONE);
                }
            }
            // This runs after the neighbour checks, so the last row always ends with a bottom
            // line.
            if (index == getData().size() - 1) {//最后一个草稿下面的分割线显示
                bottomLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Chooses the action by the clicked view's id. Views with any other id do nothing.
            int id = v.getId();
            if (id == AppResources.IdRes2.dk_draft_tv_del) {
                VideoDraft entity = (VideoDraft) v.getTag();
                if (entity != null && listener != null) {
                    listener.onDeleteDraft(entity);
                }

            } else if (id == AppResources.IdRes2.dk_draft_tv_edit) {
                VideoDraft entity = (VideoDraft) v.getTag();
                if (entity != null && listener != null) {
                    listener.onEditDraft(entity);
                }
            }
        }

    }

}
