/*
 * Lists a set of share targets as icons and forwards a tapped target to a VideoShareDelegate,
 * which also receives the video details through shareVideo. The constructor creates the delegate,
 * loads the targets and installs the click listener, so the adapter is usable right after
 * construction; release tears the delegate down.
 */
package com.zaltatro.fanxing.shortvideo.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltatro.fanxing.core.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.shortvideo.VideoShareDelegate;
import com.zaltatro.shortvideo.common.base.BaseListAdapter;
import com.zaltatro.shortvideo.core.share.ShareTarget;
import com.zaltatro.shortvideoapp.AppResources;

public class ShareAdapter extends BaseRecyclerAdapter {
    /**
     * Looks up the tapped item by position and ignores the tap when the item or the delegate is
     * null.
     */
    private BaseListAdapter.OnItemClickListener listener = new BaseListAdapter.OnItemClickListener() {
        public void onItemClick(View v, int position) {
            ShareTarget shareItem = (ShareTarget) ShareAdapter.this.getItem(position);
            if (shareItem != null && ShareAdapter.this.shareHelper != null) {
                ShareAdapter.this.shareHelper.onShareClick(shareItem);
            }
        }
    };
    private VideoShareDelegate shareHelper;

    public class ShareViewHolder extends BaseListAdapter.ItemViewHolder<ShareTarget> {
        private ImageView iconView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            this.iconView = (ImageView) itemView.findViewById(AppResources.IdRes2.dk_share_iv);
        }

        public void bindData(ShareTarget data) {
            // The target's id is used directly as the image resource.
            this.iconView.setImageResource(data.getId());
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewTypr) {
        return createShareHolder(parent, viewTypr);
    }

    public ShareAdapter(Activity activity) {
        this.shareHelper = new VideoShareDelegate(activity);
        // The shown targets are whatever getTargets returns for these ids, and they replace any
        // existing data.
        replaceData(this.shareHelper.getShareItem().getTargets(3, 4, 1, 2, 5, 10));
        setItemClickListener(this.listener);
    }

    public ShareViewHolder createShareHolder(ViewGroup parent, int viewTypr) {
        return new ShareViewHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes2.dk_video_upload_share_item, parent, false));
    }

    /**
     * Every field is set on the delegate before prepareShareUrl, which runs last. The summary is
     * the title plus the topic wrapped in "#" when the topic is non-empty, so title "Hi" and topic
     * "Dance" give "Hi#Dance#"; the cover path is appended to a fixed URL prefix.
     */
    public void shareVideo(String nickName, String videoTitle, String audioName, String videoTopic, String videoId, String videoCover) {
        this.shareHelper.setNickName(nickName);
        this.shareHelper.setSongName(audioName);
        String summary = videoTitle;
        if (!TextUtils.isEmpty(videoTopic)) {
            summary = summary + "#" + videoTopic + "#";
        }
        this.shareHelper.setDescription(summary);
        this.shareHelper.setVideoId(videoId);
        this.shareHelper.setImagePath("http://cover-images.example/" + videoCover);
        this.shareHelper.prepareShareUrl();
    }

    public void release() {
        if (this.shareHelper != null) {
            this.shareHelper.onDestroy();
        }
    }
}
