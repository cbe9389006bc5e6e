/*
 * Builds the notification list. It has three fixed entry rows at adapter positions 0 to 2,
 * followed by one row per NotificationEntity in dataList. getItemViewType picks the row kind from
 * the position and, for data rows, from notice_type. createItemViewHolder maps that kind to a
 * holder class, and bindViewHolder sends each holder down its own binding path. The entry rows
 * take their unread counts from the NewsInfoEntity given to setNewsInfo, not from dataList. Data
 * rows are bound by the base adapter after their position is shifted back by three.
 */
package com.zaltatro.moe.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter;
import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.utils.DateUtil;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.UserBadgeUtils;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.news.binding.NewsClickHandler;
import com.zaltatro.moe.news.entity.NewsInfoEntity;
import com.zaltatro.moe.news.entity.NotificationEntity;
import com.zaltatro.moe.news.ui.BlockMessageActivity;
import com.zaltatro.moe.news.ui.OfficialMessageActivity;
import com.zaltatro.moe.stats.CommunityTrack;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.moe.widget.textview.ReplysView;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class NotificationAdapter extends TempletRecyclerViewAdapter {
    /**
     * Holds the unread counts shown on the three entry rows. It stays null until setNewsInfo is
     * called, and while it is null every count badge is hidden.
     */
    private NewsInfoEntity newsInfo;

    public NotificationAdapter(FilePathProvider path, ArrayList arrayList) {
        super(path, arrayList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TempletBaseVH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setNewsInfo(NewsInfoEntity newsInfo) {
        this.newsInfo = newsInfo;
        // Redraws every row, because all three entry rows read from newsInfo and no single
        // position is tied to it.
        notifyDataSetChanged();
    }

    @Override
    public TempletBaseVH createItemViewHolder(ViewGroup parent, int viewType) {
        // Any holder the base call creates is discarded; the switch below decides which holder is
        // returned.
        super.createItemViewHolder(parent, viewType);
        TempletBaseVH vh = null;
        View sytem;
        // Types 1 to 3 share the entry-row layout and differ only in holder class. Type 5 gets the
        // unknown layout. Type 4, the only other value getItemViewType returns, falls through to
        // default.
        switch (viewType) {
            case 1:
                sytem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_notice2, parent, false);
                vh = new SystemNoticeVH(sytem, path);
                break;
            case 2:
                sytem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_notice2, parent, false);
                vh = new WebNoticeVH(sytem, path);
                break;
            case 3:
                sytem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_notice2, parent, false);
                vh = new BlockVH(sytem, path);
                break;
            case 5:
                sytem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_notice_unknow, parent, false);
                vh = new UnKnowVH(sytem, path);
                break;
            default:
                sytem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_notice, parent, false);
                vh = new OhterVH(sytem, path);
                break;
        }
        return vh;
    }

    @Override
    public void bindViewHolder(TempletBaseVH holder, int position) {
        // Entry rows bind from newsInfo with no list entity, and unknown rows bind nothing, so
        // only data rows reach the base binding.
        if (holder instanceof BaseNoticeVH) {
            ((BaseNoticeVH) holder).onBindItem(position);
        } else if (holder instanceof UnKnowVH) {
            //ignore
        } else {
            // getItemPosition turns the adapter position into a dataList index; for OhterVH,
            // position 5 becomes index 2.
            super.bindViewHolder(holder, holder.getItemPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 are always the fixed entry rows, whatever dataList holds.
        if (position == 0) {
            return 1;
        } else if (position == 1) {
            return 2;
        } else if (position == 2) {
            return 3;
        } else {
            int index = position - 3;
            // A data row maps to dataList[position - 3]. A notice_type above 2, or an index
            // outside the list, gives the unknown type 5. For example, position 4 whose entity at
            // index 1 has notice_type 3 returns 5.
            if (index < 0 || index >= dataList.size() || ((NotificationEntity) dataList.get(index)).getNotice_type() > 2) {
                return 5;
            } else {
                return 4;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds the three entry rows to the base count, so an empty dataList still shows three
        // rows.
        return super.getItemCount() + 3;
    }

    /**
     * Row for a single notification: sender avatar, name, badges, relative time and message text,
     * with clicks passed on together with notice_type.
     */
    public class OhterVH extends TempletBaseVH<NotificationEntity> {
        private FrescoDraweeView headImg;
        private ImageView vIcon;
        private TextView nameView;
        private ReplysView contentView;
        private TextView timeView;
        private LinearLayout titleLayout,medalLayout;

        public OhterVH(View itemView, FilePathProvider path) {
            super(itemView, path);
        }

        @Override
        protected void findViews(View view) {
            headImg = (FrescoDraweeView) view.findViewById(R.id.user_head_img);
            vIcon = (ImageView) view.findViewById(R.id.user_v);
            timeView = (TextView) view.findViewById(R.id.time_tv);
            titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
            nameView = (TextView) view.findViewById(R.id.name_tv);
            contentView = (ReplysView) view.findViewById(R.id.msg_tv);
            medalLayout = (LinearLayout) view.findViewById(R.id.medalLevel_layout);
        }

        @Override
        protected void bindListeners() {

            headImg.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    MoeVisitorActivity.startActivity(v.getContext(), data.getSender_id());
                }
            });
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (data == null) {
                        return;
                    }
                    // Hands the content, this holder and notice_type to the shared handler, which
                    // decides where the click leads.
                    NewsClickHandler.handleClick(v.getContext(), data.getContent(), OhterVH.this, data.getNotice_type());
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            headImg.setImageUrlInDp(data.getSender_avatar(), 50, 50);
            nameView.setText(data.getSender_nickname());
            // create_time is in seconds. Casting to long before multiplying by 1000 stops a value
            // near 2,000,000,000 from overflowing int on its way to milliseconds.
            timeView.setText(DateUtil.twoDateDistance(getContext(), (long) data.getCreate_time() * 1000, System.currentTimeMillis()));
            contentView.setDynamicText(data.getContent().getContent());
            UserBadgeUtils.setIdentityVerifiedIcon(data.getIdentity(), vIcon);
            // Holders are reused across rows, so old badge icons are cleared before this entity's
            // icons are added.
            medalLayout.removeAllViews();
            UserBadgeUtils.addIdentityIcons(medalLayout, data.getIdentity());
        }

        @Override
        public int getItemPosition(int originPos) {
            // Skips the three entry rows: adapter position 3 is dataList index 0.
            return originPos - 3;
        }
    }

    /**
     * Placeholder for notice types this adapter does not render; it finds no views, sets no
     * listeners and binds nothing.
     */
    public class UnKnowVH extends TempletBaseVH<NotificationEntity> {
        public UnKnowVH(View itemView, FilePathProvider path) {
            super(itemView, path);
        }

        @Override
        protected void findViews(View view) {

        }

        @Override
        protected void bindListeners() {
        }

        @Override
        protected void onBindItem(int position) {

        }
    }

    public class SystemNoticeVH extends BaseNoticeVH {
        /**
         * iconView is read right after super(), so the base constructor must already have run
         * findViews. BaseNoticeVH's fields have no initializers, so those assignments are not
         * reset once super() returns.
         */
        public SystemNoticeVH(View itemView, FilePathProvider path) {
            super(itemView, path);
            iconView.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.moe_news_sys));
        }

        @Override
        protected void bindListeners() {
            // The title never changes, so it is set once along with the listener rather than on
            // every bind.
            titleView.setText("系统消息");
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    CommunityTrack.trackCommunity1313();
                    BlockMessageActivity.startActivity(v.getContext(), BlockMessageActivity.CATEGORY_SYSTEM_NOTIFICATION, 0);
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            // The base onBindItem is empty; the badge depends only on newsInfo.
            super.onBindItem(position);
            if (newsInfo != null && newsInfo.getNotice_sys() > 0) {
                numView.setVisibility(View.VISIBLE);
                // Counts above 99 show "99+", so 150 displays as 99+ and 7 as 7. The ternary
                // yields either a String or a boxed int, and String.valueOf turns either into
                // text.
                numView.setText(String.valueOf(newsInfo.getNotice_sys() > 99 ? "99+" : newsInfo.getNotice_sys()));
            } else {
                // A null newsInfo, or a count of zero or less, empties and hides the badge.
                numView.setText("");
                numView.setVisibility(View.GONE);
            }
        }
    }

    public class WebNoticeVH extends BaseNoticeVH {

        public WebNoticeVH(View itemView, FilePathProvider path) {
            super(itemView, path);
            iconView.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.moe_news_official));
        }

        @Override
        protected void bindListeners() {
            titleView.setText("官方公告");
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    CommunityTrack.trackCommunity1314();
                    OfficialMessageActivity.startActivity(v.getContext(), 1);
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            super.onBindItem(position);
            if (newsInfo != null && newsInfo.getNotice_bulletin() > 0) {
                numView.setVisibility(View.VISIBLE);
                // Same 99+ cap as the system row, applied to the bulletin count.
                numView.setText(String.valueOf(newsInfo.getNotice_bulletin() > 99 ? "99+" : newsInfo.getNotice_bulletin()));
            } else {
                numView.setText("");
                numView.setVisibility(View.GONE);
            }
        }
    }

    public class BlockVH extends BaseNoticeVH {

        public BlockVH(View itemView, FilePathProvider path) {
            super(itemView, path);
            // Unlike the other two entry rows, this icon is set by resource id instead of through
            // SkinManager.
            iconView.setImageResId(R.drawable.moe_news_circle);
        }

        @Override
        protected void bindListeners() {
            titleView.setText("圈子消息");
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    CommunityTrack.trackCommunity1315();
                    // Opens the same activity as the system row, with a different category and a
                    // third argument of 2 instead of 0.
                    BlockMessageActivity.startActivity(v.getContext(), BlockMessageActivity.CATEGORY_BLOCK, 2);
                }
            });
        }

        @Override
        protected void onBindItem(int position) {
            super.onBindItem(position);
            if (newsInfo != null && newsInfo.getNotice_circle() > 0) {
                numView.setVisibility(View.VISIBLE);
                // Same 99+ cap, applied to the circle count.
                numView.setText(String.valueOf(newsInfo.getNotice_circle() > 99 ? "99+" : newsInfo.getNotice_circle()));
            } else {
                numView.setText("");
                numView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared base for the three entry rows. It finds the count badge, icon and title views of
     * their common layout, and leaves its bind and listener hooks empty for each subclass to fill.
     */
    private class BaseNoticeVH extends TempletBaseVH {
        TextView numView;
        FrescoDraweeView iconView;
        TextView titleView;

        BaseNoticeVH(View view, FilePathProvider path) {
            super(view, path);
        }

        @Override
        protected void findViews(View view) {
            numView = (TextView) view.findViewById(R.id.news_num_tv);
            iconView = (FrescoDraweeView) view.findViewById(R.id.sytem_img);
            titleView = (TextView) view.findViewById(R.id.name_tv);
        }

        @Override
        protected void bindListeners() {

        }

        @Override
        protected void onBindItem(int position) {
        }
    }
}
