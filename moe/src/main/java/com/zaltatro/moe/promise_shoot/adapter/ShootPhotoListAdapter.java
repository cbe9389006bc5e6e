/*
 * Shows the coser list as an optional top row holding a horizontal strip of featured cosers, then
 * a title row with city and level filter chips, then one row per dataList entry. getItemCount,
 * getItemViewType and getDataPosition each branch on whether topCoserList has entries, so they
 * must stay in step: with top cosers there are two leading rows, otherwise one. Subtracting that
 * number from an adapter position gives the dataList index. The title row's chips only post events
 * on the default EventBus, which subscribers act on. The loading flag changes the count only when
 * there are no top cosers.
 */
package com.zaltatro.moe.promise_shoot.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.zaltatro.moe.promise_shoot.model.ItemViewWrapper;
import com.zaltatro.moe.promise_shoot.model.ViewWrapper;
import com.zaltatro.moe.promise_shoot.entity.CoserListEntity;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.textview.ReplysView;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ShootPhotoListAdapter extends TempletRecyclerViewAdapter {


    /**
     * Created once and never reassigned, so it is never null; setTopCoserList copies the entries
     * in, so later changes to the caller's list do not show here.
     */
    private ArrayList<CoserListEntity> topCoserList=new ArrayList<>();//顶部列表数据
    /**
     * The city and level labels are read only in ItemTitleVH.findViews, not on rebind, so a value
     * set after the title holder has looked up its views is not shown by that holder.
     */
    private String levelKey;
    private String cityKey;

    /**
     * Holds the most recently inflated title row and is reassigned each time a title holder is
     * created; it stays null until the first one is made.
     */
    private View headerView;

    /**
     * The cast holds because createItemViewHolder only ever returns TempletBaseVH subclasses.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TempletBaseVH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setLevelKey(String levelKey) {
        this.levelKey = levelKey;
    }

    public void setCityKey(String cityKey) {
        this.cityKey = cityKey;
    }

    public ShootPhotoListAdapter(FilePathProvider pathProvider, ArrayList dataList) {
        super(pathProvider, dataList);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Starts true and is read only by getItemCount, where it matters only when topCoserList is
     * empty.
     */
    private boolean loading=true;


    /**
     * A null or empty list just empties topCoserList, which removes the top row from the count and
     * view types. Nothing here notifies the adapter, so the caller has to refresh it for the rows
     * to change.
     */
    public void setTopCoserList(ArrayList<CoserListEntity> list) {
        topCoserList.clear();
         if (list!=null&&list.size()>0){
             topCoserList.addAll(list);
         }
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        // The base result is discarded; the holder is chosen only from viewType below.
        super.createItemViewHolder(parent,viewType);
        TempletBaseVH vh=null;
        if(viewType==TopItemVH.TYPE){
            View itemView = inflate2(parent, R.layout.item_shoot_photo_list_top, false);
            vh=new TopItemVH(itemView,this);
        }else if(viewType==ItemTitleVH.TYPE){
            headerView= inflate2(parent,R.layout.item_shoot_photo_list_title,false);
            vh=new ItemTitleVH(headerView,this);
        }else {
            View itemView = inflate2(parent, R.layout.item_shoot_photo_list_normal, false);
            vh=new NormalItemVH(itemView,this);
        }

        return vh;
    }

    @Override
    public void bindViewHolder(TempletBaseVH holder, int position) {
        // Top and title rows bind themselves from adapter state. Normal rows go to the base
        // binding with their position shifted to a dataList index.
        if(holder instanceof TopItemVH){
            ((TopItemVH) holder).onBindItem(position);
        }else if(holder instanceof ItemTitleVH){
            ((ItemTitleVH) holder).onBindItem(position);
        }else if(holder instanceof  NormalItemVH) {

            // With top cosers present, adapter position 2 becomes data index 0; without them,
            // position 1 becomes data index 0.
            super.bindViewHolder(holder, getDataPosition(position));
        }
    }

    /**
     * Removes the leading rows: two when topCoserList has entries, one for the title row alone
     * otherwise.
     */
    private int getDataPosition(int position) {
        if (topCoserList!=null&&topCoserList.size()>0){
            return position-2;
        }else {
            return position-1;
        }
    }

    /**
     * With top cosers and 10 items the count is 12. Without top cosers it is 6 for 5 items. With
     * no items it is 0 while loading, so not even the title row shows, and 1 once loading is
     * false, so the title row can show its empty tips.
     */
    @Override
    public int getItemCount() {
        if (topCoserList!=null&&topCoserList.size()>0){
            return super.getItemCount()+2;
        }else {
            if (loading){
                int count=0;
                if (super.getItemCount()>0){
                    count=super.getItemCount()+1;
                }
                return count;
            }else {
                return super.getItemCount()+1;
            }
        }
    }

    /**
     * Position 0 is the top strip and position 1 the title when top cosers exist; otherwise
     * position 0 is the title. Every later position is a normal row.
     */
    @Override
    public int getItemViewType(int position) {
        if (topCoserList!=null&&topCoserList.size()>0){
            if (position==0){
                return TopItemVH.TYPE;
            }else if (position==1) {
                return ItemTitleVH.TYPE;
            }
        }else {
            if (position==0){
                return ItemTitleVH.TYPE;
            }
        }
        return NormalItemVH.TYPE;
    }

    /**
     * Hosts the horizontal strip of featured cosers inside a single row of this list.
     */
    private class TopItemVH extends TempletBaseVH<CoserListEntity> {

        public final static int TYPE =1;

        private RecyclerView recyclerView;
        private ShootPhotoTopAdapter topAdapter;

        public TopItemVH(View itemView, FilePathProvider pathProvider) {
            super(itemView, pathProvider);
        }

        @Override
        protected void findViews(View itemView) {

            recyclerView= (RecyclerView) itemView.findViewById(R.id.top_recycler_view);
        }

        @Override
        protected void bindListeners() {

        }

        @Override
        protected void onBindItem(int position) {

            // The inner adapter and horizontal layout manager are set up once per holder; later
            // binds only refresh the data.
            if (topAdapter==null){
                topAdapter=new ShootPhotoTopAdapter(this,topCoserList);
                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(topAdapter);
            }
            // Passes the current topCoserList and reloads it on every bind, so changes made
            // through setTopCoserList appear when this row is rebound.
            topAdapter.setDataList(topCoserList);
            topAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Title row with the city and level chips and a tips area for an empty result.
     */
    private class ItemTitleVH extends TempletBaseVH<CoserListEntity> {

        public final static int TYPE =3;
        private TextView cityChooseView,levelChooseView;

        public ItemTitleVH(View itemView, FilePathProvider pathProvider) {
            super(itemView, pathProvider);
        }

        private LinearLayout tipsLayout;

        @Override
        protected void findViews(View itemView) {

            cityChooseView= (TextView) itemView.findViewById(R.id.city_choose_tv);
            levelChooseView= (TextView) itemView.findViewById(R.id.level_choose_tv);
            tipsLayout= (LinearLayout) itemView.findViewById(R.id.moe_tips_layout);

            // When the key is empty the layout's default text is left unchanged; otherwise a
            // trailing space is appended to the label.
            if (!TextUtils.isEmpty(cityKey)){
                cityChooseView.setText(cityKey+" ");
            }

            if (!TextUtils.isEmpty(levelKey)){
                levelChooseView.setText(levelKey+" ");
            }

        }

        @Override
        protected void bindListeners() {

            cityChooseView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The city chip posts a ViewWrapper and the level chip an ItemViewWrapper, so
                    // subscribers can tell the two clicks apart by event type.
                    EventBus.getDefault().post(new ViewWrapper(v));

                }
            });

            levelChooseView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    EventBus.getDefault().post(new ItemViewWrapper(v));

                }
            });

        }

        @Override
        protected void onBindItem(int position) {

            // Tips show only when dataList is empty, for example once loading is false and the
            // count is 1, so this is the only row.
            if (ShootPhotoListAdapter.this.dataList.size()==0){
                tipsLayout.setVisibility(View.VISIBLE);
            }else {
                tipsLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * One coser entry with avatar, name, city, signature, identity badges, up to three work photos
     * and a promise button.
     */
    private class NormalItemVH extends TempletBaseVH<CoserListEntity> {
        public final static int TYPE =2;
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

            avatarView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {

                    // data is read at click time, so the page opened is for the item currently
                    // bound to this holder, not the first one bound.
                    MoeVisitorActivity.startActivity(v.getContext(),data.getUser_id());

                }
            });

            nameView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {

                    MoeVisitorActivity.startActivity(v.getContext(),data.getUser_id());

                }
            });

            // The listener has no item reference of its own; onBindItem stores the user id in this
            // view's tag on every bind.
            promiseView.setOnClickListener(new PromiseClickListener2());

        }

        @Override
        protected void onBindItem(int position) {

            if (photoAdapter==null){
                // The photo adapter is created once per holder with the first bound item's works.
                // The click handler reads data at click time, so it opens the full work list of
                // the currently bound item at the index stored in the tapped view's tag.
                photoAdapter=new DynamicPhotoAdapter(getContext(), data.getWork(), new DebouncedClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        Navigator.openBigImageList(v.getContext(),data.getWork(),(int)v.getTag());
                    }
                });

                photosView.setAdapter(photoAdapter);
                // The spacing decoration is added only when the adapter is created, so rebinding a
                // recycled holder does not stack extra spacing.
                photosView.addItemDecoration(new SpaceItemDecoration(itemView.getContext().getResources().getDimensionPixelSize(
                        R.dimen.b_size_round_arc)));
            }

            // 最多显示3张
            ArrayList<String> mImages=new ArrayList<>();
            // With 5 works only the first 3 are shown; with 2, both are copied.
            if (data.getWork().size()>3){
                for (int k=0;k<3;k++){
                    mImages.add(data.getWork().get(k));
                }
            }else {
                mImages.addAll(data.getWork());
            }

            // The span count matches the number of shown images, capped at 3. An empty work list
            // sets no new layout manager.
            if (mImages.size()==1){
                photosView.setLayoutManager(new GridLayoutManager(itemView.getContext(),1));
            }else if (mImages.size()==2){
                photosView.setLayoutManager(new GridLayoutManager(itemView.getContext(),2));
            }else if (mImages.size()>=3){
                photosView.setLayoutManager(new GridLayoutManager(itemView.getContext(),3));
            }
            // Clearing first keeps a recycled row from showing the previous user's badges next to
            // the new ones.
            medalLayout.removeAllViews();
            UserBadgeUtils.addIdentityIcons(medalLayout,data.getIdentity());
            if (photoAdapter!=null){
                photoAdapter.setData(mImages);
                photoAdapter.notifyDataSetChanged();
            }

            promiseView.setTag(data.getUser_id());
            // The promise button is hidden on the current user's own entry. INVISIBLE keeps its
            // space, so the row layout does not shift.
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
