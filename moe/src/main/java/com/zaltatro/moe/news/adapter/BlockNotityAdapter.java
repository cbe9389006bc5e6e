/*
 * Shows system block notices in a RecyclerView, one item_system_message row per NewsBlockEntity.
 * Each row shows the sender avatar, a verified badge, a relative time and the message text, with a
 * coloured suffix for clickable types. A tap hands the entity's content to NewsClickHandler. A
 * long press opens a reusable confirm dialog, and confirming sends the entity through
 * NewsMessageManager and then refreshes the whole list.
 */
package com.zaltatro.moe.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.utils.DateUtil;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.news.binding.NewsClickHandler;
import com.zaltatro.moe.news.entity.NewsBlockEntity;
import com.zaltatro.moe.news.logic.NewsMessageManager;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.dialog.ConfirmDialog;
import com.zaltatro.moe.widget.textview.ReplysView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class BlockNotityAdapter extends TempletRecyclerViewAdapter {

    /**
     * An empty anonymous implementation, so nothing in this adapter reacts to the outcome of the
     * request that deleteItem sends.
     */
    private NewsMessageManager.Callback2 blockCallback = new NewsMessageManager.Callback2() {};

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // Routes every view type to createItemViewHolder, so all rows get the same VH.
        return createItemViewHolder(group, viewType);
    }

    public BlockNotityAdapter(FilePathProvider iHasSourcePath, ArrayList arrayList) {
        super(iHasSourcePath, arrayList);
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        // The holder built by the base class is dropped; only the VH built below is returned.
        super.createItemViewHolder(parent, viewType);
        // Inflating with a null parent means the root layout_* attributes of item_system_message
        // are not applied. The adapter itself is passed as the FilePathProvider.
        VH chatVH = new VH(inflater.inflate(R.layout.item_system_message, null),this);
        return chatVH;
    }

    /**
     * Binds one NewsBlockEntity. The base class supplies data, sourcePath and the findViews,
     * bindListeners and onBindItem hooks.
     */
    public class VH extends TempletBaseVH<NewsBlockEntity>{
        private FrescoDraweeView userHeadImg;
        private FrescoDraweeView coverIcon;
        private TextView songNameText;
        private TextView authorText;
        private ReplysView titleText;
        private TextView timeText;
        private ImageView playButton;
        private ImageView userVIcon;
        private ImageView rightPicIcon;
        private RelativeLayout songLayout;
        /**
         * Created on the first long press and reused by later long presses on the same holder.
         */
        private ConfirmDialog confirmDialog;
        public VH(View itemView,FilePathProvider iHasSourcePath) {
            super(itemView,iHasSourcePath);
        }

        @Override
        protected void findViews(View itemView) {
            userHeadImg = (FrescoDraweeView) itemView.findViewById(R.id.user_head_img);
            coverIcon = (FrescoDraweeView) itemView.findViewById(R.id.cover_icon);
            timeText = (TextView) itemView.findViewById(R.id.time);
            songNameText = (TextView) itemView.findViewById(R.id.song_name);
            authorText = (TextView) itemView.findViewById(R.id.author);
            titleText = (ReplysView) itemView.findViewById(R.id.title);
            playButton = (ImageView) itemView.findViewById(R.id.play_bt);
            userVIcon = (ImageView) itemView.findViewById(R.id.user_v);
            rightPicIcon = (ImageView) itemView.findViewById(R.id.right_pic);
            songLayout = (RelativeLayout) itemView.findViewById(R.id.song_rl);
        }

        @Override
        protected void bindListeners() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap before any item is bound has no data, so it is ignored.
                    if (data != null){
                        NewsClickHandler.handleClick(v.getContext(),data.getContent(),VH.this);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(confirmDialog == null){
                        confirmDialog = new ConfirmDialog(itemView.getContext());
                    }
                    confirmDialog.setTitle("确定删除？");
                    confirmDialog.setConfirmText("确定");
                    confirmDialog.setCancelText("取消");
                    // The listener is set again on each long press. deleteItem reads data only
                    // when confirm is clicked, so it acts on the item bound at that moment.
                    confirmDialog.setOnRightClickListener(new ConfirmDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            deleteItem();
                            // Refreshes the whole list right after the request is handed off,
                            // without waiting for blockCallback.
                            notifyDataSetChanged();
                        }
                    });
                    confirmDialog.show();
                    // Returning true consumes the long press, so the click listener does not also
                    // fire for it.
                    return true;
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            // Assumes data was bound; unlike the listeners, there is no null check here.
            userHeadImg.setCustomImgUrl(data.getSender_avatar());
            // These views are hidden on every bind because holders are recycled and this row never
            // shows them.
            songLayout.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            rightPicIcon.setVisibility(View.GONE);
            UserBadgeUtils.setIdentityVerifiedIcon(data.getIdentity(), userVIcon);
            coverIcon.setBackgroundResource(R.drawable.newslist_newmusic_music);
            // create_time is in seconds. The 1000L keeps the product in long, for example
            // 1,600,000,000 seconds becomes 1,600,000,000,000 ms, which would overflow an int.
            String time = DateUtil.twoDateDistance(itemView.getContext(), data.getCreate_time() * 1000L, System.currentTimeMillis());
            // A null or empty distance still clears the text, so a recycled row does not keep the
            // previous item's time.
            if(!TextUtils.isEmpty(time)){
                timeText.setText(time);
            } else {
                timeText.setText("");
            }
            // The text is set first so that the suffix below is appended after it.
            titleText.setDynamicText(data.getContent().getContent());
            // Click types 1 to 6, 8 and 9 get the coloured suffix; type 7 and any other value show
            // the plain text only.
            switch (data.getContent().getClick_type()){
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 8:
                case 9:
                    String lastStr = "去看看>>";
                    SpannableString otherStr = new SpannableString(lastStr);
                    otherStr.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.b_color_c8)),0,otherStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleText.append(otherStr);
                    break;
                default:
                    break;
            }
        }

        /**
         * Sends the entity and this holder's sourcePath to NewsMessageManager. The local list is
         * not changed here.
         */
        public void deleteItem(){
            if (data != null) {
                NewsMessageManager.getInstance().sendMessage(data,sourcePath,blockCallback);
            }
        }

    }
}
