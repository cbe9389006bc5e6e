/*
 * Shows the community posts of followed circles. When a non-empty plate list is set, two header
 * rows come before the posts: a plate block (view type 32501) at position 0 and a title row
 * (32502) at position 1. getItemCount, getItemViewType, getItem and refreshItem all test the same
 * plates condition and shift post positions by two, so they must keep agreeing; getItem returns
 * null for both header rows. The plate holder reads plates and hasFocus from the adapter each time
 * it binds, and the title row reads status and dataList to decide whether to show an empty-data
 * tip.
 */
package com.zaltatro.moe.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.TipsViewHelper;
import com.zaltatro.moe.community.entity.Plate;
import com.zaltatro.moe.community.entity.Post;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

/**
 * 社区关注列表
 */
public class CommunityFcousAdapter extends CommunityPostAdapter {
    private ArrayList<Plate> plates;
    private boolean hasFocus=false;//是否已关注有关注的圈子
    private int status=1;//刷新状态，0表示无数据

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createItemViewHolder(group, viewType);
    }

    public CommunityFcousAdapter(FilePathProvider sourcePath, ArrayList<Post> dataList) {
        super(sourcePath, dataList);
    }

    public void setStatus(int status){
        this.status=status;
    }

    /**
     * Each header type gets its own holder, and any other type falls through to the post holders
     * of the parent adapter.
     */
    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        TempletBaseVH vh=super.createItemViewHolder(parent, viewType);
        switch (viewType){
            case 32501://关注板块
                vh=new PlatePartVH(inflater.inflate(R.layout.item_community_fcous_top_part,parent,false),this){
                    // Plates and follow mode are pushed into the holder just before the parent
                    // bind, so a rebind after setPlates or setHasFocus shows the latest values.
                    @Override
                    protected void onBindItem(int position) {
                        setPlates(CommunityFcousAdapter.this.plates);
                        setFollowMode(CommunityFcousAdapter.this.hasFocus);
                        super.onBindItem(position);
                    }

                    // After a follow-all succeeds, the holder's own handling runs first and then
                    // the adapter's onPlatesFollowed hook.
                    @Override
                    protected void onFollowAllSuccess() {
                        super.onFollowAllSuccess();
                        CommunityFcousAdapter.this.onPlatesFollowed();
                    }
                };
                break;
            case 32502://标题
                vh=new TitleVH(inflater.inflate(R.layout.item_community_fcous_title,parent,false),this);
                break;
            default:
                vh=super.createItemViewHolder(parent, viewType);
                break;
        }
        return vh;
    }

    //关注板块全部关注成功后的回调，供子类重写
    protected void onPlatesFollowed() {
    }

    @Override
    public Object getItem(int position) {
        if(plates==null||plates.size()<=0)
            return super.getItem(position);
        switch (position){
            case 0:return null;
            case 1:return null;
            default:
                // Example: with plates set, position 2 maps to post 0 and position 11 maps to post
                // 9.
                return super.getItem(position - 2);
        }
    }

    @Override
    public int getItemCount() {
        if(plates==null||plates.size()<=0)
            return super.getItemCount();
        // The header always adds two rows: the plate block and the title.
        return super.getItemCount()+2;
    }

    @Override
    public int getItemViewType(int position) {
        if(plates==null||plates.size()<=0)
            return super.getItemViewType(position);
        switch (position){
            case 0:return 32501;
            case 1:return 32502;
            default:
                return super.getItemViewType(position - 2);
        }
    }

    /**
     * A null list is stored as an empty one, which removes both header rows. Nothing here notifies
     * the adapter, so the caller refreshes the list to show the change.
     */
    public void setPlates(ArrayList<Plate> parts){
        if(parts!=null)
            this.plates=parts;
        else
            this.plates=new ArrayList<>();
    }

    public void setHasFocus(boolean hasFocus){
        this.hasFocus=hasFocus;
    }

    @Override
    public void refreshItem(int position) {
        // Maps a post index to its adapter position with the same two-row header offset
        // that getItemCount adds.
        if(plates==null||plates.size()<=0){
            super.refreshItem(position);
            return;
        }
        super.refreshItem(position+2);
    }

    public class TitleVH extends TempletBaseVH {
        private TextView titleView;
        private ImageView moreButton;
        private final TipsViewHelper tipHelper;

        public TitleVH(View itemView, FilePathProvider sourcePath) {
            super(itemView, sourcePath);
            tipHelper=new TipsViewHelper(itemView,null);
        }

        @Override
        protected void findViews(View itemView) {
            titleView= (TextView) itemView.findViewById(R.id.tv_title);
            moreButton=(ImageView)itemView.findViewById(R.id.bt_more);
            // The title text is fixed, and the more button is always hidden for this row.
            titleView.setText("圈子动态");
            moreButton.setVisibility(View.GONE);
        }

        @Override
        protected void bindListeners() {

        }

        @Override
        protected void onBindItem(int position) {
           // The no-data tip shows only when status is 0 and there are no posts. This row exists
           // only while plates are set, so with no plates an empty post list gets no tip from
           // here.
           if(CommunityFcousAdapter.this.status==0&&(CommunityFcousAdapter.this.dataList==null||CommunityFcousAdapter.this.dataList.size()==0))
               tipHelper.showNoDataTips("木有数据哦。");
            else
            tipHelper.hideTips();
        }
    }

}
