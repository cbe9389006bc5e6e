/*
 * Shows a post's images as square thumbnails loaded from each image's small URL. A single image
 * gets a fixed 186 dp width, while several images share the screen width equally, using a width
 * read once in the constructor. Every row carries its position as its view tag, so the one shared
 * click listener can tell which image was tapped.
 */
package com.zaltatro.moe.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.ScreenUtils;
import com.zaltatro.moe.community.entity.PostImage;
import com.zaltatro.moe.widget.FrescoDraweeView;
import com.pixiv.dfghsa.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PostPhotoAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    /**
     * Held weakly so the adapter does not keep the context alive. bind reads it for dp conversion.
     */
    private final WeakReference<Context> contextRef;

    private List<PostImage> postImages;
    /**
     * Read once at construction, so later size changes are not picked up.
     */
    private int screenWidth;

    private View.OnClickListener itemClickListener;

    public class PostPhotoViewHolder extends RecyclerView.ViewHolder {
        private FrescoDraweeView photoView;

        private PostImage postImage;

        public PostPhotoViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);

            // The listener is assigned in the constructor before any holder exists, so a non-null
            // listener reaches every row. A null one leaves rows without a click handler from this
            // adapter.
            if(PostPhotoAdapter.this.itemClickListener != null)
                itemView.setOnClickListener(PostPhotoAdapter.this.itemClickListener);
        }

        public void bind(int position) {
            // The tag holds the adapter position for the shared click listener.
            itemView.setTag(position);
            postImage = postImages.get(position);
            int tw = 0;
            int th = 0;
            // The cast requires the photo view's parent in item_dynamic_photo to be a
            // LinearLayout.
            LinearLayout.LayoutParams layoutParams  = (LinearLayout.LayoutParams) photoView.getLayoutParams();
            if(postImages.size() == 1){
                tw = DensityUtils.dp2px(contextRef.get(), 186);
                th = tw;
                layoutParams.width = tw;
                photoView.setAspectRatio(1);
            }else if(postImages.size() > 1){
                // Precedence makes the dp argument 32 + 4n - 1, e.g. 43 dp for 3 images. If that
                // converts to 129 px on a 1080 px screen, each tile requests (1080 - 129) / 3 =
                // 317 px. The width then matches the parent and aspect ratio 1 keeps it square, so
                // tw only sizes the image request.
                tw = (screenWidth - DensityUtils.dp2px(contextRef.get(),32 + 4 * postImages.size() - 1)) / postImages.size();
                th = tw;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                photoView.setAspectRatio(1);
            }
            photoView.setImageUrlSized(postImage.getSmall_url(), tw, th);
        }

        private void findViews(View itemView) {
            photoView = (FrescoDraweeView) itemView.findViewById(R.id.photo);
        }
    }

    public PostPhotoAdapter(Context context, ArrayList<PostImage> dataList, View.OnClickListener clickListener) {
        contextRef = new WeakReference<>(context);
        screenWidth = ScreenUtils.getScreenWidth(context);

        inflater = LayoutInflater.from(contextRef.get());
        setPostImages(dataList);

        itemClickListener = clickListener;
    }

    /**
     * Keeps the given list itself, with null becoming empty. Callers must notify after replacing
     * it.
     */
    public void setPostImages(List<PostImage> mDataList) {
        if(mDataList == null){
            this.postImages = new ArrayList<>();
        }else {
            this.postImages = mDataList;
        }
    }

    /**
     * There is only one view type, so viewType is ignored.
     */
    public PostPhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_dynamic_photo, parent, false);
        return new PostPhotoViewHolder(itemView);
    }

    public void bindPhotoViewHolder(PostPhotoViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return postImages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates PostPhotoViewHolder.
        bindPhotoViewHolder((PostPhotoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent,viewType);
    }


}
