/*
 * Shows local videos as a grid of thumbnail cells, each with an mm:ss duration label, and opens
 * the video editor when a cell is tapped. The list passed in is kept by reference, not copied, so
 * later writes to its entries (such as thumbnail paths filled in on a background thread) show up
 * on the next bind. Each tap checks the file again at that moment and probes it with ffprobe.
 * EditVideoActivity is launched only when the file exists, is H.264 compatible and is long enough;
 * otherwise a toast gives the reason.
 */
package com.zaltatro.moe.videoupload.localvideo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltatro.framework.component.utils.DateUtil;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.stats.ChatTrack;
import com.zaltatro.moe.videoupload.eidtvideo.EditVideoActivity;
import com.zaltatro.moe.videoupload.util.VideoConfig;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.pixiv.dfghsa.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LocalVideoAdapter extends RecyclerView.Adapter {

    /**
     * Held weakly so the adapter does not keep the activity alive; every use goes through get().
     */
    private WeakReference<Activity> activityRef;
    private ArrayList<LocalVideoEntity> videos;
    private int thumbSize;

    public LocalVideoAdapter(Activity activity, ArrayList<LocalVideoEntity> list) {
        this.activityRef = new WeakReference<>(activity);
        // Thumbnails are decoded at a fifth of the screen width, e.g. 1080 / 5 = 216 square; if
        // screenWidth has not been set yet it is 0, so thumbSize is 0 and loadImage skips
        // resizing.
        this.thumbSize = LocalVideoDimens.screenWidth / 5;
        this.videos = list;
    }

    @Override
    public LocalVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows use the same cell layout; viewType is ignored.
        return new VideoItemViewHolder(LayoutInflater.from(activityRef.get()).inflate(R.layout.local_video_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LocalVideoViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    private class VideoItemViewHolder extends LocalVideoViewHolder {

        private FrescoDraweeView thumbView;
        private TextView durationView;

        public VideoItemViewHolder(View itemView) {
            super(itemView);
            thumbView = (FrescoDraweeView) itemView.findViewById(R.id.draweeView);
            durationView = (TextView) itemView.findViewById(R.id.duration);
            // The listener is set once per holder, so it finds the entity by the holder's current
            // adapter position at tap time rather than keeping one from bind.
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    ChatTrack.trackChat1223();
                    LocalVideoEntity entity = videos.get(VideoItemViewHolder.this.getAdapterPosition());
                    String path = entity.path;

                    File videoFile = new File(path);
                    if (!videoFile.isFile()) {
                        ToastUtils.showToast(activityRef.get(), "文件不存在");
                        return;
                    } else {
                        MediaInfo info = FfprobeApi.getMediaInfo(path);
                        boolean is264Compatible = VideoConfig.isH264Compatible(info);
                        if (!is264Compatible) {
                            ToastUtils.showToast(activityRef.get(), "该文件暂不支持编辑");
                            return;
                        }

                        // getMinVideoLength() is divided by 1000 before it is compared with
                        // info.duration, e.g. 5000 becomes 5, and the toast shows that same
                        // figure.
                        if (info.duration < VideoConfig.getInstance().getMinVideoLength() / 1000) {
                            ToastUtils.showToast(activityRef.get(), String.format("请选择%s秒以上视频~", VideoConfig.getInstance().getMinVideoLength() / 1000));
                            return;
                        }

                        Intent intent = new Intent(activityRef.get(), EditVideoActivity.class);
                        // The path goes to the editor under the "_path" extra, the same key
                        // LocalVideoListActivity uses.
                        intent.putExtra("_path", path);
                        activityRef.get().startActivity(intent);
                    }
                }
            });
        }

        @Override
        public void bind(int position) {
            // Uses the MediaStore thumbnail path once loadThumbnails has filled it in; before
            // that, the video file itself is handed to Fresco.
            if (!TextUtils.isEmpty(videos.get(position).thumbPath)) {
                loadImage(videos.get(position).thumbPath);
            } else {
                loadImage(videos.get(position).path);
            }
            long seconds = DateUtil.convertMilliToSeconds(videos.get(position).duration);
            // With seconds = 125 this prints "02:05"; minutes are not folded into hours, so 3700
            // gives "61:40".
            durationView.setText(String.format("%02d:%02d",  (seconds / 60), (seconds % 60)));
        }

        private void loadImage(String path) {
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + path));
            if (thumbSize > 0)
                builder.setResizeOptions(new ResizeOptions(thumbSize, thumbSize));
            ImageRequest request = builder.setLocalThumbnailPreviewsEnabled(true).build();
            // Passing the old controller lets Fresco reuse it when the holder is recycled, instead
            // of always building a fresh one.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(thumbView.getController())
                    .setImageRequest(request).build();
            thumbView.setController(controller);
        }
    }
}
