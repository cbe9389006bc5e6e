/*
 * RecyclerView adapter for a photo grid whose position 0 is a take-photo tile and whose later
 * positions show ImageInfo files loaded through ImageLoader. The list starts with a null
 * placeholder at index 0, so the item count is the number of photos plus one and getItem(0)
 * returns null. The adapter is its own click listener: each item view is tagged with its bound
 * position, and that position is passed to the ItemClickListener.
 */
package com.zaltatro.fanxing.core.modul.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.fanxing.core.modul.user.entity.ImageInfo;
import com.zaltatro.shortvideo.common.drawable.ImageLoader;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.ArrayList;

public class UserPhotoAdapter extends RecyclerView.Adapter<UserPhotoAdapter.PhotoViewHolder> implements View.OnClickListener {
    private Context context;
    private ImageLoader imageLoader;
    private ArrayList<ImageInfo> items = new ArrayList<>();
    private ItemClickListener listener;

    public UserPhotoAdapter(Context context, ImageLoader imageLoader) {
        // The null entry holds index 0 for the take-photo tile, which onBindViewHolder draws
        // without reading the list.
        items.add(null);
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.fx_user_choose_photo_item, null);
        v.setOnClickListener(this);
        return new PhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // The position is stored on the same item view that gets the click listener, so onClick
        // can read it back.
        holder.container.setTag(position);
        if (position == 0) {
            holder.image.setImageResource(AppResources.Drawable2.fx_take_photo_icon);
            holder.image.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            ImageInfo info = items.get(position);
            // The placeholder is set first so a recycled view does not show its old photo while
            // the new one loads.
            holder.image.setImageResource(AppResources.Drawable2.fx_ic_xiaomai_empty_9);
            imageLoader.displayPlaceholder("file://" + info.path, holder.image, AppResources.Drawable2.fx_ic_xiaomai_empty_9);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(ImageInfo item) {
        // Each append refreshes the whole list.
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onItemClick(view, (Integer) view.getTag());
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        // A null listener is ignored and the previous one is kept.
        if(listener != null) {
            this.listener = listener;
        }
    }

    public ImageInfo getItem(int position) {
        return items.get(position);
    }


    class PhotoViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public ImageView image;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView;
            image = (ImageView) itemView.findViewById(AppResources.IdRes2.fx_img_photo);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
