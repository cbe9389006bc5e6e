/*
 * Lists the community reputation ranking, optionally topped by the current user's own entry. Up to
 * two header rows come before the ranked entries: a current-user row (type 1) at position 0 when
 * currUser, reputeValue and currPos are all set, and a title row (type 2) at position 0, or at 1
 * below the current-user row. getItemCount, getItemViewType, getItem and VH.onBindItem each remove
 * these rows in the same way, so a change to one offset must be made in all four. Scores in both
 * row kinds go through formatNumber for grouping, and the first three places get icons instead of
 * a number.
 */
package com.zaltatro.moe.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.community.entity.CommunityHotRankEntity;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.MedalsView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CommunityHotRankAdapter extends TempletRecyclerViewAdapter {
    private final int currType=1;//当前名次
    private final int titleType=2;//标题类型
    private MoeUserEntity currUser;
    /**
     * -1 means unset, for this field and for currPos alike; hasCurrUser treats either one being -1
     * as no current-user row.
     */
    private int reputeValue = -1;
    private int currPos = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createItemViewHolder(group, viewType);
    }

    public CommunityHotRankAdapter(Context context, ArrayList dataList, String nullDataText) {
        super(context, dataList, nullDataText);
    }

    /**
     * Neither this setter nor setCurrPos refreshes the list. Setting both before setCurrUser lets
     * its notifyDataSetChanged pick up all three values together.
     */
    public void setReputeValue(int mReputeValue) {
        this.reputeValue = mReputeValue;
    }

    public void setCurrPos(int currPos) {
        this.currPos = currPos;
    }

    public void setCurrUser(MoeUserEntity user) {
        this.currUser=user;
        notifyDataSetChanged();
    }
    
    public MoeUserEntity getCurrUser() {
		return currUser;
	}

    /**
     * All three values must be set before the current-user row appears.
     */
    private boolean hasCurrUser(){
        return currUser!=null&&reputeValue!=-1&&currPos!=-1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0&&hasCurrUser())
            return currType;
        else if(position==0&&dataList.size()>0||hasCurrUser()&&position==1)
            return titleType;
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the current user and one for the title on top of the count from the
        // parent adapter.
        int count=0;
        if(hasCurrUser())
            count++;
        if(dataList.size()>0)
            count++;
        return super.getItemCount()+count;
    }

    @Override
    public Object getItem(int position) {
        // Header rows carry no entity, so they map to null.
        int type=getItemViewType(position);
        if(type==currType||type==titleType)
            return null;
        // Example: with both header rows, position 2 becomes 1 here and then 0 below, the first
        // ranked entry.
        if(hasCurrUser())
          position--;
        return super.getItem(dataList.size()>0?position-1:position);
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        super.createItemViewHolder(parent, viewType);
        // Holders are chosen only by viewType. The current-user row and the ranked rows share one
        // layout.
        switch (viewType){
            case currType:
                return new CurrVH(inflater.inflate(R.layout.item_community_hot_rank,parent,false),this);
            case titleType:
                return new TitleVH(inflater.inflate(R.layout.item_community_hot_rank_title,parent,false));
            default:
                return new VH(inflater.inflate(R.layout.item_community_hot_rank,parent,false));
        }
    }

    private class TitleVH extends TempletBaseVH<CommunityHotRankEntity> {
        public TitleVH(View itemView) {
            super(itemView);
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
    private class CurrVH extends TempletBaseVH<CommunityHotRankEntity> {
        private FrescoDraweeView avatarView;
        private TextView nameView;
        private TextView rankNoView;
        private TextView scoreView;
        private ImageView rankIcon;
        private RelativeLayout userLayout;
        private ImageView vIcon;

        public CurrVH(View itemView, FilePathProvider sourcePath) {
            super(itemView, sourcePath);
        }
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            }
        };
        private MedalsView medalsView;

        @Override
        protected void findViews(View itemView) {
            avatarView = (FrescoDraweeView) itemView.findViewById(R.id.user_icon);
            rankIcon = (ImageView) itemView.findViewById(R.id.rank_iv);
            nameView = (TextView) itemView.findViewById(R.id.user_name);
            scoreView = (TextView) itemView.findViewById(R.id.scoreNum);
            rankNoView = (TextView) itemView.findViewById(R.id.no_tv);
            userLayout = (RelativeLayout) itemView.findViewById(R.id.user_layout);
            avatarView.setOnClickListener(clickListener);
            nameView.setOnClickListener(clickListener);
            vIcon=(ImageView) itemView.findViewById(R.id.user_v);
            medalsView = (MedalsView) itemView.findViewById(R.id.medalLevelView);
        }

        @Override
        protected void bindListeners() {

        }

        @Override
        protected void onBindItem(int position) {
            // This row binds from the adapter fields rather than from item data, since getItem
            // returns null for it.
            avatarView.setImageUrlSized(currUser.getAvatar(), DensityUtils.dp2px(50),DensityUtils.dp2px(50));
            nameView.setText(currUser.getNickname());
            UserBadgeUtils.setUserVerifiedIcon(currUser, vIcon);
            
            medalsView.setIdentityEntity(currUser.getIdentity());
            
            scoreView.setText(String.valueOf(formatNumber(reputeValue+"")));
           
            // Every branch sets the text size and visibility of both rankNoView and rankIcon, so
            // values from an earlier bind never linger. Places 1 to 3 show the place icons, and
            // higher places show the number at 20dip.
            if( currPos > 0 ){//上榜
                rankNoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                switch (currPos){
                    case 1:
                        rankIcon.setVisibility(View.VISIBLE);
                        rankNoView.setVisibility(View.INVISIBLE);
                        rankIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.live_no1_icon));
                        break;
                    case 2:
                    case 3:
                        rankIcon.setVisibility(View.VISIBLE);
                        rankNoView.setVisibility(View.INVISIBLE);
                        if(currPos==2){
                            rankIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.live_no2_icon));
                        }else{
                            rankIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.live_no3_icon));
                        }
                        break;
                    default:
                        rankIcon.setVisibility(View.INVISIBLE);
                        rankNoView.setVisibility(View.VISIBLE);
                        rankNoView.setText(String.valueOf(currPos));
                        break;
                }
            } else {
                rankNoView.setText("未上榜");
                rankNoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                rankNoView.setVisibility(View.VISIBLE);
                rankIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class VH extends TempletBaseVH<CommunityHotRankEntity> {
        private FrescoDraweeView avatarView;
        private TextView nameView;
        private TextView rankNoView;
        private TextView scoreView;
        private ImageView rankIcon;
        private RelativeLayout userLayout;
        private ImageView vIcon;
        private MedalsView medalsView;
          
        public VH(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViews(View itemView) {
            avatarView = (FrescoDraweeView) itemView.findViewById(R.id.user_icon);
            rankIcon = (ImageView) itemView.findViewById(R.id.rank_iv);
            nameView = (TextView) itemView.findViewById(R.id.user_name);
            scoreView = (TextView) itemView.findViewById(R.id.scoreNum);
            rankNoView = (TextView) itemView.findViewById(R.id.no_tv);
            userLayout = (RelativeLayout) itemView.findViewById(R.id.user_layout);
            vIcon=(ImageView) itemView.findViewById(R.id.user_v);
            medalsView = (MedalsView) itemView.findViewById(R.id.medalLevelView);
        }

        @Override
        protected void bindListeners() {
            avatarView.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onViewClick(View v) {
					// The listener reads VH.this.data when it fires, so it opens the visitor page
					// for whichever entry is bound at click time.
					Navigator.openMoeVisitorByUserId((Context) CommunityHotRankAdapter.this.contextRef.get(),VH.this.data.getUser_info().getUserId());
				}
			});
            nameView.setOnClickListener(new DebouncedClickListener() {			
				@Override
				public void onViewClick(View v) {
					// A name click reuses the avatar's click, so both open the same page.
					avatarView.performClick();
				}
			});
        }

        @Override
        protected void onBindItem(int position) {
            // Turns the adapter position into a zero-based rank by removing the header rows.
            // Example: with both headers, position 5 becomes rank index 3 and shows the number 4.
            if(hasCurrUser())
                position--;
            if(CommunityHotRankAdapter.this.dataList.size()>0)
                position--;
            // An empty avatar URL falls back to the default head picture.
            if(!TextUtils.isEmpty(data.getUser_info().getAvatar()))
                avatarView.setImageUrlInDp(data.getUser_info().getAvatar(),50,50);
            else {
                avatarView.setImageResId(R.drawable.head_default_pic);
            }
            nameView.setText(data.getUser_info().getNickname());

            UserBadgeUtils.setUserVerifiedIcon(data.getUser_info(), vIcon);
            
            medalsView.setIdentityEntity(data.getUser_info().getIdentity());
           
            scoreView.setText(String.valueOf(formatNumber(data.getRepute_value()+"")));
            rankNoView.setText(String.valueOf(position+1));
            userLayout.setBackgroundDrawable(null);
            // Rank indexes 0 to 2 show the first, second and third place icons and hide the
            // number. The number text was already set above, so the default branch only switches
            // visibility.
            switch (position) {
                case 0:
                    rankIcon.setVisibility(View.VISIBLE);
                    rankNoView.setVisibility(View.INVISIBLE);
                    rankIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.live_no1_icon));
                    break;
                case 1:
                    rankIcon.setVisibility(View.VISIBLE);
                    rankNoView.setVisibility(View.INVISIBLE);
                    rankIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.live_no2_icon));
                    break;
                case 2:
                    rankIcon.setVisibility(View.VISIBLE);
                    rankNoView.setVisibility(View.INVISIBLE);
                    rankIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.live_no3_icon));
                    break;
                default :
                    rankIcon.setVisibility(View.INVISIBLE);
                    rankNoView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Strips existing commas, parses the value as a double and formats it in groups of three with
     * no fraction digits, so 1234567 becomes 1,234,567. The grouping separator follows the default
     * locale, and text that does not parse throws NumberFormatException.
     */
    private String formatNumber(String number) {
        number = number.replaceAll(",", "");
        DecimalFormat format = new DecimalFormat("##,###,###");
        double mNumber=Double.parseDouble(number);
        return format.format(mNumber);
    }
}
