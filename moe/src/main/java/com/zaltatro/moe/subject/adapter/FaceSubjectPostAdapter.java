/*
 * Lists the posts of a face subject, with a header row at position 0 whenever the FaceEntity given
 * to setFaceEntity has a non-empty banner. getItemCount, getItemViewType and bindViewHolder all
 * apply that same test, so with a header, list position p shows post p - 1. Post rows get a holder
 * chosen by the post's view type, and all holders share postActionListener, which edits dataList.
 * The adapter registers on the default EventBus when built; unregisterEventBus must be called when
 * the list is done, or the bus keeps the adapter reachable.
 */
package com.zaltatro.moe.subject.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.community.adapter.ArticlePostViewHolder;
import com.zaltatro.moe.community.adapter.BasePostVH;
import com.zaltatro.moe.community.adapter.TapePostVH;
import com.zaltatro.moe.community.adapter.TextPostVH;
import com.zaltatro.moe.community.adapter.UnKnowPostVH;
import com.zaltatro.moe.community.adapter.VideoPostVH;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.event.PostUpdateEvent;
import com.zaltatro.moe.subject.entity.FaceEntity;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.SpaceItemDecoration;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FaceSubjectPostAdapter extends TempletRecyclerViewAdapter<Post> {


    /**
     * Passed to each post holder as the page the post was opened from, and compared in
     * onEventMainThread to decide whether to skip updates.
     */
    protected String source = "from_list";
    private int listMode = -1;
    /**
     * Its banner decides whether the header row exists, and its topics, banner and demand texts
     * fill that header.
     */
    private FaceEntity faceEntity;

    public FaceSubjectPostAdapter(FilePathProvider iHasSourcePath, ArrayList dataList) {
        super(iHasSourcePath, dataList);
        // Registration lasts until unregisterEventBus is called; the bus calls onEventMainThread
        // for each PostUpdateEvent that is posted.
        EventBus.getDefault().register(this);
    }

    public void setFaceEntity(FaceEntity faceEntity) {
        KGLog.d("FaceSubjectPostAdapter", "setFaceEntity  : " + faceEntity);
        // No notify call follows, so the caller must refresh the list. Setting or clearing the
        // banner changes both the row count and the position offset.
        this.faceEntity = faceEntity;
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        TempletBaseVH vh;
        // Type 1235 is the header code from getItemViewType. The other codes come from
        // Post.getViewType, and any code not listed falls through to a text-post holder.
        switch (viewType) {
            case 2:
                vh = new TapePostVH(inflater.inflate(R.layout.item_community_post_tape, parent, false), postActionListener, source, FaceSubjectPostAdapter.this, listMode);
                break;
            case 4:
                vh = new VideoPostVH(inflater.inflate(R.layout.item_community_post_video, parent, false), postActionListener, source, FaceSubjectPostAdapter.this);
                break;
            case 5: {
                View view = inflate2(parent, R.layout.item_article_post, false);
                ArticlePostViewHolder articlePostViewHolder = new ArticlePostViewHolder(view, FaceSubjectPostAdapter.this);
                articlePostViewHolder.setVhCallback(postActionListener);
                articlePostViewHolder.setFromPage(source);
                vh = articlePostViewHolder;
            }
            break;
            case 404:
                vh = new UnKnowPostVH(inflater.inflate(R.layout.item_community_post_text, parent, false), postActionListener, source, FaceSubjectPostAdapter.this);
                break;
            case 1235: {
                vh = new TopVH(inflate2(parent, R.layout.item_face_subject_top, false), this);
            }
            break;
            default:
                vh = new TextPostVH(inflater.inflate(R.layout.item_community_post_text, parent, false), postActionListener, source, FaceSubjectPostAdapter.this);
                break;
        }
        return vh;
    }


    @Override
    public void bindViewHolder(TempletBaseVH holder, int position) {
        // The header ignores the adapter data and binds from faceEntity. Post rows get the index
        // shifted back by one when the header is present; for example, position 3 binds post 2.
        if (holder instanceof TopVH) {
            ((TopVH) holder).onBindItem(position);
        } else {
            int dataPos;
            if (faceEntity != null && !TextUtils.isEmpty(faceEntity.getBanner())) {
                dataPos = position - 1;
            } else {
                dataPos = position;
            }
            super.bindViewHolder(holder, dataPos);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int tmpType;
        // Position 0 returns the header code without touching dataList, so the header works even
        // when there are no posts.
        if (faceEntity != null && !TextUtils.isEmpty(faceEntity.getBanner())) {
            if (position == 0) {
                tmpType = 1235;
            } else {
                tmpType = dataList.get(position - 1).getViewType();
            }
        } else {
            tmpType = dataList.get(position).getViewType();
        }
        return tmpType;
    }

    @Override
    public int getItemCount() {
        int tmpCount = 0;
        // Banner plus 5 posts gives 6 rows. Banner with no posts gives 1 row, the header showing
        // its tips. No banner gives one row per post.
        if (dataList != null && dataList.size() > 0 && faceEntity != null && !TextUtils.isEmpty(faceEntity.getBanner())) {
            tmpCount = dataList.size() + 1;
        } else if (faceEntity != null && !TextUtils.isEmpty(faceEntity.getBanner())) {
            tmpCount = 1;
        } else if (dataList != null) {
            tmpCount = dataList.size();
        }
        return tmpCount;
    }


    public void onEventMainThread(PostUpdateEvent event) {
        // Skips the whole update when source equals this literal; with the default source value
        // the update goes ahead.
        if (TextUtils.equals(source, "form_post_detail")) return;
        event.getAction();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).equals(event.getPost())) {
                // Inserting at i and then removing i + 1 swaps in the event's post at the same
                // index, so the row keeps its place. Only the first equal post is replaced.
                dataList.add(i, event.getPost());
                dataList.remove(i + 1);
                notifyDataSetChanged();
                break;
            }
        }

        //同步本页面中同一用户的关注状态
        for (int i = 0; i < dataList.size(); i++) {
            // Every post and the event's post must have a non-null user.
            if (TextUtils.equals(dataList.get(i).getUser().getUserId(), event.getPost().getUser().getUserId())) {
                dataList.get(i).setIs_follow(event.getPost().getIs_follow());
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Built as a field initializer, so it already exists when onCreateViewHolder hands it to every
     * post holder.
     */
    protected BasePostVH.VhCallback postActionListener = new BasePostVH.VhCallback() {
        @Override
        public void onPostUpdated(Post post) {
            if (dataList != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    // Removes only the first post equal to the one passed in and returns at once;
                    // nothing changes if no post matches.
                    if (dataList.get(i).equals(post)) {
                        dataList.remove(i);
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }

        @Override
        public void onCareChanged(String uId, boolean flag) {
            if (dataList != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    // Every post in the list must carry a non-null user, or this lookup throws.
                    MoeUserEntity itemUser = dataList.get(i).getUser();
                    if (TextUtils.equals(uId, itemUser.getUserId())) {
                        // Each post by that user gets both the user's focused flag and the post's
                        // is_follow set, 1 for true and 0 for false.
                        itemUser.setFocused(flag ? 1 : 0);
                        dataList.get(i).setIs_follow(flag ? 1 : 0);
                    }
                }
                notifyDataSetChanged();
            }
        }
    };

    private class TopVH extends TempletBaseVH<String> {
        FrescoDraweeView weekSubjectIcon;
        TextView ruleTextView;
        TextView ruleTextView2;
        RecyclerView weekSubjectList;
        private LinearLayout tipsLayout;
        private FaceItemSubjectAdapter subjectAdapter;

        public TopVH(View itemView, FilePathProvider iHasSourcePath) {
            super(itemView, iHasSourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            weekSubjectIcon = itemView.findViewById(R.id.week_subject_icon);
            tipsLayout = itemView.findViewById(R.id.moe_tips_layout);
            ruleTextView = itemView.findViewById(R.id.rule_tv);
            ruleTextView2 = itemView.findViewById(R.id.rule_tv2);
            weekSubjectList = itemView.findViewById(R.id.week_subject_recyvlerivew);
            // The nested adapter starts with no data and uses this holder as its path provider;
            // onBindItem hands it the topic list on each bind. The grid has two columns with 4 dp
            // spacing.
            subjectAdapter = new FaceItemSubjectAdapter(this, null);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 2);
            weekSubjectList.setLayoutManager(gridLayoutManager);
            weekSubjectList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 4)));
            weekSubjectList.setAdapter(subjectAdapter);
        }

        @Override
        protected void bindListeners() {

        }

        @Override
        protected void onBindItem(int position) {
            // faceEntity is non-null here because this holder only appears when the banner test
            // passed.
            subjectAdapter.setDataList(faceEntity.getTopics());
            // The banner is sized to the screen width and 126 dp tall.
            weekSubjectIcon.setImageUrlSized(faceEntity.getBanner(), ScreenUtils.getScreenWidth(getContext()), DensityUtils.dp2px(126));
            // The tips show only when there are no posts, which is the case where the header is
            // the single row.
            tipsLayout.setVisibility(dataList.size() > 0 ? View.GONE : View.VISIBLE);
            ruleTextView.setText(Html.fromHtml(faceEntity.getDemand()));
            ruleTextView2.setText(Html.fromHtml(faceEntity.getDemand_small()));
        }
    }
}
