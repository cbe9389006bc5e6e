package com.zaltatro.shortvideoapp.module.msgcenter.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.common.widget.FixLinearLayoutManager;
import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SVBaseListFragment;
import com.zaltatro.shortvideoapp.coremodule.aboutme.list.ListContract;
import com.zaltatro.shortvideoapp.module.msgcenter.entity.SVMsgAtmeEntity;
import com.zaltatro.shortvideoapp.module.msgcenter.presenter.MsgAtmePresenter;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The "@me" messages: who named the user, in which video, with what words. A tap opens that video,
 * with its comments open at the comment that named the user when there is one.
 */
public class SVMsgAtmeListFragment extends SVBaseListFragment<SVMsgAtmeEntity> {
    private BaseRecyclerAdapter<SVMsgAtmeEntity, BaseListAdapter.ItemViewHolder<SVMsgAtmeEntity>> adapter;

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new FixLinearLayoutManager(getActivity());
    }

    @Override
    public BaseRecyclerAdapter<SVMsgAtmeEntity, BaseListAdapter.ItemViewHolder<SVMsgAtmeEntity>> createAdapter() {
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<SVMsgAtmeEntity, BaseListAdapter.ItemViewHolder<SVMsgAtmeEntity>>() {
                @Override
                public BaseListAdapter.ItemViewHolder<SVMsgAtmeEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new AtmeViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(AppResources.LayoutRes2.sv_msg_small_pic_txt_view_holder, parent, false));
                }
            };
            adapter.setItemClickListener(new BaseListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    SVMsgAtmeEntity entity = adapter.getItem(position);
                    if (ClickThrottle.canClick() && entity != null && !TextUtils.isEmpty(entity.video_id)) {
                        openVideo(entity);
                    }
                }
            });
        }
        return adapter;
    }

    private void openVideo(SVMsgAtmeEntity entity) {
        OpusInfo item = new OpusInfo();
        item.id = entity.video_id;
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(entity.comment_id)) {
            item.isShowComment = true;
            item.topCommentId = entity.comment_id;
            bundle.putString("key.video.comment.id", entity.comment_id);
        }
        List<OpusInfo> entities = new ArrayList<>();
        entities.add(item);
        bundle.putInt("key.position", 0);
        bundle.putInt("key.page.index", 0);
        bundle.putInt("key.from", 110);
        PageRouter.openPlayer(getContext(), bundle, entities);
    }

    @Override
    protected ListContract.Presenter createPresenter() {
        return new MsgAtmePresenter(this, getArguments());
    }

    @Override
    protected int getMsgType() {
        return 8;
    }

    static class AtmeViewHolder extends BaseListAdapter.ItemViewHolder<SVMsgAtmeEntity> {
        final TextView timeText;
        final SVFrescoImageView headerImage;
        final TextView titleText;
        final TextView descText;

        AtmeViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(AppResources.IdRes2.time_tv);
            headerImage = (SVFrescoImageView) itemView.findViewById(AppResources.IdRes2.header_iv);
            titleText = (TextView) itemView.findViewById(AppResources.IdRes2.title_tv);
            descText = (TextView) itemView.findViewById(AppResources.IdRes2.desc_tv);
        }

        @Override
        public void bindData(SVMsgAtmeEntity data) {
            timeText.setText(DateUtils.formatRelativeTime(data.time * 1000L));
            titleText.setText(data.nick_name);
            descText.setText(TextUtils.isEmpty(data.content) ? data.title : data.content);
            DraweeLoader.with(headerImage).setUrl(data.video_cover).show();
        }
    }
}
