/*
 * Holder for video posts in a feed. The base class binds the common fields; this holder then hides
 * the photo grid and shows the first video's cover and duration. The cover box is chosen by
 * orientation from sizes fixed in the constructor. A tap on the video area passes several guards
 * before the click is tracked and the video list opens.
 */
package com.zaltatro.moe.community.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.DateUtils;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.utils.PostEventUtils;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.video.ui.VideoListActivityV2;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

public class VideoPostVH extends BasePostVH {
    private View videoLayout;
    private FrescoDraweeView coverView;
    private int coverWidth;
    private int landscapeHeight;
    private int portraitHeight;
    private int portraitWidth;
    private TextView durationTv;


    public VideoPostVH(View itemView, VhCallback vhCallback, String fromPage,FilePathProvider filePathProvider) {
        super(itemView,filePathProvider);
        setVhCallback(vhCallback);
        setFromPage(fromPage);

        // Full screen width minus 16dp on each side; shifting left by one doubles the margin.
        // Example: a 1080px screen at 3x density gives 1080 - 96 = 984.
        coverWidth = ScreenUtils.getScreenWidth(getContext()) - (DensityUtils.dp2px(getContext(), 16.0f) << 1);
        // Keeps a 343 by 197.5 aspect ratio. Example: 984 * 197.5 / 343 = 566.59, which truncates
        // to 566.
        landscapeHeight = (int)(coverWidth * 197.5f / 343f);
        portraitHeight = DensityUtils.dp2px(getContext(), 221.0f);
        portraitWidth = DensityUtils.dp2px(getContext(), 170.0f);
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        videoLayout = itemView.findViewById(R.id.video_layout);
        coverView = (FrescoDraweeView) itemView.findViewById(R.id.video_cover);
        durationTv = (TextView) itemView.findViewById(R.id.tv_video_duration);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        videoLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // The guards run in order: the recycle-tips check, then canOperate, then
                // postEventIfCn, which takes over the click when it returns true. Only when all
                // three pass is the click tracked and the video list opened.
                if (data.isRecyclePostTips(getContext())) {
                    return;
                }

                if (!canOperate()) {
                    return;
                }

                if (PostEventUtils.postEventIfCn(fromPage, data)) return;

                PostTrack.trackPostXxClick32("2", String.valueOf(data.getPost_id()));
                VideoListActivityV2.start(getContext(), data);
            }
        });
    }

    @Override
    protected void onBindItem(int position) {
        super.onBindItem(position);
        photosRecycler.setVisibility(View.GONE);

        // With no data or no first video, the cover and the duration are not touched.
        Post.VideoEntity video = data != null ? data.getFirstVideo() : null;
        if (video != null) {
            int[] responseOrientation = video.getVideoSize();
            int resizeWidth = responseOrientation[0];
            int resizeHeight = responseOrientation[1];
            int coverViewWidth;
            int coverViewHeight;
            // Strictly wider videos use the full-width landscape box; square and taller ones use
            // the fixed 170 by 221dp portrait box. Example: 1280x720 is landscape and 720x720 is
            // portrait.
            if (resizeWidth > resizeHeight) {
                coverViewWidth = coverWidth;
                coverViewHeight = landscapeHeight;
            } else {
                coverViewWidth = portraitWidth;
                coverViewHeight = portraitHeight;
            }
            // The cover is requested at the chosen box size in RGB_565.
            coverView.setImageUrlWithSize(video.getCover_url(), coverViewWidth, coverViewHeight, Bitmap.Config.RGB_565);
            durationTv.setText(DateUtils.formatTime(video.getLen()));
        }
    }


}
