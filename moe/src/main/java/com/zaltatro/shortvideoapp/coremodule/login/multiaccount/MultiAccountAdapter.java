/*
 * Shows one row per candidate account in the account choice list. onCreateViewHolder inflates the
 * row layout and hands it to MultiAccountViewHolder. The holder looks up the avatar, nickname and
 * two level icons once, then fills them for each entity in bindData. A row uses the merged
 * SvFxMultiAccountEntity data when there is one, and otherwise the entity's own pic and nickname.
 * Taps go to the adapter's item click listener along with the row's adapter position.
 */
package com.zaltatro.shortvideoapp.coremodule.login.multiaccount;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 多账号选择列表适配器
 */

public class MultiAccountAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent,viewType);
    }

    public MultiAccountViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the row is not attached to parent here; the
        // RecyclerView attaches it later, and layout params declared on the XML root are not taken
        // from the parent.
        View view = View.inflate(parent.getContext(), AppResources.LayoutRes2.sv_multi_account_item_view, null);
        return new MultiAccountViewHolder(view);
    }

    static class MultiAccountViewHolder extends BaseListAdapter.ItemViewHolder<SvKgMultiAccountEntity> {
        ImageView userLogoView;
        TextView nickNameView;
        ImageView richLevelView;
        ImageView starLevelView;

        public MultiAccountViewHolder(View itemView) {
            super(itemView);
            // The four view lookups run once per holder, so each later bind only sets content.
            userLogoView = (ImageView)itemView.findViewById(AppResources.IdRes2.fx_multi_account_item_userlogo);
            nickNameView = (TextView)itemView.findViewById(AppResources.IdRes2.fx_multi_account_item_nickname);
            richLevelView = (ImageView)itemView.findViewById(AppResources.IdRes2.fx_multi_account_item_richlevel);
            starLevelView = (ImageView)itemView.findViewById(AppResources.IdRes2.fx_multi_account_item_starlevel);
        }

        @Override
        public void bindData(SvKgMultiAccountEntity kgMultiAccountEntity) {
            // A null entity binds nothing, so a recycled row keeps whatever an earlier binding put
            // in its views and gets no new click listener.
            if(kgMultiAccountEntity != null){
                // isFxAccount is true only after MultiAccountDialog has merged a matching
                // SvFxMultiAccountEntity into this entity, so getFxMultiAccountEntity returns that
                // merged object here rather than an empty one.
                if(kgMultiAccountEntity.isFxAccount()){
                    SvFxMultiAccountEntity entity = kgMultiAccountEntity.getFxMultiAccountEntity();
                    AppFacade.getCacheManager().loadImage(ImageUrlHelper.adjustUrl(entity.getUserLogo(), "200x200"),
                            userLogoView, AppResources.Drawable2.fx_default_user_circle);
                    nickNameView.setText(entity.getNickName());
                    if(entity.getStarLevel() > 0){
                        starLevelView.setVisibility(View.VISIBLE);
                    }else{
                        starLevelView.setVisibility(View.GONE);
                    }

                    if(entity.getRichLevel() > 0){
                        richLevelView.setVisibility(View.VISIBLE);
                    }else{
                        richLevelView.setVisibility(View.GONE);
                    }

                    starLevelView.setVisibility(View.GONE);
                    richLevelView.setVisibility(View.GONE);
                }else{
                    // Fallback for accounts with no merged profile: the avatar and nickname come
                    // from the entity itself, and getPic and getNickname give an empty string
                    // instead of null.
                    AppFacade.getCacheManager().loadImage(ImageUrlHelper.adjustUrl(kgMultiAccountEntity.getPic(), "200x200"),
                            userLogoView, AppResources.Drawable2.fx_default_user_circle);
                    nickNameView.setText(kgMultiAccountEntity.getNickname());
                    starLevelView.setVisibility(View.GONE);
                    richLevelView.setVisibility(View.GONE);
                }

                // The listener is set again on every bind and calls getItemClickListener only when
                // tapped, so a click listener assigned after binding still receives the tap.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final BaseListAdapter.OnItemClickListener onItemClickListener = MultiAccountViewHolder.this.getItemClickListener();
                        if (onItemClickListener != null) {
                            // getAdapterPosition gives the row's current position, which the
                            // dialog's handler passes to adapter.getItem to find the tapped
                            // entity.
                            onItemClickListener.onItemClick(v, MultiAccountViewHolder.this.getAdapterPosition());
                        }
                    }
                });
            }
        }
    }
}
