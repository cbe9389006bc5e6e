/*
 * Lays out a post's images in a RecyclerView and picks one of two holders for each image.
 * getItemViewType compares each image's height with the app's OpenGL render limit. Images within
 * the limit go to PostImageVH, which sizes them through PostImageUtils and loads them through
 * ImageLoader. Taller images go to BigImageVH, which caches the file in a local big-image folder
 * and shows it in a subsampling view. Both holders open the same downloadable gallery, built from
 * largeUrls, at the tapped index. The shared context and imageMaxWidth are filled lazily when
 * holders are created.
 */
package com.zaltatro.moe.community.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.activity.lookbigimage.ImageSaveTask;
import com.zaltatro.moe.base.ImageLoader;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.entity.PostImage;
import com.zaltatro.moe.community.event.EmptyEvent;
import com.zaltatro.moe.community.utils.PostImageUtils;
import com.zaltatro.moe.community.widget.MoeSubsamplingScaleImageView;
import com.zaltatro.moe.videoupload.util.FolderManager;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PostImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PostImage> images = new ArrayList<>();
    /**
     * Holds each image's large URL in the same order as images, so an adapter position picks the
     * matching gallery entry.
     */
    private ArrayList<String> largeUrls = new ArrayList<>();
    private Post post;
    private Context context;
    /**
     * These are the view type ids that getItemViewType returns and that onCreateViewHolder checks.
     */
    private final int normalType = 101;
    private final int bigType = 102;
    /**
     * Zero means the width has not been measured yet; onCreateViewHolder fills it once from the
     * content width.
     */
    private int imageMaxWidth = 0;

    public PostImageAdapter(Post post) {
        this.post = post;
    }

    public void setImages(List<PostImage> images) {
        // largeUrls is cleared and rebuilt rather than appended to, so it never keeps entries from
        // an earlier image list.
        this.images = images;
        largeUrls.clear();
        for (PostImage image : images) {
            largeUrls.add(image.getLarge_url());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        // The width is computed once, and later holders reuse the cached value.
        if (imageMaxWidth == 0 && context != null) {
            imageMaxWidth = PostImageUtils.getContentWidth(context);
        }
        return viewType == bigType ? new BigImageVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cmy_post_detail_pics_big_img2, parent, false)) :
                new PostImageVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cmy_post_detail_pics_img, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an item's id changes when items move.
        return position;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BigImageVH) {
            ((BigImageVH) holder).bindData(position);
        } else if (holder instanceof PostImageVH) {
            ((PostImageVH) holder).bindData(position);
        }
    }

    // Images taller than the OpenGL render limit are shown in a subsampling view
    @Override
    public int getItemViewType(int position) {
        PostImage image = images.get(position);
        // Example: with a limit of 4096, an image of height 5000 gets bigType, while a height of
        // exactly 4096 stays normalType because the comparison is strict.
        return image.getH() > MyApplication.getInstance().getOpenglRenderLimitValue() ? bigType : normalType;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    private class PostImageVH extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private int position;

        PostImageVH(View itemView) {
            super(itemView);
            // Writes this item's context into the adapter-wide context field, which the image
            // loader and the toasts use.
            context = itemView.getContext();
            imageView = (ImageView) itemView.findViewById(R.id.iv_pic);
            imageView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Reads the position field set by the latest bindData, so a recycled holder
                    // opens the gallery at its current image.
                    Navigator.openBigImageListDownloadable(v.getContext(), largeUrls, position, post.isCanDown());
                }
            });
        }

        private void bindData(int position) {
            this.position = position;
            PostImage image = images.get(position);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            int[] size = PostImageUtils.computeImageSize(image, imageMaxWidth);
            int width = size[0];
            int height = size[1];
            // The layout params are written back only when the computed size differs, which avoids
            // a layout request when a row is rebound at the same size.
            if (layoutParams.width != width || layoutParams.height != height) {
                layoutParams.width = width;
                layoutParams.height = height;
                imageView.setLayoutParams(layoutParams);
            }
            imageView.setMaxWidth(imageMaxWidth);
            // Height is capped at ten times the content width.
            imageView.setMaxHeight(imageMaxWidth * 10);
            ImageLoader.loadImage(context, image.getPath(), imageView);
        }
    }

    private class BigImageVH extends RecyclerView.ViewHolder {
        private PostImage image;
        private SubsamplingScaleImageView bigImageView;

        BigImageVH(@NonNull View itemView) {
            super(itemView);
            // The inflated root is itself the subsampling view, so itemView and bigImageView are
            // the same object.
            bigImageView = (SubsamplingScaleImageView) itemView;
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    EventBus.getDefault().post(new EmptyEvent());
                }
            });
            // The position comes from the view tag set in bindData, not from a field.
            bigImageView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onViewClick(View v) {
                    Navigator.openBigImageListDownloadable(v.getContext(), largeUrls, (Integer) v.getTag(), post.isCanDown());
                }
            });
        }

        private void bindData(int position) {
            image = images.get(position);
            // A null entry returns early and leaves the view as it was last bound.
            if (image == null) return;
            bigImageView.setTag(position);
            int maxSize = MyApplication.getInstance().getOpenglRenderLimitValue();
            // Repeats the view-type test, so only images over the limit are loaded here.
            if (image.getH() > maxSize) {
                try {
                    // The cache file name is the part of the image path after the last slash.
                    // Example: a path ending in "/a/b.jpg" is cached as "b.jpg" in the big-image
                    // directory. Images with the same file name therefore share one cached file.
                    String name = image.getPath().substring(image.getPath().lastIndexOf("/") + 1);
                    String dir = FolderManager.getManager().getBigImageDir();
                    String picUrl = dir + "/" + name;
                    File path = new File(dir);
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    path = new File(picUrl);
                    // A file already in the cache is shown at once, without a download.
                    if (path.exists()) {
                        loadBigImage(picUrl);
                    } else {
                        final PostImage target = image;
                        new ImageSaveTask(picUrl, image.getPath(), new ImageSaveTask.SaveCallback() {
                            @Override
                            public void onSaveSuccess(String path) {
                                // The holder may be rebound while the save runs; this identity
                                // check stops a finished download from replacing a newer image.
                                if (BigImageVH.this.image == target) {
                                    loadBigImage(path);
                                }
                            }

                            @Override
                            public void onSaveFailed() {
                                ToastUtils.show(context, "图片下载失败了");
                            }
                        }).save();
                    }
                } catch (Exception e) {
                    if (KGLog.isDebug()) {
                        e.printStackTrace();
                    }
                } catch (OutOfMemoryError outOfMemoryError) {
                    if (KGLog.isDebug()) {
                        outOfMemoryError.printStackTrace();
                    }
                }
            }
        }

        private void loadBigImage(String path) {
            try {
                // Passes the image's own width and height, with imageMaxWidth as the width bound
                // and Integer.MAX_VALUE as the height bound.
                float scale = MoeSubsamplingScaleImageView.fitScale(path, image.getW(), image.getH(), imageMaxWidth, Integer.MAX_VALUE);
                // Starts at that scale, with its centre at (0,0) and orientation 0.
                bigImageView.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(path), new ImageViewState(scale, new PointF(0, 0), 0));
                bigImageView.setZoomEnabled(false);
                bigImageView.setMinimumScaleType(4);
            } catch (OutOfMemoryError outMemory) {
                if (KGLog.isDebug()) {
                    outMemory.printStackTrace();
                }
                // When memory runs out, the default cover drawable is shown instead and a toast
                // reports the failure.
                bigImageView.setImage(com.davemorrissey.labs.subscaleview.ImageSource.resource(R.drawable.cover_picdefault_pic));
                ToastUtils.show(context, "图片加载失败了");
            }
        }
    }
}
