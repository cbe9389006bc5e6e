/*
 * Adapts the community info post list so that, when hot entries exist, one extra row at position 0
 * holds a nested vertical list of them. getItemViewType, getItemCount and bindViewHolder each
 * shift the post rows down by one while hotList is non-empty, and the hot row (type 293) is bound
 * by position alone, without item data. The nested ItemHotAdapter reads the same hotList instance
 * as the outer adapter, so setHotList changes its contents in place and both lists see the update.
 * The nested list ends with one extra line row after the entries.
 */
package com.zaltatro.moe.community.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.CommonUtils;
import com.zaltatro.moe.community.entity.CmyInfoHotEntity;
import com.zaltatro.moe.community.entity.Post;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区资讯列表适配器，列表顶部可带热门条目
 */
public class CommunityInfoListAdapter extends CommunityPostAdapter{
    /**
     * This field is never reassigned, because the inner adapter of InfoHotType keeps this same
     * list; it is only cleared and refilled.
     */
    private ArrayList<CmyInfoHotEntity> hotList=new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TempletBaseVH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createItemViewHolder(group, viewType);
    }

    public CommunityInfoListAdapter(FilePathProvider sourcePath, ArrayList<Post> dataList) {
        super(sourcePath, dataList);
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        TempletBaseVH vh;
        switch (viewType){
            case 293:
                vh=new InfoHotType(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_cmy_info_hot,parent,false),this);
                break;
            default:
                vh=super.createItemViewHolder(parent, viewType);
                break;
        }
        return vh;
    }

    @Override
    public void bindViewHolder(TempletBaseVH holder, int position) {
        // Post rows use position - 1 to skip the hot row. For example, adapter position 1 binds
        // the first post.
        if(holder instanceof InfoHotType){
            ((InfoHotType) holder).onBindItem(position);
        }else{
            if(hotList!=null&&hotList.size()>0)
                super.bindViewHolder(holder,position-1);
            else
                super.bindViewHolder(holder,position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(hotList!=null&&hotList.size()>0){
            if(position==0)
                return 293;
            else
                return super.getItemViewType(position-1);
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return hotList!=null&&hotList.size()>0?super.getItemCount()+1:super.getItemCount();
    }

    public List<CmyInfoHotEntity> getHotList(){
        return hotList;
    }

    public void setHotList(List<CmyInfoHotEntity> hotEntityList) {
        // Clearing first means a null or empty argument removes the hot row, and
        // notifyDataSetChanged refreshes both the count and the shifted positions.
        hotList.clear();
        if(hotEntityList!=null&&hotEntityList.size()>0)
            hotList.addAll(hotEntityList);
        notifyDataSetChanged();
    }

    /**
     * 热门条目
     */
    private class InfoHotType extends TempletBaseVH{
        private RecyclerView recyclerView;
        private ItemHotAdapter itemAdapter;

        public InfoHotType(View itemView, FilePathProvider sourcePath) {
            super(itemView, sourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            recyclerView= (RecyclerView) itemView.findViewById(R.id.item_hot_recyclerview);
            // The inner adapter is built once per holder over the outer hotList; later binds only
            // notify it.
            itemAdapter=new ItemHotAdapter(this,hotList);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            recyclerView.setAdapter(itemAdapter);
        }

        @Override
        protected void bindListeners() {

        }

        @Override
        protected void onBindItem(int position) {
            CommonUtils.setItemTopMargin(itemView,position,18,10);
            // The hot list may have changed since the last bind, so the inner list is redrawn each
            // time this row binds.
            itemAdapter.notifyDataSetChanged();
        }

        private class ItemHotAdapter extends TempletRecyclerViewAdapter{

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindViewHolder((TempletBaseVH) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
                return createItemViewHolder(group, viewType);
            }

            public ItemHotAdapter(FilePathProvider path,ArrayList<CmyInfoHotEntity> dataList) {
                super(path, dataList);
            }

            @Override
            public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
                TempletBaseVH vh=super.createItemViewHolder(parent, viewType);
                switch (viewType){
                    case 1:
                        vh=new ItemVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.cmy_info_hot_item,parent,false),this);
                        break;
                    case 2:
                        vh=new LineVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.cmy_info_hot_line_item,parent,false),this);
                        break;
                    default:
                        vh=null;
                        break;
                }
                return vh;
            }

            @Override
            public void bindViewHolder(TempletBaseVH holder, int position) {
                // Only entry rows take data, read from hotList by position. The line row has
                // nothing to bind.
                if(holder instanceof ItemVH){
                    holder.bind(hotList.get(position),position);
                }
            }

            @Override
            public int getItemViewType(int position) {
                // The row just past the last entry is the line row. Example: with 3 entries the
                // count is 4, positions 0 to 2 are entries, and position 3 is the line.
                return position==hotList.size()?2:1;
            }

            @Override
            public int getItemCount() {
                // An empty hot list has no rows at all, not even the line row.
                return hotList!=null&&hotList.size()>0?hotList.size()+1:0;
            }

            private class ItemVH extends TempletBaseVH<CmyInfoHotEntity>{
                private ImageView iconView;
                private TextView infoView;
                private int postId;

                public ItemVH(View itemView, FilePathProvider sourcePath) {
                    super(itemView, sourcePath);
                }

                @Override
                protected void findViews(View itemView) {
                    iconView= (ImageView) itemView.findViewById(R.id.cmy_hot_icon_iv);
                    infoView= (TextView) itemView.findViewById(R.id.cmy_hot_info_tv);
                    // The listener is set once per holder and reads postId and data when clicked,
                    // so it opens whichever post was bound last.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.openCommunityDetailFromPath(v.getContext(),postId,
                                    null, ItemVH.this.data.getPost_type(),ItemVH.this);
                        }
                    });
                }

                @Override
                protected void bindListeners() {

                }

                @Override
                protected void onBindItem(int position) {
                    itemView.setTag(position);
                    postId=data.getPost_id();
                    infoView.setText(data.getTitle());
                    // A manage type of 10 gets the marrow icon, and any other value gets the top
                    // icon.
                    iconView.setImageResource(data.getManage_type()==10?
                            R.drawable.cmy_info_list_marrow:R.drawable.cmy_info_list_top);
                }
            }

            private class LineVH extends TempletBaseVH{

                public LineVH(View itemView, FilePathProvider sourcePath) {
                    super(itemView, sourcePath);
                }

                @Override
                protected void findViews(View itemView) {

                }

                @Override
                protected void bindListeners() {

                }

                @Override
                protected void onBindItem(int position) {

                }
            }
        }
    }
}
