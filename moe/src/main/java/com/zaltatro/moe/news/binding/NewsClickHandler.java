package com.zaltatro.moe.news.binding;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.me.ui.MoeVisitorActivity;
import com.zaltatro.moe.community.CreatePlateActivity;
import com.zaltatro.moe.news.entity.BaseClickEntity;
import com.zaltatro.moe.news.entity.BlockMessageEvent;
import com.zaltatro.moe.plan.ui.PlanPickDetailActivity;
import com.zaltatro.moe.stats.PostTrack;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

/**
 * Routes a tapped news entry to its screen according to click_type.
 */
public class NewsClickHandler {

    /**
     * notice_type only matters for click_type 5: 1 opens reply detail, 2 opens comment detail, and
     * any other value does nothing.
     */
    public static void handleClick(Context context, final BaseClickEntity contentEntity, FilePathProvider fromPath, int notice_type) {
        switch (contentEntity.getClick_type()) {
            case 0://不跳转
            // Type 7 is handled the same as 0 and opens nothing.
            case 7:
                break;
            case 1://外链
                H5Activity.startActivity(context, contentEntity.getUrl(), "");
                break;
            case 2://个人中心
                MoeVisitorActivity.startActivity(context, contentEntity.getUser_id());
                break;
            case 3://动漫

                PostTrack.trackPostQzClick11("9", String.valueOf(contentEntity.getBlock_id()));

                Navigator.openCommunityInfoList(context, "", contentEntity.getBlock_id(), "", null);
                break;
            case 4://帖子
                //通知进入帖子详情埋点
                PostTrack.trackPostQzClick11("7", String.valueOf(contentEntity.getPost_id()));
                Navigator.openCommunityDetailFromPath(context, contentEntity.getPost_id(), null, contentEntity.getPost_type(), null);
                break;
            case 5://评论
                if (notice_type == 1) {
                    //回复
                    Navigator.openCommentDetailFromReply(context, contentEntity.getReply_id(), "", null, 1);
                } else if (notice_type == 2) {
                    //评论
                    Navigator.openCommentDetail(true, context, contentEntity.getReply_id(), "", null, 1);
                }
                break;
            case 6://提示社团申请状态
                Intent intent = new Intent(context, CreatePlateActivity.class);
                intent.putExtra("apply_id", contentEntity.getBlock_apply_id());
                context.startActivity(intent);
                break;
            case 8://动漫计划
                PlanPickDetailActivity.start(context,
                        String.valueOf(contentEntity.getTrain_id()),
                        "消息_系统");
                break;
            case 9://投稿
                // Type 9 opens no screen here. It only posts a BlockMessageEvent on the default
                // EventBus with post_id as a string, so nothing happens unless a subscriber is
                // registered.
                BlockMessageEvent blockMessageEvent = new BlockMessageEvent(contentEntity.getClick_type(), String.valueOf(contentEntity.getPost_id()));
                EventBus.getDefault().post(blockMessageEvent);
                break;
            // An unknown click_type shows the R.string.app_update_tips toast instead of
            // navigating.
            default:
                ToastUtils.show(context, R.string.app_update_tips);
                break;
        }
    }

    /**
     * Passes notice_type 0, so a click_type 5 entry does nothing through this overload.
     */
    public static void handleClick(Context context, final BaseClickEntity contentEntity, FilePathProvider fromPath) {
        handleClick(context, contentEntity, fromPath, 0);
    }

    /**
     * Counts above 99 show "99+" (150 shows "99+"). Zero or negative hides the badge with GONE, so
     * it takes no layout space.
     */
    public static void showUnreadBadge(TextView tvUnreadBadge, int unreadCount) {
        if (unreadCount > 0) {
            tvUnreadBadge.setVisibility(View.VISIBLE);
            tvUnreadBadge.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
        } else {
            tvUnreadBadge.setVisibility(View.GONE);
        }
    }

}
