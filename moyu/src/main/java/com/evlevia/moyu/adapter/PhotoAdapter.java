/*
 * Rows map one-to-one to indexes of the photos list handed to the constructor, which is edited in
 * place and not copied. The row after the last photo, at index photos.size(), is the add tile. A
 * removal changes that list first, then reports the index through UpdatePhotoList. The context
 * also serves as the Activity that starts the picker.
 */
package com.evlevia.moyu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * The photos picked for a post or application, and after them, while there are fewer than nine, a
 * tile that opens the photo picker (its answer goes to the page, request 233). A tap on a photo
 * removes it from the list and tells the page, which drops the matching file.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    private static final int MAX_PHOTOS = 9;

    public interface UpdatePhotoList {
        void removeFiles(int position);
    }

    private final Context context;
    private final List<String> photos;
    private final UpdatePhotoList updatePhotoList;

    public PhotoAdapter(Context context, List<String> photos, UpdatePhotoList updatePhotoList) {
        this.context = context;
        this.photos = photos;
        this.updatePhotoList = updatePhotoList;
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        PhotoViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // 96 dp in pixels, truncated: at density 2.75 this is 264.0, giving 264 px; at 1.5 it is
        // 144.
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        // Index photos.size() exists only while getItemCount adds the tile, so reaching it means
        // the list has room.
        if (position == photos.size()) {
            holder.imageView.setImageResource(android.R.drawable.ic_input_add);
            holder.imageView.setBackgroundColor(Color.LTGRAY);
            // Passes a copy of the current paths as the preselection, so the picker cannot change
            // this list. The cast requires the context to be an Activity.
            holder.imageView.setOnClickListener(v -> PhotoPicker.builder()
                    .setPhotoCount(MAX_PHOTOS)
                    .setSelected(new ArrayList<>(photos))
                    .start((Activity) context));
            return;
        }
        // A recycled holder may have been the add tile, so its grey background is cleared here.
        holder.imageView.setBackgroundColor(Color.TRANSPARENT);
        Glide.with(context).load(photos.get(position)).apply(new RequestOptions().centerCrop()).into(holder.imageView);
        holder.imageView.setOnClickListener(v -> {
            // Reads the position at tap time rather than the bound one, because earlier removals
            // shift rows. NO_POSITION, or an index at or past the list end, is ignored.
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION || at >= photos.size()) {
                return;
            }
            // The list shrinks before the callback, and the page gets the old index: removing
            // index 1 of [a, b, c] leaves [a, c] and calls removeFiles(1).
            photos.remove(at);
            notifyDataSetChanged();
            updatePhotoList.removeFiles(at);
        });
    }

    @Override
    public int getItemCount() {
        // Below the cap there is one extra row for the add tile: 3 photos give 4 rows, 8 give 9,
        // and 9 give 9 with no tile.
        return photos.size() < MAX_PHOTOS ? photos.size() + 1 : photos.size();
    }
}
