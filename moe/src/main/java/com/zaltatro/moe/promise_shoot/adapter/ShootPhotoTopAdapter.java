/*
 * Horizontal strip of featured coser cards followed by a trailing "more" card that opens the
 * official coser list in photo-list mode. getItemCount adds one slot for that card, and
 * getItemViewType marks the position equal to dataList.size() as the more card. The two agree as
 * long as the base count equals dataList.size(). Each card shows a post image, a small avatar,
 * city, name and signature, plus a promise button that is hidden on the current user's own entry.
 */
package com.zaltatro.moe.promise_shoot.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.promise_shoot.click.PromiseClickListener2;
import com.zaltatro.moe.promise_shoot.entity.CoserListEntity;
import com.zaltatro.moe.promise_shoot.ui.ShootCoserListOfficialActivity;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class ShootPhotoTopAdapter extends TempletRecyclerViewAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder returns only TempletBaseVH subclasses.
        bindViewHolder((TempletBaseVH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ShootPhotoTopAdapter(FilePathProvider pathProvider, ArrayList dataList) {
        super(pathProvider, dataList);
    }

    /**
     * Any type other than ItemVHMore.TYPE gets a normal coser card; the base result is discarded.
     */
    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        super.createItemViewHolder(parent,viewType);
        TempletBaseVH vh=null;
        if(viewType== ItemVHMore.TYPE){
            View itemView = inflate2(parent, R.layout.item_shoot_coser_list_top_item_more, false);
            vh=new ItemVHMore(itemView,this);
        }else {
            View itemView = inflate2(parent, R.layout.item_shoot_photo_list_top_item, false);
            vh=new ItemVH(itemView,this);
        }
        return vh;
    }

    /**
     * With 4 entries, positions 0 to 3 are coser cards and position 4 is the more card.
     */
    @Override
    public int getItemViewType(int position) {

        // 最后一项为"更多"入口
        if (position==dataList.size()){
            return ItemVHMore.TYPE;
        }
        return ItemVH.TYPE;
    }


    /**
     * The more card has no dataList entry behind it, so it is never passed to the base binding.
     */
    @Override
    public void bindViewHolder(TempletBaseVH holder, int position) {
        if(holder instanceof ItemVH){
            super.bindViewHolder(holder, position);
        }
    }

    /**
     * An empty list gives 0, so no lone more card appears; 4 entries give 5.
     */
    @Override
    public int getItemCount() {
        if(super.getItemCount() > 0) {
            return super.getItemCount() + 1;
        }
        return 0;
    }



    /**
     * One featured coser card.
     */
    private class ItemVH extends TempletBaseVH<CoserListEntity> {

        public final static int TYPE =1;

        private FrescoDraweeView avatarView,userIconView;
        private TextView locationView,descView,nameView;
        private TextView promiseView;

        public ItemVH(View itemView, FilePathProvider pathProvider) {
            super(itemView, pathProvider);
        }

        @Override
        protected void findViews(View itemView) {
             avatarView= (FrescoDraweeView) itemView.findViewById(R.id.avatar_icon);
             userIconView= (FrescoDraweeView) itemView.findViewById(R.id.user_icon);
             locationView= (TextView) itemView.findViewById(R.id.location_tv);
             nameView= (TextView) itemView.findViewById(R.id.name_tv);
             descView= (TextView) itemView.findViewById(R.id.desc_tv);
             promiseView= (TextView) itemView.findViewById(R.id.promise_tv);
        }

        @Override
        protected void bindListeners() {


            avatarView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {

                    MoeVisitorActivity.startActivity(v.getContext(),data.getUser_id());

                }
            });


            // The listener takes the user id from this view's tag, which onBindItem sets on every
            // bind.
            promiseView.setOnClickListener(new PromiseClickListener2());

        }

        @Override
        protected void onBindItem(int position) {

            // On the current user's own card the promise button is made INVISIBLE, which keeps its
            // space in the card.
            promiseView.setTag(data.getUser_id());
            if (data.getUser_id()==MoeUserDao.getUserIntegerID()){
                promiseView.setVisibility(View.INVISIBLE);
            }else{
                promiseView.setVisibility(View.VISIBLE);
            }
            // The post image is requested at 128 dp square and the avatar at 23 dp square.
            avatarView.setImageUrlInDp(data.getPost_img_url(),128,128);
            userIconView.setImageUrlInDp(data.getAvatar(),23,23);
            locationView.setText(data.getCity());
            nameView.setText(data.getNickname());
            descView.setText(data.getSignature());

        }
    }

    /**
     * The trailing card has no views to look up and no data to bind; only its click matters.
     */
    private class ItemVHMore extends TempletBaseVH<CoserListEntity> {
        public ItemVHMore(View itemView, FilePathProvider pathProvider) {
            super(itemView, pathProvider);
        }

        public final static int TYPE =2;

        @Override
        protected void findViews(View itemView) {

        }

        @Override
        protected void bindListeners() {

            // A tap anywhere on the card opens the official coser list in photo-list mode.
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {

                    ShootCoserListOfficialActivity.toStartActivity(v.getContext(), ShootCoserListOfficialActivity.TYPE_PHOTO_LIST);

                }
            });

        }

        @Override
        protected void onBindItem(int position) {

        }
    }


}
