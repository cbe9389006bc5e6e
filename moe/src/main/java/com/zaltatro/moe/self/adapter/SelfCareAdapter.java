/*
 * Lists the posts in the user's followed feed. When that list is empty and a SelfNoCareEntity has
 * been set, it shows a single placeholder row, view type 1080, built by SelfNotDataVH. The
 * constructor registers the adapter on the EventBus, and release() must be called to unregister it
 * and to detach the current placeholder from FollowManager. Post holders report removals and
 * follow changes through postActionListener. Bus events forward plate follow changes to the
 * placeholder, swap in updated posts, and copy follow flags to every post by the same user.
 */
package com.zaltatro.moe.self.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.common.interaction.FollowManager;
import com.zaltatro.moe.community.adapter.ArticlePostViewHolder;
import com.zaltatro.moe.community.adapter.BasePostVH;
import com.zaltatro.moe.community.adapter.TapePostVH;
import com.zaltatro.moe.community.adapter.TextPostVH;
import com.zaltatro.moe.community.adapter.UnKnowPostVH;
import com.zaltatro.moe.community.adapter.VideoPostVH;
import com.zaltatro.moe.community.event.PlateAction;
import com.zaltatro.moe.community.event.PostUpdateEvent;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.self.entity.SelfNoCareEntity;
import com.zaltatro.moe.user.MoeUserEntity;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SelfCareAdapter extends TempletRecyclerViewAdapter<Post> {

    /**
     * This value is passed to each post holder as its page origin. PostUpdateEvent handling is
     * skipped when it equals "form_post_detail".
     */
    protected String sourceTag = "from_list";
    /**
     * Every post holder created here shares this callback, so a change reported from any row
     * updates the whole list.
     */
    protected BasePostVH.VhCallback postActionListener = new BasePostVH.VhCallback() {
        @Override
        public void onPostUpdated(Post post) {
            // Only the first post equal to the updated one is removed before the refresh; a post
            // that is not in the list is ignored.
            if (dataList != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).equals(post)) {
                        dataList.remove(i);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        @Override
        public void onCareChanged(String uId, boolean care) {
            if (dataList != null) {
                // Every post by that user is updated, both the user's focus flag and the post's
                // follow flag, because one user can have many rows.
                for (int i = 0; i < dataList.size(); i++) {
                    MoeUserEntity itemUser = dataList.get(i).getUser();
                    if (TextUtils.equals(itemUser.getUserId(), uId)) {
                        itemUser.setFocused(care ? 1 : 0);
                        dataList.get(i).setIs_follow(care ? 1 : 0);
                    }
                }
                notifyDataSetChanged();
            }
        }


    };

    public SelfCareAdapter(ArrayList<Post> dataList, FilePathProvider sourcePath) {
        super(sourcePath, dataList);
        // The registration lasts until release() is called; until then the bus holds this adapter.
        EventBus.getDefault().register(this);
    }

    private SelfNoCareEntity noCareEntity;

    /**
     * The refresh lets getItemCount switch between zero rows and the placeholder row.
     */
    public void setNoCareEntity(SelfNoCareEntity selfNoCareEntity) {
        this.noCareEntity = selfNoCareEntity;
        notifyDataSetChanged();
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        // This also removes the current placeholder from FollowManager's listeners.
        FollowManager.create().removeFollowListener(noDataVH);
    }


    @Override
    public TempletBaseVH onCreateViewHolder(ViewGroup parent, int viewType) {

        super.onCreateViewHolder(parent, viewType);

        TempletBaseVH vh;
        switch (viewType) {
            case 1:
                View psotTextView = inflater.inflate(R.layout.item_community_post_text, parent, false);
                vh = new TextPostVH(psotTextView, postActionListener, sourceTag, this);
                break;
            case 2:
                View psotTapeView = inflater.inflate(R.layout.item_community_post_tape, parent, false);
                vh = new TapePostVH(psotTapeView, postActionListener, sourceTag, this);
                break;
            case 4:
                View postVideoView = inflater.inflate(R.layout.item_community_post_video, parent, false);
                vh = new VideoPostVH(postVideoView, postActionListener, sourceTag, this);
                break;
            case 5:
                View view = inflater.inflate(R.layout.item_article_post, parent, false);
                ArticlePostViewHolder holder = new ArticlePostViewHolder(view, this);
                holder.setFromPage(sourceTag);
                holder.setVhCallback(postActionListener);
                vh = holder;
                break;
            case 1080:
                // placeholder shown when the user follows nothing yet
                FollowManager.create().removeFollowListener(noDataVH);
                noDataVH = new SelfNotDataVH(inflater.inflate(R.layout.moe_self_care_no_data, parent, false), this);
                FollowManager.create().addFollowListener(noDataVH);
                vh = noDataVH;
                break;
            default:
                View psotUnknowView = inflater.inflate(R.layout.item_community_post_text, parent, false);
                vh = new UnKnowPostVH(psotUnknowView, postActionListener, sourceTag, this);
                break;
        }

        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list every position maps to the placeholder type 1080. Otherwise the type
        // comes from the post, and types with no case fall back to UnKnowPostVH.
        if (dataList != null && dataList.size() > 0) {
            return dataList.get(position).getViewType();
        }
        return 1080;
    }

    @Override
    public int getItemCount() {
        // For example, no posts and an entity set give 1 row, while no posts and no entity give 0
        // rows.
        if (super.getItemCount() == 0 && noCareEntity != null) {
            return 1;
        }
        return super.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        // While the list is empty, position 0 resolves to the placeholder entity.
        if (super.getItemCount() == 0) {
            return noCareEntity;
        }
        return super.getItem(position);
    }

    private SelfNotDataVH noDataVH;

    @SuppressWarnings("unused")
    public void onEventMainThread(PlateAction modifyBlockEvent) {
        // Only action 2 is handled, and only when a placeholder exists and its entity has plates.
        // The event's plate is then passed to the placeholder's plate grid.
        switch (modifyBlockEvent.action) {
            case 2: {
                if (noDataVH != null && noCareEntity != null && noCareEntity.getBlock_list().size() > 0) {
                    noDataVH.updatePlateAttend(modifyBlockEvent.plate);
                }
                break;
            }
            default:
                break;
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PostUpdateEvent event) {
        if (!TextUtils.equals("form_post_detail", sourceTag)) {
            event.getAction();
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).equals(event.getPost())) {
                    // Inserting at i and then removing i + 1 puts the new post object in the old
                    // one's position without shifting the other rows.
                    dataList.add(i, event.getPost());
                    dataList.remove(i + 1);
                    notifyDataSetChanged();
                    break;
                }
            }

            // After that, every post whose user has the same int id as the event post's user takes
            // the event post's follow flag.
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getUser().getUserId_int() == event.getPost().getUser().getUserId_int()) {
                    dataList.get(i).setIs_follow(event.getPost().getIs_follow());
                }
            }
            notifyDataSetChanged();

        }
    }


}
