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
import com.zaltatro.shortvideoapp.module.msgcenter.entity.SVMsgCostarEntity;
import com.zaltatro.shortvideoapp.module.msgcenter.presenter.MsgCostarPresenter;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The co-star assistant's messages: who sang with the user's video, in which video. A tap opens
 * that video.
 */
public class SVMsgHeyanListFragment extends SVBaseListFragment<SVMsgCostarEntity> {
    private BaseRecyclerAdapter<SVMsgCostarEntity, BaseListAdapter.ItemViewHolder<SVMsgCostarEntity>> adapter;

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new FixLinearLayoutManager(getActivity());
    }

    @Override
    public BaseRecyclerAdapter<SVMsgCostarEntity, BaseListAdapter.ItemViewHolder<SVMsgCostarEntity>> createAdapter() {
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<SVMsgCostarEntity, BaseListAdapter.ItemViewHolder<SVMsgCostarEntity>>() {
                @Override
                public BaseListAdapter.ItemViewHolder<SVMsgCostarEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new CostarViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(AppResources.LayoutRes2.sv_msg_small_pic_txt_view_holder, parent, false));
                }
            };
            adapter.setItemClickListener(new BaseListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    SVMsgCostarEntity entity = adapter.getItem(position);
                    if (ClickThrottle.canClick() && entity != null && !TextUtils.isEmpty(entity.video_id) && !"0".equals(entity.video_id)) {
                        openVideo(entity);
                    }
                }
            });
        }
        return adapter;
    }

    private void openVideo(SVMsgCostarEntity entity) {
        OpusInfo item = new OpusInfo();
        item.id = entity.video_id;
        Bundle bundle = new Bundle();
        List<OpusInfo> entities = new ArrayList<>();
        entities.add(item);
        bundle.putInt("key.position", 0);
        bundle.putInt("key.page.index", 0);
        bundle.putInt("key.from", 110);
        PageRouter.openPlayer(getContext(), bundle, entities);
    }

    @Override
    protected ListContract.Presenter createPresenter() {
        return new MsgCostarPresenter(this, getArguments());
    }

    @Override
    protected int getMsgType() {
        return 4;
    }

    static class CostarViewHolder extends BaseListAdapter.ItemViewHolder<SVMsgCostarEntity> {
        final TextView timeText;
        final SVFrescoImageView headerImage;
        final TextView titleText;
        final TextView descText;

        CostarViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(AppResources.IdRes2.time_tv);
            headerImage = (SVFrescoImageView) itemView.findViewById(AppResources.IdRes2.header_iv);
            titleText = (TextView) itemView.findViewById(AppResources.IdRes2.title_tv);
            descText = (TextView) itemView.findViewById(AppResources.IdRes2.desc_tv);
        }

        @Override
        public void bindData(SVMsgCostarEntity data) {
            timeText.setText(DateUtils.formatRelativeTime(data.time * 1000L));
            titleText.setText(data.nick_name);
            descText.setText(TextUtils.isEmpty(data.desc) ? data.target_video_title : data.desc);
            DraweeLoader.with(headerImage).setUrl(data.video_cover).show();
        }
    }
}
