/*
 * Search results list in which every row is one coser entry, with no top or title rows. Because
 * getItemCount and binding are left to the base class, adapter positions map straight onto
 * dataList. Each row uses the same normal layout and binding as the main coser list: avatar, name,
 * city, signature, identity badges, up to three work photos, and a promise button that is hidden
 * on the current user's own entry.
 */
package com.zaltatro.moe.promise_shoot.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.community.widget.SpaceItemDecoration;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.promise_shoot.click.PromiseClickListener2;
import com.zaltatro.moe.promise_shoot.entity.CoserListEntity;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.textview.ReplysView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class ShootPhotoListSearchAdapter extends TempletRecyclerViewAdapter {

    /**
     * Routes creation through createItemViewHolder so every row uses this class's own holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ShootPhotoListSearchAdapter(FilePathProvider pathProvider, ArrayList dataList) {
        super(pathProvider, dataList);
    }

    /**
     * There is only one row type, so viewType is ignored and the base result is discarded.
     */
    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        super.createItemViewHolder(parent,viewType);
        TempletBaseVH vh=null;
        View itemView = inflate2(parent, R.layout.item_shoot_photo_list_normal, false);
        vh=new NormalItemVH(itemView,this);

        return vh;
    }


    private class NormalItemVH extends TempletBaseVH<CoserListEntity> {
        private FrescoDraweeView avatarView;
        private BoldTextView promiseView;
        private BoldTextView nameView;
        private TextView localView;
        private LinearLayout medalLayout;
        private ReplysView contentView;
        private RecyclerView photosView;
        private DynamicPhotoAdapter photoAdapter;

        public NormalItemVH(View itemView, FilePathProvider pathProvider) {
            super(itemView, pathProvider);
        }


        @Override
        protected void findViews(View itemView) {

            avatarView= (FrescoDraweeView) itemView.findViewById(R.id.avatar_icon);
            promiseView= (BoldTextView) itemView.findViewById(R.id.promise_tv);
            nameView= (BoldTextView) itemView.findViewById(R.id.name);
            localView= (TextView) itemView.findViewById(R.id.local_tv);
            medalLayout= (LinearLayout) itemView.findViewById(R.id.medalLevel_layout);
            contentView= (ReplysView) itemView.findViewById(R.id.content);
            photosView= (RecyclerView) itemView.findViewById(R.id.photos);

        }

        @Override
        protected void bindListeners() {

            // The listener reads the user id from this view's tag, which onBindItem sets on every
            // bind.
            promiseView.setOnClickListener(new PromiseClickListener2());

            avatarView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {

                    // data is read at click time, so a recycled holder opens the page of the item
                    // it currently shows.
                    MoeVisitorActivity.startActivity(v.getContext(),data.getUser_id());

                }
            });

            nameView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {

                    MoeVisitorActivity.startActivity(v.getContext(),data.getUser_id());

                }
            });
        }

        @Override
        protected void onBindItem(int position) {

            if (photoAdapter==null){
                // Created once per holder with the first item's works. The click handler reads
                // data when tapped and opens that item's full work list at the index stored in the
                // tapped view's tag.
                photoAdapter=new DynamicPhotoAdapter(getContext(), data.getWork(), new DebouncedClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        Navigator.openBigImageList(v.getContext(),data.getWork(),(int)v.getTag());
                    }
                });

                photosView.setAdapter(photoAdapter);
                // The spacing decoration is added only together with the adapter, so rebinding a
                // holder does not stack spacing.
                photosView.addItemDecoration(new SpaceItemDecoration(itemView.getContext().getResources().getDimensionPixelSize(
                        R.dimen.b_size_round_arc)));
            }


            // 最多显示3张
            ArrayList<String> mImages=new ArrayList<>();
            // With 4 works the first 3 are kept; with 3 or fewer, all are kept.
            if (data.getWork().size()>3){
                for (int k=0;k<3;k++){
                    mImages.add(data.getWork().get(k));
                }
            }else {
                mImages.addAll(data.getWork());
            }
            // Grid columns equal the number of shown images, from 1 to 3. An empty list sets no
            // new layout manager.
            if (mImages.size()==1){
                photosView.setLayoutManager(new GridLayoutManager(itemView.getContext(),1));
            }else if (mImages.size()==2){
                photosView.setLayoutManager(new GridLayoutManager(itemView.getContext(),2));
            }else if (mImages.size()>=3){
                photosView.setLayoutManager(new GridLayoutManager(itemView.getContext(),3));
            }
            // Clearing first keeps badges from a previously bound user off the recycled row.
            medalLayout.removeAllViews();
            UserBadgeUtils.addIdentityIcons(medalLayout,data.getIdentity());
            if (photoAdapter!=null){
                photoAdapter.setData(mImages);
                photoAdapter.notifyDataSetChanged();
            }
            promiseView.setTag(data.getUser_id());
            // Hidden with INVISIBLE, not GONE, on the current user's own entry, so the row layout
            // keeps its shape.
            if (data.getUser_id()==MoeUserDao.getUserIntegerID()){
                promiseView.setVisibility(View.INVISIBLE);
            }else{
                promiseView.setVisibility(View.VISIBLE);
            }

            // The avatar is requested at 36 by 36 dp.
            avatarView.setImageUrlInDp(data.getAvatar(),36,36);
            nameView.setText(data.getNickname());
            localView.setText(data.getCity());
            contentView.setDynamicText(data.getSignature());

        }
    }
}
