/*
 * Shows a list of community posts under a header image row and picks a holder for each post from
 * the view type that post reports. The header shows only when the list is non-empty and
 * headerIconUrl is non-empty. getItemCount adds one row for it, and getItemViewType and
 * bindViewHolder shift positions past it. Edits from post holders arrive through
 * postActionListener, and post changes from elsewhere arrive as EventBus events, because the
 * adapter registers itself on construction. Both paths edit dataList in place and refresh the
 * whole list.
 */
package com.zaltatro.moe.subject.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.community.adapter.BasePostVH;
import com.zaltatro.moe.community.adapter.TapePostVH;
import com.zaltatro.moe.community.adapter.TextPostVH;
import com.zaltatro.moe.community.adapter.UnKnowPostVH;
import com.zaltatro.moe.community.event.PostUpdateEvent;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class WeekSubjectPostAdapter extends TempletRecyclerViewAdapter<Post> {
    /**
     * Passed to every post holder; the value "form_post_detail" makes the adapter ignore
     * PostUpdateEvent.
     */
    protected String fromSource="from_list";
    /**
     * Handed unchanged to each tape holder.
     */
    private int tapeIndex = -1;
    private String headerIconUrl = "http://images.example/ec05acb411ce537492fab3685d409da7.png";
    /**
     * Recomputed on every getItemViewType call: 1 while the header row is shown, else 0.
     * Post lookups in getItemViewType use it to skip the header row.
     */
    int headerOffset = 0;

    public WeekSubjectPostAdapter(FilePathProvider iHasSourcePath, ArrayList dataList) {
        super(iHasSourcePath, dataList);
        // From here on, the adapter receives PostUpdateEvent through onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        TempletBaseVH vh = null;
        // Post types 2 and 404 get tape and unknown-post holders, 291 is the header, and any other
        // value falls to the text holder.
        switch (viewType) {
            default:
                vh = new TextPostVH(inflater.inflate(R.layout.item_community_post_text, parent, false), postActionListener, fromSource, this);
                break;
            case 2:
                vh = new TapePostVH(inflater.inflate(R.layout.item_community_post_tape, parent, false), postActionListener, fromSource, this, tapeIndex);
                break;
            case 404:
                vh = new UnKnowPostVH(inflater.inflate(R.layout.item_community_post_text, parent, false), postActionListener, fromSource, this);
                break;
            case 291:
                vh = new TopVH(inflate2(parent, R.layout.item_week_subject_top, false), this);
                break;
        }
        return vh;
    }

    @Override
    public void bindViewHolder(TempletBaseVH holder, int position) {
        if (holder instanceof TopVH) {
            ((TopVH) holder).onBindItem(position);
        } else {
            // Post rows sit one below their list index because of the header row.
            super.bindViewHolder(holder, position - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        headerOffset = super.getItemCount() > 0 && !TextUtils.isEmpty(headerIconUrl) ? 1 : 0;
        if (position == 0 && headerOffset == 1) {
            return 291;
        }
        if (dataList != null && dataList.size() > 0) {
            // Example: with three posts and the header shown, position 1 reads dataList.get(0) and
            // uses that post's own view type.
            return dataList.get(position - headerOffset).getViewType();
        }

        return super.getItemViewType(position - headerOffset);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() > 0 && !TextUtils.isEmpty(headerIconUrl) ? super.getItemCount() + 1 : super.getItemCount();
    }

    protected BasePostVH.VhCallback postActionListener = new BasePostVH.VhCallback() {
        @Override
        public void onPostUpdated(Post post) {
            // Removes only the first post equal to the one given, then redraws every row.
            if (dataList == null) return;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).equals(post)) {
                    dataList.remove(i);
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void onCareChanged(String uId, boolean care) {
            if (dataList == null) return;
            // Every post by that user is updated, so the follow state stays the same across all of
            // their posts.
            for (int i = 0; i < dataList.size(); i++) {
                MoeUserEntity itemUser = dataList.get(i).getUser();
                if (TextUtils.equals(uId, itemUser.getUserId())) {
                    itemUser.setFocused(care ? 1 : 0);
                    dataList.get(i).setIs_follow(care ? 1 : 0);
                }
            }
            notifyDataSetChanged();
        }
    };

    @SuppressWarnings("unused")
    public void onEventMainThread(PostUpdateEvent event) {
        if (TextUtils.equals(fromSource, "form_post_detail")) return;
        event.getAction();
        // Inserting at i and then removing i+1 swaps in the event's post instance while keeping
        // its position.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).equals(event.getPost())) {
                dataList.add(i, event.getPost());
                dataList.remove(i + 1);
                notifyDataSetChanged();
                break;
            }
        }
        // Then copies the event post's follow flag to every post by the same author.
        for (int i = 0; i < dataList.size(); i++) {
            if (TextUtils.equals(dataList.get(i).getUser().getUserId(), event.getPost().getUser().getUserId())) {
                dataList.get(i).setIs_follow(event.getPost().getIs_follow());
            }
        }
        notifyDataSetChanged();
    }

    private class TopVH extends TempletBaseVH<String> {
        FrescoDraweeView iconView;

        public TopVH(View itemView, FilePathProvider iHasSourcePath) {
            super(itemView, iHasSourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            iconView = (FrescoDraweeView) itemView.findViewById(R.id.week_subject_icon);
        }

        @Override
        protected void bindListeners() {

        }

        @Override
        protected void onBindItem(int position) {
            // Loads the header image at 110 by 110 dp; the header row has no click handler.
            iconView.setImageUrlInDp(headerIconUrl, 110, 110);
        }
    }
}
